/*
 * Runs a password-recovery popup. Its first screen takes a username and a bound phone number or
 * email, and asks the server to send a verification code. The first successful send swaps to a
 * reset screen, where the user enters the code and a new password twice. A third screen only lists
 * rules for recovering an account. Each network call builds a NetDataEngine with its own
 * callbacks, and the callbacks pass their results through showToastTips to mHandler, which updates
 * the hint, switches screens or closes the window. Shared state is kept in fields: mBindAccount
 * holds the contact found by the last lookup, oldTime drives the 60-second resend limit,
 * isReGetcode makes the screen switch happen once, and mPopupWindow, currentWindowView and
 * designHeight are rebuilt on each screen change.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.AccountBandRequest;
import com.fl.gamehelper.protocol.ucenter.AccountBandResponse;
import com.fl.gamehelper.protocol.ucenter.ForgetAccountRequest;
import com.fl.gamehelper.protocol.ucenter.ForgetAccountResponse;
import com.fl.gamehelper.protocol.ucenter.ResetPasswordRequest;
import com.fl.gamehelper.protocol.ucenter.ResetPasswordResponse;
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
 * Serves as its own PopupWindow.OnDismissListener and as the PopWindowInterface, so it receives
 * the back and close actions through backbuttonclick and closewindow.
 */
public class FindPasswordPopWindow implements PopupWindow.OnDismissListener,PopWindowInterface{
	private  Context context ;
	private   PopupWindow mPopupWindow;
	
	/**
	 * The caller's listener. It is called by backbuttonclick, closewindow and message 2002, but
	 * not by this class's own onDismiss.
	 */
	private PopupWindow.OnDismissListener onDismissListener;
	/**
	 * Every design-pixel size in this class is multiplied by this factor before it reaches the
	 * views or the window.
	 */
	private  float scale;
	/**
	 * The width and height in design pixels used when a PopupWindow is built. goToResetpassword
	 * changes designHeight to 550, and nothing sets it back.
	 */
	private int designWidth = 524;
	private int designHeight = 472;
	/**
	 * Read by the send-code request as the account name, and copied into resetpassword_currentuser
	 * when the reset screen opens.
	 */
	private FLEditText editusername;
	/**
	 * Its trimmed text is validated by findAccountClick and sent by requestForgetAccount.
	 */
	private FLEditText edittextFindAccount;
	private FLEditText editSecurityInfo;
	private TextView buttonGetCheckCode;
	private GameInfo gameInfo;//游戏信息对象
	
	/**
	 * Shows the account name on the reset screen. Its text is also the name sent in the reset
	 * request.
	 */
	private TextView resetpassword_currentuser;
	private FLEditText resetpassword_checkcode;
	private FLEditText resetpassword_neweditpassword1;
	private FLEditText resetpassword_neweditpassword2;
	private Button resetpassword_button;
	private Button buttonReGetCheckCode;
	
	/**
	 * The content that the next PopupWindow wraps. It must be set before showWindow, because
	 * createPopWindow reads it when it builds the window.
	 */
	private  View currentWindowView;
	
	/**
	 * Set on the first successful code send. After that, sends from the resend button only show a
	 * toast and do not rebuild the reset screen.
	 */
	private boolean isReGetcode = false;
	/**
	 * Time of the last code request, in whole seconds. A value of -1 lets the next valid click
	 * send at once. Edits to the contact field, goToResetpassword and goToFindAccount all set it
	 * back to -1.
	 */
	private long oldTime = -1;
	/**
	 * The bound contact from the latest lookup. It is "" when there is none or while a lookup is
	 * still running. It is used in place of a blank contact field.
	 */
	private String mBindAccount = "";
	
	/**
	 * The views are created before createMyUi because that method only configures and attaches
	 * them. The username is set before the text watcher is attached, so setting it starts no
	 * lookup; the constructor starts one itself at the end.
	 */
	public FindPasswordPopWindow(Context context,GameInfo gameInfo,String username,PopupWindow.OnDismissListener onDismissListener){
		GLogUtils.d("iniwindow", this.getClass().getName() );
		this.context=context;
		this.gameInfo=gameInfo;
		this.onDismissListener = onDismissListener;
		scale = UiPublicFunctions.getScale(context);
		
		editusername = new FLEditText(context);
		editusername.setText(username);
		editSecurityInfo = new FLEditText(context);
		buttonGetCheckCode = new TextView(context);
		buttonReGetCheckCode = new Button(context);
		resetpassword_currentuser = new TextView(context);
		resetpassword_checkcode = new FLEditText(context);
		resetpassword_neweditpassword1 = new FLEditText(context);
		resetpassword_neweditpassword2 = new FLEditText(context);
		resetpassword_button = new Button(context);
		edittextFindAccount = new FLEditText(context);
		// This must run before showWindow, since createPopWindow wraps currentWindowView.
		currentWindowView = createMyUi();
		showWindow();
		
		// Fills the contact hint and mBindAccount for the starting username. A null or blank name
		// returns without sending a request.
		loadAccountBindInfo(username);
		
	}
	 
	
	/**
	 * The new TextView serves only as the anchor view that showAtLocation needs. The position
	 * comes from Gravity.CENTER with zero offsets.
	 */
	private void showWindow() {
		
		TextView tv = new TextView(context);
		createPopWindow(tv);

	}
	
	/**
	 * A window is built only when mPopupWindow is null. The goTo methods null it, so the next
	 * window gets the new content and the current designHeight. The settings below are applied
	 * again on every call.
	 */
	public void createPopWindow(View v){

		if(mPopupWindow==null){
			// The size scales from the 524×472 design size (524×550 for the reset screen). With
			// scale 1.5 that is 786×708 px.
			mPopupWindow= new  PopupWindow(currentWindowView,(int)(scale*designWidth),(int)(scale*designHeight));
		} 
		// Focus lets the edit fields take keyboard input. Because outside touches are turned off,
		// tapping outside does not dismiss the window.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);		
		// Resizes the window when the keyboard appears, so the input fields stay reachable.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
		mPopupWindow.update();
		// onDismiss here is empty. Dismissals caused by switching screens therefore never reach
		// the caller's listener.
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	
	//找回密码界面
	public View createMyUi(){
		LinearLayout linearEmpty = new LinearLayout(context);
		RelativeLayout retAbsoluteLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams retlayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		retAbsoluteLayout.setLayoutParams(retlayoutParams);
		 
		BasePopWindow basePopWindowLayout = new BasePopWindow(context,scale,false,true,true,this);
		
		// The frame is 427 design pixels tall and starts 62 below the top. With scale 1.5 that
		// gives 640 px of height and a 93 px margin.
		RelativeLayout.LayoutParams baseWindowparmsParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,(int) (427*scale));
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		baseWindowparmsParams.topMargin=(int) (62*scale);
		
		RelativeLayout.LayoutParams linearWindowTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearWindowTitle = new LinearLayout(context);
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setOrientation(LinearLayout.HORIZONTAL);
		
		linearWindowTitleParams.topMargin = (int)(10*scale);
		linearWindowTitleParams.leftMargin = (int)(65*scale);
		
		TextView textTitle = new TextView(context);
		textTitle.setTextColor(UiPublicFunctions.forntColor_204);
		textTitle.setText(UiStringValues.FINDPASSWORD_TITLE[UiStringValues.LANGUAGEINDEX]);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28*scale);
		linearWindowTitle.addView(textTitle);
		
		
		RelativeLayout.LayoutParams linearmidbaseParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearmidbase = new LinearLayout(context);
		linearmidbase.setLayoutParams(linearmidbaseParams);
		linearmidbase.setOrientation(LinearLayout.HORIZONTAL);
		linearmidbaseParams.topMargin = (int)(85*scale);
		linearmidbase.setGravity(Gravity.CENTER);


		LinearLayout.LayoutParams linearusernameParams = new LinearLayout.LayoutParams(
				(int)(456*scale),(int)(80*scale));
		LinearLayout linearusername=new LinearLayout(context);
		linearusername.setLayoutParams(linearusernameParams);
		linearusername.setOrientation(LinearLayout.HORIZONTAL);
		linearusername.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"inputbox.png"));
		linearusername.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout.LayoutParams imageParams1 = new LinearLayout.LayoutParams(
				(int) (33 * scale), (int) (30 * scale));
		imageParams1.leftMargin = (int) (8 * scale);
		imageParams1.gravity = Gravity.CENTER_VERTICAL;
		

		// One LayoutParams object is shared by editusername and editSecurityInfo, so any change to
		// it affects both fields.
		LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
				(int)(360*scale), (int)(78*scale));
		editTextParams.bottomMargin = 0;
		editTextParams.topMargin  = 0;
		editTextParams.gravity = Gravity.CENTER_VERTICAL;
		editusername.setLayoutParams(editTextParams);
		editusername.setHint(UiStringValues.FINDPASSWORD_INPUTACCOUNT[UiStringValues.LANGUAGEINDEX]);
		editusername.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		editusername.setPadding((int) (10 * scale), 0, 0, 0);
		editusername.setGravity(Gravity.CENTER_VERTICAL);
		
		// onTextChanged saves the full text in temp, and afterTextChanged reads it. Clearing the
		// field starts no lookup, so mBindAccount keeps whatever value the last non-blank name
		// left there.
		editusername.addTextChangedListener(new TextWatcher() {
			private String temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				 temp = s.toString();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				 
			}
			@Override
			public void afterTextChanged(Editable s) {
				// This fires on every edit with non-blank text, so each keystroke starts its own
				// bind lookup. Responses may arrive in any order; only the one for the name still
				// in the field sets mBindAccount.
				if(temp !=null && temp.trim().length() > 0){
					loadAccountBindInfo(temp);					
				}
			}
		});
		linearusername.addView(editusername);
		
		LinearLayout linearSecurityInfo=new LinearLayout(context);
		LinearLayout.LayoutParams linearSecurityInfoParams = new LinearLayout.LayoutParams(
				(int)(456*scale),(int)(80*scale));
		linearSecurityInfo.setLayoutParams(linearSecurityInfoParams);
		linearSecurityInfo.setOrientation(LinearLayout.HORIZONTAL);
		linearSecurityInfo.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"inputbox_bottom.png"));
		linearSecurityInfo.setGravity(Gravity.CENTER_VERTICAL);
		editSecurityInfo.setLayoutParams(editTextParams);
		editSecurityInfo.setHint(UiStringValues.FINDPASSWORD_INPUTBOUNDEMAILORMOBILE[UiStringValues.LANGUAGEINDEX]);
		editSecurityInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		editSecurityInfo.setPadding((int) (10 * scale), 0, 0, 0);
		editSecurityInfo.setGravity(Gravity.CENTER_VERTICAL);
		// Any edit to the contact sets oldTime back to -1, so a changed contact can get a code
		// without waiting 60 seconds.
		editSecurityInfo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				 
			}
			@Override
			public void afterTextChanged(Editable s) {
					oldTime = -1;
			}
		});
		linearSecurityInfo.addView(editSecurityInfo);
		
		LinearLayout.LayoutParams lineareditParams =  new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearedit=new LinearLayout(context);
		linearedit.setLayoutParams(lineareditParams);
		linearedit.setOrientation(LinearLayout.VERTICAL);
		

		linearedit.addView(linearusername);
		linearedit.addView(linearSecurityInfo);
		

		LinearLayout.LayoutParams linearbuttonGetCheckCodeParams =  new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearbuttonGetCheckCodeParams.topMargin = (int)(30*scale);
		LinearLayout linearbuttonGetCheckCode= new LinearLayout(context);
		linearbuttonGetCheckCode.setLayoutParams(linearbuttonGetCheckCodeParams);
		linearbuttonGetCheckCode.setOrientation(LinearLayout.VERTICAL);
		linearbuttonGetCheckCode.setGravity(Gravity.CENTER_HORIZONTAL);

		
		
		LinearLayout.LayoutParams buttonGetCheckCodeParams = new LinearLayout.LayoutParams(
				(int)(340*scale), (int)(63*scale));
		buttonGetCheckCode.setLayoutParams(buttonGetCheckCodeParams);
		buttonGetCheckCode.setText(UiStringValues.FINDPASSWORD_GETCODE[UiStringValues.LANGUAGEINDEX]);
		buttonGetCheckCode.setTextColor(UiPublicFunctions.forntColor_black);
		buttonGetCheckCode.setGravity(Gravity.CENTER);
		buttonGetCheckCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		
		buttonGetCheckCode.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
    			UiPublicFunctions.createRoundedWhiteBackBround((int) (340 * scale),(int) (63 * scale))));
		// Swaps in the pressed background on ACTION_DOWN and the normal one on ACTION_UP.
		// Returning false lets the click listener still receive the tap.
		buttonGetCheckCode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
		        			UiPublicFunctions.createRoundedWhiteBackBround_click((int) (340 * scale) , (int) (63 * scale))));
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
		        			UiPublicFunctions.createRoundedWhiteBackBround((int) (340 * scale), (int) (63 * scale))));
				}
				return false;
			}
		});
		// getVerifyCode validates the contact and applies the 60-second limit before any request
		// is sent.
		buttonGetCheckCode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//发送验证码
				getVerifyCode();
			 }
		});
		linearbuttonGetCheckCode.addView(buttonGetCheckCode);
	 
		
		
		
		
		LinearLayout.LayoutParams linearForgotAccountSayParams =  new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearForgotAccountSayParams.topMargin = (int)(20*scale);
		LinearLayout linearForgotAccountSay= new LinearLayout(context);
		linearForgotAccountSay.setLayoutParams(linearForgotAccountSayParams);
		linearForgotAccountSay.setOrientation(LinearLayout.HORIZONTAL);
		linearForgotAccountSay.setGravity(Gravity.RIGHT);
		
		
		
		LinearLayout.LayoutParams forgotAccountParams = new LinearLayout.LayoutParams(
				(int)(160*scale),(int)(80*scale));
		TextView forgotAccount = new TextView(context);
		forgotAccount.setLayoutParams(forgotAccountParams);
		forgotAccount.setText(UiStringValues.FINDPASSWORD_FORGOTUSERNAME[UiStringValues.LANGUAGEINDEX]);
		forgotAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale);
		forgotAccount.setTextColor(UiPublicFunctions.forntColor_204);
		forgotAccount.setPadding(0, 0, (int)(42*scale), 0);
		// Replaces the current window with the find-account screen.
		forgotAccount.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//找回账号
				goToFindAccount();
			}
		});
		
	 
		 
		LinearLayout.LayoutParams linearFormParams =  new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearForm=new LinearLayout(context);
		linearForm.setLayoutParams(linearFormParams);
		linearForm.setOrientation(LinearLayout.VERTICAL);
		
		linearForm.addView(linearedit);
		linearForm.addView(linearbuttonGetCheckCode);
		linearForm.addView(linearForgotAccountSay);
		
		linearmidbase.addView(linearForm);
		 
		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearmidbase);
		
		retAbsoluteLayout.addView(basePopWindowLayout);
		
		retAbsoluteLayout.addView(linearEmpty);  
		return retAbsoluteLayout;
	}
	
	//重置密码界面
	public View createResetPasswordUi(){
		// Unlike the other two screens, this frame fills the whole window and is returned without
		// a RelativeLayout wrapper.
		BasePopWindow basePopWindowLayout = new BasePopWindow(context,scale,true,true,true,this);
		
		RelativeLayout.LayoutParams baseWindowparmsParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		
		RelativeLayout.LayoutParams linearWindowTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearWindowTitle = new LinearLayout(context);
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setOrientation(LinearLayout.HORIZONTAL);
		
		linearWindowTitleParams.topMargin = (int)(10*scale);
		linearWindowTitleParams.leftMargin = (int)(65*scale);
		
		TextView textTitle = new TextView(context);
		textTitle.setTextColor(UiPublicFunctions.forntColor_204);
		textTitle.setText(UiStringValues.FINDPASSWORD_RESETPASSWORD[UiStringValues.LANGUAGEINDEX]);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28*scale);
		linearWindowTitle.addView(textTitle);
		
		
		RelativeLayout.LayoutParams linearEditParams =  new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
		LinearLayout linearEditText = new LinearLayout(context);
		linearEditText.setLayoutParams(linearEditParams);
		linearEditText.setOrientation(LinearLayout.VERTICAL);
		linearEditParams.topMargin = (int)(80*scale);
		linearEditText.setGravity(Gravity.CENTER_HORIZONTAL);
		
		
		LinearLayout.LayoutParams linearcurrentuserParams =  new LinearLayout.LayoutParams(
				(int)(456*scale), LayoutParams.WRAP_CONTENT);
		LinearLayout linearcurrentuser = new LinearLayout(context);
		linearcurrentuser.setLayoutParams(linearcurrentuserParams);
		linearcurrentuser.setOrientation(LinearLayout.HORIZONTAL);
		linearcurrentuser.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView currentuser_title = new TextView(context);
		currentuser_title.setTextColor(UiPublicFunctions.forntColor_204);
		currentuser_title.setText(UiStringValues.MANAGERACCOUNTWINDOW_CURRENTUSER[UiStringValues.LANGUAGEINDEX]+"： ");
		currentuser_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		
		resetpassword_currentuser.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		resetpassword_currentuser.setTextColor(UiPublicFunctions.forntColor_204);
		
		linearcurrentuser.addView(currentuser_title);
		linearcurrentuser.addView(resetpassword_currentuser);
		
		linearEditText.addView(linearcurrentuser);
		
		
		Drawable bg_inputbox = UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"inputbox.png");
		LinearLayout.LayoutParams editusernameParams =  new LinearLayout.LayoutParams(
				(int)(456*scale), (int)(66*scale));
		 
		
		// The background is set twice. The later call with bg_inputbox replaces the empty
		// BitmapDrawable.
		resetpassword_checkcode.setHint(UiStringValues.FINDPASSWORD_INPUTCHECKCODE[UiStringValues.LANGUAGEINDEX]);
		resetpassword_checkcode.setLayoutParams(editusernameParams);
		resetpassword_checkcode.setMinLines(1);
		resetpassword_checkcode.setBackgroundDrawable(new BitmapDrawable());
		resetpassword_checkcode.setGravity(Gravity.CENTER_VERTICAL);
		resetpassword_checkcode.setPadding((int)(10*scale),0, 0, 0);
		resetpassword_checkcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		resetpassword_checkcode.setTextColor( UiPublicFunctions.forntColor_204);
		resetpassword_checkcode.setBackgroundDrawable(bg_inputbox);
		
		linearEditText.addView(resetpassword_checkcode);
		
		// Both password fields share this LayoutParams object, so each gets the same 10*scale gap
		// above it.
		LinearLayout.LayoutParams editpasswordParams =  new LinearLayout.LayoutParams(
				(int)(456*scale), (int)(66*scale));
		editpasswordParams.topMargin = (int)(10*scale);
		
		resetpassword_neweditpassword1.setHint(UiStringValues.FINDPASSWORD_INPUTPASSWROD[UiStringValues.LANGUAGEINDEX]);
		resetpassword_neweditpassword1.setLayoutParams(editpasswordParams);
		// The password variation masks the typed characters in both new-password fields.
		resetpassword_neweditpassword1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		resetpassword_neweditpassword1.setMinLines(1);
		resetpassword_neweditpassword1.setBackgroundDrawable(new BitmapDrawable());
		resetpassword_neweditpassword1.setGravity(Gravity.CENTER_VERTICAL);
		resetpassword_neweditpassword1.setPadding((int)(10*scale),0, 0, 0);
		resetpassword_neweditpassword1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		resetpassword_neweditpassword1.setTextColor( UiPublicFunctions.forntColor_204);
		resetpassword_neweditpassword1.setBackgroundDrawable(bg_inputbox);
		
		linearEditText.addView(resetpassword_neweditpassword1);
		
		
 
		resetpassword_neweditpassword2.setHint(UiStringValues.FINDPASSWORD_CHECKPASSWROD[UiStringValues.LANGUAGEINDEX]);
		resetpassword_neweditpassword2.setLayoutParams(editpasswordParams);
		resetpassword_neweditpassword2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		resetpassword_neweditpassword2.setMinLines(1);
		resetpassword_neweditpassword2.setBackgroundDrawable(new BitmapDrawable());
		resetpassword_neweditpassword2.setGravity(Gravity.CENTER_VERTICAL);
		resetpassword_neweditpassword2.setPadding((int)(10*scale),0, 0, 0);
		resetpassword_neweditpassword2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		resetpassword_neweditpassword2.setTextColor( UiPublicFunctions.forntColor_204);
		resetpassword_neweditpassword2.setBackgroundDrawable(bg_inputbox);
		
		linearEditText.addView(resetpassword_neweditpassword2);
		 
		  
		  
		// One LayoutParams object is shared by the save and resend buttons, so each sits 30*scale
		// below the view above it.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				(int) (340 * scale),(int) (60 * scale));
		buttonParams.topMargin=(int) (30 * scale);
 
		
		resetpassword_button.setLayoutParams(buttonParams);
		resetpassword_button.setGravity(Gravity.CENTER);
		resetpassword_button.setPadding(0, 0, 0, 0);
		resetpassword_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		resetpassword_button.setTextColor(Color.WHITE);
		resetpassword_button.setText(UiStringValues.MANAGERACCOUNTWINDOW_SAVE[UiStringValues.LANGUAGEINDEX]);
 
		resetpassword_button.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
    			UiPublicFunctions.createRoundedWhiteBackBround((int) (340 * scale), (int) (60 * scale))));
		resetpassword_button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
		        			UiPublicFunctions.createRoundedWhiteBackBround_click((int) (340 * scale) , (int) (60 * scale))));
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
		        			UiPublicFunctions.createRoundedWhiteBackBround((int) (340 * scale), (int) (60 * scale))));
				}
				return false;
			}
		});
		// reSetPwd checks the inputs locally and only sends requestResetPwd when all checks pass.
		resetpassword_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//重置密码
				reSetPwd();
			}
		});
		
		buttonReGetCheckCode.setLayoutParams(buttonParams);
		buttonReGetCheckCode.setGravity(Gravity.CENTER);
		buttonReGetCheckCode.setPadding(0, 0, 0, 0);
		buttonReGetCheckCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		buttonReGetCheckCode.setTextColor(Color.WHITE);
		buttonReGetCheckCode.setText(UiStringValues.FINDPASSWORD_REGETCODE[UiStringValues.LANGUAGEINDEX]);
 
		buttonReGetCheckCode.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
    			UiPublicFunctions.createRoundedWhiteBackBround((int) (340* scale) , (int) (60  * scale))));
		buttonReGetCheckCode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
		        			UiPublicFunctions.createRoundedWhiteBackBround_click((int) (340 * scale) , (int) (60 * scale))));
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
		        			UiPublicFunctions.createRoundedWhiteBackBround((int) (340 * scale), (int) (60 * scale))));
				}
				return false;
			}
		});
		// Goes through the same validation and 60-second limit as the first send. Because
		// isReGetcode is already true, a success here only shows the toast.
		buttonReGetCheckCode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//重发验证码
				getVerifyCode();
			}
		});
		 
		linearEditText.addView(resetpassword_button);
		linearEditText.addView(buttonReGetCheckCode);
		
		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearEditText);
		
		return basePopWindowLayout;
	}
	
	//找回账号界面
	public View createFindAccountUi(){
		RelativeLayout retAbsoluteLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams retlayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		retAbsoluteLayout.setLayoutParams(retlayoutParams);
		
 
		 

		BasePopWindow basePopWindowLayout = new BasePopWindow(context,scale,false,true,true,this);
		

		RelativeLayout.LayoutParams baseWindowparmsParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,(int) (427*scale));
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		baseWindowparmsParams.topMargin=(int) (62*scale);
		

		RelativeLayout.LayoutParams linearWindowTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearWindowTitle = new LinearLayout(context);
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setOrientation(LinearLayout.HORIZONTAL);
		
		linearWindowTitleParams.topMargin = (int)(10*scale);
		linearWindowTitleParams.leftMargin = (int)(65*scale);
		
		TextView textTitle = new TextView(context);
		textTitle.setTextColor(UiPublicFunctions.forntColor_204);
		textTitle.setText(UiStringValues.FINDPASSWORD_FORGOTUSERNAME[UiStringValues.LANGUAGEINDEX]);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28*scale);
		linearWindowTitle.addView(textTitle);
		
		
		RelativeLayout.LayoutParams linearMiddleParams =  new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
		LinearLayout linearMiddle = new LinearLayout(context);
		linearMiddle.setLayoutParams(linearMiddleParams);
		linearMiddle.setOrientation(LinearLayout.VERTICAL);
		linearMiddleParams.topMargin = (int)(120*scale);
		linearMiddle.setGravity(Gravity.CENTER_HORIZONTAL);
		
		
		LinearLayout.LayoutParams rule1LayoutParams = new LinearLayout.LayoutParams((int)(450*scale),LayoutParams.WRAP_CONTENT);
		TextView rule1 = new TextView(context);
		rule1LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		rule1.setLayoutParams(rule1LayoutParams);
		rule1.setTextColor(UiPublicFunctions.forntColor_white);
		rule1.setText("1、已设置手机或邮箱作为密保的用户可以使用手机或邮箱作为账号进行登录");
		rule1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24*scale);
		linearMiddle.addView(rule1);
		
		LinearLayout.LayoutParams rule2LayoutParams = new LinearLayout.LayoutParams((int)(450*scale),LayoutParams.WRAP_CONTENT);
		TextView rule2 = new TextView(context);
		rule2LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		rule2LayoutParams.topMargin = (int)(20*scale);
		rule2.setLayoutParams(rule2LayoutParams);
		rule2.setTextColor(UiPublicFunctions.forntColor_white);
		rule2.setText("2、暂不支持未设置密保的用户找回账号");
		rule2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24*scale);
		linearMiddle.addView(rule2);
		
		LinearLayout.LayoutParams rule3LayoutParams = new LinearLayout.LayoutParams((int)(450*scale),LayoutParams.WRAP_CONTENT);
		TextView rule3 = new TextView(context);
		rule3LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		rule3LayoutParams.topMargin = (int)(20*scale);
		rule3.setLayoutParams(rule2LayoutParams);
		rule3.setTextColor(UiPublicFunctions.forntColor_white);
		rule3.setText("3、收不到密码重置验证码的可联系客服\n      QQ:100000000");
		rule3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24*scale);
		linearMiddle.addView(rule3);
		
		
		
		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearMiddle);
		
		retAbsoluteLayout.addView(basePopWindowLayout);
		return retAbsoluteLayout;
	}
	
	//重置密码
	private void reSetPwd() {
		String newPassword1 = resetpassword_neweditpassword1.getText().toString()
				.trim();
		String newPassword2 = resetpassword_neweditpassword2.getText().toString()
				.trim();
		if (TextUtils.isEmpty(resetpassword_checkcode.getText().toString().trim())) {
			TipToast.getToast(context).show( UiStringValues.FINDPASSWORD_INPUTCHECKCODE[UiStringValues.LANGUAGEINDEX]);
		} else if (!ToolsUtil.checkPassword(newPassword1)) {
			TipToast.getToast(context).show(
					UiStringValues.REGISTERWINDOW_PASSWORDINPUTERROR[UiStringValues.LANGUAGEINDEX]);
		} else if (!newPassword1.equals(newPassword2)) {
			TipToast.getToast(context).show( UiStringValues.REGISTERWINDOW_PASSWORINCONFORMITY[UiStringValues.LANGUAGEINDEX]);
		} else {
			requestResetPwd();
		}
	}
	
	/**
	 * On success, message 2002 closes the window and notifies the caller. On either kind of error,
	 * message 2003 only shows a toast, so the screen stays open for another try.
	 */
	private void requestResetPwd() {
		// 请求重置密码
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(2003, aErrorInfo.mErrorTips);
			}
			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(2003, aData.tips);
			}
			@Override
			public void onResult(ResponseData aData) {
				showToastTips(2002, aData.tips);
			}
		}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		// The account name comes from resetpassword_currentuser, which was copied from
		// editusername when the screen switched. The fields are read again here rather than passed
		// in from reSetPwd.
		ResetPasswordRequest request = new ResetPasswordRequest(mDataCollection,
				resetpassword_currentuser.getText().toString().trim(),
				resetpassword_checkcode.getText().toString().trim(),
				resetpassword_neweditpassword1.getText().toString().trim(),gameInfo);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		ResetPasswordResponse resetPwdResponse = new ResetPasswordResponse(mDataCollection);
		mDataEngine.setmResponse(resetPwdResponse);
		mDataEngine.connection();
	}
	
	/**
	 * Dismissing and nulling the window makes createPopWindow build a new one, sized with the new
	 * designHeight. Setting oldTime to -1 lets the resend button send at once.
	 */
	private void goToResetpassword(){
		oldTime = -1;
		if(mPopupWindow!=null){		        
	    	if(mPopupWindow.isShowing()){
	    		mPopupWindow.dismiss();
	    	}
	    	mPopupWindow = null;
	    }
		// This must come before createResetPasswordUi so the screen opens showing the name.
		resetpassword_currentuser.setText(editusername.getText().toString().trim());
		// The reset screen is a big window (550 high), with room for the resend button under 保存.
		designHeight = 550;
		currentWindowView = createResetPasswordUi();
		showWindow();
	}
	
	/**
	 * Swaps screens in the same way as goToResetpassword but leaves designHeight as it is.
	 */
	private void goToFindAccount(){
		oldTime = -1;
		if(mPopupWindow!=null){		        
	    	if(mPopupWindow.isShowing()){
	    		mPopupWindow.dismiss();
	    	}
	    	mPopupWindow = null;
	    }
		currentWindowView = createFindAccountUi();
		showWindow();
	}
	
	//校验密保手机/邮箱后请求找回账号
	private void findAccountClick(){
		if(!ToolsUtil.checkPhoneAndEmail(edittextFindAccount.getText().toString().trim())){
			TipToast.getToast(context).show( UiStringValues.FINDPASSWORD_INPUTBOUNDEMAILORMOBILE[UiStringValues.LANGUAGEINDEX]);
			return ;
		}
		requestForgetAccount();
	}
 
	 
	private void requestForgetAccount() {
		// 请求查找账号
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(2003, aErrorInfo.mErrorTips);
			}
			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(2003, aData.tips);
			}
			@Override
			public void onResult(ResponseData aData) {
				// Puts the contact the user entered in place of the "xxx" placeholder in the
				// prompt. Message 2002 then shows the prompt and closes the window.
				String str = UiStringValues.FINDPASSWORD_SENDACCOUNTPROMPT[UiStringValues.LANGUAGEINDEX];
				str = str.replace("xxx", edittextFindAccount.getText().toString().trim());
				showToastTips(2002, str);
			}
		}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		ForgetAccountRequest request = new ForgetAccountRequest(mDataCollection,
				edittextFindAccount.getText().toString().trim(),gameInfo);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		ForgetAccountResponse forgetAccountResponse = new ForgetAccountResponse(mDataCollection);
		mDataEngine.setmResponse(forgetAccountResponse);
		mDataEngine.connection();
	}
	
	
	//校验密保手机/邮箱并发送验证码，60秒内不重复发送
	private void getVerifyCode() {
		
		String bind_edit = editSecurityInfo.getText().toString().trim();
		boolean hasBind = false;
		if (bind_edit.length() > 0) {
			if(!ToolsUtil.checkPhoneAndEmail(bind_edit)){
				TipToast.getToast(context).show("输入的邮箱/手机格式错误");
				return ;
			}
			hasBind = true;
			
		} else {
			if(mBindAccount.length() > 0) {
				if(!ToolsUtil.checkPhoneAndEmail(mBindAccount)){
					TipToast.getToast(context).show("输入的邮箱/手机格式错误");
					return ;
				}
				hasBind = true;
			}else {
				TipToast.getToast(context).show("输入的邮箱/手机格式错误");
				return ;
			}	
		}
		if(hasBind){
			// The time is counted in whole seconds. For example, after a send at 1000, a click at
			// 1045 gives 45, which is below 60, so it is only logged. A click at 1060 gives 60,
			// which sends and sets oldTime to 1060.
			long currentTime = System.currentTimeMillis()/1000;
			// A value of -1 means nothing was sent since the last reset, so this click sends
			// without a time check.
			if(oldTime == -1){
				oldTime = currentTime;
				requestGetVerifyCode();
				GLogUtils.d("lyx", "发送验证码 ");
			}else {
				long timeLong = (System.currentTimeMillis()/1000 - oldTime );
				if(timeLong < 60){
					GLogUtils.d("lyx", "60秒内不能重复点  现在是 "+timeLong+" 秒" );
				}else {
					oldTime = currentTime;
					requestGetVerifyCode();
					GLogUtils.d("lyx", "发送验证码 重新发送");
				}
			}
		}
	}

	/**
	 * A successful send posts message 2001. The first time, that switches to the reset screen;
	 * after that it only shows a toast.
	 */
	private void requestGetVerifyCode() {
		// 请求发送验证码
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(2003, aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(2003, aData.tips);
	 		}

			@Override
			public void onResult(ResponseData aData) {
				String str = UiStringValues.FINDPASSWORD_SENDCODEPROMPT[UiStringValues.LANGUAGEINDEX];
				// The toast shows the typed contact if there is one, otherwise the loaded one, as
				// bandNum below does.
				String bind = editSecurityInfo.getText().toString().trim();
				if(bind.length() == 0){
					bind = mBindAccount;
				}
				str = str.replace("xxx", bind);
				showToastTips(2001, str );
			}
		}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);

		String bandNum = "";
		// This picks in the same order as getVerifyCode: the typed contact, and the loaded bound
		// contact only when nothing was typed.
		if (mBindAccount != null && mBindAccount.length() > 0 && editSecurityInfo.getText().toString().trim().length() == 0) {
			bandNum = mBindAccount;
		} else {
			bandNum = editSecurityInfo.getText().toString().trim();
		}
		String isEmail = "0";
		if (bandNum.indexOf("@") != -1) {
			isEmail = "1";
		}
		String checkType = "2";
		// The request sends the trimmed username from the first screen's field together with the
		// chosen contact.
		SendCheckCodeRequest request = new SendCheckCodeRequest(
				mDataCollection, editusername.getText().toString().trim(),
				bandNum, checkType, isEmail,gameInfo);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		SendCheckCodeResponse sendCheckCodeResponse = new SendCheckCodeResponse(mDataCollection);
		mDataEngine.setmResponse(sendCheckCodeResponse);
		mDataEngine.connection();
	}
	
	/**
	 * Every result reaches the UI through mHandler. 2000 updates the contact hint, 2001 confirms a
	 * sent code, 2002 shows a success and closes the window, 2003 shows an error, and 20031 shows
	 * a toast at the top.
	 */
	protected void showToastTips(int mWhat ,String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * 获取账号已绑定信息
	 * @param userName
	 */
	private void  loadAccountBindInfo(String  userName) {
		// The hint and the loaded contact are reset before the lookup so a contact from a previous
		// username does not linger. A blank name stops here with no request.
		editSecurityInfo.setHint(UiStringValues.FINDPASSWORD_INPUTBOUNDEMAILORMOBILE[UiStringValues.LANGUAGEINDEX]);
		mBindAccount = "";
		if(userName == null || userName.trim().length() == 0){
			return ;
		}
		// Both error callbacks are empty. If the lookup fails, the hint stays at its default and
		// mBindAccount stays "".
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {

			}

			@Override
			public void onProtocolError(ResponseData aData) {

			}

			@Override
			public void onResult(ResponseData aData) {
				// An answer for a name no longer in the field (the user typed on) is dropped.
				if (aData instanceof AccountBandResponse && userName.equals(editusername.getText().toString())) {
					AccountBandResponse response = (AccountBandResponse) aData;
					String hintText = null;
					// If the response has both a phone number and an email, the phone number is
					// used.
					if (response.getMobileBound() != null	&& response.getMobileBound().trim().length() > 0) {
						// 手机号
						mBindAccount = response.getMobileBound();
						// Keeps the first three characters and everything from index 7 on. For
						// example, "12345678901" becomes "123****8901".
						hintText = mBindAccount.substring(0, 3)
								+ "****"
								+ mBindAccount.substring(7);

					} else if (response.getEmailBound() != null
							&& response.getEmailBound().trim().length() > 0) {
						// 邮箱
						mBindAccount = response.getEmailBound();
						if(mBindAccount.indexOf("@") > 4) {
							hintText = mBindAccount.substring(0, mBindAccount.indexOf("@") - 4)
							+ "****"
							+ mBindAccount.substring(mBindAccount.indexOf("@"));
						}else {
							hintText = "****"
									+ mBindAccount.substring(mBindAccount.indexOf("@"));
						}
						
						
					}
					// The hint changes only when a phone number or email was found. Message 2000
					// then puts the masked text into the contact field's hint.
					if(hintText !=null ){
						showToastTips(2000, hintText);
						GLogUtils.i("hintText", hintText);
					}
				}

			}
		}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		AccountBandRequest request = new AccountBandRequest(
				mDataCollection, userName,gameInfo);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		AccountBandResponse accountBandResponse = new AccountBandResponse(mDataCollection);
		mDataEngine.setmResponse(accountBandResponse);
		mDataEngine.connection();
	}
	
	
	
	
	 /**
	  * This field initializer runs before the constructor body, so the handler exists before the
	  * first request is sent. Handler() takes the Looper of the thread that builds this object,
	  * and messages are handled on that thread.
	  */
	 protected Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String tips = (String) msg.obj;
				switch (msg.what) {
				case 2000:
					if(tips !=null && tips.trim().length() > 0){
						editSecurityInfo.setHint(tips);
					}
					break;
				case 2001:
					TipToast.getToast(context).show(tips);
					// Only the first successful send switches screens. Later sends come from the
					// reset screen's resend button and must not rebuild it.
					if(!isReGetcode){
						isReGetcode = true;
						goToResetpassword();
					}
					break;
				case 2002:
					TipToast.getToast(context).show(tips);
					// Closes whichever window is showing and then tells the caller that the flow
					// has ended.
					mPopupWindow.dismiss();
					onDismissListener.onDismiss();
					break;
				case 2003:
					TipToast.getToast(context).show(tips);
					break;
				case 20031:
					// Same as 2003, except the toast is shown at the top.
					TipToast.getToast(context).showAtTop(tips);
					break;	
				}
			}
		};

	/**
	 * Runs on every dismissal, including the ones from switching screens. Because it is empty,
	 * those switches never notify the caller.
	 */
	@Override
	public void onDismiss() {
		
	}

	/**
	 * Closes the window and notifies the caller, the same as closewindow.
	 */
	@Override
	public void backbuttonclick() {
		mPopupWindow.dismiss();
		onDismissListener.onDismiss();

	}


	/**
	 * Closes the window and notifies the caller, the same as backbuttonclick.
	 */
	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
		onDismissListener.onDismiss();

	}
	
}
