/*
 * Binds a list of ContentItem chat entries to RecyclerView rows that show a name, the message text
 * and its time. Entries of type 1 are labelled with the URL-decoded user name and drawn in white
 * on a blue bubble. Every other type gets a service-label string resource and black text on a
 * white bubble. Layouts, ids and drawables are looked up by name through ResourcesUtils using the
 * stored activity, and updateData swaps both the name and the list before redrawing every row.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelin.game.oversea.core.common.entity.ContentItem;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {

    public ArrayList<ContentItem> items;
    public Activity activity;
    public String  userName ;

    public ContentAdapter(Activity context, String userName, ArrayList<ContentItem> item) {
        this.activity = context;
        items = item;
        this.userName =userName ;
    }

    public static Activity getActivity(ContentAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the inflater does not apply the row root's layout
        // params from the XML.
        return new ContentViewHolder(LayoutInflater.from(activity).inflate(ResourcesUtils.getLayoutID("shyx_content_item", activity), null));
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int i) {
        holder.timeView.setText(items.get(i).getAdd_time());
        holder.replyView.setText(items.get(i).getContent());
        // Both branches set the name, text colour and background, so a recycled row never keeps
        // the styling of the other message type.
        if (items.get(i).getType() == 1) {//我的输入
            // A null or empty name falls back to a fixed label instead of being decoded.
            if (TextUtils.isEmpty(userName)){
                holder.nameView.setText("用户:");
            }else {
                holder.nameView.setText(decodeText(userName) + " :");

            }
            holder.replyView.setTextColor(Color.WHITE);
            holder.replyView.setBackgroundResource(ResourcesUtils.getDrawableID("shyx_chat_blue_bg", activity));

        } else {//回复
            holder.nameView.setText(ResourcesUtils.getStringID("shyx_customer_service", activity));
            holder.replyView.setTextColor(Color.BLACK);

            holder.replyView.setBackgroundResource(ResourcesUtils.getDrawableID("shyx_chat_white_bg", activity));
        }
    }


    @Override
    public int getItemCount() {
        return items.size() == 0 ? 0 : items.size();
    }

    public void updateData(String userName,ArrayList<ContentItem> list) {
        this.userName = userName;
        // The given list reference replaces the old one rather than being copied, so later changes
        // to it appear only after another notify call.
        items = list;
        notifyDataSetChanged();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView replyView;
        public TextView timeView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourcesUtils.getID("name", getActivity(ContentAdapter.this)));
            replyView = itemView.findViewById(ResourcesUtils.getID("reply", getActivity(ContentAdapter.this)));
            timeView = itemView.findViewById(ResourcesUtils.getID("time", getActivity(ContentAdapter.this)));
        }

    }

    public final String decodeText(String text) {
        String ret = "";
        try {
            // URLDecoder also turns "+" into a space; a malformed "%" escape gives "".
            ret = URLDecoder.decode(text, "utf-8");

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
