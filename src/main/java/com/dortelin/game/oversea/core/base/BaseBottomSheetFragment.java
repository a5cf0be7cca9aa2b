/*
 * Shows a bottom sheet dialog sized to 70% of the screen height and opened fully expanded each
 * time it starts. The sheet view and its BottomSheetBehavior are looked up only in onStart, so
 * until then setExpanded does nothing and getSheetState returns 0.
 */
package com.dortelin.game.oversea.core.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 自定义的BottomSheetFragment
 */
public class BaseBottomSheetFragment extends BottomSheetDialogFragment {
    public FrameLayout sheetLayout = null;
    public BottomSheetBehavior<FrameLayout> sheetBehavior = null;
    /**
     * Set in onAttach only when the context is a FragmentActivity; otherwise it stays null.
     */
    public FragmentActivity hostActivity = null;

    public void setExpanded(boolean _state) {
        if (sheetBehavior != null) {
            if (_state) {
                this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                this.sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    public int getSheetHeight() {
        // Example: a 1920-pixel-tall display gives 1920 * 0.7 = 1344 pixels, and the cast drops
        // any fraction.
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.7d);
    }

    @Override
    public int getTheme() {
        // Looks the style up by its name string through ResourcesUtils, using the current
        // activity.
        return ResourcesUtils.getStyleID("style.shyx_sheet_dialog_style", getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            this.hostActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            this.sheetLayout = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (this.sheetLayout != null) {
                ViewGroup.LayoutParams layoutParams = this.sheetLayout.getLayoutParams();
                // The height is written into the same params object read above, and
                // setLayoutParams then applies it to the sheet.
                this.sheetLayout.getLayoutParams().height = getSheetHeight();
                this.sheetLayout.setLayoutParams(layoutParams);
                this.sheetBehavior = BottomSheetBehavior.from(this.sheetLayout);
                if (this.sheetBehavior != null) {
                    this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }
    }

    public int getSheetState() {
        int state = 0;
        if (this.sheetBehavior != null) {
            state = this.sheetBehavior.getState();
        }
        // 0 is not one of BottomSheetBehavior's state constants, so callers can tell that no
        // behavior has been found yet.
        return state;
    }
}
