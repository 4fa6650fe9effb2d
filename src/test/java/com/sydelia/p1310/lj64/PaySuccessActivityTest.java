package com.sydelia.p1310.lj64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    private static final String ACTION = "com.rallara.gameplatform.QQPayStateReceiver";

    private PaySuccessActivity returnFromWallet(String data) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        return Robolectric.buildActivity(PaySuccessActivity.class, intent).create().get();
    }

    private String lastState() {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(ACTION, last.getAction());
        return last.getStringExtra("qqpaystate");
    }

    @Test
    public void walletResultIsBroadcastAndScreenCloses() {
        PaySuccessActivity done = returnFromWallet("qwallet1001://q/pay?k=v&state=complete&info=%7B%22ret%22%3A0%7D");
        assertEquals("success", lastState());
        assertTrue(done.isFinishing());

        returnFromWallet("qwallet1001://q/pay?k=v&state=complete&info=%7B%22ret%22%3A-1%7D");
        assertEquals("failed", lastState());
        returnFromWallet("qwallet1001://q/pay?k=v&state=cancel&info=%7B%22ret%22%3A0%7D");
        assertEquals("cancel", lastState());
        returnFromWallet("qwallet1001://q/pay?k=v&state=error&info=%7B%22ret%22%3A0%7D");
        assertEquals("failed", lastState());
    }

    @Test
    public void unparseableResultStillFinishes() {
        PaySuccessActivity done = returnFromWallet("qwallet1001://q/pay?garbage");
        assertTrue(done.isFinishing());
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().isEmpty());
    }
}
