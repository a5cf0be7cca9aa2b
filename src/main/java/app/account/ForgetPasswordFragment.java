/*
 * Inflates the forgot-password layout, finds its account input and confirm button, registers this
 * fragment as the button's click listener, and then turns on the base class's back image through
 * setupViews.
 */
package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

public class ForgetPasswordFragment extends BaseFragment {
    public Button confirmButton;
    public EditText accountInput;

    /**
     * Returns a new fragment. A null bundle leaves it without arguments, which this class never
     * reads.
     */
    public static ForgetPasswordFragment newInstance(Bundle bundle) {
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
        if (bundle != null) {
            forgetPasswordFragment.setArguments(bundle);
        }

        return forgetPasswordFragment;
    }

    @Override
    public void onClick(View v) {

    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,  @androidx.annotation.Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_forget_password",getActivity()), null);
        accountInput = contentView.findViewById(ResourcesUtils.getID("tr_input_account_et",getActivity()));
        confirmButton = contentView.findViewById(ResourcesUtils.getID("tr_confirm_btn",getActivity()));
        confirmButton.setOnClickListener(this);
        // Runs after the layout is inflated and the views are found.
        setupViews();
        return contentView;
    }

    /**
     * Its only step is the base class's showGoBackImage2.
     */
    public final void setupViews() {
        showGoBackImage2();
    }
}
