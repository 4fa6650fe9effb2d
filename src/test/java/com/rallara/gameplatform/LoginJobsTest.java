/*
 * Tests the SDK's set-up and login flows using the fields and helpers LoginJobsTest inherits from
 * SdkSession (sdk, game, server, heard, logins, openLoginWindow, guest). A player is simulated
 * through Player helpers that find fields by hint text, type, press and read toasts, and each test
 * checks three things: what the game's login callback puts in heard, the SDK's account-info array,
 * and the commands the server received. Some server commands are swapped in StandInServer.COMMANDS
 * to force refusals and then put back in finally blocks, so later steps and tests get the real
 * handlers.
 */
package com.rallara.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.Player.account;
import static player.Player.blank;
import static player.Player.commands;
import static player.Player.find;
import static player.Player.images;
import static player.Player.press;
import static player.Player.settle;
import static player.Player.texts;
import static player.Player.toast;
import static player.Player.type;
import static player.Player.waitFor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.ui.third.ThirdSignIn;
import com.rallara.gameplatform.popwindow.FLSdkActivity;
import com.rallara.gameplatform.popwindow.SdkSession;
import com.rallara.gameplatform.popwindow.UiPublicFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import player.Player;
import standin.StandInServer;
import standin.StandInServer.Account;

/** The SDK's set-up and login as a game calls them and a player uses their windows. */
public class LoginJobsTest extends SdkSession {
    /**
     * The hint texts of the account and password fields, used by find and type to locate them.
     */
    private static final String USER = "用户名/手机号/邮箱", PASSWORD = "密码";

    /** waits for the next thing the game hears, and gives it */
    private String heard() {
        // heard is filled by the game's callbacks; removing index 0 reads them in the order they
        // arrived.
        waitFor(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    /** the game hears the login of this account; the SDK keeps the sign the server gave it */
    private void assertLoggedIn(Account acc) {
        assertEquals("login " + acc.uuid, heard());
        // Index 3 of FlAccountInfo is the sign.
        assertEquals(server.signs.get(acc.uuid), sdk.FlAccountInfo()[3]);
    }

    /**
     * Clears heard after the login so later heard() calls see only newer callbacks, then dismisses
     * the safety prompt.
     */
    private void windowLogin(Account acc) {
        logIn(acc);
        heard.clear();
        press("以后再说");
    }

    @Test
    public void initActivatesTheDeviceOnceAndSetsLandscape() {
        // put returns the handler it replaces, kept as real so finally can put it back.
        StandInServer.Command real = StandInServer.COMMANDS.put("common/activeuser",
                (s, q, a) -> StandInServer.refuse(a, "busy"));
        try {
            sdk.FlGamePlatformInit();
            waitFor(() -> commands(server).contains("common/activeuser"));
            // Gives the refused reply time to be handled before checking.
            settle(100);
        } finally {
            StandInServer.COMMANDS.put("common/activeuser", real);
        }
        assertEquals("", ServiceInfo.getUid(game)); // refused: the next set-up asks again
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

        sdk.FlGamePlatformInit();
        waitFor(() -> !ServiceInfo.getUid(game).isEmpty());
        String uid = ServiceInfo.getUid(game);
        sdk.FlGamePlatformInit();
        settle(300);
        assertEquals(uid, ServiceInfo.getUid(game));
        // Two activations: the refused one and the one that set the uid; the third init, with a
        // uid kept, sends none.
        assertEquals(2, commands(server).stream().filter("common/activeuser"::equals).count());
    }

    @Test
    public void loginWindowChecksItsFieldsLogsInAndPromptsForSafety() {
        Account abcd = account(server, "abcd", "123456");
        openLoginWindow();
        press("登录");
        // With both fields empty, the account field is checked first.
        assertEquals("账号输入有误，请重新输入", toast());
        type(USER, "abcd");
        press("登录");
        assertEquals("密码输入有误，请重新输入", toast());
        type(PASSWORD, "654321");
        press("登录");
        waitFor(() -> "wrong name or password".equals(toast()));
        // A failed login leaves status 0, info fields 0 and 2 blank and "0", while the coop id is
        // already "100".
        assertEquals(0, sdk.FlLoginStatus());
        assertEquals("/0/100", sdk.FlAccountInfo()[0] + "/" + sdk.FlAccountInfo()[2] + "/" + sdk.FlGetFlCoopId());
        type(PASSWORD, "123456");
        press("登录");
        assertLoggedIn(abcd);

        assertEquals(1, sdk.FlLoginStatus());
        // After login, info field 2 is "1" and field 1 is the account name.
        assertEquals("abcd/1/abcd", sdk.getFlAccountInfo().getFlnickname() + "/"
                + sdk.FlAccountInfo()[2] + "/" + sdk.FlAccountInfo()[1]);
        assertEquals("100", sdk.FlGetFlCoopId());
        // A login by name is followed by the account safety prompt.
        assertTrue(texts().contains("帐号安全提示") && texts().contains("现在关联"));
        press("以后再说");
        // Once dismissed, the game's own window is on top again.
        assertEquals(game.getWindow().getDecorView(), Player.top());
    }

    @Test
    public void accountListOfTheDeviceFillsTheWindowAndCloseCancels() {
        Account abcd = account(server, "abcd", "123456"), efgh = account(server, "efgh", "654321");
        windowLogin(abcd);
        windowLogin(efgh);

        openLoginWindow();
        waitFor(() -> find(USER).length() > 0);
        String first = find(USER).getText().toString();
        // The device's account list fills in the password kept for whichever account it shows
        // first.
        assertEquals(first.equals("abcd") ? "123456" : "654321", find(PASSWORD).getText().toString());
        press(blank()); // the drop-down
        String other = first.equals("abcd") ? "efgh" : "abcd";
        View row = find(other);
        ((ListView) row.getParent()).performItemClick(row, 0, 0);
        settle(100);
        assertEquals(other, find(USER).getText().toString());
        press("登录");
        assertLoggedIn(other.equals("abcd") ? abcd : efgh);
        press("以后再说");

        openLoginWindow();
        press(images().get(0)); // close
        assertEquals("login cancel", heard());
        assertEquals(game.getWindow().getDecorView(), Player.top());
    }

    @Test
    public void automaticLoginUsesTheKeptAccountOrTheDevicesGuest() {
        // With no kept account, automatic login creates the device's guest, account type "2",
        // without showing a window.
        assertEquals("2", server.accounts.get(guest()).accountType); // no kept account: the device's guest, with no window
        heard.clear();
        assertEquals(1, sdk.FlLoginStatus());
        // The SDK reports 1 for logged in, while the UI helper reports 2 for a guest.
        assertEquals(2, UiPublicFunctions.getLoginStatus(game));
        // A guest is prompted to bind an account.
        assertTrue(texts().contains("现在绑定"));
        press("以后再说");

        Account abcd = account(server, "abcd", "123456");
        windowLogin(abcd);
        // With a kept account, FlLogin(true, …) logs in without the login window.
        sdk.FlLogin(true, logins);
        assertLoggedIn(abcd);
        assertFalse(texts().contains("飞流帐号登录"));
        press("以后再说");
        sdk.FlLoginEx(logins);
        assertLoggedIn(abcd);
        press("以后再说");

        abcd.password = "000000"; // changed elsewhere: the kept one is refused, the window asks
        sdk.FlLogin(true, logins);
        waitFor(() -> texts().contains("飞流帐号登录"));
        // The refusal is shown as a toast and the window opens with the kept name filled in.
        assertEquals("wrong name or password", toast());
        assertEquals("abcd", find(USER).getText().toString());
        // Nothing is heard until the player completes the login.
        assertTrue(heard.isEmpty());
    }

    /** opens the login window's third-party row */
    private void thirdRow() {
        openLoginWindow();
        // The first ImageView in the window is the arrow that opens the third-party row.
        press(images().stream().filter(v -> v instanceof ImageView).findFirst().get()); // the down arrow
    }

    /** presses this entry of the third-party row, plays the activity it starts to its end, and gives the uuid heard */
    private String third(String entry) {
        press(entry);
        Intent next = shadowOf(game).getNextStartedActivity();
        // Third-party screens are started with frmtype 0.
        assertEquals(0, next.getIntExtra("frmtype", -1));
        ActivityController<FLSdkActivity> screen = Robolectric.buildActivity(FLSdkActivity.class, next).setup();
        // The started screen finishes itself once the sign-in is done.
        waitFor(() -> screen.get().isFinishing());
        screen.pause().stop().destroy();
        settle(50);
        // null when the game heard nothing, as after a refused sign-in.
        return heard.isEmpty() ? null : heard().substring("login ".length());
    }

    @Test
    public void thirdPartyLoginFromTheWindowAndAgainAutomatically() {
        thirdRow();
        StandInServer.Command real = StandInServer.COMMANDS.put("user/thirdauthlogin",
                (s, q, a) -> StandInServer.refuse(a, "provider busy"));
        try {
            // With the login command refused, no login reaches the game.
            assertEquals(null, third("微博登录"));
        } finally {
            StandInServer.COMMANDS.put("user/thirdauthlogin", real);
        }
        assertEquals("provider busy", toast());
        assertTrue(texts().contains("飞流帐号登录"));
        String weibo = third("微博登录");
        // Each third-party entry creates an account with its own sourceid: "2" for this one, "6"
        // for the other.
        assertEquals("2", server.accounts.get(weibo).sourceid);
        press("以后再说");
        // Automatic login reuses the third-party account kept on the device.
        sdk.FlLogin(true, logins);
        assertEquals("login " + weibo, heard());
        press("以后再说");

        thirdRow();
        String qq = third("QQ登录");
        assertEquals("6", server.accounts.get(qq).sourceid);
        press("以后再说");
        sdk.FlLogin(true, logins);
        assertEquals("login " + qq, heard());
        // Info field 6 holds the id that ThirdSignIn gives for source 6.
        assertEquals(ThirdSignIn.signIn(game, 6), sdk.FlAccountInfo()[6]); // the id QQ gives the player
        press("以后再说");
        windowLogin(account(server, "wolf_99", "secret9"));
        assertEquals("", sdk.FlAccountInfo()[6]); // a name's account has none
    }

    @Test
    public void smsProductListActivatesFirstWhenNeeded() {
        List<String> lists = new ArrayList<String>();
        // The first request activates the device before listing; the second only lists.
        sdk.checkSmsProductList("1", lists::add);
        waitFor(() -> lists.size() == 1);
        sdk.checkSmsProductList("2", lists::add);
        waitFor(() -> lists.size() == 2);
        assertEquals(Arrays.asList("common/activeuser", "pay/smsproductidlist", "pay/smsproductidlist"), commands(server));
        assertTrue(lists.get(0).contains("sms101") && lists.get(1).contains("sms202"));
    }

    @Test
    public void playerInfoIsKeptAndReportedAsCheckTypeThree() throws Exception {
        sdk.FLSGamePlayerInfo("tkd", "r1", "hero", "s1");
        // The player info is kept in the static gamePlayerInfo.
        assertEquals("tkd/r1/hero/s1", FlGamePlatform.gamePlayerInfo.gameName + "/" + FlGamePlatform.gamePlayerInfo.roleId
                + "/" + FlGamePlatform.gamePlayerInfo.roleName + "/" + FlGamePlatform.gamePlayerInfo.serverName);
        waitFor(() -> server.checked);
        // The second request to the server is the check report, sent with calltype "3".
        assertEquals("3", server.requests.get(1).getJSONObject("commandInfo").getString("calltype"));
    }
}
