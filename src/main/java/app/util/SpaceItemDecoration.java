/*
 * RecyclerView decoration that gives each item a uniform gap of space pixels, fixed in the
 * constructor.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	public final int space;

	public SpaceItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
	                           @NonNull RecyclerView.State state) {
		// Puts space px on the left, right and bottom of every item, and on the top only for the
		// first, so adjacent items are space px apart, not twice that.
		outRect.left = space;
		outRect.right = space;
		outRect.bottom = space;

		// Position 0 is the adapter's first item, so only that item gets a top gap; with space 8,
		// the list starts 8px below the top.
		if (parent.getChildPosition(view) == 0)
			outRect.top = space;

	}
}
