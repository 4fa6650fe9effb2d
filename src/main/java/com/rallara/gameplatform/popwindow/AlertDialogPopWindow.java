/*
 * Builds a confirm/cancel dialog in code and shows it centered in a PopupWindow. Every size,
 * margin and text size is a design value multiplied by the scale from UiPublicFunctions. A caller
 * constructs it, sets the title, message and DialogClickListener, then calls show or
 * createPopWindow. Each button dismisses the popup and then calls the matching listener method.
 * The dismiss callback and both PopWindowInterface callbacks do nothing.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.GLogUtils;

public class AlertDialogPopWindow implements OnDismissListener,PopWindowInterface {

	/**
	 * Callback for the two buttons. The popup is already dismissed when either method runs.
	 */
	public interface DialogClickListener{
		void ClickCancel();
		void ClickOk(); 
	}
	private Context context;
	private DialogClickListener onClickListener;
	private PopupWindow mPopupWindow;
	private TextView textTitle;
	private TextView textMssage;
	/**
	 * Multiplier from UiPublicFunctions.getScale. Every pixel value in createMyUi and
	 * createPopWindow is a design value times this factor.
	 */
	private float scale;

	public AlertDialogPopWindow(Context context) {
		super();
		GLogUtils.d("iniwindow", getClass().getName());
		this.context = context;
		
		// The title and message views are created here, before any layout exists, so setTitle and
		// setMessage work before or after showing. createMyUi places these same instances into the
		// layout.
		textTitle = new TextView(context);
		textMssage = new TextView(context);
		scale = UiPublicFunctions.getScale(context);
	}

	public void show(){
		// This new view is used only as the parent argument that createPopWindow passes to
		// showAtLocation.
		TextView tv = new TextView(context);
		createPopWindow(tv); 
	}
	
	public void createPopWindow(View userClickView) {
		// The content is built only on the first call and reused after that. Because createMyUi
		// adds the field views textTitle and textMssage, it can run only once per instance; a
		// second layout would add views that already have a parent.
		if (mPopupWindow == null) {
			// Fixed popup size of 406 by 283 design units; at scale 1.5 this is 609 by 424 pixels.
			mPopupWindow  = new PopupWindow(createMyUi(),(int) (scale*406), (int) (scale*283));
		}

		mPopupWindow.setFocusable(true);
		// The popup takes focus, and touches outside it are not delivered to it.
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());

		// PopupWindow.update only acts while the popup is already showing. On the first call, the
		// flags above take effect through showAtLocation.
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(userClickView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * The three rows have no RelativeLayout rules, so each sits at the top and is placed only by
	 * its top margin. The title is at 30, the message at 100 and the buttons at 200. The buttons
	 * are 70 tall, so their bottom is at 270, inside the 283 popup height.
	 */
	public View createMyUi(){
		RelativeLayout basePopWindowLayout = new RelativeLayout(context);
		basePopWindowLayout.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"dlgbackup.png"));
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		
		RelativeLayout.LayoutParams linearWindowTitleParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearWindowTitle = new LinearLayout(context);
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setOrientation(LinearLayout.HORIZONTAL);
		linearWindowTitleParams.topMargin = (int) (30*scale);
		linearWindowTitle.setGravity(Gravity.CENTER_HORIZONTAL);

		// The title gets a faux-bold paint and a 30-unit pixel size, measured in pixels after
		// scaling, so it ignores the user's font-size setting.
		textTitle.getPaint().setFakeBoldText(true);
		textTitle.setTextColor(Color.rgb(255, 255, 255));
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scale);
		linearWindowTitle.addView(textTitle);

		RelativeLayout.LayoutParams linearMessageParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearMessage = new LinearLayout(context);
		linearMessage.setLayoutParams(linearMessageParams);
		linearMessage.setOrientation(LinearLayout.HORIZONTAL);
		linearMessageParams.topMargin = (int) (100*scale);
		linearMessage.setGravity(Gravity.CENTER_HORIZONTAL);
		
		textMssage.setTextColor(Color.WHITE);
		textMssage.setPadding((int) (10*scale),0,(int) (10*scale), 0);
		textMssage.setGravity(Gravity.CENTER);
		textMssage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		linearMessage.addView(textMssage);
		
		
		RelativeLayout.LayoutParams linearButtonBaseParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearButtonBase = new LinearLayout(context);
		linearButtonBase.setLayoutParams(linearButtonBaseParams);
		linearButtonBase.setOrientation(LinearLayout.HORIZONTAL);
		// The button row starts at 200 units. With CENTER gravity, the two 180-unit buttons are
		// centered horizontally as a pair.
		linearButtonBaseParams.topMargin = (int) (200*scale);
		linearButtonBase.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams linearButtonParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearButtonOk = new LinearLayout(context);
		linearButtonOk.setLayoutParams(linearButtonParams);
		linearButtonOk.setOrientation(LinearLayout.HORIZONTAL);
		linearButtonOk.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (180*scale),(int) (70*scale));
		Button buttonOk = new Button(context);
		buttonOk.setLayoutParams(buttonParams);
		buttonOk.setTextColor(Color.WHITE);
		buttonOk.setPadding(0, 0, 0, 0);
		buttonOk.setGravity(Gravity.CENTER);
		buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24*scale);
		// Labels are picked from per-language arrays by UiStringValues.LANGUAGEINDEX, which must
		// be a valid index into both arrays.
		buttonOk.setText(UiStringValues.PUBLIC_OK[UiStringValues.LANGUAGEINDEX]);
		buttonOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The popup is dismissed before the listener runs, so a listener that opens
				// another window does so after this one is closed.
				mPopupWindow.dismiss();
				onClickListener.ClickOk();
			}
		});
		linearButtonOk.addView(buttonOk);
	
		LinearLayout linearButtonCancel = new LinearLayout(context);
		// Both button wrappers share one LayoutParams object, and both buttons share buttonParams,
		// so they get identical sizes.
		linearButtonCancel.setLayoutParams(linearButtonParams);
		linearButtonCancel.setOrientation(LinearLayout.HORIZONTAL);
		linearButtonCancel.setGravity(Gravity.CENTER_HORIZONTAL);
		
		Button buttonCancel = new Button(context);
		buttonCancel.setLayoutParams(buttonParams);
		buttonCancel.setTextColor(Color.WHITE);
		buttonCancel.setPadding(0, 0, 0, 0);
		buttonCancel.setGravity(Gravity.CENTER);
		buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24*scale);
		buttonCancel.setText(UiStringValues.PUBLIC_CANCEL[UiStringValues.LANGUAGEINDEX]);
		buttonCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				onClickListener.ClickCancel();
			}
		});
		linearButtonCancel.addView(buttonCancel);
		
		
		linearButtonBase.addView(linearButtonOk);
		linearButtonBase.addView(linearButtonCancel);
		
		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearMessage);
		basePopWindowLayout.addView(linearButtonBase);
		
		return basePopWindowLayout;
	}
	
	@Override
	public void onDismiss() {
		
	}
	
	@Override
	public void backbuttonclick() {
		
	}

	@Override
	public void closewindow() {
		
	}
	
	/**
	 * Must be called before either button is clicked, because both click handlers call this
	 * listener without a null check.
	 */
	public void setOnClickListener(DialogClickListener onClickListener){
		this.onClickListener = onClickListener;
	}

	public void setMessage(String message){
		textMssage.setText(message);
	}

	public void setTitle(String title){
		textTitle.setText(title);
	}
	
}
