/*
 * Builds and shows a centered popup that turns the current account into a named one from a
 * username and password, or, for a third-party account, first shows the current ID with a button
 * that opens that form. The constructor creates the widgets, builds and shows the layout through
 * createPopWindow and createMyUi, fills in the ID, and can jump straight to the form. The bind
 * button validates input in register, which sends either a third-party bind request or a quick
 * register request, chosen by the stored account type. A separate button asks the server for a
 * suggested username. Network callbacks only post a message code and text through showToastTips to
 * mHandler, which changes the views, notifies the account listener and closes the window on
 * success.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Color;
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
import com.fl.gamehelper.protocol.ucenter.RegistMemberRequest;
import com.fl.gamehelper.protocol.ucenter.RegistMemberResponse;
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

/**
 * onDismiss is what the PopupWindow calls when it closes. closewindow and backbuttonclick are the
 * PopWindowInterface callbacks, and the instance is passed to BasePopWindow in createMyUi.
 */
public class BindAccountPopWindow implements OnDismissListener,
		PopWindowInterface {
	private PopupWindow mPopupWindow;
	private OnDismissListener onDismissListener = null;
	/**
	 * Window size in design units; createPopWindow multiplies both values by scale, so a scale of
	 * 1.5 gives 786 by 739 pixels (739.5 truncated by the int cast).
	 */
	private int designWidth = 524;
	private int designHeight = 493;

	private Context context;
	private GameInfo gameInfo;
	private FLOnAccountManagerListener accountManagerListener;

	/**
	 * Multiplier from UiPublicFunctions.getScale applied to every size, margin and text size in
	 * the layout, so the whole window grows or shrinks as one.
	 */
	private float scale;

	private FLEditText editusername;
	private FLEditText editpassword;

	private Button button;
	private TextView textTitle;
	private TextView currentuserUUID;
	/**
	 * Chooses which panel createMyUi leaves visible at first: the current-ID panel when true, the
	 * username and password form when false.
	 */
	private boolean mIsThirdAccount = false;

	private LinearLayout linearEditText;
	private LinearLayout linearShowThirdBound;
	private Button boundButton;
	
	/**
	 * Handed to the LoginPopWindow opened by the "log in old user" link.
	 */
	private FLOnLoginListener loginListener;

	/**
	 * Every widget field is created before showWindow, because createMyUi only configures and
	 * attaches these instances and its listeners refer to them. boundButtonClick runs last because
	 * it overrides the visibility createMyUi has just set. For example, isThirdAccount true with
	 * isDirectClickBindUserButton true opens straight onto the form with the bind title.
	 */
	public BindAccountPopWindow(Context context, GameInfo _gameInfo, boolean isThirdAccount,
			boolean isDirectClickBindUserButton,
			FLOnAccountManagerListener accountListener, 
			FLOnLoginListener loginListener,
			OnDismissListener dismissListener) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		gameInfo = _gameInfo;
		accountManagerListener = accountListener;
		this.loginListener = loginListener;

		mIsThirdAccount = isThirdAccount;
		onDismissListener = dismissListener;

		editusername = new FLEditText(context);
		editpassword = new FLEditText(context);

		button = new Button(context);

		boundButton = new Button(context);

		textTitle = new TextView(context);
		currentuserUUID = new TextView(context);

		linearEditText = new LinearLayout(context);
		linearShowThirdBound = new LinearLayout(context);

		// Must be set before showWindow, since every size computed while building the popup reads
		// it.
		scale = UiPublicFunctions.getScale(context);
		showWindow();
		iniData();
		if (isDirectClickBindUserButton) {
			boundButtonClick();
		}
	}

	/**
	 * Shows the uuid from a fresh PropertiesInfo in the current-ID panel. The label already sits
	 * in the layout by this point, so the text appears in place.
	 */
	private void iniData() {
		PropertiesInfo info = new PropertiesInfo(context);
		currentuserUUID.setText(info.uuid);
	}

	private void showWindow() {
		// A new TextView is the anchor view given to createPopWindow, which passes it to
		// showAtLocation.
		TextView tv = new TextView(context);
		this.createPopWindow(tv);

	}

	/**
	 * The popup and its content are built only while mPopupWindow is null, so a second call reuses
	 * the existing views instead of building them again. Focusable lets the edit fields take the
	 * keyboard, outside touches do not close the window, and ADJUST_RESIZE lets the popup resize
	 * when the soft keyboard opens.
	 */
	public void createPopWindow(View view) {
		if (mPopupWindow == null)
			mPopupWindow = new PopupWindow(this.createMyUi(),
					(int) (scale * designWidth), (int) (scale * designHeight));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(SimpleAnimation
				.getPopWindowAnimationStyle());
		mPopupWindow.update();
		// Dismissals go to this class's own onDismiss, so the external dismissListener is called
		// only from closewindow and backbuttonclick.
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Builds the frame, the title and two panels. Both panels are always added to the frame, and
	 * their visibility alone decides which one shows, so boundButtonClick can switch between them
	 * without rebuilding anything.
	 */
	public View createMyUi() {
		BasePopWindow basePopWindowLayout = new BasePopWindow(context, scale,
				true, true, true, this);
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);

		LinearLayout linearWindowTitle = UiPublicFunctions.createWindowTitle(
				context, UiStringValues.BINDACCOUNT_TITLE[UiStringValues.LANGUAGEINDEX]);
		// The title's first child replaces the TextView made in the constructor, so later setText
		// calls on textTitle change the visible header.
		textTitle = (TextView) linearWindowTitle.getChildAt(0);

		RelativeLayout.LayoutParams linearEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearEditText.setLayoutParams(linearEditParams);
		linearEditText.setOrientation(LinearLayout.VERTICAL);
		// This still takes effect after setLayoutParams, because the same params object is changed
		// in place. It pushes the form 90 scaled units down, below the title.
		linearEditParams.topMargin = (int) (90 * scale);
		linearEditText.setGravity(Gravity.CENTER_HORIZONTAL);



		// The username row is 457 by 80. It holds the 340-wide edit field and the 110-wide button
		// plus its 3-unit right margin, 453 in total, so both fit on one line.
		LinearLayout.LayoutParams linearusernameParams = new LinearLayout.LayoutParams(
				(int) (457 * scale), (int) (80 * scale));
		LinearLayout linearusername = new LinearLayout(context);
		linearusername.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "inputbox.png"));
		linearusername.setLayoutParams(linearusernameParams);
		linearusername.setOrientation(LinearLayout.HORIZONTAL);
		linearusername.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams editusernameParams = new LinearLayout.LayoutParams(
				(int) (340 * scale), (int) (80 * scale));
		editusername.setHint(UiStringValues.REGISTERWINDOW_PLEASEINPUTUSERNAME[UiStringValues.LANGUAGEINDEX]);
		editusername.setLayoutParams(editusernameParams);
		editusername.setMinLines(1);
		editusername.setGravity(Gravity.CENTER_VERTICAL);
		editusername.setPadding((int) (10 * scale), 0, 0, 0);
		// Sizes are given in raw pixels and multiplied by scale, so text scales with the window
		// and ignores screen density; at scale 1.5 this is 39 px.
		editusername.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);

		LinearLayout.LayoutParams getusernameParams = new LinearLayout.LayoutParams(
				(int) (110 * scale), (int) (74 * scale));
		getusernameParams.rightMargin = (int) (3 * scale);
		getusernameParams.topMargin = (int) (3 * scale);
		Button buttonGetUsername = new Button(context);
		buttonGetUsername.setLayoutParams(getusernameParams);
		buttonGetUsername.setText(UiStringValues.BINDACCOUNT_GETUSERBUTTON[UiStringValues.LANGUAGEINDEX]);
		buttonGetUsername.setPadding(0, 0, 0, 0);
		buttonGetUsername.setGravity(Gravity.CENTER);
		buttonGetUsername.setTextColor(UiPublicFunctions.forntColor_black);
		buttonGetUsername.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "sqrbutton.png"));
		// Shows a grey background while pressed and puts the image back on release. Returning
		// false leaves the event unconsumed, so the click listener still fires.
		buttonGetUsername.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					v
							.setBackgroundColor(Color
									.parseColor("#c2c2c2"));
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
							UiStringValues.POPWINDOWPICPATH + "sqrbutton.png"));
				}
				return false;
			}
		});


		// Asks the server for a suggested username. A non-empty answer comes back through mHandler
		// code 2018 and is written into the username field.
		buttonGetUsername.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				requestRegistMember();
			}
		});
		
		
		
		
		linearusername.addView(editusername);
		linearusername.addView(buttonGetUsername);
		linearEditText.addView(linearusername);

		LinearLayout.LayoutParams editpasswordParams = new LinearLayout.LayoutParams(
				(int) (457 * scale), (int) (80 * scale));
		editpassword.setHint(UiStringValues.REGISTERWINDOW_PLEASEINPUTPASSWORD[UiStringValues.LANGUAGEINDEX]);
		editpassword.setLayoutParams(editpasswordParams);
		editpassword.setMinLines(1);
		editpassword.setGravity(Gravity.CENTER_VERTICAL);
		editpassword.setPadding((int) (10 * scale), 0, 0, 0);
		editpassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		editpassword.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "inputbox_bottom.png"));
		linearEditText.addView(editpassword);

		LinearLayout.LayoutParams linearflsayParams = new LinearLayout.LayoutParams(
				(int) (457 * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
		linearflsayParams.topMargin = (int) (10 * scale);
		LinearLayout linearflsay = new LinearLayout(context);
		linearflsay.setLayoutParams(linearflsayParams);
		linearflsay.setGravity(Gravity.CENTER);
		linearflsay.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(
				(int) (50 * scale), (int) (50 * scale));
		// Starts checked, so the bind button starts enabled. Clearing it greys out the button and
		// disables it, so register cannot run until the box is checked again.
		final CheckBox checkbox = new CheckBox(context);
		checkbox.setLayoutParams(checkboxParams);
		checkbox.setButtonDrawable(new BitmapDrawable());// 去除系统默认的-------------
		checkbox.setPadding(0, 0, 0, 0);
		checkbox.setChecked(true);
		checkbox.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "checked.png"));
		checkbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							buttonView
									.setBackgroundDrawable(UiPublicFunctions
											.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
															+ "checked.png"));
							button
									.setBackgroundDrawable(UiPublicFunctions
											.bitmapToDrawable(UiPublicFunctions
													.createRoundedWhiteBackBround(
															(int) (340 * scale),
															(int) (60 * scale))));
							button.setEnabled(true);

						} else {
							buttonView
									.setBackgroundDrawable(UiPublicFunctions
											.getMyDrable(context,
													UiStringValues.POPWINDOWPICPATH
															+ "unchecked.png"));
							button
									.setBackgroundDrawable(UiPublicFunctions
											.bitmapToDrawable(UiPublicFunctions
													.CreateRoundedMyBackBround(
															(int) (340 * scale),
															(int) (60 * scale),
															"#c2c2c2")));
							button.setEnabled(false);
						}

					}
				});
		// textSay1 is plain text; only textSay2 below has a click listener.
		TextView textSay1 = new TextView(context);
		textSay1.setTextColor(UiPublicFunctions.forntColor_204);
		textSay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scale);
		textSay1.setMinLines(1);
		textSay1.setText(UiStringValues.REGISTERWINDOW_HADREADSERVICE[UiStringValues.LANGUAGEINDEX]);
		// 服务协议的链接处理
		TextView textSay2 = new TextView(context);
		textSay2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scale);
		textSay2.setMinLines(1);
		textSay2.setText(UiStringValues.REGISTERWINDOW_FEILIUSERVICE[UiStringValues.LANGUAGEINDEX]);
		textSay2.setTextColor(UiPublicFunctions.forntColor_204);
		// 添加了服务协议的点击事件
		textSay2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				new ProtocalPopWindow(context);
			}
		});

		// 将上面操作的几个控件添加到线性横向布局当中去
		linearflsay.addView(checkbox);
		linearflsay.addView(textSay1);
		linearflsay.addView(textSay2);

		linearEditText.addView(linearflsay);

		LinearLayout.LayoutParams linearlinkolduserParams = new LinearLayout.LayoutParams(
				(int) (457 * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
		linearlinkolduserParams.topMargin = (int) (5 * scale);
		LinearLayout linearlinkolduser = new LinearLayout(context);
		linearlinkolduser.setLayoutParams(linearlinkolduserParams);
		linearlinkolduser.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		linearlinkolduser.setOrientation(LinearLayout.HORIZONTAL);

		TextView textLoginoldusername = new TextView(context);
		textLoginoldusername.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				25 * scale);
		textLoginoldusername.setMinLines(1);
		textLoginoldusername.setText(UiStringValues.BINDACCOUNT_LOGINOLDUSER[UiStringValues.LANGUAGEINDEX]);
		textLoginoldusername.setTextColor(UiPublicFunctions.forntColor_204);
		textLoginoldusername.setPadding(0, 0, 5, 0);
		// Opens a fresh LoginPopWindow with empty username and password and closes this popup.
		// This path does not call the external dismissListener, unlike closewindow.
		textLoginoldusername.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// LoginPopWindow生成新的登录界面
				new LoginPopWindow(context, false, "",
						"", gameInfo, loginListener);
				mPopupWindow.dismiss();
			}
		});

		linearlinkolduser.addView(textLoginoldusername);
		linearEditText.addView(linearlinkolduser);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				(int) (340 * scale), (int) (60 * scale));
		// The bind button keeps the same 340 by 60 size in every background swap: the normal,
		// pressed and disabled backgrounds are all built at that size.
		buttonParams.topMargin = (int) (15 * scale);
		button.setLayoutParams(buttonParams);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 0, 0, 0);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		button.setTextColor(UiPublicFunctions.forntColor_black);
		button.setText(UiStringValues.BINDACCOUNT_BINDBUTTON[UiStringValues.LANGUAGEINDEX]);
		button.setBackgroundDrawable(UiPublicFunctions
				.bitmapToDrawable(UiPublicFunctions
						.createRoundedWhiteBackBround((int) (340 * scale),
								(int) (60 * scale))));
		// Press feedback like the username button. Android does not call an OnTouchListener on a
		// disabled view, so the grey background set when the checkbox is cleared is not reset
		// here.
		button.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					v
							.setBackgroundDrawable(UiPublicFunctions
									.bitmapToDrawable(UiPublicFunctions
											.createRoundedWhiteBackBround_click(
													(int) (340 * scale),
													(int) (60 * scale))));
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v
							.setBackgroundDrawable(UiPublicFunctions
									.bitmapToDrawable(UiPublicFunctions
											.createRoundedWhiteBackBround(
													(int) (340 * scale),
													(int) (60 * scale))));
				}
				return false;
			}
		});

		// Both fields are trimmed before validation, so leading or trailing spaces never reach the
		// checks or the server.
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				register(editusername.getText().toString().trim(),
						editpassword.getText().toString().trim());
			}
		});
		linearEditText.addView(button);

		RelativeLayout.LayoutParams linearShowThirdBoundParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearShowThirdBound.setLayoutParams(linearShowThirdBoundParams);
		linearShowThirdBound.setOrientation(LinearLayout.VERTICAL);
		// The current-ID panel starts lower than the form (180 against 90 scaled units) and
		// overlaps it in the same frame. Only one of the two is visible at a time.
		linearShowThirdBoundParams.topMargin = (int) (180 * scale);
		linearShowThirdBound.setGravity(Gravity.CENTER_HORIZONTAL);

		// The row has a fixed height of 56 scaled units and fills the panel's width.
		LinearLayout.LayoutParams linearcurrentuserParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (56 * scale));
		LinearLayout linearcurrentuser = new LinearLayout(context);
		linearcurrentuser.setLayoutParams(linearcurrentuserParams);
		linearcurrentuser.setOrientation(LinearLayout.HORIZONTAL);
		linearcurrentuser.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		TextView currentuser_title = new TextView(context);
		currentuser_title.setTextColor(UiPublicFunctions.forntColor_204);
		// The label is the localized "current user" text followed by a literal "ID： " suffix.
		currentuser_title
				.setText(UiStringValues.MANAGERACCOUNTWINDOW_CURRENTUSER[UiStringValues.LANGUAGEINDEX] + "ID： ");
		currentuser_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				26 * scale);
		currentuserUUID.setTextColor(UiPublicFunctions.forntColor_204);
		currentuserUUID.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);

		linearcurrentuser.addView(currentuser_title);
		linearcurrentuser.addView(currentuserUUID);

		linearShowThirdBound.addView(linearcurrentuser);
		LinearLayout.LayoutParams boundButtonParams = new LinearLayout.LayoutParams(
				(int) (340 * scale), (int) (60 * scale));
		boundButton.setLayoutParams(boundButtonParams);
		boundButton.setGravity(Gravity.CENTER);
		boundButton.setPadding(0, 0, 0, 0);
		boundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		boundButton.setTextColor(UiPublicFunctions.forntColor_black);
		boundButton.setText(UiStringValues.MANAGERACCOUNTWINDOW_BoundButton[UiStringValues.LANGUAGEINDEX]);
		boundButton.setBackgroundDrawable(UiPublicFunctions
				.bitmapToDrawable(UiPublicFunctions
						.createRoundedWhiteBackBround((int) (340 * scale),
								(int) (60 * scale))));
		boundButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					v
							.setBackgroundDrawable(UiPublicFunctions
									.bitmapToDrawable(UiPublicFunctions
											.createRoundedWhiteBackBround_click(
													(int) (340 * scale),
													(int) (60 * scale))));
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v
							.setBackgroundDrawable(UiPublicFunctions
									.bitmapToDrawable(UiPublicFunctions
											.createRoundedWhiteBackBround(
													(int) (340 * scale),
													(int) (60 * scale))));
				}
				return false;
			}
		});
		// Only switches panels; nothing is sent until the form's own bind button is pressed.
		boundButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				boundButtonClick();
			}
		});
		linearShowThirdBound.addView(boundButton);

		basePopWindowLayout.addView(linearWindowTitle);
		// Exactly one panel is visible after this: third-party accounts see the ID panel under the
		// manager title, and all others see the form under the bind title set by
		// createWindowTitle.
		if (mIsThirdAccount) {
			textTitle.setText(UiStringValues.MANAGERACCOUNTWINDOW_TITLE[UiStringValues.LANGUAGEINDEX]);
			linearEditText.setVisibility(View.GONE);
		} else {
			linearShowThirdBound.setVisibility(View.GONE);
		}
		basePopWindowLayout.addView(linearEditText);
		basePopWindowLayout.addView(linearShowThirdBound);
		return basePopWindowLayout;
	}

	/**
	 * The PopupWindow calls this on every dismissal, including those from mHandler and the
	 * old-user link, and it does nothing.
	 */
	@Override
	public void onDismiss() {

	}

	/**
	 * The account is checked before the password, and only the first failure is shown as a toast.
	 * Only input that passes both checks reaches the server. The account type is re-read from a
	 * fresh PropertiesInfo on each press, not cached from construction.
	 */
	private void register(final String userName, final String password) {
		if (!ToolsUtil.checkAccount(userName)) {
			TipToast.getToast(context).show(
					UiStringValues.REGISTERWINDOW_ACCOUNTINPUTERROR[UiStringValues.LANGUAGEINDEX]);
		} else if (!ToolsUtil.checkPassword(password)) {
			TipToast.getToast(context).show(
					UiStringValues.REGISTERWINDOW_PASSWORDINPUTERROR[UiStringValues.LANGUAGEINDEX]);
		} else {
			PropertiesInfo mPinfo = new PropertiesInfo(context);
			// 账号类型"2"为第三方账号
			if (mPinfo.accountType.equals("2")) {
				requestThirdAccountBound(userName, password);
			}else{
				requestQuickLoginRegister(userName, password);
			}
		}
	}

	/**
	 * Swaps the header back to the bind title and shows the form in place of the ID panel. It is a
	 * pure visibility change with no network call.
	 */
	private void boundButtonClick() {
		textTitle.setText(UiStringValues.BINDACCOUNT_TITLE[UiStringValues.LANGUAGEINDEX]);
		linearShowThirdBound.setVisibility(View.GONE);
		linearEditText.setVisibility(View.VISIBLE);
	}

	/**
	 * 第三方账号，进行绑定
	 * */
	private void requestThirdAccountBound(final String userName,
										  final String password) {
		// Success is accepted only when the result is a ThirdAccountBoundResponse; any other
		// ResponseData type is ignored with no toast.
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onResult(ResponseData data) {
				if (data instanceof ThirdAccountBoundResponse) {
					ThirdAccountBoundResponse response = (ThirdAccountBoundResponse) data;
					// 保存申请到的账号信息
					response.savePropertiesInfo();
					// 保存申请到的个人昵称
					response.saveNickName();
					response.savePropertiesInfo();
					// 保存用户名与密码
					PreferenceUtil.savePwd(context,
							UserData.getPropertiesInfo(context).username,
							password);

					// Code 2002 makes mHandler notify the account listener, run post-login setup,
					// show the tip at the top and close the window.
					showToastTips(2002, response.tips);
				}
			}

			@Override
			public void onProtocolError(ResponseData data) {
				// 二进制，json解析错误
				showToastTips(2003, data.tips);
			}

			@Override
			public void onError(ResponseErrorInfo errorInfo) {
				// 网络通信错误
				showToastTips(2003, errorInfo.mErrorTips);
			}
		}, context);
		// Each request gets its own DataCollection carrying gameInfo, shared by the request and
		// response objects built below.
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		ThirdAccountBoundRequest request = new ThirdAccountBoundRequest(
				mDataCollection, userName, password, "5",
				"", gameInfo);
		request.setmUrl("https://app.sdkportal.example/gamesdk/portal01");
		// The request and the empty response object must both be set on the engine before
		// connection() starts the exchange.
		mDataEngine.setmRequest(request);

		ThirdAccountBoundResponse response = new ThirdAccountBoundResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);

		mDataEngine.connection();
	}

	/**
	 * 快速注册，进行注册
	 * */
	private void requestQuickLoginRegister(final String userName,
										   final String password) {
		// Same flow as requestThirdAccountBound but with the quick register types. Both end in
		// code 2002 on success and 2003 on any failure.
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onResult(ResponseData data) {
				if (data instanceof QuickLoginRegisterResponse) {
					QuickLoginRegisterResponse response = (QuickLoginRegisterResponse) data;
					// 保存申请到的账号信息
					response.savePropertiesInfo();
					// 保存申请到的个人昵称
					response.saveNickName();
					response.savePropertiesInfo();
					// 保存用户名与密码
					PreferenceUtil.savePwd(context,
							UserData.getPropertiesInfo(context).username,
							password);

					showToastTips(2002, response.tips);
				}
			}

			@Override
			public void onProtocolError(ResponseData data) {
				// 二进制，json解析错误
				showToastTips(2003, data.tips);
			}

			@Override
			public void onError(ResponseErrorInfo errorInfo) {
				// 网络通信错误
				showToastTips(2003, errorInfo.mErrorTips);
			}
		}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		QuickLoginRegisterRequest request = new QuickLoginRegisterRequest(
				mDataCollection, userName, password, "5",
				"", gameInfo);
		request.setmUrl("https://app.sdkportal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);

		QuickLoginRegisterResponse response = new QuickLoginRegisterResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);

		mDataEngine.connection();
	}

	/**
	 * Sends no user input and needs no validation. A null or empty suggested name is dropped with
	 * no feedback, while protocol and network errors still produce a 2003 toast.
	 */
	private void requestRegistMember() {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onResult(ResponseData data) {
				if (data instanceof RegistMemberResponse) {
					RegistMemberResponse response = (RegistMemberResponse) data;
					String name = response.getUserName();
					if (name != null && !name.equals("")) {
						showToastTips(2018, name);
					}
				}
			}

			@Override
			public void onProtocolError(ResponseData data) {
				// 二进制，json解析错误
				showToastTips(2003, data.tips);
			}

			@Override
			public void onError(ResponseErrorInfo errorInfo) {
				// 网络通信错误
				showToastTips(2003, errorInfo.mErrorTips);
			}
		}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);

		RegistMemberRequest request = new RegistMemberRequest(mDataCollection,
				gameInfo);
		request.setmUrl("https://app.sdkportal.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);

		RegistMemberResponse response = new RegistMemberResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		mDataEngine.connection();

	}

	/**
	 * The Handler is created without a Looper, so it binds to the thread that constructs this
	 * object. handleMessage therefore changes views and dismisses the popup there, whatever thread
	 * the network callbacks use.
	 */
	protected final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String mTips = (String) msg.obj;
			switch (msg.what) {
			case 2002:
				// 绑定成功：通知监听者并关闭窗口
				accountManagerListener
						.OnSettingComplete(0);
				new UiPublicFunctions().initializeAfterLogin(context, gameInfo);
				TipToast.getToast(context).showAtTop(mTips);
				mPopupWindow.dismiss();
				break;
			case 2003:
				TipToast.getToast(context).show(mTips);
				break;
			// Fills the username field with the server's suggestion and leaves the password field
			// unchanged.
			case 2018:
				editusername.setText(mTips);
				break;
			case 20031:
				TipToast.getToast(context).showAtTop(mTips);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Packs the code into what and the text into obj, matching the cases that mHandler switches
	 * on. This is the only path from the network callbacks to the UI.
	 */
	protected void showToastTips(int mWhat, String tips) {

		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * The external listener is told first, then the popup is closed. A null listener is allowed
	 * and skips the notification.
	 */
	@Override
	public void closewindow() {
		if (onDismissListener != null) {
			onDismissListener.onDismiss();
		}
		mPopupWindow.dismiss();
	}

	/**
	 * Same steps as closewindow, so the back button and the close control leave the window in the
	 * same state.
	 */
	@Override
	public void backbuttonclick() {
		if (onDismissListener != null) {
			onDismissListener.onDismiss();
		}
		mPopupWindow.dismiss();
	}

}
