/*
 * A support-ticket detail dialog that shows one ticket's type, title, server, role, status, up to
 * three attached images and its message thread. It also lets the player mark the ticket resolved,
 * send a reply saying it is still unresolved, or delete it. onCreateView binds the views and an
 * adapter over contentItems, and setUiBeforeShow requests the ticket and wires the buttons. The
 * presenter then reports back through the ServiceContract.View callbacks (onContent,
 * onReplySuccess, onFinish, onFail and others). actionType is written by the button handlers and
 * read later in onFinish to pick the follow-up step.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.ContentItem;
import com.talriria.sdk.oversea.core.common.entity.QuestionData;
import com.talriria.sdk.oversea.core.common.entity.ServiceData;
import com.talriria.sdk.oversea.core.floatwindow.adapter.QuestionAdapter;
import com.talriria.sdk.oversea.core.floatwindow.dialog.CommentDialog;
import com.talriria.sdk.oversea.core.floatwindow.dialog.FeedbackDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ServiceContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ServicePresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.SizeUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public final class QuestionDialog extends BaseDialog<QuestionDialog> implements ServiceContract.View {

	/**
	 * Ticket identifier passed to every presenter request this dialog makes, so the whole screen
	 * is tied to one ticket for its lifetime.
	 */
	public final String questionId;

	/**
	 * Every network action goes through this; it is assigned in onCreate or by setPresenter and
	 * must be non-null before setUiBeforeShow runs.
	 */
	public ServiceContract.Presenter presenter;

	public TextView typeText;
	public TextView titleText;
	public TextView serverText;
	public TextView roleText;
	public BaseTitleView titleView;
	public TextView statusText;
	public ImageView picView1;
	public ImageView picView2;
	public ImageView picView3;
	public RelativeLayout picLayout;
	public ProgressBar progressBar;
	public Button yesButton;
	public Button noButton;
	public Button deleteButton;
	public RecyclerView recyclerView;
	public QuestionAdapter adapter;
	/**
	 * Still null when onCreateView builds the adapter; onContent fills it from the server data and
	 * pushes it into the adapter.
	 */
	public String roleName;
	public LinearLayout commentLayout;
	/**
	 * Starts as an empty list for the adapter to bind to; onContent swaps this reference for the
	 * server's list, so the adapter's items must be reassigned along with it.
	 */
	public ArrayList<ContentItem> contentItems = new ArrayList<>();


	/**
	 * 1：表示解决工单
	 * 2：表示删除工单
	 */
	public int actionType;


	/**
	 * The dialog only stores the id here; the fetch happens in setUiBeforeShow.
	 */
	public QuestionDialog(Context context, String questionId) {
		super(context);
		this.questionId = questionId;
	}

	@Override
	public final View onCreateView() {
		// Layout and view ids are looked up by resource name at runtime through ResourcesUtils, so
		// renaming a resource breaks the lookup without a compile error.
		View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_question_content",mContext), null);
		typeText = view.findViewById(ResourcesUtils.getID("q_type",mContext));
		titleText = view.findViewById(ResourcesUtils.getID("q_title",mContext));
		serverText = view.findViewById(ResourcesUtils.getID("area",mContext));
		roleText = view.findViewById(ResourcesUtils.getID("name",mContext));
		titleView = view.findViewById(ResourcesUtils.getID("tr_title",mContext));
		statusText = view.findViewById(ResourcesUtils.getID("q_reply",mContext));
		picView1 = view.findViewById(ResourcesUtils.getID("pic1",mContext));
		picView2 = view.findViewById(ResourcesUtils.getID("pic2",mContext));
		picView3 = view.findViewById(ResourcesUtils.getID("pic3",mContext));
		picLayout = view.findViewById(ResourcesUtils.getID("pic_layout",mContext));
		progressBar = view.findViewById(ResourcesUtils.getID("progress",mContext));
		yesButton = view.findViewById(ResourcesUtils.getID("q_yes",mContext));
		noButton = view.findViewById(ResourcesUtils.getID("q_no",mContext));
		recyclerView = view.findViewById(ResourcesUtils.getID("tr_recycler",mContext));
		commentLayout = view.findViewById(ResourcesUtils.getID("comment_layout",mContext));
		deleteButton = view.findViewById(ResourcesUtils.getID("delete",mContext));
		// roleName is null at this point; the adapter gets the real value later in onContent.
		adapter = new QuestionAdapter(mActivity, roleName, contentItems);
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		manager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
		recyclerView.setNestedScrollingEnabled(false);
		return view;
	}

	@Override
	public final void setUiBeforeShow() {

		// Asynchronous request; its result arrives in onContent, which fills every view bound
		// above.
		presenter.getContent(questionId);
		/**
		 * 返回
		 */
		titleView.setLeftShow(true);
		titleView.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		/**
		 * 留言得到解决
		 */
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the request so that onFinish, called when the request completes,
				// knows to open the satisfaction comment dialog.
				actionType = 1;
				presenter.customerEnd(1, questionId);
			}
		});
		/**
		 * 留言未解决
		 */
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This path leaves actionType unchanged; the reply goes through presenter.served,
				// and its success comes back through onReplySuccess rather than onFinish.
				FeedbackDialog dialog = new FeedbackDialog(mActivity);
				dialog.replyListener = new FeedbackDialog.ReplyListener() {
					@Override
					public void reply(String content) {
						presenter.served(questionId, content);
					}
				};
				dialog.show();
			}
		});
		/**
		 * 删除留言
		 */
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mActivity)
						.setTitle(ResourcesUtils.getString("tling_sdk_cancel_title",mContext))
						.setNegativeButton(ResourcesUtils.getString("tling_sdk_cancel",mContext), new DialogInterface.OnClickListener() {//添加取消
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton(ResourcesUtils.getString("tling_sdk_determine",mContext), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Value 2 makes onFinish show a plain success toast instead of the
								// comment dialog.
								actionType = 2;
								presenter.customerEnd(2, questionId);
							}
						})
						.create()
						.show();
			}
		});
	}

	@Override
	public final void show() {
		// Sizing is applied after super.show(). Portrait uses fractions of the screen, so a
		// 1080x2340 screen gives a window of 864x1170 px. Landscape uses fixed dp values.
		super.show();
		Configuration takeConfig = mActivity.getResources().getConfiguration();
		int screenOrientation = takeConfig.orientation;
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {
			/**
			 * 竖屏模式
			 */
			attributes.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
			attributes.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
		} else {
			// The landscape size is fixed at 480x260 dp regardless of the screen's actual size.
			attributes.width = SizeUtils.dp2px(480);
			attributes.height = SizeUtils.dp2px(260);
		}
		getWindow().setAttributes(attributes);
	}

	@Override
	public final void onClick(View v) {

	}

	@Override
	public final void setPresenter(Object presenter) {
		// The cast throws ClassCastException if anything other than a ServiceContract.Presenter is
		// passed.
		this.presenter = (ServiceContract.Presenter) presenter;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creating the presenter here replaces any presenter supplied earlier through
		// setPresenter.
		presenter = new ServicePresenter(mActivity, this);
	}

	@Override
	public final void onCommentSuccess() {
		// Fires after a satisfaction comment is accepted and only shows a toast; the ticket is not
		// reloaded here.
		ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_commit_success",mContext));
	}

	@Override
	public final void onReplyFail(String msg) {
		// The server message is ignored and a generic failure string is shown instead, unlike
		// onFail, which shows msg as given.
		ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_commit_fail",mContext));
	}

	@Override
	public final void onFail(String msg) {
		ToastUtils.showLong(msg);
	}

	@Override
	public final void onContent(QuestionData data) {

		// title_type is URL-decoded before comparison; a value other than 1, 2 or 3 leaves
		// typeText with its previous text.
		if ("1".equals(decodeText(data.getTitle_type()))){
			typeText.setText(ResourcesUtils.getString("tling_sdk_question_game",mContext));
		} else if ("2".equals(decodeText(data.getTitle_type()))){
			typeText.setText(ResourcesUtils.getString("tling_sdk_question_pay",mContext));
		}else if ("3".equals(decodeText(data.getTitle_type()))){
			typeText.setText(ResourcesUtils.getString("tling_sdk_question_account",mContext));
		}

		titleText.setText(decodeText(data.getTitle()));
		roleText.setText(decodeText(data.getRole_name()));
		serverText.setText(decodeText(data.getServer_name()));
		// Status drives the actions offered. 0 shows delete and hides the comment area. 1 shows
		// the comment area and hides delete. 2 and 3 hide both. Any other value leaves the views
		// as they were.
		if (data.getStatus() == 0) {
			statusText.setText(ResourcesUtils.getString("tling_sdk_unhandle",mContext));
			statusText.setTextColor(ResourcesUtils.getColor("tling_sdk_color_blue_bg",mContext));
			commentLayout.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		} else if (data.getStatus() == 1) {
			statusText.setText(ResourcesUtils.getString("tling_sdk_handling",mContext));
			statusText.setTextColor(ResourcesUtils.getColor("tling_sdk_color_blue_bg",mContext));
			commentLayout.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		} else if (data.getStatus() == 2) {
			statusText.setText(ResourcesUtils.getString("tling_sdk_handled",mContext));
			statusText.setTextColor(ResourcesUtils.getColor("tling_sdk_color_red_bg", mContext));
			commentLayout.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		} else if (data.getStatus() == 3) {
			statusText.setText(ResourcesUtils.getString("tling_sdk_canceled",mContext));
			statusText.setTextColor(ResourcesUtils.getColor("tling_sdk_color_gray_bg", mContext));
			commentLayout.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}
		// One progress bar serves all three images, so whichever load finishes first hides it even
		// while the others are still loading.
		if (TextUtils.isEmpty(data.getPic1()) && TextUtils.isEmpty(data.getPic2()) && TextUtils.isEmpty(data.getPic3())) {
			picLayout.setVisibility(View.GONE);
		} else {
			picLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		showPic(data.getPic1(), picView1);
		showPic(data.getPic2(), picView2);
		showPic(data.getPic3(), picView3);
		/**
		 * ---------------------------------------------聊天内容---------------------------------------------------
		 */

		roleName = data.getRole_name();
		// clear() empties the old list that the adapter also references before the reference is
		// replaced; if getContent() returns null, the size() check below throws.
		contentItems.clear();
		contentItems = data.getContent();
		if (contentItems.size() == 0) {
			recyclerView.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
		}
		// Both adapter fields are reassigned because contentItems now points to a different list
		// than the one the adapter was built with.
		adapter.roleName = roleName;
		adapter.items = contentItems;
		adapter.notifyDataSetChanged();
	}

	public final void showPic(String path, ImageView imageView) {
		if (TextUtils.isEmpty(path)) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			LogUtils.d("图片--》" + ApiUrl.API_BASE_URL + path);
			// The server supplies paths that are appended to API_BASE_URL, so each path must be
			// relative to that base.
			Glide.with(mContext)
					.load(ApiUrl.API_BASE_URL + path)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							ToastUtils.showLong("图片加载失败，请稍后再试");
							imageView.setVisibility(View.GONE);
							progressBar.setVisibility(View.GONE);
							// Returning false lets Glide continue its normal failure handling on
							// the target after this view is hidden.
							return false;
						}
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							// Returning false lets Glide set the drawable into the ImageView as
							// usual.
							progressBar.setVisibility(View.GONE);
							return false;
						}
					})
					.into(imageView);
		}
	}

	/**
	 * URL-decodes server text as UTF-8; for example, "Login%20issue+now" becomes "Login issue
	 * now". Only UnsupportedEncodingException is caught, in which case "" is returned. Malformed
	 * percent sequences throw IllegalArgumentException to the caller.
	 */
	public static String decodeText(String str) {
		String content = "";
		try {
			content = URLDecoder.decode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return content;
	}


	@Override
	public final void onSubmitSuccess(String itemId) {

	}

	@Override
	public final void onServiceList(ArrayList<ServiceData> list) {

	}

	@Override
	public final void onReplySuccess() {
		ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_commit_success",mContext));
		// Reloads the ticket so the newly sent reply appears in the thread.
		presenter.getContent(questionId);
	}

	@Override
	public final void onFinish() {
		LogUtils.d("onFinish()");
		// Reloads regardless of the action so the status and buttons reflect the ended or deleted
		// ticket.
		presenter.getContent(questionId);
		LogUtils.d("onFinish() type =" + actionType);

		// After "resolved" (1), the player rates the support. The rating is sent through
		// commentProblem, and its success returns through onCommentSuccess. Any other actionType
		// just shows a toast.
		if (actionType == 1) {
			CommentDialog commentDialog = new CommentDialog(mContext);
			commentDialog.commentListener = new CommentDialog.CommentListener() {
				@Override
				public void onCommentSubmit(int satisfied, String comment) {
					presenter.commentProblem(questionId, satisfied, comment);
				}
			};
			commentDialog.show();
		} else {
			ToastUtils.showLong(ResourcesUtils.getString("tling_sdk_commit_success",mContext));
		}
	}
}
