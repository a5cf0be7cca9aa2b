/*
 * Shows a two-column picker: the left list holds one title per StrategyData group, and the right
 * list holds the items of the selected group. setData builds the titles and a per-index map of
 * item lists, then loads group 0 into childItems. A left click refills childItems from the map,
 * and a right click reports the group's type and the item's nid to the registered
 * ChildClickListener. titles and childItems are the lists the adapters display, so they are
 * cleared and refilled in place, each time followed by notifyDataSetChanged.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talriria.sdk.oversea.core.common.entity.StrategyData;
import com.talriria.sdk.oversea.core.common.entity.StrategyItem;
import com.talriria.sdk.oversea.core.floatwindow.adapter.TitleAdapter;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class ExpandView extends LinearLayout {
    public Context context;
    public ListView listView;
    public ListView listView2;
    public TitleAdapter titleAdapter;
    public TitleAdapter childAdapter;
    /**
     * Position i in titles matches index i in data and key i in childItemsMap.
     */
    public final ArrayList<String> titles = new ArrayList<>();
    public final ArrayList<StrategyItem> childItems = new ArrayList<>();
    public final SparseArray<LinkedList<StrategyItem>> childItemsMap = new SparseArray<>();
    public ChildClickListener listener;

    /**
     * Index into data of the group shown on the right; it starts at 0 and setData resets it to 0.
     */
    public int selectedGroup = 0;

    public ArrayList<StrategyData> data = new ArrayList<>();

    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Called by all three constructors, so the lists and adapters exist however the view is
     * created.
     */
    public final void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_merge_list", context), this, true);

        listView = findViewById(ResourcesUtils.getID("listView", context));
        listView2 = findViewById(ResourcesUtils.getID("listView2", context));

        titleAdapter = new TitleAdapter(1, context, titles);
        childAdapter = new TitleAdapter(2, context, childItems);

        listView.setAdapter(titleAdapter);
        listView2.setAdapter(childAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGroup = position;
                // The clicked title becomes highlighted, and the child highlight returns to the
                // first row of the new group.
                titleAdapter.selectedPosition = position;
                titleAdapter.notifyDataSetChanged();
                childItems.clear();
                // The group's items are copied rather than assigned, so clearing childItems later
                // leaves the lists stored in childItemsMap intact.
                childItems.addAll(childItemsMap.get(position));
                childAdapter.selectedPosition = 0;
                childAdapter.notifyDataSetChanged();
            }
        });

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("position -->" + position + "childAdapter.size -->" + childAdapter.getCount());
                childAdapter.selectedPosition = position;
                childAdapter.notifyDataSetChanged();
                if (listener != null) {
                    // For example, with group 1 selected and row 2 clicked, this reports
                    // data.get(1).getType() and the nid of childItems.get(2); without a listener,
                    // only the highlight changes.
                    listener.onItemClick(data.get(selectedGroup).getType(), childItems.get(position).getNid());
                }
            }
        });
    }

    /**
     * Replaces any earlier data: titles, childItemsMap and childItems are cleared first.
     */
    public void setData(ArrayList<StrategyData> data) {
        this.data.clear();
        // From here on the view holds the caller's list itself, not a copy.
        this.data = data;
        titles.clear();
        childItemsMap.clear();
        childItems.clear();
        selectedGroup = 0;
        // For example, groups whose types are 2 and 1 give two titles, the type-2 string first and
        // then the type-1 string.
        for (int i = 0; i < data.size(); i++) {
            titles.add(getTitle(data.get(i).getType()));
        }

        for (int i = 0; i < titles.size(); i++) {
            LinkedList<StrategyItem> items = new LinkedList<>();
            // Each group's items are copied in order into a new list stored under the group's
            // index.
            for (int j = 0; j < data.get(i).getLists().size(); j++) {
                items.add(data.get(i).getLists().get(j));
            }

            childItemsMap.put(i, items);
        }

        // The map is empty when data is empty, and then the right column stays blank.
        if (childItemsMap.size() > 0) {
            childItems.addAll(childItemsMap.get(0));
        }

        // The adapters are pointed at the same lists again before they are told to redraw.
        titleAdapter.items = titles;
        titleAdapter.notifyDataSetChanged();

        childAdapter.items = childItems;
        childAdapter.notifyDataSetChanged();

        if (listener != null && !childItems.isEmpty()) {
            // the first entry is only looked up here; no click is reported
            data.get(0).getType();
            // Skipped when data is empty or the first group has no items.
            childItemsMap.get(0).get(0).getNid();
        }
    }

    /**
     * Types 1 to 3 each map to a string resource looked up by name; any other type gives an empty
     * title.
     */
    private String getTitle(int type) {
        String title = "";
        switch (type) {
            case 1:
                title = ResourcesUtils.getString("tling_sdk_game_guid", context);
                break;
            case 2:
                title = ResourcesUtils.getString("tling_sdk_game_equipment", context);
                break;
            case 3:
                title = ResourcesUtils.getString("tling_sdk_game_Event", context);
                break;
            default:
        }

        return title;
    }

    public void setOnItemClickListener(ChildClickListener listener) {
        this.listener = listener;
    }

    public interface ChildClickListener {
        void onItemClick(int type, int nid);
    }
}
