/*
 * Lists GiftData packs in a RecyclerView, each with a claim-or-copy button and an item tap that
 * opens a detail dialog. A button tap first looks in the SharedPreferences of the owning
 * GiftDialog for a code already saved for the pack's id and shows it. Only when no code is found
 * does it ask that dialog's presenter to fetch one. Both click paths reach the GiftDialog through
 * the listener and infoListener fields, which are cast to GiftCodeDialogCallback and
 * GiftInfoDialogCallback, so those fields must hold those types. When a field is null, its tap
 * does nothing.
 */
package com.talriria.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talriria.sdk.oversea.core.common.entity.GiftData;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.GiftCodeDialogCallback;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.GiftDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.GiftInfoDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.GiftInfoDialogCallback;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class GiftAdapter extends RecyclerView.Adapter {

    /**
     * Used for layout inflation and resource lookups in this adapter; the dialogs opened from it
     * take their context from the GiftDialog instead.
     */
    public final Context context;
    public ArrayList<GiftData> gifts = new ArrayList<>();//所有的礼物
    /**
     * Must be a GiftCodeDialogCallback when set, because the button's click handler casts it to
     * reach its giftDialog.
     */
    public GiftCodeListener listener;//监听器
    /**
     * Must be a GiftInfoDialogCallback when set, because the item tap casts it the same way.
     */
    public GiftInfoListener infoListener;

    public GiftAdapter(Context context, ArrayList<GiftData> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    /**
     * 设置监听器
     */
    public interface GiftCodeListener {

    }

    public interface GiftInfoListener {

    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        Holder holder1 = (Holder) holder;
        // A re_status of "0" means not yet claimed and shows the receive label on a blue
        // background. Any other value shows the copy label on gray. A null re_status throws here.
        if (gifts.get(i).getRe_status().equals("0")) {
            //未领取
            holder1.copyButton.setText(ResourcesUtils.getString("tling_sdk_receive", context));
            holder1.copyButton.setBackgroundResource(ResourcesUtils.getDrawableID("tling_sdk_small_blue_bg", context));
        } else {
            //已领取
            holder1.copyButton.setText(ResourcesUtils.getString("tling_sdk_copy", context));
            holder1.copyButton.setBackgroundResource(ResourcesUtils.getDrawableID("tling_sdk_small_gray_bg", context));
        }
        holder1.title.setText(gifts.get(i).getPack_name());
        holder1.info.setText(gifts.get(i).getPack_contact());
        holder1.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    String id = gifts.get(i).getId();
                    GiftCodeDialogCallback callback = (GiftCodeDialogCallback) listener;
                    //先从本地缓存中查找已领取的礼包码，每项格式为 id_礼包码
                    Map<String, ?> all = callback.giftDialog.spHelper.preferences.getAll();
                    if (all.containsKey(callback.giftDialog.cacheKey)) {
                        String code = "";
                        // Only the entry whose key equals cacheKey is scanned. For id "12" and the
                        // set {"12_AB_CD", "7_XY"}, the split gives ["12", "AB_CD"], so code
                        // becomes "AB_CD".
                        for (Map.Entry entry : all.entrySet()) {
                            if (((String) entry.getKey()).equals(callback.giftDialog.cacheKey)) {
                                for (String item : (Set<String>) entry.getValue()) {
                                    // Split at the first "_" only, so a code containing "_" stays
                                    // whole; an entry with no "_" throws on parts[1]; the last
                                    // matching entry wins.
                                    String[] parts = item.split("_", 2);
                                    if (id.equals(parts[0])) {
                                        code = parts[1];
                                    }
                                }
                            }
                        }
                        // An empty code falls through to the server request instead of showing a
                        // blank code. This happens when no entry matches the id or when the
                        // matching entry is like "12_".
                        if (!TextUtils.isEmpty(code)) {
                            LogUtils.d("读取到数据 -->" + code);
                            callback.giftDialog.showCodeDialog(code);
                            return;
                        }
                    }
                    //本地没有则向服务器获取
                    GiftDialog giftDialog = callback.giftDialog;
                    // The presenter gets the gift type, the cache key and the pack id; what it
                    // does with the result happens outside this adapter.
                    giftDialog.presenter.getGiftCode(giftDialog.giftType, giftDialog.cacheKey, id);
                }
            }
        });
        holder1.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != infoListener) {
                    GiftData data = gifts.get(i);
                    GiftInfoDialogCallback callback = (GiftInfoDialogCallback) infoListener;
                    GiftDialog giftDialog = callback.giftDialog;
                    // The detail dialog is built on the GiftDialog's context with the same
                    // giftType and cacheKey. The gift list dialog is then dismissed, so only the
                    // detail remains open.
                    new GiftInfoDialog(giftDialog.mContext, giftDialog.giftType, giftDialog.cacheKey, data).show();
                    callback.giftDialog.dismiss();
                }
            }
        });
    }

    /**
     * 自定义ViewHolder
     */
    public final class Holder extends RecyclerView.ViewHolder {

        public final TextView title;//标题
        public final TextView copyButton;//copy按钮
        public final TextView info;
        public final LinearLayout itemLayout;//每行礼物的布局

        public Holder(View view) {
            super(view);
            // View ids are resolved by resource name through ResourcesUtils against the adapter's
            // context.
            title = (TextView) view.findViewById(ResourcesUtils.getID("gift_title", context));
            copyButton = (TextView) view.findViewById(ResourcesUtils.getID("copy", context));
            info = (TextView) view.findViewById(ResourcesUtils.getID("gift_info", context));
            itemLayout = (LinearLayout) view.findViewById(ResourcesUtils.getID("item_layout", context));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_gift_item", context), null);
        Holder holder = new Holder(view);
        return holder;
    }

}
