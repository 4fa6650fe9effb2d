/*
 * Shows a centered popup that urges the player to secure the account, then opens the follow-up
 * window the player picks. The constructor calls checkLoginType, which picks the message and OK
 * label from the login status, stores the choice in settingType and calls showWindow. showWindow
 * builds the view tree in createMyUi and shows it through createPopWindow. textSay and okButton
 * are fields so that checkLoginType can set their text before createMyUi lays them out. The OK
 * button dismisses the popup, and okButtonClick then opens the phone-binding window or the
 * security-settings window, based on settingType.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.ui.util.GLogUtils;

/**
 * 在游戏登陆时，检测到账户是否安全，如果账户不安全，则给出提醒，是否现在绑定或关联。
 */
public class SecurityPromptPopWindow implements OnDismissListener {
	/**
	 * Layout size in design units. The popup is this size times scale in pixels, e.g. scale 1.5
	 * gives 786 by 708 pixels.
	 */
	private int designWidth = 524;
	private int designHeight = 472;
	private PopupWindow mPopupWindow;

	private FLOnLoginListener loginListener;
	private FLOnAccountManagerListener accountManagerListener;
	private GameInfo gameInfo;
	/**
	 * Factor from design units to pixels, read once. Margins and button sizes multiply by it and
	 * truncate to int, while text sizes stay float.
	 */
	private float scale;
	private Context context;

	private TextView textSay;
	private Button okButton;

	private int settingType;// 0.绑定手机 1.安全设置

	public SecurityPromptPopWindow(Context context, GameInfo gameInfo,
			FLOnAccountManagerListener accountManagerListener,
			FLOnLoginListener loginListener) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		this.gameInfo = gameInfo;
		this.loginListener = loginListener;
		this.accountManagerListener = accountManagerListener;
		scale = UiPublicFunctions.getScale(context);
		// Both views must exist before checkLoginType runs, because it sets their text and
		// createMyUi later adds these same instances to the layout.
		textSay = new TextView(context);
		okButton = new Button(context);
		checkLoginType();
	}

	/**
	 * 登录状态为 2 时提示绑定，其它非 0 状态且未绑定手机和邮箱时提示关联
	 */
	private void checkLoginType() {
		// A status of 0 matches neither branch, so no popup is built and mPopupWindow stays null.
		int loginState = UiPublicFunctions.getLoginStatus(context);
		if (loginState == 2) {
			settingType = 0;
			okButton.setText(UiStringValues.SECURITYPROMPT_BINDNOW[UiStringValues.LANGUAGEINDEX]);
			textSay.setText(UiStringValues.SECURITYPROMPT_SAYBIND[UiStringValues.LANGUAGEINDEX]);
			showWindow();
		} else if (loginState != 0) {
			PropertiesInfo propertiesInfo = new PropertiesInfo(context);
			// The prompt shows only when both mobileBound and emailBound are empty strings; a
			// value in either one suppresses it.
			if (propertiesInfo.mobileBound.equals("")
					&& propertiesInfo.emailBound.equals("")) {
				settingType = 1;
				okButton.setText(UiStringValues.SECURITYPROMPT_LINKNOW[UiStringValues.LANGUAGEINDEX]);
				textSay.setText(UiStringValues.SECURITYPROMPT_SAYLINK[UiStringValues.LANGUAGEINDEX]);
				showWindow();
			}
		}
	}

	/**
	 * 开始界面中，各个按钮点击的接口
	 */
	private void okButtonClick() {
		// Each branch opens a new window whose dismiss listener does nothing, and any other
		// settingType opens nothing. settingType is set only in checkLoginType, so it matches the
		// text the popup showed.
		if (settingType == 0) {
			new GuestAccountBindToPhonePopWindow(context, gameInfo,
					accountManagerListener, loginListener,
					new OnDismissListener() {
						@Override
						public void onDismiss() {
						}
					});
		} else if (settingType == 1) {
			new AccountSecutitySettingPopWindow(context, gameInfo, 0,
					accountManagerListener, new OnDismissListener() {
						@Override
						public void onDismiss() {
						}
					});
		}
	}

	private void showWindow() {
		// The fresh TextView serves only as the parent argument for showAtLocation in
		// createPopWindow.
		TextView tv = new TextView(context);
		createPopWindow(tv);
	}

	/**
	 * 创建窗口
	 * 
	 * @param parent
	 */
	public void createPopWindow(View parent) {
		// The window and its content are built on the first call only; later calls reuse them,
		// reapply the settings and show again.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(createMyUi(), (int) (scale * designWidth),
					(int) (scale * designHeight));
		}
		// 让窗体能获取焦点
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置动画
		mPopupWindow.setAnimationStyle(SimpleAnimation
				.getPopWindowAnimationStyle());
		mPopupWindow.update();
		// 当窗体被取消时,相应的事件
		mPopupWindow.setOnDismissListener((OnDismissListener) this);
		// 显示窗体
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 创建弹出窗体上的控件
	 * 
	 * @return
	 */
	public View createMyUi() {
		// 主窗口为一个垂直方向的布局，先创建这个
		LinearLayout basePopWindowLayout = new LinearLayout(context);

		// 这个不用说了，肯定是里边有多少控件，多大，肯定是需要填满的父窗体的
		LayoutParams baseWindowParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		basePopWindowLayout.setOrientation(LinearLayout.VERTICAL);
		basePopWindowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		basePopWindowLayout.setLayoutParams(baseWindowParams);
		// The rounded background bitmap is made at the unscaled design size, while the button
		// backgrounds are made at scaled pixel sizes; the view draws it stretched to the layout's
		// bounds.
		basePopWindowLayout.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
				.createRoundedWindowBackBround(designWidth, designHeight)));

		// 创建标题
		LayoutParams textTitleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins and text sizes are design values times scale. With scale 2, this margin is 48
		// pixels and the 28-unit title text is 56 pixels, set in raw pixels so no further density
		// scaling applies.
		textTitleParams.topMargin = (int) (24 * scale);
		TextView textTitle = new TextView(context);
		textTitle.setLayoutParams(textTitleParams);
		textTitle.setTextColor(UiPublicFunctions.forntColor_204);

		textTitle.setText(UiStringValues.SECURITYPROMPT_TITLE[UiStringValues.LANGUAGEINDEX]);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);

		// 创建文字描述
		LayoutParams textSayParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textSayParams.topMargin = (int) (40 * scale);
		textSay.setLayoutParams(textSayParams);
		textSay.setTextColor(UiPublicFunctions.forntColor_204);
		// Horizontal padding keeps the full-width message 32 design units in from each edge.
		textSay.setPadding((int) (32 * scale), 0, (int) (32 * scale), 0);
		textSay.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);

		// 创建两个按钮
		LayoutParams ButtonParams = new LayoutParams((int) (340 * scale),
				(int) (60 * scale));
		ButtonParams.topMargin = (int) (35 * scale);
		okButton.setLayoutParams(ButtonParams);
		okButton.setGravity(Gravity.CENTER);
		okButton.setPadding(0, 0, 0, 0);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		okButton.setTextColor(UiPublicFunctions.forntColor_black);
		okButton.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
				.createRoundedWhiteBackBround((int) (340 * scale),
						(int) (60 * scale))));
		// Swaps to the pressed background on down and back on up. Returning false leaves the event
		// to the button, so its click listener still fires.
		okButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
							.createRoundedWhiteBackBround_click(
									(int) (340 * scale), (int) (60 * scale))));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
							.createRoundedWhiteBackBround((int) (340 * scale),
									(int) (60 * scale))));
				}
				return false;
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismisses first, then opens the chosen follow-up window.
				mPopupWindow.dismiss();
				okButtonClick();
			}
		});

		Button cancelButton = new Button(context);
		cancelButton.setLayoutParams(ButtonParams);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		cancelButton.setTextColor(UiPublicFunctions.forntColor_black);
		cancelButton.setText(UiStringValues.SECURITYPROMPT_UNBIND[UiStringValues.LANGUAGEINDEX]);
		cancelButton.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
				.createRoundedWhiteBackBround((int) (340 * scale),
						(int) (60 * scale))));
		cancelButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
							.createRoundedWhiteBackBround_click(
									(int) (340 * scale), (int) (60 * scale))));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions
							.createRoundedWhiteBackBround((int) (340 * scale),
									(int) (60 * scale))));
				}
				return false;
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});

		// The add order fixes the top-to-bottom order: title, message, OK, cancel.
		basePopWindowLayout.addView(textTitle);
		basePopWindowLayout.addView(textSay);
		basePopWindowLayout.addView(okButton);
		basePopWindowLayout.addView(cancelButton);

		return basePopWindowLayout;
	}

	/**
	 * Installed as the popup's dismiss listener in createPopWindow; it is empty, so dismissal by
	 * either button runs nothing more here.
	 */
	@Override
	public void onDismiss() {
	}
}
