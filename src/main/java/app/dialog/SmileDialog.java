/*
 * Shows one text message in a small dialog and updates that text on the main thread. setMessage
 * stores the text and sends a what-1 message to a main-looper handler, which copies it into
 * messageText once onCreateView has found that view.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

public class SmileDialog extends BaseDialog<SmileDialog> {


    public TextView messageText;
    public Context context;
    public String message;

    public SmileDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SmileDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_dialog_smile", context), null);
        messageText = (TextView) view.findViewById(ResourcesUtils.getID("rs_tip", context));
        return view;
    }

    @Override
    public void setUiBeforeShow() {

    }

    /**
     * Can be called from any thread, because the view is updated on the main looper. Text set
     * before the view exists is stored but not shown until a later call, since setUiBeforeShow
     * does not apply it.
     */
    public void setMessage(String msg){
        this.message = msg;
        handler.sendEmptyMessage(1);
    }

    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                // Skips the update while the view has not been created yet.
                if (messageText != null){
                    messageText.setText(message);
                }
            }
        }
    };

}
