/*
 * Shows a scrollable list of gifts for one gift type and handles a code returned for a claimed
 * gift. The constructor attaches a GiftPresenter, onCreateView builds the RecyclerView and its
 * GiftAdapter over the gifts list, and setUiBeforeShow asks the presenter for the list, which
 * arrives in onGiftList. When onGiftCode receives a code, it stores "id_code" in the "gift_config"
 * preferences set under cacheKey, marks the matching gift as claimed, and copies and shows the
 * code. The show method sizes the window from the screen size and orientation.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.GiftData;
import com.talriria.sdk.oversea.core.floatwindow.adapter.GiftAdapter;
import com.talriria.sdk.oversea.core.floatwindow.dialog.MessageDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.GiftContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.GiftPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.talriria.sdk.oversea.core.floatwindow.utils.SpacesItemDecoration;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class GiftDialog extends BaseDialog<GiftDialog> implements GiftContract.View {


    public BaseTitleView titleView;
    public RecyclerView recyclerView;
    public GiftAdapter adapter;
    public GiftContract.Present presenter;
    /**
     * Starts empty so the adapter has a list before any data arrives; onGiftList replaces it with
     * the presenter's list.
     */
    public ArrayList<GiftData> gifts = new ArrayList<>();
    public final int giftType;
    /**
     * Preferences key of the string set holding "id_code" entries; GiftInfoDialog reads and writes
     * the same key.
     */
    public final String cacheKey;
    public SPHelper spHelper;

    public GiftDialog(Context context, int giftType, String cacheKey) {
        super(context);
        this.giftType = giftType;
        this.cacheKey = cacheKey;
        LogUtils.d("GiftDialog init");
        // The presenter is set here, before onCreateView builds any view, so it already exists
        // when setUiBeforeShow calls getGiftList.
        setPresenter(new GiftPresenter(this));

    }

    @Override
    public View onCreateView() {
        View layout = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_gift_list", mContext), null);
        titleView = layout.findViewById(ResourcesUtils.getID("tr_title", mContext));
        recyclerView = layout.findViewById(ResourcesUtils.getID("tr_recycler", mContext));
        // Same preferences name as GiftInfoDialog, so a code saved by either dialog is visible to
        // the other.
        spHelper = new SPHelper("gift_config");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        adapter = new GiftAdapter(mContext, gifts);
        adapter.listener = new GiftCodeDialogCallback(this);
        adapter.infoListener = new GiftInfoDialogCallback(this);
        recyclerView.setAdapter(adapter);
        return layout;
    }

    @Override
    public void show() {
        super.show();

        int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
        //设置dialog的大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == ori) {
            // Width is 80% of the screen in both orientations; height is 50% in portrait and 85%
            // in landscape, e.g. a 1080x1920 portrait screen gives 864x960.
            params.width = (int) (0.8f * ScreenUtils.getScreenWidth(mContext));
            params.height = (int) (0.5f * ScreenUtils.getScreenHeight(mContext));
        } else {
            params.width = (int) (0.8f * ScreenUtils.getScreenWidth(mContext));
            params.height = (int) (0.85f * ScreenUtils.getScreenHeight(mContext));
        }
        getWindow().setAttributes(params);
    }

    /**
     * The dialog's own click handler does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void setUiBeforeShow() {
        //初始化标题栏
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
        titleView.setLeftButtonListener(new GiftDialogCloseListener(this));
        // The list is requested only after the title bar is set up; onGiftList later swaps the
        // result into the adapter.
        presenter.getGiftList(giftType, cacheKey);
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onGiftList(ArrayList<GiftData> arrayList) {
        // The adapter gets the same list object, so later edits to gifts in onGiftCode show up in
        // the adapter.
        gifts = arrayList;
        adapter.gifts = gifts;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGiftCode(String id, String code, String msg) {
        //加入缓存
        Set<String> codeSet = spHelper.getStringSet(cacheKey);
        if (codeSet != null) {
            // Entries are "id_code"; GiftInfoDialog splits them at the first "_" to find the code
            // for a gift id.
            codeSet.add(id + "_" + code);
        } else {
            codeSet = new HashSet<>();
            codeSet.add(id + "_" + code);
        }
        spHelper.put(cacheKey, codeSet);

        //刷新 列表 将button status置为1
        for (int i = 0; i < gifts.size(); i++) {
            if (id.equals(gifts.get(i).getId())) {
                gifts.get(i).setRe_status("1");
                gifts.set(i, gifts.get(i));
            }
        }
        adapter.gifts = gifts;
        adapter.notifyDataSetChanged();

        //直接显示兑换码dialog
        LogUtils.d("code :" + code + ",msg:" + msg);
        // The code is shown right after the list refresh, without any further click.
        showCodeDialog(code);
    }

    @Override
    public void setPresenter(GiftContract.Present presenter) {
        this.presenter = presenter;
    }

    /**
     * Copies the code to the clipboard under the label "code", then shows it in a MessageDialog.
     */
    public void showCodeDialog(String code) {
        ClipboardManager cm = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("code", code));
        new MessageDialog(mContext, code).show();
    }
}
