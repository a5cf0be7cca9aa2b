/*
 * Fragment host that swaps one fragment at a time into mContainerId. Each swap is recorded on the
 * back stack under the fragment's simple class name. popBack and canGoBack read that stack to
 * decide whether to pop or finish the activity, and the abstract methods let fragments drive the
 * loading, dialog and back-arrow UI that the subclass provides.
 */
package com.dortelin.game.oversea.core.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Activity that hosts a stack of fragments in the container {@link #mContainerId}; the fragments
 * reach it through BaseFragment.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** Id of the view that holds the fragments; set by the subclass before adding any. */
    protected int mContainerId;

    public void addFragmentToStack(Fragment fragment) {
        addFragmentToStackWithAnimation(fragment, android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void addFragmentToStackWithoutAnimation(Fragment fragment) {
        // Uses replace rather than add: the previous fragment's view is removed, but the
        // transaction is on the back stack, so popping restores it. commitAllowingStateLoss lets
        // this run after onSaveInstanceState without throwing, but the change is lost if state is
        // restored.
        getSupportFragmentManager().beginTransaction()
                .replace(mContainerId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void addFragmentToStackWithAnimation(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .replace(mContainerId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Pops {@code count} fragments; when that would leave no fragment, the activity exits.
     */
    public void popBack(int count) {
        FragmentManager manager = getSupportFragmentManager();
        // The count includes the first fragment. With 3 entries, popBack(3) finishes the activity
        // instead of leaving an empty container, while popBack(2) pops twice and leaves one.
        if (manager.getBackStackEntryCount() <= count) {
            exit();
            return;
        }
        for (int i = 0; i < count; i++) {
            // popBackStack is asynchronous, so the entry count does not change until the manager
            // runs the pops.
            manager.popBackStack();
        }
    }

    /** True while more than one fragment is on the stack. */
    public boolean canGoBack() {
        return getSupportFragmentManager().getBackStackEntryCount() > 1;
    }

    public void exit() {
        finish();
    }

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void showSmileDialog();

    public abstract void hideSmileDialog();

    public abstract void setDialogMessage(String message);

    public abstract void showGoBackImage();

    public abstract void hideGoBackImage();
}
