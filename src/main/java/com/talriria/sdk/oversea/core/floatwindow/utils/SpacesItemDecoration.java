package com.talriria.sdk.oversea.core.floatwindow.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacesItemDecoration extends RecyclerView.ItemDecoration {
	public final int space = 20;

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
	                           @NonNull RecyclerView.State state) {
		// Puts 20 px on the left, right and bottom of every item, and on the top only for the
		// first, so adjacent items are 20 px apart, not 40.
		outRect.left = space;
		outRect.right = space;
		outRect.bottom = space;

		if (parent.getChildPosition(view) == 0)
			outRect.top = space;

	}
}
