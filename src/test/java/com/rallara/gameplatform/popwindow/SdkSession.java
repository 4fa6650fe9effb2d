package com.rallara.gameplatform.popwindow;

import static player.Player.settle;
import static player.Player.texts;
import static player.Player.waitFor;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import player.Player;
import standin.StandInServer;

/** A game's activity with the platform SDK and its listeners, the stand-in server up; what the listeners hear. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkSession {
    protected StandInServer server;
    protected Activity game;
    protected FlGamePlatform sdk;
    protected final List<String> heard = new CopyOnWriteArrayList<String>();
    protected final FLOnAccountManagerListener accounts = new FLOnAccountManagerListener() {
        public void OnSettingComplete(int code) { heard.add("setting " + code); }
        public void OnLogout() { heard.add("logout"); }
    };
    protected final FLOnLoginListener logins = new FLOnLoginListener() {
        public void OnLoginComplete(String uuid, String sign, String time) { heard.add("login " + uuid); }
        public void OnLoginCancel() { heard.add("login cancel"); }
        public void OnLoginFailed() { heard.add("login failed"); }
    };

    @Before
    public void startGame() {
        Player.freshProcess();
        server = StandInServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new FlGamePlatform(game);
        sdk.setLoginListener(logins);
        sdk.setAcountManagerListener(accounts);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a game does to let its player log in: FlLogin(false, ...) shows the login window. */
    protected void openLoginWindow() {
        sdk.FlLogin(false, logins);
        waitFor(() -> texts().contains("飞流帐号登录"));
    }

    /** Logs in through the SDK's login window, as the player; the account-safety prompt then shows, unless bound. */
    protected void logIn(StandInServer.Account acc) {
        openLoginWindow();
        Player.logIn(acc.username, acc.password);
        waitFor(() -> heard.contains("login " + acc.uuid));
    }

    /** Starts as a guest (the SDK's login without a window); returns the guest's uuid. */
    protected String guest() {
        sdk.FlLoginEx(logins);
        waitFor(() -> !heard.isEmpty());
        return heard.get(0).substring("login ".length());
    }

    /** Touches the view at (x, y) on the screen, as a finger does, moving to each further point before lifting. */
    protected static void touch(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        settle(100);
    }
}
