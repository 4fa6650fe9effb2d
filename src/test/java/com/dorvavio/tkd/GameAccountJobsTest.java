/*
 * Drives the launched game, registers one user listener per test and records each thing heard with
 * its thread name, so assertions check both the outcome and that callbacks come back on the GL
 * thread. fromNative posts a bridge call to the GL thread and then settles; heard(n) waits until n
 * entries exist. The tests cover login, logout and fast login, the toolbar across pause and
 * resume, ext data reaching the statistics, the login check against the test server, and pay and
 * charge reaching the pay centre.
 */
package com.dorvavio.tkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.rallara.game.proxy.FLCallBack;
import com.rallara.game.proxy.FLGameProxyNativeStub;
import com.rallara.game.proxy.FLLoginChecker;
import com.rallara.game.proxy.FLPayCallBack;
import com.rallara.game.proxy.FLUserListener;
import com.rallara.game.proxy.User;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.popwindow.FLSdkActivity;
import com.rallara.gameplatform.sdklog.base.info.AccountInfo;
import com.rallara.gameplatform.sdklog.base.info.GamePlayerInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import player.Player;

/**
 * The game's account and pay jobs through the proxy to the platform SDK: native code's calls on
 * the bridge (on the GL thread), the SDK's screens played, and what the game hears back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAccountJobsTest {
    /**
     * Holds the launched game, its activity controller and the test server that every test uses.
     */
    private final TkdActivityTest launch = new TkdActivityTest();
    /** what the game's listeners hear, with the thread they hear it on */
    private final List<String> heard = new CopyOnWriteArrayList<String>();
    private FLGameProxyNativeStub stub;
    /**
     * Volatile because the listener writes it on the GL thread while the test thread reads it.
     */
    private volatile User user;

    @Before
    public void startGame() throws Exception {
        launch.freshProcess();
        launch.startGame();
        stub = FLGameProxyNativeStub.getInstance();
        // Registered before any login, so every callback of a test lands in heard.
        stub.setUserListener(new FLUserListener() {
            public void onChannelLoginSuccess(User u, Object customParams) {
                user = u;
                hear("login " + u.getUsername() + " " + customParams);
            }

            public void onChannelLoginFailed(String reason, Object customParams) {
                hear("failed " + reason + " " + customParams);
            }

            public void onChannelLogout(Object customParams) {
                hear("logout " + customParams);
            }
        });
    }

    @After
    public void stopServer() {
        launch.stopServer();
    }

    private void hear(String what) {
        // The thread name lets assertions such as "on GLThread" check where the listener was
        // called.
        heard.add(what + " on " + Thread.currentThread().getName());
    }

    /** Calls the bridge on the GL thread, as native code does, and lets the SDK answer. */
    private void fromNative(Runnable call) {
        launch.game.runOnGLThread(call);
        Player.settle(200);
    }

    /** What the game has heard once it has heard n things. */
    private String heard(int n) {
        // Blocks until the nth entry exists; n counts from 1, so heard(1) is the first entry.
        Player.waitFor(() -> heard.size() >= n);
        return heard.get(n - 1);
    }

    @Test
    public void loginFastLoginAndLogout() throws Exception {
        Player.account(launch.server, "hero01", "secret1");
        fromNative(() -> stub.login("p1"));
        Player.logIn("hero01", "secret1");
        // The customParams given to login come back unchanged to the listener, here p1.
        assertEquals("login hero01 p1 on GLThread", heard(1));
        // A login also fills the SDK log's AccountInfo with the account name.
        assertEquals("hero01", AccountInfo.getAccountName());
        Player.press("以后再说");

        // Logout completes only after the two presses on the SDK's screens; the listener then
        // hears p2.
        fromNative(() -> stub.logout("p2"));
        Player.press("退出帐号");
        Player.press("确定");
        assertEquals("logout p2 on GLThread", heard(2));
        // The statistics logout event reaches the log server, and the account name is reset to
        // empty.
        assertTrue(launch.events(2).containsKey("anac_account_logout"));
        assertEquals("", AccountInfo.getAccountName());

        // the rallara channel's fast login: the SDK's, as a guest without a window
        fromNative(() -> stub.fastLogin("p3"));
        // Fast login names the guest after its user id and reports customParams as feiliufast, not
        // the p3 the game passed.
        assertEquals("login guest" + user.getUserID() + " feiliufast on GLThread", heard(3));
        Player.press("以后再说");
        fromNative(() -> stub.login("p4"));
        // Pressing the first image on the login window cancels it, which the listener hears as
        // failed with reason cancel.
        Player.press(Player.images().get(0));
        assertEquals("failed cancel p4 on GLThread", heard(4));
    }

    @Test
    public void toolbarShowsWhileTheGameIsResumed() {
        // The toolbar icon is a window root of type TYPE_PHONE; the last such root found is taken.
        View icon = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE) {
                icon = root;
            }
        }
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Pausing the game hides the icon as GONE, and resuming shows it again.
        launch.controller.pause();
        assertEquals(View.GONE, icon.getVisibility());
        launch.controller.resume();
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void enterServerReportsThePlayer() throws Exception {
        // An empty customParams still fast-logs in; heard(1) waits for that login before ext data
        // is sent.
        fromNative(() -> stub.fastLogin(""));
        heard(1);
        // only entering a server counts for the statistics; the SDK hears every report
        fromNative(() -> stub.setExtData("{\"_id\":\"levelUp\",\"roleName\":\"勇者\",\"roleLevel\":4}"));
        // A levelUp report leaves the statistics role unset; only enterServer fills AccountInfo.
        assertEquals("", AccountInfo.getRoleName());
        fromNative(() -> stub.setExtData("{\"_id\":\"enterServer\",\"roleName\":\"勇者\",\"roleLevel\":3,"
                + "\"roleId\":\"9\",\"zoneId\":\"1\"}"));
        GamePlayerInfo player = FlGamePlatform.gamePlayerInfo;
        // The server name comes from zoneId, here 1, while gameName is the game's own tkd.
        assertEquals("tkd/9/勇者/1", player.gameName + "/" + player.roleId + "/" + player.roleName + "/" + player.serverName);
        JSONObject login = null;
        // Waits for two events before scanning; the last anac_account_login request found is the
        // one checked.
        launch.events(2);
        for (JSONObject q : launch.server.requests) {
            if (q.toString().contains("\"anac_account_login\"")) {
                login = q;
            }
        }
        // The login event's values carry the user id as accountId and zoneId 1 as serverId.
        assertEquals("{\"accountId\":\"" + user.getUserID() + "\",\"serverId\":\"1\"}",
                login.getJSONObject("logInfo").getString("eventValue"));
        JSONObject account = login.getJSONObject("accountInfo");
        // The request's accountInfo holds role name, role id 9 and level 3 from enterServer, and
        // the SDK nickname as account name.
        assertEquals("勇者/9/3/" + user.getUsername(), account.getString("roleName") + "/" + account.getString("roleId")
                + "/" + account.getString("level") + "/" + account.getString("accountName"));
    }

    @Test
    public void loginCheckAsksTheSignInServer() {
        fromNative(() -> stub.fastLogin(""));
        heard(1);
        FLCallBack<String> answer = new FLCallBack<String>() {
            public void afterSuccess(String data) {
                heard.add("success " + data);
            }

            public void afterFailed(String msg, Exception exception) {
                heard.add("failed " + msg);
            }
        };
        // The first check succeeds with the user id while the server still holds the login.
        FLLoginChecker.checkLogin(launch.game, user, answer);
        assertEquals("success " + user.getUserID(), heard(2));
        launch.server.loggedIn.clear(); // the login expires at the server
        FLLoginChecker.checkLogin(launch.game, user, answer);
        // Once the server has forgotten the login, the server's tips come back through
        // afterFailed.
        assertEquals("failed login expired", heard(3));
    }

    /** Opens the pay centre the SDK started, tries Back, and closes it on its first page. */
    private void closePayCentre(int amount, String order) {
        // Robolectric only records started activities, so the pay centre's intent is taken here
        // and built into an activity by hand.
        Intent page = shadowOf(launch.game).getNextStartedActivity();
        // The amount and cporderid extras must equal the pay total and the game's order id.
        assertEquals(amount + "/" + order, page.getIntExtra("amount", 0) + "/" + page.getStringExtra("cporderid"));
        ActivityController<FLSdkActivity> centre = Robolectric.buildActivity(FLSdkActivity.class, page).setup();
        // Back does nothing on the pay centre
        centre.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        centre.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(centre.get().isFinishing());
        Player.press(Player.blank()); // close
        assertTrue(centre.get().isFinishing());
        centre.pause();
    }

    @Test
    public void payAndChargeReachThePayCentre() {
        FLPayCallBack paid = new FLPayCallBack() {
            public void onSuccess(String info) {
                hear("paid " + info);
            }

            public void onFail(String info) {
                hear("unpaid " + info);
            }
        };
        // pay hands its total, 600, straight to the pay centre; count and unit name do not change
        // the amount.
        fromNative(() -> stub.pay(600, "元宝", 60, "cp-1", "http://cp.example/notify", paid));
        closePayCentre(600, "cp-1");
        // Closing the centre without paying reports the SDK status, 1, as fail info on the GL
        // thread.
        assertEquals("unpaid 1 on GLThread", heard(1));

        // charge multiplies unit price by count, 30 × 2 = 60, which is the amount the pay centre
        // must receive.
        fromNative(() -> stub.charge("月卡", 30, 2, "cp-2", "http://cp.example/notify", paid));
        closePayCentre(60, "cp-2");
        assertEquals("unpaid 1 on GLThread", heard(2));
    }
}
