/*
 * Shows the email list in a RecyclerView inside a dialog, loaded through an EmailPresenter.
 * onCreate attaches the presenter, onCreateView builds the adapter over the emailList field and
 * gives it a vertical layout manager, and setUiBeforeShow shows the progress bar and requests the
 * list. The presenter replies through onEmailList or onFail, both of which hide the progress bar.
 * The adapter can ask for a reload through its own UpdateListener, and closing the dialog notifies
 * this dialog's UpdateListener.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.EmailContent;
import com.dortelin.game.oversea.core.common.entity.EmailData;
import com.dortelin.game.oversea.core.floatwindow.adapter.EmailAdapter;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.EmailContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import java.util.ArrayList;

import app.presenter.EmailPresenter;

public class EmailListDialog extends BaseDialog<EmailListDialog> implements EmailContract.View {

    public EmailContract.Presenter presenter;
    public RecyclerView recyclerView;
    public BaseTitleView titleView;
    public LinearLayout listLayout;
    public ProgressBar progressBar;
    public EmailAdapter adapter;

    /**
     * Starts empty so the adapter has a list from construction; onEmailList later swaps in the
     * presenter's list and hands the same list to the adapter.
     */
    public ArrayList<EmailData> emailList = new ArrayList<>();

    public UpdateListener updateListener;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public EmailListDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Called before super.dismiss, so the listener runs on every close, including the one from
        // the title bar's left button.
        if (updateListener != null) {
            updateListener.onUpdate();
        }
        super.dismiss();
    }

    /**
     * The list has no click, content or delete handling of its own, so these contract methods are
     * left empty.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onContent(EmailContent content) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new EmailPresenter(mContext, this));
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_email_list", mContext), null);
        recyclerView = inflate.findViewById(ResourcesUtils.getID("tr_recycler", mContext));
        listLayout = inflate.findViewById(ResourcesUtils.getID("list_layout", mContext));
        titleView = inflate.findViewById(ResourcesUtils.getID("tr_title", mContext));
        progressBar = inflate.findViewById(ResourcesUtils.getID("progress", mContext));
        adapter = new EmailAdapter(mActivity, emailList);
        // A reload request from the adapter fetches the whole list again without showing the
        // progress bar; the result arrives in onEmailList.
        adapter.setUpdateListener(new EmailAdapter.UpdateListener() {
            @Override
            public void onUpdate() {
                presenter.getEmailList();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        return inflate;
    }

    @Override
    public void onDeleteSuccess() {
    }

    @Override
    public void onEmailList(ArrayList<EmailData> emailList) {
        progressBar.setVisibility(View.GONE);
        // Both the field and the adapter are pointed at the new list, keeping them in step for
        // later reads.
        this.emailList = emailList;
        adapter.setEmailList(emailList);
    }

    @Override
    public void onFail(String msg) {
        // The bar is hidden on failure too, so it does not stay visible once the presenter has
        // answered; the message is shown as a long toast.
        progressBar.setVisibility(View.GONE);
        ToastUtils.showLong(msg);
    }

    @Override
    public void setUiBeforeShow() {
        titleView.setLeftShow(true);
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The bar is made visible before the request so it covers the wait until onEmailList or
        // onFail is called.
        progressBar.setVisibility(View.VISIBLE);
        presenter.getEmailList();
    }

    @Override
    public void setPresenter(EmailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Same sizing as the email content dialog: portrait (orientation 1) uses 85% of width by
        // 50% of height, otherwise 80% by 85%, so a 1920x1080 landscape screen gives 1536x918.
        if (1 == orientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.85f);
        }
        getWindow().setAttributes(layoutParams);
    }

    public interface UpdateListener {
        void onUpdate();
    }
}
