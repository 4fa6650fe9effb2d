/*
 * Shows a popup in which the stored account binds a mobile number or an email address by
 * requesting a check code and then verifying it. The constructor builds the widgets and calls
 * showNextTypeBoundWindow, which resets the inputs, sets the texts for the current boundType and
 * shows the popup through createPopWindow. The code button validates the input, throttles sends to
 * one per 60 seconds and sends SendCheckCodeRequest; on success it posts 2014 so the handler
 * starts the countdown. The confirm button validates again and sends VerifyCheckcodeRequest.
 * Network callbacks post to mHandler through showToastTips, and a 2002 result dismisses the popup
 * and reports OnSettingComplete(1).
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeResponse;
import com.fl.gamehelper.protocol.ucenter.VerifyCheckcodeRequest;
import com.fl.gamehelper.protocol.ucenter.VerifyCheckcodeResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

public class AccountSecutitySettingPopWindow implements OnDismissListener,
		PopWindowInterface {
	/**
	 * Every design-pixel size is multiplied by this; at a scale of 1.5 the 524-wide design becomes
	 * a 786-pixel popup.
	 */
	private float scale; // 缩放因子
	private PopupWindow mPopupWindow;
	private Context context;
	private GameInfo gameInfo;
	private OnDismissListener onDismissListener;
	/**
	 * Time of the last code send in whole seconds, or -1 when the next send may go out at once;
	 * edits to the address field put it back to -1.
	 */
	private long oldTime = -1;
	private FLOnAccountManagerListener fLOnAccountManagerListener;
	/**
	 * Chosen by the caller, flipped by touching the memo text, and read by the texts, the
	 * validation and the memo toggle.
	 */
	private int boundType = 0;//0-设置手机 1-设置邮箱
	/**
	 * The popup is sized (int)(scale*524) by (int)(scale*472), and the margins in createMyUi use
	 * the same design units.
	 */
	private int designWidth = 524 ; private int designHeight = 472 ;
	private TextView currentuser;//显示当前玩家

	private FLEditText edittextEmailorMobile,edittextCheckCode;//手机或邮箱 验证码
	private Button buttonOk,buttonGetCheckCode;
	private TextView textTitle,textTitle2,textViewMemo; //标题 副标题 提示
	/**
	 * Set only around a mode switch started from the memo text, so that dismissing the old popup
	 * is not passed on to onDismissListener as a real close.
	 */
	private boolean isInnerChangeType = false ;
	/**
	 * Stays null until the first successful send; it is kept so that resetContolState can cancel a
	 * running countdown.
	 */
	private CountDownTimer countDownTimer = null;
	/**
	 * Builds all widgets once. Later mode switches reuse these same instances and only change
	 * their texts.
	 */
	public AccountSecutitySettingPopWindow(Context context,
			GameInfo gameInfo,int boundType,FLOnAccountManagerListener fLOnAccountManagerListener,
			OnDismissListener onDismissListener) {
		GLogUtils.d("iniwindow", getClass().getName());
		this.context = context;
		this.gameInfo = gameInfo;
		this.boundType = boundType;
		this.onDismissListener = onDismissListener;
		this.fLOnAccountManagerListener = fLOnAccountManagerListener;
		scale = UiPublicFunctions.getScale(context);
		currentuser = new TextView(context);
		edittextEmailorMobile= new FLEditText(context);
		edittextCheckCode= new FLEditText(context);
		buttonOk = new Button(context);
		
		textTitle  = new TextView(context);
		textTitle2  = new TextView(context);
		textViewMemo = new TextView(context);

		buttonGetCheckCode = new Button(context);
		PropertiesInfo propertiesInfo = PreferenceUtil
				.getPropertiesInfo(context);
		// Without stored properties the current-user label stays blank.
		if (propertiesInfo != null) {
			String accountName = propertiesInfo.username;
			currentuser.setText(accountName);
		}

		// Shows the popup at once. The content view is built inside this call, so the text watcher
		// is not yet attached when resetContolState clears the fields here.
		showNextTypeBoundWindow();

	}

	private void showWindow() {
		TextView tv = new TextView(context);
		createPopWindow(tv);
	}

	@SuppressWarnings("deprecation")
	public void createPopWindow(View parent) {
		// The popup and its content are built only on the first call. Later calls show the same
		// views again with the texts that showNextTypeBoundWindow has just set.
		if(this.mPopupWindow == null){
			this.mPopupWindow = new PopupWindow(createMyUi(), (int)(this.scale*designWidth),(int)(this.scale*designHeight));
		}			
		// Focusable so the edit fields get keyboard input, and outside touches do not close it.
		this.mPopupWindow.setFocusable(true);
		this.mPopupWindow.setOutsideTouchable(false);
		// Resizes the content when the soft keyboard opens, so the lower inputs stay reachable.
		this.mPopupWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.mPopupWindow.setAnimationStyle(SimpleAnimation
				.getPopWindowAnimationStyle());
		this.mPopupWindow.update();
		// Every dismissal goes through onDismiss, which filters out internal mode switches.
		this.mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Places the blocks by top margin in design units inside the base layout: the title at 10, the
	 * current user at 70, the subtitle at 105 and the input column at 140, each scaled.
	 */
	public View createMyUi() {
		BasePopWindow basePopWindowLayout = new BasePopWindow(context, scale,
				true, true, false, this);
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);

		/*
		 * 用户标题
		 */
		RelativeLayout.LayoutParams linearWindowTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearWindowTitleParams.topMargin = (int) (10 * scale);
		linearWindowTitleParams.leftMargin = (int) (65 * scale);
		
		textTitle
				.setLayoutParams(linearWindowTitleParams);
		textTitle.setTextColor(UiPublicFunctions.forntColor_204);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		basePopWindowLayout
				.addView(textTitle);
		
		/*
		 * 当前用户
		 */
		RelativeLayout.LayoutParams linearcurrentuserParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearcurrentuserParams.topMargin = (int) (70 * scale);
		linearcurrentuserParams.leftMargin = (int) (40 * scale);
		LinearLayout linearcurrentuser = new LinearLayout(context);
		linearcurrentuser.setLayoutParams(linearcurrentuserParams);
		linearcurrentuser.setOrientation(LinearLayout.HORIZONTAL);
		linearcurrentuser.setGravity(Gravity.CENTER_VERTICAL);
		TextView currentuser_title = new TextView(context);
		currentuser_title.setTextColor(UiPublicFunctions.forntColor_204);
		currentuser_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale);
		currentuser_title.setText("当前用户:");
		currentuser.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale);
		currentuser.setTextColor(UiPublicFunctions.forntColor_204);
		linearcurrentuser.addView(currentuser_title);
		linearcurrentuser.addView(currentuser);
		basePopWindowLayout.addView(linearcurrentuser);
			
		/**副标题*/
		RelativeLayout.LayoutParams textTitle2Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);			
		textTitle2Params.topMargin = (int) (105 * scale);
		textTitle2Params.leftMargin = (int) (40 * scale);
		textTitle2.setLayoutParams(textTitle2Params); 
		textTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale); 
		textTitle2.setTextColor(UiPublicFunctions.forntColor_204); 
		textTitle2.setPadding(0, 0, 0, 0);
		basePopWindowLayout.addView(textTitle2);	
		
		
		/*
		 * 输入框
		 */
		RelativeLayout.LayoutParams linearEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearEditText = new LinearLayout(context);
		linearEditText.setLayoutParams(linearEditParams);
		linearEditText.setOrientation(LinearLayout.VERTICAL);
		// The margin is set after setLayoutParams, which works because the view holds this same
		// params object.
		linearEditParams.topMargin = (int) (140 * scale);
		linearEditText.setGravity(Gravity.CENTER_HORIZONTAL);


		/*
		 * 输入框 邮箱或者手机
		 */
		LinearLayout.LayoutParams edittextEmailorMobileParams = new LinearLayout.LayoutParams((int)(457 * scale),
				 (int) (80 * scale));		
		edittextEmailorMobile
				.setLayoutParams(edittextEmailorMobileParams);
		edittextEmailorMobile.setMinLines(1);
		edittextEmailorMobile
				.setGravity(Gravity.CENTER_VERTICAL);
		edittextEmailorMobile.setPadding((int) (10 * scale), 0, 0, 0);
		edittextEmailorMobile
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		edittextEmailorMobile.setTextColor(UiPublicFunctions.forntColor_204);
		edittextEmailorMobile.setBackgroundDrawable(UiPublicFunctions
				.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
						+ "inputbox.png"));
		edittextEmailorMobile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Changing the address clears the send throttle, so a new address can request a
				// code without the 60-second wait in getVerifyCode.
				oldTime = -1;
			}
		});
		linearEditText.addView(edittextEmailorMobile);

		/**输入验证码布局*/
		LayoutParams rexedittextCheckCodeParams = new LayoutParams(
				(int)(457 * scale), (int) (80 * scale));		
		RelativeLayout rexedittextCheckCode=new RelativeLayout(context);
		rexedittextCheckCode.setLayoutParams(rexedittextCheckCodeParams);
		rexedittextCheckCode.setBackgroundDrawable(UiPublicFunctions
				.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
						+ "inputbox_bottom.png"));		
		/*
		 * 输入框 校验码
		 */
		 LayoutParams editpasswordParams = new LayoutParams((int)(420 * scale), (int)(80 * scale));
		edittextCheckCode.setHint(UiStringValues.FINDPASSWORD_INPUTCHECKCODE[UiStringValues.LANGUAGEINDEX]);
		edittextCheckCode.setLayoutParams(editpasswordParams);
		edittextCheckCode.setMinLines(1);
		edittextCheckCode.setGravity(Gravity.CENTER_VERTICAL);
		edittextCheckCode.setPadding((int) (10 * scale), 0, 0, 0);
		edittextCheckCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		edittextCheckCode.setTextColor(UiPublicFunctions.forntColor_204);
		
		rexedittextCheckCode.addView(edittextCheckCode);
		// The button is added after the field and aligned right, so it is drawn over the right end
		// of the 420-wide field inside the 457-wide row. That leaves about 457-210-3=244 design
		// units of the field visible.
		rexedittextCheckCode.addView(buttonGetCheckCode);
		LayoutParams buttonGetCheckCodeParams  = new LayoutParams((int)(210*scale), (int) (74 * scale));
		buttonGetCheckCodeParams.topMargin = (int) (3 * scale);		
		buttonGetCheckCodeParams.rightMargin = (int) (3 * scale);		
		buttonGetCheckCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonGetCheckCode.setLayoutParams(buttonGetCheckCodeParams);
		
		buttonGetCheckCode.setGravity(Gravity.CENTER);
		buttonGetCheckCode.setPadding(0, 0, 0, 0);
		buttonGetCheckCode
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		buttonGetCheckCode.setTextColor(UiPublicFunctions.forntColor_black);
		buttonGetCheckCode.setText(UiStringValues.ACCOUNTSECUTITYSETTING_GETCODE[UiStringValues.LANGUAGEINDEX]);
		buttonGetCheckCode.setBackgroundDrawable(UiPublicFunctions
				.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
						+ "sqrbutton.png"));
		// Shows grey while pressed and restores the image on release. Returning false lets the
		// click listener still fire.
		buttonGetCheckCode.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.parseColor("#c2c2c2"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(
							context, UiStringValues.POPWINDOWPICPATH
									+ "sqrbutton.png"));
				}
				return false;
			}
		});
		buttonGetCheckCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getVerifyCode();
			}
		});
		linearEditText.addView(rexedittextCheckCode);

		/**确认按钮*/
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				(int) (340 * scale), (int) (60 * scale));
		buttonParams.topMargin = (int) (30 * scale);
		buttonOk.setLayoutParams(buttonParams);
		buttonOk.setGravity(Gravity.CENTER);
		buttonOk.setPadding(0, 0, 0, 0);
		buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		buttonOk.setTextColor(UiPublicFunctions.forntColor_black);
		buttonOk.setBackgroundDrawable(UiPublicFunctions
				.bitmapToDrawable(UiPublicFunctions
						.createRoundedWhiteBackBround(
								(int) (340 * scale), (int) (60 * scale))));
		// Swaps the rounded background for its pressed form on down and back on up. It returns
		// false so onClick still runs toCheckVerifyCode.
		buttonOk.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(UiPublicFunctions
							.bitmapToDrawable(UiPublicFunctions
									.createRoundedWhiteBackBround_click(
											(int) (340 * scale),
											(int) (60 * scale))));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions
							.bitmapToDrawable(UiPublicFunctions
									.createRoundedWhiteBackBround(
											(int) (340 * scale),
											(int) (60 * scale))));
				}
				return false;
			}
		});
		buttonOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toCheckVerifyCode();
			}
		});
		linearEditText.addView(buttonOk);
	
		LinearLayout.LayoutParams linearMemoParams = new LinearLayout.LayoutParams(
				(int) (506 * scale), LayoutParams.WRAP_CONTENT);
		linearMemoParams.topMargin = (int) (20 * scale);
		LinearLayout linearMemo = new LinearLayout(context);
		linearMemo.setLayoutParams(linearMemoParams);
		linearMemo.setOrientation(LinearLayout.HORIZONTAL);
		linearMemo.setGravity(Gravity.CENTER);
		textViewMemo.setTextColor(UiPublicFunctions.forntColor_204);
		// On touch-down, switches to the other channel only when the stored value for that channel
		// is empty. In mobile mode with no email stored, it sets boundType to 1 and rebuilds the
		// texts.
		textViewMemo.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					PropertiesInfo propertiesInfo = PreferenceUtil
							.getPropertiesInfo(context);
					if(boundType == 0){
						if(propertiesInfo != null && propertiesInfo.emailBound.equals("")){
							boundType = 1 ;
							isInnerChangeType = true ;
							showNextTypeBoundWindow() ;
						}
					}else{
						if(propertiesInfo != null && propertiesInfo.mobileBound.equals("")){
							boundType = 0;
							isInnerChangeType = true ;
							showNextTypeBoundWindow() ;
						}
					}
				}
				return false;
			}
		});
		textViewMemo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 *scale);
		linearMemo.addView(textViewMemo);	
		linearEditText.addView(linearMemo);	
		
		basePopWindowLayout.addView(linearEditText);	

		return basePopWindowLayout;
	}
	

	/**
	 * Order matters. The controls are reset first, then the texts are set, then a showing popup is
	 * dismissed while isInnerChangeType may still be true. The flag is cleared only after that
	 * dismiss, and the popup is shown again.
	 */
	private void showNextTypeBoundWindow(){
		resetContolState();
		if(boundType == 0){
			textTitle.setText(UiStringValues.ACCOUNTSECUTITYSETTING_TITLEMOBILE[UiStringValues.LANGUAGEINDEX]);
			textViewMemo.setText(UiStringValues.ACCOUNTSECUTITYSETTING_INPUTEMAILFORFINDPASSWORDMOBILE[UiStringValues.LANGUAGEINDEX]);
			edittextEmailorMobile.setHint(UiStringValues.ACCOUNTSECUTITYSETTING_INPUTMOBILE[UiStringValues.LANGUAGEINDEX]);
			textTitle2.setText("设置后手机号也可以作为用户名直接登录");
			buttonOk.setText("验证身份");
		}else{			
			textTitle.setText(UiStringValues.ACCOUNTSECUTITYSETTING_TITLEEMAIL[UiStringValues.LANGUAGEINDEX]);
			textViewMemo.setText(UiStringValues.ACCOUNTSECUTITYSETTING_INPUTEMAILFORFINDPASSWORDEMAIL[UiStringValues.LANGUAGEINDEX]);
			edittextEmailorMobile.setHint(UiStringValues.ACCOUNTSECUTITYSETTING_INPUTEMAIL[UiStringValues.LANGUAGEINDEX]);
			textTitle2.setText("设置后邮箱也可以作为用户名直接登录");
			buttonOk.setText(UiStringValues.ACCOUNTSECUTITYSETTING_CHECKFINISH[UiStringValues.LANGUAGEINDEX]);
		}
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		isInnerChangeType = false ;
		showWindow();
	}
	/**
	 * Cancelling the timer stops an older countdown's onTick and onFinish from rewriting the
	 * button text after a mode switch. Once the watcher is attached, clearing the address field
	 * also puts oldTime back to -1.
	 */
	private void resetContolState(){
		if(countDownTimer != null){
			countDownTimer.cancel() ;
		}
		edittextEmailorMobile.setText("");
		edittextCheckCode.setText("");
		buttonGetCheckCode.setText("获取验证码");
		buttonGetCheckCode.setEnabled(true);
		edittextEmailorMobile.requestFocus();
		
	}
	/**
	 * The button stays disabled until onFinish or a reset. With 45500 ms left, the integer
	 * division shows 45 seconds.
	 */
	private void startTimeCoutDown(){
		buttonGetCheckCode.setEnabled(false);
		 countDownTimer = new CountDownTimer(60000, 1000) {
		        public void onTick(long millisUntilFinished) {
		        	buttonGetCheckCode.setText(millisUntilFinished / 1000+"秒后\n可重新获取");
		        }
		        public void onFinish() {
		        	buttonGetCheckCode.setText("重新获取");
		        	buttonGetCheckCode.setEnabled(true);
		        }
		     }.start();		
	}

	/**
	 * The address is checked as a phone number or as an email according to boundType, and invalid
	 * input only shows a toast.
	 */
	private void getVerifyCode() {
		String taccountBoundStr = edittextEmailorMobile.getText().toString().trim();
		if(boundType == 0){
			if (!ToolsUtil.checkPhone(taccountBoundStr)) {
				TipToast.getToast(context).show(UiStringValues.FINDPASSWORD_PHONEERROR[UiStringValues.LANGUAGEINDEX]);
				return;
			}
		}else{
			if (!ToolsUtil.checkEmail(taccountBoundStr)) {
				TipToast.getToast(context).show(UiStringValues.FINDPASSWORD_EMAILERROR[UiStringValues.LANGUAGEINDEX]);
				return;
			}
		}

		// Throttle example: if oldTime is 100, a click at 130 gives 30 and sends nothing, while a
		// click at 160 gives 60, sends, and sets oldTime to 160.
		long currentTime = System.currentTimeMillis() / 1000;

		if (oldTime == -1) {
			// oldTime is stamped before the request runs, so a failed send still starts the
			// 60-second window.
			oldTime = currentTime;
			requestGetVerifyCode();
			GLogUtils.d("lyx", "发送验证码 ");
		} else {

			long timeLong = System.currentTimeMillis() / 1000 - oldTime;

			if (timeLong < 60) {
				GLogUtils.d("lyxpay", "60秒内不能重复点  " + "现在是 " + timeLong + " 秒");
			} else {
				oldTime = currentTime;
				requestGetVerifyCode();
				GLogUtils.d("lyx", "发送验证码 重新发送");
			}
		}
	
	}

	/**
	 * The account type sent depends on whether the text contains '@', not on boundType. The
	 * username is read straight from the stored properties, so they must exist by this point.
	 */
	private void requestGetVerifyCode() {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onResult(ResponseData aData) {
				// Puts the entered address in place of the "xxx" placeholder in the prompt, then
				// asks the handler to start the countdown.
				String str = UiStringValues.FINDPASSWORD_SENDCODEPROMPT[UiStringValues.LANGUAGEINDEX];
				str = str.replace("xxx", edittextEmailorMobile.getText()
						.toString().trim());
				TipToast.getToast(context).show(str);
				mHandler.sendEmptyMessage(2014);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				// Both failure paths post 2003, so the handler shows the error text as a toast.
				showToastTips(2003, aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(2003, aData.tips);
			}
		}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		String bandNum = edittextEmailorMobile.getText().toString()
				.trim();
		String accountType = "";
		if (bandNum.indexOf("@") != -1) {
			accountType = "1";
		} else {
			accountType = "0";
		}
		String checkType = "1";
		SendCheckCodeRequest request = new SendCheckCodeRequest(
				mDataCollection, PreferenceUtil.getPropertiesInfo(context).username, bandNum,
				checkType, accountType, gameInfo);
		request.setmUrl("https://app.gameportal.example/gamesdk/portal01");

		mDataEngine.setmRequest(request);
		SendCheckCodeResponse sendCheckCodeResponse = new SendCheckCodeResponse(
				mDataCollection);
		mDataEngine.setmResponse(sendCheckCodeResponse);
		mDataEngine.connection();
	}

	/**
	 * 校验验证码
	 */
	private void toCheckVerifyCode() {

		// Repeats the address check from getVerifyCode and also requires a non-empty code. It does
		// not check that a code was requested first.
		String taccountBoundStr = edittextEmailorMobile.getText()
				.toString().trim();
		if(boundType == 0){
			if (!ToolsUtil.checkPhone(taccountBoundStr)) {
				TipToast.getToast(context).show(UiStringValues.FINDPASSWORD_PHONEERROR[UiStringValues.LANGUAGEINDEX]);
				return;
			}
		}else{		
			if (!ToolsUtil.checkEmail(taccountBoundStr)) {
				TipToast.getToast(context).show(UiStringValues.FINDPASSWORD_EMAILERROR[UiStringValues.LANGUAGEINDEX]);
				return;
			}
		}
		if (TextUtils.isEmpty(edittextCheckCode.getText()
				.toString().trim())) {
			TipToast.getToast(context).show(UiStringValues.ACCOUNTSECUTITYSETTING_CHECKCODEERROR[UiStringValues.LANGUAGEINDEX]);
			return;
		}else{
			requestCheckVerifyCode();
		}

	}

	private void requestCheckVerifyCode() {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onResult(ResponseData aData) {
				// A successful verification posts 2002 with the server's tips, which closes the
				// popup in the handler.
				showToastTips(2002, aData.tips);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(2003, aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(2003, aData.tips);
			}
		}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		// Sends the stored username, the entered code and the entered address together, so editing
		// the address after a code is sent changes what is verified.
		VerifyCheckcodeRequest request = new VerifyCheckcodeRequest(
				mDataCollection, PreferenceUtil.getPropertiesInfo(context).username, edittextCheckCode
						.getText().toString().trim(),edittextEmailorMobile.getText()
						.toString().trim(), gameInfo);
		request.setmUrl("https://app.gameportal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		VerifyCheckcodeResponse verifyResponse = new VerifyCheckcodeResponse(
				mDataCollection);
		mDataEngine.setmResponse(verifyResponse);
		mDataEngine.connection();
	}

	/**
	 * Callback results arrive here as messages keyed by what, with the tip text in obj. For 2014
	 * obj is null and is not used.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
				//获取验证码
				case 2014:
					startTimeCoutDown();
					break;
				// 请求失败
				case 2003:
					TipToast.getToast(context).show(tips);
					break;
				case 20031:
					TipToast.getToast(context).showAtTop(tips);
					break;
				//校验验证码成功
				case 2002:
					TipToast.getToast(context).show(tips);
					// Dismissing here is not an internal switch, so onDismissListener is notified
					// before OnSettingComplete(1).
					mPopupWindow.dismiss() ;
					fLOnAccountManagerListener.OnSettingComplete(1) ;
					break;
			}
		}
	};

	/**
	 * Wraps a code and its tip text in a message, so the handler does the toast and popup work
	 * instead of the network callback.
	 */
	protected void showToastTips(int mWhat, String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDismiss() {
		// Forwards a dismissal only when it is not part of the memo-driven switch between the
		// mobile and email modes.
		if(!isInnerChangeType){
			onDismissListener.onDismiss();
		}
	}

	@Override
	public void backbuttonclick() {
		// Reaches the caller through onDismiss, the same as any other close.
		mPopupWindow.dismiss();
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
	}

}
