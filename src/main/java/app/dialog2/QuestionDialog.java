/*
 * Shows the details and chat history of one past customer-service question, found by its id. The
 * dialog asks ServicePresenter for the question's content, and the presenter answers through the
 * ServiceContract.View callbacks. onContent fills the labels, screenshots and chat list from that
 * data. The buttons mark the question resolved, send a further reply through a FeedbackDialog, or
 * cancel the question after a confirmation. The type field is shared between those click handlers
 * and onFinish, which uses it to choose between asking for a rating and showing a plain success
 * toast.
 */
package app.dialog2;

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
import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.ContentItem;
import com.dortelin.game.oversea.core.common.entity.QuestionData;
import com.dortelin.game.oversea.core.common.entity.ServiceData;
import com.dortelin.game.oversea.core.floatwindow.dialog.CommentDialog;
import com.dortelin.game.oversea.core.floatwindow.dialog.FeedbackDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ServiceContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.SizeUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import adapter.ContentAdapter;
import app.presenter.ServicePresenter;

/**
 * 查看历史客服问题详情
 */
public class QuestionDialog extends BaseDialog<QuestionDialog> implements ServiceContract.View {

  /**
   * Set only by the constructor and passed unchanged to every presenter call this dialog makes.
   */
  public String questionId;
  public ServiceContract.Presenter presenter;

  public TextView typeText, titleText, nameText, areaText, replyText;
  public BaseTitleView titleView;
  public ImageView pic1View, pic2View, pic3View;
  public ProgressBar progressBar;
  public RecyclerView contentList;

  public Button yesButton, noButton, deleteButton;
  public LinearLayout commentLayout;
  public RelativeLayout picLayout;

  /**
   * Still null when onCreateView builds the adapter; onContent later sets it from the data and
   * hands it to the adapter.
   */
  public String roleName;
  /**
   * Holds 1 after the resolved button and 2 after a confirmed cancel, and starts at 0; onFinish
   * reads it and nothing here resets it.
   */
  public int type;

  public ContentAdapter contentAdapter;
  /**
   * The list given to the adapter at construction; onContent clears it and then points this field
   * at the list from the server.
   */
  public ArrayList<ContentItem> contents = new ArrayList<>();


  public QuestionDialog(Context context, String id) {
    super(context);
    questionId = id;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setUiBeforeShow calls presenter.getContent straight away, so the presenter must be set
    // before that method runs.
    setPresenter(new ServicePresenter(mActivity, this));
  }

  @Override
  public View onCreateView() {
    // The layout and every view id are looked up by resource name through ResourcesUtils, so these
    // strings must match the resource names exactly.
    View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_question_content", mContext), null);

    typeText = view.findViewById(ResourcesUtils.getID("q_type", mContext));
    titleText = view.findViewById(ResourcesUtils.getID("q_title", mContext));
    areaText = view.findViewById(ResourcesUtils.getID("area", mContext));
    nameText = view.findViewById(ResourcesUtils.getID("name", mContext));
    titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
    replyText = view.findViewById(ResourcesUtils.getID("q_reply", mContext));

    pic1View = view.findViewById(ResourcesUtils.getID("pic1", mContext));
    pic2View = view.findViewById(ResourcesUtils.getID("pic2", mContext));
    pic3View = view.findViewById(ResourcesUtils.getID("pic3", mContext));
    picLayout = view.findViewById(ResourcesUtils.getID("pic_layout", mContext));
    progressBar = view.findViewById(ResourcesUtils.getID("progress", mContext));

    yesButton = view.findViewById(ResourcesUtils.getID("q_yes", mContext));
    noButton = view.findViewById(ResourcesUtils.getID("q_no", mContext));

    contentList = view.findViewById(ResourcesUtils.getID("tr_recycler", mContext));
    commentLayout = view.findViewById(ResourcesUtils.getID("comment_layout", mContext));
    deleteButton = view.findViewById(ResourcesUtils.getID("delete", mContext));

    // roleName is usually still null here; the real name and chat items reach the adapter later
    // through updateData in onContent.
    contentAdapter = new ContentAdapter(mActivity, roleName, contents);
    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    contentList.setLayoutManager(layoutManager);
    contentList.setAdapter(contentAdapter);
    contentList.setNestedScrollingEnabled(false);



    return view;
  }

  @Override
  public void setUiBeforeShow() {
    // 获取历史客服聊天内容
    presenter.getContent(questionId);

    // The title bar's left button only closes this dialog.
    titleView.setLeftShow(true);
    titleView.setLeftButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 关闭当前窗口
        dismiss();
      }
    });
    // 已解决
    yesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // type is set before the request is sent, so onFinish can tell a resolve apart from a
        // cancel.
        type = 1;
        // 上报问题已解决
        presenter.customerEnd(type, questionId);
      }
    });
    // 未解决（继续对话）
    noButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A new FeedbackDialog is built on each click; the message it returns is sent as a reply,
        // and onReplySuccess then reloads the chat.
        final FeedbackDialog dialog = new FeedbackDialog(mActivity);
        dialog.setListener(new FeedbackDialog.OnClickListener() {
          @Override
          public void onClick(String message) {
            // 继续上传聊天内容
            presenter.reply(questionId, message);
          }
        });
        dialog.show();
      }
    });
    // 取消客服
    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only the positive button sets type to 2 and sends the cancel request; the negative
        // button just closes the confirmation.
        new AlertDialog.Builder(mActivity)
            .setTitle(ResourcesUtils.getString("shyx_cancel_title", mContext))
            .setNegativeButton(ResourcesUtils.getString("shyx_cancel", mContext), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .setPositiveButton(ResourcesUtils.getString("shyx_determine", mContext), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                type = 2;
                presenter.customerEnd(type, questionId);
              }
            })
            .create()
            .show();
      }
    });
  }



  // 设置弹窗大小
  @Override
  public void show() {
    // The size is applied after super.show(), so each show works it out again from the current
    // orientation.
    super.show();
    int miniDialogWidth = 480; //dp
    int miniDialogHeight = 260; //dp

    Configuration configuration = mActivity.getResources().getConfiguration();
    int orientation = configuration.orientation;
    WindowManager.LayoutParams params = getWindow().getAttributes();
    if( Configuration.ORIENTATION_PORTRAIT == orientation ){
      // Portrait uses fractions of the screen; for example, a 1080 by 2340 px screen gives 918 by
      // 1170 px, because the casts truncate.
      params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
      params.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
    }else {
      // Landscape uses a fixed 480 by 260 dp size, converted to pixels.
      params.width = SizeUtils.dp2px(miniDialogWidth);
      params.height = SizeUtils.dp2px(miniDialogHeight);
    }
    getWindow().setAttributes(params);
  }

  @Override
  public void onClick(View view) {

  }

  @Override
  public void setPresenter(ServiceContract.Presenter p) {
    presenter = p;
  }

  @Override
  public void onFail(String message) {
    // Shows whatever message the presenter passes in.
    ToastUtils.showLong(message);
  }

  @Override
  public void onFinish() {
    // Reloads the question first, so its status and chat reflect the finished action before any
    // rating is asked for.
    LogUtils.d("onFinish()");
    // 刷新客服聊天内容
    presenter.getContent(questionId);

    LogUtils.d("onFinish() type ="+ type );
    // 评价问题解决情况
    if (type == 1) {
      final CommentDialog dialog = new CommentDialog(mContext);
      dialog.setListener(new CommentDialog.OnClickListener() {
        @Override
        public void onClick(int num, String message) {
          // A rating of 0 is refused with a tip and the dialog stays open; any other rating is
          // sent and the dialog closes.
          if (num == 0) {
            ToastUtils.showShort(ResourcesUtils.getString("shyx_evaluate_tip", mContext));
          } else {
            // 上传评价数据
            presenter.comment(questionId, num, message);
            dialog.dismiss();
          }
        }
      });
      dialog.show();
    } else {
      ToastUtils.showLong(ResourcesUtils.getString("shyx_commit_success", mContext));
    }
  }

  @Override
  public void onContent(QuestionData data) {
    // 问题类型
    if ("1".equals(decodeText(data.getTitle_type()))) {
      typeText.setText(ResourcesUtils.getString("shyx_question_game", mContext));
    } else if ("2".equals(decodeText(data.getTitle_type()))) {
      typeText.setText(ResourcesUtils.getString("shyx_question_pay", mContext));
    } else if ("3".equals(decodeText(data.getTitle_type()))) {
      typeText.setText(ResourcesUtils.getString("shyx_question_account", mContext));
    }
    // 问题标题
    titleText.setText(decodeText(data.getTitle()));
    // 角色名
    nameText.setText(decodeText(data.getRole_name()));
    // 用户所在区服
    areaText.setText(decodeText(data.getServer_name()));
    // 问题状态
    if (data.getStatus() == 0) {
      replyText.setText(ResourcesUtils.getString("shyx_unhandle", mContext));
      replyText.setTextColor(ResourcesUtils.getColor("shyx_color_blue_bg", mContext));
      commentLayout.setVisibility(View.GONE);
      deleteButton.setVisibility(View.VISIBLE);
    } else if (data.getStatus() == 1) {
      replyText.setText(ResourcesUtils.getString("shyx_handling", mContext));
      replyText.setTextColor(ResourcesUtils.getColor("shyx_color_blue_bg", mContext));
      commentLayout.setVisibility(View.VISIBLE);
      deleteButton.setVisibility(View.GONE);
    } else if (data.getStatus() == 2) {
      replyText.setText(ResourcesUtils.getString("shyx_handled", mContext));
      replyText.setTextColor(ResourcesUtils.getColor("shyx_color_red_bg", mContext));
      commentLayout.setVisibility(View.GONE);
      deleteButton.setVisibility(View.GONE);
    } else if (data.getStatus() == 3) {
      replyText.setText(ResourcesUtils.getString("shyx_canceled", mContext));
      replyText.setTextColor(ResourcesUtils.getColor("shyx_color_gray_bg", mContext));
      commentLayout.setVisibility(View.GONE);
      deleteButton.setVisibility(View.GONE);
    }
    // 问题截图
    if (TextUtils.isEmpty(data.getPic1()) && TextUtils.isEmpty(data.getPic2()) && TextUtils.isEmpty(data.getPic3())) {
      picLayout.setVisibility(View.GONE);
    } else {
      picLayout.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.VISIBLE);
    }
    // Each call hides its own image view when its path is empty, so only the screenshots that
    // exist take up space.
    loadImage(data.getPic1(), pic1View);
    loadImage(data.getPic2(), pic2View);
    loadImage(data.getPic3(), pic3View);

    // 客服聊天记录
    roleName = data.getRole_name();
    contents.clear();
    contents = data.getContent();
    // An empty chat list hides the RecyclerView instead of showing an empty list.
    if (contents.size() == 0) {
      contentList.setVisibility(View.GONE);
    } else {
      contentList.setVisibility(View.VISIBLE);
    }
    contentAdapter.updateData(roleName, contents);
  }

  @Override
  public void onSubmitSuccess(String message) {
  }

  @Override
  public void onCommentSuccess() {
    ToastUtils.showShort(ResourcesUtils.getString("shyx_commit_success", mContext));
  }

  @Override
  public void onReplySuccess() {
    // A successful reply reloads the content so the new message appears in the list.
    ToastUtils.showShort(ResourcesUtils.getString("shyx_commit_success", mContext));
    // 刷新客服聊天内容
    presenter.getContent(questionId);
  }

  @Override
  public void onReplyFail(String message) {
    // The presenter's message is ignored, and a fixed failure string is shown.
    ToastUtils.showShort(ResourcesUtils.getString("shyx_commit_fail", mContext));
  }

  @Override
  public void onServiceList(ArrayList<ServiceData> list) {

  }

  /**
   * The path is relative: it is joined to ApiUrl.API_BASE_URL, so "a.png" loads from the base URL
   * followed by "a.png".
   */
  public void loadImage(String url, final ImageView imageView) {
    if (TextUtils.isEmpty(url)) {
      imageView.setVisibility(View.GONE);
    } else {
      imageView.setVisibility(View.VISIBLE);
      LogUtils.d("图片--》"+ ApiUrl.API_BASE_URL + url );
      Glide.with(mContext)
          .load(ApiUrl.API_BASE_URL + url)
          .listener(new RequestListener<Drawable>() {
            // On a failed load this image view is hidden and the shared progress bar is hidden
            // too, even if other screenshots are still loading.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
              ToastUtils.showLong("图片加载失败，请稍后再试");
              imageView.setVisibility(View.GONE);
              progressBar.setVisibility(View.GONE);
              // Returning false leaves Glide to carry on with its normal handling of the target.
              return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
              // The one progress bar is hidden by whichever screenshot finishes loading first.
              progressBar.setVisibility(View.GONE);
              return false;
            }
          })
          .into(imageView);
    }
  }

  /**
   * URL-decodes text as UTF-8, so "a%20b" and "a+b" both become "a b"; a malformed escape such as
   * "%zz" raises IllegalArgumentException, which is caught, and an empty string is returned.
   */
  public final String decodeText(String text) {
    String result = "";
    try {
      result = URLDecoder.decode(text, "utf-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      e.printStackTrace();
    }
    return result;
  }

}
