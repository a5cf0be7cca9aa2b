/*
 * Shows notice titles as a single-choice list: the row at selectedPosition is drawn with a blue
 * background and white text, every other row with a white background and blue text. Titles are
 * URL-decoded before display. A tap only reports the row position to the OnItemClickListener; the
 * highlight moves only when the host calls setSelectedPosition, which redraws all rows.
 */
package com.dortelin.game.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelin.game.oversea.core.common.entity.NoticeData;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class NoticeRecyclerAdapter extends RecyclerView.Adapter<NoticeRecyclerAdapter.NoticeViewHolder> {

    public Context context;
    public ArrayList<NoticeData> noticeList = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    /**
     * Index of the highlighted row; starting at 0 highlights the first notice, and a value outside
     * the list range highlights no row.
     */
    public int selectedPosition = 0;


    public NoticeRecyclerAdapter(Context context, ArrayList<NoticeData> noticeList) {
        this.context = context;
        this.noticeList = noticeList;
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the position the tapped row had when it was bound.
         */
        void onClick(int position);
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_notice_recycler_item", context), null);

        NoticeViewHolder vh = new NoticeViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        String title = noticeList.get(position).getTitle();
        try {
            // If decoding fails, for example on a malformed % sequence, the raw title is shown
            // instead.
            title = URLDecoder.decode(title, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        holder.titleView.setText(title);
        // Example: with selectedPosition 2, row 2 gets a blue background and white text, while
        // rows 0, 1 and 3 get white with blue. Both branches set both colours so a recycled view
        // never keeps an old highlight.
        if (selectedPosition == position) {
            holder.titleView.setBackgroundColor(ResourcesUtils.getColor("shyx_color_blue_bg", context));
            holder.titleView.setTextColor(ResourcesUtils.getColor("shyx_color_white_bg", context));
        } else {
            holder.titleView.setBackgroundColor(ResourcesUtils.getColor("shyx_color_white_bg", context));
            holder.titleView.setTextColor(ResourcesUtils.getColor("shyx_color_blue_bg", context));
        }

        // Tapping does not change selectedPosition here; the listener must call
        // setSelectedPosition for the highlight to follow.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public NoticeViewHolder(View convertView) {
            super(convertView);
            // The id is resolved by name, so the item layout must contain a TextView with this
            // name.
            titleView = convertView.findViewById(ResourcesUtils.getID("title_item", context));
        }

    }

    /**
     * A full redraw is used because both the old and the new highlighted rows must change colour.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


}
