/*
 * Lets the user bind an email to the account, or unbind it, by entering the address and a
 * verification code. It drives a BindAccountContract presenter and gets results back through the
 * View callbacks. onCreate builds the presenter before onCreateView reads the "email" and "bind"
 * arguments, and "bind" true puts the screen in unbind mode. A send-code click asks the presenter
 * for a code. A bind-button click sends code and email, sets requesting, and waits for
 * requestSuccess or requestFail to clear it. The email field keeps the last checked address, which
 * is forwarded to TRUnBindFragment after a successful bind.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.talriria.sdk.oversea.core.base.BaseFragment;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.BindAccountContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.BindAccountPresenter;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.RegexUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

public class TRBindEmailFragment extends BaseFragment implements BindAccountContract.View {
    public static final int DEFAULT_MODE;
    public EditText emailInput;
    public EditText codeInput;
    public Button bindButton;
    /**
     * Holds the trimmed address from the latest click. It is written before validation, so it may
     * hold a rejected value, but requests are only sent with it once it has passed the check.
     */
    public String email;
    public TextView sendCodeView;
    public BindAccountContract.Present presenter;
    /**
     * True from submitting a bind or unbind until requestSuccess or requestFail runs. While it is
     * set, bind-button clicks still run the email check but send nothing.
     */
    public boolean requesting = false;
    /**
     * Taken from the "bind" argument in onCreateView. It picks the button label, which presenter
     * method and sendCode number are used, and which navigation requestSuccess performs.
     */
    public boolean unbindMode = false;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onClick(View view) {
        LogUtils.d("input email -->" + emailInput.getText().toString());
        if (view.getId() == bindButton.getId()) {
            boolean emailRight = false;
            email = emailInput.getText().toString().trim();
            if (TextUtils.isEmpty(email) || !RegexUtils.isEmail(email)) {
                int id = ResourcesUtils.getStringID("tling_sdk_input_right_email", getActivity());
                FragmentActivity activity = getActivity();
                // getActivity can return null once the fragment is detached, so the toast is
                // skipped then.
                if (activity != null) {
                    Toast.makeText(activity, id, Toast.LENGTH_SHORT).show();
                }
            } else {
                emailRight = true;
            }

            // A pending request blocks resubmission, and the code must be non-empty. The code is
            // sent untrimmed, so a code of only spaces passes this check.
            if (emailRight && !requesting) {
                if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                    showLoading();
                    if (unbindMode) {
                        // The presenter gets the trimmed value kept in email.
                        presenter.unbindEmail(codeInput.getText().toString(), email);
                    } else {
                        presenter.bindEmail(codeInput.getText().toString(), email);
                    }
                    requesting = true;
                } else {
                    ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_text_input_code", getActivity()));
                }
            }
        } else if (view.getId() == sendCodeView.getId()) {
            boolean emailRight = false;
            email = emailInput.getText().toString().trim();
            if (TextUtils.isEmpty(email) || !RegexUtils.isEmail(email)) {
                int id = ResourcesUtils.getStringID("tling_sdk_input_right_email", getActivity());
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, id, Toast.LENGTH_SHORT).show();
                }
            } else {
                emailRight = true;
            }
            // There is no requesting guard here. Each valid click sends another code request and
            // shows the sending label until sendSuccess or sendFail replaces it.
            if (emailRight) {
                sendCodeView.setText(ResourcesUtils.getString("tling_sdk_sending", getActivity()));
                if (unbindMode) {
                    // The presenter receives 2 in unbind mode and 1 in bind mode.
                    presenter.sendCode(email, 2);
                } else {
                    presenter.sendCode(email, 1);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // The layout and every view id are looked up by resource name through ResourcesUtils.
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_fragment_bind_email", getActivity()), null);
        emailInput = rootView.findViewById(ResourcesUtils.getID("tr_bind_input_et", getActivity()));
        bindButton = rootView.findViewById(ResourcesUtils.getID("tr_send_bind_btn", getActivity()));
        codeInput = rootView.findViewById(ResourcesUtils.getID("tr_code_et", getActivity()));
        sendCodeView = rootView.findViewById(ResourcesUtils.getID("tr_send_code", getActivity()));
        bindButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        // Arguments must be set before the view is built, or this line fails.
        // TRChooseBindTypeFragment supplies "email" and "bind", with "bind" false.
        Bundle bundle = getArguments();
        String emailText = bundle.getString("email", "");
        unbindMode = bundle.getBoolean("bind");
        emailInput.setText(emailText);
        if (unbindMode) {
            bindButton.setText(ResourcesUtils.getString("tling_sdk_text_unbind", getActivity()));
        } else {
            bindButton.setText(ResourcesUtils.getString("tling_sdk_text_bind", getActivity()));
        }
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
        // The presenter is created here, so it exists before any click; setPresenter can replace
        // it later.
        presenter = new BindAccountPresenter(this);
    }

    @Override
    public final void setPresenter(Object presenter) {
        this.presenter = (BindAccountContract.Present) presenter;
    }

    @Override
    public final void requestSuccess() {
        // The request flag and loader are cleared before navigating. Unbind mode calls back(3).
        // Bind mode calls back(1) and then opens TRUnBindFragment with the new address under
        // "date".
        requesting = false;
        hideLoading();
        if (unbindMode) {
            back(3);
        } else {
            back(1);
            TRUnBindFragment unBindFragment = new TRUnBindFragment();
            Bundle bundle = new Bundle();
            bundle.putString("date", email);
            unBindFragment.setArguments(bundle);
            addFragmentWithoutAnimation(unBindFragment);
        }
    }


    @Override
    public final void requestFail(String msg) {
        // The presenter's message is shown as is, and the inputs are kept, so the user can submit
        // again.
        requesting = false;
        hideLoading();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void sendSuccess() {
        // Both send outcomes replace the sending text set in onClick with the repeat-code label;
        // only the toast differs.
        sendCodeView.setText(ResourcesUtils.getString("tling_sdk_text_repeat_code", getActivity()));
        ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_text_send_success", getActivity()));
    }

    @Override
    public final void sendFail(String msg) {
        sendCodeView.setText(ResourcesUtils.getString("tling_sdk_text_repeat_code", getActivity()));
        ToastUtils.showShort(msg);
    }

}
