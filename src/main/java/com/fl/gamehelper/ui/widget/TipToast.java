/*
 * Shows short text messages as toasts through one shared TipToast instance. The instance builds
 * two styled TextViews once: a plain one for show, and one with a logo on its left for showAtTop.
 * Each show call swaps the toast's view to the matching TextView, passes the message through
 * checkMsg, then sets position and duration before showing.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallara.gameplatform.popwindow.UiPublicFunctions;
import com.rallara.gameplatform.popwindow.UiStringValues;
import com.fl_standard.kit.text.TextUtil;

/**
 * toast class implemention
 */
public class TipToast extends Toast {
	private TextView text;
	private TextView welText;
	private LinearLayout linearLayout;
	private static TipToast instance = null;
	private float scale;
	private Context context;

	public static TipToast getToast(Context context) {
		// The instance is created on the first call, using the application context. Later calls
		// return the same instance and ignore their context argument.
		if (instance == null) {
			instance = new TipToast(context.getApplicationContext());
		}

		return instance;
	}

	private TipToast(Context pContext) {
		super(pContext);
		context = pContext;
		scale = UiPublicFunctions.getScale(pContext);
		init();
	}

	private void init() {
		// Sizes are design units multiplied by scale and applied as raw pixels. With scale 1.5,
		// the font is 45 px and the horizontal padding is 45 px.
		int fontSize = (int) (30 * scale);

		text = new TextView(context);
		text.setTextColor(UiPublicFunctions.forntColor_204);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		text.setPadding((int) (30 * scale), (int) (8 * scale),
				(int) (30 * scale), (int) (8 * scale));
		text.setBackgroundDrawable(UiPublicFunctions
				.bitmapToDrawable(UiPublicFunctions.CreateRoundedMyBackBround(
						(int) (350 * scale), (int) (67 * scale), "#b0000000")));

		// 欢迎登录用到
		welText = new TextView(context);
		Drawable logo = UiPublicFunctions.getResizedDrable(context,
				UiStringValues.POPWINDOWPICPATH
						+ "fl_logo.png",
				(int) (60 * scale), (int) (60 * scale));
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to a
		// 60×scale square before the logo is attached.
		logo.setBounds(0, 0, (int) (60 * scale), (int) (60 * scale));
		welText.setCompoundDrawables(logo, null, null, null);
		welText.setTextColor(UiPublicFunctions.forntColor_204);
		welText.setGravity(Gravity.CENTER_VERTICAL);
		welText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		welText.setPadding((int) (8 * scale), (int) (8 * scale),
				(int) (30 * scale), (int) (8 * scale));
		welText.setBackgroundDrawable(UiPublicFunctions
				.bitmapToDrawable(UiPublicFunctions.CreateRoundedMyBackBround(
						(int) (350 * scale), (int) (67 * scale), "#b0000000")));
	}

	public void show(String msg) {
		setView(text);
		text.setText(checkMsg(msg));
		setGravity(Gravity.CENTER, 0, 30);
		setDuration(Toast.LENGTH_SHORT);
		show();
	}

	public void show(int msg) {
		// Turns the number into text, so 404 is shown as "404".
		this.show("" + msg);
	}

	private String checkMsg(String msg) {
		String retValue = msg;
		// 通过非空判段和java关键字判断Msg合理性
		if (TextUtil.isEmpty(retValue) || retValue.matches(".*java.*")) {
			retValue = UiStringValues.PUBLIC_UNKNOWERROR[UiStringValues.LANGUAGEINDEX];
		}

		return (retValue);
	}

	public void showAtTop(String msg) {
		setView(welText);
		// The two leading spaces separate the text from the logo drawn on its left.
		welText.setText("  " + checkMsg(msg));
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30);
		setDuration(Toast.LENGTH_LONG);
		show();
	}

	public void showAtTop(int msg) {
		this.showAtTop("" + msg);
	}
}
