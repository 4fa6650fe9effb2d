/*
 * Shows a payment page in a full-screen WebView and reports how it ended through a broadcast.
 * onCreate reads the order from the launching Intent, builds the views, then initData sets the
 * WebView clients and posts an encrypted order body to the gateway. Page loads and the close
 * button then lead to doFinish, which maps a status word to a broadcast and finishes the Activity.
 * The isOnFirstPage, currTitle and timeStamp fields link these steps: page navigation sets them,
 * and the close button and broadcasts read them.
 */
package com.rallara.gameplatform.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gameplatform.sdklog.RallaRaLog;
import com.fl.gamehelper.alipay.FLALi;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.charge.base.Encryption;
import com.fl.gamehelper.protocol.charge.base.MD5;
import com.fl.gamehelper.qqpay.FLQQ;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl.gamehelper.weixinpay.FLWeiXin;
import com.fl_standard.kit.text.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayCenter {
	// 自适应参数
	private int designWidth;
	private int designHeight;
	private float scale;

	private Context context;// java 上下文
	private WebView wabPayWebView;// 充值WebView
	private String currTitle;
	private String currUrl;
	private GameInfo gameInfo;// 模型数据根类
	/**
	 * Appended to the broadcast action, so only a receiver registered with the same timestamp gets
	 * this window's result.
	 */
	private String timeStamp;// 打开窗口时的时间戳（回调需要）
	private String cporderid;// 商户订单号（回调订单支付成功验证需要）
	private int amount; // 本地支付下单填入的金额
	private String describe;// 订单说明
	private String merpriv;// 商户透传信息
	private Button closeBtn;// 右上角关闭按钮
	private ProgressBar progressBar;// 中间的加载框
	private ProgressBar downloadProgressBar;// 加载条
	/**
	 * Group 3 holds the letters after the prefix, so a URL "quit:success" yields "success", which
	 * doFinish handles.
	 */
	private final String REGEX = "^((quit:)([a-zA-Z]+))$";// 关闭WebView URL匹配
	/**
	 * Same form as REGEX but tested against the page title when the close button is pressed.
	 */
	private final String TITLEREGEX = "^((trade:)([a-zA-Z]+))$";// 关闭WebView 标题匹配
	private final String STATUSSECCESS = "success";// 充值成功
	private final String STATUSFAILE = "failed";// 充值失败
	private final String QQPay = "qqpay";// QQ钱包支付
	private final String STATUSCANCEL = "cancel";// 取消充值
	private final String WEIXINPAY = "weixin";// 微信支付
	private final String ALIPAY = "alipay";// 支付宝支付

	/**
	 * Becomes false once a URL outside the platform domain is loaded, and never returns to true;
	 * closeClick uses it to tell a cancel from a finished or failed payment.
	 */
	private boolean isOnFirstPage = true;// 标帜是不是在首页

	/**
	 * The order matters: Intent extras and views must exist before createMyUi uses them, and
	 * initData posts the request only after the layout is set as the content view. context must be
	 * an Activity, since it is cast to one.
	 */
	public void onCreate(Context context, Intent intent) {
		GLogUtils.d("iniwindow", getClass().getName());

		this.context = context;

		gameInfo = (GameInfo) intent.getSerializableExtra("gameinfo");
		timeStamp = intent.getStringExtra("timestamp");
		// Defaults to 0 when the extra is missing.
		amount = intent.getIntExtra("amount", 0);
		cporderid = intent.getStringExtra("cporderid");
		describe = intent.getStringExtra("describe");
		merpriv = intent.getStringExtra("merpriv");

		progressBar = new ProgressBar(context);
		downloadProgressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		wabPayWebView = new WebView(context);
		closeBtn = new Button(context);

		designWidth = UiPublicFunctions.getScreenWidth(context);
		designHeight = UiPublicFunctions.getScreenHeight(context);

		scale = UiPublicFunctions.getScale(context);

		((Activity) context).setContentView(createMyUi());

		initData();
	}

	@SuppressLint("NewApi")
	public View createMyUi() {
		// 创建第一层整体布局
		RelativeLayout basePopWindowLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams baseWindowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		basePopWindowLayout.setBackgroundColor(Color.rgb(161, 190, 206));
		basePopWindowLayout.setLayoutParams(baseWindowParams);

		// 创建第二层标题布局
		RelativeLayout.LayoutParams linearWindowTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (70 * scale));
		RelativeLayout linearWindowTitle = new RelativeLayout(context);
		linearWindowTitle
				.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
						UiStringValues.POPWINDOWPICPATH
								+ "webviewwindowtitlebg.png"));
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);

		// 创建标题 文本
		RelativeLayout.LayoutParams textTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (70 * scale));
		TextView textTitle = new TextView(context);
		textTitle.setLayoutParams(textTitleParams);
		textTitle.getPaint().setFakeBoldText(true);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		textTitle.setText("星海充值中心");
		textTitle.setGravity(Gravity.CENTER);

		// 右上角的关闭按钮
		RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(
				(int) (70 * scale), (int) (70 * scale));
		closeBtn.setLayoutParams(closeBtnParams);
		// Pushes the square button against the right edge; with scale 1 and width 720 it starts at
		// x 650.
		closeBtnParams.leftMargin = designWidth - (int) (70 * scale);
		closeBtn.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "closegray.png"));
		closeBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(
							PayCenter.this.context,
							UiStringValues.POPWINDOWPICPATH
									+ "close_click.png"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(
							PayCenter.this.context,
							UiStringValues.POPWINDOWPICPATH + "closegray.png"));
				}
				// Returning false leaves the event unconsumed, so the click listener still fires
				// after the pressed image is swapped.
				return false;
			}
		});
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				closeClick();

			}
		});

		linearWindowTitle.addView(textTitle);
		linearWindowTitle.addView(closeBtn);

		// 开始创建标题布局下面的WebView组件
		RelativeLayout.LayoutParams linearWebViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, designHeight
						- (int) (70 * scale));
		linearWebViewParams.topMargin = (int) (70 * scale);
		wabPayWebView.setLayoutParams(linearWebViewParams);

		// 中间提示加载框(中间的等待提示框)
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				(int) (100 * scale), (int) (100 * scale));
		progressBar.setLayoutParams(progressBarParams);

		progressBarParams.leftMargin = (designWidth - (int) (100 * scale)) / 2;
		// Centres the 100*scale spinner in the area below the title; with scale 1 and height 1000
		// the top margin is 80 + (1000 - 180) / 2 = 490.
		progressBarParams.topMargin = (int) (80 * scale)
				+ (designHeight - (int) (180 * scale)) / 2;

		// 顶部的下载进度条
		RelativeLayout.LayoutParams downloadProgressBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (10 * scale));
		downloadProgressBarParams.topMargin = (int) (70 * scale); // 放到WebView的顶部
		downloadProgressBar.setLayoutParams(downloadProgressBarParams);

		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(wabPayWebView);
		basePopWindowLayout.addView(progressBar);
		basePopWindowLayout.addView(downloadProgressBar);
		return basePopWindowLayout;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initData() {

		WebSettings webSettings = wabPayWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 修改缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wabPayWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				RallaRaLog.onPageProcessLog("anac_page_onstart", url);
				showProgress();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				RallaRaLog.onPageProcessLog("anac_page_onfinish", url);
				hideProgress();

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true for every URL, so this method decides each load: payment links end
				// the window with a channel status, "quit:" URLs end it with their status, and any
				// other URL is loaded in the same view.
				RallaRaLog.onPageProcessLog("anac_page_reload", url);
				Log.i("wl", "WebViewURL:" + url);
				if (url.contains("feiliunewalipay")) {
					// The full URL is stored in a static field of the payment helper before the
					// window closes, so the status broadcast can be followed by that helper
					// reading it.
					FLALi.FLALiOrderIDURL = url;
					goAliPay();
				} else if (url.contains("feiliuqpay")) {
					FLQQ.FLQQOrderIDURL = url;
					goQQPay();
				} else if (url.contains("feiliuweixin")) {
					FLWeiXin.FLWeiXinOrderIDURL = url;
					goWeixin();
				} else {
					// The platform check runs before the quit match, so a "quit:" URL can also
					// clear isOnFirstPage.
					Matcher mat = getMatcher(url, REGEX);// 匹配URL
					// 跳出本平台域名后即不在首页
					if (isOnFirstPage) {
						int i1 = url.indexOf("://");
						if (i1 != -1) {
							i1 = url.indexOf("/", i1 + 3);
							if (url.substring(0, i1).indexOf("rallara") == -1) {
								isOnFirstPage = false;
							}
						}
					}

					boolean rs = mat.find();
					if (rs) {
						doFinish(mat.group(3));
						GLogUtils.d("lyxpay", "shouldOverrideUrlLoading pay_success");
					} else {
						view.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				RallaRaLog.onPageProcessLog("anac_page_onerror", "ERRORCODE:"
						+ errorCode + " description:" + description + "\n"
						+ failingUrl);
				// Replaces the error page with a blank one and shows a toast; the window stays
				// open so the user can close it.
				view.loadUrl("about:blank");
				showToastTips("网络异常，请重试！");

			}

		});

		wabPayWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				updateProgress(newProgress);
				if (newProgress == 100) {
					// Title and URL are saved only when a page is fully loaded; closeClick reads
					// the title to decide the result.
					currTitle = view.getTitle();
					currUrl = view.getUrl();
				}
			}

		});

		sendRequest();
	}

	// qq支付处理
	private void goQQPay() {
		doFinish(QQPay);
	}

	// 支付宝支付处理
	private void goAliPay() {
		doFinish(ALIPAY);
	}

	// 微信支付处理
	private void goWeixin() {
		doFinish(WEIXINPAY);
	}

	// 发送请求
	private void sendRequest() {
		String date = getCurrDate();// 获取当前日期
		String sourceKey = roundStringToBit(8);// 产生8位的随机数字符串

		String postUrl = new StringBuffer()
				.append("https://pay.vendor.example/paygateway/gateway/newtrade/")
				.append(date).append(sourceKey).append("/?v=2.0&o=android")
				.toString();
		Log.i("wl", "postUrl:" + postUrl);
		GLogUtils.i(
				"ChargeCenterWapActivity class postData method postUrl:",
				postUrl);
		byte[] requestData = postData(sourceKey);
		wabPayWebView.postUrl(postUrl, requestData);
	}

	// 关闭按钮点击事件处理
	public void closeClick() {
		// Three outcomes: still on the first page means cancel; no loaded title means failed;
		// otherwise a "trade:" title gives its status word and any other title means failed.
		if (!isOnFirstPage) {
			if (currTitle == null) {
				doFinish(STATUSFAILE);
			} else {
				Matcher mat = getMatcher(currTitle, TITLEREGEX);// 匹配标题
				boolean rs = mat.find();
				if (rs) {
					doFinish(mat.group(3));
					GLogUtils.d("lyxpay", "pay clocseClick_success");

				} else {
					doFinish(STATUSFAILE);
					GLogUtils.d("lyxpay", "pay clocseClick_failed");
				}
			}

		} else {
			doFinish(STATUSCANCEL);
			GLogUtils.d("lyxpay", "pay clocseClick_onfoirstpage_cancel");
		}
	}

	// 正则匹配
	private Matcher getMatcher(String source, String regEx) {
		Pattern pat = Pattern.compile(regEx);
		return pat.matcher(source);
	}

	// 关闭WebView执行的操作
	private void doFinish(String status) {
		if (status.equals(STATUSSECCESS)) { // 充值成功
			// The internal word "success" is sent as "ok"; the other words are sent with little or
			// no change.
			sendBroadcastLoginState("ok", "");
		} else if (status.equals(STATUSFAILE)) { // 充值失败
			sendBroadcastLoginState("failed", "");
		} else if (status.equals(STATUSCANCEL)) { // 取消充值
			sendBroadcastLoginState("cancel", "");
		} else if (status.equals(WEIXINPAY)) { // 微信支付
			sendBroadcastLoginState("weixin", "");
		} else if (status.equals(ALIPAY)) { // 支付宝支付
			sendBroadcastLoginState("ali", "");
		} else if (status.equals(QQPay)) {// 普通qq钱包支付
			sendBroadcastLoginState("qqpay", "");
		}

		((Activity) context).finish();
	}

	// post请求的参数的封装
	private byte[] postData(String sourceKey) {
		PropertiesInfo propertiesInfo = new PropertiesInfo(context);
		String spilt = "|";
		/* 请求参数 */
		StringBuffer source = new StringBuffer();
		source.append(gameInfo.getmAppId()).append(spilt)
				.append(gameInfo.getmCompanyId()).append(spilt)
				.append(gameInfo.getmCoopId()).append(spilt).append(cporderid)
				.append(spilt).append(gameInfo.getmAppKey()).append(spilt)
				.append(propertiesInfo.uuid).append(spilt).append(describe)
				.append(spilt).append(amount).append(spilt).append(merpriv)
				.append(spilt).append(MobileInfo.getWifiMac(context));

		Encryption en = new Encryption(null, null);
		// Integer.valueOf drops leading zeros, so "00000012" becomes 12; the AES key is the hash
		// of 12 << 2 = 48.
		String aesKey = getKey(Integer.valueOf(sourceKey), 2, true);// 生成AES密钥
		en.setKey(aesKey);
		byte[] aesE = en.encryptAES(source.toString().getBytes(), false);
		// The triple-DES key uses the value shifted right by 4 (12 becomes 0) and keeps the first
		// 24 characters of its hash, so the hash text must be at least 24 long.
		String desKey = getKey(Integer.valueOf(sourceKey), 4, false)
				.substring(0, 24);

		en.setKey(desKey);
		byte[] requestData = en.encryptTripleDES(aesE, true);
		return requestData;
	}

	// 密钥生成算法
	private String getKey(int sourceKey, int bit, boolean isLeft) {
		// When bit is not positive or sourceKey is 0, the unshifted value is hashed. With at most
		// eight digits, 88888888 << 2 still fits in an int.
		return bit > 0 && sourceKey != 0 ? MD5
				.getMD5Code(isLeft ? String.valueOf(sourceKey << bit) : String
						.valueOf(sourceKey >> bit)) : MD5.getMD5Code(String
				.valueOf(sourceKey));
	}

	// 获取当前日期
	public String getCurrDate() {
		// Uses the device's local time zone, so the date in the URL follows the device clock.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(new Date());
	}

	// 产生指定位数的随机整数字符串
	private String roundStringToBit(int bit) {
		Random random = new Random();
		if (bit != 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 1; i <= bit; i++) {
				// nextInt(9) gives digits 0 to 8, so each character of the key is one of those
				// nine.
				sb.append(random.nextInt(9));
			}
			return sb.toString();
		}
		// Reached only for bit 0; sendRequest always asks for 8.
		return null;
	}

	private final static int HANDLER_SHOWTOAST = 2003;

	/**
	 * Sends the text through mHandler, so the toast is shown on the handler's thread even when
	 * called from a WebView callback.
	 */
	protected void showToastTips(String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLER_SHOWTOAST;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	private final static int HANDLER_SHOWTOAST_AtTop = 20031;

	protected void showToastTipsAtTop(String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLER_SHOWTOAST_AtTop;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * PayCenter.
	 */
	protected final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			parserMessage(msg);
		}

	};

	protected void parserMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case HANDLER_SHOWTOAST_AtTop: {
				TipToast.getToast(context).showAtTop((String) msg.obj);
				break;
			}
			case HANDLER_SHOWTOAST: {
				String tips = (String) msg.obj;
				// Empty text, or text containing "java", is replaced by the generic error string
				// for the current language.
				if (TextUtil.isEmpty(tips) || tips.matches(".*java.*")) {
					TipToast.getToast(context).show(
							UiStringValues.PUBLIC_UNKNOWERROR[UiStringValues.LANGUAGEINDEX]);
				} else {
					TipToast.getToast(context).show(tips);

				}
				break;
			}
			}
		}
	}

	// 使进度条可见
	private void showProgress() {
		// The horizontal bar's maximum is set to 100 here to match the 0 to 100 values that
		// WebChromeClient passes to updateProgress.
		progressBar.setVisibility(View.VISIBLE);

		// 设置下载进度条最大值
		downloadProgressBar.setMax(100);
		downloadProgressBar.setVisibility(View.VISIBLE);
	}

	// 进度条实时展示
	private void updateProgress(int progress) {
		downloadProgressBar.setProgress(progress);
	}

	// 隐藏进度条
	private void hideProgress() {
		// GONE hides both bars and frees their space until the next page starts.
		progressBar.setVisibility(View.GONE);
		downloadProgressBar.setVisibility(View.GONE);
	}

	// 给窗口状态广播
	private void sendBroadcastLoginState(String state, String tips) {

		Intent intent = new Intent();
		intent.setAction(
				"com.rallara.gameplatform.FLThirdLoginActivity." + timeStamp);
		intent.putExtra("loginstate", state);
		intent.putExtra("tips", tips);
		((Activity) context).sendBroadcast(intent);
	}

	/**
	 * Sends "closed" only when the Activity is finishing, which can follow a status already sent
	 * by doFinish.
	 */
	public void onPause(boolean isFinishing) {
		if (isFinishing) {
			sendBroadcastLoginState("closed", "");
		}

	}
}
