/*
 * Shows a popup listing plain strings, one per row, and passes the picked string to a listener.
 * The constructor stores the given list and calls initList, which binds the inner adapter and the
 * item click handler. Both read the same ArrayList. setListener must be called before any row is
 * tapped, because the click handler calls the listener directly.
 */
package com.dortelin.game.oversea.core.floatwindow.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

import app.popup.BasePopup;

public class VipPopupWindow extends BasePopup {

    public ListView listView;

    public ArrayList<String> items = new ArrayList<>();

    public OnItemClickListener listener;

    /**
     * The caller's list is kept by reference and replaces the empty default.
     */
    public VipPopupWindow(Context context, int width, int height, int padding, ArrayList<String> items) {
        super(context, width, height, padding);
        this.items = items;
        initList();
    }

    @Override
    public void initViews() {
        listView = (ListView) contentView.findViewById(ResourcesUtils.getID("pop_list", context));
    }

    @Override
    public PopupWindow getPopupWindow() {
        return super.getPopupWindow();
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * listView is dereferenced directly, so initViews must already have assigned it when the
     * constructor calls this.
     */
    public final void initList() {
        listView.setAdapter(new VipAdapter(context, items));
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the same list the adapter displays, so the reported string
                // is the row's text.
                listener.onItemClick(items.get(position));
            }
        });
    }

    /**
     * Row count and contents come straight from the list it was given.
     */
    public class VipAdapter extends BaseAdapter {

        public Context context;

        public ArrayList<String> items;

        public VipAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A row is inflated only when no view is recycled, and its holder is cached in the
            // view tag so later binds only update the text.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_vip_pop_list_item", context), null);
                holder = new VipItemHolder();
                holder.dataText = convertView.findViewById(ResourcesUtils.getID("tr_data", context));
                convertView.setTag(holder);
            } else {
                holder = (VipItemHolder) convertView.getTag();
            }
            holder.dataText.setText(items.get(position));
            return convertView;
        }

        /**
         * Working slot for getView only; each row's own holder stays in its view tag.
         */
        public VipItemHolder holder;

        public class VipItemHolder {
            public TextView dataText;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(String data);
    }
}
