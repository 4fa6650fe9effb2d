/*
 * Cocos2d-x activity that forwards each Android lifecycle callback to the FLGameProxy singleton,
 * always after calling the framework's own handler first. On create, it initializes
 * FLGameProxyNativeStub with itself, the proxy and a runner that posts work to the GL thread. It
 * then runs application-level setup followed by the per-activity create.
 */
package com.rallara.game.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FLCocos2dxActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("XM", "FLCocos2dxActivity onCreate");
        // The stub is created before any SDK setup so native code can reach it. init only acts on
        // its first call, so a recreated activity leaves the first activity as the stub's context.
        FLGameProxyNativeStub.init(this, FLGameProxy.getInstance(), new FLGLThreadRunner() {

            @Override
            public void runOnGLThread(Runnable pRunnable) {
                FLCocos2dxActivity.this.runOnGLThread(pRunnable);
            }
        });
        // Application-level setup (SDK, then RallaRaGA) runs before the per-activity onCreate.
        FLGameProxy.getInstance().applicationInit(this);
        FLGameProxy.getInstance().onCreate(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        FLGameProxy.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The per-activity destroy is sent before application teardown, the reverse of the setup
        // order in onCreate.
        FLGameProxy.getInstance().onDestroy(this);
        FLGameProxy.getInstance().applicationDestroy(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FLGameProxy.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FLGameProxy.getInstance().onPause(this);

    }

    @Override
    public void onRestart() {
        super.onRestart();
        FLGameProxy.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FLGameProxy.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FLGameProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

}
