/*
 * Edits the signed-in user's profile in a form and sends the changes through an
 * UpdateAccountContract presenter. The profile arrives in the arguments under USER_INFO_KEY, and
 * fillUserInfo copies it into the views when the view is built. Location, area code and contact
 * type are picked on UserInfoListFragment screens whose choice comes back as a ListDateEvent over
 * EventBus, while the birthday comes from a CustomDatePicker callback. The update button gathers
 * the views and picked values into a parameter map for the presenter. On success the new name is
 * posted as a WelcomeEvent and the screen is popped. EventBus registration spans onCreate to
 * onDestroy.
 */
package app.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.common.entity.UserDate;
import com.dortelin.game.oversea.core.datepicker.CustomDatePicker;
import com.dortelin.game.oversea.core.floatwindow.event.ListDateEvent;
import com.dortelin.game.oversea.core.floatwindow.event.WelcomeEvent;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.UpdateAccountContract;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import app.account2.AccountManager;
import app.presenter.UpdateAccountPresenter;
import datetime.DateFormatUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseFragment implements CustomDatePicker.Callback, UpdateAccountContract.View {
    public static String TAG = "TRUserInfoFragment";
    public static String USER_INFO_KEY = "userInfo";
    public Button updateButton;
    public TextView accountText;
    public EditText nameInput;
    public ImageView manIcon;
    public ImageView womanIcon;
    /**
     * Selected gender: false is sent as "1" and true as "2"; fillUserInfo and onClick keep the two
     * icons in step with it.
     */
    public boolean isFemale = false;
    public TextView birthdayText;
    public TextView locationText;
    public EditText cityInput;
    public TextView movePhoneText;
    public EditText phoneInput;
    public EditText facebookNameInput;
    public EditText messageIdInput;
    public TextView messageTypeText;

    /**
     * Built once per view in initDatePicker; its selection arrives in onTimeSelected.
     */
    public CustomDatePicker datePicker;
    /**
     * These three hold only values picked in this session from the list screens. They start empty,
     * so an update sent without a new pick posts the stored userData values instead, if any.
     */
    public String area = "";
    public String creaNum = "";
    public String communicationType = "";
    /**
     * Profile read from the arguments by fillUserInfo and changed by onItemClickEvent. While it is
     * null, list picks are ignored and the update sends empty values for the picked fields.
     */
    public UserDate userData;
    public Bundle args;
    /**
     * Set only by onTimeSelected and preferred by fillUserInfo over the stored birthday, so a pick
     * survives the form being refilled.
     */
    public String selectedBirthday;
    public UpdateAccountContract.Present presenter;

    /**
     * The bundle must carry USER_INFO_KEY for fillUserInfo; WelcomeFragment.getInfoSuccess puts
     * the profile there.
     */
    public static UserInfoFragment newInstance(Bundle args) {

        Bundle args1 = args;
        UserInfoFragment fragment = new UserInfoFragment();
        if (args1 != null) {
            fragment.setArguments(args1);
        }
        return fragment;
    }

    public final void initDatePicker() {
        // Lower bound of the picker's range; the upper bound is the moment the picker is built.
        String beginTimestr = "1970-01-02";

        long beginTimestamp = DateFormatUtils.parseTime(beginTimestr, false);
        long endTimestamp = System.currentTimeMillis();
        datePicker = new CustomDatePicker(getActivity(), this, beginTimestamp, endTimestamp);
        datePicker.setCancelable(false);
        datePicker.setCanShowPreciseTime(false);
        datePicker.setScrollLoop(false);
        datePicker.setCanShowAnim(false);
    }

    public final void initDefaults() {
        initDatePicker();
        // Today's date is a placeholder that fillUserInfo overwrites only when a profile is
        // present; with no profile the form keeps today's date, and an update would send it as the
        // birthday.
        birthdayText.setText(DateFormatUtils.formatTime(System.currentTimeMillis(), false));
        fillUserInfo();
    }

    public final void fillUserInfo() {
        userData = (UserDate) getArguments().getSerializable(USER_INFO_KEY);
        if (userData != null) {
            // The account from the current login wins over the profile's account whenever it is
            // non-empty.
            LoginDate loginDate = AccountManager.getInstance().getLoginData();
            if (!TextUtils.isEmpty(loginDate.getAccount())) {
                accountText.setText(loginDate.getAccount());
            } else {
                accountText.setText(userData.getAccount());
            }
            // Birthday order: this session's pick, then the stored value, then the localized
            // "please choose" text, which onClick maps back to an empty value before sending.
            if (!TextUtils.isEmpty(selectedBirthday)) {
                birthdayText.setText(selectedBirthday);
            } else if (!TextUtils.isEmpty(userData.getBirthday())) {
                birthdayText.setText(userData.getBirthday());
            } else {
                birthdayText.setText(ResourcesUtils.getString("shyx_please_choose", getActivity()));
            }
            // Picker-backed fields are set only when a value exists; otherwise the layout's own
            // text stays.
            if (!TextUtils.isEmpty(userData.getArea())) {
                locationText.setText(userData.getArea());
            }
            if (!TextUtils.isEmpty(userData.getCrea_num())) {
                movePhoneText.setText(userData.getCrea_num());
            }
            if (!TextUtils.isEmpty(userData.getCommunication_type())) {
                messageTypeText.setText(userData.getCommunication_type());
            }
            nameInput.setText(userData.getName());
            messageIdInput.setText(userData.getEmail());
            cityInput.setText(userData.getAddress());
            phoneInput.setText(userData.getTel());
            facebookNameInput.setText(userData.getThird_name());
            // Only "1" counts as male; any other stored value, including null or "0", shows female
            // and is sent back as "2" on update.
            if ("1".equals(userData.getGender())) {
                isFemale = false;
                manIcon.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_checked", getActivity()));
                womanIcon.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_unchecked", getActivity()));
            } else {
                isFemale = true;
                manIcon.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_unchecked", getActivity()));
                womanIcon.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_checked", getActivity()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == birthdayText.getId()) {
            // The picker opens on today's date, not on the birthday currently shown.
            String now = DateFormatUtils.formatTime(System.currentTimeMillis(), false);
            datePicker.show(now);
        } else if (v.getId() == locationText.getId()) {
            // Each list screen learns which list to show through listTypeKey; the chosen item
            // comes back to onItemClickEvent.
            Bundle args = new Bundle();
            args.putInt(UserInfoListFragment.listTypeKey, UserInfoListFragment.TYPE_LOCATION);
            addFragmentWithoutAnimation(UserInfoListFragment.newInstance(args));
        }else if (v.getId() == movePhoneText.getId()) {
            Bundle args = new Bundle();
            args.putInt(UserInfoListFragment.listTypeKey, UserInfoListFragment.TYPE_AREA_CODE);
            addFragmentWithoutAnimation(UserInfoListFragment.newInstance(args));
        }else if (v.getId() == messageTypeText.getId()) {
            Bundle args = new Bundle();
            args.putInt(UserInfoListFragment.listTypeKey, UserInfoListFragment.TYPE_COMMUNICATION);
            addFragmentWithoutAnimation(UserInfoListFragment.newInstance(args));
        } else if (v.getId() == manIcon.getId()) {
            // Tapping the icon that is already selected changes nothing.
            if (isFemale) {
                manIcon.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_checked", getActivity()));
                womanIcon.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_unchecked", getActivity()));
                isFemale = false;
            }
        } else if (v.getId() == womanIcon.getId()) {
            if (!isFemale) {
                manIcon.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_unchecked", getActivity()));
                womanIcon.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_checked", getActivity()));
                isFemale = true;
            }
        } else if (v.getId() == updateButton.getId()) {
            // Request fields are read from the views at tap time; the progress dialog opened here
            // is closed by updateFail or updateSuccess.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("act", accountText.getText().toString());
            params.put("name", nameInput.getText().toString());
            if (isFemale) {
                params.put("gender", "2");
            } else {
                params.put("gender", "1");
            }
            showSmileDialog2();
            showDialogMessage(ResourcesUtils.getString("shyx_update", getActivity()));
            params.put("address", cityInput.getText().toString());
            // Sends whatever text the birthday field shows. If nothing was stored or picked, the
            // localized "please choose" string is shown and "" is sent instead.
            String birthday = birthdayText.getText().toString();
            if (birthday.equals(ResourcesUtils.getString("shyx_please_choose", getActivity()))) {
                birthday = "";
            }
            params.put("birthday", birthday);
            params.put("tel", phoneInput.getText().toString());
            params.put("third_name", facebookNameInput.getText().toString());
            params.put("email", messageIdInput.getText().toString());
            // Example: stored area "X" with no pick sends "X", a pick "Y" sends "Y", and no pick
            // with no profile sends "".
            params.put("area", orStored(area, userData == null ? null : userData.getArea()));
            params.put("crea_num", orStored(creaNum, userData == null ? null : userData.getCrea_num()));
            params.put("communication_type", orStored(communicationType, userData == null ? null : userData.getCommunication_type()));
            presenter.updateAccount(params);
        }
    }

    /**
     * Returns picked unless it is null or empty and a stored value exists; an empty stored string
     * is returned the same way as any other stored value.
     */
    private String orStored(String picked, String stored) {
        return TextUtils.isEmpty(picked) && stored != null ? stored : picked;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
        setPresenter(new UpdateAccountPresenter(getActivity(), this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_user_info", getActivity()), null);
        accountText = contentView.findViewById(ResourcesUtils.getID("tr_info_account", getActivity()));
        nameInput = contentView.findViewById(ResourcesUtils.getID("tr_info_name", getActivity()));
        manIcon = contentView.findViewById(ResourcesUtils.getID("tr_info_man", getActivity()));
        womanIcon = contentView.findViewById(ResourcesUtils.getID("tr_info_woman", getActivity()));
        birthdayText = contentView.findViewById(ResourcesUtils.getID("tr_info_birthday", getActivity()));
        locationText = contentView.findViewById(ResourcesUtils.getID("tr_info_location", getActivity()));
        cityInput = contentView.findViewById(ResourcesUtils.getID("tr_info_city", getActivity()));
        movePhoneText = contentView.findViewById(ResourcesUtils.getID("tr_info_move_phone", getActivity()));
        phoneInput = contentView.findViewById(ResourcesUtils.getID("tr_info_input_phone", getActivity()));
        facebookNameInput = contentView.findViewById(ResourcesUtils.getID("tr_info_facebook_name", getActivity()));
        messageTypeText = contentView.findViewById(ResourcesUtils.getID("tr_info_message_type", getActivity()));
        messageIdInput = contentView.findViewById(ResourcesUtils.getID("tr_info_message_id", getActivity()));
        updateButton = contentView.findViewById(ResourcesUtils.getID("tr_info_update", getActivity()));
        manIcon.setOnClickListener(this);
        womanIcon.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        movePhoneText.setOnClickListener(this);
        messageTypeText.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // Views and listeners must be in place before initDefaults, which writes into them.
        initDefaults();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Each pick updates both userData, so a refill of the form shows
     * it, and the matching picked field used by the update request; the text views themselves are
     * not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClickEvent(ListDateEvent event){
        if (event.getType() == UserInfoListFragment.TYPE_LOCATION) {
            if (userData != null) {
                userData.setArea(event.getDate());
                area = event.getDate();
            }
        } else if (event.getType() == UserInfoListFragment.TYPE_AREA_CODE) {
            if (userData != null) {
                userData.setCrea_num(event.getDate());
                creaNum = event.getDate();
            }
        } else if (event.getType() == UserInfoListFragment.TYPE_COMMUNICATION) {
            if (userData != null) {
                userData.setCommunication_type(event.getDate());
                communicationType = event.getDate();
            }
        }
    }

    @Override
    public void onTimeSelected(long timestamp) {
        // Formatted the same way as the initial text, so the value shown and the value sent agree.
        birthdayText.setText(DateFormatUtils.formatTime(timestamp, false));
        selectedBirthday = DateFormatUtils.formatTime(timestamp, false);
    }

    @Override
    public void updateFail(String error) {
        showDialogMessage(error);
        hideSmileDialog2();
    }

    @Override
    public void updateSuccess() {
        showDialogMessage(ResourcesUtils.getString("shyx_change_success", getActivity()));
        hideSmileDialog2();
        // Posts the new name so WelcomeFragment can store it in the login data before this screen
        // is popped.
        EventBus.getDefault().post(new WelcomeEvent(nameInput.getText().toString()));
        popBackOne();

    }

    @Override
    public void setPresenter(UpdateAccountContract.Present presenter) {
        this.presenter = presenter;
    }
}
