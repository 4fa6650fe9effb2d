package com.rallara.gameplatform.popwindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static player.Player.account;
import static org.robolectric.Shadows.shadowOf;
import static player.Player.all;
import static player.Player.blank;
import static player.Player.images;
import static player.Player.press;
import static player.Player.settle;
import static player.Player.texts;
import static player.Player.toast;
import static player.Player.top;
import static player.Player.waitFor;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fl.gamehelper.protocol.charge.base.MD5;
import com.rallara.gameplatform.FlGamePlatform;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

public class ToolbarJobsTest extends SdkSession {

    /** Sets up the SDK and shows the floating icon at the right middle, as a game does, and returns it. */
    private View showIcon() {
        sdk.FlGamePlatformInit();
        sdk.FlShowToolBar(accounts, 3);
        // Lets the icon's window be added, so that top(), which scans window roots from last to
        // first for a visible attached one, returns it.
        settle(100);
        return top();
    }

    /** Taps the icon; returns the toolbar's five icons: community, messages, service centre, account, orders. */
    private List<View> openToolbar(View icon) {
        assertEquals(View.VISIBLE, icon.getVisibility());
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) icon.getLayoutParams();
        // One point gives a down and an up at the same place, which counts as a tap; the first
        // test's three-point drag opens nothing.
        touch(icon, at.x + 5, at.y + 5);
        assertEquals(View.GONE, icon.getVisibility());
        // The toolbar's window is now on top, so images() collects its clickable leaf views that
        // are not TextViews.
        return images();
    }

    /** Presses the toolbar icon, plays the web screen it starts, and closes it; returns its title and URL. */
    private String[] page(View toolbarIcon) {
        press(toolbarIcon);
        // Robolectric records the started intent without launching anything, so the web screen is
        // built from that intent by hand.
        Intent started = shadowOf(game).getNextStartedActivity();
        ActivityController<FLSdkActivity> web = Robolectric.buildActivity(FLSdkActivity.class, started).setup();
        // Views are collected depth-first in drawing order from the new top window, so the title
        // bar's text comes first.
        String title = texts().get(0);
        String url = shadowOf(all(WebView.class).get(0)).getLastLoadedUrl();
        Button close = blank();
        assertTrue(close.getRight() <= ((View) close.getParent()).getWidth()); // on the title bar, not past it
        press(close);
        assertTrue(web.get().isFinishing());
        // Driving the activity to destroy takes its window away, so the toolbar is on top again
        // for the next page.
        web.pause().stop().destroy();
        settle(100);
        return new String[] {title, url};
    }

    /** The URL's query, after checking its sign: the MD5 of "key:value" over these keys, comma-joined. */
    private static Uri signed(String url, String... keys) {
        Uri uri = Uri.parse(url);
        StringBuilder signed = new StringBuilder();
        for (String key : keys) {
            // No comma goes before the first key, because the builder is still empty. With act=bbs
            // and appid=1001, the keys ("act", "appid") give "act:bbs,appid:1001". The order of
            // the keys decides the string, not their order in the URL.
            signed.append(signed.length() == 0 ? "" : ",").append(key).append(':').append(uri.getQueryParameter(key));
        }
        assertEquals(MD5.getMD5Code(signed.toString()), uri.getQueryParameter("sign"));
        return uri;
    }

    @Test
    public void floatingIconMovesOpensTheToolbarAndHidesWithTheGame() {
        // This platform object has no account listener set, so the one-argument overload toasts a
        // request to set one.
        new FlGamePlatform(game).FlShowToolBar(3);
        assertEquals("请先调用 setAcountManagerListener 方法调置Listener", toast());
        View icon = showIcon();
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) icon.getLayoutParams()).type);
        // Waits for the message count fetched from the server to reach the static field.
        waitFor(() -> "0".equals(FloatToolbar.pushMessageCount));

        touch(icon, 300, 235, 200, 150, 100, 100); // a drag opens nothing; let go, the icon keeps to the nearer edge
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals("80,0", at.x + "," + at.y);
        // The dragged icon's own window is still the one on top, so no toolbar opened.
        assertTrue(top() == icon);

        List<View> toolbar = openToolbar(icon);
        assertEquals(5, toolbar.size());
        press(toolbar.get(1)); // no new message
        assertEquals("暂时没有新消息了哦", toast());
        // The toolbar's textless button closes it and brings the icon back.
        press(blank());
        assertTrue(top() == icon && icon.getVisibility() == View.VISIBLE);

        sdk.onPause();
        // Even settle(0) runs one 10 ms step, because its loop runs while t <= 0, and then drains
        // the main looper.
        settle(0);
        assertEquals(View.GONE, icon.getVisibility());
        assertFalse(icon.isAttachedToWindow()); // out of the window manager while the game is away
        sdk.onResume();
        settle(0);
        assertTrue(top() == icon && icon.getVisibility() == View.VISIBLE);
        // Once hidden, the icon stays gone across a later pause and resume.
        sdk.FlHideToolBar();
        sdk.onPause();
        sdk.onResume();
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void toolbarPagesOpenSignedInTheWebScreen() {
        // Set before logging in and showing the icon, so the count fetch answers 3.
        server.newMessages = 3;
        StandInServer.Account acc = account(server, "player4", "secret4");
        logIn(acc);
        // Dismisses the account-safety prompt, which shows because account() binds no phone or
        // e-mail.
        press("以后再说");
        // These values come back in the service-centre URL as gamename=tkd, roleid=r7,
        // rolename=hero and servername=s1.
        sdk.FLSGamePlayerInfo("tkd", "r7", "hero", "s1");
        View icon = showIcon();
        waitFor(() -> "3".equals(FloatToolbar.pushMessageCount));
        List<View> toolbar = openToolbar(icon);

        String[] bbs = page(toolbar.get(0));
        assertEquals("游戏社区", bbs[0]);
        Uri uri = signed(bbs[1], "act", "appid", "os", "tstp", "uuid");
        assertEquals("https://test.sdkhost.example/gamesdk/sdktool/main.html?act=bbs&uuid=" + acc.uuid + "&appid=1001&os=android",
                bbs[1].substring(0, bbs[1].indexOf("&tstp")));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(uri.getQueryParameter("tstp"))) < 60);
        assertEquals(5, images().size()); // the toolbar is back

        String[] messages = page(toolbar.get(1));
        assertEquals("我的消息 http://uc.platform.example/uc/messages?uuid=" + acc.uuid, messages[0] + " " + messages[1]);
        // Opening the messages page has read them, so the count no longer offers any.
        press(toolbar.get(1)); // read: no new message now
        assertEquals("暂时没有新消息了哦", toast());

        String[] service = page(toolbar.get(2));
        assertEquals("客服中心", service[0]);
        assertEquals("https://feedback.sdkhost.example/feedback/index?uuid=" + acc.uuid + "&gamename=tkd&servername=s1&rolename=hero&roleid=r7&appid=1001&os=android",
                service[1].substring(0, service[1].indexOf("&tstp")));
        signed(service[1], "uuid", "gamename", "servername", "rolename", "roleid", "appid", "os", "tstp");

        String[] orders = page(toolbar.get(4));
        assertEquals("充值查询", orders[0]);
        assertEquals("payorder", signed(orders[1], "act", "appid", "os", "tstp", "uuid").getQueryParameter("act"));
    }

    @Test
    public void accountManagementFromTheToolbarLogsOut() {
        StandInServer.Account acc = account(server, "player5", "secret5");
        logIn(acc);
        press("以后再说");
        View icon = showIcon();
        press(openToolbar(icon).get(3));
        assertEquals(Arrays.asList("帐号管理", "飞流帐号： ", "player5"), texts().subList(0, 3));
        press("退出帐号");
        press("确定");
        waitFor(() -> heard.contains("logout"));
        assertFalse(server.loggedIn.contains(acc.uuid));

        // The icon comes back on resume, so the toolbar still opens after logout.
        sdk.onPause(); // the game goes and comes back
        sdk.onResume();
        List<View> toolbar = openToolbar(icon);
        press(toolbar.get(4));
        assertEquals("您尚未登录，请先登录账号", toast());
        // With no login, the orders icon only toasts and starts no screen.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void apkLinkInAPageIsDownloadedAndHandedToTheInstaller() throws Exception {
        logIn(account(server, "player6", "secret6"));
        press("以后再说");
        byte[] apk = "PK\3\4 a small package".getBytes("UTF-8");
        server.files.put("update.apk", apk);
        press(openToolbar(showIcon()).get(0));
        // The community page is opened only to get a WebView whose client can be handed links, as
        // the page's own navigation would.
        Robolectric.buildActivity(FLSdkActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        WebView page = all(WebView.class).get(0);
        WebViewClient links = shadowOf(page).getWebViewClient();
        List<String> installs = new CopyOnWriteArrayList<String>();
        game.getPackageManager().getPackageInstaller().registerSessionCallback(new PackageInstaller.SessionCallback() {
            public void onCreated(int id) { installs.add("created"); }
            public void onBadgingChanged(int id) { }
            public void onActiveChanged(int id, boolean active) { }
            public void onProgressChanged(int id, float progress) { }
            public void onFinished(int id, boolean ok) { installs.add("installed " + ok); }
        });
        // This name is not in server.files; no file is left in the cache for it, and it starts no
        // install.
        links.shouldOverrideUrlLoading(page, "http://test.sdkhost.example/download/missing.apk"); // not on the server
        links.shouldOverrideUrlLoading(page, "http://test.sdkhost.example/download/update.apk");
        // The one successful download gives two callbacks, the session's creation and its finish.
        waitFor(() -> installs.size() == 2);
        settle(100);
        assertEquals(Arrays.asList("created", "installed true"), installs);
        assertArrayEquals(apk, Files.readAllBytes(new File(game.getCacheDir(), "update.apk").toPath()));
        assertFalse(new File(game.getCacheDir(), "missing.apk").exists());
    }
}
