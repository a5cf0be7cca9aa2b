/*
 * Shows the permission explanation with one confirm button. The text is the permission_intro
 * string formatted with the app name, an empty string and the sdcard sentence. Confirm asks the
 * permission controller to apply all permissions, then clears the fragment slot.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.PermissionController;
import com.raldenor.txsdk.utils.MyLogger;

public class PermissionFragment extends Fragment implements View.OnClickListener {
    public static PermissionFragment newInstance(String arg) {
        return new PermissionFragment();
    }
    private View view;
    /**
     * Read from RaldenorSDK.ins() when the fragment is made, so it is the current step's controller.
     */
    private PermissionController controller = RaldenorSDK.ins().permission;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogger.i("permission fragment creted !");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = new ContextThemeWrapper(getActivity(), R.style.Theme_TxSample);
        LayoutInflater inflater2 = inflater.cloneInContext(ctx);
        view = inflater2.inflate(R.layout.fragment_permission, container, false);

        TextView content = view.findViewById(R.id.txt_permi_content);
        Resources res = getResources();
        String intro = res.getString(R.string.permission_intro);
        // The three values fill permission_intro's format arguments in order, and the second
        // argument receives an empty string.
        intro = String.format(intro, getActivity().getString(R.string.app_name),"",res.getString(R.string.permission_intro_sdcard));
        content.setText(intro);

        ImageButton btnConfirm = view.findViewById(R.id.btn_permi_confirm);
        btnConfirm.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_permi_confirm){
            controller.applyAllPermissionAndDo();
            // Clearing through FragmentManager removes this screen and resets its remembered name,
            // so a later switch back here builds a new fragment.
            FragmentManager.getIns().clearFragment();
        }
    }
}
