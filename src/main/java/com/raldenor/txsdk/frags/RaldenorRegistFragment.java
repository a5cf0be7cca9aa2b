/*
 * Registration screen: it inflates its layout under the SDK theme, validates the typed fields when
 * the register button is pressed, and hands them to RaldenorLoginManager.regist, while the back
 * link returns to the login screen. The checks run in a fixed order: all fields filled, passwords
 * matching, agreement ticked. Only the first failing check shows a toast.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.RaldenorLoginManager;
import com.raldenor.txsdk.utils.ToastUtil;

/**
 * 帐号注册: account, password twice, real name and id number, agreement box.
 */
public class RaldenorRegistFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; text and onClick read the inputs through it, so they
     * work only after the view exists.
     */
    private View view;

    /**
     * The argument is ignored; the method has the same shape as the other screens' factories.
     */
    public static RaldenorRegistFragment newInstance(String arg) {
        return new RaldenorRegistFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the activity in Theme_TxSample and cloning the inflater makes the layout use
        // the SDK theme, whatever theme the host activity has.
        Context ctx = new ContextThemeWrapper(getActivity(), R.style.Theme_TxSample);
        view = inflater.cloneInContext(ctx).inflate(R.layout.fragment_regist, container, false);
        view.findViewById(R.id.reg_regist_btn).setOnClickListener(this);
        view.findViewById(R.id.reg_backLogin_txt).setOnClickListener(this);
        return view;
    }

    private String text(int id) {
        // The text is trimmed, so an input of only spaces counts as empty in the checks below.
        return ((EditText) view.findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the back link is treated as the register button, the only other
        // view given this listener.
        if (v.getId() == R.id.reg_backLogin_txt) {
            RaldenorSDK.ins().loginController.toLogin();
            return;
        }
        String account = text(R.id.reg_name_ipt);
        String pw = text(R.id.reg_pw_ipt);
        String cname = text(R.id.reg_realName_ipt);
        String cid = text(R.id.reg_realNum_ipt);
        // The repeat field is not part of this check; a blank repeat fails the match check below,
        // because an empty password was already caught here.
        if (account.isEmpty() || pw.isEmpty() || cname.isEmpty() || cid.isEmpty()) {
            ToastUtil.show("请填写完整信息");
        } else if (!pw.equals(text(R.id.reg_repeat_ipt))) {
            ToastUtil.show("两次密码不一致");
        } else if (!((CheckBox) view.findViewById(R.id.reg_Agree_cb)).isChecked()) {
            ToastUtil.show("请同意用户协议");
        } else {
            // The keys account, password, cname and cid are what regist receives in the Bundle.
            Bundle load = new Bundle();
            load.putString("account", account);
            load.putString("password", pw);
            load.putString("cname", cname);
            load.putString("cid", cid);
            RaldenorLoginManager.regist(load, getActivity());
        }
    }
}
