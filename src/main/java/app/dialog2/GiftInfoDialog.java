/*
 * Shows the details of one gift pack and lets the user copy its code. setUiBeforeShow formats the
 * GiftData given to the four-argument constructor into the text views. The copy button first looks
 * for a code cached in the "gift_config" PreferenceStore under the dialog's key, and asks the
 * GiftContract presenter only when none is found. The cache holds a string set of id_code entries
 * per key, the same format GiftListDialog uses, so both dialogs reuse each other's codes. The back
 * button reopens the gift list.
 */
package app.dialog2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.GiftData;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.GiftContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.dialog.GiftCodeDialog;
import app.presenter.GiftPresenter;
import app.util.PreferenceStore;

public class GiftInfoDialog extends BaseDialog<GiftInfoDialog> implements GiftContract.View {
    private GiftData gift;
    private BaseTitleView titleView;
    private TextView tvTitle, tvTime, tvRemain, tvInfo, tvMethod, tvReceive;
    private Button copyBtn;
    /**
     * Preference key for this dialog's cached codes; it is also passed to the presenter and back
     * to GiftListDialog.
     */
    private String key;
    private int gameId;
    private GiftContract.Present presenter;
    private PreferenceStore store;
    public GiftInfoDialog(Context context) {
        super(context);
    }

    /**
     * The only constructor that sets gift, gameId and key. setUiBeforeShow and onClick dereference
     * gift, so the dialog needs this constructor to display or copy anything.
     */
    public GiftInfoDialog(Context context, int gameId, String key, GiftData gift) {
        super(context);
        this.gift = gift;
        this.gameId = gameId;
        this.key = key;
    }

    public GiftInfoDialog(Context context, int defaultStyle) {
        super(context, defaultStyle);
    }


    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_gift_info", mContext), null);
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        tvTitle = view.findViewById(ResourcesUtils.getID("gift_title", mContext));
        tvTime = view.findViewById(ResourcesUtils.getID("gift_time", mContext));
        tvRemain = view.findViewById(ResourcesUtils.getID("gift_remain", mContext));
        tvInfo = view.findViewById(ResourcesUtils.getID("gift_info", mContext));
        tvMethod = view.findViewById(ResourcesUtils.getID("gift_method", mContext));
        tvReceive = view.findViewById(ResourcesUtils.getID("receive_method", mContext));
        copyBtn = view.findViewById(ResourcesUtils.getID("copy", mContext));
        copyBtn.setOnClickListener(this);
        // Opened with the same file name as in GiftListDialog, so both dialogs share one cache of
        // codes.
        store = new PreferenceStore("gift_config");
        setPresenter(new GiftPresenter(this));
        return view;
    }


    @Override
    public void setUiBeforeShow() {
        initTitle();
        // Dashes become dots and only the first 10 characters are kept, so a value shaped
        // YYYY-MM-DD hh:mm:ss shows as YYYY.MM.DD. A string shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        String begin_time = gift.getBegin_times().replaceAll("-", ".");
        begin_time = begin_time.substring(0, 10);
        String close_time = gift.getClose_times().replaceAll("-", ".");
        close_time = close_time.substring(0, 10);
        tvTitle.setText(gift.getPack_name());
        tvTime.setText(ResourcesUtils.getString("shyx_receive_time", mContext) + begin_time + "-" + close_time);
        tvRemain.setText(ResourcesUtils.getString("shyx_remain", mContext) + gift.getS_count());
        tvInfo.setText(gift.getPack_contact());
        tvMethod.setText(gift.getPack_use());
        // Pack method codes "1" to "5" select a localized label. Any other value, including null,
        // leaves the label empty, so the text starts directly with the one-time note.
        String method = "";
        if("1".equals(gift.getPack_method())){
            method = ResourcesUtils.getString("shyx_pack_method1", mContext);
        }else if("2".equals(gift.getPack_method())){
            method = ResourcesUtils.getString("shyx_pack_method2", mContext);
        }else if("3".equals(gift.getPack_method())){
            method = ResourcesUtils.getString("shyx_pack_method3", mContext);
        }else if("4".equals(gift.getPack_method())){
            method = ResourcesUtils.getString("shyx_pack_method4", mContext);
        }else if("5".equals(gift.getPack_method())){
            method = ResourcesUtils.getString("shyx_pack_method5", mContext);
        }
        // Unlike the header line, this block shows the begin and close times unformatted, each on
        // its own line.
        tvReceive.setText(method
                + ResourcesUtils.getString("shyx_receive_one_time", mContext)
                + "\n"
                + ResourcesUtils.getString("shyx_start_time", mContext)
                + gift.getBegin_times()
                + "\n"
                + ResourcesUtils.getString("shyx_end_time", mContext)
                + gift.getClose_times()
                + "\n");
        // Only a status of "0" gets the blue button. Every other status gets gray, and so does any
        // gift once its code has been fetched.
        if("0".equals(gift.getRe_status())){
            copyBtn.setBackgroundResource(ResourcesUtils.getDrawableID("shyx_small_blue_bg", mContext));
        }else{
            copyBtn.setBackgroundResource(ResourcesUtils.getDrawableID("shyx_small_gray_bg", mContext));
        }
        // In portrait (value 1) the time and remaining-count lines shrink to 12 sp.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        if(1 == orientation){
            tvTime.setTextSize(12f);
            tvRemain.setTextSize(12f);
        }
    }

    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sizes are fractions of the screen, applied after super.show(). Portrait is 85% wide by
        // 50% high, and landscape 80% by 85%. A 1080 x 2340 px portrait screen gives 918 x 1170
        // px.
        if(1 == orientation){

            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
            params.height = (int)(ScreenUtils.getScreenHeight(mContext) * 0.5f);
        }else{
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            params.height = (int)(ScreenUtils.getScreenHeight(mContext) * 0.85f);
        }
        getWindow().setAttributes(params);
    }

    private void initTitle(){
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this dialog and opening a new list with the same gameId and key acts as
                // a back step.
                dismiss();
                new GiftListDialog(mContext, gameId, key).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == copyBtn.getId()){
            // The set under key holds entries like "12_ABC_D". Splitting with limit 2 cuts only at
            // the first underscore, giving id "12" and code "ABC_D", so codes that contain
            // underscores stay whole. If several entries share the id, the last one iterated wins.
            Map<String, ?> map = store.getAll();
            if(map.containsKey(key)){
                String code = "";
                for(Map.Entry<String, ?> entry  :  map.entrySet()){
                    String key1 = entry.getKey();
                    if(key1.equals(key)){
                        // Assumes the value stored under key is a string set, as onGiftCode writes
                        // it.
                        Set<String> set = (Set<String>) entry.getValue();
                        for(String s : set){
                            String[] str = s.split("_", 2);
                            if(gift.getId().equals(str[0])){
                                code = str[1];
                            }
                        }
                    }
                }
                // If the key exists but has no entry for this gift, the code is still requested
                // from the presenter.
                if(TextUtils.isEmpty(code)){
                    presenter.getGiftCode(gameId, key, gift.getId());
                }else{
                    LogUtils.d("读取到数据 -->" + code);
                    copyCode(code);
                }
            }else{
                presenter.getGiftCode(gameId, key, gift.getId());
            }

        }
    }


    @Override
    public void setPresenter(GiftContract.Present presenter) {
        this.presenter = presenter;
    }

    /**
     * Gift lists are ignored here, since this dialog shows only the one gift it was given.
     */
    @Override
    public void onGiftList(ArrayList<GiftData> gifts) {

    }

    @Override
    public void onGiftCode(String id, String code, String msg) {
        // Adds id_code to the key's set, creating the set on first use. Because it is a set, a
        // repeated identical entry adds nothing.
        Set<String> set = store.getStringSet(key, null);
        if(null != set){
            set.add(id + "_" + code);
            store.putStringSet(key, set);
        }else{
            Set<String> set1 = new HashSet<>();
            set1.add(id + "_" + code);
            store.putStringSet(key, set1);
        }

        // The button turns gray to show the received state without reloading the gift.
        copyBtn.setBackgroundResource(ResourcesUtils.getDrawableID("shyx_small_gray_bg", mContext));
        copyCode(code);
    }

    @Override
    public void onFail(String msg) {
        // Errors are only toasted; the dialog and the cache are left unchanged.
        ToastUtils.showShort(msg);
    }

    /**
     * Copies the code to the system clipboard under the label "code" and also shows it in a
     * GiftCodeDialog. This runs for both cached and freshly fetched codes.
     */
    private void copyCode(String code){
        ClipboardManager mClipboardManager = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("code", code);
        mClipboardManager.setPrimaryClip(mClipData);
        new GiftCodeDialog(mContext, code).show();
    }
}
