/*
 * Stand-in for the xUtils 2.x HTTP client (com.lidroid.xutils.HttpUtils):
 * own code written from the app's callers. It posts url-encoded form fields with HttpURLConnection on a
 * background thread and calls back on the main looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 网络请求: 表单参数以 application/x-www-form-urlencoded 发送, 结果在主线程回调 */
public class HttpUtils {
	private final int mConnectTimeout;
	private int mSoTimeout;

	/** @param connectTimeout 连接超时(毫秒), 也是读取超时的初始值 */
	public HttpUtils(int connectTimeout) {
		mConnectTimeout = connectTimeout;
		mSoTimeout = connectTimeout;
	}

	/** 读取超时(毫秒) */
	public void configSoTimeout(int soTimeout) {
		mSoTimeout = soTimeout;
	}

	/**
	 * Sends the request on a background thread. A refused connection, a timeout or a status of 300 or
	 * more ends in onFailure; otherwise onSuccess gets the body, decoded with the params' charset.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// A null params ends in onFailure here, since the NullPointerException is
					// caught below; xUtils sends such a request with no body.
					byte[] body = params.toBody().getBytes(params.getCharset());
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(mConnectTimeout);
					conn.setReadTimeout(mSoTimeout);
					conn.setRequestMethod(method.name());
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=" + params.getCharset());
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					int code = conn.getResponseCode();
					if (code >= 300) {
						String msg = code + " " + conn.getResponseMessage();
						postFailure(handler, callBack, new HttpException(msg, null), msg);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int n; (n = in.read(b)) != -1;) {
						buf.write(b, 0, n);
					}
					in.close();
					final ResponseInfo<String> info = new ResponseInfo<String>(buf.toString(params.getCharset()));
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (Exception e) {
					postFailure(handler, callBack, new HttpException(e.toString(), e), e.toString());
				} finally {
					if (conn != null) conn.disconnect();
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static void postFailure(Handler handler, final RequestCallBack<String> callBack,
			final HttpException error, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
