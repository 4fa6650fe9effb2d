/*
 * Drives the game's main activity under Robolectric as a real launch would: each test resets
 * process state, starts a fresh log server, goes through the splash screen into the game, then
 * calls the activity methods that native code calls and checks the dialogs, alarms, notifications,
 * device answers and events that result. startGame has to run before any game assertion, because
 * it builds the activity and blocks until the session-start event shows the device was activated.
 * Text printed by the native library is captured with NativePrints around the work that triggers
 * it, and events(n) reads what the server received, keyed by event id.
 */
package com.dorvavio.tkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rallara.game.proxy.FLExitCallBackNativeImpl;
import com.rallara.game.proxy.FLExitCallback;
import com.rallara.game.proxy.FLGameProxy;
import com.rallara.game.proxy.FLGameProxyNativeStub;
import com.rallara.game.proxy.FLNativeApplicationDestroy;
import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.XMStatActivityStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import player.Player;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TkdActivityTest {
    StandInServer server;
    /**
     * Set by launch and kept so tests can look at the splash view and its finishing state after
     * the game has started.
     */
    private SplashActivity splash;
    /**
     * Set only by startGame; stays null in tests that stop at the splash.
     */
    ActivityController<TkdActivity> controller;
    TkdActivity game;

    @Before
    public void freshProcess() {
        Player.freshProcess(); // each test is a new launch of the game's process
        // Started after freshProcess, so the reset process begins talking to a new server.
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches the game as the launcher does on a device with this much free memory. */
    private Intent launch(long freeMb) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Converts megabytes to bytes for the shadowed memory info, e.g. 512 << 20 = 536,870,912;
        // the splash decides from this whether to go on.
        memory.availMem = freeMb << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The package's launcher intent, so the splash starts exactly as from a home-screen tap.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Runs the main looper two seconds ahead so the splash's posted or delayed work has
        // happened before the next started activity is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Null when the splash started nothing, which is what the low-memory test expects.
        return shadowOf(splash).getNextStartedActivity();
    }

    void startGame() throws Exception {
        // setup() runs create, start and resume; 512 MB is enough for the splash to start the
        // game.
        controller = Robolectric.buildActivity(TkdActivity.class, launch(512)).setup();
        game = controller.get();
        // Blocks until at least one event has reached the server.
        events(1); // the session start: the device is activated first
    }

    /** Waits until the log server has received n events, and returns them by id. */
    HashMap<String, JSONObject> events(int n) throws Exception {
        // Waits for at least n events, not exactly n, so events already present from earlier steps
        // don't make it fail.
        Player.waitFor(() -> server.events.size() >= n);
        HashMap<String, JSONObject> byId = new HashMap<String, JSONObject>();
        for (JSONObject e : server.events) {
            // eventValue is itself a JSON string; when it is missing the entry maps to an empty
            // object, and a later event with the same id overwrites an earlier one.
            byId.put(e.getString("eventId"), new JSONObject(e.optString("eventValue", "{}")));
        }
        return byId;
    }

    private static void assertValues(JSONObject value, String... keysAndValues) {
        // keysAndValues alternates key and expected value; comparing the pair count with
        // value.length() makes any extra key fail, e.g. three pairs need exactly three keys, and
        // the JSON text is the failure message.
        assertEquals(value.toString(), keysAndValues.length / 2, value.length());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // optString gives "" for an absent key, so an absent key fails unless "" was expected.
            assertEquals(keysAndValues[i + 1], value.optString(keysAndValues[i]));
        }
    }

    private static AlertDialog dialog() {
        // Idles first so a dialog posted to the main looper is already showing before the latest
        // one is read.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles after the click so work the button handler posts has run before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsThroughTheSplashIntoTheGame() throws Exception {
        // The whole start-up, GL thread included, runs while stdout goes to the file, so prints
        // from the native library during launch are caught.
        String printed = NativePrints.during(() -> {
            startGame();
            CountDownLatch gl = new CountDownLatch(1);
            // The latch is counted down on the GL thread, so waiting for it gives that thread's
            // queued start-up work time to print before capture ends.
            game.runOnGLThread(gl::countDown);
            // await returns false on timeout rather than failing; the check on the printed text
            // below is what fails then.
            gl.await(5, TimeUnit.SECONDS);
        });
        ViewGroup splashView = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) splashView.getChildAt(0).getBackground()).getColor());
        assertTrue(splash.isFinishing());
        ViewGroup gameView = game.findViewById(android.R.id.content);
        assertTrue(gameView.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The expected text holds game.toString(), so it checks that the native side was prepared
        // with this very activity instance.
        assertTrue(printed, printed.contains("FLJniHelper.prepared(" + game + ") on thread GLThread"));
        // containsAll ignores order and any other commands sent.
        assertTrue(Player.commands(server).containsAll(Arrays.asList("common/activeuser", "statistics/active")));
        assertTrue(events(1).containsKey("anac_session_start"));
    }

    @Test
    public void tooLittleMemoryStopsAtTheSplash() {
        assertNull(launch(100));
        // idleMainLooper in dialog() lets the splash post its low-memory dialog before it is read.
        assertEquals("内存不足无法运行!", shadowOf(dialog()).getMessage());
    }

    @Test
    public void dialogsNativeCodeOpens() throws Exception {
        startGame();
        // Arguments are title, message, initial text and a maximum length of 5.
        game.showInputView("昵称", "最多5个字", "abc", 5);
        AlertDialog input = dialog();
        EditText text = (EditText) shadowOf(input).getView();
        assertEquals("昵称", shadowOf(input).getTitle());
        assertEquals("最多5个字", shadowOf(input).getMessage());
        assertEquals("abc", text.getText().toString());
        // Seven characters are typed; the positive button reports only the first five, "abcde", as
        // the printed line below shows.
        text.setText("abcdefg");
        String ok = NativePrints.during(() -> press(input, AlertDialog.BUTTON_POSITIVE));
        // 1 marks the confirm button, followed by the truncated text.
        assertTrue(ok, ok.contains("TkdActivity.InputHandler(1, abcde)"));

        game.showInputView("昵称", "", "", 5);
        AlertDialog cancelled = dialog();
        String cancel = NativePrints.during(() -> press(cancelled, AlertDialog.BUTTON_NEGATIVE));
        // The negative button reports 0 and empty text.
        assertTrue(cancel, cancel.contains("TkdActivity.InputHandler(0, )"));

        game.showQuit();
        AlertDialog quit = dialog();
        assertEquals("你确定要退出游戏吗？", shadowOf(quit).getMessage());
        // The negative button on the quit dialog only closes it; the game keeps running.
        press(quit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(quit.isShowing());

        game.showMsg("服务器维护中", false);
        AlertDialog notice = dialog();
        assertEquals("服务器维护中", shadowOf(notice).getMessage());
        press(notice, AlertDialog.BUTTON_POSITIVE);
        assertFalse(notice.isShowing());
    }

    @Test
    public void localNotifications() throws Exception {
        startGame();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Arguments are title, text, delay in ms, notification id and repeat interval in ms; 0
        // means a one-shot alarm, 86400000 is one day.
        game.addLocalNotifications("体力已满", "快回来吧", 60000, 7, 0);
        game.addLocalNotifications("签到", "每日签到", 1000, 8, 86400000);
        // The daily alarm, due in 1 s, is read at index 0 and the one due in 60 s at index 1, so
        // the list is expected in trigger-time order, not the order added.
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getScheduledAlarms().get(0);
        ShadowAlarmManager.ScheduledAlarm once = alarms.getScheduledAlarms().get(1);
        assertEquals(86400000, daily.interval);
        assertEquals(0, once.interval);
        // The 55000–60000 window allows up to five seconds between scheduling and this line.
        long in = once.triggerAtTime - System.currentTimeMillis();
        assertTrue(in > 55000 && in <= 60000);
        // Firing delivers the alarm's intent; idling the looper lets its handler post notification
        // 7 with the stored title and text.
        alarms.fireAlarm(once);
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf(nm).getNotification(7);
        assertEquals("体力已满", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快回来吧", shown.extras.getString(Notification.EXTRA_TEXT));

        // Removing by id also clears a notification that is already showing.
        game.removeLocalNotifications(7);
        assertNull(shadowOf(nm).getNotification(7));
        game.addLocalNotifications("宝箱", "宝箱可以开了", 5000, 9, 0);
        game.removeLocalNotifications(8);
        // Ids 7 and 8 are removed, so only the one-shot id 9 is left, with interval 0.
        assertEquals(0, alarms.peekNextScheduledAlarm().interval);
        game.cancelAllLocalNotifications();
        // cancelAllLocalNotifications leaves no scheduled alarm at all.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void deviceAndConfigAnswers() throws Exception {
        startGame();
        WifiManager wifi = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned off first; the later isWifiEnabled check shows getMacAddress reads the
        // address without turning Wi-Fi back on.
        wifi.setWifiEnabled(false);
        assertEquals(wifi.getConnectionInfo().getMacAddress(), game.getMacAddress());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(Build.MODEL, game.getDeviceModel());
        // Parsing and reprinting must give the same string, so the id has to be a UUID in
        // canonical lowercase form.
        assertEquals(game.getDeviceID(), UUID.fromString(game.getDeviceID()).toString());
        assertEquals("rallara", game.getConfigString("XM_CHANNEL_LABEL", "none"));
        // An absent key gives back the default passed in.
        assertEquals("none", game.getConfigString("NO_SUCH_KEY", "none"));
        assertFalse(game.containsEmoji("勇者 Lv.3"));
        // The escape is a surrogate pair, a code point outside the Basic Multilingual Plane, which
        // counts as emoji; plain CJK and ASCII don't.
        assertTrue(game.containsEmoji("勇者\uD83D\uDE00"));
    }

    @Test
    public void statisticsReachTheLogServer() throws Exception {
        startGame();
        FLGameProxyNativeStub stub = FLGameProxyNativeStub.getInstance();
        stub.setDebug(true);
        stub.setAccountType("guest");
        stub.reward("100", "daily", "gold");
        stub.purchase("sword", "1", "50", "gold");
        stub.useItem("sword", "1");
        stub.startMission("m1");
        stub.missionSuccess("m1");
        stub.missionFailed("m2", "timeout");
        stub.onEvent("open_shop");
        HashMap<String, String> share = new HashMap<String, String>();
        share.put("to", "qq");
        stub.onEventValue("share", share);
        stub.payRequest("o1", "iap1", "first", "alipay", "6", "60", "gold");
        stub.paySuccess("o1");
        stub.payFailed("o2", "cancel");
        // Twelve events: the session start from startGame plus the eleven statistics calls above.
        HashMap<String, JSONObject> got = events(12);
        assertValues(got.get("anac_vc_reward"), "vcAmount", "100", "reason", "daily", "type", "gold");
        assertValues(got.get("anac_item_purchase"), "item", "sword", "number", "1", "priceInVC", "50", "VCType", "gold");
        assertValues(got.get("anac_item_use"), "item", "sword", "number", "1");
        assertValues(got.get("anac_mission_start"), "missionId", "m1");
        assertValues(got.get("anac_mission_success"), "missionId", "m1");
        assertValues(got.get("anac_mission_failed"), "missionId", "m2", "reason", "timeout");
        // onEvent without values sends an event whose value has no keys.
        assertValues(got.get("open_shop"));
        assertValues(got.get("share"), "to", "qq");
        assertValues(got.get("anac_pay_request"), "orderId", "o1", "iapId", "iap1", "type", "first",
                "payChannel", "alipay", "cAmount", "6", "vcAmount", "60", "vcType", "gold");
        assertValues(got.get("anac_pay_success"), "orderId", "o1");
        assertValues(got.get("anac_pay_failed"), "orderId", "o2", "reason", "cancel");
        JSONObject last = server.requests.get(server.requests.size() - 1);
        // accountInfo in the last request carries the type set by setAccountType; "accounType" is
        // the key as sent.
        assertEquals("guest", last.getJSONObject("accountInfo").getString("accounType"));
        // The log tag count equals the eleven statistics calls made above, with debug switched on.
        assertEquals(11, ShadowLog.getLogsForTag("RallaRaGA").size());
    }

    @Test
    public void exitHasNoChannelScreen() throws Exception {
        startGame();
        List<String> heard = new ArrayList<String>();
        CountDownLatch done = new CountDownLatch(1);
        // No channel exit screen exists, so the proxy is expected to call onNo3rdExiterProvide and
        // never onExit.
        FLGameProxyNativeStub.getInstance().exit(new FLExitCallback() {
            @Override
            public void onNo3rdExiterProvide() {
                // super runs first, so the base callback's own behaviour still happens before the
                // call is recorded.
                super.onNo3rdExiterProvide();
                heard.add("onNo3rdExiterProvide on " + Thread.currentThread().getName());
                done.countDown();
            }

            @Override
            public void onExit() {
                heard.add("onExit");
            }
        });
        done.await(5, TimeUnit.SECONDS);
        // Exactly one callback was heard, and it ran on the GL thread.
        assertEquals("[onNo3rdExiterProvide on GLThread]", heard.toString());
        // Two events: the session start and the logout sent during exit.
        assertTrue(events(2).containsKey("anac_account_logout"));
        // The callback the native side uses prints its JNI call when no exit screen is given.
        String printed = NativePrints.during(() -> FLGameProxy.getInstance().toXMGameProxy()
                .exit(game, new FLExitCallBackNativeImpl()));
        assertTrue(printed, printed.contains("FLJniHelper.exitCallBackNo3rd()"));
    }

    @Test
    public void releaseResourceTearsDown() throws Exception {
        startGame();
        List<String> steps = new ArrayList<String>();
        // The real stub is kept so the finally block can restore it even if releaseResource
        // throws.
        Object kept = ReflectionHelpers.getField(GameProxy.getInstance(), "activityStub");
        // The replacement records each lifecycle call it gets, in order.
        ReflectionHelpers.setField(GameProxy.getInstance(), "activityStub", new XMStatActivityStub() {
            public void onPause(android.app.Activity a) { steps.add("pause"); }
            public void onStop(android.app.Activity a) { steps.add("stop"); }
            public void onDestroy(android.app.Activity a) { steps.add("destroy"); }
            public void applicationDestroy(android.app.Activity a) { steps.add("applicationDestroy"); }
        });
        try {
            new FLNativeApplicationDestroy().releaseResource();
        } finally {
            ReflectionHelpers.setField(GameProxy.getInstance(), "activityStub", kept);
        }
        // releaseResource must pass the activity through pause, stop and destroy before the
        // application-level teardown.
        assertEquals("[pause, stop, destroy, applicationDestroy]", steps.toString());
        // Two events: the session start and the session end sent on teardown.
        assertTrue(events(2).containsKey("anac_session_end"));
    }
}
