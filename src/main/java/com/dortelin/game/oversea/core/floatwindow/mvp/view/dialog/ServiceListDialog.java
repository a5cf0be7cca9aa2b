/*
 * Shows a dialog listing the user's service orders and lets the user open a new question only when
 * no order is still open. setUiBeforeShow asks the presenter for the list. The presenter answers
 * through onServiceList, which switches between the empty and list layouts and recomputes
 * canCreateOrder. The write button's onClick reads that flag. The views used by these callbacks
 * are assigned in onCreateView, so it has to have run before them. Both the adapter's result
 * listener and the upload dialog's update listener reload the whole list through the presenter.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.ServicePresenter;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.QuestionData;
import com.dortelin.game.oversea.core.common.entity.ServiceData;
import com.dortelin.game.oversea.core.floatwindow.adapter.ServiceAdapter;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ServiceContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.SizeUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;

import java.util.ArrayList;

public class ServiceListDialog extends BaseDialog<ServiceListDialog> implements ServiceContract.View {

    /**
     * Set by the constructor through setPresenter; every reload of the list goes through its
     * getList.
     */
    public ServiceContract.Presenter presenter;

    public RecyclerView recyclerView;

    public ServiceAdapter adapter;

    /**
     * The adapter is first built on this initially empty list; onServiceList later replaces the
     * reference with the list the presenter delivers.
     */
    public ArrayList<ServiceData> services = new ArrayList<>();

    public LinearLayout emptyLayout;

    public LinearLayout listLayout;

    public ImageView writeButton;

    public BaseTitleView titleView;

    public boolean hasPending = false;

    /**
     * Recomputed on every list load; an empty list allows creating a new order, starting from
     * true.
     */
    public boolean canCreateOrder = true;

    public ServiceListDialog(Context context) {
        super(context);
        setPresenter(new ServicePresenter(mActivity, this));
    }

    @Override
    public void onClick(View view) {
        // Only the write button is handled here, matched by view id, so writeButton must already
        // be assigned by onCreateView.
        if (view.getId() == writeButton.getId()) {
            // The flag reflects the last loaded list; after an upload the update listener reloads
            // the list, which refreshes the flag.
            if (canCreateOrder) {
                QuestionUploadDialog dialog = new QuestionUploadDialog(mActivity);
                dialog.setUpdateListener(new QuestionUploadDialog.UpdateListener() {
                    @Override
                    public void onUpdate() {
                        presenter.getList();
                    }
                });
                dialog.show();
            } else {
                // When creation is blocked, only the localized forbid message is shown and no
                // dialog opens.
                ToastUtils.showLong(ResourcesUtils.getString("shyx_forbid_create_order", mContext));
            }
        }
    }

    @Override
    public View onCreateView() {
        // Layout and view ids are looked up by name at runtime through ResourcesUtils, so each of
        // these names must exist in the app's resources.
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_service_list",mContext), null);
        recyclerView = view.findViewById(ResourcesUtils.getID("tr_recycler",mContext));
        emptyLayout = view.findViewById(ResourcesUtils.getID("empty_layout",mContext));
        listLayout = view.findViewById(ResourcesUtils.getID("list_layout",mContext));
        writeButton = view.findViewById(ResourcesUtils.getID("write",mContext));
        titleView = view.findViewById(ResourcesUtils.getID("tr_title",mContext));
        adapter = new ServiceAdapter(mActivity, services);
        // Any result reported by an item reloads the whole list, which also recomputes
        // canCreateOrder.
        adapter.setListener(new ServiceAdapter.OnResultListener() {
            @Override
            public void onResult() {
                presenter.getList();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showLong(message);
    }

    @Override
    public void onServiceList(ArrayList<ServiceData> list) {
        services = list;
        // An empty list shows only the empty layout and allows a new order.
        if (services.size() == 0) {
            canCreateOrder = true;
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            // New orders are blocked while any order has a status other than 2 or 3
            int count = 0;
            // Example: statuses 2, 1, 3 give a count of 1, so creating is blocked; statuses 2 and
            // 3 only give 0, so it is allowed.
            for (ServiceData data: services) {
                if (data.getStatus() == 2 || data.getStatus() == 3) {
                    continue;
                }
                count = count + 1;
            }
            if (count >= 1) {
                canCreateOrder = false;
            } else {
                canCreateOrder = true;
            }
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            adapter.setData(services);
        }
    }

    /**
     * The remaining contract callbacks are not needed by this list view and do nothing here.
     */
    @Override
    public void onContent(QuestionData data) {

    }

    @Override
    public void onCommentSuccess() {

    }

    @Override
    public void onSubmitSuccess(String content) {

    }

    @Override
    public void onReplySuccess() {

    }

    @Override
    public void onReplyFail(String error) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void setUiBeforeShow() {
        // The left title button only closes the dialog.
        titleView.setLeftShow(true);
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Until onServiceList runs, canCreateOrder keeps its initial value of true.
        presenter.getList();
        writeButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Sizes are set on the shown window's attributes. In portrait, a 1080 by 2340 px screen
        // gives 918 by 1170 (85% of the width, 50% of the height). Landscape uses a fixed 480 by
        // 260 dp.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
            params.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            params.width = SizeUtils.dp2px(480f);
            params.height = SizeUtils.dp2px(260f);
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void setPresenter(ServiceContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
