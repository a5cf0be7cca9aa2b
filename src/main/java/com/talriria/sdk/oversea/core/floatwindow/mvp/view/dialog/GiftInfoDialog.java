/*
 * Shows the details of one gift and gives the user its code. setUiBeforeShow fills the text views
 * from the GiftData and sets the back button to reopen the gift list. The copy button first looks
 * for a cached "id_code" entry under cacheKey in the "gift_config" preferences; if one matches
 * this gift, the code is copied and shown, and otherwise the presenter is asked for a code.
 * onGiftCode caches the new code, grays the button, and copies and shows the code. The presenter
 * is created in onCreateView, so copy clicks rely on that having run.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.GiftData;
import com.talriria.sdk.oversea.core.floatwindow.dialog.MessageDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.GiftContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.GiftPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GiftInfoDialog extends BaseDialog<GiftInfoDialog> implements GiftContract.View {

    /**
     * The gift shown; its id selects the cached code and its fields fill the text views.
     */
    public final GiftData giftData;
    public GiftContract.Present presenter;
    public BaseTitleView titleView;
    public TextView titleText;
    public TextView timeText;
    public TextView remainText;
    public TextView infoText;
    public TextView methodText;
    public TextView receiveMethodText;
    public Button copyButton;
    public final int giftType;
    /**
     * Preferences key of the cached "id_code" set, shared with GiftDialog, and passed on again
     * when the back button reopens the list.
     */
    public final String cacheKey;
    public SPHelper spHelper;

    public GiftInfoDialog(Context context, int giftType, String cacheKey, GiftData data) {
        super(context);
        giftData = data;
        this.giftType = giftType;
        this.cacheKey = cacheKey;
    }

    @Override
    public View onCreateView() {
        View layout = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_gift_info", mContext), null);
        titleView = layout.findViewById(ResourcesUtils.getID("tr_title", mContext));
        titleText = layout.findViewById(ResourcesUtils.getID("gift_title", mContext));
        timeText = layout.findViewById(ResourcesUtils.getID("gift_time", mContext));
        remainText = layout.findViewById(ResourcesUtils.getID("gift_remain", mContext));
        infoText = layout.findViewById(ResourcesUtils.getID("gift_info", mContext));
        methodText = layout.findViewById(ResourcesUtils.getID("gift_method", mContext));
        receiveMethodText = layout.findViewById(ResourcesUtils.getID("receive_method", mContext));
        copyButton = layout.findViewById(ResourcesUtils.getID("copy", mContext));
        // Clicks on the copy button go to this dialog's onClick.
        copyButton.setOnClickListener(this);
        spHelper = new SPHelper("gift_config");
        // The presenter is built here rather than in the constructor, so it is null until the view
        // is created.
        presenter = new GiftPresenter(this);
        return layout;
    }

    @Override
    public void show() {
        super.show();

        int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
        //设置dialog的大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == ori) {
            // Same sizing as the gift list: 80% of screen width, and 50% (portrait) or 85%
            // (landscape) of screen height, e.g. a 1920x1080 landscape screen gives 1536x918.
            params.width = (int) (0.8f * ScreenUtils.getScreenWidth(mContext));
            params.height = (int) (0.5f * ScreenUtils.getScreenHeight(mContext));
        } else {
            params.width = (int) (0.8f * ScreenUtils.getScreenWidth(mContext));
            params.height = (int) (0.85f * ScreenUtils.getScreenHeight(mContext));
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Only the copy button is handled; other clicks are ignored.
        if (v.getId() == copyButton.getId()) {
            // Stays empty unless a cached entry matches this gift, in which case the click goes on
            // to the code request.
            String code = "";

            // Reads every stored preference and picks the one named cacheKey; its value is the
            // string set written by onGiftCode here or in GiftDialog.
            Map<String, ?> data = spHelper.preferences.getAll();
            if (data.containsKey(cacheKey)) {
                for (Map.Entry<String, ?> d : data.entrySet()) {
                    if (d.getKey().equals(cacheKey)) {
                        // The cast is unchecked; the entry must hold a string set, as spHelper.put
                        // writes it.
                        for (String allCode : (Set<String>) d.getValue()) {
                            // A cached entry is "id_code" split at its first "_", so a code that
                            // itself holds "_" stays whole, e.g. "7_AB_C" gives "AB_C".
                            String[] itemStrs = allCode.split("_", 2);
                            //如果该礼包拥有,显示缓存取出的code
                            if (giftData.getId().equals(itemStrs[0])) {
                                // If several entries share this gift id, the last one the set
                                // yields wins, and set order is not fixed.
                                code = itemStrs[1];
                            }
                        }
                    }
                }
                // A match with an empty code counts as no match and falls through to the request.
                if (!TextUtils.isEmpty(code)) {
                    LogUtils.d("读取到数据 -->" + code);
                    ClipboardManager cm = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("code", code));
                    new MessageDialog(mContext, code).show();
                    // Returning here skips presenter.getGiftCode when a cached code was found.
                    return;
                }
            }
            //都没有,走申请流程
            presenter.getGiftCode(giftType, cacheKey, giftData.getId());

        }
    }

    @Override
    public void setUiBeforeShow() {
        //初始化标题栏
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
        // Back reopens the gift list instead of only closing this dialog.
        titleView.setLeftButtonListener(new GiftInfoBackListener(this));

        //替换时间分隔符
        String start = giftData.getBegin_times().replaceAll("-", ".").substring(0, 10);
        String close = giftData.getClose_times().replaceAll("-", ".").substring(0, 10);

        titleText.setText(giftData.getPack_name());

        // Shows the label followed by start and close joined by a dash, e.g. label +
        // "YYYY.MM.DD-YYYY.MM.DD".
        timeText.setText(ResourcesUtils.getString("tling_sdk_receive_time", mContext) + start + "-" + close);

        remainText.setText(ResourcesUtils.getString("tling_sdk_remain", mContext) + giftData.getS_count());

        infoText.setText(giftData.getPack_contact());
        methodText.setText(giftData.getPack_use());
        // Pack method "1" to "5" picks a matching label; any other value, including null, leaves
        // the prefix empty.
        String method = "";
        if ("1".equals(giftData.getPack_method())) {
            method = ResourcesUtils.getString("tling_sdk_pack_method1", mContext);
        } else if ("2".equals(giftData.getPack_method())) {
            method = ResourcesUtils.getString("tling_sdk_pack_method2", mContext);
        } else if ("3".equals(giftData.getPack_method())) {
            method = ResourcesUtils.getString("tling_sdk_pack_method3", mContext);
        } else if ("4".equals(giftData.getPack_method())) {
            method = ResourcesUtils.getString("tling_sdk_pack_method4", mContext);
        } else if ("5".equals(giftData.getPack_method())) {
            method = ResourcesUtils.getString("tling_sdk_pack_method5", mContext);
        }
        // The full begin and close times are shown here as stored, unlike the shortened dates
        // above.
        receiveMethodText.setText(method + ResourcesUtils.getString("tling_sdk_receive_one_time", mContext)
                + "\n" + ResourcesUtils.getString("tling_sdk_start_time", mContext) + giftData.getBegin_times()
                + "\n" + ResourcesUtils.getString("tling_sdk_end_time", mContext) + giftData.getClose_times() + "\n");

        // "0" draws the button blue; any other status, including null or the "1" that GiftDialog
        // sets after a code arrives, draws it gray.
        if ("0".equals(giftData.getRe_status())) {
            copyButton.setBackgroundResource(ResourcesUtils.getDrawableID("tling_sdk_small_blue_bg", mContext));
        } else {
            copyButton.setBackgroundResource(ResourcesUtils.getDrawableID("tling_sdk_small_gray_bg", mContext));
        }

        // In portrait the time and remaining-count texts drop to 12sp.
        if (Configuration.ORIENTATION_PORTRAIT == mActivity.getResources().getConfiguration().orientation) {
            timeText.setTextSize(12.0f);
            remainText.setTextSize(12.0f);
        }
    }


    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onGiftList(ArrayList<GiftData> data) {
        // The list result is not used by the detail view.
        return;
    }

    @Override
    public void onGiftCode(String id, String code, String msg) {
        //加入缓存
        Set<String> codeSet = spHelper.getStringSet(cacheKey);
        if (codeSet != null) {
            codeSet.add(id + "_" + code);
        } else {
            codeSet = new HashSet<>();
            codeSet.add(id + "_" + code);
        }
        spHelper.put(cacheKey, codeSet);

        //同步变灰copy按钮
        copyButton.setBackgroundResource(ResourcesUtils.getDrawableID("tling_sdk_small_gray_bg", mContext));
        //直接显示兑换码dialog
        ClipboardManager cm = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The code is copied and shown just as a cached code is in onClick.
        cm.setPrimaryClip(ClipData.newPlainText("code", code));
        new MessageDialog(mContext, code).show();
    }

    /**
     * Nothing in this class calls setPresenter; onCreateView assigns the field directly.
     */
    @Override
    public void setPresenter(GiftContract.Present presenter) {
        this.presenter = presenter;
    }

}
