package com.dortelin.game.oversea.core.http.okhttp.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import app.http.download.DownloadCallback;
import app.http.progress.ProgressInfo;

/**
 * 带进度监听的 Request 包装类
 */

public final class RequestProgressBody extends RequestBody {
	
	public final RequestBody body;
	public final DownloadCallback listener;
	
	public BufferedSink sink;
	
	public RequestProgressBody(MultipartBody body, DownloadCallback callback) {
		this.body = body;
		this.listener = callback;
	}
	
	
	@Override
	public final long contentLength() throws IOException {
		return body.contentLength();
	}
	
	
	
	@Override
	public final MediaType contentType() {
		return body.contentType();
	}
	
	
	
	@Override
	public final void writeTo(BufferedSink sink) throws IOException {
		// Each sink passed in is wrapped afresh, so a second write (a retry, or an interceptor that
		// buffers the body first) goes to its own sink and counts from zero.
		this.sink = Okio.buffer(new UploadCountingSink(sink));
		
		body.writeTo(this.sink);
		// Flushing pushes the buffered bytes through the counting sink, so the final progress is
		// reported before writeTo returns.
		this.sink.flush();
	}
	
	
	
	private final class UploadCountingSink extends ForwardingSink {
		
		private long bytesWritten = 0;
		private long totalBytes = 0;
		
		public UploadCountingSink(Sink sink) {
			super(sink);
		}
		
		@Override
		public final void write(Buffer source, long byteCount) throws IOException {
			super.write(source, byteCount);
			// The total is read on the first write. If the length is unknown (-1), done is never
			// true and message 3 is never posted.
			if (totalBytes == 0) {
				totalBytes = body.contentLength();
			}
			
			bytesWritten += byteCount;
			if (listener != null) {
				// Completion needs an exact match, for example 4096 bytes written of 4096.
				boolean done = bytesWritten == totalBytes;
				ProgressInfo progress = new ProgressInfo(bytesWritten, totalBytes, done);
				// Message 2 is posted once while isCotinue is false (as in DownloadCallback.onProgress), 1 on every write, 3 when all bytes are written
				if (!listener.isCotinue) {
					listener.isCotinue = true;
					listener.handler.obtainMessage(2, progress).sendToTarget();
				}
				listener.handler.obtainMessage(1, progress).sendToTarget();
				if (done) {
					listener.handler.obtainMessage(3, progress).sendToTarget();
				}
			}
		}
	}
	
	
}
