/*
 * Lists notice titles in single-TextView rows, URL-decoding each title as UTF-8 before showing it.
 * The row at selectedPosition is painted blue with white text, and every other row gets the
 * reverse colors. Rows are inflated once, and their TextView is kept in a Holder set as the view
 * tag. The caller moves the highlight by changing selectedPosition and redrawing the list.
 */
package com.talriria.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.common.entity.NoticeData;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public final class TRNoticeAdapter extends BaseAdapter {
    public final Context context;

    public ArrayList<NoticeData> notices = new ArrayList<>();

    /**
     * The default of 0 highlights the first notice until the caller changes it.
     */
    public int selectedPosition = 0;

    public TRNoticeAdapter(Context context, ArrayList<NoticeData> notices){
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int i) {
        return notices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public final class Holder{
        public TextView titleText;
    }
    public Holder holder;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null){
            view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("tling_sdk_notice_item", context), null);
            holder = new Holder();
            holder.titleText = (TextView)view.findViewById(ResourcesUtils.getID("title_item", context));
            view.setTag(holder);
        }else {
            holder = (Holder)view.getTag();
        }
        String title = notices.get(i).getTitle();
        try {
            // Escapes become characters again, so "Hello%20World+2" becomes "Hello World 2".
            title = URLDecoder.decode(title,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform; if this ran, the undecoded title would be
            // shown.
            e.printStackTrace();
        }
        holder.titleText.setText(title);
        // Both branches set the background and the text color, so a recycled row never keeps
        // another row's highlight.
        if (selectedPosition == i){
            holder.titleText.setBackgroundColor(ResourcesUtils.getColor("tling_sdk_color_blue_bg", context));
            holder.titleText.setTextColor(ResourcesUtils.getColor("tling_sdk_color_white_bg", context));
        }else{
            holder.titleText.setBackgroundColor(ResourcesUtils.getColor("tling_sdk_color_white_bg", context));
            holder.titleText.setTextColor(ResourcesUtils.getColor("tling_sdk_color_blue_bg", context));
        }
        return view;
    }
}
