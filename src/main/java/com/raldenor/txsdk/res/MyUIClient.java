/*
 * Receives web view UI callbacks and only writes log lines for focus requests, pending unloads and
 * console output. Progress updates are ignored, and no state is kept.
 */
package com.raldenor.txsdk.res;

import android.view.View;

import com.raldenor.txsdk.utils.MyLogger;

public class MyUIClient {

	public static void onProgressChanged(int newProgress) {}
	
	public static void onRequestFocus(View view) {
		MyLogger.i("webview 即将获取焦点");
	}

	public static void onJsBeforeUnload(View view, String url, String message) {
		MyLogger.i("webview 即将unload："+message);
	}
	public static void onConsoleMessage(String message) {
		MyLogger.i("webview 输出信息："+message);
	}

}
