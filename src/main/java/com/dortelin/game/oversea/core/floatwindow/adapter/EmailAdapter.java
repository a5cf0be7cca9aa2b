/*
 * Shows a list of EmailData rows in a RecyclerView, one inflated item per row with title, send
 * time and read status. Layouts, view ids, strings and colours are all looked up by name through
 * ResourcesUtils against the stored context. Tapping a row opens an EmailContentDialog for that
 * email, and when the dialog reports an update the adapter passes it on to its own UpdateListener.
 * The host can then reload and hand the new list back through setEmailList, which redraws every
 * row.
 */
package com.dortelin.game.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelin.game.oversea.core.common.entity.EmailData;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.EmailContentDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.EmailViewHolder> {

    public Context context;
    /**
     * Held by reference, not copied: the constructor and setEmailList simply replace it, and it
     * must not be null because getItemCount reads its size directly.
     */
    public ArrayList<EmailData> emailList = new ArrayList<>();

    /**
     * Optional; while it is null, updates reported by an opened email dialog are dropped.
     */
    public EmailAdapter.UpdateListener updateListener;

    public EmailAdapter(Context context, ArrayList<EmailData> emailList) {
        this.context = context;
        this.emailList = emailList;
    }

    @Override
    public int getItemCount() {
        return emailList.size();
    }

    @Override
    public EmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved by name at runtime, and the item is inflated without a parent
        // view.
        View view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_dialog_email_item", context), null);
        return new EmailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmailViewHolder holder, int position) {

        String title = emailList.get(position).getTitle();
        try {
            // The title is URL-decoded, so '+' becomes a space. With a malformed % escape the
            // title is not set.
            holder.titleView.setText(URLDecoder.decode(title, "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The localized prefix string is joined directly to the value of getTimes(), with nothing
        // in between.
        holder.timeView.setText(ResourcesUtils.getString("shyx_send_time", context) + emailList.get(position).getTimes());

        // Status 0 shows the unread label in red and 1 the read label in blue; only these two
        // values change the status view.
        if (emailList.get(position).getStatus() == 0) {
            holder.statusView.setTextColor(ResourcesUtils.getColor("shyx_color_red_bg", context));
            holder.statusView.setText(ResourcesUtils.getString("shyx_unread", context));
        } else if (emailList.get(position).getStatus() == 1) {
            holder.statusView.setTextColor(ResourcesUtils.getColor("shyx_color_blue_bg", context));
            holder.statusView.setText(ResourcesUtils.getString("shyx_has_read", context));
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a string by concatenation, and the title passed is the raw
                // one from the list, not the decoded text shown in the row.
                EmailContentDialog emailContentDialog = new EmailContentDialog(context, emailList.get(position).getId() + "", emailList.get(position).getTitle());
                // The dialog's update is relayed rather than handled here, so refreshing the list
                // is left to whoever set updateListener.
                emailContentDialog.setUpdateListener(new EmailContentDialog.UpdateListener() {
                    @Override
                    public void onUpdate() {
                        if (updateListener != null) {
                            updateListener.onUpdate();
                        }
                    }
                });
                emailContentDialog.show();
            }
        });

    }

    /**
     * Looks up the four views once per inflated item; it is an inner class because the id lookups
     * need the adapter's context.
     */
    public class EmailViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView statusView;
        public LinearLayout itemLayout;

        public EmailViewHolder(View convertView) {
            super(convertView);

            titleView = convertView.findViewById(ResourcesUtils.getID("title", context));
            timeView = convertView.findViewById(ResourcesUtils.getID("time", context));
            statusView = convertView.findViewById(ResourcesUtils.getID("status", context));
            itemLayout = convertView.findViewById(ResourcesUtils.getID("item_layout", context));
        }

    }

    /**
     * Swaps the list reference and redraws all rows at once, with no per-item change notices.
     */
    public void setEmailList(ArrayList<EmailData> emailList) {
        this.emailList = emailList;
        notifyDataSetChanged();
    }


    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Called after an email dialog opened from this list reports an update.
     */
    public interface UpdateListener {
        void onUpdate();
    }

}
