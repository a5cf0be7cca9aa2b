/*
 * Binds a list to rows of the notice item layout in one of two styles chosen by mode. With mode 1,
 * each item is a String shown as a centered title, and the row at selectedPosition is marked
 * selected and turned blue. With any other mode, each item is a StrategyItem shown left-aligned
 * with an arrow icon. Its addtime is parsed and shown as year-month-day, but only in landscape.
 * Rows are inflated once, and their two TextViews are kept in a Holder set as the view tag.
 */
package com.talriria.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.common.entity.StrategyItem;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class TitleAdapter<T> extends BaseAdapter {
    public final Context context;

    public ArrayList<T> items = new ArrayList<>();

    public int selectedPosition = 0;

    /**
     * A value of 1 expects String elements, and any other value expects StrategyItem elements; a
     * mismatch throws ClassCastException at the casts in getView.
     */
    public int mode = 1;

    public TitleAdapter(int mode, Context context, ArrayList items){
        this.context = context;
        this.items = items;
        this.mode = mode;
    }
    @Override
    public int getCount() {
        // Both branches give items.size(), so an empty list yields 0 rows.
        return items.size()==0?0:items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public final class Holder{
        public TextView titleText;
        public TextView timeText;
    }
    public Holder holder;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null){
            view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("tling_sdk_notice_item", context), null);
            holder = new Holder();
            holder.titleText = (TextView)view.findViewById(ResourcesUtils.getID("title_item", context));
            holder.timeText = (TextView)view.findViewById(ResourcesUtils.getID("time", context));
            view.setTag(holder);
        }else {
            holder = (Holder)view.getTag();
        }
        if (mode != 1) {
            holder.timeText.setVisibility(View.VISIBLE);
            StrategyItem item = (StrategyItem) items.get(i);
            holder.titleText.setText(item.getTitle());
            holder.titleText.setTextSize(14);
            holder.titleText.setGravity(Gravity.CENTER_VERTICAL);
            Drawable drawable = ResourcesUtils.getDrawable("tling_sdk_right_arrow", context);
            // setCompoundDrawables draws a Drawable only inside its bounds, so they must be set
            // first; here the arrow is 32 by 32 pixels.
            drawable.setBounds(0,0,32, 32);
            holder.titleText.setCompoundDrawables(drawable, null, null, null);
            holder.titleText.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", context));
            String timeStamp = ((StrategyItem)items.get(i)).getAddtime();
            // The shared TimeUtils format must match the addtime strings; the parsed time is then
            // printed again with a fresh yyyy-MM-dd pattern.
            DateFormat format = TimeUtils.dateFormat;
            long time;
            try {
                time = format.parse(timeStamp).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // A failed parse falls back to -1, which formats as the millisecond before the
                // epoch, for example 1969-12-31 in UTC.
                time = -1L;
            }
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
            // the date is only shown in landscape
            if (Configuration.ORIENTATION_PORTRAIT == context.getResources().getConfiguration().orientation) {
                // This overrides the VISIBLE set at the start of the branch; in landscape the view
                // stays visible and receives the date.
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setText(date);
            }
        }else{
            holder.timeText.setVisibility(View.GONE);
            // Clearing the icon and restoring size 16 and centering keep a row last bound in the
            // other style from keeping its look.
            holder.titleText.setText((String)(items.get(i)));
            holder.titleText.setTextSize(16);
            holder.titleText.setGravity(Gravity.CENTER);
            holder.titleText.setCompoundDrawables(null, null, null, null);
            holder.titleText.setBackground(ResourcesUtils.getDrawable("tling_sdk_list_group_select_bg", context));
            // Only the row at selectedPosition is marked selected and blue; moving the highlight
            // needs a new selectedPosition and a refresh.
            if (selectedPosition == i){
                holder.titleText.setSelected(true);
                holder.titleText.setTextColor(ResourcesUtils.getColor("tling_sdk_color_blue_bg", context));
            }else {
                holder.titleText.setSelected(false);
                holder.titleText.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", context));
            }
        }
        return view;
    }

}
