package com.fl_standard.kit.protocolbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request and hands its answer to the callback. connection() returns at once: the
 * request is posted on a background thread and the callback runs on the main looper.
 */
public class NetDataEngine {
	private final NetDataCallBack mCallBack;
	private RequestData mRequest;
	private ResponseData mResponse;

	public NetDataEngine(NetDataCallBack callBack, Context context) {
		mCallBack = callBack;
	}

	public void setmRequest(RequestData request) {
		mRequest = request;
	}

	public void setmResponse(ResponseData response) {
		mResponse = response;
	}

	/**
	 * The URL a request goes to: with the system property fl.server set (e.g.
	 * http://127.0.0.1:8080), its scheme, host and port take the place of the URL's (an empty URL
	 * gives the address itself); unset, the URL as it is.
	 */
	public static String resolveUrl(String url) {
		String server = System.getProperty("fl.server");
		int host = url == null ? -1 : url.indexOf("://");
		if (TextUtils.isEmpty(server) || host < 0 && !"".equals(url)) {
			return url;
		}
		int path = url.indexOf('/', host + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	public void connection() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Runnable result;
				try {
					byte[] raw = post(mRequest.getServerUrl(), mRequest.encode());
					boolean read;
					try {
						mResponse.parse(mResponse.decode(raw));
						read = mResponse.code == 0;
					} catch (RuntimeException e) {
						read = false;
					}
					final boolean ok = read;
					result = new Runnable() {
						public void run() {
							if (ok) {
								mCallBack.onResult(mResponse);
							} else {
								mCallBack.onProtocolError(mResponse);
							}
						}
					};
				} catch (final Exception e) {
					result = new Runnable() {
						public void run() {
							ResponseErrorInfo info = new ResponseErrorInfo();
							info.mErrorTips = e.toString();
							mCallBack.onError(info);
						}
					};
				}
				main.post(result);
			}
		}.start();
	}

	private static byte[] post(String url, byte[] body) throws Exception {
		url = resolveUrl(url);
		if (TextUtils.isEmpty(url) || body == null) {
			throw new IllegalArgumentException("no url or no request data");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() / 100 != 2) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
