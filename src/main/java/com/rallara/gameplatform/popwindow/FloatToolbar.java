/*
 * Shows a draggable floating button in a system overlay window that opens a toolbar popup menu
 * when tapped. The first mShow builds the button, window params and spinner through ini and also
 * fetches push-message data. After that, mShow and hide only re-add or remove the same view from
 * the WindowManager, with isShowing keeping the two in step. Touch handling moves the window while
 * dragging and snaps it to the nearest screen edge on release. Opening the popup hides the button,
 * and the popup's dismiss listener shows it again. The badge count and URL live in static fields
 * that every instance shares; redraws go through mHandler.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rallara.gameplatform.CheckInterface;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.ToolBarPushMessageRequest;
import com.fl.gamehelper.protocol.ucenter.ToolBarPushMessageResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

public final class FloatToolbar{
	
	private WindowManager mWindowManager = null;
	private WindowManager.LayoutParams wmParams = null;
	private LinearLayout mButtonView = null;
	private float iniTouchX;
	private float iniTouchY;
	private final int minMoveLeng=5;
	private boolean isMoving = false;
	private LinearLayout progressBar;
	private Animation am;
	private ToolBarPopWindow toolBarPopWindow=null;
	private boolean isShowing=false;
	private Context context;
	private boolean isRoundToolbar;
	private GameInfo gameInfo;
	private float scale;
	private int iconWidth;
	private int iconHeight;
	private FLOnAccountManagerListener accountManagerListener;
	private FLOnLoginListener loginListener;
	private int fLToolBarPlace;
	
	/**
	 * Filled in by the push-message response. createToolbarIcon draws the badge only when this is
	 * neither "" nor "0".
	 */
	public static String pushMessageCount = "";
	public static String pushMessageUrl = "";
	
	/**
	 * Stores the collaborators and works out the icon size; no view is built until the first
	 * mShow. For example, a scale of 1.5 gives a 120×120 button window.
	 */
	public FloatToolbar(Context context,FLOnAccountManagerListener accountManagerListener, FLOnLoginListener loginListener,GameInfo gameInfo,int fLToolBarPlace,boolean isRoundToolbar){
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.accountManagerListener=accountManagerListener;
		this.loginListener=loginListener;
	 	this.context=context;
		this.gameInfo=gameInfo;
		this.fLToolBarPlace=fLToolBarPlace;
		this.isRoundToolbar=isRoundToolbar;
		scale = UiPublicFunctions.getScale(context);
		iconWidth=(int)(80*scale);
		iconHeight=(int)(80*scale);
		
	}
	/**
	 * Calls mShow only when no popup exists or the popup is not on screen, so the button does not
	 * reappear over an open menu. The check report is sent on every call, whether or not the
	 * button is shown.
	 */
	public void show (){
	 		new Runnable(){
				
				@Override
				public void run() {
					if(toolBarPopWindow!=null){
						if(toolBarPopWindow.mPopupWindow!=null){
							if(!toolBarPopWindow.mPopupWindow.isShowing()){
								mShow();
							}
						}else{
							mShow();
						}
					}else{
						mShow();
					}
				}}.run();
		CheckInterface.getInstance(context, gameInfo).reportCheckInterface("2");
	 }
	
	/**
	 * Passing true switches to the pressed icon, shows the spinning overlay and starts a 2-second
	 * countdown. When the countdown finishes, MyCount calls this with false, which restores the
	 * normal icon, hides the overlay and stops the rotation.
	 */
	private void showAnimation(boolean isShow){
		if(mButtonView!=null){
			if(isShow){
				mButtonView.setBackgroundDrawable(createToolbarIcon(UiStringValues.TOOLBARPICPATH+"toolbaricon_click.png"));
				progressBar.setVisibility(View.VISIBLE);
				am.startNow();
				startDownTimer();
			}else{
				mButtonView.setBackgroundDrawable(createToolbarIcon(UiStringValues.TOOLBARPICPATH+"toolbaricon.png"));
				progressBar.setVisibility(View.GONE);
				am.cancel();
			}
		}
	}
	/**
	 * Must run before the first addView: it creates mButtonView and then positions it. The window
	 * does not take focus, so key input stays with the game, and LEFT|TOP gravity makes x and y
	 * absolute offsets from the top-left corner.
	 */
	private void ini(int fLToolBarPlace){
		createButtonView();
		mWindowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT  );
		// 设置window type
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		// 悬浮窗不获取焦点
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 设置悬浮窗口长宽数据
		 wmParams.width = iconWidth;
		 wmParams.height = iconHeight;
		 
		 wmParams.packageName=context.getPackageName();
		 wmParams.horizontalWeight=0;
		 wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		 setIniLocation(fLToolBarPlace);
	}
	
	// 触发点击事件后显示
	public void mShow() {
		try {
			if (isShowing == false) {
				isShowing = true;
				
				if (mButtonView == null) {
					// 第一次进行初始化弹出窗
					ini(fLToolBarPlace);
					//未初始化的时候才第一次去获取消息推送
					getPushMessage();
					mWindowManager.addView(mButtonView, wmParams);
				} else {
					mButtonView.setVisibility(View.VISIBLE);
					mWindowManager.addView(mButtonView, wmParams);
				}
				showAnimation(true);
			}
		} catch (Exception e) {
			// 悬浮窗未能加入窗口，下次显示时再加入
			isShowing = false;
			GLogUtils.d("lyx", "ToolBarshow error"+e.toString());
		}
	}

	/**
	 * Turns the place code into a corner or side position using the screen size minus the view's
	 * measured size. Any code outside 0–5 falls back to 0,0. For example, code 3 on a 1080×1920
	 * screen with an 80px view gives x=1000, y=920.
	 */
	private void setIniLocation(int fLToolBarPlace) {
		int x=0;
		int y=0;
 	switch(fLToolBarPlace){
 	case 0://左上
 		x=0;
 		y=0;
 		break;
 	case 1://右上
 		x=UiPublicFunctions.getScreenWidth(context)-mButtonView.getMeasuredWidth();
 		y=0;
 		break;
 	case 2://左中
 		x=0;
 		y=(UiPublicFunctions.getScreenHeight(context)-mButtonView.getMeasuredHeight())/2;
 		break;
 	case 3://右中
 		x=UiPublicFunctions.getScreenWidth(context)-mButtonView.getMeasuredWidth();
 		y=(UiPublicFunctions.getScreenHeight(context)-mButtonView.getMeasuredHeight())/2;
 		break;
 	case 4://左下
 		x=0;
 		y=UiPublicFunctions.getScreenHeight(context)-mButtonView.getMeasuredHeight();
 		break;
 	case 5://右下
 		x=UiPublicFunctions.getScreenWidth(context)-mButtonView.getMeasuredWidth();
 		y=UiPublicFunctions.getScreenHeight(context)-mButtonView.getMeasuredHeight();
 		break;
 	}
 	wmParams.x = x;
	wmParams.y = y;
	}
	/**
	 * Wires drag and click handling on the button, then adds the spinner overlay. iniProgressBar
	 * needs mButtonView to exist already.
	 */
	private void createButtonView() {
		mButtonView = new LinearLayout(context
				.getApplicationContext());
		
		mButtonView.setOnTouchListener(new View.OnTouchListener() {
			
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// Records the starting raw position and clears isMoving, so a fresh press
					// counts as a tap until it travels more than minMoveLeng.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						iniTouchX = event.getRawX();
						iniTouchY = event.getRawY();
						isMoving = false;
						v.setBackgroundDrawable(createToolbarIcon(UiStringValues.TOOLBARPICPATH+"toolbaricon_click.png"));
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						v.setBackgroundDrawable(createToolbarIcon(UiStringValues.TOOLBARPICPATH+"toolbaricon.png"));
						reSetLocation();
					}
					else if(event.getAction() == MotionEvent.ACTION_MOVE){
								// After the finger has moved more than 5px on either axis, the
								// window follows it with the icon centred under the finger.
								// isMoving then blocks the click that follows.
								if(Math.abs(iniTouchX-(int)event.getRawX())>minMoveLeng||
										Math.abs(iniTouchY-(int)event.getRawY())>minMoveLeng){
									isMoving = true;
									wmParams.x = (int)event.getRawX() - mButtonView.getMeasuredWidth()/2;
									wmParams.y = (int)event.getRawY() - mButtonView.getMeasuredHeight()/2;
									mWindowManager.updateViewLayout(mButtonView, wmParams);
								}
					} 
					// Returning false lets the view still deliver the click, so a tap without
					// dragging reaches onClick.
					return false;
				}
			});
		
		
		// 未拖动时点击弹出菜单
		mButtonView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(!isMoving){
							showPopWindow();
						}
					}
				});
		iniProgressBar();
	}
	
	/**
	 * Created on the thread that builds this object, so network callbacks can post code 2002 to
	 * redraw the icon there. The redraw picks up the latest static badge count.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2002:// 悬浮窗的icon更新
				mButtonView.setBackgroundDrawable(createToolbarIcon(UiStringValues.TOOLBARPICPATH+"toolbaricon.png"));
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Hides the floating button before the popup appears and anchors the popup at the button's
	 * window position. The popup is created once and reused. Its dismiss handler resets the icon
	 * and calls show, which re-adds the button.
	 */
	private void showPopWindow() {
		hide();
		int [] locationXY=new int[2];
		locationXY[0]=wmParams.x;
		locationXY[1]=wmParams.y;
		
		if(toolBarPopWindow==null){
			toolBarPopWindow=new ToolBarPopWindow();
			toolBarPopWindow.setContext(context,accountManagerListener,loginListener,gameInfo,isRoundToolbar);
			toolBarPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					mHandler.sendEmptyMessage(2002);
					show();
				}
			});
		}
		toolBarPopWindow.show(locationXY);
	}

	
	/**
	 * Snaps the button to the nearest edge by comparing its centre with the screen diagonals
	 * scaled by height/width. For example, on 1080×1920 with an 80px view at x=100, y=300: the
	 * centre is 140,340, which is in the upper-left quadrant; the diagonal there is at
	 * 140×1.777≈248, and since 340≥248 it snaps left (x=0).
	 */
	private void reSetLocation() {
		int currentX = wmParams.x;
		int currentY = wmParams.y;
 		int centerX = wmParams.x + mButtonView.getMeasuredWidth()/2;
		int centerY = wmParams.y + mButtonView.getMeasuredHeight()/2;

		int distance2Left = UiPublicFunctions.getScreenWidth(context)-centerX;
		int distance2Top = UiPublicFunctions.getScreenHeight(context)-centerY;
		float verticalRate = (float)UiPublicFunctions.getScreenHeight(context)/UiPublicFunctions.getScreenWidth(context);
		int middleY = 0;
		if(centerY<distance2Top){// top
			if(centerX<distance2Left){//left - top
				middleY = (int)(centerX * verticalRate);
				if(centerY < middleY){//top
					currentY = 0;
				}else{//left
					currentX = 0;
				}
			}else{//right - top
				middleY = (int)(UiPublicFunctions.getScreenHeight(context) - centerX * verticalRate);
				if(centerY < middleY){//top
					currentY = 0;
				}else{
					currentX = UiPublicFunctions.getScreenWidth(context) - mButtonView.getMeasuredWidth();
				}
			}
		}else{//buttom
			if(centerX<distance2Left){//left-buttom
				middleY = (int)(UiPublicFunctions.getScreenHeight(context) - centerX * verticalRate);
				if(centerY < middleY){//left
					currentX = 0;
				}else{//buttom
					currentY = UiPublicFunctions.getScreenHeight(context) - mButtonView.getMeasuredHeight();
				}
				
			}else{//right - buttom
				middleY = (int)(centerX * verticalRate);
				if(centerY < middleY){//right
					currentX = UiPublicFunctions.getScreenWidth(context) -mButtonView.getMeasuredWidth();
				}else{
					currentY = UiPublicFunctions.getScreenHeight(context) - mButtonView.getMeasuredHeight();
				}		
			}
		} 
		wmParams.x = currentX;
		wmParams.y = currentY;
		mWindowManager.updateViewLayout(mButtonView, wmParams);
 	} 

	// 隐藏弹出窗
	public void hide() {
		if (mButtonView != null) {
			try {
				
				if (mButtonView != null) {
					mButtonView.setVisibility(View.GONE);
					// 隐藏时移出窗口，再显示时重新加入
					if (isShowing) mWindowManager.removeView(mButtonView);
				}
				isShowing=false;
			} catch (Exception e) {
				GLogUtils.d("lyxhide", e.toString());
			}
		}
	}
	
	//获取推送消息
	public void getPushMessage(){
		new Runnable(){
			
			@Override
			public void run() {
				requestPushMessage();
				
			}}.run();
	}// 网络请求
	/**
	 * Fires the push-message request. Errors are ignored, so the badge keeps its earlier values.
	 * On success the static count and URL are updated and code 2002 is posted so the icon is
	 * redrawn with or without the badge.
	 */
	private void requestPushMessage() {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onError(ResponseErrorInfo mErrorInfo) {
			}
			
			@Override
			public void onProtocolError(ResponseData responseData) {
			}
			
			@Override
			public void onResult(ResponseData responseData) {
				if(responseData instanceof ToolBarPushMessageResponse){
					ToolBarPushMessageResponse response=(ToolBarPushMessageResponse) responseData;
					pushMessageCount=response.getMsgCount();
					pushMessageUrl=response.getUrl();
					mHandler.sendEmptyMessage(2002);
				}
			}
		}, context);
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		ToolBarPushMessageRequest request = new ToolBarPushMessageRequest(mDataCollection,gameInfo);
		request.setmUrl("https://uc.platform.example/uc/portal01");
		mDataEngine.setmRequest(request);
		ToolBarPushMessageResponse respose = new ToolBarPushMessageResponse(mDataCollection);
		mDataEngine.setmResponse(respose);
		mDataEngine.connection();

	}// 网络请求

	
	/**
	 * Draws onto a fixed 80×80 transparent bitmap in this order: the given base picture, the
	 * static overlay, then the badge if there are unread messages. Any picture that fails to load
	 * is skipped.
	 */
	private Drawable createToolbarIcon(String picname) {
		Bitmap newb = Bitmap.createBitmap(80, 80,
				Bitmap.Config.ARGB_8888); 
		Canvas canvasTemp = new Canvas(newb);
		canvasTemp.drawColor(Color.TRANSPARENT);
		Paint p = new Paint();
		Bitmap bmp;
		bmp = UiPublicFunctions.getMyBitmap(context,picname);
		if(bmp!=null){
			canvasTemp.drawBitmap(bmp, 0, 0, p);
		}
		bmp=UiPublicFunctions.getMyBitmap(context,UiStringValues.TOOLBARPICPATH+"toolbar_static.png");
		if(bmp!=null){
			canvasTemp.drawBitmap(bmp, 0, 0, p);
		}
		if(!pushMessageCount.equals("")&&!pushMessageCount.equals("0")){
			bmp=UiPublicFunctions.getMyBitmap(context,UiStringValues.TOOLBARPICPATH+"pushmessage.png");
			if(bmp!=null){
				canvasTemp.drawBitmap(bmp, 0, 0, p);
			}
		}
		return UiPublicFunctions.bitmapToDrawable(newb);
	}
	
	/**
	 * A countdown timer whose only job is to end the spinner animation; the ticks do nothing.
	 */
	class MyCount extends CountDownTimer {  
		  
	    public MyCount(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval);  
	    }  
	  
	    @Override  
	    public void onFinish() {  
	    	showAnimation(false);
	    }  
	  
	    
	  
	    @Override  
	    public void onTick(long millisUntilFinished) {  
	         
	    } 
	}
	//计时器，计算动画的时间，自动消失
		private void startDownTimer(){
			// Two seconds with a one-second tick interval, so onFinish runs once after about 2000
			// ms.
			MyCount mc = new MyCount(2000, 1000);  
	        mc.start();
		}
	/**
	 * Builds an endless linear rotation about the centre, one turn per second (a repeat count of
	 * -1 means infinite). It is applied to an icon-sized view inside a container that is appended
	 * to mButtonView, so it sits on top of the button.
	 */
	private void iniProgressBar(){
		LinearInterpolator lin = new LinearInterpolator();
		 am=new RotateAnimation(0, 360, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		 am.setDuration(1000);//设置动画持续周期
		 am.setRepeatCount(-1);//设置重复次数
		 am.setRepeatCount(-1);
		 am.setInterpolator(lin);
		 
		 LinearLayout.LayoutParams progressBarParams=new LinearLayout.LayoutParams(iconWidth,iconHeight);
			progressBar=new LinearLayout(context);
			progressBar.setLayoutParams(progressBarParams);
			View roundView=new View(context);
			roundView.setLayoutParams(progressBarParams);
			roundView.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,UiStringValues.TOOLBARPICPATH+"toolbar_runing.png"));
			roundView.setAnimation(am);
			progressBar.addView(roundView);
			mButtonView.addView(progressBar);
	}
}
