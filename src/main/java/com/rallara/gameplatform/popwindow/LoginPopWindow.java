/*
 * Shows a game login popup built in code from design-pixel sizes scaled to the screen, and runs
 * the account flow behind it. The constructor starts an activation or account-history request,
 * then either logs in at once with the supplied credentials or shows the popup. Network callbacks
 * and the third-party broadcast receiver pass their outcomes to mHandler through showToastTips.
 * The handler then does the UI work: filling the fields, showing toasts, or closing the popup and
 * reporting uuid, sign and timestamp to the FLOnLoginListener. The forgot-password and register
 * links dismiss this popup and reshow the same PopupWindow when the follow-up window closes.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.ucenter.AccountRecord;
import com.fl.gamehelper.protocol.ucenter.AccountRecordRequest;
import com.fl.gamehelper.protocol.ucenter.AccountRecordResponse;
import com.fl.gamehelper.protocol.ucenter.LoginRequest;
import com.fl.gamehelper.protocol.ucenter.LoginResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

import java.util.ArrayList;

/**
 * 用户登录框
 * 这是游戏未登录时显示的登录框，也是一个窗口
 */
public class LoginPopWindow implements PopupWindow.OnDismissListener,
		PopWindowInterface {

	/**
	 * Must be an Activity: showThirdLoginActivity casts it to start FLSdkActivity, and the
	 * third-party receiver is registered on it.
	 */
	private Context context;
	/**
	 * A single receiver instance, registered again for each third-party attempt; it unregisters
	 * itself when told the attempt closed.
	 */
	private ThirdLoginStateReceiver thirdLoginStateReceiver;

	/**
	 * Kept after createMyUi so showThirdaccountlogin and hideThirdaccountlogin can switch the
	 * frame's top margin between 0 and 62 design pixels.
	 */
	private LinearLayout.LayoutParams baseWindowparmsParams;

	/**
	 * Both fields are created in the constructor, before createMyUi runs, so auto-login and
	 * loadData can set their text even if the popup is never shown.
	 */
	private FLEditText editusername;
	private FLEditText editpassword;

	private GameInfo gameInfo;

	/**
	 * Display names from the account-record response, in response order; index 0 is put into the
	 * form by loadData, and the dropdown opens only when there are two or more.
	 */
	private ArrayList<String> accountRecords = new ArrayList<String>();

	/**
	 * Its margins are rewritten by reLocalUserlist so the dropdown overlay sits just under the
	 * username field.
	 */
	private RelativeLayout.LayoutParams linearUserListParams;
	private LinearLayout linearUserList;
	private ListView listAccounts;

	private LinearLayout linearDownArrow;
	private LinearLayout linearThirdLoginPanel;

	private FLOnLoginListener loginListener;
	private PopupWindow mPopupWindow;
	/**
	 * Design-to-screen factor from UiPublicFunctions.getScale; every size in the layout is a
	 * design-pixel value multiplied by it and cast to int.
	 */
	private float scale;
	/**
	 * Read by every requestLogin error callback, not only the first attempt, to decide whether an
	 * error also reopens the popup.
	 */
	private boolean autoLogin;

	/**
	 * With scale 1.5 the popup becomes (int)(524*1.5)=786 by (int)(527*1.5)=790 pixels, the cast
	 * dropping the .5.
	 */
	private int designWidth = 524;// 窗口的设计宽度
	private int designHeight = 527;// 窗口的设计长度

	/**
	 * autoLogin must not be null, since it is unboxed into the boolean field. The views, receiver
	 * and scale exist before initData starts its request, and initData runs in both branches. With
	 * auto-login the fields are filled before requestLogin, so the popup appears only if
	 * auto-login is off or later fails through LOGINWINDOWACTION_AUTOLOGINERROR.
	 */
	public LoginPopWindow(Context context, Boolean autoLogin,
			final String userName, final String password, GameInfo gameInfo,
			FLOnLoginListener loginListener) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		this.gameInfo = gameInfo;
		this.loginListener = loginListener;
		this.autoLogin = autoLogin;

		scale = UiPublicFunctions.getScale(context);

		thirdLoginStateReceiver = new ThirdLoginStateReceiver();

		editusername = new FLEditText(context);
		editpassword = new FLEditText(context);

		listAccounts = new ListView(context);

		linearUserList = new LinearLayout(context);

		linearDownArrow = new LinearLayout(context);
		linearThirdLoginPanel = new LinearLayout(context);

		initData();
		if (autoLogin) {
			editusername.setText(userName);
			editpassword.setText(password);
			requestLogin(userName, password);
		} else {
			showWindow();
		}
	}

	/**
	 * The unattached TextView serves only as the anchor view that createPopWindow passes to
	 * showAtLocation; the Runnable is run directly on the calling thread, not posted.
	 */
	private void showWindow() {
		Runnable showait = new Runnable() {
			@Override
			public void run() {
				TextView tv = new TextView(LoginPopWindow.this.context);

				LoginPopWindow.this.createPopWindow(tv);
			}
		};
		showait.run();
	}

	/**
	 * An empty uid is treated as not yet activated, as loginClick also does. In that case only the
	 * activation request is sent, with needLogin false so nothing follows it. Otherwise the saved
	 * account names are fetched to prefill the form.
	 */
	protected void initData() {
		String userName = ServiceInfo.getUid(context);
		boolean isrequestAccountRecords = TextUtils.isEmpty(userName);
		if (isrequestAccountRecords) {
			requestActive(false, "", "");
		} else {
			requestAccountRecords();
		}

	}

	/**
	 * Message codes for mHandler; every sender puts a String in msg.obj, usually a tip text from
	 * the server.
	 */
	private final int LOGINWINDOWACTION_FINISH = 2003;
	private final int LOGINWINDOWACTION_INI_EDITTEXT = 2002;
	private final int LOGINWINDOWACTION_FILLDROPDOWUSRNAME = 2018;
	private final int LOGINWINDOWACTION_LOGINFINISH = 2019;
	private final int LOGINWINDOWACTION_AUTOLOGINERROR = 2020;
	private final int LOGINWINDOWACTION_REGOK = 20031;

	/**
	 * Created by a field initializer, so it exists before the constructor's requests start. The
	 * no-argument Handler binds to the looper of the constructing thread, and every UI change
	 * triggered by a callback runs there.
	 */
	protected Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;

			switch (msg.what) {
			case LOGINWINDOWACTION_FINISH:
				TipToast.getToast(context).show(tips);
				break;
			case LOGINWINDOWACTION_REGOK:
				TipToast.getToast(context).showAtTop(tips);
				break;
			case LOGINWINDOWACTION_INI_EDITTEXT:
				// loadData runs only for the exact marker string posted by requestAccountRecords.
				if (tips.equals("ini_edittext")) {
					loadData();
				}
				break;
			case LOGINWINDOWACTION_FILLDROPDOWUSRNAME:
				dropdowusrnameSelected(tips);
				break;
			// Reached from both requestLogin and the third-party receiver. The popup is dismissed
			// first, then AccountInfo supplies uuid, sign and timestamp to the listener, and
			// initializeAfterLogin follows that callback; an empty tip shows no toast.
			case LOGINWINDOWACTION_LOGINFINISH:
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					// 关闭弹出窗口
					mPopupWindow.dismiss();
				}
				//登录成功
				AccountInfo accountInfo = new AccountInfo(context);
				loginListener.OnLoginComplete(accountInfo.getUuid(),
						accountInfo.getSign(), accountInfo.getTimestamp());
				new UiPublicFunctions().initializeAfterLogin(context, gameInfo);
				if(!tips.equals("")){
					TipToast.getToast(context).showAtTop(tips);
				}
				break;
			// Only the auto-login path ends here: the error is shown and the popup opens so the
			// user can log in by hand.
			case LOGINWINDOWACTION_AUTOLOGINERROR:
				TipToast.getToast(context).show(tips);
				showWindow();
				break;
			default:
				break;
			}
			

		}
	};

	/**
	 * Each of these click methods starts the third-party flow with its own fixed thirdid value,
	 * which is handed to FLSdkActivity unchanged.
	 */
	public void qqClick() {
		showThirdLoginActivity(6);
	}

	private void sinaClick() {
		showThirdLoginActivity(2);
	}

	private void googleClick() {
		showThirdLoginActivity(7);
	}

	private void facebookClick() {
		showThirdLoginActivity(4);
	}

	/**
	 * The receiver is registered before the activity starts, under an action ending in this
	 * timestamp, so it hears only the broadcast for this attempt. gameinfo travels as a
	 * Serializable extra and frmtype is always 0. The context must be an Activity, or the cast
	 * throws ClassCastException.
	 */
	private void showThirdLoginActivity(int thirdid) {
		// 开始第三方登录, 跳到第三方按钮的Activity
		String timeStamp = "" + System.currentTimeMillis();
		thirdLoginStateReceiver.registerMe(thirdLoginStateReceiver, timeStamp);
		Intent intent = new Intent(context, FLSdkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("gameinfo", gameInfo);
		intent.putExtra("frmtype", 0);
		intent.putExtra("thirdid", thirdid);
		intent.putExtra("timestamp", timeStamp);
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}

	/**
	 * With zero or one record there is nothing to choose, since loadData already filled the only
	 * one, so the list stays hidden. The margins are recomputed first so the list appears under
	 * the field's current position.
	 */
	private void showAccountList() {
		if (accountRecords.size() > 1) {
			reLocalUserlist();
			linearUserList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called on every username edit, on a list selection and on touches to the frame; it does
	 * nothing when the list is already hidden.
	 */
	private void hideAccountList() {
		if (linearUserList.getVisibility() == View.VISIBLE) {
			linearUserList.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on mHandler once the account records arrive. The first name and the password
	 * PreferenceUtil has stored for it fill the form. The adapter is set even when the list is
	 * empty, and it receives 30*scale along with the names.
	 */
	private void loadData() {
		if (!accountRecords.isEmpty()) {
			String accountName = accountRecords.get(0).toString();
			editusername.setText(accountName);
			editpassword.setText(PreferenceUtil
					.getPwd(context, accountName));
		}
		listAccounts.setAdapter(new AccountListArrayAdapter(context, 30 * scale,
				accountRecords));// 将数组适配器作为需要展示上拉列表项的部分
	}

	/**
	 * Setting the username also fires the TextWatcher, which hides the list; the explicit
	 * hideAccountList keeps that outcome independent of the watcher.
	 */
	private void dropdowusrnameSelected(String accountName) {
		editusername.setText(accountName);
		editpassword.setText(PreferenceUtil
				.getPwd(context, accountName));
		hideAccountList();
	}

	/**
	 * Network or protocol errors only show a toast and leave the form empty. On success each
	 * record's show name is appended to accountRecords, then the marker message makes mHandler
	 * call loadData; a response of another type is ignored. Names are appended, not replaced, so a
	 * second call would list every name twice.
	 */
	private void requestAccountRecords() {
		NetDataEngine mDataEngine = new NetDataEngine(
				new NetDataCallBack() {

					@Override
					public void onError(ResponseErrorInfo errorInfo) {
						showToastTips(LOGINWINDOWACTION_FINISH,
								errorInfo.mErrorTips);
					}

					@Override
					public void onProtocolError(ResponseData aData) {
						showToastTips(LOGINWINDOWACTION_FINISH, aData.tips);
					}

					@Override
					public void onResult(ResponseData aData) {
						if (aData instanceof AccountRecordResponse) {
							AccountRecordResponse accountRecordResponse = (AccountRecordResponse) aData;
							ArrayList<AccountRecord> myList = new ArrayList<AccountRecord>();
							myList = accountRecordResponse.getAccountRecord();
							for (AccountRecord accountRecord : myList) {
								accountRecords.add(accountRecord.getmShowName());
							}
							showToastTips(LOGINWINDOWACTION_INI_EDITTEXT,
									"ini_edittext");
						}
					}
				}, context);
		// All three requests share this setup: a DataCollection carrying gameInfo, the request
		// with the portal URL, and a response object of the type onResult checks with instanceof.
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		AccountRecordRequest request = new AccountRecordRequest(
				mDataCollection, gameInfo);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		AccountRecordResponse accountRespose = new AccountRecordResponse(
				mDataCollection);
		mDataEngine.setmResponse(accountRespose);
		mDataEngine.connection();
	}

	/**
	 * The PopupWindow and its view tree are built only on the first call. Later calls, such as
	 * after the forgot-password or register window closes, reshow the same instance with whatever
	 * the fields and lists still hold. Soft input mode 16 is SOFT_INPUT_ADJUST_RESIZE, so the
	 * keyboard resizes the window content; focusable lets the edit texts take keyboard input.
	 */
	public void createPopWindow(View parent) {
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(createMyUi(), (int) (scale * designWidth),
					(int) (scale * designHeight));
		}
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setSoftInputMode(16);

		mPopupWindow
				.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());

		// 刷新状态
		mPopupWindow.update();
		// 设置退出的处理OnDismissListener

		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * The root RelativeLayout holds two children. One is the BasePopWindow frame with title, form,
	 * down arrow and third-party panel. Added after it is the account dropdown, placed by margins
	 * rather than nested in the form, so it is drawn over the rows below the username field.
	 */
	public View createMyUi() {


		RelativeLayout retAbsoluteLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams retlayoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		retAbsoluteLayout.setLayoutParams(retlayoutParams);

		// The frame receives this object as its PopWindowInterface, whose backbuttonclick and
		// closewindow are defined at the end of this class.
		BasePopWindow basePopWindowLayout = new BasePopWindow(context,scale, false,
				false, true,this);
		baseWindowparmsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		// 62 design pixels is the resting top margin; showThirdaccountlogin sets it to 0 and
		// hideThirdaccountlogin restores it.
		baseWindowparmsParams.topMargin = (int) (62 * scale);

		LinearLayout.LayoutParams linearWindowTitleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (60 * scale));
		LinearLayout linearWindowTitle = new LinearLayout(context);
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setOrientation(LinearLayout.HORIZONTAL);
		linearWindowTitleParams.topMargin = (int) (50 * scale);
		linearWindowTitle.setGravity(Gravity.CENTER_VERTICAL);

		TextView textWindowTitle = new TextView(context);
		textWindowTitle.setTextColor(UiPublicFunctions.forntColor_204);
		textWindowTitle.setText(UiStringValues.LOGINWINDOW_TITLE[UiStringValues.LANGUAGEINDEX]);
		textWindowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);

		View titleIcon = new View(context);
		LinearLayout.LayoutParams titleIconParams = new LinearLayout.LayoutParams(
				(int) (60 * scale), (int) (60 * scale));
		titleIconParams.leftMargin = (int) (10 * scale);
		titleIcon.setLayoutParams(titleIconParams);
		titleIcon.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "fl_logo.png"));

		linearWindowTitle.addView(titleIcon);
		linearWindowTitle.addView(textWindowTitle);

		RelativeLayout.LayoutParams linearmidbaseParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearmidbase = new LinearLayout(context);
		linearmidbase.setLayoutParams(linearmidbaseParams);
		linearmidbase.setOrientation(LinearLayout.HORIZONTAL);
		linearmidbaseParams.topMargin = (int) (85 * scale);
		linearmidbase.setGravity(Gravity.CENTER);

		Drawable bgDrawable = UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH
						+ "inputbox.png");

		// The username row is 457 design pixels wide: 377 for the edit text plus 80 for the square
		// dropdown button.
		LinearLayout.LayoutParams linearusernameParams = new LinearLayout.LayoutParams(
				(int) (457 * scale), (int) (80 * scale));
		LinearLayout linearusername = new LinearLayout(context);
		linearusername.setPadding(0, 0, 0, 0);
		linearusername.setBackgroundDrawable(bgDrawable);
		linearusername.setLayoutParams(linearusernameParams);
		linearusername.setOrientation(LinearLayout.HORIZONTAL);
		linearusername.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
				(int) (377 * scale), (int) (80 * scale));
		editTextParams.bottomMargin = (0);
		editTextParams.topMargin = (0);
		editTextParams.gravity = Gravity.CENTER_VERTICAL;
		editusername.setLayoutParams(editTextParams);
		editusername.setHint(UiStringValues.LOGINWINDOW_EDITUSERNAMEHINT[UiStringValues.LANGUAGEINDEX]);// 设置输入框内容为空时的默认提示信息
		editusername.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);// 设置文本字号
		editusername.setMinLines(1);
		editusername.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
		editusername.setGravity(Gravity.CENTER_VERTICAL);
		// Any change to the username, typed or set by code, closes the dropdown.
		editusername.addTextChangedListener(new TextWatcher() {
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
				hideAccountList();
			}
		});
		linearusername.addView(editusername);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (80 * scale), (int) (80 * scale));
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		Button accountListButton = new Button(context);
		accountListButton.setTextColor(Color.BLACK);
		accountListButton.setLayoutParams(layoutParams);
		accountListButton.setBackgroundDrawable(UiPublicFunctions
				.getMyDrable(context, UiStringValues.POPWINDOWPICPATH
						+ "dropdown.png"));
		// Toggles the dropdown; opening still does nothing when there are fewer than two accounts.
		accountListButton.setOnClickListener(new OnClickListener() {
			// button点击的业务逻辑处理
			@Override
			public void onClick(View v) {

				if (linearUserList.getVisibility() == View.VISIBLE) {
					hideAccountList();
				} else {
					showAccountList();
				}

			}
		});
		linearusername.addView(accountListButton);

		LinearLayout lineareditpassword = new LinearLayout(context);
		LinearLayout.LayoutParams lineareditpasswordParams = new LinearLayout.LayoutParams(
				(int) (457 * scale), (int) (80 * scale));
		lineareditpasswordParams.topMargin = (0);
		lineareditpassword.setLayoutParams(lineareditpasswordParams);
		lineareditpassword
				.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
						UiStringValues.POPWINDOWPICPATH
								+ "inputbox_bottom.png"));
		lineareditpassword.setOrientation(LinearLayout.HORIZONTAL);
		lineareditpassword.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams editTextpasswordParams = new LinearLayout.LayoutParams(
				(int) (457 * scale), (int) (80 * scale));
		editpassword.setLayoutParams(editTextpasswordParams);
		editpassword.setHint(UiStringValues.LOGINWINDOW_EDITPASSWORDHINT[UiStringValues.LANGUAGEINDEX]);// 设置输入框内容为空时的默认提示信息
		editpassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);// 设置文本字号
		editpassword.setMinLines(1);
		editpassword.setGravity(Gravity.CENTER_VERTICAL);
		// The text class combined with the password variation masks the typed characters.
		editpassword.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		lineareditpassword.addView(editpassword);

		LinearLayout.LayoutParams linearEditBoxParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearEditBoxParams.leftMargin = (int) (32 * scale);
		linearEditBoxParams.rightMargin = (int) (32 * scale);
		LinearLayout linearEditBox = new LinearLayout(context);
		linearEditBox.setLayoutParams(linearEditBoxParams);
		linearEditBox.setOrientation(LinearLayout.VERTICAL);
		// Gravity value 1 is Gravity.CENTER_HORIZONTAL; the same value is used for the link row
		// and the form below.
		linearEditBox.setGravity(1);
		linearEditBox.addView(linearusername);
		linearEditBox.addView(lineareditpassword);

		LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(
				(int) (340 * scale), (int) (60 * scale));
		loginButtonParams.topMargin = (int) (40 * scale);
		// 登录按钮
		TextView btnLogin = new TextView(context);
		btnLogin.setLayoutParams(loginButtonParams);
		btnLogin.setText(UiStringValues.LOGINWINDOW_LOGINBUTTONTEXT[UiStringValues.LANGUAGEINDEX]);
		btnLogin.setTextColor(UiPublicFunctions.forntColor_black);
		btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (32 * scale));
		btnLogin.setPadding(0, 0, 0, 0);
		btnLogin.setGravity(Gravity.CENTER);
		btnLogin.setBackgroundDrawable(UiPublicFunctions
				.bitmapToDrawable(UiPublicFunctions
						.createRoundedWhiteBackBround((int) (340 * scale),
								(int) (60 * scale))));

		// Swaps to the pressed background on touch-down and back on touch-up; returning false
		// leaves the event unconsumed, so the click listener below still fires.
		btnLogin.setOnTouchListener(new OnTouchListener() {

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
		// Both values are trimmed before validation, so a password made only of spaces counts as
		// empty.
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginClick(editusername.getText().toString().trim(),
						editpassword.getText().toString().trim());
			}
		});
		linearEditBox.addView(btnLogin);

		LinearLayout.LayoutParams linearEditBoxRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearEditBoxRow = new LinearLayout(context);
		linearEditBoxRow.setLayoutParams(linearEditBoxRowParams);
		linearEditBoxRow.setOrientation(LinearLayout.HORIZONTAL);
		linearEditBoxRow.addView(linearEditBox);

		LinearLayout.LayoutParams linearforgotPasswordParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearforgotPasswordParams.topMargin = ((int) (20 * scale));
		LinearLayout linearforgotPassword = new LinearLayout(context);
		linearforgotPassword.setLayoutParams(linearforgotPasswordParams);
		linearforgotPassword.setOrientation(LinearLayout.HORIZONTAL);
		linearforgotPassword.setGravity(1);
		LinearLayout.LayoutParams forgotPasswordParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, (int) (50 * scale));
		// 忘记密码
		TextView tvForgotPassword = new TextView(context);
		tvForgotPassword.setLayoutParams(forgotPasswordParams);
		tvForgotPassword.setText(UiStringValues.LOGINWINDOW_FORGOTPASSWORDTEXT[UiStringValues.LANGUAGEINDEX]);
		tvForgotPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		tvForgotPassword.setTextColor(UiPublicFunctions.forntColor_204);
		// The two links share one LayoutParams object; 70 design pixels of padding on each inner
		// side leave a 140 design-pixel gap between their texts.
		tvForgotPassword.setPadding(0, 0, (int) (70 * scale), 0);
		linearforgotPassword.addView(tvForgotPassword);
		tvForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				forgotPasswordClick();
			}
		});
		// 注册账号
		TextView tvRegAccount = new TextView(context);
		tvRegAccount.setLayoutParams(forgotPasswordParams);
		tvRegAccount.setText(UiStringValues.LOGINWINDOW_REGACCOUNTTEXT[UiStringValues.LANGUAGEINDEX]);
		tvRegAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		tvRegAccount.setTextColor(UiPublicFunctions.forntColor_204);
		tvRegAccount.setPadding((int) (70 * scale), 0, 0, 0);
		linearforgotPassword.addView(tvRegAccount);
		tvRegAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				regaccountClick();
			}
		});
		LinearLayout.LayoutParams linearLoginFormParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLoginForm = new LinearLayout(context);
		linearLoginForm.setLayoutParams(linearLoginFormParams);
		linearLoginForm.setOrientation(LinearLayout.VERTICAL);
		linearLoginForm.setGravity(1);
		linearLoginForm.addView(linearEditBoxRow);
		linearLoginForm.addView(linearforgotPassword);

		linearmidbase.addView(linearLoginForm);

		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearmidbase);

		// The down arrow at 400 design pixels opens the third-party panel; the panel at 370 starts
		// hidden and carries its own up arrow to close it again.
		RelativeLayout.LayoutParams linearDownArrowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearDownArrow.setLayoutParams(linearDownArrowParams);
		linearDownArrow.setOrientation(LinearLayout.HORIZONTAL);
		linearDownArrowParams.topMargin = ((int) (400 * scale));
		linearDownArrow.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams imageDownArrowParams = new LinearLayout.LayoutParams(
				(int) (100 * scale), (int) (48 * scale));
		ImageView imageDownArrow = new ImageView(context);
		imageDownArrow.setLayoutParams(imageDownArrowParams);
		imageDownArrow.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH
						+ "downarrow.png"));
		linearDownArrow.addView(imageDownArrow);

		basePopWindowLayout.addView(linearDownArrow);

		RelativeLayout.LayoutParams linearThirdLoginPanelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearThirdLoginPanel.setLayoutParams(linearThirdLoginPanelParams);
		linearThirdLoginPanelParams.topMargin = ((int) (370 * scale));
		linearThirdLoginPanel.setOrientation(LinearLayout.VERTICAL);
		linearThirdLoginPanel.setVisibility(View.GONE);

		imageDownArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showThirdaccountlogin();
			}
		});

		LinearLayout.LayoutParams linearthirdloginParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearthirdloginParams.topMargin = ((int) (50 * scale));
		LinearLayout linearthirdlogin = new LinearLayout(context);
		linearthirdlogin.setLayoutParams(linearthirdloginParams);
		linearthirdlogin.setOrientation(LinearLayout.HORIZONTAL);
		linearthirdlogin.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams linearsinaParams = new LinearLayout.LayoutParams(
				(int) (200 * scale), (int) (60 * scale));
		LinearLayout linearsina = new LinearLayout(context);
		linearsina.setLayoutParams(linearsinaParams);
		linearsina.setOrientation(LinearLayout.HORIZONTAL);
		linearsina.setGravity(Gravity.CENTER);
		linearsina.setBackgroundDrawable(UiPublicFunctions
				.bitmapToDrawable(UiPublicFunctions
						.CreateRoundedMyBackBround((int) (200 * scale),
								(int) (60 * scale), "#6fffffff")));
		// Same pressed and released background swap as the login button, with the rounded tinted
		// backgrounds; returning false keeps the click listener working.
		linearsina.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(UiPublicFunctions
							.bitmapToDrawable(UiPublicFunctions
									.CreateRoundedMyBackBround(
											(int) (200 * scale),
											(int) (60 * scale), "#bfb5b1b2")));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions
							.bitmapToDrawable(UiPublicFunctions
									.CreateRoundedMyBackBround(
											(int) (200 * scale),
											(int) (60 * scale), "#6fffffff")));
				}

				return false;
			}

		});
		linearsina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sinaClick();
			}
		});

		ImageView imagesina = new ImageView(context);
		LinearLayout.LayoutParams imagesinaParams = new LinearLayout.LayoutParams(
				(int) (36 * scale), (int) (30 * scale));
		imagesina.setLayoutParams(imagesinaParams);
		imagesina.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "sina.png"));

		TextView textSina = new TextView(context);
		textSina.setText("微博登录");
		textSina.setTextColor(UiPublicFunctions.forntColor_204);
		textSina.setPadding((int) (10 * scale), 0, 0, 0);

		linearsina.addView(imagesina);
		linearsina.addView(textSina);

		LinearLayout.LayoutParams linearqqParams = new LinearLayout.LayoutParams(
				(int) (200 * scale), (int) (60 * scale));
		linearqqParams.leftMargin = ((int) (50 * scale));
		LinearLayout linearqq = new LinearLayout(context);
		linearqq.setLayoutParams(linearqqParams);
		linearqq.setOrientation(LinearLayout.HORIZONTAL);
		linearqq.setGravity(Gravity.CENTER);
		linearqq.setBackgroundDrawable(UiPublicFunctions
				.bitmapToDrawable(UiPublicFunctions
						.CreateRoundedMyBackBround((int) (200 * scale),
								(int) (60 * scale), "#6fffffff")));
		// Same touch handling as the other third-party tile.
		linearqq.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(UiPublicFunctions
							.bitmapToDrawable(UiPublicFunctions
									.CreateRoundedMyBackBround(
											(int) (200 * scale),
											(int) (60 * scale), "#bfb5b1b2")));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions
							.bitmapToDrawable(UiPublicFunctions
									.CreateRoundedMyBackBround(
											(int) (200 * scale),
											(int) (60 * scale), "#6fffffff")));
				}

				return false;
			}
		});
		linearqq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				qqClick();

			}
		});
		LinearLayout.LayoutParams imageqqParams = new LinearLayout.LayoutParams(
				(int) (33 * scale), (int) (33 * scale));
		ImageView imageqq = new ImageView(context);
		imageqq.setLayoutParams(imageqqParams);
		imageqq.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "qq.png"));
		TextView textQQ = new TextView(context);
		textQQ.setText("QQ登录");
		textQQ.setTextColor(UiPublicFunctions.forntColor_204);
		textQQ.setPadding((int) (10 * scale), 0, 0, 0);
		linearqq.addView(imageqq);
		linearqq.addView(textQQ);

		linearthirdlogin.addView(linearsina);
		linearthirdlogin.addView(linearqq);

		linearThirdLoginPanel.addView(linearthirdlogin);

		LinearLayout.LayoutParams linearUpArrowParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearUpArrow = new LinearLayout(context);
		linearUpArrow.setLayoutParams(linearUpArrowParams);
		linearUpArrow.setOrientation(LinearLayout.HORIZONTAL);
		linearUpArrow.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams imageUpArrowParams = new LinearLayout.LayoutParams(
				(int) (100 * scale), (int) (48 * scale));
		ImageView imageUpArrow = new ImageView(context);
		imageUpArrow.setLayoutParams(imageUpArrowParams);
		imageUpArrow.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "uparrow.png"));

		imageUpArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideThirdaccountlogin();
			}
		});

		linearUpArrow.addView(imageUpArrow);

		linearThirdLoginPanel.addView(linearUpArrow);

		// Width matches the 457 design-pixel input rows and the height wraps the list; the margins
		// stay zero until reLocalUserlist sets them.
		linearUserListParams = new RelativeLayout.LayoutParams(
				(int) (457 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);

		linearUserList.setLayoutParams(linearUserListParams);
		linearUserList.setOrientation(LinearLayout.HORIZONTAL);
		linearUserList.setGravity(Gravity.CENTER);
		linearUserList.setVisibility(View.GONE);

		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		listAccounts.setLayoutParams(linearParams);
		// A cache color hint of 0 stops the list drawing a solid color behind its rows while
		// scrolling.
		listAccounts.setCacheColorHint(0);
		listAccounts.setDivider(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "line.png"));
		linearUserList.addView(listAccounts);
		// Each row is read as a TextView, so the adapter's row views must be TextViews. The chosen
		// name goes through mHandler, which fills both fields and closes the list.
		listAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CharSequence s = ((TextView) view).getText();
				showToastTips(LOGINWINDOWACTION_FILLDROPDOWUSRNAME,
						s.toString());
			}
		});

		basePopWindowLayout.addView(linearThirdLoginPanel);

		retAbsoluteLayout.addView(basePopWindowLayout);

		retAbsoluteLayout.addView(linearUserList);

		// Attached to the frame, so it sees only touches that no child consumed; a touch-down
		// there closes the dropdown, and returning false lets normal handling continue.
		basePopWindowLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (v != editusername) {
						hideAccountList();
					}
				}
				return false;
			}
		});



		if ("CH".equals("TW")) {// 台湾版本默认显示第三方登录
			showThirdaccountlogin();
		}
		return retAbsoluteLayout;
	}

	// 显示第三方登录
	private void showThirdaccountlogin() {
		// Lifts the frame to the top, swaps the down arrow for the panel, and re-anchors the
		// dropdown in case the username field moved.
		baseWindowparmsParams.topMargin = 0;
		linearDownArrow.setVisibility(View.GONE);
		linearThirdLoginPanel.setVisibility(View.VISIBLE);
		reLocalUserlist();
	}

	// 隐藏第三方登录
	private void hideThirdaccountlogin() {
		// Reverses showThirdaccountlogin: restores the 62 design-pixel margin and the down arrow,
		// hides the panel and re-anchors the dropdown.
		baseWindowparmsParams.topMargin = ((int) (62 * scale));
		linearDownArrow.setVisibility(View.VISIBLE);
		linearThirdLoginPanel.setVisibility(View.GONE);
		reLocalUserlist();
	}

	/**
	 * Converts the username field's position in the popup window into dropdown margins. The left
	 * edge is aligned, and the top sits under the field, overlapping it by 8 design pixels. With
	 * the field at (40, 200), height 80 and scale 1, the margins become left 40 and top
	 * 200+80-8=272.
	 */
	private void reLocalUserlist() {
		int location[] = new int[2];
		editusername.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标

		location[1] = location[1] + editusername.getHeight() - (int) (8 * scale);
		linearUserListParams.leftMargin = location[0];
		linearUserListParams.topMargin = location[1];
	}

	/**
	 * Hides this popup while FindPasswordPopWindow is open and hands it the trimmed username typed
	 * so far; when that window is dismissed, showWindow reshows this one.
	 */
	private void forgotPasswordClick() {
		this.mPopupWindow.dismiss();
		new FindPasswordPopWindow(context, gameInfo,
				editusername.getText().toString().trim(),
				new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						showWindow();
					}
				});
	}

	/**
	 * An empty field shows a localized toast and stops. When both are set, an empty uid means the
	 * device is activated first and the login is sent from the activation result; otherwise the
	 * login is sent at once.
	 */
	private void loginClick(final String userName, final String password) {
		if (TextUtils.isEmpty(userName)) {
			TipToast.getToast(context).show(UiStringValues.LOGINWINDOW_INPUTACCOUNTERROR[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			TipToast.getToast(context).show(UiStringValues.LOGINWINDOW_INPUTPASSWORDERROR[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		String uuid = ServiceInfo.getUid(context);
		// 判断是否是激活
		if (TextUtils.isEmpty(uuid)) {
			boolean needLogin = true;
			requestActive(needLogin, userName, password);
		} else {
			requestLogin(userName, password);
		}

	}

	/**
	 * needLogin is false when initData only activates the device, and true when loginClick chains
	 * a login after it. A result of any response type continues the chain; errors end it with a
	 * toast.
	 */
	private void requestActive(final boolean needLogin, final String userName,
			final String password) {
		NetDataEngine mDataEngine = new NetDataEngine(
				new NetDataCallBack() {

					@Override
					public void onError(ResponseErrorInfo errorInfo) {
						showToastTips(LOGINWINDOWACTION_FINISH,
								errorInfo.mErrorTips);
					}

					@Override
					public void onProtocolError(ResponseData aData) {
						showToastTips(LOGINWINDOWACTION_FINISH, aData.tips);
					}

					@Override
					public void onResult(ResponseData aData) {
						if (needLogin) {
							requestLogin(userName, password);
						}
					}
				}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		ActiveUserRequest request = new ActiveUserRequest(mDataCollection,
				gameInfo);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		ActiveUserResponse activeResponse = new ActiveUserResponse(
				mDataCollection);
		mDataEngine.setmResponse(activeResponse);
		mDataEngine.connection();
	}

	/**
	 * Used by both the constructor's auto-login and loginClick. On success the response's
	 * properties and nickname are saved, then the password, and LOGINWINDOWACTION_LOGINFINISH
	 * closes the popup and notifies the listener. Errors go to the auto-login error code whenever
	 * autoLogin is set, which reopens the popup; otherwise they only show a toast.
	 */
	private void requestLogin(final String userName, final String password) {

		NetDataEngine mDataEngine = new NetDataEngine(
				new NetDataCallBack() {

					@Override
					public void onError(ResponseErrorInfo errorInfo) {
						if (autoLogin) {
							showToastTips(LOGINWINDOWACTION_AUTOLOGINERROR,
									errorInfo.mErrorTips);
						} else {
							showToastTips(LOGINWINDOWACTION_FINISH,
									errorInfo.mErrorTips);
						}
					}

					@Override
					public void onProtocolError(ResponseData aData) {
						if (autoLogin) {
							showToastTips(LOGINWINDOWACTION_AUTOLOGINERROR,
									aData.tips);
						} else {
							showToastTips(LOGINWINDOWACTION_FINISH, aData.tips);
						}

					}

					@Override
					public void onResult(ResponseData aData) {
						if (aData instanceof LoginResponse) {
							LoginResponse loginResponse = (LoginResponse) aData;
							loginResponse.savePropertiesInfo();
							loginResponse.saveNickName();
							// The password is stored under the username that UserData reports
							// after savePropertiesInfo, not under the typed userName.
							savePwd(password);
							showToastTips(LOGINWINDOWACTION_LOGINFINISH,
									loginResponse.tips);
						}

					}
				}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		LoginRequest request = new LoginRequest(mDataCollection, userName,
				password, gameInfo);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		LoginResponse loginResponse = new LoginResponse(mDataCollection);
		mDataEngine.setmResponse(loginResponse);
		mDataEngine.connection();

	}

	/**
	 * Despite its name, this is how every code posts work to mHandler: the action code goes in
	 * what and the string in obj. It returns at once, and the handler runs the action later on its
	 * looper's thread.
	 */
	protected void showToastTips(int mWhat, String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	private void savePwd(String pwd) {
		PreferenceUtil.savePwd(context,
				UserData.getPropertiesInfo(context).username, pwd);
	}

	/**
	 * Like forgotPasswordClick, but opens FailedGetPhoneNumberPopWindow with the login listener;
	 * both its back and close callbacks reshow this popup.
	 */
	private void regaccountClick() {
		this.mPopupWindow.dismiss();
		new FailedGetPhoneNumberPopWindow(context,gameInfo, loginListener,new PopWindowInterface() {
			@Override
			public void backbuttonclick() {
				showWindow();
			}

			@Override
			public void closewindow() {
				showWindow();
			}
		});
	}

	/**
	 * Dismissal itself triggers nothing; login results and cancellation are reported from mHandler
	 * and closewindow.
	 */
	@Override
	public void onDismiss() {

	}

	/**
	 * Back only hides the popup and tells the listener nothing, unlike closewindow.
	 */
	@Override
	public void backbuttonclick() {
		mPopupWindow.dismiss();
	}

	/**
	 * The cancel is reported to the listener before the popup is dismissed.
	 */
	@Override
	public void closewindow() {
		loginListener.OnLoginCancel();
		mPopupWindow.dismiss();
	}

	/**
	 * Listens for the result of one third-party attempt. An "ok" state finishes login through
	 * mHandler the same way a password login does, and a "closed" state unregisters the receiver.
	 * Other states are ignored, and "ok" alone leaves it registered.
	 */
	class ThirdLoginStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String state = intent.getStringExtra("loginstate");
			if (state.equals("ok")) {
				showToastTips(LOGINWINDOWACTION_LOGINFINISH,
						intent.getStringExtra("tips"));
			}
			if (state.equals("closed")) {
				unregisterMe(thirdLoginStateReceiver);
			}
		}

		/**
		 * The action is the fixed prefix plus the attempt's timestamp, so broadcasts for other
		 * attempts are not delivered. The context used here is the popup's own context field.
		 */
		public void registerMe(ThirdLoginStateReceiver mBroadcastReceiver,
				String timestamp) {
			IntentFilter intentFilter = new IntentFilter();
			String brocastString = "com.rallara.gameplatform.FLThirdLoginActivity."
					+ timestamp;
			intentFilter.addAction(brocastString);
			context.registerReceiver(mBroadcastReceiver, intentFilter);// 注册
			
			GLogUtils.d("lyxbroadcast", "reg");
		}

		/**
		 * Called only from onReceive on a "closed" state, using the popup's context field.
		 */
		public void unregisterMe(ThirdLoginStateReceiver mBroadcastReceiver) {
			context.unregisterReceiver(mBroadcastReceiver);// 注销

			GLogUtils.d("lyxbroadcast", "unreg");
		}

	}

}
