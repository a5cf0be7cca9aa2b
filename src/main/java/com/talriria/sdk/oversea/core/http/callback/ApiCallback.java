package com.talriria.sdk.oversea.core.http.callback;

import android.text.TextUtils;

import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.EncodeUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for HTTP result callbacks. The filter methods parse the raw response text and pass it to
 * onSuccess, or to onFailure when the text is not a JSON object.
 */
public abstract class ApiCallback {
    
    
    /**
     * Invoked with the actual progress of the upload request.
     *
     * @param progress The progress value.
     */
    public void onUIProgress(int progress) {
    }
    
    
    /**
     * Invoked if this request is successful.
     *
     * @param statusCode The status code of the response.
     * @param result     The parsed response.
     */
    public abstract void onSuccess(int statusCode, ResponseDate result);
    
    
    /**
     * Invoked if this request is successful.
     *
     * @param url        The request url.
     * @param statusCode The status code of the response.
     * @param result     The response text.
     */
    public void onSuccessFilter(String url, int statusCode, String result) {
        LogUtils.d("ApiCallback", url + "onSuccessFilter  code--->" + statusCode + ",json--->" + result);
        try {
            JSONObject jsonBody = new JSONObject(result);
            String data = jsonBody.optString("data");
            LogUtils.d("data : -->" + data);
            String decoded = "";
            // "data" is Base64-decoded only when present and non-empty. optString returns "" for a
            // missing key, so in that case onSuccess receives an empty string.
            if (!TextUtils.isEmpty(data) && !"".equals(data)) {
                byte[] decode = EncodeUtils.base64Decode(data);
                // The bytes are turned into text with the platform default charset.
                decoded = new String(decode);
                LogUtils.d("解密后的data ==" + decoded);
            }
            // optInt yields 0 when "ret" is missing or not numeric, and optString yields "" for a
            // missing "msg". Neither of these ends in onFailure.
            onSuccess(statusCode, new ResponseDate(jsonBody.optInt("ret"), decoded, jsonBody.optString("msg")));
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e);
        }
    }
    
    /**
     * Invoked if this request is successful.
     *
     * @param url        The request url.
     * @param statusCode The status code of the response.
     * @param result     The response text.
     */
    public void onSuccessArrayFilter(String url, int statusCode, String result) {
        // This parses exactly as onSuccessFilter does, with "data" still read as a Base64 string
        // field.
        LogUtils.d("ApiCallback", url + " onSuccessFilter  code--->" + statusCode + ",json--->" + result);
        try {
            JSONObject jsonBody = new JSONObject(result);
            String data = jsonBody.optString("data");
            LogUtils.d("data : -->" + data);
            String decoded = "";
            if (!TextUtils.isEmpty(data) && !"".equals(data)) {
                byte[] decode = EncodeUtils.base64Decode(data);
                decoded = new String(decode);
                LogUtils.d("解密后的data ==" + decoded);
            }
            onSuccess(statusCode, new ResponseDate(jsonBody.optInt("ret"), decoded, jsonBody.optString("msg")));
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e);
        }
    }
    
    /**
     * Invoked if this request is successful.
     *
     * @param statusCode The status code of the response.
     * @param result     The response text.
     */
    public void onSuccessText(int statusCode, String result) {
        LogUtils.d("ApiCallback", "onSuccessFilter  code--->" + statusCode + ",json--->" + result);
        try {
            JSONObject jsonBody = new JSONObject(result);
            // getInt throws when "ret" is missing, which routes to onFailure. The whole undecoded
            // text is passed as the data and msg is null.
            onSuccess(statusCode, new ResponseDate(jsonBody.getInt("ret"), result, null));
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e);
        }
    }
    
    /**
     * Invoked if this request has failed.
     *
     * @param throwable The exception cause which fails the request.
     */
    public abstract void onFailure(Throwable throwable);
    
    
    /**
     * Invoked if this request has failed.
     *
     * @param throwable The exception cause which fails the request.
     */
    public void onFailureFilter(Throwable throwable) {
        // throwable must be non-null, because toString is called before it is forwarded.
        LogUtils.d("ApiCallback", "onFailureFilter  exception--->" + throwable.toString());
        onFailure(throwable);
    }
    
}
