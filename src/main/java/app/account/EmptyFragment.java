/*
 * A fragment with no layout of its own. onCreateView returns the inherited contentView without
 * inflating anything, and newInstance attaches the bundle only when it is non-null.
 */
package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortelin.game.oversea.core.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Nothing is inflated, so the result is whatever contentView already holds from the base
        // class.
        return contentView;
    }

    public static EmptyFragment newInstance(Bundle bundle) {
        EmptyFragment emptyFragment = new EmptyFragment();
        if (bundle != null) {
            emptyFragment.setArguments(bundle);
        }

        return emptyFragment;
    }
}
