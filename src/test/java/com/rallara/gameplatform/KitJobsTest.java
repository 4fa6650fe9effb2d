/*
 * Checks the SDK's background jobs against the local server: the event log's single device
 * activation followed by one log request per event, even when events arrive together from two
 * threads; cached files read after the cache directory is forgotten; the interface check that
 * stops once its done status is saved; the network engine's three callback paths; and the input
 * rules of the account windows. Each test resets process state and starts a new server, and most
 * assertions compare the ordered command list or read fields of the JSON request bodies.
 */
package com.rallara.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.Player.commands;
import static player.Player.waitFor;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.MetaData;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.ucenter.CallCheckRequest;
import com.fl.gamehelper.protocol.ucenter.CallCheckResponse;
import com.fl.gamehelper.protocol.ucenter.ToolBarPushMessageRequest;
import com.fl.gamehelper.protocol.ucenter.ToolBarPushMessageResponse;
import com.fl.gamehelper.ui.util.ToolsUtil;
import com.fl_standard.kit.preferences.PreferencesUtil;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.RequestData;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;
import com.rallara.gameplatform.sdklog.RallaRaLog;
import com.rallara.gameplatform.sdklog.util.FileManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import player.Player;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KitJobsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() {
        Player.freshProcess();
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eventLogActivatesOnceAndSendsEachEvent() throws Exception {
        // init must come before any event, since events are sent with the device's activation
        // data.
        RallaRaLog.init(ctx);
        RallaRaLog.onLogEvent("anac_start");
        // Waiting after each event fixes the order, so the command list below can be compared
        // exactly.
        waitFor(() -> server.events.size() == 1);
        RallaRaLog.onLogEvent("anac_login");
        waitFor(() -> server.events.size() == 2);

        // One activation, then one log request per event; the second event does not activate
        // again.
        assertEquals(Arrays.asList("statistics/active", "statistics/log", "statistics/log"), commands(server));
        // Fully qualified because the imported ServiceInfo is a different class that holds the
        // portal's uid.
        String uid = com.rallara.gameplatform.sdklog.base.info.ServiceInfo.getUid(ctx);
        assertFalse(uid.isEmpty());
        assertEquals("", ServiceInfo.getUid(ctx)); // the log server's uid is not the portal's
        // Index 0 is the activation and 1 the first log, so 2 is the log for anac_login.
        JSONObject log = server.requests.get(2);
        assertEquals(uid, log.getJSONObject("serviceInfo").getString("uid"));
        assertEquals("anac_login", log.getJSONObject("logInfo").getString("eventId"));
        JSONObject game = log.getJSONObject("gameInfo");
        // The four game fields are joined so one assertion checks them all.
        assertEquals("1001/tkdappkey/12/100", game.getString("appid") + "/" + game.getString("appkey")
                + "/" + game.getString("companyid") + "/" + game.getString("channelId"));
        assertEquals("Android", log.getJSONObject("mobileInfo").getString("osName"));
    }

    @Test
    public void eventsLoggedTogetherEachGoOutOnceWithTheirTimeAndTheDevice() throws Exception {
        // The default time zone is JVM-wide, so it is saved and restored in finally for later
        // tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // a device east of UTC
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false); // as Android 10 on
        try {
            // Lower bound for logTime; comparing against currentTimeMillis means logTime must be
            // epoch milliseconds whatever the zone, while a zone-shifted local time in Shanghai
            // would be eight hours too late.
            long before = System.currentTimeMillis();
            RallaRaLog.init(ctx);
            RallaRaLog.onLogEvent("anac_start");
            RallaRaLog.onLogEvent("anac_login"); // while the first still waits for the activation
            waitFor(() -> server.events.size() == 2);
            // A second thread logs while the UI thread logs too; join waits for it before
            // counting.
            Thread game = new Thread(() -> RallaRaLog.onLogEvent("anac_game"));
            game.start();
            RallaRaLog.onLogEvent("anac_crash"); // the UI thread at the same time
            game.join();
            waitFor(() -> server.events.size() == 4);

            List<String> ids = new ArrayList<String>();
            for (JSONObject log : server.events) {
                ids.add(log.getString("eventId"));
                long time = log.getLong("logTime");
                assertTrue(time >= before && time <= System.currentTimeMillis());
            }
            // Sorted because the order of concurrent events is not fixed; four distinct ids means
            // each event went out once.
            Collections.sort(ids);
            assertEquals(Arrays.asList("anac_crash", "anac_game", "anac_login", "anac_start"), ids);
            JSONObject mobile = server.requests.get(server.requests.size() - 1).getJSONObject("mobileInfo");
            // "osVerison" is the key as sent.
            assertEquals(Build.VERSION.RELEASE, mobile.getString("osVerison"));
            // Screen resolution must be filled in even without the phone-state permission.
            assertFalse(mobile.getString("screenResolution").isEmpty());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void cacheSavedInAnEarlierRunIsReadInANewOne() {
        // Saved through the cache directory the first call sets up.
        FileManager.saveFile(ctx, "kit_cache", "kept".getBytes());
        ReflectionHelpers.setStaticField(FileManager.class, "mCacheDir", null); // a new process
        assertEquals("kept", new String(FileManager.readFile(ctx, "kit_cache")));
    }

    @Test
    public void interfaceCheckReportsUntilDoneThenStopsAsking() throws Exception {
        // Game info comes from the app metadata, which also supplies the appid and subCoopId
        // checked below.
        CheckInterface check = CheckInterface.getInstance(ctx, new MetaData(ctx).createGameInfo());
        check.reportCheckInterface("1");
        // checked is set by the server once the check report has arrived.
        waitFor(() -> server.checked);
        check.reportCheckInterface("1");
        PreferencesUtil saved = new PreferencesUtil(ctx, "propertiesInfo_status");
        waitFor(() -> saved.getString("FL_INTERFACE_CHECK_STATUS").equals("1"));
        check.reportCheckInterface("1");
        Thread.sleep(100);

        // The first report asks the status and then reports; the second only asks, and the answer
        // saves status "1"; the third finds that saved status and sends nothing, so after the 100
        // ms pause there are exactly three commands.
        assertEquals(Arrays.asList("common/callcheckstatus", "common/callcheck", "common/callcheckstatus"), commands(server));
        // Index 1 is the callcheck request sent by the first report.
        JSONObject report = server.requests.get(1);
        assertEquals("1", report.getJSONObject("commandInfo").getString("calltype"));
        assertEquals("1001", report.getJSONObject("gameInfo").getString("appid"));
        assertEquals("100", report.getJSONObject("clientInfo").getString("subCoopId"));
    }

    /**
     * Records which callback fired and whether it ran on the main looper, for send() to check.
     */
    static class Outcome implements NetDataCallBack {
        String what;
        boolean onMain;

        private void got(String s) {
            what = s;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onResult(ResponseData d) { got("result"); }
        public void onError(ResponseErrorInfo e) { got("error " + e.mErrorTips); }
        /**
         * Called when the server answered but refused the request; tips carries its reason.
         */
        public void onProtocolError(ResponseData d) { got("refused " + d.tips); }
    }

    /**
     * Sets URL, request and response on a new engine, then connects and waits for a callback;
     * every path must call back on the main thread.
     */
    private Outcome send(RequestData request, ResponseData response, String url) throws Exception {
        Outcome outcome = new Outcome();
        NetDataEngine engine = new NetDataEngine(outcome, ctx);
        request.setmUrl(url);
        engine.setmRequest(request);
        engine.setmResponse(response);
        engine.connection();
        waitFor(() -> outcome.what != null);
        assertTrue(outcome.onMain);
        return outcome;
    }

    @Test
    public void refusedAndUnansweredRequestsReachTheirCallbacks() throws Exception {
        DataCollection dc = new DataCollection(ctx);
        GameInfo game = new MetaData(ctx).createGameInfo();
        dc.setmGameInfo(game);
        String portal = "http://sdk.portal.example/gamesdk/portal01";
        // The UC URL is answered normally, so onResult fires.
        assertEquals("result", send(new ToolBarPushMessageRequest(dc, game), new ToolBarPushMessageResponse(dc),
                "http://uc.platform.example/uc/portal01").what);
        // A call-check request with no calltype is refused by the server, which reaches
        // onProtocolError with its reason.
        assertEquals("refused no calltype", send(new CallCheckRequest(dc, game), new CallCheckResponse(dc), portal).what);
        String url = server.url;
        server.stop();
        // fl.server points requests to the stopped server's address, so the connection fails and
        // onError fires.
        System.setProperty("fl.server", url);
        assertTrue(send(new CallCheckRequest(dc, game), new CallCheckResponse(dc), portal).what.startsWith("error"));
        System.clearProperty("fl.server");
        // With the property cleared, an empty URL also ends in onError.
        assertTrue(send(new CallCheckRequest(dc, game), new CallCheckResponse(dc), "").what.startsWith("error"));
        // With no fl.server set, resolveUrl returns the URL unchanged.
        assertEquals(portal, NetDataEngine.resolveUrl(portal));
    }

    @Test
    public void inputRulesFollowTheWindowsMessages() {
        // Accounts need at least four characters and may use CJK, underscores and digits.
        assertTrue(ToolsUtil.checkAccount("abcd") && ToolsUtil.checkAccount("飞流玩家_01") && ToolsUtil.checkAccount("13812345678"));
        // Three characters, 21 characters and a space all fail.
        assertFalse(ToolsUtil.checkAccount("abc") || ToolsUtil.checkAccount("a23456789012345678901") || ToolsUtil.checkAccount("ab cd"));
        assertTrue(ToolsUtil.checkPassword("123456"));
        // Passwords need at least six characters and no spaces.
        assertFalse(ToolsUtil.checkPassword("12345") || ToolsUtil.checkPassword("123 456"));
        assertTrue(ToolsUtil.checkPhone("13812345678") && ToolsUtil.checkEmail("a.b@mail.example.com"));
        // A phone number must be eleven digits starting with 1; an email domain needs a dot, so
        // "a@b" fails.
        assertFalse(ToolsUtil.checkPhone("1381234567") || ToolsUtil.checkPhone("23812345678") || ToolsUtil.checkEmail("a@b"));
        assertTrue(ToolsUtil.checkPhoneAndEmail("13812345678") && ToolsUtil.checkPhoneAndEmail("a@b.cn"));
        // checkPhoneAndEmail accepts either form and rejects a plain name.
        assertFalse(ToolsUtil.checkPhoneAndEmail("abcd"));
    }
}
