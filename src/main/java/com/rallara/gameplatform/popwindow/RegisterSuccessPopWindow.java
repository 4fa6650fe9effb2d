/*
 * Shows a centered popup after an account is registered or bound, displaying the phone number and
 * the stored initial password and letting the user set a new password. The constructor stores its
 * inputs and the screen scale, then createPopWindow builds the view tree through createUI and
 * shows it at once. A button click either dismisses straight away when the field is empty or sends
 * a change-password request through requestEditPwd. The request callbacks post codes to mHandler,
 * which shows toasts and, on success, dismisses. Every dismissal runs one listener, which reports
 * login to FLOnLoginListener when one was given.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.protocol.ucenter.ChangePasswordRequest;
import com.fl.gamehelper.protocol.ucenter.ChangePasswordResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

/**
 * Passes itself to BasePopWindow as the PopWindowInterface, so backbuttonclick and closewindow
 * below are the hooks that panel receives.
 */
public class RegisterSuccessPopWindow implements PopWindowInterface
{
	private PopupWindow mPopupWindow;
	private TextView mTitle;
	private GameInfo mGameInfo;
	private FLEditText mPasswordEditText;
	private Button mChangePasswordButton;
	private Context mContext;
	private String mPhoneNumber;
	/**
	 * Window size in design pixels, multiplied by scale. For example, scale 1.5 gives a 786 by 739
	 * window, because the int cast truncates 739.5.
	 */
	private int designWidth = 524, designHeight = 493;
	private float scale;
	private FLOnLoginListener mFlOnLoginListener;
	/**
	 * Bind mode selects the other title text and a fixed button label that typing never changes.
	 */
	private boolean isFromBindAcountWindow=false;

	public RegisterSuccessPopWindow(Context actContext, GameInfo gameInfo, String phoneNumber,boolean _isFromBindAcountWindow,FLOnLoginListener _loginListener)
	{
		GLogUtils.d("iniwindow", getClass().getName());
		mGameInfo = gameInfo;
		mContext = actContext;
		mPhoneNumber = phoneNumber;
		isFromBindAcountWindow=_isFromBindAcountWindow;
		// scale has to be set before createPopWindow runs, because both the window size and every
		// measurement in createUI multiply by it.
		scale = UiPublicFunctions.getScale(mContext);
		mFlOnLoginListener = _loginListener;
		// The window is built and shown inside the constructor, anchored to a fresh View, so
		// creating the object is enough to display it.
		createPopWindow(new View(mContext));
	}

	public void createPopWindow(View _view)
	{
		// Only the first call builds the content; later calls reuse it, reapply the settings and
		// show it again.
		if (mPopupWindow == null)
		{
			mPopupWindow = new PopupWindow(createUI(), (int) (designWidth * scale), (int) (designHeight * scale));
		}
		mPopupWindow.setFocusable(true);
		// Focusable with outside touches off, so taps outside leave it open, and the resize mode
		// lets the soft keyboard shrink the window rather than cover the password field.
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(_view, Gravity.CENTER, 0, 0);
		// Runs on every dismissal: back button, close, a click with an empty field, or a
		// successful change. With a listener present it reports the uuid, sign and timestamp read
		// from a new AccountInfo, then runs post-login initialization; a null listener skips both.
		mPopupWindow.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				if (mFlOnLoginListener != null)
				{
					AccountInfo info = new AccountInfo(mContext);
					mFlOnLoginListener.OnLoginComplete(info.getUuid(), info.getSign(), info.getTimestamp());
					new UiPublicFunctions().initializeAfterLogin(mContext, mGameInfo);
				}
			}
		});
	}

	private View createUI()
	{
		// Sizes in design pixels; setTextSize with unit 0 takes raw pixels, so each size is
		// multiplied by scale first.
		int fontSize = 30, contentFontSize = 26;
		RelativeLayout retAbsoluteLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams recLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		retAbsoluteLayout.setLayoutParams(recLayoutParams);
		// ====================================绘制基础背景=================================//
		BasePopWindow basePopWindowLayout = new BasePopWindow(mContext, scale, true, true, true, this);
		// The base panel fills the width and is 550 design pixels tall after scaling.
		RelativeLayout.LayoutParams baseWindowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (550 * scale));
		basePopWindowLayout.setLayoutParams(baseWindowParams);
		// 标题栏
		LinearLayout linearWindowTitle =null;
		// Only the title text depends on bind mode; the body layout is the same in both modes.
		if(isFromBindAcountWindow){
			linearWindowTitle = UiPublicFunctions.createWindowTitle(mContext, "\u7ed1\u5b9a\u6210\u529f");
		}else{
			linearWindowTitle = UiPublicFunctions.createWindowTitle(mContext, "\u6ce8\u518c\u6210\u529f");
		}
		
		basePopWindowLayout.addView(linearWindowTitle);
		// ==================================主体用户信息=====================================//
		RelativeLayout.LayoutParams bodyContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The body starts 100 design pixels down, which leaves room above it for the title.
		bodyContainerParams.topMargin = (int) (100 * scale);
		LinearLayout bodyContainer = new LinearLayout(mContext);
		bodyContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		bodyContainer.setLayoutParams(bodyContainerParams);
		bodyContainer.setOrientation(LinearLayout.VERTICAL);
		// =====================================================1.账号展示区====================================================//--------start
		LinearLayout.LayoutParams accountContainerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout accountContainer = new LinearLayout(mContext);
		accountContainer.setLayoutParams(accountContainerLayoutParams);
		accountContainer.setOrientation(LinearLayout.HORIZONTAL);
		TextView accountLabel = new TextView(mContext);
		accountLabel.setTextSize(0, contentFontSize * scale);
		accountLabel.setTextColor(UiPublicFunctions.forntColor_204);
		accountContainer.addView(accountLabel);
		accountLabel.setText("\u8d26\u53f7:");
		// 显示账号
		LinearLayout.LayoutParams accountTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView accountText = new TextView(mContext);
		accountText.setLayoutParams(accountTextLayoutParams);
		accountText.setTextSize(0, contentFontSize * scale);
		accountText.setTextColor(UiPublicFunctions.forntColor_204);
		// The account line shows the phone number passed to the constructor, not a value read from
		// storage.
		accountText.setText(mPhoneNumber);

		accountContainer.addView(accountText);
		bodyContainer.addView(accountContainer);
		// =====================================================1.账号展示区====================================================//--------end
		// =====================================================2.初始密码====================================================//--------START

		LinearLayout.LayoutParams passwordContainerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout passwordContainer = new LinearLayout(mContext);
		passwordContainer.setLayoutParams(passwordContainerLayoutParams);
		passwordContainer.setOrientation(LinearLayout.HORIZONTAL);
		TextView passwordLabel = new TextView(mContext);
		passwordLabel.setTextSize(0, contentFontSize * scale);
		passwordLabel.setTextColor(UiPublicFunctions.forntColor_204);
		passwordContainer.addView(passwordLabel);
		passwordLabel.setText("\u521d\u59cb\u5bc6\u7801:");
		// 显示密码
		LinearLayout.LayoutParams passwordTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView passwordText = new TextView(mContext);
		passwordText.setLayoutParams(passwordTextLayoutParams);
		passwordText.setTextSize(0, contentFontSize * scale);
		passwordText.setTextColor(UiPublicFunctions.forntColor_204);
		// the initial password the register or bind window gave the account and kept for it
		final String initialPassword = PreferenceUtil.getPwd(mContext, UserData.getPropertiesInfo(mContext).username);
		// initialPassword is read from PreferenceUtil under the current username. It is final so
		// the click listener can send it as the old password.
		passwordText.setText(initialPassword);

		passwordContainer.addView(passwordText);

		bodyContainer.addView(passwordContainer);
		// =====================================================2.初始密码====================================================//--------END

		// =====================================================3.修改密码描述区====================================================//--------START

		LinearLayout.LayoutParams changePasswordTipLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		changePasswordTipLayoutParams.topMargin = (int) (20 * scale);
		TextView changePasswordTip = new TextView(mContext);
		changePasswordTip.setLayoutParams(changePasswordTipLayoutParams);
		changePasswordTip.setTextSize(0, contentFontSize * scale);
		changePasswordTip.setTextColor(UiPublicFunctions.forntColor_204);
		changePasswordTip.setText("\u4e3a\u4e86\u65b9\u4fbf\u60a8\u8bb0\u5fc6\uff0c\u60a8\u53ef\u8bbe\u7f6e\u65b0\u5bc6\u7801");

		bodyContainer.addView(changePasswordTip);
		// =====================================================4.新密码输入框====================================================//--------START
		LinearLayout.LayoutParams passwordEditContainerLayoutParams = new LinearLayout.LayoutParams((int) (457 * scale), (int) (80 * scale));
		passwordEditContainerLayoutParams.topMargin = (int) (20 * scale);
		LinearLayout passwordEditContainer = new LinearLayout(mContext);
		passwordEditContainer.setOrientation(LinearLayout.HORIZONTAL);
		passwordEditContainer.setBackgroundDrawable(UiPublicFunctions.getMyDrable(mContext, UiStringValues.POPWINDOWPICPATH + "inputbox.png"));
		passwordEditContainer.setLayoutParams(passwordEditContainerLayoutParams);
		LinearLayout.LayoutParams passwordEditLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mPasswordEditText = new FLEditText(mContext);
		mPasswordEditText.setHint(UiStringValues.REGISTERWINDOW_PLEASEINPUTPASSWORD[UiStringValues.LANGUAGEINDEX]);
		// The password variation masks the typed characters.
		mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mPasswordEditText.setLayoutParams(passwordEditLayoutParams);
		mPasswordEditText.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Relabels the button to match what a click will do: any text means a change
				// request, and an empty field means dismiss with the stored password. In bind mode
				// the label set below is kept. mChangePasswordButton is assigned later in
				// createUI, but this runs only on text changes after the UI exists.
				if(isFromBindAcountWindow)
					return;
				
				int length=s.toString().length();
				if( length>0){
					mChangePasswordButton.setText("\u91cd\u8bbe\u5bc6\u7801\u5e76\u8fdb\u5165\u6e38\u620f");
				}else{
					mChangePasswordButton.setText("\u4f7f\u7528\u9ed8\u8ba4\u5bc6\u7801\u767b\u5f55");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
		passwordEditContainer.addView(mPasswordEditText);

		bodyContainer.addView(passwordEditContainer);
		// =====================================================5.提交验证新密码按钮====================================================/=----START
		// 提交验证按钮
		mChangePasswordButton = new Button(mContext);
		// The button is 340 by 60 design pixels, and the same size is used for both background
		// bitmaps so the pressed and normal states line up.
		LinearLayout.LayoutParams verifyButtonLayoutParams = new LinearLayout.LayoutParams((int) (340 * scale), (int) (60 * scale));
		verifyButtonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		verifyButtonLayoutParams.topMargin = (int) (40 * scale);
		mChangePasswordButton.setTextSize(0, fontSize * scale);
		TextPaint verifyButtonPaint = mChangePasswordButton.getPaint();
		mChangePasswordButton.setPadding(0, 0, 0, 0);
		verifyButtonPaint.setFakeBoldText(true);
		mChangePasswordButton.setLayoutParams(verifyButtonLayoutParams);
		// The starting label matches an empty field: bind mode uses its fixed label, and otherwise
		// it is the same label onTextChanged sets for length 0.
		if(isFromBindAcountWindow){
			mChangePasswordButton.setText("\u8fdb\u5165\u6e38\u620f");
		}else{
			mChangePasswordButton.setText("\u4f7f\u7528\u9ed8\u8ba4\u5bc6\u7801\u767b\u5f55");
		}
		
		mChangePasswordButton.setTextColor(UiPublicFunctions.forntColor_black);
		mChangePasswordButton.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround((int) (340 * scale), (int) (60 * scale))));
		// 触摸变化背景图片
		mChangePasswordButton.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Shows the pressed background on down and the normal one on up. Returning false
				// lets the Button keep handling the event, so onClick still fires.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround_click((int) (340 * scale), (int) (60 * scale))));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround((int) (340 * scale), (int) (60 * scale))));
				}
				return false;
			}
		});
		// 监听提交验证按钮的事件处理
		mChangePasswordButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Empty input dismisses at once, which reports login through the dismiss listener
				// with the password unchanged. Any text sends a change request and leaves the
				// window open until its result arrives.
				String password=mPasswordEditText.getText().toString();
				if(password!=null&&password.length()>0){
					requestEditPwd(initialPassword, mPasswordEditText.getText().toString());
				}else{
					mPopupWindow.dismiss();
				}
				
			}
		});
		bodyContainer.addView(mChangePasswordButton);
		// =====================================================5.提交验证新密码按钮====================================================/=-----END
		basePopWindowLayout.addView(bodyContainer);
		retAbsoluteLayout.addView(basePopWindowLayout);
		return retAbsoluteLayout;
	}

	/**
	 * 向服务端提交修改密码的请求
	 * 
	 * @param oldPwd
	 *            老密码
	 * @param newPwd
	 *            新密码
	 */
	private void requestEditPwd(String oldPwd, final String newPwd)
	{
		// Builds a one-off engine whose callbacks pass results to mHandler through showToastTips
		// instead of touching views directly.
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack()
		{
			@Override
			public void onResult(ResponseData data)
			{
				// Only a ChangePasswordResponse counts as success. The new password then replaces
				// the stored one under the current username, and code 2002 shows the tips and
				// dismisses, completing login. Any other response type is ignored and the window
				// stays open.
				if (data instanceof ChangePasswordResponse)
				{
					PreferenceUtil.savePwd(mContext, UserData.getPropertiesInfo(mContext).username, newPwd);
					showToastTips(2002, data.tips);
				}
			}

			@Override
			public void onError(ResponseErrorInfo dataErrorInfo)
			{
				// Both error paths post 2003, which only shows a toast, so the window stays open
				// for another try.
				showToastTips(2003, dataErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData cloudErrorData)
			{
				showToastTips(2003, cloudErrorData.tips);
			}
		}, mContext);

		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(mGameInfo);
		// The old password is the initialPassword read in createUI, not anything the user typed.
		ChangePasswordRequest request = new ChangePasswordRequest(mDataCollection, oldPwd, newPwd, mGameInfo);
		request.setmUrl("https://app.gameportal.example/gamesdk/portal01");

		mDataEngine.setmRequest(request);

		ChangePasswordResponse changePwdResponse = new ChangePasswordResponse(mDataCollection);
		mDataEngine.setmResponse(changePwdResponse);

		// Sends the request; the result arrives later through one of the three callbacks above.
		mDataEngine.connection();
	}

	@Override
	public void backbuttonclick()
	{
		// Dismissing also fires the dismiss listener, so backing out still reports login with the
		// initial password.
		mPopupWindow.dismiss();

	}

	@Override
	public void closewindow()
	{
		// Same effect as the back button: the window dismisses and login is reported.
		mPopupWindow.dismiss();
	}

	// Handler
	protected Handler mHandler = new Handler()
	{
		// mHandler is a field initializer, so it exists before the constructor body runs. The
		// no-argument Handler binds to the looper of the constructing thread, and messages are
		// handled there whatever thread the network callbacks use.
		@Override
		public void handleMessage(Message msg)
		{
			String tips = (String) msg.obj;
			// Codes: 20031 shows the toast at the top of the screen, 2002 shows it and dismisses
			// after a successful change, 2003 only shows it. Any other code is ignored.
			switch (msg.what)
			{
			case 20031:
				TipToast.getToast(mContext).showAtTop(tips);
				break;
			case 2002:
				TipToast.getToast(mContext).show(tips);
				mPopupWindow.dismiss();
				break;
			case 2003:
				TipToast.getToast(mContext).show(tips);
				break;
			default:
				break;
			}
		}

	};

	// ===============Handler发送==================
	protected void showToastTips(int mWhat, String tips)
	{
		// obtainMessage takes a pooled Message already targeted at mHandler, so only what and obj
		// need setting.
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}
}
