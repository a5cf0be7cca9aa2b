/*
 * Shared base for request builders, holding the target url, the form parameters and the client
 * that sends them.
 */
package com.dortelin.game.oversea.core.http.okhttp.builder;

import java.util.Map;

import okhttp3.OkHttpClient;

public abstract class RequestBuilder {
	public String url; 
	public Map<String, String> params; 

	public final OkHttpClient client;

	public RequestBuilder(OkHttpClient client) {
		this.client = client;
	}
}
