/*
 * Shows the two binding choices, email and phone, each labelled as bound or unbound, and opens the
 * matching email screen when the email row is tapped. The bound values come from the arguments
 * bundle under the bind_email and bind_phone keys. initView copies them into fields that onClick
 * reads later. onCreateView finds the views, registers this fragment as their click listener and
 * then calls initView, so the labels and fields are filled before any click.
 */
package app.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

public class BindTypeFragment extends BaseFragment {

    public RelativeLayout emailLayout, phoneLayout;
    public TextView emailText, phoneText;
    /**
     * An empty string when the argument is missing; onClick treats that as not bound.
     */
    public String emailAddress, phoneNumber;
    /**
     * Rebuilt on every email tap, so each opened fragment gets its own arguments.
     */
    public Bundle bundle;

    public static String bindEmailKey = "bind_email";
    public static String bindPhoneKey = "bind_phone";

    public static BindTypeFragment newInstance(Bundle bundle) {
        BindTypeFragment bindTypeFragment = new BindTypeFragment();
        if (bundle != null) {
            bindTypeFragment.setArguments(bundle);
        }

        return bindTypeFragment;
    }

    /**
     * Needs arguments to be set, since the bundle is used without a null check. Each label is the
     * base string followed by the bound or unbound text in parentheses.
     */
    public final void initView() {
        Bundle bundle = getArguments();
        emailAddress = bundle.getString(bindEmailKey, "");
        phoneNumber = bundle.getString(bindPhoneKey, "");

        if (!TextUtils.isEmpty(emailAddress)) {
            emailText.setText(ResourcesUtils.getString("shyx_safe_email", getActivity()) + "("
                    + ResourcesUtils.getString("shyx_bind", getActivity()) + ")");
        } else
            emailText.setText(ResourcesUtils.getString("shyx_safe_email", getActivity()) + "("
                    + ResourcesUtils.getString("shyx_unbind", getActivity()) + ")");
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneText.setText(ResourcesUtils.getString("shyx_phone_number", getActivity()) + "("
                    + ResourcesUtils.getString("shyx_bind", getActivity()) + ")");
        } else
            phoneText.setText(ResourcesUtils.getString("shyx_phone_number", getActivity()) + "("
                    + ResourcesUtils.getString("shyx_unbind", getActivity()) + ")");
        phoneText.setText(ResourcesUtils.getString("shyx_phone_number", getActivity()) + "("
                + ResourcesUtils.getString("shyx_unbind", getActivity()) + ")");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == emailLayout.getId()) {
            bundle = new Bundle();
            // A bound address opens UnbindFragment to show it. Otherwise BindEmailFragment opens
            // in bind mode, with its bind key set to false and its email key holding the empty
            // address, so its input starts blank.
            if (!TextUtils.isEmpty(emailAddress)) {
                bundle.putString(UnbindFragment.dateKey, emailAddress);
                addFragmentWithoutAnimation(UnbindFragment.newInstance(bundle));
            } else {
                bundle.putString(BindEmailFragment.emailKey, emailAddress);
                bundle.putBoolean(BindEmailFragment.bindKey, false);
                addFragmentWithoutAnimation(BindEmailFragment.newInstance(bundle));
            }
        } else if (v.getId() == phoneLayout.getId()) {

        }
    }


    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_bind_choose_type", getActivity()), null);
        emailLayout = contentView.findViewById(ResourcesUtils.getID("tr_bind_type_email_btn", getActivity()));
        phoneLayout = contentView.findViewById(ResourcesUtils.getID("tr_bind_type_phone_btn", getActivity()));

        emailText = contentView.findViewById(ResourcesUtils.getID("tr_bind_type_email_text", getActivity()));
        phoneText = contentView.findViewById(ResourcesUtils.getID("tr_bind_type_phone_text", getActivity()));

        emailLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        // Called after the text views are found because it writes their labels.
        initView();

        return contentView;
    }
}
