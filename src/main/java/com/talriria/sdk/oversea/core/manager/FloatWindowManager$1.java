/*
 * Turns a click reported by the floating ball into an action, chosen by an integer click type from
 * 1 to 7. The actions are: open the float-window activity, open an in-app or external page, create
 * an order and open its returned URL, or show one of several dialogs. Each branch works through
 * the owning FloatWindowManager, and the two branches that launch an activity from their own code
 * then call hideFloatBall on it. Most branches also send one tracking event, and any other click
 * type does nothing.
 */
package com.talriria.sdk.oversea.core.manager;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talriria.sdk.oversea.core.api.PayInfo;
import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.TRFunctionViewType;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.channel.TRChannelType;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.common.entity.OrderData;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.dialog.GameStrategyDialog;
import com.talriria.sdk.oversea.core.floatwindow.floatball.FloatBallView;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity.WebActivity;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.GiftDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.ServiceDialog;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.util.HashMap;

public final class FloatWindowManager$1 implements FloatBallView.FloatBallCallback {
    /**
     * Owner whose context, float ball and hideFloatBall the branches use; set once by the
     * constructor.
     */
    public final FloatWindowManager manager;

    public FloatWindowManager$1(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFloatBallClick(int clickType) {
        LogUtils.d("onClickType -->" + clickType);
        switch(clickType) {
            case 1:
                // initFloatBall only ever stores an Activity in context, which is what makes the
                // cast below sound; the ball is hidden only after the launch call.
                Intent intent = new Intent(this.manager.context, TRFloatWindowActivity.class);
                intent.putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypeWelcome);
                ((Activity)this.manager.context).startActivity(intent);
                this.manager.hideFloatBall();
                break;
            case 2:
                LogUtils.d("facebook fan url ==" + SDKConfiguration.appKey);
                String fan = SDKConfiguration.appKey;
                // Splits on a literal pipe, which the regex has to escape. 'pageA' gives one part
                // and opens the whole string in-app. 'pageA|pageB' gives two, and only pageB
                // matters because jumpWebView type 2 ignores its first argument. 'a|b|c' opens
                // nothing, yet the tracking event below still fires. Trailing empty parts are
                // dropped, so 'pageA|' counts as one part and the full 'pageA|' is opened.
                String[] fans = fan.split("\\|");
                if (1 == fans.length) {
                    FloatWindowManager.jumpWebView(this.manager, SDKConfiguration.appKey, "", 1);
                } else if (2 == fans.length) {
                    FloatWindowManager.jumpWebView(this.manager, fans[0], fans[1], 2);
                }

                TrackManager.getInstance().eventTracking(TRChannelType.Appsflyer, "af_sdk_facebook", new HashMap());
                break;
            case 3:
                // payInfo is read once into this local and captured by the callback, so the intent
                // extras later come from this same object even if PayManager's field is replaced
                // meanwhile.
                PayInfo payInfo = PayManager.getInstance().payInfo;
                if (null != payInfo) {
                    PayManager.getInstance().addOrder(TSdkCore.getInstance().pid, payInfo.getSid(), payInfo.getRemark(), payInfo.getRoleName(), payInfo.getProductId(), null, TSdkCore.getInstance().channelMark, payInfo.getCurrency(),
                            payInfo.getRoleId(), new TSdkCallback() {
                                @Override
                                public void onResult(SDKResult result) {
                                    // Only result code 5008 leads to parsing; any other code just
                                    // toasts result.msg. A JSON error toasts and returns without
                                    // opening anything, and a null orderData, as Gson returns for
                                    // empty data, is silently ignored.
                                    if (result.code == 5008) {
                                        OrderData orderData;
                                        try {
                                            LogUtils.d("生成订单成功 --> " + result.data);
                                            Gson gson = new Gson();
                                            orderData = gson.fromJson(result.data, OrderData.class);
                                        } catch (JsonSyntaxException e) {
                                            LogUtils.d("handle create order data exception -> " + e.toString());
                                            ToastUtils.showShort("create order data parse exception.");
                                            e.printStackTrace();
                                            return;
                                        }

                                        if (null != orderData) {
                                            // Qualified with FloatWindowManager$1.this because a
                                            // plain this here is the TSdkCallback. The extras mix
                                            // order fields from the parsed result with role and
                                            // product fields from payInfo.
                                            Intent intent = new Intent(FloatWindowManager$1.this.manager.context, WebActivity.class);
                                            intent.putExtra("url", orderData.getUrl());
                                            intent.putExtra("uid", orderData.getUid());
                                            intent.putExtra("order", orderData.getOrder_id());
                                            intent.putExtra("type", 2);
                                            intent.putExtra("s_id", payInfo.getSid());
                                            intent.putExtra("name", payInfo.getRoleName());
                                            intent.putExtra("productId", payInfo.getProductId());
                                            FloatWindowManager$1.this.manager.context.startActivity(intent);
                                            FloatWindowManager$1.this.manager.hideFloatBall();
                                        }

                                        return;
                                    } else {
                                        ToastUtils.showShort(result.msg);
                                    }
                                }
                            });
                    // Sent once addOrder has been called, whatever its result turns out to be.
                    TrackManager.getInstance().eventTracking(TRChannelType.Appsflyer, "af_sdk_purchase", new HashMap());
                } else {
                    // Without stored pay info there is only a localized toast, and no tracking
                    // event is sent.
                    ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_save_pay_info", this.manager.context));
                }
                break;
            case 4:
                LoginDate loginDate = UserManager.getInstance().loginDate;
                // The gift dialog needs the logged-in uid; without it a toast asks for login, and
                // the tracking event below fires in both cases.
                if (null != loginDate) {
                    GiftDialog giftDialog = new GiftDialog(this.manager.context, TSdkCore.getInstance().pid, loginDate.getUid());
                    giftDialog.show();
                } else {
                    ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_login_first", this.manager.context));
                }

                TrackManager.getInstance().eventTracking(TRChannelType.Appsflyer, "af_sdk_gift", new HashMap());
                break;
            case 5:
                (new ServiceDialog(this.manager.context)).show();
                TrackManager.getInstance().eventTracking(TRChannelType.Appsflyer, "af_sdk_kefu", new HashMap());
                break;
            case 6:
                NoticeManager.getInstance().showNotice();
                TrackManager.getInstance().eventTracking(TRChannelType.Appsflyer, "af_sdk_post", new HashMap());
                break;
            // Last case, with no tracking event and no need for a break.
            case 7:
                GameStrategyDialog gameStrategyDialog = new GameStrategyDialog(this.manager.context);
                gameStrategyDialog.show();
        }

    }
}
