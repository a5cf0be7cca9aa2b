/*
 * Fills a RecyclerView with ServiceData entries, one row each, showing a URL-decoded title, a
 * status label and colour, and a time line chosen by the status code. Tapping a row opens a
 * QuestionDialog for that entry's id. When that dialog is dismissed, the registered
 * OnResultListener is told, so the host can reload and hand a new list to setData, which redraws
 * every row. The adapter holds a reference to the caller's list, not a copy, so the count and
 * bound rows follow that list.
 */
package com.dortelin.game.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelin.game.oversea.core.common.entity.ServiceData;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.dialog2.QuestionDialog;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    public Context context;
    /**
     * Read on every bind and by getItemCount, so it must not be null. It is replaced by setData or
     * by direct assignment.
     */
    public ArrayList<ServiceData> data;
    private ArrayList<Boolean> selectItems = new ArrayList<>();
    public OnResultListener listener;

    public ServiceAdapter(Context context, ArrayList<ServiceData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                ResourcesUtils.getLayoutID("shyx_dialog_service_item", context), null);
        return new ServiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, final int position) {
        String titleValue = data.get(position).getTitle();
        try {
            // Titles arrive URL-encoded, so "a+b%20c" becomes "a b c". If decoding throws, setText
            // is skipped and the view keeps the text from an earlier binding.
            holder.title.setText(URLDecoder.decode(titleValue, "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Codes 0 and 1 show the add time. Codes 2 and 3 show the reply time with a different
        // colour. Any other code leaves the status and time views as they were.
        if (data.get(position).getStatus() == 0) {
            holder.status.setTextColor(ResourcesUtils.getColor("shyx_color_blue_bg", context));
            holder.status.setText(ResourcesUtils.getString("shyx_unhandle", context));
            holder.time.setText(ResourcesUtils.getString("shyx_question_time", context) + data.get(position).getAdd_time());
        } else if (data.get(position).getStatus() == 1) {
            holder.status.setTextColor(ResourcesUtils.getColor("shyx_color_blue_bg", context));
            holder.status.setText(ResourcesUtils.getString("shyx_handling", context));
            holder.time.setText(ResourcesUtils.getString("shyx_question_time", context) + data.get(position).getAdd_time());
        } else if (data.get(position).getStatus() == 2) {
            holder.status.setTextColor(ResourcesUtils.getColor("shyx_color_red_bg", context));
            holder.status.setText(ResourcesUtils.getString("shyx_handled", context));
            holder.time.setText(ResourcesUtils.getString("shyx_reply_time", context) + data.get(position).getRe_time());
        } else if (data.get(position).getStatus() == 3) {
            holder.status.setTextColor(ResourcesUtils.getColor("shyx_color_gray_bg", context));
            holder.status.setText(ResourcesUtils.getString("shyx_canceled", context));
            holder.time.setText(ResourcesUtils.getString("shyx_reply_time", context) + data.get(position).getRe_time());
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id becomes a string by concatenation with an empty string, so an id of 42 is
                // passed as "42".
                QuestionDialog cDialog = new QuestionDialog(context, "" + data.get(position).getId());
                cDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The listener field is read when the dialog closes, not when the row was
                        // bound, so a listener set later still gets the callback.
                        if (listener != null) {
                            listener.onResult();
                        }
                    }
                });
                cDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    public interface OnResultListener {
        void onResult();
    }

    /**
     * Non-static so it can use the adapter's context to resolve view ids by name.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView status;
        public TextView time;
        public LinearLayout itemLayout;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(ResourcesUtils.getID("title", context));
            time = (TextView) itemView.findViewById(ResourcesUtils.getID("time", context));
            status = (TextView) itemView.findViewById(ResourcesUtils.getID("status", context));
            itemLayout = (LinearLayout) itemView.findViewById(ResourcesUtils.getID("item_layout", context));
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, since no finer change information is tracked.
     */
    public void setData(ArrayList<ServiceData> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
