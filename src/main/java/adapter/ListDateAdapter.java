/*
 * Lists TRListDate entries in a two-column row whose contents depend on a type fixed at
 * construction and compared with constants from UserInfoListFragment. Location rows show the
 * country only, area-code rows show the country plus the number, and communication rows show that
 * field alone. Each row's holder is kept in its tag, so recycled views skip the id lookups.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortelin.game.oversea.core.common.entity.TRListDate;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

import app.account.UserInfoListFragment;

public class ListDateAdapter extends BaseAdapter {
    public DateViewHolder holder;
    public Context context;
    public ArrayList<TRListDate> items = new ArrayList<>();
    public int type = 0;

    public ListDateAdapter(Context context, int type, ArrayList<TRListDate> item) {
        this.context = context;
        this.type = type;
        items = item;
    }

    @Override
    public TRListDate getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_list_date", context), null);
            holder = new DateViewHolder();
            holder.container = view.findViewById(ResourcesUtils.getID("tr_list_date", context));
            holder.leftView = view.findViewById(ResourcesUtils.getID("tr_date_left", context));
            holder.rightView = view.findViewById(ResourcesUtils.getID("tr_date_right", context));
            view.setTag(holder);
        } else {
            holder = (DateViewHolder) view.getTag();
        }


        // A type matching none of the three constants leaves both TextViews untouched, so a
        // recycled row keeps its earlier text.
        if (type == UserInfoListFragment.TYPE_LOCATION) {
            holder.leftView.setText(items.get(i).getCountry());
            holder.rightView.setText("");
        } else if (type == UserInfoListFragment.TYPE_AREA_CODE) {
            holder.leftView.setText(items.get(i).getCountry());
            // Appending an empty string hands setText a String, so the number is shown as text
            // instead of being read as a resource id.
            holder.rightView.setText(items.get(i).getNumber() + "");

        } else if (type == UserInfoListFragment.TYPE_COMMUNICATION) {
            holder.leftView.setText(items.get(i).getCommunication());
            holder.rightView.setText("");
        }
        return view;
    }

    public class DateViewHolder {
        public LinearLayout container;
        public TextView leftView;
        public TextView rightView;
    }
}
