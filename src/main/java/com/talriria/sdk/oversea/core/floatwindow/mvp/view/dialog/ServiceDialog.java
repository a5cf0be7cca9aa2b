/*
 * Shows the user's customer-service tickets in a dialog and lets them open a new one when none is
 * still in progress. The presenter is built in the constructor and asked for the list in
 * setUiBeforeShow. It answers through onServiceList, which switches between an empty view and the
 * RecyclerView and recomputes canCreateOrder. A comment or reply made through the adapter, or a
 * ticket submitted from QuestionUploadDialog, calls getList again, so the list and the creation
 * rule refresh after each change.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.QuestionData;
import com.talriria.sdk.oversea.core.common.entity.ServiceData;
import com.talriria.sdk.oversea.core.floatwindow.adapter.ServiceAdapter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ServiceContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ServicePresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.SizeUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.util.ArrayList;

public final class ServiceDialog extends BaseDialog<ServiceDialog> implements ServiceContract.View {

    public RecyclerView recyclerView;
    public ServiceContract.Presenter presenter;
    public ServiceAdapter adapter;
    public BaseTitleView titleView;
    public ImageView writeButton;
    public LinearLayout emptyLayout;
    public LinearLayout listLayout;
    /**
     * Replaced wholesale by each non-empty onServiceList result, and the adapter is pointed at
     * that same list object.
     */
    public ArrayList<ServiceData> serviceList = new ArrayList<>();
    /**
     * Stays true until a list with an open ticket arrives, so the write button works before the
     * first load.
     */
    public boolean canCreateOrder = true;

    public ServiceDialog(Context context) {
        super(context);
        // Uses mActivity, which the base constructor must already have set.
        setPresenter(new ServicePresenter(mActivity,this));
    }

    @Override
    public final View onCreateView() {
        View root = LayoutInflater.from(mContext)
                .inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_service_list", mContext), null);
        recyclerView = root.findViewById(ResourcesUtils.getID("tr_recycler", mContext));
        emptyLayout = root.findViewById(ResourcesUtils.getID("empty_layout", mContext));
        listLayout = root.findViewById(ResourcesUtils.getID("list_layout", mContext));
        writeButton = root.findViewById(ResourcesUtils.getID("write", mContext));
        titleView = root.findViewById(ResourcesUtils.getID("tr_title", mContext));
        adapter = new ServiceAdapter(mActivity, serviceList);
        // After a comment or reply inside an item, the whole list is fetched again rather than
        // patched in place.
        adapter.listener = new ServiceAdapter.ServiceItemListener() {
            @Override
            public void onCommentSuccess() {
                presenter.getList();
            }

            @Override
            public void onReplySuccess() {
                presenter.getList();

            }
        };
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public final void setUiBeforeShow() {
        titleView.setLeftShow(true);
        titleView.setLeftButtonListener(v -> dismiss());
        // The list request fires each time the dialog is prepared for showing; the write button's
        // listener is attached here rather than in onCreateView.
        presenter.getList();
        writeButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == writeButton.getId()) {

            // canCreateOrder comes from the last list received; when it is false, a long toast
            // explains why and no upload dialog opens.
            if(canCreateOrder) {
                QuestionUploadDialog questionUpload = new QuestionUploadDialog(mActivity);
                // A successful submission only triggers a reload; the order id is not used.
                questionUpload.submitListener = new QuestionUploadDialog.OnSubmitListener() {
                    @Override
                    public void onSubmitSuccess(String order_id) {
                        presenter.getList();
                    }
                };

                questionUpload.show();
            }else {
                ToastUtils.showLong(ResourcesUtils.getString("tling_sdk_forbid_create_order", mContext));
            }
        }
    }

    @Override
    public final void show() {
        super.show();
        // Portrait takes 80 percent of the screen width and half its height; landscape uses a
        // fixed 480 by 260 dp box, converted to pixels by SizeUtils, whatever the screen size.
        int currentOrientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        int width, height;
        if ((Configuration.ORIENTATION_PORTRAIT == currentOrientation)) {
            width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            width = SizeUtils.dp2px(480f);
            height = SizeUtils.dp2px(260f);
        }

        dialogParams.width = width;
        dialogParams.height = height;

        getWindow().setAttributes(dialogParams);
    }


    @Override
    public final void onServiceList(ArrayList<ServiceData> list) {
        serviceList = list;
        // An empty list only swaps the visible layout; the adapter keeps its old data and
        // canCreateOrder keeps its previous value.
        if(list.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }else{

            // A ticket counts as open unless its status is 2 or 3, and one open ticket is enough
            // to block a new one. Example: statuses 2, 1, 3 give openCount 1 and canCreateOrder
            // false; statuses 2, 3 give 0 and true.
            int openCount = 0;
            for (ServiceData serviceData:serviceList
                 ) {
                if(serviceData.getStatus() !=2 && serviceData.getStatus() !=3){
                    openCount=openCount+1;
                }

            }

            if(openCount >= 1) {
                canCreateOrder = false;
            }else{
                canCreateOrder = true;
            }

            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            // The adapter receives the new list reference, then notifyDataSetChanged redraws every
            // row.
            adapter.services = serviceList;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onContent(QuestionData question) {

    }

    @Override
    public final void setPresenter(ServiceContract.Presenter presenter) {
        this.presenter =  presenter;
    }

    @Override
    public final void onSubmitSuccess(String order_id) {

    }

    @Override
    public final void onCommentSuccess() {

    }

    @Override
    public final void onReplySuccess() {

    }

    @Override
    public final void onReplyFail(String msg) {

    }

    @Override
    public final void onFail(String msg) {
        // Presenter failures are shown as a long toast of the given text.
        ToastUtils.showLong(msg);
    }

    @Override
    public final void onFinish() {

    }
}
