/*
 * Shows a white splash screen and, when it ends, checks the device's free memory before going on.
 * If less than 128 MiB is available, it shows a modal alert whose only button exits the whole
 * process. Otherwise it starts TkdActivity and finishes itself.
 */
package com.dorvavio.tkd;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;

import com.rallara.game.proxy.FLSplashActivity;

public class SplashActivity extends FLSplashActivity {
    // 设置开屏背景色
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    // 开屏结束时回调
    public void onSplashStop() {
        // 检查内存要求够不够，不够内存会退出
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);
        // availMem is in bytes, so dividing by 1024*1024 gives whole MiB, truncated. For example,
        // 100 MiB free shows the alert, while 200 MiB free starts the game.
        if(memoryInfo.availMem/(1024*1024)<128)
        {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("内存不足无法运行!").
            setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which){
                    dialog.dismiss();
                    // System.exit stops the process at once, so no other activity is started or
                    // resumed after the dialog.
                    System.exit(0);
                }
            }).create().show();
        }
        else
        {
            Intent intent = new Intent(SplashActivity.this, TkdActivity.class);
            startActivity(intent);
            // Finishing here removes the splash from the back stack, so Back from the game does
            // not return to it.
            finish();
        }
    }
}
