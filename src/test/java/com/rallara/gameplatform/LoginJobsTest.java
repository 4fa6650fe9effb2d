package com.rallara.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.Player.find;
import static player.Player.press;
import static player.Player.settle;
import static player.Player.texts;
import static player.Player.toast;
import static player.Player.type;
import static player.Player.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.popwindow.FLSdkActivity;
import com.rallara.gameplatform.popwindow.UiPublicFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import player.Player;
import standin.StandInServer;
import standin.StandInServer.Account;

/** The SDK's set-up and login as a game calls them and a player uses their windows. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String USER = "用户名/手机号/邮箱", PASSWORD = "密码";
    private StandInServer server;
    private Activity game;
    private FlGamePlatform platform;
    private final List<String> heard = new ArrayList<String>();
    private final FLOnLoginListener listener = new FLOnLoginListener() {
        public void OnLoginComplete(String uuid, String sign, String timestamp) {
            heard.add(uuid + " " + sign + " " + timestamp);
        }

        public void OnLoginCancel() {
            heard.add("cancel");
        }

        public void OnLoginFailed() {
            heard.add("failed");
        }
    };

    @Before
    public void startGame() {
        server = StandInServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        platform = new FlGamePlatform(game);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Account account(String name, String password) {
        Account acc = new Account();
        acc.uuid = "2000" + server.accounts.size();
        acc.username = name;
        acc.password = password;
        acc.accountType = "3";
        acc.sourceid = "0";
        server.accounts.put(acc.uuid, acc);
        return acc;
    }

    private List<String> commands() {
        List<String> list = new ArrayList<String>();
        for (JSONObject q : server.requests) {
            list.add(q.optString("command"));
        }
        return list;
    }

    /** waits for the next thing the game hears, and gives it */
    private String heard() {
        waitFor(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    /** the game hears the login of this account: its uuid, the sign the server gave it, the timestamp */
    private void assertLoggedIn(Account acc) {
        String got = heard();
        assertEquals(acc.uuid + " " + server.signs.get(acc.uuid) + " " + platform.FlAccountInfo()[5], got);
    }

    private void windowLogin(String name, String password) {
        platform.FlLogin(false, listener);
        waitFor(() -> texts().contains("飞流帐号登录"));
        type(USER, name);
        type(PASSWORD, password);
        press("登录");
        heard();
        press("以后再说");
    }

    @Test
    public void initActivatesTheDeviceOnceAndSetsLandscape() {
        StandInServer.Command real = StandInServer.COMMANDS.put("common/activeuser",
                (s, q, a) -> StandInServer.refuse(a, "busy"));
        try {
            platform.FlGamePlatformInit();
            waitFor(() -> commands().contains("common/activeuser"));
            settle(100);
        } finally {
            StandInServer.COMMANDS.put("common/activeuser", real);
        }
        assertEquals("", ServiceInfo.getUid(game)); // refused: the next set-up asks again
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

        platform.FlGamePlatformInit();
        waitFor(() -> !ServiceInfo.getUid(game).isEmpty());
        String uid = ServiceInfo.getUid(game);
        platform.FlGamePlatformInit();
        settle(300);
        assertEquals(uid, ServiceInfo.getUid(game));
        assertEquals(2, commands().stream().filter("common/activeuser"::equals).count());
    }

    @Test
    public void loginWindowChecksItsFieldsLogsInAndPromptsForSafety() {
        Account abcd = account("abcd", "123456");
        assertEquals(0, platform.FlLoginStatus());
        assertEquals("/0/100", platform.FlAccountInfo()[0] + "/" + platform.FlAccountInfo()[2] + "/" + platform.FlGetFlCoopId());

        platform.FlLogin(false, listener);
        waitFor(() -> texts().contains("飞流帐号登录"));
        press("登录");
        assertEquals("账号输入有误，请重新输入", toast());
        type(USER, "abcd");
        press("登录");
        assertEquals("密码输入有误，请重新输入", toast());
        type(PASSWORD, "654321");
        press("登录");
        waitFor(() -> "wrong name or password".equals(toast()));
        type(PASSWORD, "123456");
        press("登录");
        assertLoggedIn(abcd);

        assertEquals(1, platform.FlLoginStatus());
        assertEquals("abcd/1/abcd", platform.getFlAccountInfo().getFlnickname() + "/"
                + platform.FlAccountInfo()[2] + "/" + platform.FlAccountInfo()[1]);
        assertEquals("100", platform.FlGetFlCoopId());
        assertTrue(texts().contains("帐号安全提示") && texts().contains("现在关联"));
        press("以后再说");
        assertEquals(game.getWindow().getDecorView(), Player.top());
    }

    @Test
    public void accountListOfTheDeviceFillsTheWindowAndCloseCancels() {
        Account abcd = account("abcd", "123456"), efgh = account("efgh", "654321");
        windowLogin("abcd", "123456");
        windowLogin("efgh", "654321");

        platform.FlLogin(false, listener);
        waitFor(() -> texts().contains("飞流帐号登录") && find(USER).length() > 0);
        String first = find(USER).getText().toString();
        assertEquals(first.equals("abcd") ? "123456" : "654321", find(PASSWORD).getText().toString());
        for (View view : Player.views()) {
            if (view instanceof Button && ((Button) view).length() == 0) {
                press(view); // the drop-down
            }
        }
        String other = first.equals("abcd") ? "efgh" : "abcd";
        View row = find(other);
        ((ListView) row.getParent()).performItemClick(row, 0, 0);
        settle(100);
        assertEquals(other, find(USER).getText().toString());
        press("登录");
        assertLoggedIn(other.equals("abcd") ? abcd : efgh);
        press("以后再说");

        platform.FlLogin(false, listener);
        waitFor(() -> texts().contains("飞流帐号登录"));
        press(Player.images().get(0)); // close
        assertEquals("cancel", heard());
        assertEquals(game.getWindow().getDecorView(), Player.top());
    }

    @Test
    public void automaticLoginUsesTheKeptAccountOrTheDevicesGuest() {
        platform.FlLoginEx(listener); // no kept account: the device's guest, with no window
        assertEquals("2", server.accounts.get(heard().split(" ")[0]).accountType);
        assertEquals(1, platform.FlLoginStatus());
        assertEquals(2, UiPublicFunctions.getLoginStatus(game));
        assertTrue(texts().contains("现在绑定"));
        press("以后再说");

        Account abcd = account("abcd", "123456");
        windowLogin("abcd", "123456");
        platform.FlLogin(true, listener);
        assertLoggedIn(abcd);
        assertFalse(texts().contains("飞流帐号登录"));
        press("以后再说");
        platform.FlLoginEx(listener);
        assertLoggedIn(abcd);
        press("以后再说");

        abcd.password = "000000"; // changed elsewhere: the kept one is refused, the window asks
        platform.FlLogin(true, listener);
        waitFor(() -> texts().contains("飞流帐号登录"));
        assertEquals("wrong name or password", toast());
        assertEquals("abcd", find(USER).getText().toString());
        assertTrue(heard.isEmpty());
    }

    /** opens the login window's third-party row */
    private void thirdRow() {
        platform.FlLogin(false, listener);
        waitFor(() -> texts().contains("飞流帐号登录"));
        for (View view : Player.images()) {
            if (view instanceof ImageView) {
                press(view); // the down arrow
                break;
            }
        }
    }

    /** presses this entry of the third-party row and plays the activity it starts, to its end */
    private void third(String entry) {
        press(entry);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("frmtype", -1));
        ActivityController<FLSdkActivity> sdk = Robolectric.buildActivity(FLSdkActivity.class, next).setup();
        waitFor(() -> sdk.get().isFinishing());
        sdk.pause().stop().destroy();
        settle(50);
    }

    @Test
    public void thirdPartyLoginFromTheWindowAndAgainAutomatically() {
        thirdRow();
        StandInServer.Command real = StandInServer.COMMANDS.put("user/thirdauthlogin",
                (s, q, a) -> StandInServer.refuse(a, "provider busy"));
        try {
            third("微博登录");
        } finally {
            StandInServer.COMMANDS.put("user/thirdauthlogin", real);
        }
        assertEquals("provider busy", toast());
        assertTrue(heard.isEmpty() && texts().contains("飞流帐号登录"));
        third("微博登录");
        String weibo = heard().split(" ")[0];
        assertEquals("2", server.accounts.get(weibo).sourceid);
        press("以后再说");
        platform.FlLogin(true, listener);
        assertEquals(weibo, heard().split(" ")[0]);
        press("以后再说");

        thirdRow();
        third("QQ登录");
        String qq = heard().split(" ")[0];
        assertEquals("6", server.accounts.get(qq).sourceid);
        press("以后再说");
        platform.FlLogin(true, listener);
        assertEquals(qq, heard().split(" ")[0]);
    }

    @Test
    public void smsProductListActivatesFirstWhenNeeded() {
        List<String> lists = new ArrayList<String>();
        platform.checkSmsProductList("1", lists::add);
        waitFor(() -> lists.size() == 1);
        platform.checkSmsProductList("2", lists::add);
        waitFor(() -> lists.size() == 2);
        assertEquals(Arrays.asList("common/activeuser", "pay/smsproductidlist", "pay/smsproductidlist"), commands());
        assertTrue(lists.get(0).contains("sms101") && lists.get(1).contains("sms202"));
    }

    @Test
    public void playerInfoIsKeptAndReportedAsCheckTypeThree() throws Exception {
        Field instance = CheckInterface.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a fresh process
        platform.FLSGamePlayerInfo("tkd", "r1", "hero", "s1");
        assertEquals("tkd/r1/hero/s1", FlGamePlatform.gamePlayerInfo.gameName + "/" + FlGamePlatform.gamePlayerInfo.roleId
                + "/" + FlGamePlatform.gamePlayerInfo.roleName + "/" + FlGamePlatform.gamePlayerInfo.serverName);
        waitFor(() -> server.checked);
        assertEquals("3", server.requests.get(1).getJSONObject("commandInfo").getString("calltype"));
    }
}
