/*
 * Lists the user's emails in a vertical RecyclerView backed by EmailAdapter. Showing the dialog
 * displays a progress bar and asks an EmailPresenter, created in onCreate, for the list.
 * onEmailList hands the returned list to the adapter and refreshes it, while onFail hides the
 * spinner and toasts the message. The list is fetched again whenever the adapter reports that an
 * opened email dialog has closed. Dismissing the dialog calls the optional DismissListener, which
 * ComeBackDialog uses to refresh its unread marker.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.EmailContent;
import com.talriria.sdk.oversea.core.common.entity.EmailData;
import com.talriria.sdk.oversea.core.floatwindow.adapter.EmailAdapter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.EmailContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.EmailPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Implements the EmailContract view. Only the list callbacks act, because content loading and
 * deletion happen in EmailContentDialog.
 */
public final class EmailListDialog extends BaseDialog<EmailListDialog> implements EmailContract.View {
    /**
     * Optional. It is called on every dismiss, before the window closes.
     */
    public DismissListener dismissListener;
    public ProgressBar progressBar;

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext)
            .inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_email_list", mContext), null);
        this.recyclerView = view.findViewById(ResourcesUtils.getID("tr_recycler", mContext));
        LinearLayout backLayout = view.findViewById(ResourcesUtils.getID("list_layout", mContext));
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        progressBar = view.findViewById(ResourcesUtils.getID("progress", mContext));
        // The adapter starts with the empty emailList, and onEmailList later swaps in the
        // presenter's list.
        adapter = new EmailAdapter(mActivity, emailList);
        // Refresh the list once an opened email dialog closes.
        adapter.emailItemListener = new EmailAdapter.EmailItemListener() {
            @Override
            public void onContentDialogDismiss() {
                presenter.getEmailList();
            }
        };

        // A vertical LinearLayoutManager stacks the emails one per row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    public EmailListDialog(Context context) {
        super(context);
    }

    public RecyclerView recyclerView;
    /**
     * Starts empty and is reassigned by reference to the presenter's list in onEmailList, so it
     * and adapter.emailDataList point at the same object.
     */
    public ArrayList<EmailData> emailList = new ArrayList<>();
    public EmailAdapter adapter;
    public BaseTitleView titleView;
    public EmailContract.Presenter presenter;


    @Override
    public void setPresenter(EmailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, and the fetch in setUiBeforeShow and the adapter's
        // refresh callback both use it.
        setPresenter(new EmailPresenter(this));
    }

    @Override
    public void setUiBeforeShow() {
        titleView.setLeftShow(true);
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailListDialog.this.dismiss();
            }
        });
        // get email list.
        progressBar.setVisibility(View.VISIBLE);
        // The spinner stays visible until either onEmailList or onFail hides it.
        presenter.getEmailList();
    }

    @Override
    public void onEmailList(final ArrayList<EmailData> emails) {
        progressBar.setVisibility(View.GONE);
        emailList = emails;
        // The adapter's list is replaced rather than appended to, so notifyDataSetChanged rebinds
        // every row with the fresh data.
        adapter.emailDataList = emails;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String msg) {
        progressBar.setVisibility(View.GONE);
        // The presenter's failure message is shown as a long toast, and the previous list stays on
        // screen.
        ToastUtils.showLong(msg);
    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onContent(EmailContent content) {

    }

    @Override
    public void dismiss() {
        // Fires before super.dismiss(), for both the back button and any other dismissal.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void show() {
        super.show();
        // Uses the same sizing as EmailContentDialog: 80% of the screen width, with height at 50%
        // in portrait or 85% in landscape.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        int height = 0;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            attributes.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
            attributes.height = height;
        } else {
            attributes.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.85f);
            attributes.height = height;
        }
        getWindow().setAttributes(attributes);

    }

    /**
     * Nothing registers this dialog as a click listener, so this callback does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
