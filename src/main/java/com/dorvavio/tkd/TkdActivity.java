/*
 * Hosts the Cocos2d-x game: it loads the native library "tkd" and sets up a 16-bit GL surface. It
 * also gives public helpers for device identifiers, manifest meta-data, emoji checks and local
 * notifications. Dialog requests arrive through showInputView, showQuit and showMsg. Each packs
 * its arguments into a DialogMessage and posts it to one static Handler. The Handler builds the
 * AlertDialog on the static m_activity, so onCreate must have stored an instance before any
 * request is handled. Input dialog results go back through the native InputHandler.
 */
package com.dorvavio.tkd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import com.rallara.game.proxy.FLCocos2dxActivity;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxAlarmManager;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.go3k.utilities.ZYWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class TkdActivity extends FLCocos2dxActivity{
    static {
        // Runs when the class is initialized, so the native InputHandler is linked before any
        // dialog can call it.
        System.loadLibrary("tkd");
    }
    public void displayWebView(String url, int x, int y, int width, int height){

    }
    public void loadUrl(String url){

    }
    public void removeWebView(){

    }
    /**
     * return 返回设备的mac地址 ，如果获取失败，默认返回00:00:00:00:00:00
     */
    public String getMacAddress() {
        // This placeholder is returned when the address is empty, when no connection info exists,
        // or when any exception is thrown.
        String macAddress = "00:00:00:00:00:00";
        boolean bModify = false;
        try {

            WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);

            // Wi-Fi is switched on only for this read, and bModify remembers to switch it back off
            // afterwards.
            if (!wifiMgr.isWifiEnabled()) {
                bModify = true;
                wifiMgr.setWifiEnabled(true);
                //可以打开wifi  但是对用户来说不好，很容易引起怀疑

            }
            WifiInfo info = (null == wifiMgr ? null : wifiMgr
                    .getConnectionInfo());
            // 判断是否开启wifi连接,这个判断是需要的
            if (null == info || TextUtils.isEmpty(info.getMacAddress())) {
                macAddress = "00:00:00:00:00:00";
            } else {
                macAddress = info.getMacAddress();
            }

            if (bModify) {
                wifiMgr.setWifiEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return macAddress;
        }
        // The logs in these getters use error level, so they show up even under strict log
        // filters.
        Log.e("gs temp macaddress",macAddress);
        return macAddress;
    }
    public String getDeviceModel(){
        String ret = android.os.Build.MODEL;
        Log.e("gs temp devicemodel",ret);
        return ret;
    }

    public void showToast(String text, int gravity, int duration){

    }
    public void waitProgress(boolean wait){

    }
    public String getDeviceID()
    {
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with an empty string turns a null result into the text "null", so the
        // hashCode calls below never receive null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = ""
                + android.provider.Settings.Secure.getString(
                getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The most significant 64 bits are the sign-extended androidId hash. The least significant
        // bits put the device-id hash in the top 32 bits and OR in the serial hash. Because an int
        // hash is sign-extended, a negative serial hash fills the top 32 bits with ones. Identical
        // inputs always give the same UUID string.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        Log.e("gs temp deviceid",deviceId);
        return deviceId;
    }

    public String getConfigString(String key,String defaultValue){
        try {
            // Bundle.getString yields null when the key is missing or holds a non-string value,
            // and in both cases the caller's defaultValue is returned.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            String value = appInfo.metaData.getString(key);
            if(value!=null)
                defaultValue = value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
    /**
     * Scans UTF-16 chars one at a time and stops at the first match. A null or empty string gives
     * false.
     */
    public boolean containsEmoji(String source) {
        if (!TextUtils.isEmpty(source)) {
            int len = source.length();
            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);
                if (isEmojiCharacter(codePoint)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
    /**
     * True for any char outside the XML character ranges. A char never exceeds 0xFFFF, so the
     * 0x10000 range never matches. Surrogate halves 0xD800–0xDFFF therefore count, which makes any
     * supplementary-plane emoji such as U+1F600 return true on its first half. Control chars other
     * than tab, LF and CR count too, as do 0xFFFE and 0xFFFF.
     */
    private boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
    /**
     * Builds the JSON that Cocos2dxAlarmManager expects. A repeatTime of zero or less marks the
     * notification "once"; otherwise repeatTime is stored as the interval. The id lets
     * removeLocalNotifications cancel it later.
     */
    public void addLocalNotifications(String title,String content,int delayTime,int id,int repeatTime){
        JSONObject j = new JSONObject();
        try {
            j.put("ticker",content);
            j.put("title", title);
            j.put("text", content);
            if(repeatTime<=0)
                j.put("tag", "once");
            else
                j.put("intervalAtMillis", repeatTime);
            // Integer division: a delayTime of 2500 gives a triggerOffset of 2, and anything under
            // 1000 gives 0.
            j.put("triggerOffset", delayTime / 1000L);
            j.put("id", id);
            j.put("packageName", "com.dorvavio.tkd.TkdActivity");
            Cocos2dxAlarmManager.alarmNotify(this, j.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    public void removeLocalNotifications(int id){
        Cocos2dxAlarmManager.cancelNotify(this, id);
    }
    public void cancelAllLocalNotifications(){
        Cocos2dxAlarmManager.cancelAll(this);
    }
    /**
     * Implemented in the native library. It receives type 1 with the entered text on confirm, and
     * type 0 with an empty string on cancel.
     */
    public static native void InputHandler(int type,String text);
    /**
     * Safe to call from any thread. It only posts a message, and the dialog is built later on the
     * Handler's Looper.
     */
    public void showInputView(String title,String tip,String text,int maxinput){
        Message msg = mHandler.obtainMessage();
        msg.what = SHOW_INPUT;
        DialogMessage dm = new DialogMessage();
        dm.title = title;
        dm.tip = tip;
        dm.text = text;
        dm.maxinput = maxinput;
        msg.obj = dm;
        msg.sendToTarget();
    }
    public void showQuit(){
        Message msg = mHandler.obtainMessage();
        msg.what = SHOW_QUIT;
        DialogMessage dm = new DialogMessage();
        msg.obj = dm;
        msg.sendToTarget();
    }
    /**
     * The exit flag travels in arg1 as 1 or 0, and the handler exits the process after OK only
     * when arg1 is 1.
     */
    public void showMsg(String text,boolean exit){
        Message msg = mHandler.obtainMessage();
        msg.what = SHOW_MSG;
        if(exit)
            msg.arg1 = 1;
        else
            msg.arg1 = 0;
        DialogMessage dm = new DialogMessage();
        dm.text = text;
        msg.obj = dm;
        msg.sendToTarget();
    }
    public static final int SHOW_INPUT = 1;
    public static final int SHOW_QUIT = 2;
    public static final int SHOW_MSG = 3;
    /**
     * Set in onCreate and used by the Handler as the dialog context. It is null until the first
     * onCreate and then holds the latest instance.
     */
    public static TkdActivity m_activity = null;
    /**
     * A no-argument Handler binds to the Looper of the thread that runs this static initializer.
     * Every dialog branch reads m_activity, so messages must only arrive after onCreate.
     */
    private static Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg){
            DialogMessage dm = (DialogMessage)msg.obj;
            switch (msg.what){
                case SHOW_INPUT:
                {
                    final EditText et = new EditText(m_activity);
                    et.setText(dm.text);
                    // LengthFilter limits the number of chars the user can type or paste; for
                    // example, maxinput 8 stops input at 8 chars.
                    et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(dm.maxinput)});
                    new AlertDialog.Builder(m_activity).setTitle(dm.title).setMessage(dm.tip).setView(et).
                            setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which){
                                    dialog.dismiss();
                                    // Dismissing first closes the dialog before the native side
                                    // handles the text.
                                    InputHandler(1, et.getText().toString());
                                }
                            }).
                            setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which){
                                    dialog.dismiss();
                                    InputHandler(0, "");
                                }
                            }).create().show();
                }
                break;
                case SHOW_QUIT:
                    new AlertDialog.Builder(m_activity).setTitle("提示").setMessage("你确定要退出游戏吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    System.exit(0);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                    break;
                case SHOW_MSG:
                    // Copied to a final local so the click listener can read it after
                    // handleMessage returns.
                    final boolean exit = msg.arg1 == 1;
                    new AlertDialog.Builder(m_activity).setTitle("提示").setMessage(dm.text)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (exit)
                                        System.exit(0);
                                }
                            }).create().show();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        m_activity = this;
        ZYWebView.setActivity(this);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Static accessor for the stored instance. It returns null before onCreate has run.
     */
    public static Object getJavaActivity(){
        return m_activity;
    }
    @Override
    public Cocos2dxGLSurfaceView onCreateView()
    {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // TkdActivity should run on a 16-bit OpenGL surface
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
}
