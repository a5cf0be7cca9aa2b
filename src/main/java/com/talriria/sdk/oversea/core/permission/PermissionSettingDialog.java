/*
 * Non-cancelable dialog that lists permission descriptions and offers two buttons: refuse, which
 * tells a listener, and settings, which opens this app's system details page with
 * startActivityForResult under the given request code. The constructor filters the wrappers,
 * onCreateView inflates the layout and finds views by resource name, and setUiBeforeShow binds the
 * adapter and click handlers to those views, so it depends on onCreateView having run.
 */
package com.talriria.sdk.oversea.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

/**
 * 权限不足 跳转系统应用设置界面的弹窗
 */

public class PermissionSettingDialog extends BaseDialog<PermissionSettingDialog> {
    private ListView mListView;
    private Button refuseBtn, goSettingsBtn;
    private Listener mListener;
    private int requestCode=1;
    private ArrayList<PermissionWrapper> permissionList = new ArrayList<>();

    public PermissionSettingDialog(Context context, ArrayList<PermissionWrapper> permissionWrappers, int requestCode, Listener listener) {
        super(context);
        this.mListener = listener;
        this.requestCode = requestCode;
        // Only wrappers with both a non-empty description and a non-empty usage are listed; an
        // empty input list gives an empty dialog list.
        for (PermissionWrapper item : permissionWrappers) {
            if (!TextUtils.isEmpty(item.getDescription()) && !TextUtils.isEmpty(item.getUsage())) {
                permissionList.add(item);
            }
        }
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_permission_init_settings_dialog", mContext), null);
        mListView = (ListView)inflate.findViewById(ResourcesUtils.getID("tr_pis_perm_lv", mContext));
        refuseBtn = (Button)inflate.findViewById(ResourcesUtils.getID("tr_pis_refuse_btn", mContext));
        goSettingsBtn = (Button)inflate.findViewById(ResourcesUtils.getID("tr_pis_go_setting_btn", mContext));
        // Back presses and outside touches do not close it, so the user has to choose a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {
        MyAdapter adapter = new MyAdapter(mContext, permissionList);
        mListView.setAdapter(adapter);
        //初始化点击事件
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuse also dismisses only when a listener is set; with a null listener the
                // button does nothing.
                if(mListener != null){
                    mListener.onRefuse();
                    PermissionSettingDialog.this.dismiss();
                }
            }
        });
        goSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动app详情界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a package URI naming this app so the settings screen opens its details;
                // the next line casts mContext, so the dialog must be built with an Activity, and
                // the result returns to that activity's onActivityResult with requestCode.
                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                ((Activity)mContext).startActivityForResult(intent,requestCode);
                PermissionSettingDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Read-only adapter over the filtered list, one row per wrapper.
     */
    public class MyAdapter extends BaseAdapter {

        private ArrayList<PermissionWrapper> data;
        private Context mContext;
        public MyAdapter(Context context, ArrayList<PermissionWrapper> data){
            this.mContext = context;
            this.data=data;
        }

        /**
         * Rows are disabled, so they cannot be selected or clicked.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public PermissionWrapper getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                //第一次进来，解析 item 布局并转换为view对象
                convertView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_permission_init_settings_item_view", mContext), null);
                holder = new ViewHolder();
                //给holder中的变量赋值
                holder.nameTv = (TextView)convertView.findViewById(ResourcesUtils.getID("tr_pisi_name_tv", mContext));
                convertView.setTag(holder);
            } else {
                //接收到的就是上次的holder
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the description is shown; usage serves just for the filtering in the
            // constructor.
            holder.nameTv.setText(getItem(position).getDescription());
            return convertView;
        }
    }

    /**
     * Releases the list after the base dismissal, so showing the list again needs a new dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        permissionList = null;
    }

    public interface Listener{
        /**
         * 拒绝按钮的点击反馈
         */
        void onRefuse();
    }
    /**
     * ViewHolder 类，保存 item 中的控件
     */
    public static class ViewHolder{
        public TextView nameTv;

        /**
         * Private, yet MyAdapter can call it because both are nested in this class.
         */
        private ViewHolder() {}
    }
}
