/*
 * Account login screen with an account field and a password field. Each field's id, tip view,
 * current text, empty message and length cap sit in parallel arrays indexed 0 and 1. onCreateView
 * installs filters and listeners on both fields and calls updateUI, which fills them from the
 * stored user and may sign in right away. The sign-in button stops at the first empty field with a
 * toast, or else passes both values to RaldenorLoginManager.signIn.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.RaldenorLoginController;
import com.raldenor.txsdk.controller.RaldenorLoginManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帐号登录
 */
public class RaldenorLoginFragment extends Fragment implements
        View.OnClickListener, View.OnFocusChangeListener,TextWatcher {
    private View view;
    public static RaldenorLoginFragment newInstance(String arg) {
        return new RaldenorLoginFragment();
    }
    private RaldenorLoginController controller = RaldenorSDK.ins().loginController;

    /**
     * All five arrays are parallel: index 0 is the account field and index 1 the password field,
     * so a new field needs an entry in each.
     */
    private int[] iptIds = new int[]{
            R.id.login_name_ipt, R.id.login_pw_ipt,
    };
    private int[] tipIds = new int[]{
            R.id.login_nameTip_txt, R.id.login_pwTip_txt,
    };
    private String[] contents = new String[]{
            "","",
    };
    private String[] errTips = new String[]{
            "请输入帐号", "请输入密码",
    };
    private int[] maxLens = new int[]{
            20, 20,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = new ContextThemeWrapper(getActivity(), R.style.Theme_TxSample);
        LayoutInflater inflater2 = inflater.cloneInContext(ctx);
        view = inflater2.inflate(R.layout.fragment_login, container, false);

        view.findViewById(R.id.login_signin_btn).setOnClickListener(this);
        view.findViewById(R.id.login_regist_txt).setOnClickListener(this);

        for (int i = 0, ln = iptIds.length; i < ln; i++) {
            EditText input = view.findViewById(iptIds[i]);
            setEditTextInputSpeChat(input, maxLens[i]);
            input.setOnFocusChangeListener(this);
            input.addTextChangedListener(this);
        }

        this.updateUI();
        return view;
    }

    /**
     * Runs only from onCreateView, so it reflects the stored user at the moment the view is built;
     * with no stored user the fields stay empty.
     */
    private void updateUI() {
        Bundle bld = RaldenorLoginManager.getCurrUser();
        MyLogger.i("login act : ", "update ui -------->" + (bld==null) + "----" + RaldenorLoginManager.signInState);
        if (bld != null) {
            String name = bld.getString("account");
            String pw = bld.getString("password");
            EditText input = view.findViewById(iptIds[0]);
            if(input != null) input.setText(name);
            contents[0] = name;
            input = view.findViewById(iptIds[1]);
            if(input != null) input.setText(pw);
            contents[1] = pw;

            // When signInState is set, the stored account goes to the controller at once, without
            // a tap on the sign-in button.
            if (RaldenorLoginManager.signInState) {
                controller.txLogin(bld);
            }
        }
    }



    /**
     * 设置edittext禁止输入空格，特殊字符
     */
    public static void setEditTextInputSpeChat(EditText editText, int maxLen) {
        // The filters run in order: the first drops inserted text containing a listed symbol, the
        // second drops a lone space, and the third caps the length at maxLen.
        InputFilter[] filters = new InputFilter[3];
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // find searches the whole inserted text, so one symbol anywhere drops all of it;
                // e.g. pasting ab#c inserts nothing.
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        filters[1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The inserted text is compared with a single space only, so pasting "a b" is not
                // caught by this filter.
                if (source.equals(" ")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // 设置文本最大长度
        filters[2] = new InputFilter.LengthFilter(maxLen);

        // setFilters replaces any filters from the layout, so the length cap added here is the one
        // that applies.
        editText.setFilters(filters);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus){
        // The hint is parked in the tag while the field has focus and restored on loss, so a loss
        // relies on an earlier gain having set the tag.
        EditText e = (EditText) v;
        if (!hasFocus) {
            //失去焦点，显示提示文本
            e.setHint(e.getTag().toString());
        } else {
            //获取焦点，隐藏提示文本
            e.setTag(e.getHint().toString());
            e.setHint(null);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so the focused view's id picks the slot; with nothing
        // focused, or focus outside iptIds, the change is skipped.
        if (this.getActivity().getCurrentFocus() == null) return;
        int id = this.getActivity().getCurrentFocus().getId();
        String msg = s.toString().trim();
        int index = getIndexOf(iptIds, id);
        if(index == -1) return;
        contents[index] = msg;
        int tipId = tipIds[index];
        TextView tip = view.findViewById(tipId);
        tip.setVisibility(msg.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    /**
     * 检查内容是否为空
     */
    private int checkContentEmpty() {
        // 返回第一个为空的输入框下标，全部有值时返回-1
        int index = -1;
        int len = iptIds.length;
        for (int i = 0; i < len; i++) {
            int id = iptIds[i];
            int tipId = tipIds[i];
            EditText input = view.findViewById(id);
            TextView tip = view.findViewById(tipId);
            // Unlike afterTextChanged, this does not trim, so text made only of spaces counts as
            // filled; the break leaves tips of later fields unchanged.
            Boolean empty = input.getText().toString().isEmpty();
            tip.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
            if (empty) {
                index = i;
                break;
            }
        }
        return index;
    }
    /**
     * Linear search that returns the position of the first k in arr, or -1; e.g. the password
     * field id gives 1.
     */
    private int getIndexOf(int[] arr, int k){
        int len = arr.length;
        int i = 0;
        for (; i < len; i++) {
            if(arr[i] != k) continue;
            break;
        }
        if(i == len) i = -1;
        return i;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.login_signin_btn){
            // 登录
            for (int i = 0, ln = iptIds.length; i < ln; i++) {
                EditText input = view.findViewById(iptIds[i]);
                contents[i] = input.getText().toString();
            }
            int index = checkContentEmpty();
            if(index >= 0){
                // errTips uses the same index, so an empty account gives the first message, and a
                // filled account with an empty password gives the second.
                ToastUtil.show(errTips[index]);
            }else{
                MyLogger.i("发起登陆");

                Bundle bld = new Bundle();
                // The keys account and password match those that updateUI reads from the stored
                // user Bundle.
                bld.putString("account", contents[0]);
                bld.putString("password", contents[1]);

                RaldenorLoginManager.signIn(bld, this.getActivity());
            }
        }else if (vId == R.id.login_regist_txt) {
            // 跳转注册
            controller.toRegist();
        }
    }
}
