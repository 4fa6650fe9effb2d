/*
 * A RelativeLayout used as a popup frame. It sets a background image and can add a back view at
 * the top left and a close view at the top right. Taps on these views go to the PopWindowInterface
 * listener as backbuttonclick and closewindow. A press shows a "_click" image, and release
 * restores the normal one. Positions come from the design background width times the scale.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class BasePopWindow extends RelativeLayout {

	private Context context;
	private float _scale;
	private PopWindowInterface listener;
	
	private View viewBack;
	private View viewClose;
	
	private boolean _backButtonDown = false;
	private boolean _closeButtonDown = false;
	private boolean _needBackButton = true;
	private boolean _needCloseButton = true;
	
	/**
	 * Default design size in unscaled units. The seven-argument constructor overrides it, and the
	 * isBigwindow flag raises the height.
	 */
	private int DesignBackgroundWidth = 524;
	private int DesignBackgroundHeight = 366;
	
	public BasePopWindow(Context mContext,float scale,int DesignBackgroundWidth,int DesignBackgroundHeight,boolean needBackButton,boolean needCloseButton,PopWindowInterface listener) {
		super(mContext);

		// The width and height must be assigned before initBasePopWindow, because refreshBackGround
		// reads DesignBackgroundWidth.
		this.DesignBackgroundWidth = DesignBackgroundWidth;
		this.DesignBackgroundHeight = DesignBackgroundHeight;
		initBasePopWindow(mContext,scale,false,needBackButton,needCloseButton,listener);
	}
	
	public BasePopWindow(Context mContext,float scale,boolean isBigwindow,boolean needBackButton,boolean needCloseButton,PopWindowInterface listener) {
		super(mContext);
		
		initBasePopWindow(mContext,scale,isBigwindow,needBackButton,needCloseButton,listener);
	}
	
	
	private void initBasePopWindow(Context mContext,float scale,boolean isBigwindow,boolean needBackButton,boolean needCloseButton,PopWindowInterface listener){
		context = mContext;
		this.listener = listener;
		
		_scale = scale;
		_needBackButton = needBackButton;
		_needCloseButton = needCloseButton;
		
		// Only the six-argument constructor can pass true here. The other one always passes false,
		// so its caller-given height is kept.
		if (isBigwindow) {
			DesignBackgroundHeight = 550;
		}
		
		refreshBackGround();
	}
	
	private void backClick(){
		listener.backbuttonclick();
	}
	private void closeClick(){
		listener.closewindow();
	}
	
	private void refreshBackGround(){
		// The background image and both buttons are created once, during construction.
		setBackgroundDrawable(createWindowBackBround(""));
		
		if(_needCloseButton){
			viewClose = new View(context);
			addView(viewClose);
			RelativeLayout.LayoutParams viewCloseParams = new RelativeLayout.LayoutParams((int) (60*_scale),(int) (60*_scale));
			// The close view is placed 65 units in from the right edge. With width 524 and scale
			// 1, leftMargin is 459 and the 60-wide view spans 459 to 519, leaving 5 pixels before
			// the edge. The back view uses the same 5-unit inset on the left.
			viewCloseParams.leftMargin = (int) ((DesignBackgroundWidth-65)*_scale);
			viewCloseParams.topMargin = 0;
			viewClose.setLayoutParams(viewCloseParams);
			viewClose.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.getMyBitmap(context, UiStringValues.POPWINDOWPICPATH+"close.png")));
			
			viewClose.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only the image is swapped here. Returning false leaves the event unconsumed,
					// so the click listener still receives the tap and calls the listener.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"close_click.png"));
					}else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"close.png"));
					}
					
					return false;
				}
			});
			viewClose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The listener passed to the constructor must be non-null whenever a button is
					// created, since both handlers call it directly.
					closeClick();
				}
			});
			
		}
		
		if(_needBackButton){
			viewBack = new View(context);
			addView(viewBack);
			RelativeLayout.LayoutParams viewBackParams = new RelativeLayout.LayoutParams((int) (60*_scale),(int) (60*_scale));
			viewBackParams.topMargin = 0;
			viewBackParams.leftMargin = (int) (5*_scale);
			viewBack.setLayoutParams(viewBackParams);
			viewBack.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.getMyBitmap(context, UiStringValues.POPWINDOWPICPATH+"back.png")));
	
			viewBack.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"back_click.png"));
						
					}else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"back.png"));
					}
					return false;
				}
			});
			viewBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					backClick();
				}
			});
		}
	}

	private Drawable createWindowBackBround(String windowstype) {
		return UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH+"background.png");
		
	}

}
