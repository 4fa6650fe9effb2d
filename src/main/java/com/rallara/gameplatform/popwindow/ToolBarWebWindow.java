/*
 * Hosts one toolbar page, such as messages, top-up records, community or customer service, as a
 * full-screen WebView inside the calling Activity. onCreate reads the game info, timestamp and act
 * from the Intent. It sets the title from act, builds the view tree with createMyUi, then loads a
 * URL chosen by showWeb. The WebView client routes links, shows and hides the two progress bars
 * and replaces failed pages. Closing and back navigation finish the Activity, and onPause(true)
 * broadcasts a "closed" state on an action tied to the caller's timestamp.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gameplatform.FlGamePlatform;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.charge.base.MD5;
import com.fl.gamehelper.ui.util.GLogUtils;

/**
 *	@content 工具条中得WebView
 *
 */
public class ToolBarWebWindow implements	PopupWindow.OnDismissListener 
{
	/**
	 * Must be an Activity, because the code casts it to set the content view, finish, start the
	 * dialer and send broadcasts.
	 */
	private Context context = null;

	/**
	 * Density factor from UiPublicFunctions; every pixel size below is a design value multiplied
	 * by it.
	 */
	private float scale;
	private int designWidth;
	private int designHeight;
	
	private TextView textTitle;
	private ImageView imageView;
	private WebView webView;
	private ProgressBar progressBar;
	private ProgressBar downloadProgressBar;
	
	private GameInfo gameInfo;
	/**
	 * Suffix of the broadcast action, so only a receiver that registered with the same timestamp
	 * hears the window state.
	 */
	private String timeStamp;
	
	private String act;//活动名字，也就是标题
	private PopupWindow.OnDismissListener onDismissListener;

	/**
	 * Shown in place of any page that fails to load.
	 */
	private final String errorHtml = "Page not found !";
	/**
	 * Stays empty unless act is "mymessages" and a pushed message URL was pending; showWeb then
	 * loads nothing.
	 */
	private String  messageUrl = "";
	
	/**
	 * Order matters: textTitle must exist before setTitle, and setTitle fills messageUrl before
	 * showWeb reads it. The size fields must be set before createMyUi uses them, and the WebView
	 * clients must be attached before the first load so progress and link handling apply to it.
	 */
	public void onCreate(Context ctx, Intent intent) {
		GLogUtils.d("iniwindow", getClass().getName());
		this.context = ctx;
		
		// act must be present in the Intent, since setTitle and showWeb call equals on it.
		gameInfo = (GameInfo) intent.getSerializableExtra("gameinfo");
		timeStamp = intent.getStringExtra("timestamp");
		act = intent.getStringExtra("act");
		
		this.context = ctx;
		textTitle = new TextView(ctx);
		imageView = new ImageView(ctx);
		
		setTitle();

		scale = UiPublicFunctions.getScale(ctx);
		designWidth = UiPublicFunctions.getScreenWidth(ctx);
		designHeight = UiPublicFunctions.getScreenHeight(ctx);
		
		webView = new WebView(ctx);
		progressBar = new ProgressBar(ctx);
		downloadProgressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);

		((Activity)context).setContentView(createMyUi());

		// Loads only after setContentView, so the page starts inside the visible layout.
		showWeb();
		
	}
	/**
	 * An act value not listed here leaves the title blank, but showWeb still loads the generic
	 * toolbar URL for it.
	 */
	private void setTitle(){
		if(act.equals("mymessages"))
		{
			textTitle.setText("我的消息");
			// 取出推送消息地址并清空推送记录
			messageUrl = FloatToolbar.pushMessageUrl;
			// Cleared at once, so reopening the window does not show the same push message again,
			// and the toolbar's message count is reset.
			FloatToolbar.pushMessageUrl = "";
			FloatToolbar.pushMessageCount = "";
		}
		
		else if(act.equals("payorder"))
		{
			textTitle.setText("充值查询");
		}
		
		else if(act.equals("bbs"))
		{
			textTitle.setText("游戏社区");
		}
		
		else if(act.equals("servicecenter"))
		{
			textTitle.setText("客服中心");
		}
		
	}
	
	/**
	 * Signs the raw parameters joined in a fixed order. For example, act=bbs, appid=1001,
	 * tstp=12345 and uuid=u1 hash "act:bbs,appid:1001,os:android,tstp:12345,uuid:u1", and the same
	 * values then go into the query string with the digest as sign.
	 */
	private String createWebViewUrl() {
		AccountInfo accountInfo = new AccountInfo(context);
		// Seconds, not milliseconds, so the signed and sent tstp match.
		long tstp = System.currentTimeMillis()/1000;
		String sign = MD5.getMD5Code("act:"+act+",appid:"+gameInfo.getmAppId()+",os:android,tstp:"+tstp+",uuid:"+accountInfo.getUuid());
		String url = "https://test.sdkhost.example/gamesdk/sdktool/main.html?act="+act+"&uuid="+accountInfo.getUuid()+"&appid="+gameInfo.getmAppId()+"&os="+"android&tstp="+tstp+"&sign="+sign;
		return url;
	}
	
	/**
	 * Reads the player's game, server and role from the static FlGamePlatform.gamePlayerInfo, so
	 * those fields must be filled before this window opens.
	 */
	private String createWebServicecenterUrl(){
		AccountInfo accountInfo = new AccountInfo(context);
		long tstp = System.currentTimeMillis()/1000;
		String sign = MD5.getMD5Code("uuid:"+accountInfo.getUuid()+","+"gamename:"+FlGamePlatform.gamePlayerInfo.gameName+","
														+"servername:"+FlGamePlatform.gamePlayerInfo.serverName+","
														+"rolename:"+FlGamePlatform.gamePlayerInfo.roleName+","
													+ "roleid:"+FlGamePlatform.gamePlayerInfo.roleId+","
																+ "appid:"+gameInfo.getmAppId()+","
																+"os:android,"
																+"tstp:"+tstp);
		// The query values are Uri-encoded, but the sign above was built from the unencoded values
		// in the same key order.
		String url = "https://feedback.sdkhost.example/feedback/index?uuid="+accountInfo.getUuid()+"&gamename="+Uri.encode(FlGamePlatform.gamePlayerInfo.gameName)+
				"&servername="+Uri.encode(FlGamePlatform.gamePlayerInfo.serverName)+
				"&rolename="+Uri.encode(FlGamePlatform.gamePlayerInfo.roleName)+
				"&roleid="+Uri.encode(FlGamePlatform.gamePlayerInfo.roleId)+
				"&appid="+gameInfo.getmAppId()+
				"&os="+"android"+
				"&tstp="+tstp+
				"&sign="+sign;
		return url;
	}	
	/**
	 * Three routes: a pending push URL for messages, the signed feedback URL for customer service,
	 * and the signed toolbar URL for every other act.
	 */
	private void showWeb() {
		if(act.equals("mymessages")){
			if(!messageUrl.equals("")){
				webView.loadUrl(messageUrl);
			}
			
		}else if(act.equals("servicecenter")){
			webView.loadUrl(createWebServicecenterUrl());
		}
		else{
			webView.loadUrl(createWebViewUrl());
		}
	}
	
	/**
	 * Builds a RelativeLayout holding a 70*scale title bar (back area, centered title, close
	 * button), the web area below it, and two progress bars overlaid on top.
	 */
	public View createMyUi() 
	{
		RelativeLayout basePopWindowLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,  
				LayoutParams.MATCH_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);

		//title bar
		LinearLayout.LayoutParams linearWindowTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (70 * scale));
		LinearLayout linearWindowTitle = new LinearLayout(context);
		linearWindowTitle.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH +  "webviewwindowtitlebg.png"));
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setOrientation(LinearLayout.HORIZONTAL);
		linearWindowTitle.setGravity(Gravity.LEFT);
		
		//back button base
		LinearLayout.LayoutParams backbaseParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				(int) (70 * scale));
		LinearLayout linearbackbase = new LinearLayout(context);
		linearbackbase.setLayoutParams(backbaseParams);
		
		//back button
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (70 * scale),
				(int) (70 * scale));
		imageView.setLayoutParams(imageParams);
		imageView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "backgray.png"));
	 	// Only swaps the back icon between pressed and normal images; returning false lets the
	 	// click listener below still fire.
	 	linearbackbase.setOnTouchListener(new View.OnTouchListener()
	 	{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					imageView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"back_click.png"));
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					imageView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"backgray.png"));
				}
				return false;
			}
		});
		linearbackbase.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				goBack();
			}
		});
		linearbackbase.addView(imageView);
	 	
		//title
		LinearLayout.LayoutParams textTitleParams = new LinearLayout.LayoutParams((int) (designWidth - scale*164),
				LayoutParams.WRAP_CONTENT);
		// Title width leaves 164*scale for the buttons; with designWidth 720 and scale 1 it is
		// 556.
		textTitle.setLayoutParams(textTitleParams);
		textTitle.setTextColor(Color.rgb(0, 0, 0));
		textTitle.setPadding(0, (int) (15 * scale), 0, 0);
		textTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		TextPaint tp = textTitle.getPaint();
		// 设置粗体
		tp.setFakeBoldText(true);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (scale * 35));
		
		//close button
 		RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams((int)(70 * scale), (int)(70 * scale));
		Button closeBtn = new Button(context);
		closeBtn.setLayoutParams(closeBtnParams);
		// 标题栏为横向排列，左边距从返回按钮和标题之后算起，关闭按钮靠右
		closeBtnParams.leftMargin = designWidth - (int)(70 * scale) - (int)(70 * scale) - textTitleParams.width;
		closeBtn.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"closegray.png"));
	 	closeBtn.setOnTouchListener(new View.OnTouchListener()
	 	{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"close_click.png"));
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"closegray.png"));
				}
				return false;
			}
		});
	 	// Unlike the back area, close ignores web history and finishes the Activity outright.
	 	closeBtn.setOnClickListener(new View.OnClickListener()
	 	{
			@Override
			public void onClick(View v) 
			{
				((Activity)context).finish();
				
			}
		});
		
		linearWindowTitle.addView(linearbackbase);
		linearWindowTitle.addView(textTitle);
		linearWindowTitle.addView(closeBtn);
		
		//progressBar
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				(int) (80 * scale), (int) (80 * scale));
		progressBar.setLayoutParams(progressBarParams);
		// Centers the spinner; with width 720, height 1280 and scale 1 the left margin is
		// (720-100)/2=310 and the top margin is 80+(1280-180)/2=630.
		progressBarParams.leftMargin = ((designWidth - (int) (100 * scale)) / 2);
		progressBarParams.topMargin = (int) (80 * scale)
				+ ((designHeight - (int) (180 * scale)) / 2);

		// downloadProgressBar
		RelativeLayout.LayoutParams downloadProgressBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (10 * scale));
		downloadProgressBar.setLayoutParams(downloadProgressBarParams);
		// Sits directly under the 70*scale title bar as a thin page-load strip.
		downloadProgressBarParams.topMargin = (int) (70 * scale);

		RelativeLayout.LayoutParams linearWebViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearWebView = new LinearLayout(context);
		linearWebView.setLayoutParams(linearWebViewParams);
		// Leaves room for the title bar, and the height below fills the rest of the screen.
		linearWebViewParams.topMargin = (int) (80 * scale);
		linearWebView.setGravity(Gravity.CENTER_HORIZONTAL);
		linearWebView.setBackgroundColor(Color.BLACK);
		
		LinearLayout.LayoutParams WebViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UiPublicFunctions.getScreenHeight(context) - (int) (80 * scale));
		webView.setLayoutParams(WebViewParams);
		
		WebSettings webSettings = webView.getSettings();
		// Pages need JavaScript, popups opened by script, DOM storage and file access; wide
		// viewport with overview mode fits wide pages to the screen.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);// 隐藏缩放按钮
		webSettings.setSupportZoom(true); // 支持缩放
		// shouldOverrideUrlLoading always returns true, so every link goes through the branches
		// below instead of the WebView's own navigation.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL containing ".apk" is handed to DownloadFile, whose listener drives the
				// horizontal bar; the bars are hidden again as soon as download returns.
				if (url.indexOf(".apk") != -1) {
					showProgress();
					// 下载更新
					DownloadFile downloadFile = DownloadFile
							.getInstance(context);
					downloadFile
							.setOnDownloadListener(new DownloadFile.OnDownloadListener() {
								@Override
								public void OnComplet() {
									hideProgress();
								}

								@Override
								public void UpDatePorcess(int value) {
									updateProgress(value);
								}
							});

					if (downloadFile.download(url) == -1) {
					}
					hideProgress();

				} else if (url.indexOf("tel:") >= 0) {
					// 客服中心的电话链接直接拨号
					if(act.equals("servicecenter")){
						url.replace("//", ":");
						// On the customer-service page a tel: link places a call directly through
						// ACTION_CALL rather than opening it in the WebView.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
						((Activity)context).startActivity(intent);
					}else{
						view.loadUrl(url);
					}
					
				} else {
					view.loadUrl(url);
				}

				return true;
			}

			

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Swaps the failed page for the fixed error text.
				view.loadData(errorHtml, "text/html", "UTF-8");
			}

			/**
			 * 接收https请求时的回调，证书校验出错时取消加载
			 */
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so such pages never show.
				handler.cancel();
			}

			/**
			 * 是否覆盖按键事件
			 */
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			/**
			 * 处理网页资源加载时回调时调用
			 */
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every page start shows both bars; onPageFinished hides them.
				showProgress();
				if (url.endsWith(".apk")) {
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideProgress();
				super.onPageFinished(view, url);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView reports 0 to 100, which matches the max set in showProgress.
				updateProgress(newProgress);
			}

		});
		
		linearWebView.addView(webView);
		
		// Children added later draw on top, so the two progress bars cover the web area.
		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearWebView);
		basePopWindowLayout.addView(progressBar);
		basePopWindowLayout.addView(downloadProgressBar);
		return basePopWindowLayout;
		
	}
	
	/**
	 * Walks back through the WebView's history first and finishes the Activity only when there is
	 * nothing left.
	 */
	private void goBack() {
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			((Activity)context).finish();
		}
	}

	/**
	 * send Message
	 * 
	 * @param str
	 * @param tips
	 */
	private void sendBroadcastLoginState(String str, String tips) {

		// The action carries the timestamp from the opening Intent, and the receiver reads the
		// windowstate and tips extras.
		Intent intent = new Intent();
		intent.setAction("com.rallara.gameplatform.FLThirdLoginActivity" + "."
				+ timeStamp);

		intent.putExtra("windowstate", str);
		intent.putExtra("tips", tips);

		((Activity)context).sendBroadcast(intent);

	}

	/**
	 * The host Activity must call this from its own onPause; only a finishing pause reports
	 * "closed".
	 */
	public void onPause(boolean isFinishing) {
		if (isFinishing) {
			sendBroadcastLoginState("closed", "");
		}
	}

	private void showProgress() {
		// 显示ProgressBar
		progressBar.setVisibility(View.VISIBLE);
		// 进度条
		downloadProgressBar.setMax(100);
		// The max is set again on each show so updateProgress values of 0 to 100 map to a full
		// bar.
		downloadProgressBar.setVisibility(View.VISIBLE);
	}

	private void updateProgress(int progress) {
		downloadProgressBar.setProgress(progress);
	}

	/**
	 * Uses GONE, not INVISIBLE, so hidden bars take up no layout space.
	 */
	private void hideProgress() {
		// 窗口加载完毕后隐藏ProgressBar
		progressBar.setVisibility(View.GONE);
		// 进度条
		downloadProgressBar.setVisibility(View.GONE);
	}


	@Override
	public void onDismiss() {
		// Forwards the dismiss to the listener held in onDismissListener.
		this.onDismissListener.onDismiss();
	}
}
