package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 兑换码信息窗口
 */
public class GiftCodeDialog extends BaseDialog<GiftCodeDialog> {

    public TextView codeText;
    public TextView cancelButton;
    public String code;

    /**
     * The code is shown as given; a null code prints as "null" after the label.
     */
    public GiftCodeDialog(Context context, String code) {
        super(context);
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // The only listener set is the cancel button, so any click closes the dialog.
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_message", mContext), null);
        codeText = (TextView) view.findViewById(ResourcesUtils.getID("code", mContext));
        cancelButton = (TextView) view.findViewById(ResourcesUtils.getID("cancel", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Shown as label, colon, code, e.g. "<label>:ABC123".
        codeText.setText(ResourcesUtils.getString("shyx_gift_code", mContext) + ":" + code);
        cancelButton.setOnClickListener(this);
    }
}
