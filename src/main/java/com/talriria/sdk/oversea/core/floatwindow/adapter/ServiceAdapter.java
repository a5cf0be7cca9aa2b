/*
 * Lists customer-service questions, ServiceData rows, each with a decoded title, a status label
 * and a time line whose meaning follows the status. Tapping a row opens a QuestionDialog for that
 * question's id. When that dialog is dismissed, the adapter uses the listener field, which must be
 * a ServiceDialogCallback, to ask the owning service dialog's presenter to reload the list. The
 * services list is the constructor's list, held by reference.
 */
package com.talriria.sdk.oversea.core.floatwindow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talriria.sdk.oversea.core.common.entity.ServiceData;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.QuestionDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.ServiceDialogCallback;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 客服问题列表的adapter
 */
public final class ServiceAdapter extends RecyclerView.Adapter {

    public final Context context;
    public ArrayList<ServiceData> services = new ArrayList<>();//所有的数据
    /**
     * Only used when a QuestionDialog is dismissed; while it is null, closing the dialog reloads
     * nothing.
     */
    public ServiceItemListener listener;//item的监听器

    /**
     * Takes a raw ArrayList and stores it in the typed field, so an element that is not
     * ServiceData only fails when it is read in onBindViewHolder.
     */
    public ServiceAdapter(Activity context, ArrayList services) {
        this.context = context;
        this.services = services;
    }


    /**
     * 设置监听器
     */
    public interface ServiceItemListener {

    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        Holder holder1 = (Holder) holder;
        String title = services.get(i).getTitle();
        //解码
        try {
            // Percent escapes and '+' become characters, for example "Login%20issue" becomes
            // "Login issue".
            title = URLDecoder.decode(title, "utf-8");
            holder1.title.setText(title);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //未处理，进行中
        if (services.get(i).getStatus() == 0) {
            holder1.status.setTextColor(ResourcesUtils.getColor("tling_sdk_color_blue_bg", context));
            holder1.status.setText(ResourcesUtils.getString("tling_sdk_unhandle", context));
            holder1.time.setText(ResourcesUtils.getString("tling_sdk_question_time", context) + services.get(i).getAdd_time());
        } else if (services.get(i).getStatus() == 1) {
            holder1.status.setTextColor(ResourcesUtils.getColor("tling_sdk_color_blue_bg", context));
            holder1.status.setText(ResourcesUtils.getString("tling_sdk_handling", context));
            holder1.time.setText(ResourcesUtils.getString("tling_sdk_question_time", context) + services.get(i).getAdd_time());
        }
        //已处理
        else if (services.get(i).getStatus() == 2) {
            holder1.status.setTextColor(ResourcesUtils.getColor("tling_sdk_color_red_bg", context));
            holder1.status.setText(ResourcesUtils.getString("tling_sdk_handled", context));
            holder1.time.setText(ResourcesUtils.getString("tling_sdk_reply_time", context) + services.get(i).getRe_time());
        }
        //已取消
        else if (services.get(i).getStatus() == 3) {
            holder1.status.setTextColor(ResourcesUtils.getColor("tling_sdk_color_gray_bg", context));
            holder1.status.setText(ResourcesUtils.getString("tling_sdk_canceled", context));
            holder1.time.setText(ResourcesUtils.getString("tling_sdk_reply_time", context) + services.get(i).getRe_time());
        }
        // The click handler reads services.get(i) at tap time, using the position from this bind,
        // and turns the id into a string for the dialog.
        holder1.itemLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //弹出新对话框
                        QuestionDialog newDialog = new QuestionDialog(context, services.get(i).getId() + "");
                        //设置取消当前页面回调，并刷新列表
                        newDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The reload runs on every dismissal, whatever happened in the
                                // dialog, through the presenter of the callback's serviceDialog.
                                if (null != listener) {
                                    ((ServiceDialogCallback)listener).serviceDialog.presenter.getList();
                                }
                            }
                        });
                        // The dismiss listener is attached before show(), so it is already in
                        // place whichever way the dialog is later closed.
                        newDialog.show();
                    }
                });
    }


    /**
     * 自定义ViewHolder
     */
    public final class Holder extends RecyclerView.ViewHolder {
        public final TextView status;//状态
        public final TextView title;//标题
        public final TextView time;//时间
        public final LinearLayout itemLayout;//每行的布局

        public Holder(View view) {
            super(view);
            // View ids are resolved by resource name through ResourcesUtils with the adapter's
            // context, from the inflated row.
            title = (TextView) view.findViewById(ResourcesUtils.getID("title", context));
            time = (TextView) view.findViewById(ResourcesUtils.getID("time", context));
            status = (TextView) view.findViewById(ResourcesUtils.getID("status", context));
            itemLayout = (LinearLayout) view.findViewById(ResourcesUtils.getID("item_layout", context));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Each call builds a new Holder over the tling_sdk_dialog_service_item layout, and
        // onBindViewHolder fills it later.
        View view = layoutInflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_service_item", context), null);
        Holder holder = new Holder(view);
        return holder;
    }

}
