/*
 * Lets the user bind or unbind an email address using a verification code. The arguments bundle
 * sets the mode: the email key pre-fills the address, and the bind key, when true, switches every
 * request to its unbind form. onCreateView finds the views, makes this fragment the click listener
 * for both clickable views and only then calls onInit, because onInit writes to those views.
 * Clicks pass through checkEmail and go to the presenter created in onCreate. The presenter
 * answers through the contract callbacks, which clear the in-flight flag, reset the code label and
 * navigate on success.
 */
package app.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.presenter.BindAccountPresenter;

import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.BindAccountContract;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.RegexUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

public class BindEmailFragment extends BaseFragment implements BindAccountContract.View {
    public EditText codeInput;
    public EditText emailInput;
    public Button sendButton;
    public TextView sendCodeView;
    public BindAccountContract.Present presenter;
    /**
     * The last address read by checkEmail, trimmed. The bind and unbind requests and the success
     * navigation all read it from here, not from the input.
     */
    public String email;

    /**
     * Argument keys shared with callers. The bind key holds true for unbind mode, not for bind
     * mode.
     */
    public static String emailKey = "email";
    public static String bindKey = "bind";

    /**
     * True while a bind or unbind request is pending. Only requestFail and requestSuccess clear
     * it, so send-button taps are ignored until the presenter answers.
     */
    public boolean requesting = false;
    /**
     * Mode flag read from the bind argument. True means the send button unbinds the address
     * instead of binding it.
     */
    public boolean unbinding = false;

    /**
     * Trims the input and stores it in the email field even when the check then fails. An empty
     * address, or one that RegexUtils.isEmail rejects, shows a toast and returns false.
     */
    public final boolean checkEmail() {
        email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !RegexUtils.isEmail(email)) {
            showToast(ResourcesUtils.getStringID("shyx_input_right_email", getActivity()));
            return false;
        }
        return true;
    }

    public static BindEmailFragment newInstance(Bundle bundle) {
        BindEmailFragment bindEmailFragment = new BindEmailFragment();
        if (bundle != null) {
            bindEmailFragment.setArguments(bundle);
        }

        return bindEmailFragment;
    }


    /**
     * Needs arguments to be set. getArguments is used without a null check, and newInstance skips
     * setArguments for a null bundle. A missing email key leaves the input empty, and a missing
     * bind key reads as false, which means bind mode.
     */
    public final void onInit() {
        String email = getArguments().getString(emailKey, "");
        unbinding = getArguments().getBoolean(bindKey);
        emailInput.setText(email);
        if (unbinding) {
            sendButton.setText(ResourcesUtils.getString("shyx_text_unbind", getActivity()));
        } else
            sendButton.setText(ResourcesUtils.getString("shyx_text_bind", getActivity()));
    }

    @Override
    public void onClick(View v) {
        LogUtils.d("input email -->" + emailInput.getText().toString());
        if (v.getId() == sendButton.getId()) {
            // Validation runs first, so an invalid address still shows its toast while a request
            // is pending.
            if (checkEmail() && !requesting) {
                showLoading2();
                // The code is checked only after the loading indicator is shown, so the empty-code
                // branch has to hide it again.
                if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                    if (unbinding) {
                        presenter.unbindEmail(email, codeInput.getText().toString());
                    } else
                        presenter.bindEmail(email, codeInput.getText().toString());
                    // Set only when a request was actually sent. The empty-code path leaves the
                    // flag false, so the user can retry at once.
                    requesting = true;
                } else {
                    hideLoading2();
                    ToastUtils.showShort(ResourcesUtils.getString("shyx_text_input_code", getActivity()));
                }
            }
        } else if (v.getId() == sendCodeView.getId()) {
            if (checkEmail()) {
                // The label shows a sending state until sendSuccess or sendFail replaces it with
                // the resend text.
                sendCodeView.setText(ResourcesUtils.getString("shyx_sending", getActivity()));
                if (unbinding) {
                    // The number passed to sendCode is 2 in unbind mode and 1 in bind mode.
                    presenter.sendCode(email, 2);
                } else presenter.sendCode(email, 1);
            }
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before onCreateView, so it already exists when the first click
        // arrives.
        setPresenter(new BindAccountPresenter(getActivity(), this));
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_bind_email", getActivity()), null);
        emailInput = contentView.findViewById(ResourcesUtils.getID("tr_bind_input_et", getActivity()));
        sendButton = contentView.findViewById(ResourcesUtils.getID("tr_send_bind_btn", getActivity()));
        codeInput = contentView.findViewById(ResourcesUtils.getID("tr_code_et", getActivity()));
        sendCodeView = contentView.findViewById(ResourcesUtils.getID("tr_send_code", getActivity()));
        sendButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        // Runs last because onInit writes to emailInput and sendButton, which are only found
        // above.
        onInit();
        return contentView;
    }

    @Override
    public void requestFail(String msg) {
        requesting = false;
        hideLoading2();
        showToast2(msg);
    }

    @Override
    public void requestSuccess() {
        requesting = false;
        hideLoading2();
        if (unbinding) {
            // After an unbind, this only pops back. After a bind, it pops back and then opens
            // UnbindFragment, passing the bound address under its date key.
            popBack2(3);
        } else {
            popBack2(1);
            Bundle bundle = new Bundle();
            bundle.putString(UnbindFragment.dateKey, email);
            addFragmentWithoutAnimation(UnbindFragment.newInstance(bundle));
        }
    }

    @Override
    public void sendFail(String msg) {
        // Success and failure both set the label to the resend text, so the user can ask for
        // another code either way.
        sendCodeView.setText(ResourcesUtils.getString("shyx_text_repeat_code", getActivity()));
        ToastUtils.showShort(msg);
    }

    @Override
    public void sendSuccess() {
        sendCodeView.setText(ResourcesUtils.getString("shyx_text_repeat_code", getActivity()));
        ToastUtils.showShort(ResourcesUtils.getString("shyx_text_send_success", getActivity()));
    }

    @Override
    public void setPresenter(BindAccountContract.Present present) {
        this.presenter = present;
    }
}
