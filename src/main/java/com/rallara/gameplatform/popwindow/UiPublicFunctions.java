/*
 * Static helpers for a popup UI layer: they scale layouts from screen size, load and resize asset
 * images, build rounded translucent backgrounds, and check network and login state. Asset loading
 * goes through getMyBitmap, which the resize overloads and bitmapToDrawable build on. The
 * background builders fill a plain bitmap and pass it to getRoundedCornerBitmap for masking.
 * createWindowTitle uses getScale so its margins and text size grow with the screen. The only
 * instance method, initializeAfterLogin, sends a user-initialization request and ignores every
 * callback.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.game.InitializeUserRequest;
import com.fl.gamehelper.protocol.game.InitializeUserResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

import java.io.IOException;
import java.io.InputStream;

public class UiPublicFunctions
{
	/**
	 * Light grey; createWindowTitle uses it as the title text colour.
	 */
	public static int forntColor_204 = Color.rgb(204, 204, 204);
	public static int forntColor_black = Color.rgb(0,0,0);
	public static int forntColor_white = Color.rgb(255,255,255);
	public static int getAPIlevel(Context context)
	{
		// Fallback of 19 is returned if the platform SDK string cannot be parsed as an integer.
		int sdkno = 19;
		try
		{
			String version_sdk = Build.VERSION.SDK;
			sdkno = Integer.parseInt(version_sdk);
		}
		catch (Exception e)
		{
		}
		return sdkno;
	}

	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// A device with no active network yields null here, and that counts as disconnected.
		if (mNetworkInfo != null)
		{
			return mNetworkInfo.isAvailable();
		}
		return false;
	}

	public void initializeAfterLogin(Context context, GameInfo gameInfo)
	{
		// All three callbacks are empty, so the request's result, error and protocol failure are
		// all discarded.
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack()
		{
			@Override
			public void onResult(ResponseData responseData)
			{
			}

			@Override
			public void onError(ResponseErrorInfo errorInfo)
			{
			}

			@Override
			public void onProtocolError(ResponseData responseData)
			{
			}
		}, context);
		// The same DataCollection is shared by the request and the response, so both see the game
		// info set on it.
		DataCollection mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		InitializeUserRequest request = new InitializeUserRequest(mDataCollection, gameInfo);

		request.setmUrl("https://app.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		InitializeUserResponse initializeUserResponse = new InitializeUserResponse(mDataCollection);

		mDataEngine.setmResponse(initializeUserResponse);
		// connection() must come after both setmRequest and setmResponse, since the engine is
		// given nothing else to work with.
		mDataEngine.connection();
	}

	/**
	 * 
	 * 根据bitmap生成drawable
	 * */
	public static Drawable bitmapToDrawable(Bitmap bmp)
	{

		Drawable drawable = null;
		// A null bitmap gives a null drawable rather than an exception.
		if (bmp != null)
		{
			drawable = new BitmapDrawable(bmp);
		}
		return drawable;
	}

	public static int getLoginStatus(Context context)
	{
		// Default result 2 holds unless one of the checks below matches.
		int i = 2;
		PropertiesInfo _propertiesInfo = new PropertiesInfo(context);
		// Returns 1 when the status field passes the suffix test against "1" and accountType is
		// not "2". Otherwise, it returns 0 when the status check fails and uuid passes the suffix
		// test against "0".
		if ("1".endsWith(_propertiesInfo.stauts))
		{
			if (!_propertiesInfo.accountType.equals("2"))
				i = 1;
		}
		else
		{
			if ("0".endsWith(_propertiesInfo.uuid))
			{
				i = 0;
			}
		}

		return i;
	}
	public static float getScale(Context context)
	{
		int src_w = getScreenWidth(context);
		int src_h = getScreenHeight(context);
		// Scale uses the shorter side over 640; for a 720x1280 screen that is 720/640 = 1.125 in
		// either orientation.
		return src_w < src_h ? src_w / 640.0F : src_h / 640.0F;
	}
	public static float getScaleY(Context context)
	{
		int src_w = getScreenWidth(context);
		int src_h = getScreenHeight(context);
		// Uses the longer side over 960; for a 720x1280 screen that gives 1280/960 ≈ 1.333.
		return src_w > src_h ? src_w / 960.0F : src_h / 960.0F;
	}
	/**
	 * 根据图片名称取得assets下的图片
	 * 
	 * @param context
	 *            上下文
	 * @param picName
	 *            图片名
	 * @return Bitmap
	 * */
	public static Bitmap getMyBitmap(Context context, String picName)
	{
		Bitmap image = null;
		AssetManager assets = context.getAssets();
		try
		{
			// Any failure to open or decode the asset is logged, and null is returned to the
			// caller.
			InputStream is = assets.open(picName);
			image = BitmapFactory.decodeStream(is);
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			GLogUtils.d("class", e.getMessage());
		}

		return image;
	}

	/**
	 * 获取图片
	 * 
	 * @param context
	 *            上下文
	 * @param picName
	 *            图片名(asset下面的图片)
	 * */
	public static Drawable getMyDrable(Context context, String picName)
	{
		AssetManager asm = context.getAssets();
		Drawable dabg = null;
		try
		{
			InputStream is = asm.open(picName);
			// The null source name leaves the drawable without a name; failures return null as in
			// getMyBitmap.
			dabg = Drawable.createFromStream(is, null);
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dabg;
	}

	public static int getScreenWidth(Context context)
	{
		return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 取得屏幕的高度
	 */
	public static int getScreenHeight(Context context)
	{
		return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * @param context
	 *            上下文
	 * @param picName
	 *            图片名称（asset）
	 * @param w_p
	 *            宽度比
	 * @param h_p
	 *            高度比
	 * @return 位图
	 * */
	public static Bitmap getResizedBitmap(Context context, String picName, float w_p, float h_p)
	{
		// Passing 0 for both sizes makes the private overload derive them from the ratios.
		return getResizedBitmap(context, picName, w_p, h_p, 0, 0);
	}

	/**
	 * 根据尺寸放大缩小
	 * */
	public static Bitmap getResizedBitmap(Context context, String picName, int newWidth, int newHeight)
	{
		// Ratios of 0 are passed; they are used only if a given size is itself 0.
		return getResizedBitmap(context, picName, 0, 0, newWidth, newHeight);
	}

	/**
	 * 根据尺寸放大缩小
	 * */
	public static Drawable getResizedDrable(Context context, String picName, int newWidth, int newHeight)
	{
		// Returns null when the asset cannot be loaded, because bitmapToDrawable maps null to
		// null.
		return bitmapToDrawable(getResizedBitmap(context, picName, 0, 0, newWidth, newHeight));
	}

	/**
	 * @param context
	 *            上下文
	 * @param picName
	 *            图片名称（asset）
	 * @param w_p
	 *            宽度比
	 * @param h_p
	 *            高度比
	 * @param newWidth
	 *            新宽度
	 * @param newHeight
	 *            新高度
	 * 
	 * @return 位图
	 * */
	private static Bitmap getResizedBitmap(Context context, String picName, float w_p, float h_p, int newWidth,
			int newHeight)
	{
		// 读取图片
		Bitmap bmp = getMyBitmap(context, picName);
		Bitmap resizedBitmap = null;
		if (bmp != null)
		{
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			// Zero acts as "not given": the size then comes from the ratio. Example: a 200x100
			// image with w_p 1.5 and h_p 0.5 becomes 300x50.
			if (newWidth == 0)
			{
				newWidth = (int) (width * w_p);
			}
			if (newHeight == 0)
			{
				newHeight = (int) (height * h_p);
			}

			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
		}
		return resizedBitmap;
	}

	/**
	 * 
	 * 绘制圆角矩形
	 * 
	 * @param bitmap
	 * @param roundPx
	 * @return
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx)
	{
		// 创建一个和原始图片一样大小位图
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// 创建带有位图output的画布
		Canvas canvas = new Canvas(output);
		// 创建画笔
		Paint paint = new Paint();
		// 初始化一个为bitmap的尺寸的矩形
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The float copy is needed because drawRoundRect takes a RectF, while drawBitmap below
		// uses the int Rect.
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// 清空画布
		canvas.drawARGB(0, 0, 0, 0);
		// 定义填充颜色为灰色
		paint.setColor(0xff424242);
		// 画圆角矩形
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the corners
		// stay transparent. The mode must be set after the mask is drawn, or the mask itself would
		// be clipped.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 将原始位图画上去，这样就只剩下圆角了
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	
	public static Bitmap createRoundedWindowBackBround(int width,int height)
	{
		// The colour string is ARGB with a partial alpha byte, so the black window background is
		// translucent.
		return CreateRoundedMyBackBround(width, height, "#b0000000", 10f);
	}
	public static Bitmap createRoundedWhiteBackBround(int width,int height)
	{
		return CreateRoundedMyBackBround(width, height, "#bfffffff", 10f);
	}
	public static Bitmap CreateRoundedMyBackBround(int width,int height,String color)
	{
		return CreateRoundedMyBackBround(width,height, color, 10f);
	}
	public static Bitmap CreateRoundedMyBackBround(int width,int height,String color,float r)
	{
		// 新建一个指定宽高的图层并填充颜色
		Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(newb);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
		// callers must pass a valid colour.
		canvasTemp.drawColor(Color.parseColor(color));
		return getRoundedCornerBitmap(newb,r);
	}
	
	public static Bitmap createRoundedWhiteBackBround_click(int width,int height)
	{
		// Fully opaque white, used as the pressed-state variant of the translucent white
		// background.
		return CreateRoundedMyBackBround(width, height, "#ffffffff", 10f);
	}
	public static LinearLayout createWindowTitle(Context context,String title){
		float scale = UiPublicFunctions.getScale(context);
		// The params are RelativeLayout ones, so the returned layout is meant to be added to a
		// RelativeLayout parent.
		RelativeLayout.LayoutParams linearWindowTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearWindowTitle = new LinearLayout(context);
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setOrientation(LinearLayout.HORIZONTAL);
		// The margins are changed after setLayoutParams, which still works because the view holds
		// this same params object. With scale 1.125 they come to 11 px on top and 73 px on the
		// left.
		linearWindowTitleParams.topMargin = (int)(10f*scale);
		linearWindowTitleParams.leftMargin = (int)(65f*scale);
		TextView textTitle = new TextView(context);
		textTitle.setTextColor(forntColor_204);
		textTitle.setText(title);
		// Pixel units keep the size tied to getScale rather than to the system font scale; at
		// scale 1.125 the text is 31.5 px.
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f*scale);
		linearWindowTitle.addView(textTitle);
		return linearWindowTitle;
	}

}
