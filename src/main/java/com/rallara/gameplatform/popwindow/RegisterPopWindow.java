/*
 * Shows a fixed-size registration popup scaled from a 524x433 design. Showing it first asks the
 * server for a suggested username. It then builds a form with username and password fields, a
 * terms checkbox that gates the register button, and a link that opens the terms popup. Pressing
 * register validates both fields locally and sends a register request. Network callbacks post
 * coded messages to mHandler, which fills in the suggested name, shows error toasts, or on success
 * opens LoginPopWindow with the entered values and dismisses this popup. Back and close forward to
 * the parent PopWindowInterface before dismissing.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.RegistMemberRequest;
import com.fl.gamehelper.protocol.ucenter.RegistMemberResponse;
import com.fl.gamehelper.protocol.ucenter.RegistRequest;
import com.fl.gamehelper.protocol.ucenter.RegistResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

import java.util.ArrayList;

/**
 * 注册窗口的类
 * 
 * 
 */
public class RegisterPopWindow implements PopupWindow.OnDismissListener, PopWindowInterface {

	private Context context;

	private PopupWindow mPopupWindow;

	/**
	 * The parent window, notified first by backbuttonclick and closewindow before this popup is
	 * dismissed.
	 */
	private PopWindowInterface popWindowInterface;

	private GameInfo gameInfo;

	/**
	 * Overwritten with the name list from each successful register response.
	 */
	private ArrayList<String> recommendNames = new ArrayList<String>();

	/**
	 * Design size in unscaled units; the popup is scale times this. For example, at scale 1.5 it
	 * is 786x649 px, because 433*1.5 = 649.5 is truncated by the int cast.
	 */
	private int designWidth = 524;

	private float scale;

	private int designHeight = 433;

	/**
	 * These views are created in the constructor rather than in createMyUi, because mHandler, the
	 * checkbox listener and the click listeners all read these fields.
	 */
	private FLEditText editusername, editpassword;

	private Button button;

	/**
	 * Passed on to LoginPopWindow after a successful registration.
	 */
	private FLOnLoginListener loginListener;

	public RegisterPopWindow(Context context, GameInfo info, FLOnLoginListener loginListener, PopWindowInterface popWindowInterface) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		gameInfo = info;
		this.loginListener = loginListener;
		this.popWindowInterface = popWindowInterface;
		scale = UiPublicFunctions.getScale(context);
		editusername = new FLEditText(context);
		editpassword = new FLEditText(context);
		button = new Button(context);
		// Field initializers, including mHandler, run before this constructor body, so the handler
		// exists when showWindow starts the network request.
		showWindow();
	}

	// 显示窗口
	private void showWindow() {
		// The suggestion request starts before the UI is built. Its reply arrives later through
		// mHandler and only fills the username field if it is still empty at that moment.
		requestRegistMember();
		TextView tv = new TextView(context);
		createPopWindow(tv);
	}

	/**
	 * 创建窗口并居中显示
	 */
	public void createPopWindow(View layout) {
		if (mPopupWindow == null)
			mPopupWindow = new PopupWindow(createMyUi(), (int) (scale * designWidth), (int) (scale * designHeight));
		mPopupWindow.setFocusable(true);
		// Unlike the terms popup, touches outside do not dismiss this window, and no background
		// drawable is set.
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(com.rallara.gameplatform.popwindow.SimpleAnimation.getPopWindowAnimationStyle());
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * 创建注册窗口UI
	 * @return View
	 */
	public View createMyUi() {
		// 主窗口
		BasePopWindow basePopWindowLayout = new BasePopWindow(context, scale, false, true, true, this);
		RelativeLayout.LayoutParams baseWindowParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowParams);
		// 顶端布局
		LinearLayout linearWindowTitle = UiPublicFunctions.createWindowTitle(context,
				UiStringValues.REGISTERWINDOW_TITLE[UiStringValues.LANGUAGEINDEX]);
		// 主要内容的布局
		RelativeLayout.LayoutParams linearEditParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout linearEditText = new LinearLayout(context);
		linearEditText.setLayoutParams(linearEditParams);
		linearEditText.setOrientation(LinearLayout.VERTICAL);
		// The form column starts 90*scale from the top of the window and centres its children
		// horizontally.
		linearEditParams.topMargin = (int) (90 * scale);
		linearEditText.setGravity(Gravity.CENTER_HORIZONTAL);
		// 用户名编辑框
		LinearLayout.LayoutParams editusernameParams = new LinearLayout.LayoutParams((int) (460 * scale),
				(int) (80 * scale));
		// Each input field is 460*scale by 80*scale with a 10*scale left padding. The username
		// field uses the top input box image and the password field the bottom one.
		editusername.setHint(UiStringValues.REGISTERWINDOW_PLEASEINPUTUSERNAME[UiStringValues.LANGUAGEINDEX]);
		editusername.setLayoutParams(editusernameParams);
		editusername.setMinLines(1);
		editusername.setGravity(Gravity.CENTER_VERTICAL);
		editusername.setPadding((int) (10 * scale), 0, 0, 0);
		editusername.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		editusername.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
				+ "inputbox.png"));
		linearEditText.addView(editusername);

		LinearLayout.LayoutParams editpasswordParams = new LinearLayout.LayoutParams((int) (460 * scale),
				(int) (80 * scale));
		editpassword.setHint(UiStringValues.REGISTERWINDOW_PLEASEINPUTPASSWORD[UiStringValues.LANGUAGEINDEX]);
		editpassword.setLayoutParams(editpasswordParams);
		if ("CH".equals("TW")) {
			editpassword.setText("123456");
		}
		editpassword.setMinLines(1);
		editpassword.setGravity(Gravity.CENTER_VERTICAL);
		editpassword.setPadding((int) (10 * scale), 0, 0, 0);
		editpassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		editpassword.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
				+ "inputbox_bottom.png"));
		linearEditText.addView(editpassword);

		// The terms row is 506*scale wide, a little wider than the 460*scale fields, and holds the
		// checkbox followed by two text views.
		LinearLayout.LayoutParams linearflsayParams = new LinearLayout.LayoutParams((int) (506 * scale),
				(int) (50 * scale));
		linearflsayParams.topMargin = (int) (10 * scale);
		final LinearLayout linearflsay = new LinearLayout(context);
		linearflsay.setLayoutParams(linearflsayParams);
		linearflsay.setGravity(Gravity.CENTER);
		linearflsay.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams((int) (50 * scale), (int) (50 * scale));
		final CheckBox checkbox = new CheckBox(context);
		checkbox.setLayoutParams(checkboxParams);
		// An empty button drawable hides the default check mark, so the checked and unchecked
		// images set as the background are the only visible state.
		checkbox.setButtonDrawable(new BitmapDrawable());
		checkbox.setPadding(0, 0, 0, 0);
		// Starts checked, which matches the register button being enabled with the white
		// background set below.
		checkbox.setChecked(true);
		checkbox.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
				+ "checked.png"));
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking greys and disables the register button, and rechecking restores the
				// white background and enables it. Register can therefore only be pressed while
				// the box is checked.
				if (isChecked) {
					buttonView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
							+ "checked.png"));
					button.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
							.createRoundedWhiteBackBround((int) (340 * scale), (int) (64 * scale))));
					button.setEnabled(true);
				} else {
					buttonView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
							+ "unchecked.png"));
					button.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
							.CreateRoundedMyBackBround((int) (340 * scale), (int) (64 * scale), "#c2c2c2")));
					button.setEnabled(false);
				}
			}
		});

		TextView textSay1 = new TextView(context);
		textSay1.setTextColor(UiPublicFunctions.forntColor_204);
		textSay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale);
		textSay1.setMinLines(1);
		textSay1.setText(UiStringValues.REGISTERWINDOW_HADREADSERVICE[UiStringValues.LANGUAGEINDEX]);

		TextView textSay2 = new TextView(context);
		textSay2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale);
		textSay2.setMinLines(1);
		textSay2.setText(UiStringValues.REGISTERWINDOW_FEILIUSERVICE[UiStringValues.LANGUAGEINDEX]);
		textSay2.setTextColor(UiPublicFunctions.forntColor_204);
		// Tapping this text opens a ProtocalPopWindow on top of this one; this popup stays open
		// underneath.
		textSay2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ProtocalPopWindow(context);
			}
		});

		linearflsay.addView(checkbox);
		linearflsay.addView(textSay1);
		linearflsay.addView(textSay2);

		linearEditText.addView(linearflsay);

		// 注册按钮
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (340 * scale), (int) (60 * scale));
		buttonParams.topMargin = (int) (20 * scale);
		button.setLayoutParams(buttonParams);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 0, 0, 0);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		button.setTextColor(UiPublicFunctions.forntColor_black);
		button.setText(UiStringValues.REGISTERWINDOW_REGBUTTONTITLE[UiStringValues.LANGUAGEINDEX]);
		button.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround(
				(int) (340 * scale), (int) (60 * scale))));
		// Only swaps the pressed and normal backgrounds. Returning false leaves the event
		// unconsumed, so the click listener below still fires.
		button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
							.createRoundedWhiteBackBround_click((int) (340 * scale), (int) (60 * scale))));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
							.createRoundedWhiteBackBround((int) (340 * scale), (int) (60 * scale))));
				}
				return false;
			}
		});
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed before validation, so surrounding spaces are neither
				// checked nor sent.
				register(editusername.getText().toString().trim(), editpassword.getText().toString().trim());
			}
		});
		// 布局完成
		linearEditText.addView(button);
		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearEditText);
		return basePopWindowLayout;
	}

	/**
	 * 注册按钮的回调函数
	 * 
	 * @param name
	 *            用户名
	 * @param password
	 *            密码
	 */
	private void register(String name, String password) {
		// The account is checked first; if it fails, only that message is shown and the password
		// is not checked. The request is sent only when both checks pass.
		if (!ToolsUtil.checkAccount(name))
			TipToast.getToast(context).show(UiStringValues.REGISTERWINDOW_ACCOUNTINPUTERROR[UiStringValues.LANGUAGEINDEX]);
		else if (!ToolsUtil.checkPassword(password))
			TipToast.getToast(context).show(UiStringValues.REGISTERWINDOW_PASSWORDINPUTERROR[UiStringValues.LANGUAGEINDEX]);
		else
			requestRegister(name, password);
	}

	/**
	 * register接口的网络调用
	 * 
	 * @param name
	 *            用户名
	 * @param pwd
	 *            密码
	 */
	private void requestRegister(String name, String pwd) {
		// Every outcome is forwarded to mHandler as a message: both kinds of error become 2003
		// toasts carrying the server or engine tip, and success becomes 2002.
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onError(ResponseErrorInfo errorInfo) {
				showToastTips(2003, errorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData responseData) {
				showToastTips(2003, responseData.tips);
			}

			@Override
			public void onResult(ResponseData data) {
				// The engine was given a RegistResponse below, so the result is cast to that type.
				// The returned properties and nickname are saved before 2002 is posted, so they
				// are stored by the time the login window opens.
				RegistResponse registResponse = (RegistResponse) data;
				recommendNames = registResponse.getmNames();
				registResponse.savePropertiesInfo();
				registResponse.saveNickName();
				mHandler.sendEmptyMessage(2002);
			}
		}, context);

		// Each request gets a fresh DataCollection carrying gameInfo. The request, its URL and the
		// expected response object are all set on the engine before connection starts it.
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		RegistRequest request = new RegistRequest(mDataCollection, gameInfo);
		request.initData(name, pwd, "", "3", "5");
		request.setmUrl("https://app.vendor-sdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		RegistResponse registResponse = new RegistResponse(mDataCollection);
		mDataEngine.setmResponse(registResponse);
		mDataEngine.connection();
	}

	/**
	 * 注册窗口的随机用户名接口
	 */
	private void requestRegistMember() {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onError(ResponseErrorInfo errorInfo) {
				showToastTips(2003, errorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData responseData) {
				showToastTips(2003, responseData.tips);
			}

			@Override
			public void onResult(ResponseData data) {
				// Only a RegistMemberResponse with a non-null, non-empty name posts 2017; any
				// other result is dropped without a message.
				if (data instanceof RegistMemberResponse) {
					RegistMemberResponse registMemberResponse = (RegistMemberResponse) data;
					String userName = registMemberResponse.getUserName();
					if (userName != null && !userName.equals(""))
						showToastTips(2017, userName);
				}
			}
		}, context);

		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		RegistMemberRequest request = new RegistMemberRequest(mDataCollection, gameInfo);
		request.setmUrl("https://app.vendor-sdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		RegistMemberResponse registResponse = new RegistMemberResponse(mDataCollection);
		mDataEngine.setmResponse(registResponse);
		mDataEngine.connection();
	}

	/**
	 * 显示信息的函数
	 * 
	 * @param mWhat
	 * @param tips
	 */
	protected void showToastTips(int mWhat, String tips) {
		// obtainMessage returns a Message already targeted at mHandler. The code in what selects
		// the branch in handleMessage, and the text travels in obj.
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs this window. Every view and toast update triggered by the network callbacks
	 * happens there.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			// 2017 fills in the suggested name only while the username field is still empty, so
			// anything the user already typed is kept.
			case 2017:
				// 生成随机的用户名
				if (editusername.getText().toString().equals(""))
					editusername.setText(tips);
				break;
			// 2003 shows the tip as a normal toast, and 20031 shows it at the top of the screen.
			case 2003:
				TipToast.getToast(context).show(tips);
				break;
			case 20031:
				TipToast.getToast(context).showAtTop(tips);
				break;
			// 2002 reads both fields again when the message is handled, not when register was
			// pressed. It hands the trimmed values and the listener to a new LoginPopWindow, then
			// dismisses this popup.
			case 2002:
				// 注册成功，自动登录
				new LoginPopWindow(context, true, editusername.getText().toString().trim(), editpassword.getText()
						.toString().trim(), gameInfo, loginListener);
				mPopupWindow.dismiss();
			}

		}
	};

	public void onDismiss() {
	}

	/**
	 * Notifies the parent window first, then dismisses this popup; closewindow below follows the
	 * same order.
	 */
	@Override
	public void backbuttonclick() {
		popWindowInterface.backbuttonclick();
		mPopupWindow.dismiss();
	}

	@Override
	public void closewindow() {
		popWindowInterface.closewindow();
		mPopupWindow.dismiss();
	}

}
