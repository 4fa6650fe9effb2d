/*
 * Keeps one shared instance whose context is replaced by the application context on every
 * getInstance call. download checks the URL. A background thread then streams the body into the
 * cache directory, posts each change of percent, and hands the file to PackageInstaller. OnComplet
 * is posted last whether or not this worked. The listener is read once when download starts, so a
 * listener set later only applies to the next download.
 */
package com.rallara.gameplatform.popwindow;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl_standard.kit.protocolbase.NetDataEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (an .apk link of the toolbar's web pages) into the cache directory in the
 * background, reporting the progress, then asks Android to install it. The listener is called on
 * the main thread; OnComplet comes when the download has ended, whether it succeeded or not.
 */
public class DownloadFile {

	public interface OnDownloadListener {
		void OnComplet();

		void UpDatePorcess(int percent);
	}

	private static final String ACTION_INSTALL = "com.rallara.gameplatform.DownloadFile.INSTALL";
	/**
	 * Created on the first getInstance call and reused for every later download.
	 */
	private static DownloadFile instance = null;
	private Context context;
	private OnDownloadListener onDownloadListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static DownloadFile getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadFile();
		}
		// The application context outlives any activity passed in, so neither the background
		// thread nor the install receiver holds an activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	/**
	 * Starts the download; 0 when it has started, -1 for a URL that cannot be fetched.
	 */
	public int download(String url) {
		final URL source;
		final File file;
		try {
			source = new URL(NetDataEngine.resolveUrl(url));
			// The file name is the last path segment of the URL before resolution. A URL with no
			// path gives a null name, which throws here, so download returns -1. A later download
			// with the same name overwrites the file.
			file = new File(context.getCacheDir(), Uri.parse(url).getLastPathSegment());
		} catch (Exception e) {
			return -1;
		}
		final OnDownloadListener listener = onDownloadListener;
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) source.openConnection();
					// getContentLength gives -1 when the server sends no length. Progress then
					// stays at 0.
					long length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] b = new byte[8192];
					long done = 0;
					int shown = -1;
					for (int n; (n = in.read(b)) != -1;) {
						out.write(b, 0, n);
						done += n;
						// For example, a length of 200000 and 8192 bytes read gives 819200 /
						// 200000 = 4 percent. A post happens only when the percent changes, so the
						// listener gets about one update per percent.
						final int percent = length > 0 ? (int) (done * 100 / length) : 0;
						if (percent != shown) {
							shown = percent;
							handler.post(new Runnable() {
								public void run() {
									listener.UpDatePorcess(percent);
								}
							});
						}
					}
					// The file is closed before install reads it back.
					out.close();
					in.close();
					install(file);
				} catch (Exception e) {
					GLogUtils.d("DownloadFile", e.toString());
				}
				// Posted after success and after any failure alike, so this call alone does not
				// tell the listener which one happened.
				handler.post(new Runnable() {
					public void run() {
						listener.OnComplet();
					}
				});
			}
		}.start();
		return 0;
	}

	/** Hands the file to the package installer, which asks the player to confirm. */
	private void install(File file) throws Exception {
		final Context app = context;
		PackageInstaller installer = app.getPackageManager().getPackageInstaller();
		// A full-install session. The downloaded bytes are copied into it under the file's name.
		int id = installer.createSession(new PackageInstaller.SessionParams(
				PackageInstaller.SessionParams.MODE_FULL_INSTALL));
		PackageInstaller.Session session = installer.openSession(id);
		OutputStream out = session.openWrite(file.getName(), 0, file.length());
		InputStream in = new FileInputStream(file);
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		in.close();
		// fsync persists the written bytes before the session is committed.
		session.fsync(out);
		out.close();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// The receiver removes itself on its first status broadcast, so each install
				// handles a single status.
				app.unregisterReceiver(this);
				Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				// The installer puts an EXTRA_INTENT in the status when the user has to confirm.
				// NEW_TASK is needed because an application context, not an activity, starts it.
				if (confirm != null) {
					app.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		}, new IntentFilter(ACTION_INSTALL));
		Intent status = new Intent(ACTION_INSTALL).setPackage(app.getPackageName());
		// Using the session id as the request code keeps the PendingIntents of separate sessions
		// apart. FLAG_MUTABLE lets the installer add its status extras to the broadcast.
		session.commit(PendingIntent.getBroadcast(app, id, status, PendingIntent.FLAG_MUTABLE)
				.getIntentSender());
		session.close();
	}
}
