/*
 * Lists GiftData packs in a RecyclerView, each row showing the pack name, its content text and one
 * action button. The button's label and background depend on the gift's receive status. A tap on
 * the button hands the gift id to an OnClickListener, while a tap anywhere on the row hands the
 * whole GiftData to an OnItemClickListener. Both listeners are optional and are only called when
 * set; the adapter itself does no receiving or copying. The host replaces the data through
 * setGiftList, which redraws all rows.
 */
package com.dortelin.game.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelin.game.oversea.core.common.entity.GiftData;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public class GiftAdapter extends RecyclerView.Adapter<com.dortelin.game.oversea.core.floatwindow.adapter.GiftAdapter.GiftViewHolder> {

    public Context context;
    /**
     * Held by reference, not copied, and must not be null since getItemCount reads its size
     * directly.
     */
    public ArrayList<GiftData> giftList = new ArrayList<>();
    /**
     * Receives button taps; kept separate from itemClickListener so the button and the rest of the
     * row can act differently.
     */
    public OnClickListener onClickListener;
    public OnItemClickListener itemClickListener;

    public GiftAdapter(Context context, ArrayList<GiftData> giftList) {
        this.context = context;
        this.giftList = giftList;
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public interface OnClickListener {
        /**
         * Gets the id of the gift whose button was tapped, whether the button shows receive or
         * copy; telling the two cases apart is left to the listener.
         */
        void onClick(String give_id);
    }

    public interface OnItemClickListener {
        void onItemClick(GiftData data);
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public TextView giftTitle;
        public TextView copyButton;
        public TextView giftInfo;
        public LinearLayout itemLayout;

        public GiftViewHolder(View convertView) {
            super(convertView);

            // All four view ids are resolved by name through the adapter's context, so the item
            // layout must define views with these names.
            giftTitle = convertView.findViewById(ResourcesUtils.getID("gift_title", context));
            copyButton = convertView.findViewById(ResourcesUtils.getID("copy", context));
            giftInfo = convertView.findViewById(ResourcesUtils.getID("gift_info", context));
            itemLayout = convertView.findViewById(ResourcesUtils.getID("item_layout", context));
        }

    }

    public void setGiftList(ArrayList<GiftData> giftList) {
        this.giftList = giftList;
        notifyDataSetChanged();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_gift_item", context), null);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        // "0": not yet received, so the button offers to receive; otherwise it offers to copy
        if (giftList.get(position).getRe_status().equals("0")) {
            // The button text and background both change together, so a recycled row never keeps
            // the look of its previous gift.
            holder.copyButton.setText(ResourcesUtils.getString("shyx_receive", context));
            holder.copyButton.setBackgroundResource(ResourcesUtils.getDrawableID("shyx_small_blue_bg", context));
        } else {
            holder.copyButton.setText(ResourcesUtils.getString("shyx_copy", context));
            holder.copyButton.setBackgroundResource(ResourcesUtils.getDrawableID("shyx_small_gray_bg", context));
        }
        // Name and content text are set as given, without decoding.
        holder.giftTitle.setText(giftList.get(position).getPack_name());
        holder.giftInfo.setText(giftList.get(position).getPack_contact());

        // setOnClickListener replaces the listener from any earlier binding of this recycled
        // holder, so only the current binding's gift is reported.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The field is read at click time, so a listener set after the row was bound
                    // still takes effect.
                    onClickListener.onClick(giftList.get(position).getId());
                }
            }
        });

        // A row tap reports the full GiftData, not just its id, so the listener can read every
        // field of the pack.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(giftList.get(position));
                }
            }
        });
    }

}
