/*
 * Renders the titles of a list of NoticeData as selectable tabs and highlights the one at
 * selectedPosition with colors swapped from the rest. A tap does not switch content itself. It
 * goes through the listener, which must be a NoticeDialogCallback, to the owning NoticeDialog.
 * There it marks the dialog loading, shows its loading view and posts a delayed message carrying
 * the tapped position to the dialog's handler. The dialog's isLoading flag is the state shared
 * with that dialog that keeps taps from stacking messages.
 */
package com.talriria.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talriria.sdk.oversea.core.common.entity.NoticeData;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.dialog.NoticeDialog;
import com.talriria.sdk.oversea.core.floatwindow.dialog.NoticeDialogCallback;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 公告的二级子项
 * (选中项的背景色和字体颜色与其他项相反)
 */
public final class NoticeRecyclerAdapter extends RecyclerView.Adapter {

    public final Context context;
    public ArrayList<NoticeData> notices = new ArrayList<>();
    public NoticeItemListener listener;//item的监听器
    /**
     * Index of the highlighted row. It starts at 0, so the first notice is highlighted, and no row
     * is highlighted when it lies outside the list. This adapter never changes it.
     */
    public int selectedPosition = 0;//默认选中

    public NoticeRecyclerAdapter(Context context, ArrayList<NoticeData> notices) {
        this.context = context;
        this.notices = notices;
    }

    /**
     * 设置监听器
     */
    public interface NoticeItemListener {

    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        Holer holer = (Holer) holder;
        String title = notices.get(i).getTitle();
        //解码后显示
        try {
            // Malformed input is caught as well, and then the raw title is shown. For example
            // "100%" throws IllegalArgumentException and stays "100%", while "Notice%20One"
            // becomes "Notice One".
            title = URLDecoder.decode(title, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        holer.title.setText(title);
        // Both branches set both colors, so a recycled row never keeps the highlight of the row it
        // last showed.
        if (selectedPosition == i) {
            holer.title.setBackgroundColor(ResourcesUtils.getColor("tling_sdk_color_blue_bg", context));
            holer.title.setTextColor(ResourcesUtils.getColor("tling_sdk_color_white_bg", context));
        } else {
            holer.title.setBackgroundColor(ResourcesUtils.getColor("tling_sdk_color_white_bg", context));
            holer.title.setTextColor(ResourcesUtils.getColor("tling_sdk_color_blue_bg", context));
        }
        holer.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    NoticeDialogCallback callback = (NoticeDialogCallback) listener;
                    NoticeDialog noticeDialog = callback.noticeDialog;
                    //正在加载时提示等待，否则延迟切换公告
                    if (noticeDialog.isLoading) {
                        // The toast text is looked up with the SDK core's context rather than the
                        // adapter's.
                        ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_wait", TSdkCore.getInstance().context));
                    } else {
                        // Setting isLoading before posting means a second tap during the 500 ms
                        // delay only gets the wait toast, not a second message.
                        noticeDialog.isLoading = true;
                        noticeDialog.loadingView.setVisibility(View.VISIBLE);
                        // The message carries what = 1 and the tapped position, boxed as an
                        // Integer in obj, for the dialog's handler to read.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = i;
                        callback.noticeDialog.handler.sendMessageDelayed(message, 500L);
                    }
                }
            }
        });
    }

    /**
     * 自定义ViewHolder
     */
    public final class Holer extends RecyclerView.ViewHolder {
        public final TextView title;//标题

        public Holer(View view) {
            super(view);
            // The single title view is found by its resource name through ResourcesUtils.
            title = (TextView) view.findViewById(ResourcesUtils.getID("title_item", context));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_notice_recycler_item", context), null);
        Holer holder = new Holer(view);
        return holder;
    }
}
