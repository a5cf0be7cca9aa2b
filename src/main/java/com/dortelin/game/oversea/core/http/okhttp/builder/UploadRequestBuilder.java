/*
 * Builds a multipart form POST from the params map and the files array, and wraps it in
 * RequestProgressBody so each write reports progress through the DownloadCallback. It then
 * enqueues the call on a copy of the client that has thirty-minute timeouts. Callers set url,
 * params and files before calling upload, and the same callback is passed to enqueue to receive
 * the call's outcome.
 */
package com.dortelin.game.oversea.core.http.okhttp.builder;

import android.util.Pair;

import com.dortelin.game.oversea.core.http.okhttp.body.RequestProgressBody;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.http.download.DownloadCallback;

public final class UploadRequestBuilder extends RequestBuilder {
	
	public Pair<String, File>[] files;
	
	public UploadRequestBuilder(OkHttpClient client) {
		super(client);
	}
	
	public final void upload(final DownloadCallback callback) {
		MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
		
		// Add args
		Map<String, String> params = this.params;
		if (params != null && !params.isEmpty()) {
			 for (String key : params.keySet()) {
				 requestBody.addPart(
					 Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
					 RequestBody.create(null, params.get(key)));
			 }
		}

		// Add Files
		Pair<String, File>[] files = this.files;
		// Only files is required; an empty array still passes, and the upload then carries just
		// the text fields.
		if (files == null) {
			throw new IllegalArgumentException("File can not be null");
		}
		
		for (int i = 0, len = files.length; i < len; i++) {
			Pair<String, File> pair = files[i];
			String name = pair.first;
			File file = pair.second;
			String filename = file.getName();
			// Get the mimetype
			String m = URLConnection.getFileNameMap().getContentTypeFor(filename);
			// getContentTypeFor gives null for a file name whose extension the platform map
			// doesn't know, so that part falls back to the generic binary type.
			if (m == null) { 
				m = "application/octet-stream";
			}
			
			final String mime = m;
			RequestBody fileBody = RequestBody.create(MediaType.parse(mime), file);
			
			// header
			requestBody.addPart(
				Headers.of("Content-Disposition", "form-data; name=\"" + name + "\"; filename=\"" + filename + "\""), fileBody);
		}
		
		Request.Builder request = new Request.Builder();
		new Headers.Builder();
		
		request.url(url);
		
		final RequestProgressBody progressRequestBody = 
				new RequestProgressBody(requestBody.build(), callback);
		
		request.post(progressRequestBody);
		
		final Request uploadReuqest = request.build();
		
		// newBuilder makes a separate client whose long timeouts apply only to this upload,
		// leaving the shared client's own timeouts unchanged.
		OkHttpClient realClient = client.newBuilder()
				.connectTimeout(30, TimeUnit.MINUTES)
				.writeTimeout(30, TimeUnit.MINUTES)
				.readTimeout(30, TimeUnit.MINUTES)
				.build();
		
		realClient.newCall(uploadReuqest).enqueue(callback);
	}
}
