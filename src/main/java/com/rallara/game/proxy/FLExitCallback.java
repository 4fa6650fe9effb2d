package com.rallara.game.proxy;

import android.util.Log;

import com.rallara.gameplatform.statistics.FLGAAccount;
import com.torberio.game.proxy.XMExitCallback;

/**
 * Default exit handler. Both outcomes log the account out of RallaRaGA statistics; subclasses that
 * override without calling super skip that logout.
 */
public class FLExitCallback implements XMExitCallback {

    public void onExit() {
    	FLGAAccount.accountLogout();
    	Log.i("FL", "FLGAAccount.accountLogout()");
        Log.i("FL", "FLExitCallback call onExit");
    }

    public void onNo3rdExiterProvide() {
    	FLGAAccount.accountLogout();
    	Log.i("FL", "FLGAAccount.accountLogout()");
        Log.i("FL", "FLExitCallback call onNo3rdExiterProvide");
    }

}
