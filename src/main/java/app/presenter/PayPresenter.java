/*
 * Queries the status of a payment order through PayManager and reports the result to the view and
 * to TSdkCore's SDK callback. On success it first sends a purchase event to TrackManager.
 * trackPayEvent2 builds that event from the order data the query returns and the PayInfo held by
 * PayManager. On the way it converts cent amounts to units and renames currencies.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.config.TSdkCore;
import com.dortelin.game.oversea.core.api.PayInfo;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.PayContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.manager.PayManager;
import com.dortelin.game.oversea.core.manager.TrackManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayPresenter implements BasePresenter, PayContract.Present {
    public Activity activity;

    public PayContract.View view;


    public PayPresenter(Activity activity, PayContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void getOrderStatus(final String orderId, String payChannelName) {
        PayManager.getInstance().queryOrderStatus(orderId, payChannelName, new PayManager.OnPayListener() {
            @Override
            public void onSuccess(final String code, final JSONObject data,String orderNo) {
                // Tracking runs first; the view and SDK callback are notified only after
                // trackPayEvent2 returns.
                trackPayEvent2(data,orderNo);
                view.paySuccess(code);
                if(TSdkCore.getInstance().sdkCallback != null){
                    // On success the SDK result carries the order number as its data and the
                    // status code as its message.
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_SUCCESS, orderNo, code));
                }
            }
            @Override
            public void onFail(String msg) {
                view.payFail(msg);
                if(TSdkCore.getInstance().sdkCallback != null){
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, msg));
                }
            }
        });
    }

    @Override
    public void getTravelletStatus(String orderId, String cost, String currency, String channelName) {

    }

    public final void trackPayEvent2(JSONObject payInfo,String orderId){

        String cost = payInfo.optString("cost");
        String currency = payInfo.optString("currency");
        String s_id = payInfo.optString("s_id");

        PayInfo mPayInfo = PayManager.getInstance().getPayInfo();
        boolean isCent = false;
        // isCent depends on the stored PayInfo's currency, while the currency key below comes from
        // the query data; the two are checked separately.
        if(!TextUtils.isEmpty(mPayInfo.getCurrency())){
            if("USD_Cent".equals(mPayInfo.getCurrency())){
                isCent = true;
            }
        }

        String productId = mPayInfo.getProductId();

        Map<String,Object> param = new HashMap<>();
        if(isCent){
            // With a cent currency the cost is divided by 100, e.g. "1999" becomes "19.99"; a cost
            // that is not a number makes Double.valueOf throw.
            param.put("revenue",String.valueOf(Double.valueOf(cost)/100.00));
        }else{
            param.put("revenue",cost);
        }
        // Currency names are mapped for the tracker: USD_Cent becomes USD, RMB becomes CNY, and
        // any other value, including the empty string from a missing field, passes through
        // unchanged.
        if("USD_Cent".equals(currency)){
            param.put("currency","USD");
        }else if("RMB".equals(currency)){
            param.put("currency","CNY");
        }else {
            param.put("currency",currency);
        }
        // content_type is always Android_WEB, and goods_id comes from PayInfo rather than from the
        // query data.
        param.put("content_type","Android_WEB");
        param.put("order_id",orderId);
        param.put("s_id",s_id);
        param.put("goods_id",productId);
        TrackManager.getInstance().trackPayEvent(param);
    }
}
