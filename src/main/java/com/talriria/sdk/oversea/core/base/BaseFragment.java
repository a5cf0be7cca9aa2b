/*
 * Base fragment that routes back navigation, fragment pushes and loading indicators to its host
 * BaseActivity.
 */
package com.talriria.sdk.oversea.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 基类Fragment
 */

public class BaseFragment extends Fragment implements View.OnClickListener {

    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {

    }

    public void back() {
        back(1);
    }

    /**
     * Pops the given number of entries through the host. It does nothing when the fragment is
     * detached or the host is not a BaseActivity, since the instanceof check then fails.
     */
    public final void back(int popBackCount) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) {
            ((BaseActivity) fa).popBack(popBackCount);
        }
    }

    public final void addFragmentWithoutAnimation(BaseFragment fragment) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) {
            ((BaseActivity) fa).addFragmentToStackWithoutAnimation(fragment);
        }
    }

    /**
     * Unlike back, this casts without a check, so the host must be a BaseActivity and the fragment
     * attached.
     */
    public final void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    public final void hideLoading() {
        ((BaseActivity) getActivity()).hideLoading();
    }
}
