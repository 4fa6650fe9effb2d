/*
 * Builds and shows the account management popup. showWindow picks between a guest screen and a
 * full account screen: the guest screen shows the guest id and a row that opens phone binding, and
 * the account screen shows the current user, a change-password row, phone and email security rows
 * and a logout button. Each screen is built once and cached, and the PopupWindow is reused until a
 * code path sets it to null, because createPopWindow only applies a content view when it creates
 * the window. Switching screens or opening a child popup dismisses the window with isTempShowNext
 * raised, so onDismiss does not report a real close to the caller. Password-change and logout
 * results are posted to mHandler, which shows toasts, returns to the account screen or finishes
 * the logout.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.ucenter.ChangePasswordRequest;
import com.fl.gamehelper.protocol.ucenter.ChangePasswordResponse;
import com.fl.gamehelper.protocol.ucenter.LogoutRequest;
import com.fl.gamehelper.protocol.ucenter.LogoutResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

/**
 * 帐号管理弹窗
 *
 */
public class ManagerAccountPopWindow implements OnDismissListener,PopWindowInterface{
	/**
	 * Which screen is showing: 0 for the account or guest screen, 1 for the change-password
	 * screen. backbuttonclick and closewindow read it to decide between going back and closing.
	 */
	private int windowType=0;
	/**
	 * Created lazily by createPopWindow and reused while non-null. Any path that needs a different
	 * content view must set it to null first, or the old content is shown again.
	 */
	private PopupWindow mPopupWindow;
	private Context context;
	private View accountManagerView;
	private View changePasswordView;
	/**
	 * Outer listener told about a real close. onDismiss skips it while isTempShowNext is true.
	 */
	private OnDismissListener onDismissListener=null;
    private FLOnAccountManagerListener accountManagerListener;
    private FLOnLoginListener loginListener;
    /**
     * Raised only around internal dismiss calls, so onDismiss can tell a screen swap from a real
     * close. It only suppresses the outer callback when that callback runs inside the dismiss call
     * itself.
     */
    private boolean isTempShowNext=false;
	/**
	 * Created in the constructor rather than in the builders, so showWindow can set the account
	 * name before any screen exists. The guest screen and the account screen both place this same
	 * view.
	 */
	private TextView currentuser;
	private TextView changepassword_currentuser;
	
	/**
	 * These inputs outlive each visit, because the change-password screen is built once and
	 * cached. Text typed on one visit is still there on the next unless it is cleared elsewhere.
	 */
	private FLEditText changepassword_oldpassword;
	private FLEditText changepassword_neweditpassword1;
	private FLEditText changepassword_neweditpassword2;
	private Button changepassword_button;
	
	/**
	 * Padding placed between a row's title and its status text. Each call to a screen builder
	 * appends 30 spaces to this field, and the field is not reset between builds.
	 */
	private String spaceStr="";
	/**
	 * Multiplier applied to every design size in this class, read once in the constructor.
	 */
	private float scale;
	private GameInfo gameInfo;
	/**
	 * Popup size in design units, multiplied by scale when the window is first created. For
	 * example, with scale 1.5 the default window is 786 by 708 pixels.
	 */
	private int designWidth=524;
	private int designHeight=472;
	
	
	/**
	 * Only stores collaborators and creates the shared widgets. Nothing is shown until showWindow
	 * runs.
	 */
	public ManagerAccountPopWindow(Context context, GameInfo gameInfo,
			final FLOnAccountManagerListener accountManagerListener,
			FLOnLoginListener loginListener,OnDismissListener onDismissListener) {
		GLogUtils.d("iniwindow",this.getClass().getName());
		this.context = context;
		this.gameInfo = gameInfo;
		this.accountManagerListener =accountManagerListener;
		this.onDismissListener=onDismissListener;
		this.loginListener = loginListener;
		scale=UiPublicFunctions.getScale(context);
		currentuser=new TextView(context);
		changepassword_currentuser=new TextView(context);
		changepassword_oldpassword=new FLEditText(context);
		changepassword_neweditpassword1=new FLEditText(context);
		changepassword_neweditpassword2=new FLEditText(context);
		changepassword_button=new Button(context);
	}
	/**
	 * 显示弹窗
	 */
	public void showWindow() {
		// Preferences are read on every call, so the displayed name follows whatever account is
		// currently stored.
		PropertiesInfo propertiesInfo=PreferenceUtil.getPropertiesInfo(context);
		//登录状态2为游客
		if(UiPublicFunctions.getLoginStatus(context)==2){
			// A guest is shown by its uuid. Both labels get the same text, so the change-password
			// screen shows the same name.
			if(propertiesInfo!=null){
				String accountName=propertiesInfo.uuid;
				currentuser.setText(accountName);
				changepassword_currentuser.setText(accountName);
			}
			// Built only once. If the login status differs on a later call, the cached view from
			// the first call is still used.
			if(accountManagerView==null){
				accountManagerView=createGuestAccountBindUi();
			}
		}else{
			// A registered user is shown by username, again written to both labels.
			if(propertiesInfo!=null){
				String accountName=propertiesInfo.username;
				currentuser.setText(accountName);
				changepassword_currentuser.setText(accountName);
			}
			if(accountManagerView==null){
				accountManagerView=createAccountManagerUi();
			}
		}
		// If mPopupWindow already exists from an earlier call, this re-shows that window with its
		// original content.
		mShowWindow(accountManagerView);
	}
	
	/**
	 * A fresh TextView is passed only as the anchor argument for showAtLocation; placement comes
	 * from Gravity.CENTER, not from this view.
	 */
	private void mShowWindow(View contentView){
		TextView tv=new TextView(context);
		createPopWindow(tv, contentView);
	}
	
	/**
	 * contentView is used only when no window exists yet; with an existing window it is ignored,
	 * and the guest flow relies on that by passing null. The settings below and the dismiss
	 * listener are applied again on every call.
	 */
	public void  createPopWindow(View parent,View contentView){
		if(mPopupWindow==null){
			mPopupWindow = new PopupWindow(contentView,
					(int)(scale*designWidth),
					(int)(scale*designHeight));
		}
		// Focusable so the password fields can take keyboard input, and not set to react to
		// touches outside. Closing therefore goes through the back and close handlers or the code
		// paths below.
		mPopupWindow.setFocusable(true);
		
		mPopupWindow.setOutsideTouchable(false);
		// Resizes the window when the soft keyboard appears, so the input rows stay reachable.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	private View createGuestAccountBindUi(){
		// Changes the shared height before the window exists, which works because showWindow
		// builds this screen before calling mShowWindow. For example, with scale 1.5 the guest
		// window is 640 pixels high: 427 times 1.5 is 640.5, truncated to 640.
		designHeight=427;
		int linearWidth=(int)(457*scale);
		BasePopWindow basePopWindowLayout=new BasePopWindow(context,scale,false,true,true,this);
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		
        LinearLayout linearWindowTitle=UiPublicFunctions.createWindowTitle(context, UiStringValues.MANAGERACCOUNTWINDOW_TITLE[UiStringValues.LANGUAGEINDEX]); 
        
        
        //下边开始创建中间内容
		RelativeLayout.LayoutParams linearMiddleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearMiddle=new LinearLayout(context);
		linearMiddle.setLayoutParams(linearMiddleParams);
		linearMiddle.setOrientation(LinearLayout.VERTICAL);
		// The margin is set after setLayoutParams and still applies, because the view holds this
		// same params object and reads it at layout time.
		linearMiddleParams.topMargin=(int)(108*scale);
		linearMiddle.setGravity(Gravity.CENTER_HORIZONTAL);
		
		//创建当前用户
		//下边linear是当前账户文本框和这个文本框外边的文字说明。
		LinearLayout.LayoutParams linearcurrentuserParams = new LinearLayout.LayoutParams(linearWidth, ViewGroup.LayoutParams.WRAP_CONTENT);		   		
		LinearLayout linearcurrentuser=new LinearLayout(context);
		linearcurrentuser.setLayoutParams(linearcurrentuserParams);
		linearcurrentuser.setOrientation(LinearLayout.HORIZONTAL);
		linearcurrentuser.setGravity(Gravity.CENTER);
		// Unlike the account screen, this title uses a fixed black color and a literal label
		// instead of the localized string arrays.
		TextView currentuser_title=new TextView(context);
		currentuser_title.setTextColor(Color.rgb(0, 0, 0));
		currentuser_title.setText("游客id: ");
		currentuser_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);		
		
		currentuser.setTextColor(Color.rgb(0, 0, 0));
		currentuser.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		
		linearcurrentuser.addView(currentuser_title);
		linearcurrentuser.addView(currentuser);
		
		linearMiddle.addView(linearcurrentuser);	
		
		
		Drawable bgDrawable=UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"inputbox.png");
			
		LinearLayout.LayoutParams linearsettingsParams = new LinearLayout.LayoutParams(linearWidth, (int)(87*scale));
		linearsettingsParams.topMargin=(int)(30*scale);		
		LinearLayout linearmobilesettings=new LinearLayout(context);
		linearmobilesettings.setLayoutParams(linearsettingsParams);
		linearmobilesettings.setOrientation(LinearLayout.HORIZONTAL);
		linearmobilesettings.setGravity(Gravity.CENTER_VERTICAL);
		linearmobilesettings.setBackgroundDrawable(bgDrawable);
		
		
		TextView tv_mobilesettings=new TextView(context);
		LinearLayout.LayoutParams tv_changepasswordParams = new LinearLayout.LayoutParams((int)(407*scale), ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_mobilesettings.setTextColor(UiPublicFunctions.forntColor_204);
		tv_mobilesettings.setLayoutParams(tv_changepasswordParams);
		tv_mobilesettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		tv_mobilesettings.setPadding((int)(12*scale), 0, 0, 0);
		// Grows the shared padding by 30 spaces. The status word "未绑定" is placed after it, so the
		// title and status appear spread apart within the 407-unit-wide text view.
		for(int i=0;i<30;i++){//用空格隔开标题和状态文字
			spaceStr=spaceStr+" ";
		}
		
		Button button_mobilesettings =new Button(context);
		LinearLayout.LayoutParams button_changepasswordParams = new LinearLayout.LayoutParams((int)(50*scale), (int)(80*scale));
		button_mobilesettings.setLayoutParams(button_changepasswordParams);
		button_mobilesettings.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"rightarrow.png"));
		
		tv_mobilesettings.setText("示例帐号"+spaceStr+"未绑定");
		
		linearmobilesettings.addView(tv_mobilesettings);
		linearmobilesettings.addView(button_mobilesettings);
		// The whole row is clickable, not just the arrow button inside it.
		linearmobilesettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				//暂时隐藏弹窗，不触发外部的关闭回调
				isTempShowNext=true;
				mPopupWindow.dismiss();
				isTempShowNext=false;
				new GuestAccountBindToPhonePopWindow(context,gameInfo,
						accountManagerListener,loginListener,new OnDismissListener() {		
					@Override
					public void onDismiss() {
						createPopWindow(new View(context), null);
					}
				});
			}
		});		
		
		linearMiddle.addView(linearmobilesettings);
		//下边添加文字。
		LinearLayout.LayoutParams linearbottomtextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearbottomtextParams.topMargin=(int)(50*scale);
		LinearLayout linearbottomtext=new LinearLayout(context);
		linearbottomtext.setLayoutParams(linearbottomtextParams);
		linearbottomtext.setOrientation(LinearLayout.HORIZONTAL);
		linearbottomtext.setGravity(Gravity.CENTER);
		TextView tv_bottomtext=new TextView(context);
		tv_bottomtext.setTextColor(UiPublicFunctions.forntColor_204);
		tv_bottomtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22*scale);
        tv_bottomtext.setPadding(0, 0, 0, 0);
        tv_bottomtext.setText("绑定示例帐号后可在其它设备上同步当前游戏资料");
        linearbottomtext.addView(tv_bottomtext);
        linearMiddle.addView(linearbottomtext);
        
        basePopWindowLayout.addView(linearWindowTitle);
        basePopWindowLayout.addView(linearMiddle);
        return basePopWindowLayout;
	}
	
	
	/**
	 * 帐号管理界面
	 * 
	 */
	private View createAccountManagerUi(){		
		// The account screen keeps the default design height of 472, since only the guest builder
		// changes it.
		BasePopWindow basePopWindowLayout=new BasePopWindow(context,scale,true,true,true,this);
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		
        LinearLayout linearWindowTitle=UiPublicFunctions.createWindowTitle(context, UiStringValues.MANAGERACCOUNTWINDOW_TITLE[UiStringValues.LANGUAGEINDEX]); 
        
        
        //下边开始创建中间内容
		RelativeLayout.LayoutParams linearMiddleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearMiddle=new LinearLayout(context);
		linearMiddle.setLayoutParams(linearMiddleParams);
		linearMiddle.setOrientation(LinearLayout.VERTICAL);
		linearMiddleParams.topMargin=(int)(58*scale);
		linearMiddle.setGravity(Gravity.CENTER_HORIZONTAL);
		
		
		//创建当前用户
//下边linear是当前账户文本框和这个文本框外边的文字说明。
		int linearWidth=(int)(457*scale);
		int linearHeight=(int)(75*scale);
		LinearLayout.LayoutParams linearcurrentuserParams = new LinearLayout.LayoutParams(linearWidth, ViewGroup.LayoutParams.WRAP_CONTENT);		   		
		LinearLayout linearcurrentuser=new LinearLayout(context);
		linearcurrentuser.setLayoutParams(linearcurrentuserParams);
		linearcurrentuser.setOrientation(LinearLayout.HORIZONTAL);
		linearcurrentuser.setGravity(Gravity.CENTER);
		TextView currentuser_title=new TextView(context);
		currentuser_title.setTextColor(UiPublicFunctions.forntColor_204);
		currentuser_title.setText(UiStringValues.MANAGERACCOUNTWINDOW_CURRENTUSER[UiStringValues.LANGUAGEINDEX]+"： ");
		currentuser_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		
		
		currentuser.setTextColor(UiPublicFunctions.forntColor_204);
		currentuser.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		
		linearcurrentuser.addView(currentuser_title);
		linearcurrentuser.addView(currentuser);
		
		linearMiddle.addView(linearcurrentuser);	
		
//创建修改密码的linear
		
		Drawable bgDrawable=UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"inputbox.png");
			
		LinearLayout.LayoutParams linearchangepasswordParams = new LinearLayout.LayoutParams(linearWidth, linearHeight);		
		LinearLayout linearchangepassword=new LinearLayout(context);
		linearchangepassword.setLayoutParams(linearchangepasswordParams);
		linearchangepassword.setOrientation(LinearLayout.HORIZONTAL);
		linearchangepassword.setGravity(Gravity.CENTER_VERTICAL);
		linearchangepassword.setBackgroundDrawable(bgDrawable);
		
		
		// These params are also reused for the phone and email text views below. Sharing them
		// means all three labels get the same 407-unit width.
		LinearLayout.LayoutParams tv_changepasswordParams = new LinearLayout.LayoutParams((int)(407*scale), ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv_changepassword=new TextView(context);
		tv_changepassword.setTextColor(UiPublicFunctions.forntColor_204);
		tv_changepassword.setLayoutParams(tv_changepasswordParams);
		tv_changepassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		tv_changepassword.setPadding((int)(12*scale), 0, 0, 0);		
		tv_changepassword.setText(UiStringValues.MANAGERACCOUNTWINDOW_CHANGEPASSWORD[UiStringValues.LANGUAGEINDEX]);
		
		LinearLayout.LayoutParams button_changepasswordParams = new LinearLayout.LayoutParams((int)(50*scale), (int)(80*scale));
		Button button_changepassword =new Button(context);
		button_changepassword.setLayoutParams(button_changepasswordParams);
		Drawable ivdbDrawable=UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"rightarrow.png");
		button_changepassword.setBackgroundDrawable(ivdbDrawable);
		
		linearchangepassword.addView(tv_changepassword);
		linearchangepassword.addView(button_changepassword);
		linearchangepassword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				// Marks the change-password state before swapping, so back and close return to the
				// account screen. The window is dismissed silently and then set to null, so
				// mShowWindow creates a new window holding changePasswordView instead of
				// re-showing the account content.
				windowType=1;
				if(changePasswordView==null){
					changePasswordView=createChangePasswordUi();
				}	
				isTempShowNext=true;
				mPopupWindow.dismiss();
				isTempShowNext=false;
				mPopupWindow=null;
				mShowWindow(changePasswordView);
			}
		});		
		
		linearMiddle.addView(linearchangepassword);
		
		//下边创建账户安全设置linear
		LinearLayout.LayoutParams linearsettingsParams = new LinearLayout.LayoutParams(linearWidth, linearHeight);	
		LinearLayout linearmobilesettings=new LinearLayout(context);
		linearmobilesettings.setLayoutParams(linearsettingsParams);
		linearmobilesettings.setOrientation(LinearLayout.HORIZONTAL);
		linearmobilesettings.setGravity(Gravity.CENTER_VERTICAL);
		linearmobilesettings.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"inputbox_bottom.png"));
		
		
		TextView tv_mobilesettings=new TextView(context);		
		tv_mobilesettings.setTextColor(UiPublicFunctions.forntColor_204);
		tv_mobilesettings.setLayoutParams(tv_changepasswordParams);
		tv_mobilesettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		tv_mobilesettings.setPadding((int)(12*scale), 0, 0, 0);
		for(int i=0;i<30;i++){//用空格隔开标题和状态文字
			spaceStr=spaceStr+" ";
		}
		
		Button button_mobilesettings =new Button(context);
		button_mobilesettings.setLayoutParams(button_changepasswordParams);
		button_mobilesettings.setBackgroundDrawable(ivdbDrawable);
		
		// Read once, when the screen is built. The phone and email labels show the binding state
		// at that moment and are refreshed only after a setting popup closes.
		PropertiesInfo propertiesInfo=PreferenceUtil.getPropertiesInfo(context);
		// An empty mobileBound shows the not-set label with its arrow. Any other value shows the
		// bound phone and hides the arrow.
		if(propertiesInfo.mobileBound.equals("")){
			tv_mobilesettings.setText(UiStringValues.MANAGERACCOUNTWINDOW_MOBILESECURITYSETTING[UiStringValues.LANGUAGEINDEX]+spaceStr+"未设置");
		}else{
			tv_mobilesettings.setText("手机密保："+propertiesInfo.mobileBound);
			button_mobilesettings.setVisibility(View.GONE);
		}
		
		
		linearmobilesettings.addView(tv_mobilesettings);
		linearmobilesettings.addView(button_mobilesettings);
		linearmobilesettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				// Preferences are re-read at click time; once a phone is bound, clicking the row
				// does nothing.
				PropertiesInfo propertiesInfo=PreferenceUtil.getPropertiesInfo(context);
				if(propertiesInfo.mobileBound.equals("")){
					isTempShowNext=true;
					mPopupWindow.dismiss();
					isTempShowNext=false;
					// Passes 0 for the phone row; the email row below passes 1 to the same popup
					// class.
					new AccountSecutitySettingPopWindow(context, gameInfo, 0, accountManagerListener, new OnDismissListener() {
						
						@Override
						public void onDismiss() {
							// Re-shows the account screen first, then updates the label from fresh
							// preferences. The screen view is cached, so changing this text after
							// the window is shown still takes effect.
							backToAccountManagerState();
							PropertiesInfo propertiesInfo=PreferenceUtil.getPropertiesInfo(context);
							if(propertiesInfo.mobileBound.equals("")){
								tv_mobilesettings.setText(UiStringValues.MANAGERACCOUNTWINDOW_MOBILESECURITYSETTING[UiStringValues.LANGUAGEINDEX]+spaceStr+"未设置");
							}else{
								tv_mobilesettings.setText("手机密保："+propertiesInfo.mobileBound);
								button_mobilesettings.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		});		
		
		linearMiddle.addView(linearmobilesettings);
		
		LinearLayout linearemailsettings=new LinearLayout(context);
		linearemailsettings.setLayoutParams(linearsettingsParams);
		linearemailsettings.setOrientation(LinearLayout.HORIZONTAL);
		linearemailsettings.setGravity(Gravity.CENTER_VERTICAL);
		linearemailsettings.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH+"inputbox_bottom.png"));
		
		
		TextView tv_emailsettings=new TextView(context);
		tv_emailsettings.setTextColor(UiPublicFunctions.forntColor_204);
		tv_emailsettings.setLayoutParams(tv_changepasswordParams);
		tv_emailsettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		tv_emailsettings.setPadding((int)(12*scale), 0, 0, 0);
		
		
		Button button_emailsettings =new Button(context);
		button_emailsettings.setLayoutParams(button_changepasswordParams);
		button_emailsettings.setBackgroundDrawable(ivdbDrawable);
		// Uses the properties read for the phone row, with the same rule: empty shows not-set with
		// the arrow, anything else shows the bound email and hides the arrow.
		if(propertiesInfo.emailBound.equals("")){
			tv_emailsettings.setText(UiStringValues.MANAGERACCOUNTWINDOW_EMAILSECURITYSETTING[UiStringValues.LANGUAGEINDEX]+spaceStr+"未设置");
		}else{
			tv_emailsettings.setText("邮箱密保："+propertiesInfo.emailBound);
			button_emailsettings.setVisibility(View.GONE);
		}
		
		
		linearemailsettings.addView(tv_emailsettings);
		linearemailsettings.addView(button_emailsettings);
		linearemailsettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				PropertiesInfo propertiesInfo=PreferenceUtil.getPropertiesInfo(context);
				// Same flow as the phone row: acts only while no email is bound, hides this window
				// silently, and refreshes the label after the child popup closes.
				if(propertiesInfo.emailBound.equals("")){
					isTempShowNext=true;
					mPopupWindow.dismiss();
					isTempShowNext=false;
					new AccountSecutitySettingPopWindow(context, gameInfo, 1, accountManagerListener, new OnDismissListener() {
						
						@Override
						public void onDismiss() {
							backToAccountManagerState();
							PropertiesInfo propertiesInfo=PreferenceUtil.getPropertiesInfo(context);
							if(propertiesInfo.emailBound.equals("")){
								tv_emailsettings.setText(UiStringValues.MANAGERACCOUNTWINDOW_EMAILSECURITYSETTING[UiStringValues.LANGUAGEINDEX]+spaceStr+"未设置");
							}else{
								tv_emailsettings.setText("邮箱密保："+propertiesInfo.emailBound);
								button_emailsettings.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		});		
		
		linearMiddle.addView(linearemailsettings);
//		下边是创建退出帐号按钮
		
		LinearLayout.LayoutParams linearSwitchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearSwitchParams.topMargin=(int)(27*scale);
		LinearLayout linearSwitch=new LinearLayout(context);
		linearSwitch.setLayoutParams(linearSwitchParams);
		linearSwitch.setOrientation(LinearLayout.VERTICAL);
		linearSwitch.setGravity(Gravity.CENTER_HORIZONTAL);

		
		LinearLayout.LayoutParams button_switchParams = new LinearLayout.LayoutParams((int)(370*scale), (int)(66*scale));
		Button button_switch=new Button(context);
		button_switch.setLayoutParams(button_switchParams);
		button_switch.setPadding(0, 0, 0, 0);
		button_switch.setGravity(Gravity.CENTER);
		button_switch.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*scale);
		
		// The rounded background bitmap is sized from the params' pixel width and height, so it
		// matches the button exactly.
		button_switch.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround(button_switchParams.width, button_switchParams.height)));
		button_switch.setTextColor(UiPublicFunctions.forntColor_black);
		// Swaps to the pressed background on down and back to the normal one on up. Returning
		// false lets the click listener still receive the tap.
		button_switch.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround_click(button_switchParams.width, button_switchParams.height)));
				}else if (event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround(button_switchParams.width, button_switchParams.height)));
				}				
				return false;
			}
		});
		button_switch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Logout is requested only after the user confirms in the dialog.
				showLogoutAlertDialog();
			}
		});
		button_switch.setText(UiStringValues.MANAGERACCOUNTWINDOW_ACCOUNTLOGOUT[UiStringValues.LANGUAGEINDEX]);
		linearSwitch.addView(button_switch);
		linearMiddle.addView(linearSwitch);
        
		//下边添加文字。
		LinearLayout.LayoutParams linearbottomtextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearbottomtextParams.topMargin=(int)(10*scale);
		LinearLayout linearbottomtext=new LinearLayout(context);
		linearbottomtext.setLayoutParams(linearbottomtextParams);
		linearbottomtext.setOrientation(LinearLayout.HORIZONTAL);
		linearbottomtext.setGravity(Gravity.CENTER);
		TextView tv_bottomtext=new TextView(context);
		tv_bottomtext.setTextColor(UiPublicFunctions.forntColor_204);
		tv_bottomtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22*scale);
        tv_bottomtext.setPadding(0, 0, 0, 0);
        tv_bottomtext.setText("密保手机/邮箱可作为帐号登录");
        linearbottomtext.addView(tv_bottomtext);
        linearMiddle.addView(linearbottomtext);
        
        basePopWindowLayout.addView(linearWindowTitle);
        basePopWindowLayout.addView(linearMiddle);
        
        return basePopWindowLayout;	        	    
	}
	
	/**
	 * 创建修改密码页面
	 * @return
	 */
	public View createChangePasswordUi(){
		int linearWidth=(int)(457*scale);
		BasePopWindow basePopWindowLayout=new BasePopWindow(context,scale,true,true,true,this);
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);

        LinearLayout linearWindowTitle=UiPublicFunctions.createWindowTitle(context, UiStringValues.MANAGERACCOUNTWINDOW_TITLE[UiStringValues.LANGUAGEINDEX]); 
		
		
		RelativeLayout.LayoutParams linearEditParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearEditText=new LinearLayout(context);
		linearEditText.setLayoutParams(linearEditParams);
		linearEditText.setOrientation(LinearLayout.VERTICAL);
		linearEditParams.topMargin=(int)(70*scale);
		linearEditText.setGravity(Gravity.CENTER_HORIZONTAL);

		
		//创建当前用户
//下边linear是当前账户文本框和这个文本框外边的文字说明。
		
		LinearLayout.LayoutParams linearcurrentuserParams = new LinearLayout.LayoutParams(linearWidth, ViewGroup.LayoutParams.WRAP_CONTENT);		   		
		LinearLayout linearcurrentuser=new LinearLayout(context);
		linearcurrentuser.setLayoutParams(linearcurrentuserParams);
		linearcurrentuser.setOrientation(LinearLayout.HORIZONTAL);
		linearcurrentuser.setGravity(Gravity.CENTER_VERTICAL);
		TextView currentuser_title=new TextView(context);
		currentuser_title.setTextColor(UiPublicFunctions.forntColor_204);
		currentuser_title.setText(UiStringValues.MANAGERACCOUNTWINDOW_CURRENTUSER[UiStringValues.LANGUAGEINDEX]+"： ");
		currentuser_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		
		
		// Styles the label that showWindow already filled in, so the name set before this screen
		// existed is kept.
		changepassword_currentuser.setTextColor(UiPublicFunctions.forntColor_204);
		changepassword_currentuser.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		
		linearcurrentuser.addView(currentuser_title);
		linearcurrentuser.addView(changepassword_currentuser);
		
		linearEditText.addView(linearcurrentuser);	
		
		Drawable bgDrawable=UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"inputbox.png");
		
		
		LinearLayout.LayoutParams editusernameParams = new LinearLayout.LayoutParams(linearWidth, (int)(66*scale));
		changepassword_oldpassword.setHint(UiStringValues.MANAGERACCOUNTWINDOW_PLEASEINPUTOLDPASSWORD[UiStringValues.LANGUAGEINDEX]);
		changepassword_oldpassword.setLayoutParams(editusernameParams);
		// Combining the password variation with the text class masks the typed characters.
		changepassword_oldpassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		changepassword_oldpassword.setMinLines(1);
		changepassword_oldpassword.setGravity(Gravity.CENTER_VERTICAL);
		changepassword_oldpassword.setPadding((int)(10*scale),0,0,0);
		changepassword_oldpassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		changepassword_oldpassword.setBackgroundDrawable(bgDrawable);		
		linearEditText.addView(changepassword_oldpassword);
		
		LinearLayout.LayoutParams editpasswordParams = new LinearLayout.LayoutParams(linearWidth, (int)(66*scale));	
		// The second and third fields share these params, so both get the 15-unit top margin.
		editpasswordParams.topMargin=(int)(15*scale);
		changepassword_neweditpassword1.setHint(UiStringValues.MANAGERACCOUNTWINDOW_PLEASEINPUTNEWPASSWORD[UiStringValues.LANGUAGEINDEX]);
		changepassword_neweditpassword1.setLayoutParams(editpasswordParams);
		changepassword_neweditpassword1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		changepassword_neweditpassword1.setMinLines(1);
		changepassword_neweditpassword1.setGravity(Gravity.CENTER_VERTICAL);
		changepassword_neweditpassword1.setPadding((int)(10*scale),0,0,0);
		changepassword_neweditpassword1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		changepassword_neweditpassword1.setBackgroundDrawable(bgDrawable);			
		linearEditText.addView(changepassword_neweditpassword1);
		
		
		changepassword_neweditpassword2.setHint(UiStringValues.MANAGERACCOUNTWINDOW_PLEASECHECKNEWPASSWORD[UiStringValues.LANGUAGEINDEX]);
		changepassword_neweditpassword2.setLayoutParams(editpasswordParams);
		changepassword_neweditpassword2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		changepassword_neweditpassword2.setMinLines(1);
		changepassword_neweditpassword2.setGravity(Gravity.CENTER_VERTICAL);
		changepassword_neweditpassword2.setPadding((int)(10*scale),0,0,0);
		changepassword_neweditpassword2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26*scale);
		changepassword_neweditpassword2.setBackgroundDrawable(bgDrawable);	
		linearEditText.addView(changepassword_neweditpassword2);



		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int)(370*scale), (int)(66*scale));
		buttonParams.topMargin=(int)(35*scale);
		changepassword_button.setLayoutParams(buttonParams);
		changepassword_button.setGravity(Gravity.CENTER);
		changepassword_button.setPadding(0, 0, 0, 0);		
		changepassword_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*scale);
		changepassword_button.setText(UiStringValues.MANAGERACCOUNTWINDOW_SAVE[UiStringValues.LANGUAGEINDEX]);
		// The pixel size is computed here rather than read from the params, but it equals
		// buttonParams' width and height, so the background fits the button.
		changepassword_button.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround((int)(370*scale), (int)(66*scale))));
		changepassword_button.setTextColor(UiPublicFunctions.forntColor_black);
		changepassword_button.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround_click((int)(370*scale), (int)(66*scale))));
				}else if (event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.createRoundedWhiteBackBround((int)(370*scale), (int)(66*scale))));
				}				
				return false;
			}
		});
		changepassword_button	.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {		
				// Values are trimmed before validation, so leading and trailing spaces never reach
				// the request, and a whitespace-only old password counts as empty.
				editPwd(changepassword_oldpassword.getText().toString().trim(),
						changepassword_neweditpassword1.getText().toString().trim(),
						changepassword_neweditpassword2.getText().toString().trim());
			}
		});
		linearEditText.addView(changepassword_button);	
	
        
        basePopWindowLayout.addView(linearWindowTitle);
        basePopWindowLayout.addView(linearEditText);
        return basePopWindowLayout;
	}
	
	/**
	 * 从修改密码界面回到帐号管理界面
	 * 
	 */
	private void backToAccountManagerState(){
		// Resets to the main state and builds the account screen if it is missing. A showing
		// window is dismissed silently and the field is set to null, so mShowWindow creates a new
		// window holding accountManagerView.
		windowType=0;
		if(accountManagerView==null){
			accountManagerView=createAccountManagerUi();
		}
		
		if(mPopupWindow!=null){
			if(mPopupWindow.isShowing()){
				isTempShowNext=true;
				mPopupWindow.dismiss();
				isTempShowNext=false;
			}
			mPopupWindow=null;
		}
		mShowWindow(accountManagerView);
	}
	
	/**
	 * 修改密码
	 * @param oldPassword
	 * @param newPassword1
	 * @param newPassword2
	 */
	private void editPwd(String oldPassword, String newPassword1, String newPassword2) {
		// TextUtils.isEmpty is true for null or zero-length text, so a blank old password stops
		// here with a toast.
		if (TextUtils.isEmpty(oldPassword) || oldPassword.length() == 0) {
			TipToast.getToast(context).show(UiStringValues.MANAGERACCOUNTWINDOW_OLDPASSWORDERROR[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		// The checks run in order: old password present, new password accepted by
		// ToolsUtil.checkPassword, then both new entries equal. The first failure shows its toast
		// and returns without sending a request; for example, a confirmation of "abc124" against
		// "abc123" fails the equality check even if the format check passes.
		if (!ToolsUtil.checkPassword(newPassword1)) {
			TipToast.getToast(context).show(UiStringValues.REGISTERWINDOW_PASSWORDINPUTERROR[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		if (!newPassword1.equals(newPassword2)) {
			TipToast.getToast(context).show(UiStringValues.REGISTERWINDOW_PASSWORINCONFORMITY[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		this.requestEditPwd(oldPassword, newPassword1);
	}
	/**
	 * 请求修改密码
	 * @param oldPassword
	 * @param newPassword
	 */
	private void requestEditPwd(final String oldPassword, final String newPassword) {
        // Each callback branch only saves data and posts to mHandler. The toasts and window
        // changes therefore run on the handler's thread, whichever thread the engine calls back
        // on.
        NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
            @Override
            public void onResult(ResponseData aData) {
                if (aData instanceof ChangePasswordResponse) {
                    ChangePasswordResponse response = (ChangePasswordResponse) aData;
                    // On success, the new password is stored under the username from the stored
                    // properties before the success message is posted.
                    PreferenceUtil.savePwd(context, UserData.getPropertiesInfo(context).username, newPassword);
                    showToastTips(2002, aData.tips);
                }
            }
            @Override
            public void onError(ResponseErrorInfo aErrorInfo) {
            	showToastTips(2003, aErrorInfo.mErrorTips);
            }
            @Override
            public void onProtocolError(ResponseData aData) {
            	showToastTips(2003, aData.tips);
            }
        }, context);
        // The request and response share one DataCollection carrying gameInfo. Both must be set on
        // the engine before connection() starts the exchange.
        DataCollection mDataCollection=new DataCollection(context);
        mDataCollection.setmGameInfo(gameInfo);
        ChangePasswordRequest request = new ChangePasswordRequest(mDataCollection, oldPassword, newPassword,gameInfo);
        request.setmUrl("https://app.portal.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);
        ChangePasswordResponse changePwdResponse = new ChangePasswordResponse(mDataCollection);
        mDataEngine.setmResponse(changePwdResponse);
        mDataEngine.connection();
	}
	/**
	 * 发消息，根据状态改变UI
	 * @param mWhat
	 * @param tips
	 */
	protected void showToastTips(int mWhat, String tips){
		// obtainMessage takes a pooled Message. what selects the branch in mHandler and obj
		// carries the tip text.
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}
	/**
	 * 登出确认提示框，显示在帐号管理主界面
	 */
	private void showLogoutAlertDialog() {
		// Cancel does nothing, so the account screen stays open.
		AlertDialogPopWindow dialog = new AlertDialogPopWindow(context);
		dialog.setTitle(UiStringValues.MANAGERACCOUNTWINDOW_ACCOUNTLOGOUTWINDOWTITLE[UiStringValues.LANGUAGEINDEX]);
		dialog.setMessage(UiStringValues.MANAGERACCOUNTWINDOW_ACCOUNTLOGOUTMESSAGE[UiStringValues.LANGUAGEINDEX]);
		dialog.setOnClickListener(new AlertDialogPopWindow.DialogClickListener() {
			@Override
			public void ClickOk() {
				requestLogout();
			}
			@Override
			public void ClickCancel() {
			}
		});
		dialog.show();
	}
	/**
	 * 发送登出请求
	 */
	private void requestLogout() {
        // Same pattern as the password request. On success, the response saves its properties info
        // before posting 2021.
        NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
            @Override
            public void onResult(ResponseData aData) {
                if (aData instanceof LogoutResponse) {
                    LogoutResponse logoutResponse = (LogoutResponse) aData;
                	logoutResponse.savePropertiesInfo();
                    showToastTips(2021, logoutResponse.tips);
                }
            }
            @Override
            public void onError(ResponseErrorInfo aErrorInfo) {
            	showToastTips(2003, aErrorInfo.mErrorTips);
            }
            @Override
            public void onProtocolError(ResponseData aData) {
            	showToastTips(2003, aData.tips);
            }
        }, context);
        DataCollection mDataCollection=new DataCollection(context);
        mDataCollection.setmGameInfo(gameInfo);
        LogoutRequest request = new LogoutRequest(mDataCollection,gameInfo);
        request.setmUrl("https://app.portal.example/gamesdk/portal01");  
        mDataEngine.setmRequest(request);
        LogoutResponse logoutResponse = new LogoutResponse(mDataCollection);
        mDataEngine.setmResponse(logoutResponse);
        mDataEngine.connection();
	}
	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that created this object.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips=(String)msg.obj;
			switch (msg.what) {
			// After a successful change, the tip is shown and the window swaps back to the account
			// screen.
			case 2002://修改密码成功
				TipToast.getToast(context).show(tips);
				backToAccountManagerState();
				break;
			case 2003://请求出错
				TipToast.getToast(context).show(tips);
				break;
			// Dismisses without raising isTempShowNext, so the outer listener hears a real close.
			// Then the stored user info is cleared and the account listener is told about the
			// logout.
			case 2021://登出成功
				TipToast.getToast(context).show(tips);
				mPopupWindow.dismiss();
				UserInfo.clearUserInfo(context);
    		    accountManagerListener.OnLogout();
				break;
			// Shows the tip at the top of the screen instead of the default position.
			case 20031:
				TipToast.getToast(context).showAtTop(tips);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onDismiss() {
		// The PopupWindow calls this on every dismiss, including internal screen swaps. Those
		// swaps happen with isTempShowNext true and are not forwarded.
		if(onDismissListener!=null&&!isTempShowNext){
			onDismissListener.onDismiss();
		}		
	}
	@Override
	public void backbuttonclick() {
		// On the change-password screen, back returns to the account screen. On any other screen
		// it closes the window, and the outer listener is told.
		if(windowType==1){
			backToAccountManagerState();
		}else{
			mPopupWindow.dismiss();
		}
	}
	@Override
	public void closewindow() {
		// Behaves exactly like the back button, depending on windowType.
		if(windowType==1){
			backToAccountManagerState();
		}else{
			mPopupWindow.dismiss();
		}
		
	}
	

	
}
