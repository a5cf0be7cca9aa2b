/*
 * Shows the currently bound address passed as "date" and offers two actions. The confirm button
 * calls back(2). The unbind button opens an UnbindDialog and calls back(2) once the dialog reports
 * success. TRBindEmailFragment and TRChooseBindTypeFragment both open this screen with that
 * argument.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseFragment;
import com.talriria.sdk.oversea.core.floatwindow.dialog.UnbindDialog;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.UserManager;

/**
 *  解绑邮箱界面
 */

public class TRUnBindFragment extends BaseFragment {

    public TextView dateText;
    public Button confirmButton;
    public Button unbindButton;
    public String date;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_fragment_unbind", getActivity()), null);
        dateText = rootView.findViewById(ResourcesUtils.getID("tr_date", getActivity()));
        confirmButton = rootView.findViewById(ResourcesUtils.getID("tr_confirm_btn", getActivity()));
        unbindButton = rootView.findViewById(ResourcesUtils.getID("tr_unbind_btn", getActivity()));
        confirmButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        // A missing "date" gives an empty label; the arguments bundle itself must exist.
        date = getArguments().getString("date", "");
        dateText.setText(date);
        return rootView;
    }

    @Override
    public final void onClick(View view) {
        // Any click that is not the confirm button goes to the dialog branch; only the unbind
        // button is also registered.
        if (view.getId() == confirmButton.getId()) {
            back(2);
        } else {
            UserManager.getInstance().loginDate.getAccount();
            UnbindDialog dialog = new UnbindDialog(getActivity(), ResourcesUtils.getStyleID("tling_sdk_unbind_dialog_theme", getActivity()));
            // The callback is assigned before show(). Success calls back(2), and a failure changes
            // nothing on this screen.
            dialog.unbindCallback = new UnbindDialog.UnbindCallback() {
                @Override
                public void unbindSuccess() {
                    back(2);
                }

                @Override
                public void unbindFail(String msg) {

                }
            };
            dialog.show();
        }
    }
}
