/*
 * Shows a centered, scaled popup in which a user enters a phone number, accepts the service
 * agreement and asks the server to send a verification code, with a text link to register by
 * username instead. The constructor builds the view tree and shows it once, and createPopWindow
 * reuses that same PopupWindow whenever the window is shown again. Pressing the button validates
 * the number and sends a SendCheckCodeRequest through NetDataEngine. The engine's callbacks post
 * messages to mHandler, which shows a toast and, on success, replaces this window with
 * PhoneNumberRegisterPopWindow for the same number. Back and close events are forwarded to the
 * PopWindowInterface passed in, and the username registration window re-shows this one when it
 * closes.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

/**
 * 手机号注册弹窗，也可跳转到用户名注册
 */
public class FailedGetPhoneNumberPopWindow implements PopWindowInterface {
	private Context context;
	/**
	 * Multiplier from UiPublicFunctions.getScale that is applied to every design-unit size, margin
	 * and text size below; the int casts truncate the pixel results.
	 */
	private float scale;
	/**
	 * Window size in design units; with scale 1.5 the popup is 786 by 739 pixels, because 493 *
	 * 1.5 = 739.5 is truncated.
	 */
	private final int designWidth = 524;
	private final int designHeight = 493;
	private PopupWindow mPopupWindow;
	
	private FLEditText mPhoneNumberEditText;
	private GameInfo mGameInfo;
	private FLOnLoginListener mFlOnLoginListener;
	/**
	 * Caller's interface, which may be null; back and close are forwarded to it, and it is handed
	 * on to PhoneNumberRegisterPopWindow after a successful send.
	 */
	private PopWindowInterface mPopWindowInterface;
	/**
	 * The checkbox listener and the layout code both configure this one instance, so it is created
	 * before the UI is built.
	 */
	private Button button; 
	/**
	 * @param context
	 * @param gInfo
	 * @param lis
	 * @param pi
	 */
	public FailedGetPhoneNumberPopWindow(Context context, GameInfo gInfo,
			FLOnLoginListener lis, PopWindowInterface pi) {

		GLogUtils.d("iniwindow", this.getClass().getName());
		
		this.context = context;
		mGameInfo = gInfo;
		mPopWindowInterface = pi;
		mFlOnLoginListener = lis;
		scale = UiPublicFunctions.getScale(context);
		// Must exist before createPopWindow runs, because building the UI sets up and attaches
		// this button.
		button = new Button(context);
		// Builds and shows the popup at once; the new TextView is passed only as the view for
		// showAtLocation.
		createPopWindow(new TextView(context));
	}

	public void createPopWindow(View parentView) {
		// The view tree is built only on the first call; later calls from showWindow re-show the
		// same window, so the typed number and the checkbox state are kept.
		if (mPopupWindow == null)
			mPopupWindow = new PopupWindow(createFailedGetPhoneNumberUI(),
					(int) (designWidth * scale), (int) (designHeight * scale));
		// A focusable popup is needed for the phone EditText to receive keyboard input.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
		mPopupWindow.update();
		// Shown in the screen center with no offset.
		mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

	}

	/**
	 * 创建界面ui
	 */
	private View createFailedGetPhoneNumberUI() {
		// Outer full-size container for BasePopWindow; inside it, children are stacked by top
		// margins in design units: title 10, tip 92, input 180, agreement row 275, button 345,
		// username link 430.
		RelativeLayout retAbsoluteLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams recLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		retAbsoluteLayout.setLayoutParams(recLayoutParams);

		// The base panel receives this object as its PopWindowInterface, which is how it holds a
		// path to backbuttonclick and closewindow below.
		BasePopWindow basePopWindowLayout = new BasePopWindow(context, scale,
				true, true, true, this);
		RelativeLayout.LayoutParams baseWindowParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (550 * scale));
		basePopWindowLayout.setLayoutParams(baseWindowParams);
		// 设置标题
		RelativeLayout.LayoutParams linearWindowTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearWindowTitle = new LinearLayout(context);
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setOrientation(LinearLayout.HORIZONTAL);
		linearWindowTitleParams.topMargin = (int) (10 * scale);
		linearWindowTitleParams.leftMargin = (int) (65 * scale);

		// 标题文字
		TextView textTitle = new TextView(context);
		textTitle.setTextColor(UiPublicFunctions.forntColor_204);
		textTitle.setText("手机号注册 (推荐)");
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		linearWindowTitle.addView(textTitle);

		basePopWindowLayout.addView(linearWindowTitle);
		
		//设置提示语
		RelativeLayout.LayoutParams  tipTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tipTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tipTextLayoutParams.topMargin = (int)(92 * scale);
		tipTextLayoutParams.leftMargin = (int)(30 * scale);
		tipTextLayoutParams.rightMargin = (int)(30 * scale);
		TextView tipTextView = new TextView(context);
		tipTextView.setLayoutParams(tipTextLayoutParams);
		tipTextView.setText("手机号注册后即可登录也可作为密保手机找回密码");
		tipTextView.setTextColor(UiPublicFunctions.forntColor_204);
		tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,26*scale);
		basePopWindowLayout.addView(tipTextView);
		
		// 设置用户输入手机号码位置
		RelativeLayout.LayoutParams phoneNumberEditLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int)(80 * scale));
		phoneNumberEditLayoutParams.topMargin = (int) (180 * scale);
		phoneNumberEditLayoutParams.leftMargin = (int) (30 * scale);
		phoneNumberEditLayoutParams.rightMargin = (int) (30 * scale);
		LinearLayout linearPhoneNumber = new LinearLayout(context);
		linearPhoneNumber.setLayoutParams(phoneNumberEditLayoutParams);
		linearPhoneNumber.setPadding(0, (int) (2 * scale), 0, 0);
		linearPhoneNumber.setOrientation(LinearLayout.VERTICAL);
		Drawable inputdbDrawable = UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH+"inputbox.png");
		linearPhoneNumber.setBackgroundDrawable(inputdbDrawable);
		linearPhoneNumber.setGravity(Gravity.CENTER_VERTICAL);
		// 手机号码输入框
		LinearLayout.LayoutParams phoneNumberEditParams = new LinearLayout.LayoutParams(
				(int)(320*scale), (int)(78*scale));
		phoneNumberEditParams.bottomMargin = 0;
		phoneNumberEditParams.topMargin = 0;
		phoneNumberEditParams.gravity = Gravity.CENTER_VERTICAL;
		mPhoneNumberEditText = new FLEditText(context);
		mPhoneNumberEditText.setLayoutParams(phoneNumberEditParams);
		mPhoneNumberEditText.setHint("请输入手机号码");
		mPhoneNumberEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*scale);
		mPhoneNumberEditText.setMinLines(1);
		mPhoneNumberEditText.setGravity(Gravity.CENTER_VERTICAL);
		// Phone input type brings up the numeric phone keypad.
		mPhoneNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		linearPhoneNumber.addView(mPhoneNumberEditText);

		basePopWindowLayout.addView(linearPhoneNumber);

		
		//创建同意协议的linear,包括checkbox和协议文字；
		RelativeLayout.LayoutParams linearflsayParams = new LayoutParams(
				(int)(506 * scale), (int)(50*scale));
		linearflsayParams.topMargin = (int)(275*scale);
		LinearLayout linearflsay = new LinearLayout(context);
		linearflsay.setLayoutParams(linearflsayParams);
		linearflsay.setGravity(Gravity.CENTER);
		linearflsay.setOrientation(LinearLayout.HORIZONTAL);
		//创建checkbox
		LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(
				(int)(50 * scale), (int)(50*scale));
		CheckBox checkbox = new CheckBox(context);
		checkbox.setLayoutParams(checkboxParams);
		//去掉默认的checkbox框
		checkbox.setButtonDrawable(new BitmapDrawable());
		checkbox.setPadding(0, 0, 0, 0);
		// Starts checked, which matches the enabled button with the white background that is set
		// further down.
		checkbox.setChecked(true);
		
		checkbox.setBackgroundDrawable(UiPublicFunctions.getMyDrable(
				context,UiStringValues.POPWINDOWPICPATH+"checked.png"));
		
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking restores the white button and enables it; unchecking greys it with
				// #c2c2c2 and disables it, so no code request can be sent until the agreement is
				// accepted.
				if(isChecked){
					buttonView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(
							context,UiStringValues.POPWINDOWPICPATH+"checked.png"));
					button.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
							UiPublicFunctions.createRoundedWhiteBackBround((int)(340*scale), (int)(64*scale))));
					button.setEnabled(true);
				}else{
					buttonView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(
							context,UiStringValues.POPWINDOWPICPATH+"unchecked.png"));
					button.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.CreateRoundedMyBackBround((int)(340*scale), (int)(64*scale), "#c2c2c2")));
					button.setEnabled(false);
				}
			}
		});
		//已阅读服务协议
		TextView textSay1 = new TextView(context);
		textSay1.setTextColor(UiPublicFunctions.forntColor_204);
		textSay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24*scale);
		textSay1.setMinLines(1);
		// Text is picked from a per-language array using UiStringValues.LANGUAGEINDEX.
		textSay1.setText(UiStringValues.REGISTERWINDOW_HADREADSERVICE[
				UiStringValues.LANGUAGEINDEX]);
		//服务协议，点击查看
		TextView textSay2 = new TextView(context);
		textSay2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24*scale);
		textSay2.setMinLines(1);
		textSay2.setText(UiStringValues.REGISTERWINDOW_FEILIUSERVICE[
				UiStringValues.LANGUAGEINDEX]);
		textSay2.setTextColor(UiPublicFunctions.forntColor_204);
		textSay2.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Opens the agreement window on top; this window stays open underneath.
				new ProtocalPopWindow(context);
			}
		});
		
		linearflsay.addView(checkbox);
		linearflsay.addView(textSay1);
		linearflsay.addView(textSay2);
		basePopWindowLayout.addView(linearflsay);

		// 设置验证身份的button
		RelativeLayout.LayoutParams verifyButtonLayoutParams = new LayoutParams(
				(int) (340 * scale), (int) (64 * scale));
		verifyButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		verifyButtonLayoutParams.topMargin = (int) (345 * scale);
		button.setPadding(0, 0, 0, 0);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		button.setLayoutParams(verifyButtonLayoutParams);
		button.setText("验证身份");
		button.setTextColor(UiPublicFunctions.forntColor_black);
		button.setBackgroundDrawable(UiPublicFunctions
				.bitmapToDrawable(UiPublicFunctions
						.createRoundedWhiteBackBround(
								(int) (340 * scale),
								(int) (64 * scale))));
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swaps to the pressed background on ACTION_DOWN and back to the normal one on
				// ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(UiPublicFunctions
							.bitmapToDrawable(UiPublicFunctions
									.createRoundedWhiteBackBround_click(
											(int) (340 * scale),
											(int) (64 * scale))));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions
							.bitmapToDrawable(UiPublicFunctions
									.createRoundedWhiteBackBround(
											(int) (340 * scale),
											(int) (64 * scale))));
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 去验证手机
				requestGetVerifyCode();
			}
		});
		basePopWindowLayout.addView(button);
		//设置普通注册文字
		RelativeLayout.LayoutParams tipNormalRegisterButtonParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tipNormalRegisterButtonParams.topMargin = (int)(430*scale);
		tipNormalRegisterButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		TextView normalRegisterButton = new TextView(context);
		normalRegisterButton.setLayoutParams(tipNormalRegisterButtonParams);
		normalRegisterButton.setTextColor(UiPublicFunctions.forntColor_204);
		normalRegisterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,24*scale);
		normalRegisterButton.setText("您也可以使用用户名进行注册");
		basePopWindowLayout.addView(normalRegisterButton);
		normalRegisterButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//跳转到注册界面，使用用户名注册
				gotoRegister();
			}
		});
		retAbsoluteLayout.addView(basePopWindowLayout);
		return retAbsoluteLayout;
	}
	
	/**
	 * 跳转到注册界面，调用已有类生成注册界面即可
	 */
	private void gotoRegister(){
		// This window is dismissed before RegisterPopWindow opens; the anonymous interface calls
		// showWindow on either close or back, which brings this same window back.
		mPopupWindow.dismiss();
		new RegisterPopWindow(context, mGameInfo, mFlOnLoginListener, new PopWindowInterface() {
			
			@Override
			public void closewindow() {
				showWindow();
			}
			
			@Override
			public void backbuttonclick() {
				showWindow();
			}
		});
	}
	
	/**
	 * 向服务器发送手机号请求验证码
	 */
	private void requestGetVerifyCode(){
		// The number is trimmed before checkPhone, so surrounding spaces do not fail validation;
		// on failure only a toast is shown and nothing is sent.
		if (!ToolsUtil.checkPhone(mPhoneNumberEditText.getText()
				.toString().trim())) {
			TipToast.getToast(context).show(
					UiStringValues.FINDPASSWORD_PHONEERROR[UiStringValues.LANGUAGEINDEX]);
		} else {
			// 开始进行发送验证码到手机上
			NetDataEngine mDataEngine = new NetDataEngine(
					new NetDataCallBack() {

						@Override
						public void onProtocolError(ResponseData aData) {
							// Both failure callbacks pass the server or network tip to mHandler as
							// an error toast, and the window stays open so the user can try again.
							showToastTips(MSG_VERIFY_CODE_ERROR, aData.tips);
						}

						@Override
						public void onError(ResponseErrorInfo aErrorInfo) {
							showToastTips(MSG_VERIFY_CODE_ERROR,
									aErrorInfo.mErrorTips);
						}

						@Override
						public void onResult(ResponseData aData) {
							String str = 
									UiStringValues.FINDPASSWORD_SENDCODEPROMPT[
									                      	UiStringValues.LANGUAGEINDEX];
							// The localized prompt contains the placeholder xxx, which is replaced
							// with the trimmed number the code was sent to.
							str = str.replace("xxx", mPhoneNumberEditText.getText()
									.toString().trim());
							// The success message is what makes mHandler switch to the next
							// window.
							showToastTips(MSG_VERIFY_CODE_RIGHT, str);
						}
					}, context);
			DataCollection mDataCollection = new DataCollection(
					context);
			// DataCollection carries the game info into both the request and the response.
			mDataCollection.setmGameInfo(mGameInfo);

			// The same trimmed number is passed to the request twice, once directly and once as
			// bandNum.
			String bandNum = mPhoneNumberEditText.getText().toString().trim();
			// Both type codes are fixed at "0" for this flow.
			String popenType = "0";
			String checkType = "0";
			SendCheckCodeRequest request = new SendCheckCodeRequest(
					mDataCollection, mPhoneNumberEditText.getText().toString()
							.trim(), bandNum, checkType, popenType,
					mGameInfo);

			request.setmUrl("https://app.gameportal.example/gamesdk/portal01");
			// The request and the response must both be set on the engine before connection()
			// starts the exchange; its results come back through the callbacks above.
			mDataEngine.setmRequest(request);

			SendCheckCodeResponse sendCheckCodeResponse = new SendCheckCodeResponse(
					mDataCollection);
			mDataEngine.setmResponse(sendCheckCodeResponse);
			mDataEngine.connection();
		}
	}

	 /**
	  * what-codes for mHandler: success, error toast, and error toast shown at the top.
	  */
	 private final static int MSG_VERIFY_CODE_RIGHT = 2002;
	 private final static int MSG_VERIFY_CODE_ERROR = 2003;
	 private final static int MSG_VERIFY_CODE_ERROR_TOP = 20031;
	/**
	 * 处理验证码请求结果
	 */
	protected Handler mHandler = new Handler() {
		
		// The default Handler constructor binds to the Looper of the thread that creates this
		// object, so every message from showToastTips is handled on that thread, whatever thread
		// the callback ran on.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_VERIFY_CODE_RIGHT:
				String tips = (String) msg.obj;
				TipToast.getToast(context).show(tips);
				// On success this window closes and PhoneNumberRegisterPopWindow takes over with
				// the same trimmed number, the login listener and the caller's interface.
				mPopupWindow.dismiss();
				new PhoneNumberRegisterPopWindow(context, mGameInfo,
						mPhoneNumberEditText.getText().toString().trim(),
						mFlOnLoginListener, mPopWindowInterface);
				break;
				
			case MSG_VERIFY_CODE_ERROR:
				tips = (String) msg.obj;
				TipToast.getToast(context)
						.show(tips);
				break;
			case MSG_VERIFY_CODE_ERROR_TOP:
				tips = (String) msg.obj;
				// Same as the error case, but the toast is placed at the top through showAtTop.
				TipToast.getToast(context).showAtTop(tips);
				break;
			}
		}
		
	};
	
	/**
	 * Wraps a what-code and tip text in a Message taken from mHandler's pool and queues it; the
	 * network callbacks reach the UI only through this method.
	 */
	protected void showToastTips(int mWhat, String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}


	/**
	 * 展示界面
	 */
	private void showWindow() {
		// The Runnable is run directly on the calling thread rather than posted, so this acts the
		// same as calling createPopWindow, which reuses the existing mPopupWindow.
		new Runnable() {
			public void run() {
				createPopWindow(new TextView(context));
			}
		}.run();
	}
	
	
	@Override
	public void backbuttonclick() {
		// The caller is notified first and then this window is dismissed; with a null caller the
		// notification is just skipped.
		if (mPopWindowInterface != null) {
			mPopWindowInterface.backbuttonclick();
		}
		mPopupWindow.dismiss();
	}

	@Override
	public void closewindow() {
		// Same order as backbuttonclick: notify the caller if there is one, then dismiss.
		if (mPopWindowInterface != null) {
			mPopWindowInterface.closewindow();
		}
		mPopupWindow.dismiss();
	}


}
