/*
 * A two-pane strategy browser: setData turns a list of StrategyData into category names for the
 * left ListView and a list of StrategyItem per category for the right one. Picking a left row
 * swaps the right list's contents to that category; picking a right row reports the category's
 * type and the item's nid to the registered listener. typeNames, itemsByType and dataList share
 * one row position per category, and setData and both click handlers all read or refill these
 * lists in place.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dortelin.game.oversea.core.common.entity.StrategyData;
import com.dortelin.game.oversea.core.common.entity.StrategyItem;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;

import adapter.GenericListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

public class ExpandView extends LinearLayout {


    public ListView leftList;  // 左面展示的列表
    public ListView rightList; // 右面展示的列表

    // 自定义数据 用于存储 动态数据
    public GenericListAdapter leftAdapter;
    /**
     * Built in init over typeNames and currentItems, which the click handlers and setData refill
     * in place rather than replace.
     */
    public GenericListAdapter rightAdapter;


    public ArrayList<String> typeNames = new ArrayList<>(); // 存放type
    public ArrayList<StrategyItem> currentItems = new ArrayList<>(); // 存放二级数据


    /**
     * Maps a left-row position to that category's items; keys run from 0 in the order setData
     * received the data, so position i here, in typeNames and in dataList is the same category.
     */
    public SparseArray<LinkedList<StrategyItem>> itemsByType = new SparseArray<>();

    // 当前选中的表
    public int selectedPosition = 0;


    public ArrayList<StrategyData> dataList = new ArrayList<>(); // 全部的数据

    public Context context;

    /**
     * All three constructors end in init, so the layout, lists and adapters exist however the view
     * is created.
     */
    public ExpandView(Context context) {
        super(context);
        init(context);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // 继承之后  加载布局
        this.setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates shyx_merge_list with attachToRoot true, placing both ListViews inside this
        // horizontal layout; the two lookups after it depend on this.
        inflater.inflate(ResourcesUtils.getLayoutID("shyx_merge_list", context), this, true);

        leftList = findViewById(ResourcesUtils.getID("listView", context));
        rightList = findViewById(ResourcesUtils.getID("listView2", context));

        // 左面列表数据
        leftAdapter = new GenericListAdapter<String>(context, typeNames, 1);
        // 右面列表数据
        rightAdapter = new GenericListAdapter<StrategyItem>(context, currentItems, 2);

        // 设置数据
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);

        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept so the right list's click handler can look up the category type in
                // dataList.
                selectedPosition = position;
                leftAdapter.setSelectedIndex(position);

                // 获取数据 然后去设置数据
                currentItems.clear();
                // Refills the right pane from the chosen category; for example, after setData with
                // categories of types 1 and 3, clicking row 1 shows the type-3 items.
                currentItems.addAll(itemsByType.get(position));
                // A new category always starts with its first right row selected.
                rightAdapter.setSelectedIndex(0);

            }
        });

        // 当右边的table点击的时候
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtils.d("position -->" + i + "childAdapter.size -->" + rightAdapter.getCount());
                // 回调数据
                rightAdapter.setSelectedIndex(i);

                // The type comes from dataList at selectedPosition and the nid from the clicked
                // row; for example, left row 2 and right row 0 reports the third category's type
                // and its first item's nid, with isFirstData false.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(dataList.get(selectedPosition).getType(),
                            currentItems.get(i).getNid(), false);
                }

            }
        });


    }

    /**
     * Rebuilds all state from data: the lists and map are cleared and the selection reset to 0
     * before refilling, so each call replaces the previous content.
     */
    public void setData(ArrayList<StrategyData> data) {

        // 清空数据
        ArrayList<StrategyData> copy = new ArrayList<>(data);
        // Copying before clearing keeps the call working even when data is dataList itself, which
        // clear() would otherwise empty first.
        dataList.clear();

        // dataList keeps its own copy of the caller's list, so later changes to that list do not show up here.
        dataList.addAll(copy);

        typeNames.clear();
        itemsByType.clear();
        currentItems.clear();
        // Selection goes back to the first category on every call, both in the field and in both
        // adapters.
        selectedPosition = 0;
        leftAdapter.setSelectedIndex(0);
        rightAdapter.setSelectedIndex(0);

        // 设置typeName
        for (int i = 0 ; i < data.size(); i++) {
            // typeNames is cleared above, so calling setData twice does not repeat the
            // left-hand entries.
            typeNames.add(getTypeName(data.get(i).getType()));
        }

        // 准备视图数据
        for (int i = 0 ; i < typeNames.size() ; i++) {
            LinkedList<StrategyItem> items = new LinkedList<>();
            for (int p = 0 ; p < data.get(i).getLists().size() ; p++) {
                // Each element of getLists() is cast to StrategyItem, so any other element type
                // throws ClassCastException here.
                items.add((StrategyItem) data.get(i).getLists().get(p));
            }
            // Key i matches typeNames index i, since both loops walk data in the same order.
            itemsByType.put(i,items);
        }

        // 默认视图选中
        if (itemsByType.size() > 0) {
            // With empty data the map stays empty, so the right pane stays empty and no first item
            // is reported.
            currentItems.addAll(itemsByType.get(0));
        }

        // 更新视图
        leftAdapter.setItems(typeNames);
        rightAdapter.setItems(currentItems);

         // 仅在有数据时回调首项
         if (itemClickListener != null && itemsByType.size() > 0 && !itemsByType.get(0).isEmpty()) {
             // If the first category has no items, nothing is reported, even when later categories
             // do have items.
             itemClickListener.onItemClick(data.get(0).getType(),itemsByType.get(0).get(0).getNid(),true);
         }

    }

    /**
     * 标题
     */
    public final String getTypeName(int type) {

        // Only types 1, 2 and 3 have string resources; any other type gets an empty left-row label
        // but its category is still listed and clickable.
        if (type == 1) {
            return ResourcesUtils.getString("shyx_game_guid", context);
        } else if (type == 2) {
            return ResourcesUtils.getString("shyx_game_equipment", context);
        } else if (type == 3) {
            return ResourcesUtils.getString("shyx_game_Event", context);
        }

        return "";
    }




    /**
     * Holds a single listener; setOnItemClickListener replaces any earlier one, and setData only
     * reports the first item if the listener was set before that call.
     */
    public OnItemClickListener itemClickListener; // 点击事件的监听器

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {

        /**
         * type is the category's StrategyData type, nid comes from StrategyItem.getNid, and
         * isFirstData is true only for the report made by setData.
         */
        void onItemClick(int type,int nid,boolean isFirstData);

    }


}
