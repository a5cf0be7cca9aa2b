/*
 * Backs a ListView with one row layout used in two modes fixed at construction. Mode 1 treats
 * every item as a String group title, centred and highlighted when its position equals
 * selectedIndex. Any other mode treats items as StrategyItem entries with a left arrow icon and a
 * date. getView reuses rows through a view holder stored in the row's tag, and setItems and
 * setSelectedIndex both replace state and then ask the list to rebind all rows.
 */
package adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortelin.game.oversea.core.common.entity.StrategyItem;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

//通用的分组和公告适配器

public class GenericListAdapter<T> extends BaseAdapter {

    public GenericViewHolder holder;
    public Context context;
    public ArrayList<T> items = new ArrayList<>();
    public int mode;
    /**
     * Defaults to 0, so in group mode the first row is highlighted until setSelectedIndex is
     * called.
     */
    public int selectedIndex = 0;

    public GenericListAdapter(Context context, ArrayList<T> item, int mode) {
        this.context = context;
        this.items = item;
        this.mode = mode;
    }

    public void setItems(ArrayList<T> item) {
        this.items = item;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a new row is inflated and has its TextViews looked up; a recycled row gets its
        // holder back from the tag set below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_notice_item", context), null);
            holder = new GenericViewHolder();
            holder.titleView = view.findViewById(ResourcesUtils.getID("title_item", context));
            holder.timeView = view.findViewById(ResourcesUtils.getID("time", context));
            view.setTag(holder);
        } else {
            holder = (GenericViewHolder) view.getTag();
        }
        if (mode == 1)//分组
        {
            holder.timeView.setVisibility(View.GONE);
            // The cast requires every item to be a String in this mode; any other type throws
            // ClassCastException.
            holder.titleView.setText((String) items.get(i));
            holder.titleView.setTextSize(16);
            holder.titleView.setGravity(Gravity.CENTER);
            holder.titleView.setCompoundDrawables(null, null, null, null);
            holder.titleView.setBackground(ResourcesUtils.getDrawable("shyx_list_group_select_bg", context));
            // The selected state lets a state-aware background show the choice, and the colour is
            // set in both branches so a recycled row loses an old highlight.
            if (selectedIndex == i) {
                holder.titleView.setSelected(true);
                holder.titleView.setTextColor(ResourcesUtils.getColor("shyx_color_blue_bg", context));
            } else {
                holder.titleView.setSelected(false);
                holder.titleView.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg", context));
            }

        } else //公告
        {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.titleView.setText(((StrategyItem) items.get(i)).getTitle());
            holder.titleView.setTextSize(14);
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
            Drawable drawable = ResourcesUtils.getDrawable("shyx_right_arrow", context);
            // setCompoundDrawables draws nothing without bounds, so the arrow is given a fixed 32
            // by 32 pixel box.
            drawable.setBounds(0, 0, 32, 32);
            holder.titleView.setCompoundDrawables(drawable, null, null, null);
            holder.titleView.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg", context));
            String time = TimeUtils.format(TimeUtils.toLong(((StrategyItem) items.get(i)).getAddtime()), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            // In portrait the date is hidden and the formatted string goes unused; in landscape
            // the view stays visible, as set above, and shows the yyyy-MM-dd text.
            if (Configuration.ORIENTATION_PORTRAIT == context.getResources().getConfiguration().orientation) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setText(time);
            }
        }
        return view;
    }

    public class GenericViewHolder {
        public TextView titleView;
        public TextView timeView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

}
