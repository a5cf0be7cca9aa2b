/*
 * Binds a feedback chat thread, a list of ContentItem, into rows that show the time, the sender
 * name and the message text. Messages of type 1 are the user's own and any other type is a reply
 * from customer service; the type picks both the name shown and the bubble style. The user's name
 * comes from the constructor and is URL-decoded each time a user row is bound.
 */
package com.talriria.sdk.oversea.core.floatwindow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talriria.sdk.oversea.core.common.entity.ContentItem;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 在线反馈的聊天信息
 */
public final class QuestionAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    public ArrayList<ContentItem> questions = new ArrayList<>();//所有的聊天
    /**
     * May be URL-encoded. When it is null or empty, the fixed "用户:" label is shown instead.
     */
    public String userName;//用户名

    public QuestionAdapter(Activity activity, String userName, ArrayList<ContentItem> questions) {
        this.activity = activity;
        this.questions = questions;
        this.userName = userName;
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list gives 0 rows.
        return questions.size() == 0 ? 0 : questions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Holder holder1 = (Holder) holder;
        //显示时间
        holder1.time.setText(questions.get(i).getAdd_time());
        holder1.reply.setText(questions.get(i).getContent());
        if (questions.get(i).getType() == 1) {
            //用户自己的消息
            if (TextUtils.isEmpty(userName)) {
                holder1.name.setText("用户:");
            } else {
                String decodedName;
                try {
                    // For example "Ann%20Lee" becomes "Ann Lee" and the row shows "Ann Lee :". If
                    // decoding fails, the name is empty and the row shows " :".
                    decodedName = URLDecoder.decode(userName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    decodedName = "";
                }
                holder1.name.setText(new StringBuilder().append(decodedName).append(" :").toString());
            }
            // User messages get white text on the blue chat background and replies get black text
            // on the white one. Both branches set both, so recycled rows do not mix styles.
            holder1.reply.setTextColor(Color.WHITE);
            holder1.reply.setBackgroundResource(ResourcesUtils.getDrawableID("tling_sdk_chat_blue_bg", activity));
        } else {
            //回复
            holder1.name.setText(ResourcesUtils.getStringID("tling_sdk_customer_service", activity));
            holder1.reply.setTextColor(Color.BLACK);
            holder1.reply.setBackgroundResource(ResourcesUtils.getDrawableID("tling_sdk_chat_white_bg", activity));
        }
    }

    /**
     * 自定义ViewHolder
     */
    public final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;//名字
        public final TextView reply;//回复
        public final TextView time;//时间

        public Holder(View view) {
            super(view);
            // View ids are resolved by resource name through ResourcesUtils against the Activity.
            name = (TextView) view.findViewById(ResourcesUtils.getID("name", activity));
            reply = (TextView) view.findViewById(ResourcesUtils.getID("reply", activity));
            time = (TextView) view.findViewById(ResourcesUtils.getID("time", activity));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_content_item", activity), null);
        Holder holder = new Holder(view);
        return holder;
    }

}
