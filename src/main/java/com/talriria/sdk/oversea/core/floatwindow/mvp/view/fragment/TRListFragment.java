/*
 * Displays a titled pick list whose content and result depend on the integer "listType" argument.
 * The chosen value is posted on the default EventBus as a ListDateEvent before back(1) is called.
 * Types 1 and 2 both list LocationDate entries by name and area code, type 3 lists communication
 * ways, and any other value leaves the list empty. The adapter and the click handler share items,
 * so a row position indexes it directly.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseFragment;
import com.talriria.sdk.oversea.core.common.entity.LocationDate;
import com.talriria.sdk.oversea.core.common.entity.TRListDate;
import com.talriria.sdk.oversea.core.common.entity.TRLocationDate;
import com.talriria.sdk.oversea.core.floatwindow.adapter.TRDateAdapter;
import com.talriria.sdk.oversea.core.floatwindow.event.ListDateEvent;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 列表选择界面
 */

public class TRListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final int DEFAULT_TYPE;
    public TextView titleView;
    public ListView listView;
    public int listType;
    /**
     * Filled in onCreateView and handed to TRDateAdapter, so row positions match its indices.
     */
    public final ArrayList<TRListDate> items = new ArrayList<>();

    static {
        DEFAULT_TYPE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                ResourcesUtils.getLayoutID(
                        "tling_sdk_fragment_user_info_list",
                        getActivity()), null);
        titleView = rootView.findViewById(ResourcesUtils.getID("tr_info_title", getActivity()));
        listView = rootView.findViewById(ResourcesUtils.getID("tr_info_list", getActivity()));
        // A missing argument gives 0, which matches no branch, so the title keeps its layout text
        // and the list stays empty.
        listType = getArguments().getInt("listType", 0);
        if (listType == 1) {
            titleView.setText(ResourcesUtils.getString("tling_sdk_choose_location", getActivity()));
            for (TRLocationDate location : LocationDate.getLocationDate()) {
                items.add(new TRListDate(location.getChName(), location.getAreaCode(), ""));
            }
        } else if (listType == 2) {
            titleView.setText(ResourcesUtils.getString("tling_sdk_phone_area_code", getActivity()));
            for (TRLocationDate code : LocationDate.getLocationDate()) {
                items.add(new TRListDate(code.getChName(), code.getAreaCode(), ""));
            }
        } else if (listType == 3) {
            titleView.setText(ResourcesUtils.getString("tling_sdk_communication_way", getActivity()));
            for (TRLocationDate code : LocationDate.getCommunication()) {
                // Communication rows carry only the communication text; their name and number are
                // left as "" and 0.
                items.add(new TRListDate("", 0, code.getCommunication()));
            }
        }
        // The adapter also receives listType along with the rows.
        TRDateAdapter adapter = new TRDateAdapter(
                listType, getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The posted value follows the list type. Type 1 sends the country name, and type 3 sends
        // the communication text. Type 2 sends the number as text, so 44 becomes "44". listType
        // goes into the event as well.
        if (listType == 1) {
            EventBus.getDefault().post(new ListDateEvent(items.get(position).getCountry(), listType));
        } else if (listType == 2) {
            EventBus.getDefault().post(new ListDateEvent(items.get(position).getNumber() + "", listType));
        } else if (listType == 3) {
            EventBus.getDefault().post(new ListDateEvent(items.get(position).getCommunication(), listType));
        }
        // back(1) follows the post, so the list closes after a single pick.
        back(1);
    }
}
