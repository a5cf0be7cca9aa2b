/*
 * Shows a bound value passed in under the date key and offers two actions. Confirm leaves with
 * popBack2(2). Unbind opens a dialog titled with the logged-in account. Accepting that dialog
 * opens BindEmailFragment in unbind mode with the same value pre-filled, so the code-verified
 * unbind happens there. initDate must run after dateView is found, and onCreateView keeps that
 * order.
 */
package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.account2.AccountManager;

import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.floatwindow.dialog.UnbindDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

public class UnbindFragment extends BaseFragment {
    public Button confirmButton, unbindButton;
    public TextView dateView;

    /**
     * The value shown on screen and passed on to the dialog and to BindEmailFragment.
     * BindTypeFragment and BindEmailFragment both put an email address here.
     */
    public String date;

    public static String dateKey = "date";

    public static UnbindFragment newInstance(Bundle bundle) {
        UnbindFragment unbindEmailFragment = new UnbindFragment();
        if (bundle != null) {
            unbindEmailFragment.setArguments(bundle);
        }

        return unbindEmailFragment;
    }

    /**
     * Needs arguments to be set. A missing key shows an empty string.
     */
    public final void initDate() {
        date = getArguments().getString(dateKey, "");
        dateView.setText(date);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirmButton.getId()) {
            popBack2(2);
        } else {
            String account = AccountManager.getInstance().getLoginData().getAccount();
            UnbindDialog unbindDialog = new UnbindDialog(getActivity(), ResourcesUtils.getStyleID("shyx_unbind_dialog_theme", getActivity()));
            unbindDialog.setTitle(account);
            unbindDialog.setMessage(date);
            unbindDialog.setListener(new UnbindDialog.OnClickLinstener() {
                @Override
                public void onClick() {
                    Bundle bundle = new Bundle();
                    bundle.putString(BindEmailFragment.emailKey, date);
                    // True selects unbind mode in BindEmailFragment, so its send button and its
                    // code request switch to their unbind forms.
                    bundle.putBoolean(BindEmailFragment.bindKey, true);
                    addFragmentWithoutAnimation(BindEmailFragment.newInstance(bundle));
                }
            });
            unbindDialog.show();
        }
    }


    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_unbind", getActivity()), null);
        dateView = contentView.findViewById(ResourcesUtils.getID("tr_date", getActivity()));
        confirmButton = contentView.findViewById(ResourcesUtils.getID("tr_confirm_btn", getActivity()));
        unbindButton = contentView.findViewById(ResourcesUtils.getID("tr_unbind_btn", getActivity()));
        confirmButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        initDate();

        return contentView;
    }
}
