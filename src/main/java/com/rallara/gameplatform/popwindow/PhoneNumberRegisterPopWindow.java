/*
 * Shows a centered popup that finishes registering an account by phone number: the user types the
 * verification code texted to the number passed in, keeps the service-terms box ticked and taps
 * register. The constructor builds the view tree, starts a 60-second countdown that keeps the
 * resend button locked, and shows the popup at once. Resending a code and registering each build a
 * NetDataEngine with a request and response pair and call connection(). Their callbacks post to
 * mHandler, which shows toasts or, after a successful registration, cancels the timer, dismisses
 * this popup and opens RegisterSuccessPopWindow. Back and close calls go first to an optional
 * parent PopWindowInterface, then stop the timer and dismiss the popup.
 */
package com.rallara.gameplatform.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.protocol.ucenter.RegistRequest;
import com.fl.gamehelper.protocol.ucenter.RegistResponse;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

import java.security.SecureRandom;

/**
 * Passes itself to BasePopWindow as a PopWindowInterface, so that frame can reach backbuttonclick
 * and closewindow.
 */
public class PhoneNumberRegisterPopWindow implements PopWindowInterface {

	private Context mContext;
	private PopWindowInterface mPopWindowInterface;
	/**
	 * Multiplier from UiPublicFunctions.getScale that every design-pixel size in this class is
	 * multiplied by before the int cast.
	 */
	private float scale;
	private FLOnLoginListener mFlOnLoginListener;
	/**
	 * Popup size in design pixels; with scale 1.5 the popup is 786 by 739 pixels, because 493 *
	 * 1.5 = 739.5 is truncated by the int cast.
	 */
	private final int designWidth = 524;
	private final int designHeight = 493;
	private GameInfo mGameInfo;
	private FLEditText mVerifyCodeEditText;
	private Button getVerifyCodeButton;
	/**
	 * Number the code is sent to; register also submits it as the account name.
	 */
	private String mPhoneNumber;
	/**
	 * Replaced on each startCoutDown call. Message 2002, backbuttonclick and closewindow cancel
	 * whatever timer is current. It is never null after construction, because building the UI
	 * starts a timer.
	 */
	private CountDownTimer mCountDownTimer;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object, so the
	 * network callbacks post messages here instead of touching views themselves.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			// Plain toast, used by every error callback through showToastTips.
			case 2003:
				TipToast.getToast(mContext).show(tips);
				break;
			case 20031:
				TipToast.getToast(mContext).showAtTop(tips);
				break;
			// Sent only after a successful registration. The timer is cancelled first so its ticks
			// stop changing the button of a window that is closing.
			case 2002:
				mCountDownTimer.cancel();
				mPopupWindow.dismiss();
				new RegisterSuccessPopWindow(mContext, mGameInfo, mPhoneNumber, false, mFlOnLoginListener);
				break;
			}
		}
	};

	public PhoneNumberRegisterPopWindow(Context context, GameInfo gameInfo, String phone, FLOnLoginListener listener,
			PopWindowInterface popWindowInterface) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		mContext = context;
		mGameInfo = gameInfo;
		mFlOnLoginListener = listener;
		mPopWindowInterface = popWindowInterface;
		mPhoneNumber = phone;
		// Must be read before createPopWindow, since every size in the UI depends on it.
		scale = UiPublicFunctions.getScale(mContext);
		// A new detached View is the parent for showAtLocation; Gravity.CENTER with zero offsets
		// puts the popup in the middle.
		createPopWindow(new View(mContext));
	}

	private PopupWindow mPopupWindow;

	@SuppressWarnings("deprecation")
	public void createPopWindow(View parentView) {
		// The popup is built only once; a later call reuses it and only reapplies the settings and
		// shows it again.
		if (mPopupWindow == null)
			mPopupWindow = new PopupWindow(createVerifyPhonenumberUI(), (int) (designWidth * scale), (int) (designHeight * scale));

		// Focusable so the code field can take keyboard input; touches outside do not dismiss it,
		// and ADJUST_RESIZE resizes the window when the keyboard opens.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Children of the BasePopWindow are stacked by scaled topMargin values of 100, 200, 280 and
	 * 370 design pixels, for the tip, input row, terms row and register button.
	 */
	private View createVerifyPhonenumberUI() {
		int fontSize = 35;
		RelativeLayout retAbsoluteLayout = new RelativeLayout(mContext);// 返回的布局
		LayoutParams recLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		retAbsoluteLayout.setLayoutParams(recLayoutParams);
		final BasePopWindow basePopWindowLayout = new BasePopWindow(mContext, scale, false, true, false, this);// 主要区域

		LayoutParams baseWindowParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (550 * scale));
		basePopWindowLayout.setLayoutParams(baseWindowParams);

		LinearLayout linearWindowTitle = UiPublicFunctions.createWindowTitle(mContext, "验证手机号");
		basePopWindowLayout.addView(linearWindowTitle);

		LayoutParams tipTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipTextLayoutParams.topMargin = (int) (100 * scale);
		TextView tipTextView = new TextView(mContext);
		tipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		tipTextView.setLayoutParams(tipTextLayoutParams);
		tipTextView.setText("已向您的手机号发送验证短信\n请输入验证短信中的验证码！");
		tipTextView.setTextColor(UiPublicFunctions.forntColor_204);
		tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 24);
		basePopWindowLayout.addView(tipTextView);

		LayoutParams middleContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout middleContainer = new LinearLayout(mContext);
		middleContainer.setOrientation(LinearLayout.HORIZONTAL);
		middleContainer.setLayoutParams(middleContainerParams);
		middleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		middleContainerParams.topMargin = (int) (200 * scale);

		// 输入框背景
		LayoutParams phoneNumberEditLayoutParams = new LayoutParams((int) (457 * scale), (int) (80 * scale));
		RelativeLayout linearPhoneNumber = new RelativeLayout(mContext);
		linearPhoneNumber.setLayoutParams(phoneNumberEditLayoutParams);
		linearPhoneNumber.setBackgroundDrawable(UiPublicFunctions.getMyDrable(mContext, (UiStringValues.POPWINDOWPICPATH + "inputbox.png")));
		linearPhoneNumber.setPadding(0, (int) (2 * scale), 0, 0);

		// 输入框
		LayoutParams vPhoneNumberEditLayoutParams = new LayoutParams((int) (240 * scale), (int) (80 * scale));
		mVerifyCodeEditText = new FLEditText(mContext);
		mVerifyCodeEditText.setLayoutParams(vPhoneNumberEditLayoutParams);
		mVerifyCodeEditText.setHint("请输入验证码");// 自定义默认内容
		mVerifyCodeEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);// 自定义默认内容大小
		mVerifyCodeEditText.setTextColor(UiPublicFunctions.forntColor_204);
		mVerifyCodeEditText.setMinLines(1);
		mVerifyCodeEditText.setBackgroundDrawable(new BitmapDrawable());// 自定义背景
		mVerifyCodeEditText.setGravity(Gravity.CENTER_VERTICAL);
		// A phone input type brings up a numeric keypad for typing the code.
		mVerifyCodeEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		linearPhoneNumber.addView(mVerifyCodeEditText);

		// 获取验证码按钮
		LayoutParams getVerifyCodeButtonParams = new LayoutParams((int) (210 * scale), (int) (73 * scale));
		getVerifyCodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getVerifyCodeButtonParams.topMargin = (int) (3 * scale);
		getVerifyCodeButtonParams.rightMargin = (int) (3 * scale);
		getVerifyCodeButton = new Button(mContext);
		getVerifyCodeButton.setPadding(0, 0, 0, 0);
		getVerifyCodeButton.setLayoutParams(getVerifyCodeButtonParams);
		getVerifyCodeButton.setText("重新获取");
		getVerifyCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scale);
		getVerifyCodeButton.setTextColor(Color.WHITE);
		// Disabled at first because a countdown starts during build; only the timer's onFinish
		// enables it again.
		getVerifyCodeButton.setEnabled(false);
		getVerifyCodeButton.setBackgroundDrawable(UiPublicFunctions.getMyDrable(mContext, (UiStringValues.POPWINDOWPICPATH + "sqrbutton.png")));
		// Returning false lets the event go on to the click listener. The button turns grey on
		// press and gets its image back on release.
		getVerifyCodeButton.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 按下时变灰，松开时恢复背景
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					v.setBackgroundColor(Color.parseColor("#c2c2c2"));
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(mContext, (UiStringValues.POPWINDOWPICPATH + "sqrbutton.png")));
				}
				return false;
			}
		});

		// 获取验证码 点击
		getVerifyCodeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the 60s label at once so the old text is not shown before the first tick.
				// The new countdown replaces a timer that has already finished, since the button
				// is enabled only after onFinish.
				getVerifyCodeButton.setText("60s后\n重新获取");
				startCoutDown();
				getVerifyCodeButton.setEnabled(false);
				requestGetVerifyCode();
			}
		});

		linearPhoneNumber.addView(getVerifyCodeButton);
		middleContainer.addView(linearPhoneNumber);
		basePopWindowLayout.addView(middleContainer);

		// The tip text says a code has already been sent, so resending is locked for the first 60
		// seconds after the window opens.
		startCoutDown();

		final Button verifyButton = new Button(mContext);
		LayoutParams ruleContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ruleContainerParams.topMargin = (int) (280 * scale);
		LinearLayout ruleContainer = new LinearLayout(mContext);
		ruleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		ruleContainer.setLayoutParams(ruleContainerParams);
		ruleContainer.setOrientation(LinearLayout.HORIZONTAL);
		basePopWindowLayout.addView(ruleContainer);

		LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams((int) (50 * scale),
				(int) (50 * scale));
		CheckBox ruleCheckBox = new CheckBox(mContext);
		ruleCheckBox.setLayoutParams(checkboxParams);
		ruleCheckBox.setButtonDrawable(new BitmapDrawable());
		ruleCheckBox.setPadding(0, 0, 0, 0);
		// Starts checked, to match the register button, which starts enabled with its white
		// background.
		ruleCheckBox.setChecked(true);
		ruleCheckBox.setBackgroundDrawable(UiPublicFunctions.getMyDrable(mContext, (UiStringValues.POPWINDOWPICPATH + "checked.png")));
		ruleCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps the register button in step with the box. Unticking turns it grey
				// (#c2c2c2) and disables it, so register cannot run until the box is ticked again.
				if (isChecked) {
					buttonView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(mContext, (UiStringValues.POPWINDOWPICPATH + "checked.png")));
					verifyButton.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround((int) (340 * scale), (int) (60 * scale))));
					verifyButton.setEnabled(true);
				} else {
					buttonView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(mContext, (UiStringValues.POPWINDOWPICPATH + "unchecked.png")));
					verifyButton.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.CreateRoundedMyBackBround((int) (340 * scale), (int) (60 * scale), "#c2c2c2")));
					verifyButton.setEnabled(false);
				}
			}
		});
		ruleContainer.addView(ruleCheckBox);
		TextView textSay1 = new TextView(mContext);
		textSay1.setTextColor(UiPublicFunctions.forntColor_204);
		textSay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scale);
		textSay1.setMinLines(1);
		textSay1.setText(UiStringValues.REGISTERWINDOW_HADREADSERVICE[UiStringValues.LANGUAGEINDEX]);
		TextView textSay2 = new TextView(mContext);
		textSay2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scale);
		textSay2.setMinLines(1);
		textSay2.setText(UiStringValues.REGISTERWINDOW_FEILIUSERVICE[UiStringValues.LANGUAGEINDEX]);
		textSay2.setTextColor(UiPublicFunctions.forntColor_204);
		textSay2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the service text opens the agreement popup on top of this one.
				new ProtocalPopWindow(mContext);
			}
		});
		ruleContainer.addView(textSay1);
		ruleContainer.addView(textSay2);

		LayoutParams verifyButtonLayoutParams = new LayoutParams((int) (340 * scale), (int) (60 * scale));// 注册按钮
		verifyButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		verifyButtonLayoutParams.topMargin = (int) (370 * scale);
		verifyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * scale);
		TextPaint verifyButtonPaint = verifyButton.getPaint();
		verifyButton.setPadding(0, 0, 0, 0);
		verifyButtonPaint.setFakeBoldText(true);
		verifyButton.setLayoutParams(verifyButtonLayoutParams);
		verifyButton.setText("注册");
		verifyButton.setTextColor(UiPublicFunctions.forntColor_black);
		basePopWindowLayout.addView(verifyButton);
		verifyButton.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround((int) (340 * scale), (int) (60 * scale))));
		// Returns false so the click still fires after the pressed and released backgrounds are
		// swapped.
		verifyButton.setOnTouchListener(new OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 按下与松开时切换背景
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround_click((int) (340 * scale), (int) (60 * scale))));
				else if (event.getAction() == MotionEvent.ACTION_UP)
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround((int) (340 * scale), (int) (60 * scale))));

				return false;
			}
		});

		verifyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user never types a password; one is made here. nextInt(100000000) gives 0 to
				// 99,999,999 and %08d pads it to eight digits, so 4217 becomes "00004217". It is
				// stored locally once registration succeeds.
				register(mPhoneNumber, String.format("%08d", new SecureRandom().nextInt(100000000)));
			}
		});
		retAbsoluteLayout.addView(basePopWindowLayout);
		return retAbsoluteLayout;
	}

	private void startCoutDown() {
		// Counts 60 seconds in 1-second ticks. Integer division shows whole seconds, so 59,400 ms
		// left shows "59s后". onFinish restores the plain label and enables the button.
		mCountDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getVerifyCodeButton.setText(millisUntilFinished / 1000 + "s后\n重新获取");
			}

			@Override
			public void onFinish() {
				getVerifyCodeButton.setText("重新获取");
				getVerifyCodeButton.setEnabled(true);
			}
		}.start();
	}

	/**
	 * Asks the server to text a new code to mPhoneNumber. The request also carries the username
	 * stored in preferences, the game info and the fixed type flags set below.
	 */
	private void requestGetVerifyCode() {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onResult(ResponseData aData) {
				String str = UiStringValues.FINDPASSWORD_SENDCODEPROMPT[UiStringValues.LANGUAGEINDEX];
				// The localized prompt has an "xxx" placeholder, which is replaced by the phone
				// number.
				str = str.replace("xxx", mPhoneNumber);
				TipToast.getToast(mContext).show(str);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				// Failures go through mHandler with code 2003 instead of showing the toast from
				// the callback.
				showToastTips(2003, aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(2003, aData.tips);
			}

		}, mContext);

		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(mGameInfo);

		final String bandNum = mPhoneNumber;
		final String popenType = "0";
		final String checkType = "1";

		SendCheckCodeRequest request = new SendCheckCodeRequest(mDataCollection, PreferenceUtil.getPropertiesInfo(mContext).username, bandNum, checkType, popenType, mGameInfo);
		request.setmUrl("https://app.portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		SendCheckCodeResponse sendCheckCodeResponse = new SendCheckCodeResponse(mDataCollection);
		mDataEngine.setmResponse(sendCheckCodeResponse);
		mDataEngine.connection();
	}

	/**
	 * Checks both values with ToolsUtil before any network call; if either check fails, a
	 * localized toast is shown and nothing is sent.
	 */
	private void register(String userName, String password) {
		if (!ToolsUtil.checkAccount(userName)) {
			TipToast.getToast(mContext).show(UiStringValues.REGISTERWINDOW_ACCOUNTINPUTERROR[UiStringValues.LANGUAGEINDEX]);
			return;
		}

		if (!ToolsUtil.checkPassword(password)) {
			TipToast.getToast(mContext).show(UiStringValues.REGISTERWINDOW_PASSWORDINPUTERROR[UiStringValues.LANGUAGEINDEX]);
			return;
		}

		requestRegister(userName, password);
	}

	/**
	 * Sends the phone number, the generated password and the code typed by the user. On success
	 * the account data and the password are saved before the handler closes this window.
	 */
	private void requestRegister(String userName, String password) {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onResult(ResponseData aData) {
				RegistResponse registResponse = (RegistResponse) aData;
				// Properties and nickname are saved first; the password is then stored under the
				// username that UserData reports after that save.
				registResponse.savePropertiesInfo();
				registResponse.saveNickName();
				PreferenceUtil.savePwd(mContext, UserData.getPropertiesInfo(mContext).username, password);
				// Posting 2002 moves the dismiss and the next popup onto the handler's thread.
				mHandler.sendEmptyMessage(2002);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(2003, aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(2003, aData.tips);
			}
		}, mContext);

		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(mGameInfo);

		RegistRequest request = new RegistRequest(mDataCollection, mGameInfo);
		// The typed code is trimmed so stray spaces from the keypad are not sent.
		request.initData(userName, password, mVerifyCodeEditText.getText().toString().trim(), "1", "0");
		request.setmUrl("https://app.portal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		RegistResponse registResponse = new RegistResponse(mDataCollection);
		mDataEngine.setmResponse(registResponse);
		mDataEngine.connection();

	}

	/**
	 * Packs a handler code and text into one Message so any callback can ask for a toast on the
	 * handler's thread.
	 */
	protected void showToastTips(int mWhat, String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * Lets the parent react first if one was given, then cancels the countdown so it stops
	 * updating the button, and dismisses the popup.
	 */
	@Override
	public void backbuttonclick() {
		if (mPopWindowInterface != null) {
			mPopWindowInterface.backbuttonclick();
		}
		mCountDownTimer.cancel();
		mPopupWindow.dismiss();
	}

	@Override
	public void closewindow() {
		if (mPopWindowInterface != null) {
			mPopWindowInterface.closewindow();
		}
		mCountDownTimer.cancel();
		mPopupWindow.dismiss();
	}
}
