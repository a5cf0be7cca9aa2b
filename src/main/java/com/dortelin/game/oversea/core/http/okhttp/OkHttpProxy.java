/*
 * Keeps one shared OkHttpClient, built lazily on the first getInstance call unless setInstance
 * stored one earlier.
 */
package com.dortelin.game.oversea.core.http.okhttp;

import okhttp3.OkHttpClient;

/**
 *  okhttp 全局代理
 */

public final class OkHttpProxy {
	
	public static OkHttpClient instance = null;
	
	/**
	 * 获取 OkHttpClient 单例实例
	 */
	public static OkHttpClient getInstance() {
		if (instance == null) {
			synchronized (OkHttpProxy.class) {
				// Checked again under the lock so two threads that both passed the outer check
				// don't each build a client.
				if (instance == null) {
					instance = new OkHttpClient();
				}
			}
		}
		return instance;
	}
	
	
	
	/**
	 * 指定 OkHttpClient 实例
	 */
	public static void setInstance(OkHttpClient okHttpClient) {
		instance = okHttpClient;
	}

}
