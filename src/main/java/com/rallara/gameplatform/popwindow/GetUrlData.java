/*
 * Starts a thread as soon as it is constructed. The form body is written as UTF-8 to the resolved
 * URL, and the whole answer is read and decoded as UTF-8. The listener gets the result on that
 * same thread, so it must post any UI work itself.
 */
package com.rallara.gameplatform.popwindow;

import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl_standard.kit.protocolbase.NetDataEngine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form to a URL in the background and hands the answer's body to the listener, on the
 * background thread ("" when the request failed).
 */
public class GetUrlData {

	public GetUrlData(final String url, final String postData, final GetUrlDataListener listener) {
		new Thread() {
			@Override
			public void run() {
				String body = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(NetDataEngine.resolveUrl(url)).openConnection();
					// Writing output makes HttpURLConnection send a POST.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(postData.getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int n; (n = in.read(b)) != -1;) {
						buf.write(b, 0, n);
					}
					in.close();
					body = buf.toString("UTF-8");
				} catch (Exception e) {
					GLogUtils.d("GetUrlData", e.toString());
				}
				listener.onComplete(body);
			}
		}.start();
	}
}
