package com.rallara.sdkane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.Player.account;
import static player.Player.choose;
import static player.Player.freshProcess;
import static player.Player.images;
import static player.Player.logIn;
import static player.Player.payPageLinks;
import static player.Player.press;
import static player.Player.settle;
import static player.Player.texts;
import static player.Player.top;
import static player.Player.toast;
import static player.Player.type;
import static player.Player.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.popwindow.FLSdkActivity;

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
import org.robolectric.annotation.Config;

import player.Player;
import standin.StandInServer;
import standin.StandInServer.Account;

/** The extension's functions, called by name through its context as the AIR runtime calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Player.PostingWebView.class)
public class ExtensionJobsTest {
    private StandInServer server;
    private Activity app;
    private FREContext context;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void loadExtension() {
        freshProcess();
        server = StandInServer.start();
        app = Robolectric.setupActivity(Activity.class);
        FlSdkExtension extension = new FlSdkExtension();
        extension.initialize();
        context = extension.createContext("");
        context.activity = app;
        // An empty level leaves a trailing space, as in "kFlCPCancelLoginNotification ".
        context.events = (code, level) -> events.add(code + " " + level);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** calls the function by name with the game's identity (as the manifest has it) and its own arguments */
    private String call(String name, Object... own) {
        Object[] game = {"1001", "tkdappkey", "12", "100"};
        // For call("FlPayCenter", "tkd", 6, "cp1", "60 gems", "mp") this gives nine arguments, and
        // the Integer 6 sits at index 5.
        FREObject[] args = new FREObject[game.length + own.length];
        for (int i = 0; i < args.length; i++) {
            Object a = i < game.length ? game[i] : own[i - game.length];
            // Any argument that is not a Boolean or an Integer is cast to String, so any other
            // type throws ClassCastException.
            args[i] = a instanceof Boolean ? FREObject.newObject((Boolean) a)
                    : a instanceof Integer ? FREObject.newObject((Integer) a) : FREObject.newObject((String) a);
        }
        FREObject result = context.getFunctions().get(name).call(context, args);
        settle(100);
        return result == null ? null : result.getAsString();
    }

    @Test
    public void loginInTheWindowThenAutomaticallyAndTheAccountAsStrings() {
        Account acc = account(server, "player1", "secret1");
        acc.mobile = "13812345678"; // bound already: no security prompt after login
        // Before any login, the getters return empty strings and the user state "0".
        assertEquals(Arrays.asList("", "", "0"), Arrays.asList(call("FlGetUuid"), call("FlGetSign"), call("FlGetUserState")));
        call("FlLogin");
        // FlLogin without its boolean argument only toasts an error.
        assertTrue(toast(), toast().startsWith("login error"));

        call("FlLogin", false);
        // Closing this first window is what produces the cancel event that comes before the
        // success.
        press(images().get(0)); // the window's close button
        call("FlLogin", false);
        logIn("player1", "secret1");
        waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList("kFlCPCancelLoginNotification ", "kFlCPSuccessLoginNotification " + acc.uuid), events);
        assertEquals(Arrays.asList(acc.uuid, server.signs.get(acc.uuid), "1"),
                Arrays.asList(call("FlGetUuid"), call("FlGetSign"), call("FlGetUserState")));
        assertTrue(call("FlGetTimestamp").matches("\\d+"));
        for (String getter : Arrays.asList("FlGetUuid", "FlGetSign", "FlGetTimestamp", "FlGetUserState")) {
            // Called with the single argument "1001" instead of all four identity arguments, each
            // getter returns null.
            assertNull(context.getFunctions().get(getter).call(context, new FREObject[] {FREObject.newObject("1001")}));
        }

        call("FlLogin", true); // the saved name and password, without a window
        waitFor(() -> events.size() == 3);
        assertEquals("kFlCPSuccessLoginNotification " + acc.uuid, events.get(2));
        // With the boolean true, no SDK window opens.
        assertEquals(Arrays.asList("tkd"), texts()); // the app's own window alone
    }

    @Test
    public void fastLoginAsGuestThenBindToAPhoneWhileTheToolbarShows() {
        call("FlHideToolBar"); // before any show: nothing to hide
        call("FlShowToolBar");
        View toolbar = top();
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) toolbar.getLayoutParams()).type);
        call("FlLoginEx");
        waitFor(() -> events.size() == 1);
        String guest = call("FlGetUuid");
        assertEquals(Arrays.asList("kFlCPSuccessLoginNotification " + guest), events);
        press("以后再说"); // the bind prompt after a guest's login

        call("FlAccountBind");
        press("现在绑定");
        type("请输入手机号", "13812345678");
        press("获取验证码");
        waitFor(() -> server.codes.containsKey("13812345678"));
        // The verification code is read from the server's store of sent codes, keyed by phone
        // number.
        type("请输入验证码", server.codes.get("13812345678"));
        press("验证身份");
        waitFor(() -> events.size() == 2);
        // Binding reports level 0 here, while setting a phone through account management below
        // reports 1.
        assertEquals("kFlCPSuccessSetAccountNotification 0", events.get(1));
        call("FlHideToolBar");
        assertEquals(View.GONE, toolbar.getVisibility());
    }
    @Test
    public void accountManagementSetsAPhoneThenLogsOut() {
        Account acc = account(server, "player1", "secret1");
        acc.email = "player1@mail.example"; // bound already: no security prompt after login
        call("FlAccountManage");
        assertEquals("您尚未登录，请先登录账号", toast());
        call("FlLogin", false);
        logIn("player1", "secret1");
        waitFor(() -> events.size() == 1);

        call("FlAccountManage");
        // The row's text has exactly 30 spaces between its two parts, and find() needs an exact
        // match.
        press("手机密保" + " ".repeat(30) + "未设置");
        type("请输入手机号", "13912345678");
        press("获取验证码");
        waitFor(() -> server.codes.containsKey("13912345678"));
        type("请输入验证码", server.codes.get("13912345678"));
        press("验证身份");
        waitFor(() -> events.size() == 2);
        assertEquals("kFlCPSuccessSetAccountNotification 1", events.get(1));

        call("FlAccountManage");
        press("退出帐号");
        press("确定");
        waitFor(() -> events.size() == 3);
        assertEquals("kFlCPLoginOutNotification ", events.get(2));
        assertEquals("0", call("FlGetUserState"));
        assertTrue(!server.loggedIn.contains(acc.uuid));
    }
    @Test
    public void payCentreGoesToTheChosenPayWayThenTheOrderChecked() throws Exception {
        call("FlLoginEx");
        waitFor(() -> events.size() == 1);
        // The amount is passed as a String here, so the call only toasts a pay error.
        call("FlPayCenter", "tkd", "6", "cp1", "60 gems", "mp"); // the amount must be an int
        assertTrue(toast(), toast().startsWith("pay error"));
        call("FlPayCenter", "tkd", 6, "cp1", "60 gems", "mp");
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals("6 cp1 60 gems mp", screen.getIntExtra("amount", 0) + " " + screen.getStringExtra("cporderid")
                + " " + screen.getStringExtra("describe") + " " + screen.getStringExtra("merpriv"));
        ActivityController<FLSdkActivity> pay = Robolectric.buildActivity(FLSdkActivity.class, screen).setup();
        // choose returns true when the pay centre's WebViewClient takes over the link instead of
        // the WebView loading it.
        assertTrue(choose(payPageLinks().get(0))); // Alipay, whose cashier the player cancels
        assertTrue(pay.get().isFinishing());
        pay.pause().stop().destroy();
        waitFor(() -> events.size() == 2);
        assertEquals("kFlCPPayCompleteNotification 1", events.get(1));

        // The server's order, stored under its own id "fl1", carries the game's order id cp1, the
        // guest's uuid and paid "1", and the check then reports level 0.
        server.orders.put("fl1", new JSONObject().put("orderid", "cp1").put("uuid", call("FlGetUuid")).put("paid", "1"));
        call("FlCheckPaySuccess", "cp1");
        waitFor(() -> events.size() == 3);
        assertEquals("kFlCPPayCompleteNotification 0", events.get(2));
    }
}
