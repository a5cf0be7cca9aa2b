/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. Page calls become
 * numeric commands for WebGameController.handlerJSEvent or direct controller calls. Device fields
 * are read from RaldenorHelper.getDevInfo on every call. The controller is read once when the
 * bridge is built, so later replacing RaldenorSDK.gameController does not reach an existing
 * bridge.
 */
package com.raldenor.txsdk;

import android.webkit.JavascriptInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldenorHelper;

public class TxJSInterface {
    /**
     * The controller current when this bridge is created (by WebGameController, after initStep).
     */
    private WebGameController controller = RaldenorSDK.ins().gameController;
    private JsonObject getDeviceInfo() {
        return RaldenorHelper.getDevInfo();
    }
    @JavascriptInterface
    public String session() {
        // Returns Object.toString of the singleton, its class name with a hash code, which stays
        // the same while that instance lives.
        return RaldenorSDK.ins().toString();
    }

    @JavascriptInterface
    public String mac() {
        JsonObject line = getDeviceInfo();
        JsonElement column = line.get("mac");
        // JsonElement.toString returns JSON text, so a string value comes back wrapped in double
        // quotes; an absent mac gives an empty string.
        return column != null ? column.toString() : "";
    }

    @JavascriptInterface
    public String os() {
        JsonObject line = getDeviceInfo();
        JsonElement column = line.get("os");
        return column.toString();
    }

    @JavascriptInterface
    public String browser() {
        JsonObject line = getDeviceInfo();
        JsonElement column = line.get("browser");
        return column.toString();
    }

    @JavascriptInterface
    public String getPayFlag() {
        return controller.getPayFlag();
    }

    @JavascriptInterface
    public void postMessage(int cmd, String data) {
        controller.handlerJSEvent(cmd, data);
    }

    @JavascriptInterface
    public void askPay(String data) {
        // Fixed command codes in this bridge: 10 pay, 8 logout, 5 open a URL, 6 save a screenshot,
        // 7 back to login, 4 exit, and 1000 to 1004 for login and role events.
        controller.handlerJSEvent(10, data);
    }

    @JavascriptInterface
    public void loginout() {
        controller.handlerJSEvent(8, "");
    }

    @JavascriptInterface
    public void txLinkToBrowserURL(String url) {
        controller.handlerJSEvent(5, url);
    }

    @JavascriptInterface
    public void txSavaGameScreen(String name, String base64) {
        // Drops everything up to the first comma of a data URL, so data:image/png;base64,AAAA
        // keeps AAAA. Without a comma, indexOf gives -1 and the whole string is kept.
        String base64Data = base64.substring(base64.indexOf(",") + 1, base64.length());
        JsonObject json = new JsonObject();
        json.addProperty("path", name);
        json.addProperty("data", base64Data);
        controller.handlerJSEvent(6, json.toString());
    }

    @JavascriptInterface
    public void backToLogin(String tag) {
        controller.handlerJSEvent(7, tag);
    }

    /**
     * 0：结束录音
     * 1：开始录音
     * @param status
     */
    @JavascriptInterface
    public void audioRecord(int status) {
        controller.audioRecord(status);
    }
    @JavascriptInterface
    // 游戏多媒体资源下载的url支持
    public void mediaUrl(String url) {
        // Only stores the URL on the controller; no command is dispatched.
        controller.mediaUrl = url;
    }
    @JavascriptInterface
    public void enterLogin(String data) {
        MyLogger.i("-------------------- enter login --------------------");
        MyLogger.i(data);
        controller.handlerJSEvent(1000, data);
    }

    @JavascriptInterface
    public void enterGame(String data) {
        // enterServer below sends this same 1002 code.
        controller.handlerJSEvent(1002, data);
    }

    @JavascriptInterface
    public void enterServer(String data) {
        // 进入服务器兼容之前接口进入游戏
        controller.handlerJSEvent(1002, data);
    }
    @JavascriptInterface
    public void createNewRole(String data) {
        controller.handlerJSEvent(1003, data);
    }

    @JavascriptInterface
    public void roleLevelUp(String data) {
        controller.handlerJSEvent(1004, data);
    }
    /**
     * 新jsbridge流程处理,做一个兼容方便
     */
    @JavascriptInterface
    public void txDoSomethingWithArgs(int id, String data) {
        // 为兼容jsbridge增加
        if (id == 3) {
            // Bridge ids are renamed here: 3 becomes 1003, 5 becomes 1010 and 6 becomes 1009, so
            // id 5 with data d reaches handlerJSEvent(1010, d). Other ids pass through unchanged.
            id = 1003;
        }
        if (id == 5) {
            id = 1010;
        }
        if (id == 6) {
            id = 1009;
        }
        if (id == 7 || id == 8) {
            // 直接忽略jsbridge里的两个游戏数据,按照原来的函数处理
        } else {
            // Ids 7 and 8 never reach this call; every other id goes through postMessage.
            postMessage(id, data);
        }
    }
    /**
     * 玩家游戏内分享给SDK接口
     * @param data
     */
    @JavascriptInterface
    public void playerShare(String data) {
        controller.txPlayerShare(data);
    }
    /**
     * 退出游戏
     */
    @JavascriptInterface
    public void exitApp() {
        // Exit goes through the controller's command 4 rather than calling RaldenorSDK.reqExit
        // directly.
        controller.handlerJSEvent(4, "");
    }
}
