package com.sydelia.p1310.lj64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QQ wallet's return screen on the results the pay tests' wallet does not give: failures and an unreadable one. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    /** Returns from the wallet with this result; the screen closes; gives the pay state it broadcasts, or null. */
    private static String stateAfter(String result) {
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet1001://q/pay?k=v&" + result));
        assertTrue(Robolectric.buildActivity(PaySuccessActivity.class, back).create().get().isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(0).getStringExtra("qqpaystate");
    }

    @Test
    public void failuresAreBroadcastAsFailedAndAnUnreadableResultAsNothing() {
        assertEquals("failed", stateAfter("state=complete&info=%7B%22ret%22%3A-1%7D"));
        assertEquals("failed", stateAfter("state=error&info=%7B%22ret%22%3A0%7D"));
        assertNull(stateAfter("garbage"));
    }
}
