/*
 * Shows a terms page in a full-screen popup. The constructor reads the screen size and scale,
 * creates the WebView, and builds and shows the popup. Only after that does it start loading the
 * page into that WebView. createMyUi places a grey title bar with a back view above a centred
 * WebView. The WebView's client keeps every navigation inside the view, swaps in a short error
 * text when a load fails, and cancels pages with SSL errors. backbuttonclick and closewindow both
 * just dismiss the popup.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.GLogUtils;

/**
 * 协议显示窗口
 * 
 */
public class ProtocalPopWindow implements PopupWindow.OnDismissListener,PopWindowInterface {

	private Context context;

	private PopupWindow mPopupWindow;

	/**
	 * Loaded as HTML into the WebView whenever a page load reports an error, replacing the failed
	 * page.
	 */
	private final String errorHtml = "Page not found !";

	/**
	 * Full screen width in pixels, used directly as the popup width; unlike the register popup,
	 * the window size is not multiplied by scale.
	 */
	private int designWidth;

	/**
	 * Multiplier applied to every hard-coded size in createMyUi; for example, the 70 px title bar
	 * becomes 105 px at a scale of 1.5.
	 */
	private float scale;

	private WebView webView;

	private int designHeight;

	public ProtocalPopWindow(Context context) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		designWidth = UiPublicFunctions.getScreenWidth(context);
		designHeight = UiPublicFunctions.getScreenHeight(context);
		scale = UiPublicFunctions.getScale(context);
		// The WebView must exist before showWindow, because createMyUi configures this field and
		// inserts it into the layout. Loading starts only after the popup holding it has been
		// built.
		webView = new WebView(context);
		showWindow();
		webView.loadUrl("https://wap.vendor.example/wap/agreement/index.jsp");
	}

	private void showWindow() {
		// A fresh, detached TextView is only passed as the anchor for showAtLocation; it is never
		// added to the layout.
		TextView tv = new TextView(context);
		createPopWindow(tv);
	}

	/**
	 * 创建窗口并居中显示
	 */
	public void createPopWindow(View layout) {
		// The UI is built only once. Later calls reuse the same window, reapply the settings and
		// show it again.
		if (mPopupWindow == null)
			mPopupWindow = new PopupWindow(createMyUi(), designWidth, designHeight);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// With outside-touchable on, PopupWindow relies on a background drawable to dismiss on
		// touches outside it. An empty bitmap drawable supplies one without drawing anything.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(com.rallara.gameplatform.popwindow.SimpleAnimation.getPopWindowAnimationStyle());
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * 创建窗口UI
	 * @return View
	 */
	public View createMyUi() {
		RelativeLayout basePopWindowLayout = new RelativeLayout(context);
		basePopWindowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);

		// The title bar is 70*scale tall, and the web area below starts at a 110*scale top margin,
		// which leaves a 40*scale gap between them.
		RelativeLayout.LayoutParams linearWindowTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (70 * scale));
		RelativeLayout linearWindowTitle = new RelativeLayout(context);
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setBackgroundColor(Color.rgb(102, 102, 102));

		LinearLayout.LayoutParams textTitleParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (70 * scale));
		TextView textTitle = new TextView(context);
		textTitle.setLayoutParams(textTitleParams);
		textTitle.setGravity(Gravity.CENTER);
		textTitle.setTextColor(Color.parseColor("#333333"));
		textTitle.setText("\u670d\u52a1\u6761\u6b3e");
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scale);

		// A square back view at the left edge of the title bar; tapping it dismisses the popup
		// through closewindow.
		RelativeLayout.LayoutParams viewbackParams = new RelativeLayout.LayoutParams((int) (70 * scale), (int) (70 * scale));
		viewbackParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		View viewback = new View(context);
		viewback.setLayoutParams(viewbackParams);
		viewback.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
				+ "backgray.png"));
		viewback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				closewindow();
			}
		});

		linearWindowTitle.addView(viewback);
		// The title text is added after the back view and fills the full width, so it is centred
		// across the whole bar rather than beside the back view.
		linearWindowTitle.addView(textTitle);

		RelativeLayout.LayoutParams linearWebViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout linearWebView = new LinearLayout(context);
		linearWebView.setLayoutParams(linearWebViewParams);
		linearWebViewParams.topMargin = (int) (110 * scale);
		linearWebView.setGravity(Gravity.CENTER);

		// Subtracts a 60*scale horizontal and 130*scale vertical margin from the screen size; at
		// 1080x1920 with scale 1, the WebView is 1020x1790.
		LinearLayout.LayoutParams WebViewParams = new LinearLayout.LayoutParams(UiPublicFunctions.getScreenWidth(context)
				- (int) (60 * scale), UiPublicFunctions.getScreenHeight(context) - (int) (130 * scale));
		webView.setLayoutParams(WebViewParams);
		// 支持javascript
		WebSettings webSettings = webView.getSettings();
		// The loaded page may run scripts, open windows from script, use DOM storage and access
		// files.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);

		// Wide viewport and overview mode are off, so the page lays out to the WebView's own width
		// instead of being zoomed out.
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);

		webSettings.setBuiltInZoomControls(false); // ZoomControl

		webView.setWebViewClient(new WebViewClient() {
			// Returning true after loading the URL here keeps every link inside this WebView
			// instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.loadData(errorHtml, "text/html", "UTF-8");
			}

			// Cancelling makes the WebView stop loading any page whose certificate reports an
			// error.
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		// Progress updates are received but ignored.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

		linearWebView.addView(webView);

		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearWebView);
		return basePopWindowLayout;
	}

	public void onDismiss() {

	}

	/**
	 * Back and close behave the same way: both only dismiss the popup, and onDismiss does nothing
	 * afterwards.
	 */
	@Override
	public void backbuttonclick() {
		mPopupWindow.dismiss();
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
	}

}
