/*
 * Drives the SDK's pay flows end to end under Robolectric. A pay call starts the pay-centre
 * screen, whose WebView posts the order to the gateway, and a chosen page link or a wallet's
 * return screen closes it and answers the caller's listener with a code. Tests share the session's
 * sdk, game and server. Each payment goes through pay, which keeps the built screen in a field so
 * that choose and closed can finish and tear it down before the next pay. Order record,
 * acknowledgement and paid checks are checked against the server's orders map, keyed by the
 * platform order id the server hands back.
 */
package com.rallara.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.Player.waitFor;

import android.content.Intent;

import com.fl.gamehelper.base.info.MetaData;
import com.fl.gamehelper.qqpay.FLQQ;
import com.fl_standard.kit.preferences.PreferencesUtil;
import com.rallara.gameplatform.popwindow.FLSdkActivity;
import com.rallara.gameplatform.popwindow.SdkSession;
import com.sydelia.p1310.lj64.PaySuccessActivity;
import com.sydelia.p1310.lj64.wxapi.WXPayEntryActivity;
import com.tenpay.paybyqq.Tenpay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import player.Player;

/**
 * Puts Player's posting WebView in place of the platform one, so pay can read back the url the
 * screen posted to and the links of the page it got.
 */
@Config(shadows = Player.PostingWebView.class)
public class PayJobsTest extends SdkSession {
    /**
     * The pay-centre screen built by the latest pay; choose and closed act on it, so each of them
     * must follow a pay.
     */
    private ActivityController<FLSdkActivity> screen;

    /**
     * Initialises the platform before every test, so each pay, check and record call below runs
     * against an initialised sdk.
     */
    @Before
    public void setUpTheSdk() {
        sdk.FlGamePlatformInit();
    }

    /** the screen the app starts next, which the manifest declares */
    private Intent started() {
        // The screen can be started after the call returns, so this waits until one is queued;
        // getNextStartedActivity then takes it off the queue, so the next started() sees the one
        // after.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Fails here if no declared activity resolves the intent, rather than later when the
        // screen is built.
        assertNotNull(game.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    /** Pays through the pay centre; the links of the gateway's page, as the WebView loads the order it posts. */
    private List<String> pay(String cporderid, List<Integer> heard) throws Exception {
        // The listener adds each answer code to heard, and callers wait on its size to know an
        // answer has come.
        sdk.FlUniPayAsyn("tkd", 6, cporderid, "60 gems", "mp", heard::add);
        // setup runs the screen through create, start and resume, so the posted url can be checked
        // on the next line.
        screen = Robolectric.buildActivity(FLSdkActivity.class, started()).setup();
        assertTrue(Player.PostingWebView.url.startsWith("https://pay.vendor.example/paygateway/gateway/newtrade/"));
        return Player.payPageLinks();
    }

    /** The page leads the WebView to the url, which closes the screen. */
    private void choose(String url) {
        // Player.choose reports whether the page led the WebView to the url; closed then requires
        // that this finished the screen.
        assertTrue(Player.choose(url));
        closed();
    }

    /**
     * Requires the screen to be finishing, drives it through pause, stop and destroy, then settles
     * so the listener's answer can arrive before the next pay starts a new screen.
     */
    private void closed() {
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        Player.settle(100);
    }

    @Test
    public void payCentrePostsTheOrderAndItsChoicesAnswerUnpaid() throws Exception {
        // Paying with no listener shows the set-listener toast and starts no screen.
        sdk.FlUniPayAsyn("tkd", 6, "cp1", "60 gems", "mp");
        assertEquals("请先调用 setPayListener 方法调置Listener", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        List<Integer> heard = new ArrayList<Integer>();
        pay("cp1", heard);
        // The first order the server records in a test is fl1; its fields carry the cp order id,
        // amount, description and private data that pay passed.
        JSONObject order = server.orders.get("fl1");
        assertEquals("cp1/6/60 gems/mp", order.getString("orderid") + "/" + order.getString("amount") + "/"
                + order.getString("describe") + "/" + order.getString("merpriv"));
        Player.press(Player.blank()); // close on the first page
        closed();
        waitFor(() -> heard.size() == 1);

        choose(pay("cp2", heard).get(0)); // Alipay: the cashier is cancelled
        waitFor(() -> heard.size() == 2);
        choose(pay("cp3", heard).get(2)); // WeChat: it comes back cancelled
        // The wallet's return screen, built from the intent the choice started, gives the third
        // answer.
        Robolectric.buildActivity(WXPayEntryActivity.class, started()).create();
        waitFor(() -> heard.size() == 3);
        pay("cp4", heard);
        choose("quit:success"); // the result page says paid; the server holds the order unpaid
        waitFor(() -> heard.size() == 4);
        // Settles longer, so a late or repeated answer would show as a fifth entry in heard.
        Player.settle(200);
        // Closing and a cancelled cashier answer 1, while the cancelled wallet return and the
        // success page of an unpaid order answer -1.
        assertEquals(Arrays.asList(1, 1, -1, -1), heard);
    }

    @Test
    public void walletsReturnReachesItsOwnPaymentOnce() throws Exception {
        // Each payment has its own list, so an answer sent to the wrong listener or sent twice
        // shows in the sizes.
        List<Integer> first = new ArrayList<Integer>(), second = new ArrayList<Integer>(), third = new ArrayList<Integer>();
        // Link 1 leads to the wallet; with the wallet result left as it was, its return answers 1.
        choose(pay("cp1", first).get(1));
        Robolectric.buildActivity(PaySuccessActivity.class, started()).create();
        waitFor(() -> first.size() == 1);
        // Tenpay.result is static and read by every test, so it is saved here and restored in
        // finally even if the wait fails.
        String cancel = Tenpay.result;
        Tenpay.result = "state=complete&info={\"ret\":0}"; // the player pays in the wallet
        try {
            choose(pay("cp2", second).get(1));
            Robolectric.buildActivity(PaySuccessActivity.class, started()).create();
            waitFor(() -> second.size() == 1);
        } finally {
            Tenpay.result = cancel;
        }
        // FLQQOrderIDURL is static; pointed at an order the gateway never made, FLQQPay ends with
        // the server's no-such-order toast.
        FLQQ.FLQQOrderIDURL = "http://pay.vendor.example/paygateway/feiliuqpay_fl9"; // an order the gateway never made
        new FLQQ(game, new MetaData(game).createGameInfo(), third::add).FLQQPay("s", "b", "6");
        waitFor(() -> "no such order".equals(Player.toast()));
        Player.settle(200);
        // A cancelled wallet return answers 1 and a paid one 0, the unknown order answers nothing,
        // and it starts no screen.
        assertEquals(Arrays.asList(1), first);
        assertEquals(Arrays.asList(0), second);
        assertEquals(0, third.size());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void orderCheckAnswersPaidOnlyForAPaidOrder() throws Exception {
        List<String> ids = new ArrayList<String>();
        // Recording an order hands back its platform id, which keys the server's orders map.
        sdk.PayOrderRecord("cp1", "mp", "6", "qq", ids::add);
        waitFor(() -> ids.size() == 1);
        List<Integer> heard = new ArrayList<Integer>();
        // Before the order is marked paid the check answers -1.
        sdk.FlCheckPaySuccess("cp1", heard::add);
        waitFor(() -> heard.size() == 1);
        server.orders.get(ids.get(0)).put("paid", "1"); // the player paid
        sdk.FlCheckPaySuccess("cp1", heard::add);
        waitFor(() -> heard.size() == 2);
        sdk.FlCheckPaySuccess("cp2", heard::add); // an order never made
        waitFor(() -> heard.size() == 3);
        // An unpaid or unknown order answers -1 and only the paid one answers 0.
        assertEquals(Arrays.asList(-1, 0, -1), heard);
    }

    @Test
    public void orderRecordAndAckAnswerAndAKeptOrderIsAckedAtLogin() throws Exception {
        List<String> said = new ArrayList<String>();
        // The record call answers with the new platform order id.
        sdk.PayOrderRecord("cp1", "mp", "6", "qq", said::add);
        waitFor(() -> said.size() == 1);
        JSONObject order = server.orders.get(said.get(0));
        assertEquals("cp1/6/mp/qq", order.getString("orderid") + "/" + order.getString("amount") + "/"
                + order.getString("merpriv") + "/" + order.getString("channel"));
        // Acknowledging a recorded order answers 0 and marks it acked on the server; an unknown
        // order answers -1.
        sdk.PayOrderAck(said.get(0), "g1", said::add);
        waitFor(() -> said.size() == 2);
        sdk.PayOrderAck("fl9", "g1", said::add); // an order the server never recorded
        waitFor(() -> said.size() == 3);
        assertEquals(Arrays.asList("fl1", "0", "-1"), said);
        assertEquals("1", order.getString("acked"));

        sdk.PayOrderRecord("cp2", "mp", "6", "gp", said::add);
        waitFor(() -> said.size() == 4);
        // Fills the kept-order preferences that login reads; the wait below expects login to
        // acknowledge that order and then empty florderid.
        PreferencesUtil kept = new PreferencesUtil(game, "fl_googleplay_order"); // kept unacknowledged
        kept.putString("florderid", said.get(3));
        kept.putString("googleorderid", "g2");
        kept.putString("amount", "6");
        sdk.FlLogin(false, null); // the login window shows; nobody logs in
        waitFor(() -> kept.getString("florderid").isEmpty());
        assertEquals("1", server.orders.get(said.get(3)).getString("acked"));

        // With the server stopped the ack fails and answers 1, unlike the -1 of an unknown order.
        server.stop();
        sdk.PayOrderAck("fl1", "g1", said::add);
        waitFor(() -> said.size() == 5);
        assertEquals("1", said.get(4));
    }
}
