/*
 * Shows a modal dialog that lists permissions and offers two choices: refuse, or open this app's
 * system settings page. The constructor keeps only the wrappers that have both a description and a
 * usage, and each list row shows the description. onCreateView inflates the layout and finds the
 * views by resource name; setUiBeforeShow uses those views, so it needs onCreateView to have run
 * first. Back and outside taps cannot close the dialog, so one of the two buttons ends it.
 */
package com.dortelin.game.oversea.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public class PermissionSettingDialog extends BaseDialog<PermissionSettingDialog> {
    /** 权限列表 */
    private ListView mListView = null;
    /** 拒绝按钮 */
    private Button refuseBtn;
    /** 去设置按钮 */
    private Button goSettingsBtn;
    /** 请求码 */
    private int requestCode = 1;
    /** 权限列表数据 */
    private ArrayList<PermissionWrapper> permissionList = new ArrayList<PermissionWrapper>();
    /**
     * Called when the user presses the refuse button.
     */
    private Listener mListener;

    /**
     * 拒绝接口回调
     */
    public interface Listener{

        /**
         * 拒绝回调
         */
        void onRefuse();
    }

    /**
     * 权限提示dialog
     * @param context 环境
     * @param permissions 权限列表
     * @param requestCode 请求码
     * @param listener 回调接口
     */
    public PermissionSettingDialog(Context context, ArrayList<PermissionWrapper> permissions, int requestCode, Listener listener) {
        super(context);
        this.mListener = listener;
        this.requestCode = requestCode;
        for (PermissionWrapper mInitPermission : permissions) {
            // A wrapper with an empty description or an empty usage is left out of the list.
            if(!TextUtils.isEmpty(mInitPermission.getDescription()) && !TextUtils.isEmpty(mInitPermission.getUsage())){
                permissionList.add(mInitPermission);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the list reference once the dialog has closed.
        permissionList = null;
    }

    @Override
    public View onCreateView() {
        // The layout and view ids are looked up from name strings through ResourcesUtils, so the
        // named resources must exist in the host package.
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_permission_init_settings_dialog",mContext), null);
        mListView = (ListView) view.findViewById(ResourcesUtils.getID("tr_pis_perm_lv",mContext));
        refuseBtn = (Button) view.findViewById(ResourcesUtils.getID("tr_pis_refuse_btn",mContext));
        goSettingsBtn = (Button) view.findViewById(ResourcesUtils.getID("tr_pis_go_setting_btn",mContext));
        setCancelable(false); //返回键不会关闭窗口
        setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The adapter shares the filtered list, so each row matches one kept wrapper.
        MyAdapter adapter = new MyAdapter(mContext, permissionList);
        mListView.setAdapter(adapter);

        // 拒绝按钮
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null ) {
                    mListener.onRefuse();
                    dismiss();

                }
            }
        });

        // 去设置按钮
        goSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 权限设置界面
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the application details settings for this package; the mContext cast
                // requires the dialog to have been built with an Activity, and the result returns
                // to that Activity under requestCode.
                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                ((Activity)(mContext)).startActivityForResult(intent, requestCode);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /** 自定义ListView的adapter类 */
    public class MyAdapter extends BaseAdapter{

        private ArrayList<PermissionWrapper> data;
        private Context mContext;

        public MyAdapter(Context context, ArrayList<PermissionWrapper> data){
            super();
            this.mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public PermissionWrapper getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A recycled row already carries its ViewHolder as its tag, so only new rows are
            // inflated and looked up.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_permission_init_settings_item_view",mContext), null);
                viewHolder.nameTv = (TextView) convertView.findViewById(ResourcesUtils.getID("tr_pisi_name_tv",mContext));
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameTv.setText(getItem(i).getDescription());
            return convertView;
        }

        /**
         * Returning false for every position makes the rows unclickable and removes the press
         * highlight.
         */
        @Override
        public boolean isEnabled(int position){
            // 去除ListView的点击效果
            return false;
        }
    }

    /**
     * Holds the row's TextView so a recycled row skips findViewById; the private constructor can
     * still be called from MyAdapter because both are inside the same outer class.
     */
    public static class ViewHolder{
        public TextView nameTv;

        private ViewHolder() {
        }
    }
}
