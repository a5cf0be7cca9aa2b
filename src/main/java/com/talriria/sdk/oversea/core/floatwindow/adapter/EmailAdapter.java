/*
 * Shows a list of EmailData rows in a RecyclerView, each with a decoded title, a send-time line
 * and a read or unread status, and opens an EmailContentDialog for the tapped row.
 * onCreateViewHolder inflates the row layout and Holder finds its views. onBindViewHolder then
 * fills those views from the emails list at the given position. The emails list is the one passed
 * to the constructor, held by reference, so the item count and the bound data follow whatever that
 * list holds when the RecyclerView asks.
 */
package com.talriria.sdk.oversea.core.floatwindow.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talriria.sdk.oversea.core.common.entity.EmailData;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.EmailContentDialog;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 邮件的adapter
 */
public final class EmailAdapter extends RecyclerView.Adapter {

    /**
     * Used for every resource lookup and as the context of the dialog opened on a tap; the
     * constructor only accepts an Activity for it.
     */
    public final Context context;
    public ArrayList<EmailData> emails = new ArrayList<>();//所有的邮件
    public EmailItemListener listener;//item的监听器

    /**
     * Replaces the field's initial empty list with the caller's list; the raw ArrayList parameter
     * is assigned to the typed field without any element check.
     */
    public EmailAdapter(Activity context, ArrayList emails) {
        this.context = context;
        this.emails = emails;
    }


    /**
     * 设置监听器
     */
    public interface EmailItemListener {

    }

    @Override
    public int getItemCount() {
        return emails.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        Holder holder1 = (Holder) holder;
        String title = emails.get(i).getTitle();
        //解码
        try {
            // Percent escapes and '+' are turned back into characters, for example "Spring%20Sale"
            // becomes "Spring Sale".
            title = URLDecoder.decode(title, "utf-8");
            holder1.title.setText(title);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The label from the tling_sdk_send_time string is joined directly to the times value,
        // with no separator added.
        holder1.time.setText(ResourcesUtils.getString("tling_sdk_send_time", context) + emails.get(i).getTimes());
        //未读
        if (emails.get(i).getStatus() == 0) {
            holder1.status.setTextColor(ResourcesUtils.getColor("tling_sdk_color_red_bg", context));
            holder1.status.setText(ResourcesUtils.getString("tling_sdk_unread", context));
        }
        //已读
        else if (emails.get(i).getStatus() == 1) {
            holder1.status.setTextColor(ResourcesUtils.getColor("tling_sdk_color_blue_bg", context));
            holder1.status.setText(ResourcesUtils.getString("tling_sdk_has_read", context));
        }
        // The click handler reads emails.get(i) at tap time, using the position from this bind. It
        // passes the id as a string and the title as stored, not the decoded one, to the dialog.
        holder1.itemLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //弹出新对话框
                        EmailContentDialog newDialog = new EmailContentDialog(context, emails.get(i).getId() +"", emails.get(i).getTitle());
                        //设置回调
                        newDialog.listener = new EmailContentDialog.EmailContentListener() {

                        };
                        // The dialog is given an empty callback before show(), so its listener is
                        // non-null when it opens.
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
        public final TextView time;//发送时间
        public final LinearLayout itemLayout;//每行的布局

        public Holder(View view) {
            super(view);
            // Each view id is resolved through ResourcesUtils from its resource name, using the
            // adapter's context, and the views come from the inflated row layout.
            title = (TextView) view.findViewById(ResourcesUtils.getID("title", context));
            time = (TextView) view.findViewById(ResourcesUtils.getID("time", context));
            status = (TextView) view.findViewById(ResourcesUtils.getID("status", context));
            itemLayout = (LinearLayout) view.findViewById(ResourcesUtils.getID("item_layout", context));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A new Holder is built on each call; the RecyclerView reuses rows and refills them in
        // onBindViewHolder.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_email_item", context), null);
        Holder holder = new Holder(view);
        return holder;
    }

}
