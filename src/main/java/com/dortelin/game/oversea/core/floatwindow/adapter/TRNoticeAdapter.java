/*
 * Supplies NoticeData titles to an AdapterView, one text row per notice. The row at
 * selectedPosition is drawn in inverted colours. setSelectedPosition moves the highlight and
 * redraws all rows. Rows are recycled through a holder stored as the view's tag.
 */
package com.dortelin.game.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortelin.game.oversea.core.common.entity.NoticeData;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class TRNoticeAdapter extends BaseAdapter {
    public Context context;

    public ArrayList<NoticeData> notices = new ArrayList<>();
    public NoticeViewHolder holder;

    /**
     * Starts at 0, so the first notice is highlighted before any selection. A value outside the
     * list highlights no row.
     */
    public int selectedPosition = 0;


    /**
     * 一个控制事件的接口
     *
     */
    public interface OnItemClick {
        void onClick(int position);
    }



    public TRNoticeAdapter(Context context,ArrayList<NoticeData> noticeDataList){
        this.context=context;
        // The given list replaces the empty default, so getCount fails if null is passed.
        notices=noticeDataList;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public NoticeData getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourcesUtils.getLayoutID("shyx_notice_item", context)/*get current layout id by name*/, null);
            // The holder is attached as the tag, so later reuse of this view skips the
            // findViewById lookup.
            holder = new NoticeViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(ResourcesUtils.getID("title_item", context)/*get id by name*/);
            convertView.setTag(holder);

        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        String title=notices.get(position).getTitle();

        try {
            // Decoding runs on every bind. If it throws, the raw encoded title is shown.
            title = URLDecoder.decode(title, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        holder.titleView.setText(title);
        // Both colours are set in each branch because a recycled view may still carry the other
        // style.
        if (selectedPosition == position) {
            holder.titleView.setBackgroundColor(ResourcesUtils.getColor("shyx_color_blue_bg"/*get color by name*/, context));
            holder.titleView.setTextColor(ResourcesUtils.getColor("shyx_color_white_bg"/*get color by name*/, context));
        } else {
            holder.titleView.setBackgroundColor(ResourcesUtils.getColor("shyx_color_white_bg"/*get color by name*/, context));
            holder.titleView.setTextColor(ResourcesUtils.getColor("shyx_color_blue_bg"/*get color by name*/, context));
        }

        return convertView;
    }



    public class NoticeViewHolder {
        public TextView titleView;
    }
}
