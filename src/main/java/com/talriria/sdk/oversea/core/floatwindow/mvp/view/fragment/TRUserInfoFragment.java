/*
 * Shows the user's profile in a form, lets them edit it, and sends it through
 * UpdateAccountContract.Present. onCreateView binds the views, sets up a date picker running from
 * 1970-01-02 to now, and fills the form from the UserDate in the "userInfo" argument. The account
 * shown comes first from UserManager's login data. Tapping the location, crea-num or
 * communication-type row opens TRListFragment with listType 1, 2 or 3. A ListDateEvent coming back
 * over EventBus stores the choice in userDate and in a selected* field. The update button puts
 * every field in a map for the presenter; on success a WelcomeEvent carries the new name and the
 * fragment closes.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseActivity;
import com.talriria.sdk.oversea.core.base.BaseFragment;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.common.entity.UserDate;
import com.talriria.sdk.oversea.core.datepicker.CustomDatePicker;
import com.talriria.sdk.oversea.core.datepicker.DateFormatUtils;
import com.talriria.sdk.oversea.core.floatwindow.event.ListDateEvent;
import com.talriria.sdk.oversea.core.floatwindow.event.WelcomeEvent;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.UpdateAccountContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.UpdateAccountPresent;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.UserManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TRUserInfoFragment extends BaseFragment implements CustomDatePicker.Callback , UpdateAccountContract.View {

    /**
     * These views are looked up in onCreateView and stay null until it runs, so onClick and the
     * callbacks depend on the view having been created first.
     */
    public TextView accountText;
    public EditText nameInput;
    public ImageView manImage;
    public ImageView womanImage;
    public TextView birthdayText;
    public TextView locationText;
    public EditText cityInput;
    public TextView creaNumText;
    public EditText phoneInput;
    public EditText thirdNameInput;
    public TextView communicationTypeText;
    public EditText emailInput;
    public Button updateButton;

    public CustomDatePicker datePicker;
    public UpdateAccountContract.Present presenter;

    /**
     * Holds the gender toggle; false means the man image is checked. It is sent as gender "2" when
     * true and "1" when false.
     */
    public boolean isFemale = false;
    /**
     * Only onDateSelected sets this. onCreateView prefers it over the stored birthday, so a picked
     * date survives a rebuilt view for as long as this fragment instance lives.
     */
    public String pickedDate;
    /**
     * These start empty and change only when a ListDateEvent arrives while userDate is non-null. A
     * row that was never picked therefore sends an empty string, not the text its label shows.
     */
    public String selectedArea = "";
    public String selectedCreaNum = "";
    public String selectedCommunicationType = "";
    /**
     * Holds the profile from the "userInfo" argument; onItemClickEvent writes list picks into it.
     */
    public UserDate userDate;

    @Override
    public final void onClick(View v) {
        if (v.getId() == birthdayText.getId()) {
            // The picker always opens on today's date, whatever the birthday label currently
            // shows.
            datePicker.show(DateFormatUtils.formatDate(System.currentTimeMillis()));
        } else if (v.getId() == locationText.getId()) {
            TRListFragment trListFragment = new TRListFragment();
            Bundle bundle = new Bundle();
            // onItemClickEvent treats event type 1 as the area, which pairs with this row; rows 2
            // and 3 below pair the same way.
            bundle.putInt("listType", 1);
            trListFragment.setArguments(bundle);
            addFragmentWithoutAnimation(trListFragment);

        } else if (v.getId() == creaNumText.getId()) {
            TRListFragment trListFragment = new TRListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("listType", 2);
            trListFragment.setArguments(bundle);
            addFragmentWithoutAnimation(trListFragment);
        } else if (v.getId() == communicationTypeText.getId()) {
            TRListFragment trListFragment = new TRListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("listType", 3);
            trListFragment.setArguments(bundle);
            addFragmentWithoutAnimation(trListFragment);
        } else if (v.getId() == manImage.getId()) {
            // Images are swapped only when the state actually changes, so tapping the image that
            // is already checked does nothing.
            if (isFemale) {
                manImage.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_btn_checked",getActivity()));
                womanImage.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_btn_unchecked",getActivity()));
                isFemale = false;
            }
        } else if (v.getId() == womanImage.getId()) {
            if (!isFemale) {
                manImage.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_btn_unchecked",getActivity()));
                womanImage.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_btn_checked",getActivity()));
                isFemale = true;
            }
        } else if (v.getId() == updateButton.getId()) {
            // Values are the raw text of the inputs, so an empty field goes to the presenter as an
            // empty string rather than being left out.
            HashMap<String, String> updateParams = new HashMap<>();
            updateParams.put("act", accountText.getText().toString());
            updateParams.put("name", nameInput.getText().toString());
            // Uses the same mapping onCreateView reads back: "1" is male, anything else shows as
            // female.
            updateParams.put("gender", isFemale ? "2":"1");
            ((BaseActivity) getActivity()).showSmileDialog();
            String updateInfoStr = ResourcesUtils.getString("tling_sdk_update",getActivity());
            ((BaseActivity) getActivity()).setDialogMessage(updateInfoStr);
            updateParams.put("address", cityInput.getText().toString());
            // This sends whatever the label shows. That can be today's date from onCreateView or
            // a stored or picked date. The localized please-choose text is sent as an empty string.
            String birthdayStr = birthdayText.getText().toString();
            String pleaseChooseStr = ResourcesUtils.getString("tling_sdk_please_choose",getActivity());
            updateParams.put("birthday", TextUtils.equals(birthdayStr, pleaseChooseStr) ? "" : birthdayStr);
            updateParams.put("tel", phoneInput.getText().toString());
            updateParams.put("third_name", thirdNameInput.getText().toString());
            updateParams.put("email", emailInput.getText().toString());
            // These three come from the selected* fields, not from the labels, so they hold only
            // values picked during this session.
            updateParams.put("area", selectedArea);
            updateParams.put("crea_num", selectedCreaNum);
            updateParams.put("communication_type", selectedCommunicationType);
            // The result comes back later through updateSuccess or updateFail.
            presenter.updateAccount(updateParams);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so list picks still arrive while
        // TRListFragment is shown on top of this screen.
        EventBus.getDefault().register(this);
        getActivity();
        // The presenter is built around this view; setPresenter can replace it later.
        presenter = new UpdateAccountPresent(this);
    }

    @Override
    public final void setPresenter(Object presenter) {
        this.presenter = (UpdateAccountContract.Present) presenter;
    }

    /**
     * Puts the failure text into the dialog, then hides the dialog.
     */
    @Override
    public final void updateFail(String mgs) {
        ((BaseActivity) getActivity()).setDialogMessage(mgs);
        ((BaseActivity) getActivity()).hideSmileDialog();
    }

    @Override
    public final void updateSuccess() {
        String updateSuccessInfo = ResourcesUtils.getString("tling_sdk_change_success",getActivity());
        ((BaseActivity) getActivity()).setDialogMessage(updateSuccessInfo);
        ((BaseActivity) getActivity()).hideSmileDialog();
        // TRWelcomeFragment receives this event and copies the name, as typed, into the cached
        // login data.
        EventBus.getDefault().post(new WelcomeEvent(nameInput.getText().toString()));
        // Closes this screen once the update has succeeded.
        back(1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_fragment_user_info",getActivity()), null);

        accountText = rootView.findViewById(ResourcesUtils.getID("tr_info_account", getActivity()));
        nameInput = rootView.findViewById(ResourcesUtils.getID("tr_info_name", getActivity()));
        manImage = rootView.findViewById(ResourcesUtils.getID("tr_info_man", getActivity()));
        womanImage = rootView.findViewById(ResourcesUtils.getID("tr_info_woman", getActivity()));
        birthdayText = rootView.findViewById(ResourcesUtils.getID("tr_info_birthday", getActivity()));
        locationText = rootView.findViewById(ResourcesUtils.getID("tr_info_location", getActivity()));
        cityInput = rootView.findViewById(ResourcesUtils.getID("tr_info_city", getActivity()));
        creaNumText = rootView.findViewById(ResourcesUtils.getID("tr_info_move_phone", getActivity()));
        phoneInput = rootView.findViewById(ResourcesUtils.getID("tr_info_input_phone", getActivity()));
        thirdNameInput = rootView.findViewById(ResourcesUtils.getID("tr_info_facebook_name", getActivity()));
        communicationTypeText = rootView.findViewById(ResourcesUtils.getID("tr_info_message_type", getActivity()));
        emailInput = rootView.findViewById(ResourcesUtils.getID("tr_info_message_id", getActivity()));
        updateButton = rootView.findViewById(ResourcesUtils.getID("tr_info_update", getActivity()));

        manImage.setOnClickListener(this);
        womanImage.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        creaNumText.setOnClickListener(this);
        communicationTypeText.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        // Sets the earliest selectable date to midnight of 1970-01-02 in the device's default time
        // zone. If parsing throws, begin stays 0, which is the epoch.
        long begin = 0;
        try {
            begin = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .parse("1970-01-02").getTime();
        } catch (Throwable e) {
        }

        // The range ends at the current time, so a future date cannot be picked.
        datePicker = new CustomDatePicker(getActivity(), this, begin, System.currentTimeMillis());
        // 不允许点击屏幕或物理返回键关闭
        if (datePicker.canShow()) {
            datePicker.dialog.setCancelable(false);
        }
        datePicker.initDisplay();
        // 不允许循环滚动
        if (datePicker.canShow()) {
            datePicker.yearView.setCanScrollLoop(false);
            datePicker.monthView.setCanScrollLoop(false);
            datePicker.dayView.setCanScrollLoop(false);
            datePicker.hourView.setCanScrollLoop(false);
            datePicker.minuteView.setCanScrollLoop(false);
        }
        // 关闭滚动动画
        if (datePicker.canShow()) {
            datePicker.yearView.setCanShowAnim(false);
            datePicker.monthView.setCanShowAnim(false);
            datePicker.dayView.setCanShowAnim(false);
            datePicker.hourView.setCanShowAnim(false);
            datePicker.minuteView.setCanShowAnim(false);
        }

        // Today's date is only the default label. It is replaced below only when userDate is
        // non-null; without a profile, today's date is what the update sends.
        String currentDate = DateFormatUtils.formatDate(System.currentTimeMillis());
        birthdayText.setText(currentDate);

        // The arguments are read without a null check, so this fragment has to be created with
        // arguments set, as TRWelcomeFragment.getInfoSuccess does.
        userDate = (UserDate) getArguments().getSerializable("userInfo");
            if (userDate != null) {
                // The account held in UserManager's login data wins over the profile's copy; the
                // profile's account is used only when the login account is empty.
                LoginDate userD = UserManager.getInstance().loginDate;
               if (!TextUtils.isEmpty(userD.getAccount())) {
                   accountText.setText(userD.getAccount());
               } else {
                   accountText.setText(userDate.getAccount());
               }

                // Picks the birthday label in order: the picked date, then the stored birthday,
                // then the please-choose text. onClick turns that last text back into an empty
                // birthday.
                if (!TextUtils.isEmpty(pickedDate)) {
                    birthdayText.setText(pickedDate);
                } else if (!TextUtils.isEmpty(userDate.getBirthday())) {
                    birthdayText.setText(userDate.getBirthday());
                } else {
                    //请选择
                    String pleaseChoose = ResourcesUtils.getString("tling_sdk_please_choose",getActivity());
                    birthdayText.setText(pleaseChoose);
                }

               // When a stored value is empty, the label keeps the text from the layout.
               if(!TextUtils.isEmpty(userDate.getArea())) {
                   locationText.setText(userDate.getArea());
               }
               if(!TextUtils.isEmpty(userDate.getCrea_num())) {
                   creaNumText.setText(userDate.getCrea_num());
               }
               if(!TextUtils.isEmpty(userDate.getCommunication_type())) {
                   communicationTypeText.setText(userDate.getCommunication_type());
               }

               nameInput.setText(userDate.getName());
               emailInput.setText(userDate.getEmail());
               cityInput.setText(userDate.getAddress());
               phoneInput.setText(userDate.getTel());
               thirdNameInput.setText(userDate.getThird_name());

               // Any gender other than "1", including null or empty, checks the woman image. For
               // example, "2" or "" sets isFemale to true.
               if ("1".equals(userDate.getGender())) {
                   isFemale = false;
                   manImage.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_btn_checked",getActivity()));
                   womanImage.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_btn_unchecked",getActivity()));
               } else {
                   isFemale = true;
                   manImage.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_btn_unchecked",getActivity()));
                   womanImage.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_btn_checked",getActivity()));
               }
            }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDateSelected(long timestamp) {
        birthdayText.setText(DateFormatUtils.formatDate(timestamp));
        pickedDate = DateFormatUtils.formatDate(timestamp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClickEvent(ListDateEvent event) {
        if (event.getType() == 1) {
            if (userDate != null) {
                userDate.setArea(event.getDate());
                selectedArea = event.getDate();
            }
        } else if (event.getType() == 2) {
            if (userDate != null) {
                userDate.setCrea_num(event.getDate());
                selectedCreaNum = event.getDate();
            }
        } else if (event.getType() == 3) {
            if (userDate != null) {
                userDate.setCommunication_type(event.getDate());
                selectedCommunicationType = event.getDate();
            }
        }
    }
}
