/*
 * Lists the gift packs for one game and key and hands out their codes. The three-argument
 * constructor attaches a GiftPresenter, and onCreateView sets up the RecyclerView with a
 * GiftAdapter over the gifts list. setUiBeforeShow asks the presenter for the list, which returns
 * through onGiftList. A row's button takes its code from the "gift_config" cache shared with
 * GiftInfoDialog, or from the presenter; onGiftCode caches it, marks the gift received and copies
 * it. Tapping a row swaps this dialog for a GiftInfoDialog.
 */
package app.dialog2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.GiftData;
import com.dortelin.game.oversea.core.floatwindow.adapter.GiftAdapter;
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
import app.util.SpaceItemDecoration;

public class GiftListDialog extends BaseDialog<GiftListDialog> implements GiftContract.View {
    private GiftAdapter adapter;
    private RecyclerView recyclerView;
    private BaseTitleView titleView;
    /**
     * Starts empty so the adapter can be built before data arrives; onGiftList replaces it with
     * the presenter's list.
     */
    private ArrayList<GiftData> gifts = new ArrayList<>();
    private GiftContract.Present presenter;
    private PreferenceStore store;
    private String key;
    private int gameId;
    public GiftListDialog(Context context) {
        super(context);
    }

    public GiftListDialog(Context context, boolean flag) {
        super(context, flag);
    }

    /**
     * Only this constructor sets gameId, key and the presenter, which setUiBeforeShow and the row
     * listeners all use.
     */
    public GiftListDialog(Context context, int gameId, String key){
        super(context);
        this.gameId = gameId;
        this.key = key;
        LogUtils.d("GiftDialog init");
        setPresenter(new GiftPresenter(this));
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_gift_list", mContext), null);
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        recyclerView = view.findViewById(ResourcesUtils.getID("tr_recycler", mContext));
        // Same file name as in GiftInfoDialog, so a code cached by either dialog is found by both.
        store = new PreferenceStore("gift_config");
        initList();
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        initTitle();
        // The rows appear when the presenter calls onGiftList; until then the adapter holds the
        // empty initial list.
        presenter.getGiftList(gameId, key);
    }

    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 1 is portrait: 85% of the screen width by 50% of its height. Landscape takes 80% by 85%.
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
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void initList(){
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        adapter = new GiftAdapter(mContext, gifts);
        adapter.setListener(new GiftAdapter.OnClickListener() {
            @Override
            public void onClick(String id) {
                // Same lookup as in GiftInfoDialog. Entries are split at the first underscore, and
                // a match on the row's id gives the cached code. An empty or missing code sends a
                // request to the presenter instead.
                Map<String, ?> map = store.getAll();
                if(map.containsKey(key)){
                    String code = "";
                    for(Map.Entry<String, ?> entry  :  map.entrySet()){
                        String key1 = entry.getKey();
                        if(key1.equals(key)){
                            Set<String> set = (Set<String>) entry.getValue();
                            for(String s : set){
                                String[] str = s.split("_", 2);
                                if(id.equals(str[0])){
                                    code = str[1];
                                }
                            }
                        }
                    }
                    if(TextUtils.isEmpty(code)){
                        presenter.getGiftCode(gameId, key, id);
                    }else{
                        LogUtils.d("读取到数据 -->" + code);
                        copyCode(code);
                    }
                }else{
                    presenter.getGiftCode(gameId, key, id);
                }

            }
        });
        adapter.setItemClickListener(new GiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GiftData data) {
                // The detail dialog is shown before this one is dismissed. Its back button builds
                // a new GiftListDialog rather than returning to this instance.
                new GiftInfoDialog(mContext, gameId, key, data).show();
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(GiftContract.Present presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGiftList(ArrayList<GiftData> gifts) {
        // The field and the adapter now refer to the presenter's list, so the status edits in
        // onGiftCode apply to what the adapter shows.
        this.gifts = gifts;
        adapter.setGiftList(gifts);
    }

    @Override
    public void onGiftCode(String id, String code, String msg) {
        // Records id_code under key, creating the set if the key has none, so later clicks copy
        // the code without a request.
        Set<String> set = store.getStringSet(key, null);
        if(null != set){
            set.add(id + "_" + code);
            store.putStringSet(key, set);
        }else{
            Set<String> set1 = new HashSet<>();
            set1.add(id + "_" + code);
            store.putStringSet(key, set1);
        }

        // Every gift with the returned id is marked "1" locally, and then the whole list is passed
        // to the adapter to redraw its rows.
        for (int i = 0; i < gifts.size(); i++){
            if(id.equals(gifts.get(i).getId())){
                gifts.get(i).setRe_status("1");
                gifts.set(i, gifts.get(i));
            }
        }
        adapter.setGiftList(gifts);
        LogUtils.d("code :" + code + ",msg:" + msg);
        copyCode(code);
    }

    @Override
    public void onFail(String msg) {
        // Failures are only toasted; the list and the cache stay unchanged.
        ToastUtils.showShort(msg);
    }

    /**
     * Copies the code to the clipboard with the label "code" and shows it in a GiftCodeDialog.
     */
    private void copyCode(String code){
        ClipboardManager mClipboardManager = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("code", code);
        mClipboardManager.setPrimaryClip(mClipData);
        new GiftCodeDialog(mContext, code).show();
    }
}
