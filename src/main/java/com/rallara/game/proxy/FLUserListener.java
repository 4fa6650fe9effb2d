/*
 * Adapts the SDK's XMUserListener to game-facing channel callbacks: each SDK event calls the
 * matching abstract onChannel method. On login success it converts the XMUser into a User. Login
 * success is also the only event that records the account name in RallaRaGA, after the subclass
 * callback returns.
 */
package com.rallara.game.proxy;

import android.util.Log;

import com.rallara.gameplatform.statistics.FLGAAccount;
import com.torberio.game.proxy.XMUser;
import com.torberio.game.proxy.XMUserListener;

public abstract class FLUserListener implements XMUserListener {

    public void onLoginSuccess(XMUser user, Object customParams) {
        Log.i("FL", "FLUserListener call onLoginSuccess");
        // A new User is built from the SDK user on each login success.
        this.onChannelLoginSuccess(new User(user), customParams);
        FLGAAccount.setAccountName(user.getUsername());
        Log.i("FL", "FLGAAccount.setAccountName(user.getUsername())");
    }
    
    public void onLoginFailed(String reason, Object customParams){
        this.onChannelLoginFailed(reason, customParams);
        Log.i("FL", "FLUserListener call onLoginFailed");
    }

    public void onLogout(Object customParams) {
        this.onChannelLogout(customParams);
        Log.i("FL", "FLUserListener call onLogout");
    }
    
    public abstract void onChannelLoginSuccess(User user, Object customParams);
    
    public abstract void onChannelLoginFailed(String reason, Object customParams);

    public abstract void onChannelLogout(Object customParams);
}
