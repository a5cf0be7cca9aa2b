/*
 * Fills rows of a two-text layout from a list of TRListDate entries, with the displayType fixed at
 * construction choosing which fields fill each row. getView inflates a row only when no view is
 * handed in, keeps its two TextViews in a Holder stored as the view's tag, and pulls that Holder
 * back on recycled views. The list is held by reference, so a caller that changes it must refresh
 * the list for rows to update.
 */
package com.talriria.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talriria.sdk.oversea.core.common.entity.TRListDate;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment.TRListFragment;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public final class TRDateAdapter extends BaseAdapter {
    public final Context context;

    public ArrayList<TRListDate> items = new ArrayList<>();

    /**
     * 2 shows country and number, 1 shows country only, 3 shows the communication field only; any
     * other value sets neither text.
     */
    public final int displayType;

    /**
     * The raw ArrayList must hold TRListDate elements, because getView reads them through the
     * typed items field.
     */
    public TRDateAdapter(int listFragmentFlag, FragmentActivity context, ArrayList items){
        this.context = context;
        this.displayType = listFragmentFlag;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        public TextView leftText, rightText;
    }
    public Holder holder;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null){
            view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("tling_sdk_list_date", context), null);
            holder = new Holder();
            LinearLayout date = (LinearLayout)view.findViewById(ResourcesUtils.getID("tr_list_date", context));
            holder.leftText = (TextView)view.findViewById(ResourcesUtils.getID("tr_date_left", context));
            holder.rightText = (TextView)view.findViewById(ResourcesUtils.getID("tr_date_right", context));
            view.setTag(holder);
        }else {
            holder = (Holder)view.getTag();
        }
        int listType = TRListFragment.listType;
        if (displayType == 2){
            holder.leftText.setText(items.get(i).getCountry());
            // Concatenating with an empty string turns the number into a String, so setText shows
            // it as text.
            holder.rightText.setText(items.get(i).getNumber()+"");
        }else if (displayType == 1){
            holder.leftText.setText(items.get(i).getCountry());
            holder.rightText.setText("");
        }else if (displayType == 3){
            holder.leftText.setText(items.get(i).getCommunication());
            holder.rightText.setText("");
        }
        return view;
    }
}
