/*
 * Builds and shows a floating toolbar popup with five icon buttons, laid out either as a round
 * panel or as a horizontal bar. setContext must run first: it picks design sizes for the chosen
 * layout, builds the shared icon views and their handlers in createBaseUi, then places them with
 * createMyUi or createLandUi and keeps the root view. show and createPopWindow wrap that view in a
 * PopupWindow that is reused across shows. Buttons that open another window dismiss the popup with
 * isTempHide set, so the external dismiss listener is not told; the web-view route shows the
 * toolbar again when that window closes and refreshes the message badge through mHandler.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.sdklog.RallaRaLog;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.widget.TipToast;

public final class ToolBarPopWindow implements OnDismissListener{
	/**
	 * Factor from UiPublicFunctions.getScale; every size below is in design units, multiplied by
	 * this and truncated to int.
	 */
	private float scale;
	private ImageView imagePlayerArea,imageMessage,imageAccountManage,imageSearchMoney,imageServicecenter;
	private RelativeLayout.LayoutParams imagePlayerAreaParams;
	private RelativeLayout.LayoutParams imageMessageParams;
	private RelativeLayout.LayoutParams imageAccountManageParams;
	private RelativeLayout.LayoutParams imageSearchMoneyParams;
	private RelativeLayout.LayoutParams imageServicecenterParams;
	private Context context;
	private OnDismissListener  onDismissListener;
	/**
	 * Only location[1] is used, as the vertical offset of the bar layout; it is kept so the
	 * toolbar can be shown again at the same place after a web window closes.
	 */
	private int[] location;
	/**
	 * Created on the first account-manage request that finds the user logged in, then reused, so
	 * listeners passed in later calls are not applied.
	 */
	private ManagerAccountPopWindow  managerAccountPopWindow=null;
	private GameInfo gameInfo;
	private FLOnAccountManagerListener accountManagerListener;
	private FLOnLoginListener loginListener; 
	/**
	 * True only around dismiss() calls made by this class itself, so onDismiss does not forward
	 * those to the external listener.
	 */
	private boolean isTempHide=false;
	/**
	 * Root view built once in setContext and handed to every PopupWindow created by
	 * createPopWindow.
	 */
	private View  windoeView  = null;
	/**
	 * Defaults match the round layout; setContext overwrites designWidth, designHeight and
	 * iconWidth for whichever layout is chosen.
	 */
	private int designWidth = 420;
	private int designHeight =  420;
	private int iconWidth = 100;
	private boolean  isRoundToolbar  = false;
	/**
	 * 初始化窗口
	 * 初始化listener对象
	 * 初始化工具条的layout 
	 */
	public void setContext(Context context,FLOnAccountManagerListener accountManagerListener,
			FLOnLoginListener loginListener,GameInfo gameInfo,boolean isRoundToolbar){
		GLogUtils.d("iniwindow", getClass().getName());
		this.context=context;
		this.gameInfo=gameInfo;
		this.accountManagerListener=accountManagerListener;
		this.loginListener=loginListener;
		this.isRoundToolbar = isRoundToolbar;
		// Default offset, used if the web window closes before show has supplied a location.
		location=new int[]{0,0};
		if(context==null) GLogUtils.d("lyx", "context isnull ");
		// Any exception while building is only logged; the fields assigned before it keep their
		// values.
		try{
			// scale must be set before createBaseUi, because every icon size is computed from it.
			this.scale=UiPublicFunctions.getScale(context);
			if(isRoundToolbar){
				// Round panel: 420x420 design units with 100-unit icons, so at scale 1.5 the popup
				// is 630x630 px and each icon 150 px.
				this.designWidth = 420;
				this.designHeight = 420;
				this.iconWidth =100;
				createBaseUi();
				windoeView  =createMyUi();
			}else{
				// Bar layout: 600x86 units with 86-unit icons, so the icons fill the full bar
				// height.
				this.designWidth = 600;
				this.designHeight = 86;
				this.iconWidth = 86;
				// createBaseUi has to run before the layout method, because both layout methods
				// add the icon views and set margins on the params it creates.
				createBaseUi();
				windoeView  =createLandUi();
			}
			
			
		}catch(Exception e){
			GLogUtils.d("lyx", e.toString());
		}
		
	}
	public void setOnDismissListener(OnDismissListener onDismissListener) 
	{this.onDismissListener=onDismissListener;}
	/**
	 * 显示窗口
	 */
	public	void show(int[] location)
	{
		// Replaces the stored location; the new TextView serves only as the parent argument to
		// showAtLocation.
		this.location=location;
		TextView tv = new TextView(context);
		createPopWindow(tv);
	}
	
	/**
	 * A new PopupWindow is built only when none exists, for example on the first show or after the
	 * account button cleared it. At scale 2 the bar popup is 1200x172 px.
	 */
	public void createPopWindow(View parent){
	    	if(mPopupWindow==null)mPopupWindow=new PopupWindow(windoeView,
	    		(int)(this.scale*this.designWidth),(int)(this.scale*this.designHeight));
	    		
	    	// Focusable and outside-touchable, together with the background drawable set below,
	    	// let a touch outside the popup dismiss it.
	    	mPopupWindow.setFocusable(true);
	        mPopupWindow.setOutsideTouchable(true);
	        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	    	mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle() );
	        mPopupWindow.update();
	        // Registers this object, so each close passes through onDismiss and its isTempHide
	        // check.
	        mPopupWindow.setOnDismissListener(this);
	    	try {   	
	    			// The round panel is centred on screen; the bar is pinned to the top centre
	    			// and moved down by location[1].
	    			if(isRoundToolbar){
	    				mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	    			}else{
	    				mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL,  0, location[1]);
	    			}
					
	    	}catch(Exception e){
	    		GLogUtils.d("lyx", e.toString()+" context="+context.toString());
	    	}
	        
	}
	
	
	/**
	 * 创建工具条中的各个图标按钮及其点击事件
	 */
	public void  createBaseUi(){
		// All five icons are squares of iconWidth*scale px; their params are kept in fields so the
		// layout methods can set margins later.
		this.imagePlayerArea=new ImageView(context);
		this.imagePlayerAreaParams=new RelativeLayout.LayoutParams((int)(this.iconWidth*scale),(int)(this.iconWidth*scale));
		
		this.imageMessage=new ImageView(context);
		this.imageMessageParams=new RelativeLayout.LayoutParams((int)(this.iconWidth*scale),(int)(this.iconWidth*scale));
		
		this.imageAccountManage=new ImageView(context);
		this.imageAccountManageParams=new RelativeLayout.LayoutParams((int)(this.iconWidth*scale),(int)(this.iconWidth*scale));
		
		this.imageSearchMoney=new ImageView(context);
		this.imageSearchMoneyParams=new RelativeLayout.LayoutParams((int)(this.iconWidth*scale),(int)(this.iconWidth*scale));
		this.imageServicecenter=new ImageView(context);
		this.imageServicecenterParams=new RelativeLayout.LayoutParams((int)(this.iconWidth*scale),(int)(this.iconWidth*scale));
		
		
		//玩家区
		imagePlayerArea.setLayoutParams(imagePlayerAreaParams);
		imagePlayerArea.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"community.png"));
		// Swaps to the _click image on press and back on release; returning false lets the click
		// listener still receive the touch.
		imagePlayerArea.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"community_click.png"));
				 }else if(event.getAction()==MotionEvent.ACTION_UP){
					 v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"community.png"));
				 }
				return false;
			}});
		imagePlayerArea.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				RallaRaLog.onLogEvent("anac_click_ community");
				showWebViewWindow("bbs");
			}});
		
		
		
		
		//消息推送
		imageMessage.setLayoutParams(imageMessageParams);
		// Built through createMessageIcon so that a badge is drawn when there are pending
		// messages.
		imageMessage.setBackgroundDrawable(this.createMessageIcon(UiStringValues.TOOLBARPICPATH+"message.png"));
		imageMessage.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundDrawable(createMessageIcon(UiStringValues.TOOLBARPICPATH+"message_click.png"));
				 }else if(event.getAction()==MotionEvent.ACTION_UP){
					 v.setBackgroundDrawable(createMessageIcon(UiStringValues.TOOLBARPICPATH+"message.png"));
				 }
				return false;
			}});
		imageMessage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// pushMessageCount is a String in which "" or "0" means nothing is pending; any
				// other value opens the messages page.
				if(!(FloatToolbar.pushMessageCount.equals("")||FloatToolbar.pushMessageCount.equals("0"))){
					RallaRaLog.onLogEvent("anac_click_havemessage");
					showWebViewWindow("mymessages");
				}else{
					RallaRaLog.onLogEvent("anac_click_nomessage");
					TipToast.getToast(context).show("暂时没有新消息了哦");
				}
			}});
		
		//服务中心
		imageServicecenter.setLayoutParams(imageServicecenterParams);
		imageServicecenter.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"servicecenter.png"));
		imageServicecenter.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"servicecenter_click.png"));
				 }else if(event.getAction()==MotionEvent.ACTION_UP){
					 v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"servicecenter.png"));
				 }
				return false;
			}});
		imageServicecenter.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				RallaRaLog.onLogEvent("anac_click_service");
				showWebViewWindow("servicecenter");
			}});
		
		
		//账号管理
		imageAccountManage.setLayoutParams(imageAccountManageParams);
		imageAccountManage.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"accountmanage.png"));
		imageAccountManage.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"accountmanage_click.png"));
				 }else if(event.getAction()==MotionEvent.ACTION_UP){
					 v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"accountmanage.png"));
				 }
				return false;
			}});
		imageAccountManage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				RallaRaLog.onLogEvent("anac_click_accountmanage");
				// Hides the toolbar without notifying the external listener, then drops the
				// PopupWindow so the next show builds a new one.
				isTempHide=true;
				mPopupWindow.dismiss();
				mPopupWindow =null;
				isTempHide=false;
				// The logout callback closes any toolbar popup that is showing and forwards the
				// logout; settings results are forwarded as they are. The login and dismiss
				// callbacks do nothing, so the toolbar is not shown again when the account window
				// closes.
				showAccountManage(
						new FLOnAccountManagerListener(){
							@Override
							public void OnLogout() {
								isTempHide=false;
								if(mPopupWindow!=null&&mPopupWindow.isShowing())
								mPopupWindow.dismiss();
								accountManagerListener.OnLogout();
							}
							@Override
							public void OnSettingComplete(int errorcode) {
								accountManagerListener.OnSettingComplete( errorcode);
							}
							
						},
						new FLOnLoginListener(){
							@Override
							public void OnLoginComplete(String Uuid, String Sign,
									String Timestamp) {
							}
							@Override
							public void OnLoginCancel() {
							}
							@Override
							public void OnLoginFailed() {
								
							}
						},
						new OnDismissListener(){
							@Override
							public void onDismiss() {
							}});
			}});
		
		//充值查询
		imageSearchMoney.setLayoutParams(imageSearchMoneyParams);
		imageSearchMoney.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"paysearch.png"));
		imageSearchMoney.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"paysearch_click.png"));
				 }else if(event.getAction()==MotionEvent.ACTION_UP){
					 v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"paysearch.png"));
				 }
				return false;
			}});
		imageSearchMoney.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				RallaRaLog.onLogEvent("anac_click_billsearch");
				// A login status of 0 means not logged in, which shows a toast instead of opening
				// the payment-order page.
				if(UiPublicFunctions.getLoginStatus(context)==0){
					TipToast.getToast(context).show(UiStringValues.MANAGERACCOUNTWINDOW_UNLOGIN[UiStringValues.LANGUAGEINDEX]);
				}else{
					showWebViewWindow("payorder");
				}
			}});
		
	}
	/**
	 * 创建浮动窗口的横向UI
	 */
	public    View createLandUi(){
		// The bar row is one icon high and has three parts: a square left cap, a middle strip
		// holding the icons, and a 42-unit right cap. At design width 600 the middle is 600-86-42
		// = 472 units, so the three widths add up to 600.
		LinearLayout.LayoutParams baseWindowparmsParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		baseWindowparmsParams.height=(int)(this.iconWidth*scale);
		LinearLayout basePopWindowLayout=new LinearLayout(context);
		basePopWindowLayout.setOrientation(LinearLayout.HORIZONTAL);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		
		LinearLayout.LayoutParams leftLayoutParams=new LinearLayout.LayoutParams((int)(this.iconWidth*scale),(int)(this.iconWidth*scale));
		LinearLayout leftLayout=new LinearLayout(context);
		leftLayout.setLayoutParams(leftLayoutParams);
		leftLayout.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"landbar_left.png"));
		// Clicking the left cap closes the toolbar with the external listener notified.
		leftLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}});
		
		RelativeLayout.LayoutParams midLayoutParams=new RelativeLayout.LayoutParams((int)((this.designWidth-this.iconWidth-42)*scale),(int)(this.iconWidth*scale));
		RelativeLayout midLayout=new RelativeLayout(context);
		midLayout.setLayoutParams(midLayoutParams);
		midLayout.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"landbar_mid.png"));
		
		LinearLayout.LayoutParams rightLayoutParams=new LinearLayout.LayoutParams((int)(42*scale),(int)(this.iconWidth*scale));
		LinearLayout rightLayout=new LinearLayout(context);
		rightLayout.setLayoutParams(rightLayoutParams);
		rightLayout.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"landbar_right.png"));
		
		basePopWindowLayout.addView(leftLayout);
		basePopWindowLayout.addView(midLayout);
		basePopWindowLayout.addView(rightLayout);
		
		// Icon k (k = 1..4) sits at k*(2*perX + icon width); the first sits at perX. At scale 1
		// the step is 14+86 = 100, giving left margins 7, 100, 200, 300 and 400 for bill search,
		// account, player area, messages and service centre.
		int perX=(int)(7*scale);
		imageSearchMoneyParams.leftMargin=perX;
		midLayout.addView(imageSearchMoney);
		
		imageAccountManageParams.leftMargin=perX*2+(int)(this.iconWidth*scale);
		midLayout.addView(imageAccountManage);
		
		imagePlayerAreaParams.leftMargin=(perX*2+(int)(this.iconWidth*scale))*2;
		midLayout.addView(imagePlayerArea);
		
		imageMessageParams.leftMargin=(perX*2+(int)(this.iconWidth*scale))*3;
		midLayout.addView(imageMessage);
		
		imageServicecenterParams.leftMargin=(perX*2+(int)(this.iconWidth*scale))*4;
		midLayout.addView(imageServicecenter);
		
		return basePopWindowLayout;
	}
	/**
	 * 创建浮动窗口的圆形UI
	 */
	public  View  createMyUi(){
		// The root fills the popup and draws the background image; icons are placed by absolute
		// margins. With designWidth 420: player area at (286,115), messages at (236,260), service
		// centre at (84,260), account at ((420-100)/2 = 160, 23) and bill search at (34,115).
		RelativeLayout basePopWindowLayout=new RelativeLayout(context);
		RelativeLayout.LayoutParams baseWindowparmsParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		basePopWindowLayout.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"background.png"));
		
		imagePlayerAreaParams.leftMargin=(int)((this.designWidth-134)*scale);
		imagePlayerAreaParams.topMargin=(int)(115*scale);
		basePopWindowLayout.addView(imagePlayerArea);
		
		
		imageMessageParams.leftMargin=(int)((this.designWidth-184)*scale);
		imageMessageParams.topMargin=(int)(260*scale);
		basePopWindowLayout.addView(imageMessage);
		
		imageServicecenterParams.leftMargin=(int)(84*scale);
		imageServicecenterParams.topMargin=(int)(260*scale);
		basePopWindowLayout.addView(imageServicecenter);
		
		
		imageAccountManageParams.leftMargin=(int)((this.designWidth-this.iconWidth)*scale/2);
		imageAccountManageParams.topMargin=(int)(23*scale);
		basePopWindowLayout.addView(imageAccountManage);
		
		imageSearchMoneyParams.leftMargin=(int)(34*scale);
		imageSearchMoneyParams.topMargin=(int)(115*scale);
		basePopWindowLayout.addView(imageSearchMoney);
		
		// An 80-unit button at (170,170) is centred on the 420-unit panel (170+40 = 210). Its
		// background is an empty BitmapDrawable, and clicking it closes the toolbar.
		RelativeLayout.LayoutParams buttonFlParams=new RelativeLayout.LayoutParams((int)(80*scale),(int)(80*scale));
		Button buttonFl=new Button(context);
		buttonFl.setLayoutParams(buttonFlParams);
		buttonFlParams.leftMargin=(int)(170*scale);
		buttonFlParams.topMargin=(int)(170*scale);
		
		buttonFl.setBackgroundDrawable(new BitmapDrawable());
		buttonFl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}});
		basePopWindowLayout.addView(buttonFl);
		
		return basePopWindowLayout;
	}
	
	/**
	 * 显示web视图
	 * @param act
	 */
	private void showWebViewWindow(String act){
		// With no network only a toast is shown. Otherwise the toolbar is hidden without notifying
		// the external listener, and the web window is opened for the given action.
		if(!UiPublicFunctions.isNetworkConnected(context)){
			TipToast.getToast(context).show(UiStringValues.HTTP_ERROR_CONN_DATA[UiStringValues.LANGUAGEINDEX]);
		}else{
			isTempHide=true;
			mPopupWindow.dismiss();
			isTempHide=false;
			
			ShowToolBarWebActivity showToolBarWebActivity=ShowToolBarWebActivity.getInstance(context);
			showToolBarWebActivity.showActivity(3,act, gameInfo,new OnDismissListener(){
				@Override
				public void onDismiss() {
					// When the web window closes, message 2002 queues a redraw of the message
					// icon, and the toolbar is shown again at the saved location.
					mHandler.sendEmptyMessage(2002);
					show(location);
				}});
		}
	}
	/**
	 * 显示账号管理窗口
	 * @param accountManagerListener
	 * @param onDismissListener
	 */
	public void showAccountManage(FLOnAccountManagerListener accountManagerListener
			,FLOnLoginListener loginListener
			,OnDismissListener onDismissListener
			){
		// Status 0 means not logged in: a toast is shown and the given dismiss listener is called
		// at once, as if the window had opened and closed.
		int loginState=UiPublicFunctions.getLoginStatus(context);
		if(loginState==0){
			TipToast.getToast(context).show(UiStringValues.MANAGERACCOUNTWINDOW_UNLOGIN[UiStringValues.LANGUAGEINDEX]);
			if(onDismissListener!=null)
				onDismissListener.onDismiss();
		
		}else{
			if(managerAccountPopWindow==null)
			this.managerAccountPopWindow=new ManagerAccountPopWindow(
					context,
					gameInfo,
					accountManagerListener,
					loginListener,
					onDismissListener);
				// Shows the window kept from the first creation, which still holds that call's
				// listeners.
				managerAccountPopWindow.showWindow();
		}
	}
	
	
	/**
	 * Null until the first createPopWindow, and set to null again when the account button is
	 * clicked.
	 */
	public PopupWindow mPopupWindow;
	@Override
	public void onDismiss() {
		// Closes made by this class are ignored. Other closes go to the external listener; if none
		// was set, the resulting exception is caught and logged.
		if(isTempHide)
			return;
		try{
			onDismissListener.onDismiss();
		}catch(Exception e){
			GLogUtils.d("lyxonDismiss", e.toString());
		}
	}
	
	/**
	 * 生产消息推送图标
	 * @param picname
	 * @return
	 */
	private Drawable  createMessageIcon(String  picname){
		Drawable retDrawable=null;
		// With nothing pending, the plain image is returned. Otherwise the named image and then
		// pushmessage.png are both drawn at the origin of a transparent 100x100 ARGB bitmap, so
		// the badge overlays the icon. A bitmap that fails to load is skipped, and anything beyond
		// 100x100 px is clipped.
		if(FloatToolbar.pushMessageCount.equals("")||FloatToolbar.pushMessageCount.equals("0")){
			retDrawable=UiPublicFunctions.getMyDrable(context,picname);
		}else{
	    	Bitmap  newb = Bitmap.createBitmap(100, 100, Config.ARGB_8888);  
	    	Canvas  canvasTemp = new Canvas(newb);  
	    	canvasTemp.drawColor(Color.TRANSPARENT);
	    	Paint   p = new Paint();  
	    	Bitmap mBitmap = UiPublicFunctions.getMyBitmap(context,picname);
	    	if(mBitmap!=null){
	    		canvasTemp.drawBitmap(mBitmap,0,0,p);
	    	}
	    	mBitmap=UiPublicFunctions.getMyBitmap(context,UiStringValues.TOOLBARPICPATH+"pushmessage.png"); 
	    	if(mBitmap!=null){
	    		canvasTemp.drawBitmap(mBitmap,0,0,p);
	    	} 
	    	retDrawable=UiPublicFunctions.bitmapToDrawable(newb);
		}
		return retDrawable;
	}

    /**
     * Uses the looper of the thread that constructs this object. Message 2002 rebuilds the message
     * icon so the badge reflects the current pushMessageCount after a web window closes.
     */
    protected Handler mHandler = new Handler(){
    	public void handleMessage(Message msg){
    		switch(msg.what){
    		case 2002:
    			imageMessage.setBackgroundDrawable(
    					createMessageIcon(UiStringValues.TOOLBARPICPATH+"message.png"));
    			break;
    		}
    	}
    };
}
