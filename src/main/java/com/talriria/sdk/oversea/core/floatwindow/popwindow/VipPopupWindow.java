/*
 * Shows a list of strings in a popup. Choosing one writes it into the host dialog's value view,
 * also stores it as the dialog's selected value when the host's type is 1, and closes the popup.
 * As with the account popup, the base constructor inflates the layout and runs initView, and then
 * this constructor attaches the adapter and the click handler.
 */
package com.talriria.sdk.oversea.core.floatwindow.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.floatwindow.dialog.VipInfoDialog$1;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public final class VipPopupWindow extends CommonPopupWindow {
    public ListView listView;
    public ArrayList<String> items = new ArrayList<>();
    /**
     * Must hold a VipInfoDialog$1 before any row is clicked, because the handler casts it to that
     * type.
     */
    public VipDialogHost dialog;

    public interface VipDialogHost {
    }

    public VipPopupWindow(Context context, int layoutResourceId, int width, ArrayList<String> items) {
        super(context, layoutResourceId, width);
        this.items = items;

        // listView was set by initView during super() and has no initializer, so it still holds
        // that view here.
        setUiBeforShow();
    }

    @Override
    public void initView() {
        listView = contentView.findViewById(ResourcesUtils.getID("pop_list", context));
    }

    public void setUiBeforShow() {
        listView.setAdapter(new PopupWindowAdapter(context, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = items.get(position);
                // Pass the chosen item back to the dialog and close the list
                VipInfoDialog$1 host = (VipInfoDialog$1) dialog;
                // For any other type the text is still shown, but selectedValue keeps its earlier
                // value.
                if (host.type == 1) {
                    host.vipDialog.selectedValue = item;
                }
                host.valueView.setText(item);
                host.popup.popupWindow.dismiss();
            }
        });
    }

    public final class PopupWindowAdapter extends BaseAdapter {
        public final Context context;
        public final ArrayList<String> items;
        public Holder holder;

        public PopupWindowAdapter(Context context, ArrayList<String> items) {
            super();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only new rows are inflated and have their TextView cached in a Holder; recycled rows
            // reuse the Holder from their tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_vip_pop_list_item", context), null);

                holder = new Holder();
                holder.nameView = convertView.findViewById(ResourcesUtils.getID("tr_data", context));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.nameView.setText(items.get(position));

            return convertView;
        }

        public final class Holder {
            public TextView nameView;
        }
    }
}
