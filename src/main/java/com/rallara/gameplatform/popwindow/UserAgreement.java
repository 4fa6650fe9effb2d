/*
 * Shows a portrait-locked agreement screen on the calling Activity, built entirely in code. It has
 * two titled WebViews that load bundled HTML, a custom-drawn agree checkbox under each, a back
 * strip and a confirm button. onCreate must run first: it stores the context and timestamp,
 * computes the scale factors and creates the field views that createMyUi then lays out. Both
 * checkboxes write shared flags that checkBoxClick reads to enable or disable the button.
 * Confirming or going back broadcasts "ok" or "cancel" on a timestamp-suffixed action and then
 * finishes the Activity.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.GLogUtils;

public class UserAgreement {
	/**
	 * Cast to Activity in onCreate and sendBroadcastLoginState, so the caller must pass an
	 * Activity or those casts throw ClassCastException.
	 */
	private Context context;
	/**
	 * Appended to the broadcast action so only a receiver registered for that exact suffix hears
	 * the result; if the extra is absent, getStringExtra gives null and the action ends in the
	 * text "null".
	 */
	private String timeStamp;
	private int designWidth, designHeight;
	/**
	 * Layout is written in design units: scale multiplies horizontal sizes and scaleY vertical
	 * ones, and both are converted to int pixels at each use.
	 */
	private float scale, scaleY;
	private PopupWindow mPopupWindow;
	private CheckBox checkBoxA,checkBoxB;
	/**
	 * Both start true to match the setChecked(true) calls in createMyUi, which run before the
	 * listeners are attached and so never update these flags themselves.
	 */
	private boolean ischecked_A = true;
	private boolean ischecked_B = true;
	private Button button;
	private ImageView imageView;

	/**
	 * Creates the image, checkboxes and button here rather than in createMyUi, because the
	 * listeners and checkBoxClick reach them through fields; createMyUi depends on them already
	 * existing.
	 */
	public void onCreate(Context context,Intent intent){
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context=context;
		timeStamp=intent.getStringExtra("timestamp");

		
		designWidth = UiPublicFunctions.getScreenWidth(context);
		designHeight= UiPublicFunctions.getScreenHeight(context);
		scale=UiPublicFunctions.getScale(context);
		// The vertical factor is deliberately smaller than the reported Y scale; with a reported
		// 2.0 it becomes about 1.687, so a 1050-unit top margin lands at 1771 px.
		scaleY=UiPublicFunctions.getScaleY(context)*0.84358525f;
		
		imageView=new ImageView(context);
		checkBoxA=new  CheckBox(context);
		checkBoxB=new  CheckBox(context);
		button=new Button(context);

		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((Activity) context).setContentView(this.createMyUi());
	}

	/**
	 * Every child is placed by absolute margins from the top-left of a RelativeLayout, with no
	 * relative rules. Vertically, title A sits at 55, web view A spans 105 to 500, row A is at
	 * 505, title B at 550, web view B spans 600 to 995, row B is at 1000 and the button at 1050,
	 * all multiplied by scaleY.
	 */
	public View createMyUi() {

		RelativeLayout basePopWindowLayout = new RelativeLayout(context);	
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		basePopWindowLayout.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"background.png")) ;

		LinearLayout.LayoutParams backbaseParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.MATCH_PARENT);
		LinearLayout linearbackbase = new LinearLayout(context);
		linearbackbase.setLayoutParams(backbaseParams);
		
		LinearLayout.LayoutParams imageParams= new LinearLayout.LayoutParams((int)(24*scale), (int)(35*scaleY));
		imageParams.topMargin=(int)(10*scaleY);
		imageParams.leftMargin=(int)(15*scale);
		imageParams.bottomMargin=(int)(20*scaleY);
		imageParams.rightMargin=(int)(20*scale);
		imageView.setLayoutParams(imageParams);
		imageView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"back.png")) ;
		
		// Swaps the arrow between its pressed and normal images. It returns false so the event is
		// not consumed and the click listener below still fires.
		linearbackbase.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_DOWN){
					imageView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"back_click.png")) ;
				}else if(event.getAction()== MotionEvent.ACTION_UP){
					imageView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"back.png")) ;
				}
				return false;
			}
		});
		
		// A tap anywhere in the strip counts as back, not just a tap on the arrow image.
		linearbackbase.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
		
		linearbackbase.addView(imageView);
		
		RelativeLayout.LayoutParams textTitleAParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textTitleAParams.leftMargin=(int)(20*scale);
		textTitleAParams.topMargin=(int)(55*scaleY);
		TextView textTitleA = new TextView(context);
		textTitleA.setLayoutParams(textTitleAParams);
		textTitleA.setTextColor(Color.rgb(0, 0, 0));
		textTitleA.setText("서비스 이용약관");
		textTitleA.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scaleY);
		basePopWindowLayout.addView(textTitleA);
		
		// Width is screen width minus 40 units, paired with a 20-unit left margin so the box has
		// 20 units on each side; with a 1080 px screen and scale 1.5, it is 1020 px wide at a 30
		// px left margin.
		RelativeLayout.LayoutParams linearWebViewParams = new RelativeLayout.LayoutParams(this.designWidth - (int)(40*scale), (int)(395*scaleY));
		LinearLayout linearWebView =new LinearLayout(context);
		linearWebView.setLayoutParams(linearWebViewParams);
		linearWebViewParams.leftMargin=(int)(20*scale);
		linearWebViewParams.topMargin=(int)(105*scaleY);
		linearWebView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout.LayoutParams WebViewParams= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
		WebView webView=new WebView(context);
		webView.setLayoutParams(WebViewParams);
		WebSettings webSettings = webView.getSettings();
		// The bundled agreement pages are shown as static HTML with scripting off.
		webSettings.setJavaScriptEnabled(false);
		// Loads from the APK assets folder through localHtml, which logs rather than rethrows any
		// exception.
		localHtml(webView,"kr_agreement.htm");
		linearWebView.addView(webView);
		
		LinearLayout.LayoutParams checkBoxAParams= new LinearLayout.LayoutParams((int)(50*scale), (int)(50*scale));
		checkBoxA.setLayoutParams(checkBoxAParams);
		// An empty drawable hides the stock check mark, so the checked state is shown only by
		// swapping the background image in the listener.
		checkBoxA.setButtonDrawable(new BitmapDrawable());
		checkBoxA.setPadding(0, 0, 0, 0);
		checkBoxA.setChecked(true);
		checkBoxA.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"checked.png")) ;
		
		// Records the new state and re-evaluates the button before swapping this box's image, so
		// unchecking either box disables confirm at once.
		checkBoxA.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ischecked_A=isChecked;
				checkBoxClick();
				if(isChecked){
				buttonView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"checked.png")) ;
				}else{
					buttonView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"unchecked.png")) ;
				}
			}
		});
				
		TextView textSay1=new TextView(context);
		textSay1.setTextColor(Color.rgb(0, 0, 0));
		textSay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25*scaleY);
		textSay1.setMinLines(1);
		textSay1.setText("동의합니다");

		RelativeLayout.LayoutParams linearCheckBoxAParams = new RelativeLayout.LayoutParams(this.designWidth - (int)(40*scale), LayoutParams.WRAP_CONTENT);
		linearCheckBoxAParams.leftMargin=(int)(20*scale);
		linearCheckBoxAParams.topMargin=(int)(505*scaleY);
		LinearLayout linearCheckBoxA =new LinearLayout(context);
		linearCheckBoxA.setLayoutParams(linearCheckBoxAParams);
		// Right-aligns the checkbox and its label inside a row as wide as the web view above it.
		linearCheckBoxA.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		linearCheckBoxA.setOrientation(LinearLayout.HORIZONTAL);

		linearCheckBoxA.addView(checkBoxA);
		linearCheckBoxA.addView(textSay1);
		basePopWindowLayout.addView(linearCheckBoxA);
		
		RelativeLayout.LayoutParams textTitleBParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textTitleBParams.leftMargin=(int)(20*scale);
		textTitleBParams.topMargin=(int)(550*scaleY);
		TextView textTitleB = new TextView(context);
		textTitleB.setLayoutParams(textTitleBParams);
		textTitleB.setTextColor(Color.rgb(0, 0, 0));
		textTitleB.setText("개인정보 수집 및 이용안내");
		textTitleB.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scaleY);
		basePopWindowLayout.addView(textTitleB);
		
		RelativeLayout.LayoutParams linearWebViewBParams = new RelativeLayout.LayoutParams(this.designWidth - (int)(40*scale), (int)(395*scaleY));
        linearWebViewBParams.leftMargin=(int)(20*scale);
		linearWebViewBParams.topMargin=(int)(600*scaleY);
		LinearLayout linearWebViewB =new LinearLayout(context);
		linearWebViewB.setLayoutParams(linearWebViewBParams);
		linearWebViewB.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout.LayoutParams WebViewBParams= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
		WebView webViewB=new WebView(context);
		webViewB.setLayoutParams(WebViewBParams);
		WebSettings webSettingsB = webViewB.getSettings();
		webSettingsB.setJavaScriptEnabled(false);
		localHtml(webViewB,"kr_agreementpersonalinfo.htm");
		linearWebViewB.addView(webViewB);
		
		// Uses scale for both sides so the box stays square even though vertical units are
		// otherwise scaled by scaleY.
		LinearLayout.LayoutParams checkBoxBParams= new LinearLayout.LayoutParams((int)(50*scale), (int)(50*scale));
		checkBoxB.setLayoutParams(checkBoxBParams);
		checkBoxB.setButtonDrawable(new BitmapDrawable());
		checkBoxB.setPadding(0, 0, 0, 0);
		checkBoxB.setChecked(true);
		checkBoxB.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"checked.png")) ;
		
		// Same handling as checkBoxA, but writes ischecked_B; checkBoxClick needs both flags.
		checkBoxB.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ischecked_B=isChecked;
				checkBoxClick();
				if(isChecked){
				buttonView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"checked.png")) ;
				}else{
					buttonView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"unchecked.png")) ;
				}
			}
		});
				
		TextView textSay2=new TextView(context);
		textSay2.setTextColor(Color.rgb(0, 0, 0));
		textSay2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25*scaleY);
		textSay2.setMinLines(1);
		textSay2.setText("동의합니다");

		RelativeLayout.LayoutParams linearCheckBoxBParams = new RelativeLayout.LayoutParams(this.designWidth - (int)(40*scale), LayoutParams.WRAP_CONTENT);
		linearCheckBoxBParams.leftMargin=(int)(20*scale);
		// Placed 5 units below web view B, which ends at 600 + 395 = 995 units.
		linearCheckBoxBParams.topMargin=(int)(1000*scaleY);
		LinearLayout linearCheckBoxB =new LinearLayout(context);
		linearCheckBoxB.setLayoutParams(linearCheckBoxBParams);
		linearCheckBoxB.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		linearCheckBoxB.setOrientation(LinearLayout.HORIZONTAL);

		linearCheckBoxB.addView(checkBoxB);
		linearCheckBoxB.addView(textSay2);
		basePopWindowLayout.addView(linearCheckBoxB);
		
		LinearLayout.LayoutParams buttonParams= new LinearLayout.LayoutParams((int)(200*scale), (int)(80*scaleY));
		 button.setLayoutParams(buttonParams);
		 button.setGravity(Gravity.CENTER);
		 button.setPadding(0, 0, 0, 0);
		 // Text size follows the horizontal scale, unlike the titles, which use scaleY.
		 button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36*scale);
		 button.setTextColor(Color.WHITE);
		 button.setText("동의");
		 button.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"longbluebutton.png")) ;
		 // Returns false so the click still reaches onClick; while the button is disabled the
		 // framework delivers neither touch nor click, so the image stays on the disabled variant.
		 button.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if(event.getAction()== MotionEvent.ACTION_DOWN){
						view.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"longbluebutton_click.png")) ;
					}else if(event.getAction()== MotionEvent.ACTION_UP){
						view.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"longbluebutton.png")) ;
					}
					return false;
				}
			});
		 // Reachable only while both boxes are checked, since checkBoxClick disables the button
		 // otherwise.
		 button.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					sendBroadcastLoginState("ok");
				}
			});

		// A full-width row with centered gravity centers the fixed-width button horizontally.
		RelativeLayout.LayoutParams linearButtonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearButtonParams.topMargin=(int)(1050*scaleY);
		LinearLayout linearButton =new LinearLayout(context);
		linearButton.setLayoutParams(linearButtonParams);
		linearButton.setGravity(Gravity.CENTER);
		linearButton.setOrientation(LinearLayout.HORIZONTAL);
		linearButton.addView(button);
		basePopWindowLayout.addView(linearButton);
		
		// Added after the titles and rows, so these three are drawn above earlier siblings and get
		// touches first where they overlap.
		basePopWindowLayout.addView(linearbackbase);		
		basePopWindowLayout.addView(linearWebView);
		basePopWindowLayout.addView(linearWebViewB);
		
		return basePopWindowLayout;
	}

	/**
	 * Enables confirm only when both flags are true; for example, A true and B false gives the
	 * disabled image and setEnabled(false).
	 */
	private void checkBoxClick(){
		if(ischecked_B&&ischecked_A){
			button.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"longbluebutton.png")) ;
			button.setEnabled(true);
		}else{
			button.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"longbluebutton_disable.png")) ;
			button.setEnabled(false);
			}
	}
	
	/**
	 * Back sends the same kind of broadcast as confirm, with "cancel" as the state, and also
	 * finishes the screen.
	 */
	private void goBack() {
		sendBroadcastLoginState("cancel");
	}

	private void localHtml(WebView web,String htmlName ) {
		try {
			// loadUrl reads the named file from the assets folder; only exceptions thrown directly
			// by this call reach the catch, not errors during the later page load.
			web.loadUrl("file:///android_asset/"+htmlName);
		} catch (Exception e) {
			GLogUtils.d(this.getClass().getName(), e.toString());
		}
	}


	/**
	 * Sends the outcome in the "loginstate" extra on the timestamp-suffixed action and then
	 * finishes the Activity, so each outcome closes this screen exactly once per tap.
	 */
	private void sendBroadcastLoginState(String which) {
		Intent intent = new Intent();
		intent.setAction("com.rallara.gameplatform.FLThirdLoginActivity." + timeStamp);
		intent.putExtra("loginstate", which);
		((Activity) context).sendBroadcast(intent);
		((Activity) context).finish();
	}
}
