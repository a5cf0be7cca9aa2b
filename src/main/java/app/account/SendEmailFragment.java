/*
 * A confirmation screen with one button. The layout is inflated into its own rootView field rather
 * than the inherited contentView, and this fragment is registered as the confirm button's click
 * listener.
 */
package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

public class SendEmailFragment extends BaseFragment {
    /**
     * Holds the inflated layout and is what onCreateView returns; contentView is never assigned
     * here.
     */
    public View rootView;
    public Button confirmButton;

    public static SendEmailFragment newInstance(Bundle bundle) {
        SendEmailFragment sendEmailFragment = new SendEmailFragment();
        if (bundle != null) {
            sendEmailFragment.setArguments(bundle);
        }

        return sendEmailFragment;
    }

    @Override
    public void onClick(View v) {
        popBack2(3);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_send_email", getActivity()), null);
        confirmButton = rootView.findViewById(ResourcesUtils.getID("tr_confirm_btn", getActivity()));
        confirmButton.setOnClickListener(this);
        return rootView;
    }
}
