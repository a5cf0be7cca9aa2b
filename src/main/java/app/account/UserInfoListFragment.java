/*
 * Shows a titled pick list of locations, phone area codes or contact methods, chosen by the
 * listType argument. It posts the tapped entry on the default EventBus and then pops itself.
 * loadList fills the items list and builds the adapter once the views exist. onItemClick indexes
 * that same items list by position and reads the listType field set in loadList, so the adapter
 * and the click handler must keep working over one list.
 */
package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortelin.game.oversea.core.common.entity.LocationDate;
import com.dortelin.game.oversea.core.common.entity.TRListDate;
import com.dortelin.game.oversea.core.common.entity.TRLocationDate;
import com.dortelin.game.oversea.core.floatwindow.event.ListDateEvent;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import adapter.ListDateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.dortelin.game.oversea.core.base.BaseFragment;

public class UserInfoListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public TextView titleView;
    public ListView listView;
    public ListDateAdapter listAdapter;
    /**
     * loadList only appends to this list and never clears it first.
     */
    public ArrayList<TRListDate> items = new ArrayList<>();

    public int listType;
    public static String listTypeKey = "listType";
    /**
     * Type codes stored under listTypeKey. Any other value, including the default 0, leaves the
     * list empty.
     */
    public static int TYPE_LOCATION = 1;
    public static int TYPE_AREA_CODE = 2;
    public static int TYPE_COMMUNICATION = 3;

    public static UserInfoListFragment newInstance(Bundle bundle) {
        UserInfoListFragment other = new UserInfoListFragment();
        if (bundle != null) {
            other.setArguments(bundle);
        }

        return other;
    }


    public final void loadList() {
        // A missing key gives 0, which matches no type. The title then keeps its layout text, and
        // the adapter gets an empty list.
        listType = getArguments().getInt(listTypeKey, 0);
        if (listType == TYPE_LOCATION) {
            titleView.setText(ResourcesUtils.getString("shyx_choose_location", getActivity()));
            List<TRLocationDate> dateList = LocationDate.getLocationDate();
            for (TRLocationDate db : dateList) {
                // Location and area-code rows hold the getChName value and the area code, with an
                // empty contact field.
                items.add(new TRListDate(db.getChName(), db.getAreaCode(), ""));
            }

        } else if (listType == TYPE_AREA_CODE) {
            titleView.setText(ResourcesUtils.getString("shyx_phone_area_code", getActivity()));
            List<TRLocationDate> dateList = LocationDate.getLocationDate();
            for (TRLocationDate db : dateList) {
                items.add(new TRListDate(db.getChName(), db.getAreaCode(), ""));
            }
        } else if (listType == TYPE_COMMUNICATION) {
            titleView.setText(ResourcesUtils.getString("shyx_communication_way", getActivity()));
            // Contact-method rows carry only the communication text, with an empty name and a code
            // of 0.
            List<TRLocationDate> dateList = LocationDate.getCommunication();

            for (TRLocationDate db : dateList) {
                items.add(new TRListDate("", 0, db.getCommunication()));
            }
        }
        // The adapter also receives listType and works over the same items list that onItemClick
        // indexes.
        listAdapter = new ListDateAdapter(getActivity(), listType, items);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_user_info_list", getActivity()), null);
        titleView = contentView.findViewById(ResourcesUtils.getID("tr_info_title", getActivity()));
        listView = contentView.findViewById(ResourcesUtils.getID("tr_info_list", getActivity()));
        loadList();

        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listType == TYPE_LOCATION) {
            // Each type posts a different field: the country for locations, the area code turned
            // into text for area codes (a code of 44 is posted as "44"), and the communication
            // text for contact methods. listType is sent along so receivers can tell them apart.
            EventBus.getDefault().post(new ListDateEvent(items.get(position).getCountry(), listType));
        } else if (listType == TYPE_AREA_CODE) {
            EventBus.getDefault().post(new ListDateEvent(items.get(position).getNumber() + "", listType));
        } else if (listType == TYPE_COMMUNICATION) {
            EventBus.getDefault().post(new ListDateEvent(items.get(position).getCommunication(), listType));
        }
        // Pops this list after posting, so each pick closes it.
        popBackOne();
    }
}
