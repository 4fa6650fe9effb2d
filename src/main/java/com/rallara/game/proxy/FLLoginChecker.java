/*
 * Checks a login with XMLoginCheckerV3 for the given user, converted through toXMUser. The
 * checker's success data, or its failure message and exception, are forwarded unchanged to an
 * FLCallBack.
 */
package com.rallara.game.proxy;

import android.app.Activity;

import com.torberio.game.proxy.DoAfter;
import com.torberio.game.proxy.XMLoginCheckerV3;

public class FLLoginChecker {
    public static void checkLogin(Activity context, User user, final FLCallBack<String> callback){
        XMLoginCheckerV3 checker = new XMLoginCheckerV3(context);
        checker.fetchDataAndDo(user.toXMUser(), new DoAfter<String>() {

            @Override
            public void afterSuccess(String data) {
                callback.afterSuccess(data);

            }

            @Override
            public void afterFailed(String msg, Exception exception) {
                callback.afterFailed(msg, exception);
            }
        });
    }
}
