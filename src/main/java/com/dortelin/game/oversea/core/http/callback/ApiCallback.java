/*
 * Turns a raw JSON response body into a ResponseDate and hands it to the abstract onSuccess, or
 * passes a parse error to onFailure; subclasses supply those two methods. The three filters differ
 * in how they treat the data field: as an array, as a string, or not at all, in which case the
 * whole body is kept. When GameConfig.ENABLED is true, the first two decrypt data with
 * DecryptUtils before wrapping it.
 */
package com.dortelin.game.oversea.core.http.callback;

import app.config.GameConfig;

import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.DecryptUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback {

    public static String TAG = "ApiCallback";

    public abstract void onSuccess(int code, ResponseDate responseDate);

    public abstract void onFailure(Throwable exception);

    /**
     * This is empty by default, so subclasses override it only when they track progress.
     */
    public void onUIProgress(int progress) {
    }


    /**
     * Logs the error and then delegates, so onFailure still receives the same Throwable.
     */
    public void onFailureFilter(Throwable exception) {
        LogUtils.d(TAG, "onFailureFilter  exception--->" + exception.toString());
        onFailure(exception);
    }

    /*返回json字符串data是数组*/
    public void onSuccessArrayFilter(String url, int code, String json) {
        LogUtils.d(TAG, url + " onSuccessFilter  code--->" + code + ",json--->" + json);
        try {
            JSONObject result = new JSONObject(json);
            String array = "";
            if (GameConfig.ENABLED) {
                String data = result.optString("data");
                LogUtils.d("data : -->" + data);
                byte[] bytes_txt = DecryptUtils.decrypt(data);
                String textResult = new String(bytes_txt);
                LogUtils.d("解密后的data =="+ textResult);
                array = textResult;
            } else {
                // Without decryption, data must be a JSON array; a string or missing value gives
                // an empty payload, e.g. {"ret":1} yields date "".
                JSONArray arrayJson = result.optJSONArray("data");
                //如果服务器没有data这个字段，optJSONArray会返回null
                array = (arrayJson == null) ? "" : arrayJson.toString();
            }
            // optInt and optString fall back to 0 and an empty string, so a body lacking ret or
            // msg still reaches onSuccess.
            ResponseDate responseDate = new ResponseDate(result.optInt("ret")
                    , array
                    , result.optString("msg"));
            onSuccess(code, responseDate);
        } catch (JSONException e) {
            e.printStackTrace();
            // Only malformed JSON arrives here, and it goes straight to onFailure, skipping the
            // logging in onFailureFilter.
            onFailure(e);
        }
    }

    /*返回json字符串data是字符串*/
    public void onSuccessFilter(String url, int code, String json) {
        LogUtils.d(TAG, url + "onSuccessFilter  code--->" + code + ",json--->" + json);
        try {
            JSONObject result = new JSONObject(json);
                String data = result.optString("data");
            if (GameConfig.ENABLED) {
                byte[] bytes_txt = DecryptUtils.decrypt(data);
                String textResult = new String(bytes_txt);
                LogUtils.d("解密后的data ==" + textResult);
                data = textResult;
            }
            LogUtils.d("data : -->" + data);
            ResponseDate responseDate = new ResponseDate(result.optInt("ret"), data
                    , result.optString("msg"));
            onSuccess(code, responseDate);
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e);
        }
    }

    /*原文返回*/
    public void onSuccessText(int code, String json) {
        LogUtils.d(TAG, "onSuccessFilter  code--->" + code + ",json--->" + json);
        try {
            JSONObject result = new JSONObject(json);
            // Unlike the other filters, getInt throws when ret is missing or not a number, which
            // sends the call to onFailure. Here date holds the whole unparsed body and msg stays
            // null.
            ResponseDate responseDate = new ResponseDate(result.getInt("ret"), json, null);
            onSuccess(code, responseDate);
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e);
        }
    }
}
