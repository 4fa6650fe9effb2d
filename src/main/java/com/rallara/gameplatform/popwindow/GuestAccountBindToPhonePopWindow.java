/*
 * Shows a centred popup where the user enters a phone number, asks the server for a check code for
 * it, and then binds or registers that number as the account. The constructor builds the views and
 * shows the popup at once. The get-code button validates the number and sends a
 * SendCheckCodeRequest; when that succeeds, the button is locked for 60 seconds. The confirm
 * button validates the number and the code, generates an eight-digit password, and sends either a
 * third-account bind or a quick register request, chosen by the stored account type. Every network
 * outcome is posted through showToastTips into mHandler, which shows a tip or, on success,
 * finishes login and swaps this popup for a registration-success popup.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.ucenter.QuickLoginRegisterRequest;
import com.fl.gamehelper.protocol.ucenter.QuickLoginRegisterResponse;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCheckCodeResponse;
import com.fl.gamehelper.protocol.ucenter.ThirdAccountBoundRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAccountBoundResponse;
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
 * Implements PopWindowInterface so that backbuttonclick and closewindow can be called on it;
 * createMyUi hands this instance to the BasePopWindow layout.
 */
public class GuestAccountBindToPhonePopWindow implements OnDismissListener,
		PopWindowInterface {
	private Context context;
	private PopupWindow mPopupWindow;
	private GameInfo gameInfo;
	/**
	 * Caller-supplied listener. It is notified only from backbuttonclick and closewindow, not when
	 * the popup closes after a successful bind or when the user switches to the username bind
	 * popup.
	 */
	private OnDismissListener onDismissListener;
	private FLOnAccountManagerListener fLOnAccountManagerListener;
	private FLOnLoginListener loginListener;
	/**
	 * Factor from UiPublicFunctions.getScale that multiplies every pixel size in the layout.
	 */
	private float scale;
	/**
	 * Design size of the popup before scaling; with a scale of 1.5 the window is (int)786.0 by
	 * (int)739.5, that is 786 by 739 pixels.
	 */
	private int designWidth = 524;
	private int designHeight = 493;
	/**
	 * Network callbacks never touch the UI directly for results; they post message codes here, so
	 * the UI work runs on the thread whose looper this handler was created on. msg.obj always
	 * carries the tip text.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			// Success path, shared by both bind requests: report completion with 0, run post-login
			// setup, show the server tip, close this popup and open the success popup with the
			// entered phone number.
			case 2002:
				fLOnAccountManagerListener.OnSettingComplete(0);
				new UiPublicFunctions().initializeAfterLogin(context, gameInfo);
				TipToast.getToast(context).showAtTop(tips);
				mPopupWindow.dismiss();
				// The phone field is read after dismiss; the view object still holds its text even
				// though the popup is closed.
				new RegisterSuccessPopWindow(context, gameInfo,
						edittextEmailorMobile.getText().toString().trim(), true, null);
				break;
			case 2003:
				TipToast.getToast(context).show(tips);
				break;
			// Sent once a check code request succeeds; it starts the lockout on the get-code
			// button.
			case 2014:
				startTimeCoutDown();
				break;
			case 20031:
				TipToast.getToast(context).showAtTop(tips);
				break;
			}
		};
	};
	/**
	 * Holds the stored username when preferences have one; otherwise it stays empty.
	 */
	private TextView currentuser;

	public GuestAccountBindToPhonePopWindow(Context context,
			GameInfo gameInfo,
			FLOnAccountManagerListener fLOnAccountManagerListener,
			FLOnLoginListener loginListener,
			OnDismissListener onDismissListener) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		this.gameInfo = gameInfo;
		this.onDismissListener = onDismissListener;
		this.fLOnAccountManagerListener = fLOnAccountManagerListener;
		this.loginListener = loginListener;
		scale = UiPublicFunctions.getScale(context);
		// All views must exist before showWindow runs, because createMyUi configures these fields;
		// the handler and request methods also read them later.
		currentuser = new TextView(context);
		edittextEmailorMobile = new FLEditText(context);
		edittextCheckCode = new FLEditText(context);
		buttonOk = new Button(context);
		textTitle = new TextView(context);
		textTitle2 = new TextView(context);
		textViewMemo = new TextView(context);
		buttonGetCheckCode = new Button(context);
		
		PropertiesInfo propertiesInfo = PreferenceUtil
				.getPropertiesInfo(context);
		// With no stored properties the current-user text is simply left blank.
		if (propertiesInfo != null) {

			String accountName = propertiesInfo.username;
			currentuser.setText(accountName);
		}
		showWindow();
	}

	private void showWindow() {
		// A fresh TextView is only the anchor argument; with Gravity.CENTER and zero offsets, the
		// position comes from the gravity alone.
		TextView tv = new TextView(context);
		this.createPopWindow(tv);
	}
	
	public void createPopWindow(View parent) {
		// The popup and its content are built once and then reused. That lets the username bind
		// popup reopen this same window, with its typed values, through createPopWindow.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(createMyUi(), (int) (scale
					* designWidth), (int) (scale * designHeight));
		}
		// Focusable so the edit fields receive keyboard input; ADJUST_RESIZE lets the window
		// shrink while the soft keyboard is up.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(SimpleAnimation
				.getPopWindowAnimationStyle());
		mPopupWindow.update();
		// Registers the empty onDismiss below, so a dismiss of the popup itself never reaches the
		// caller's onDismissListener.
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onDismiss() {

	}

	private TextView textTitle;
	private TextView textTitle2;
	private Button buttonOk;
	private FLEditText edittextEmailorMobile;
	private FLEditText edittextCheckCode;
	private TextView  textViewMemo;
	private Button buttonGetCheckCode;
    
	/**
	 * Builds a BasePopWindow with the title on top and one vertical column below it. The column
	 * holds the phone field, the code row with its button, the agreement checkbox line, the
	 * confirm button and the link to username binding.
	 */
	public View createMyUi() {
		BasePopWindow basePopWindowLayout = new BasePopWindow(context, scale,
				true, true, true,this);
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);

		LinearLayout linearWindowTitle = UiPublicFunctions.createWindowTitle(context ,"手机号绑定(推荐)");
		
		RelativeLayout.LayoutParams linearEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearEditText = new LinearLayout(context);
		linearEditText.setLayoutParams(linearEditParams);
		linearEditText.setOrientation(LinearLayout.VERTICAL);
		// The margin is set on the same params object already attached, so it still applies; it
		// pushes the column 90 scaled pixels below the title.
		linearEditParams.topMargin=(int) (90 * scale);

		linearEditText.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams edittextEmailorMobileParams = new LinearLayout.LayoutParams(
				(int) (455 * scale), (int) (80 * scale));
		edittextEmailorMobile.setLayoutParams(edittextEmailorMobileParams);
		edittextEmailorMobile.setMinLines(1);
		edittextEmailorMobile.setHint(UiStringValues.ACCOUNTSECUTITYSETTING_INPUTMOBILE[UiStringValues.LANGUAGEINDEX]);
		edittextEmailorMobile.setGravity(Gravity.CENTER_VERTICAL);
        edittextEmailorMobile.setPadding((int)(10*scale), 0, 0, 0);
		edittextEmailorMobile.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		edittextEmailorMobile.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
				+ "inputbox.png"));
		linearEditText.addView(edittextEmailorMobile);
		
		
		// The code row is a RelativeLayout so the get-code button can sit at the right edge inside
		// the same 455-by-80 input box as the code field.
		RelativeLayout.LayoutParams rexLayoutedittextCheckCodeParams = new RelativeLayout.LayoutParams(
				(int) (455 * scale), (int) (80 * scale));
		RelativeLayout rexLayoutedittextCheckCode = new RelativeLayout(context);
		rexLayoutedittextCheckCode.setLayoutParams(rexLayoutedittextCheckCodeParams);
		rexLayoutedittextCheckCode.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
				+ "inputbox_bottom.png"));
		LinearLayout.LayoutParams editpasswordParams = new LinearLayout.LayoutParams(
				(int) (235 * scale),
				(int) (80 * scale));
		edittextCheckCode.setHint(UiStringValues.FINDPASSWORD_INPUTCHECKCODE[UiStringValues.LANGUAGEINDEX]);
		edittextCheckCode.setLayoutParams(editpasswordParams);
		edittextCheckCode.setMinLines(1);
		edittextCheckCode.setGravity(Gravity.CENTER_VERTICAL);
		edittextCheckCode.setPadding((int)(10*scale), 0, 0, 0);
		edittextCheckCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		
		
		
		// A height of 73 plus a top margin of 3 gives 76, which keeps the button inside the
		// 80-pixel-high row.
		RelativeLayout.LayoutParams buttonGetCheckCodeParams = new RelativeLayout.LayoutParams
				((int) (210 * scale),(int) (73 * scale));
		
		  buttonGetCheckCodeParams.topMargin = (int) (3 * scale);
		  buttonGetCheckCodeParams.rightMargin = (int) (3 * scale);
		  buttonGetCheckCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		  buttonGetCheckCode.setLayoutParams(buttonGetCheckCodeParams);
		  buttonGetCheckCode.setGravity(Gravity.CENTER);
		  buttonGetCheckCode.setPadding(0, 0, 0, 0);
		  buttonGetCheckCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		  buttonGetCheckCode.setTextColor(UiPublicFunctions.forntColor_black);
		  buttonGetCheckCode.setText(UiStringValues.ACCOUNTSECUTITYSETTING_GETCODE[UiStringValues.LANGUAGEINDEX]);
		  buttonGetCheckCode.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
						+ "sqrbutton.png"));

		// Swaps to a grey pressed background on ACTION_DOWN and restores the image on ACTION_UP;
		// returning false lets the click listener still fire.
		buttonGetCheckCode.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.parseColor("#c2c2c2"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
							UiStringValues.POPWINDOWPICPATH + "sqrbutton.png"));
				}
				return false;
			}
		});
		buttonGetCheckCode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				getVerifyCode();
			}
		});


		rexLayoutedittextCheckCode.addView(edittextCheckCode);
		rexLayoutedittextCheckCode.addView(buttonGetCheckCode);
		linearEditText.addView(rexLayoutedittextCheckCode);
		
		LinearLayout.LayoutParams linearflsayParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (50 * scale));
		linearflsayParams.topMargin = (int) (10 * scale);
		LinearLayout linearflsay = new LinearLayout(context);
		linearflsay.setLayoutParams(linearflsayParams);
		linearflsay.setGravity(Gravity.CENTER);
		linearflsay.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(
				(int) (50 * scale), (int) (50 * scale));
		CheckBox checkbox = new CheckBox(context);
		checkbox.setLayoutParams(checkboxParams);
		// An empty BitmapDrawable hides the default check mark, so the background image alone
		// shows the state.
		checkbox.setButtonDrawable(new BitmapDrawable());
		checkbox.setPadding(0, 0, 0, 0);
		// Starts checked, which matches buttonOk starting enabled with its white background.
		checkbox.setChecked(true);
		checkbox.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "checked.png"));
		checkbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
						// Ticking the agreement enables the confirm button; unticking greys it out
						// and disables it, so no bind request can be sent without agreement.
						if (isChecked) {
							buttonView.setBackgroundDrawable(UiPublicFunctions
									.getMyDrable(context,
											UiStringValues.POPWINDOWPICPATH
													+ "checked.png"));
							buttonOk.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround((int)(340 * scale),(int)(60 * scale))));
							buttonOk.setEnabled(true);
						} else {
							buttonView.setBackgroundDrawable(UiPublicFunctions
									.getMyDrable(context,
											UiStringValues.POPWINDOWPICPATH
													+ "unchecked.png"));
							buttonOk.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.CreateRoundedMyBackBround((int)(340 * scale),(int)(60 * scale),"#c2c2c2")));
							buttonOk.setEnabled(false);
						}
					}
				});

		TextView textSay1 = new TextView(context);
		textSay1.setTextColor(UiPublicFunctions.forntColor_204);
		textSay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scale);
		textSay1.setMinLines(1);
		textSay1.setText(UiStringValues.REGISTERWINDOW_HADREADSERVICE[UiStringValues.LANGUAGEINDEX]);

		TextView textSay2 = new TextView(context);
		textSay2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scale);
		textSay2.setMinLines(1);
		textSay2.setText(UiStringValues.REGISTERWINDOW_FEILIUSERVICE[UiStringValues.LANGUAGEINDEX]);
		textSay2.setTextColor(UiPublicFunctions.forntColor_204);
		// Tapping the service-terms text opens the protocol popup on top of this one.
		textSay2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				new ProtocalPopWindow(context);
			}
		});

		linearflsay.addView(checkbox);
		linearflsay.addView(textSay1);
		linearflsay.addView(textSay2);
		
		linearEditText.addView(linearflsay);
		
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				(int) (340 * scale), (int) (60 * scale));
		buttonParams.topMargin = (int) (30 * scale);
		buttonOk.setText("验证身份");
		buttonOk.setLayoutParams(buttonParams);
		buttonOk.setGravity(Gravity.CENTER);
		buttonOk.setPadding(0, 0, 0, 0);
		buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		buttonOk.setTextColor(UiPublicFunctions.forntColor_black);
		buttonOk.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
				UiPublicFunctions.createRoundedWhiteBackBround(
						(int)(340 * scale),(int)(60 * scale))));
		// Same pressed-state swap as the get-code button; returning false keeps the click handling
		// below.
		buttonOk.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
							UiPublicFunctions.createRoundedWhiteBackBround_click(
									(int)(340 * scale),(int)(60 * scale))));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
							UiPublicFunctions.createRoundedWhiteBackBround(
									(int)(340 * scale),(int)(60 * scale))));
				}
				return false;
			}
		});
		buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				toCheckVerifyCode();
			}
		});
		linearEditText.addView(buttonOk);
		
		LinearLayout.LayoutParams linearMemoParams = new LinearLayout.LayoutParams(
				(int) (506 * scale), LayoutParams.WRAP_CONTENT);
		linearMemoParams.topMargin = (int) (28 * scale);
		LinearLayout linearMemo = new LinearLayout(context);
		linearMemo.setLayoutParams(linearMemoParams);
		linearMemo.setOrientation(LinearLayout.HORIZONTAL);
		linearMemo.setGravity(Gravity.CENTER);
		textViewMemo.setTextColor(UiPublicFunctions.forntColor_204);
		textViewMemo.setText("您同时也可以使用用户名进行绑定");
		// Acts on ACTION_DOWN, not on click. It opens the username bind popup and closes this one.
		textViewMemo.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// The stored account type "2" is passed as true, the same test register uses
					// to choose the third-account request. When that popup is dismissed, its
					// listener reshows this popup's existing window.
					new BindAccountPopWindow(context, gameInfo, new PropertiesInfo(
							context).accountType.equals("2") ? true : false, true,
							fLOnAccountManagerListener, loginListener,
							new OnDismissListener() {
								public void onDismiss() {
									createPopWindow(new View(context));
								}

							});
					mPopupWindow.dismiss();
				}

				return false;
			}
		});
		textViewMemo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		linearMemo.addView(textViewMemo);
		linearEditText.addView(linearMemo);
		
		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearEditText);
		return basePopWindowLayout;
	}
	
	/**
	 * Disables the get-code button for 60 seconds, updating its label once per second, then
	 * restores the re-request label and enables it again.
	 */
	private void startTimeCoutDown() {
		buttonGetCheckCode.setEnabled(false);
		final CountDownTimer timer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Integer division of the remaining milliseconds; for example, 59400 shows 59
				// followed by the re-request prompt on a second line.
				buttonGetCheckCode.setText((millisUntilFinished / 1000)
						+ "秒后\n" + "可重新获取");
			}

			public void onFinish() {
				buttonGetCheckCode.setText("重新获取");
				buttonGetCheckCode.setEnabled(true);
			}
		};
		timer.start();

	}

	/**
	 * Requests a code only for input that passes ToolsUtil.checkPhone; otherwise it shows the
	 * phone-error tip and sends nothing.
	 */
	private void getVerifyCode() {
		String taccountBoundStr = edittextEmailorMobile.getText().toString()
				.trim();
		if (!ToolsUtil.checkPhone(taccountBoundStr)) {
			TipToast.getToast(context).show(UiStringValues.FINDPASSWORD_PHONEERROR[UiStringValues.LANGUAGEINDEX]);
		} else {
			requestGetVerifyCode();
		}

	}
	
	/**
	 * Sends the entered number as both account and bind value. The success callback shows a prompt
	 * and starts the countdown; both error callbacks post code 2003 with the server's tip.
	 */
	private void requestGetVerifyCode() {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				// The prompt template holds "xxx", which is replaced by the trimmed phone number,
				// e.g. a prompt naming 13800000000.
				String str = UiStringValues.FINDPASSWORD_SENDCODEPROMPT[UiStringValues.LANGUAGEINDEX];
				str = str
						.replace("xxx", edittextEmailorMobile.getText()
								.toString().trim());
				TipToast.getToast(context).show(str);
				// The countdown starts only after the server answers successfully, so a failed
				// send leaves the button usable.
				mHandler.sendEmptyMessage(2014);
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(2003,
						aErrorInfo.mErrorTips);
			};

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(2003, aData.tips);
			}
		}, context);

		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		String bandNum = edittextEmailorMobile.getText().toString().trim();
		// "1" when the input looks like an e-mail address, otherwise "0"
		String accountType = (bandNum.indexOf("@") != -1) ? "1" : "0";
		String checkType = "0";
		SendCheckCodeRequest request = new SendCheckCodeRequest(mDataCollection,
				bandNum, bandNum, checkType, accountType, gameInfo);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);

		SendCheckCodeResponse sendCheckCodeResponse = new SendCheckCodeResponse(
				mDataCollection);
		mDataEngine.setmResponse(sendCheckCodeResponse);

		mDataEngine.connection();
		
	}
	/**
	 * Checks run in order: phone format first, then a non-empty check code. Only when both pass is
	 * a request made.
	 */
	private void toCheckVerifyCode(){
		
		String taccountBoundStr=edittextEmailorMobile.getText().toString().trim();
		
		if(!ToolsUtil.checkPhone(taccountBoundStr)){
			TipToast.getToast(context).show(UiStringValues.FINDPASSWORD_PHONEERROR[UiStringValues.LANGUAGEINDEX]);
		}else if(TextUtils.isEmpty(edittextCheckCode.getText().toString().trim())){
			TipToast.getToast(context).show(UiStringValues.ACCOUNTSECUTITYSETTING_CHECKCODEERROR[UiStringValues.LANGUAGEINDEX]);
		}else{
			// the phone number is bound with an initial password of its own, shown and kept on success
			register(taccountBoundStr, String.format("%08d", new SecureRandom().nextInt(100000000)));
		}
	}
	/**
	 * Validates the account name and the generated password with ToolsUtil, then picks the request
	 * by the stored account type: "2" goes to the third-account bind, and any other value goes to
	 * quick register.
	 */
	private void register(String userName, String password) {
		if (!ToolsUtil.checkAccount(userName)) {
			TipToast.getToast(context).show(
					UiStringValues.REGISTERWINDOW_ACCOUNTINPUTERROR[UiStringValues.LANGUAGEINDEX]);
		} else if (!ToolsUtil.checkPassword(password)) {
			TipToast.getToast(context).show(
					UiStringValues.REGISTERWINDOW_PASSWORDINPUTERROR[UiStringValues.LANGUAGEINDEX]);
		} else {
			PropertiesInfo _propertiesInfo = new PropertiesInfo(context);
			if (_propertiesInfo.accountType.equals("2")) {
				requestThirdAccountBound(userName, password);
			} else {
				requestQuickLoginRegister(userName, password);
			}
		}
	}
	
	/**
	 * Binds the phone number to the current third-party account, sending the generated password
	 * and the typed check code.
	 */
	private void requestThirdAccountBound(String userName, String password) {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				// Only a ThirdAccountBoundResponse is handled; any other result object is ignored
				// without a message.
				if (aData instanceof ThirdAccountBoundResponse) {
					ThirdAccountBoundResponse thirdResponse = (ThirdAccountBoundResponse) aData;
					thirdResponse.savePropertiesInfo();
					thirdResponse.saveNickName();
					thirdResponse.savePropertiesInfo();
					// The password is stored under the username read back after the response's
					// properties have been saved, so the two are kept together.
					PreferenceUtil.savePwd(context,
							UserData.getPropertiesInfo(context).username,
							password);
					showToastTips(
							2002,
							thirdResponse.tips);
				}
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(
						2003,
						aErrorInfo.mErrorTips);
			};

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(
						2003, aData.tips);
			}
		}, context);

		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		// The check code is read from the field when the request is built, not when the confirm
		// button was pressed.
		ThirdAccountBoundRequest request = new ThirdAccountBoundRequest(
				mDataCollection, userName, password, "0",edittextCheckCode.getText().toString().trim(), gameInfo);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);

		ThirdAccountBoundResponse registResponse = new ThirdAccountBoundResponse(
				mDataCollection);
		mDataEngine.setmResponse(registResponse);

		// 运行引擎开始真正的连接
		mDataEngine.connection();
	}
	/**
	 * Same flow as requestThirdAccountBound, but it sends a quick login-register request for
	 * accounts whose stored type is not "2".
	 */
	private void requestQuickLoginRegister(String userName, String password) {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				// Only a QuickLoginRegisterResponse is handled; on success it saves the account
				// data and password, then posts code 2002.
				if (aData instanceof QuickLoginRegisterResponse) {
					QuickLoginRegisterResponse registResponse = (QuickLoginRegisterResponse) aData;
					registResponse.savePropertiesInfo();
					registResponse.saveNickName();
					registResponse.savePropertiesInfo();
					PreferenceUtil.savePwd(context,
							UserData.getPropertiesInfo(context).username,
							password);
					showToastTips(
							2002,
							registResponse.tips);
				}
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(
						2003,
						aErrorInfo.mErrorTips);
			};

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(
						2003, aData.tips);
			}
		}, context);

		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		QuickLoginRegisterRequest request = new QuickLoginRegisterRequest(
				mDataCollection, userName, password, "0",edittextCheckCode.getText().toString().trim(), gameInfo);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);

		QuickLoginRegisterResponse registResponse = new QuickLoginRegisterResponse(
				mDataCollection);
		mDataEngine.setmResponse(registResponse);

		// 运行引擎开始真正的连接
		mDataEngine.connection();
	}
	

	/**
	 * Notifies the caller before dismissing, because the popup's own dismiss listener does
	 * nothing.
	 */
	@Override
	public void backbuttonclick() {
		onDismissListener.onDismiss();
		mPopupWindow.dismiss();
	}

	/**
	 * Same steps as backbuttonclick: notify the caller's listener, then dismiss the popup.
	 */
	@Override
	public void closewindow() {
		
		onDismissListener.onDismiss();
		mPopupWindow.dismiss();
	}

	/**
	 * Wraps a code and tip in a message from the handler's pool and queues it, so callers on any
	 * thread end up in handleMessage.
	 */
	protected void showToastTips(int mWhat, String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

}
