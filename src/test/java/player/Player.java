package player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fl.gamehelper.base.info.GgooglePlaySharedPreferences;
import com.rallara.game.proxy.FLGameProxyNativeStub;
import com.rallara.gameplatform.CheckInterface;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.popwindow.FloatToolbar;
import com.rallara.gameplatform.popwindow.ShowToolBarWebActivity;
import com.rallara.gameplatform.popwindow.ShowUserAgreementActivity;
import com.rallara.gameplatform.sdklog.RallaRaLog;
import com.rallara.gameplatform.sdklog.base.SendEventLog;
import com.torberio.game.proxy.MFLUserAcountManager;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.torberio.game.proxy.XMUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Plays the SDK's screens as a player does: finds the window on top, types into its fields, presses
 * its buttons, and lets the stand-in server answer. Also sets the stage: a fresh process, the
 * player's account at the server.
 */
public final class Player {
    private Player() {
    }

    /** A new launch of the app: the singletons that keep the first context, listener or user they see start anew. */
    public static void freshProcess() {
        for (Class<?> c : new Class<?>[] {FlGamePlatform.class, CheckInterface.class, SendEventLog.class,
                ShowToolBarWebActivity.class, ShowUserAgreementActivity.class, GgooglePlaySharedPreferences.class,
                FLGameProxyNativeStub.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(MFLUserAcountManager.class, "manager", null);
        ReflectionHelpers.setStaticField(XMUtils.class, "loginedUser", null);
        ReflectionHelpers.setStaticField(RallaRaLog.class, "mContext", null);
        FloatToolbar.pushMessageCount = "";
    }

    /** The player's account at the stand-in server: a name and a password, no phone or e-mail bound. */
    public static StandInServer.Account account(StandInServer server, String name, String password) {
        StandInServer.Account acc = new StandInServer.Account();
        acc.uuid = String.valueOf(200001 + server.accounts.size());
        acc.username = name;
        acc.password = password;
        acc.accountType = "5";
        acc.sourceid = "0";
        server.accounts.put(acc.uuid, acc);
        return acc;
    }

    /** The commands the stand-in server has received, in order. */
    public static List<String> commands(StandInServer server) {
        List<String> list = new ArrayList<String>();
        for (JSONObject q : server.requests) {
            list.add(q.optString("command"));
        }
        return list;
    }

    /** Lets background requests finish and their callbacks run on the paused main looper. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            settle(10);
        }
        assertTrue("waited in vain", done.getAsBoolean());
    }

    /** Lets the given real time pass for background work, and as much time on the main looper (its frames too). */
    public static void settle(long millis) {
        for (long t = 0; t <= millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root view of the window on top, or null with none shown. */
    public static View top() {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).getVisibility() == View.VISIBLE && roots.get(i).isAttachedToWindow()) {
                return roots.get(i);
            }
        }
        return null;
    }

    /** Every visible view of the window on top, in drawing order. */
    public static List<View> views() {
        List<View> all = new ArrayList<View>();
        collect(top(), all);
        return all;
    }

    private static void collect(View view, List<View> into) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The views of this kind in the window on top. */
    public static <T> List<T> all(Class<T> kind) {
        List<T> found = new ArrayList<T>();
        for (View view : views()) {
            if (kind.isInstance(view)) {
                found.add(kind.cast(view));
            }
        }
        return found;
    }

    /** The first button of the window on top that shows no text (a close button, a drop-down), or null. */
    public static Button blank() {
        for (Button button : all(Button.class)) {
            if (button.length() == 0) {
                return button;
            }
        }
        return null;
    }

    /** The texts the window on top shows. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (View view : views()) {
            if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The view of the window on top that shows this text (or this hint, for a field). */
    public static TextView find(String text) {
        for (View view : views()) {
            if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                    || (view instanceof EditText && text.contentEquals(((TextView) view).getHint())))) {
                return (TextView) view;
            }
        }
        assertNotNull("no \"" + text + "\" in " + texts(), null);
        return null;
    }

    /** Types into the field whose hint this is. */
    public static void type(String hint, String text) {
        find(hint).setText(text);
    }

    /** Logs in on the login window shown: types the name and the password, and presses 登录. */
    public static void logIn(String name, String password) {
        type("用户名/手机号/邮箱", name);
        type("密码", password);
        press("登录");
    }

    /** Presses what shows this text (the view itself, or the nearest parent that takes clicks). */
    public static void press(String text) {
        press(find(text));
    }

    /** Presses this view, or the nearest parent that takes clicks, and lets the answers come. */
    public static void press(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(100);
    }

    /** The views of the window on top that take clicks and show no text: its images. */
    public static List<View> images() {
        List<View> images = new ArrayList<View>();
        for (View view : views()) {
            if (view.hasOnClickListeners() && !(view instanceof TextView) && !(view instanceof ViewGroup)) {
                images.add(view);
            }
        }
        return images;
    }

    /** The text of the latest toast (all texts of its view, for a toast of the SDK's own look), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<View> all = new ArrayList<View>();
        collect(toast.getView(), all);
        StringBuilder text = new StringBuilder();
        for (View view : all) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText());
            }
        }
        return text.toString();
    }

    /** Robolectric's WebView, keeping what it was last made to post (a test that pays takes it as a shadow). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        public static String url;
        static byte[] data;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            PostingWebView.url = url;
            PostingWebView.data = data;
        }
    }

    /** The links of the pay gateway's page, as the server answers the order the pay centre's WebView posted. */
    public static List<String> payPageLinks() throws IOException {
        URI posted = URI.create(PostingWebView.url);
        HttpURLConnection c = (HttpURLConnection) new URL(NetDataEngine.resolveUrl(PostingWebView.url)).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(PostingWebView.data);
        Matcher links = Pattern.compile("href=\"([^\"]+)").matcher(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        List<String> list = new ArrayList<String>();
        while (links.find()) {
            list.add(posted.resolve(links.group(1)).toString());
        }
        return list;
    }

    /** The page leads the pay centre's WebView to the url; whether the pay centre takes it over. */
    public static boolean choose(String url) {
        WebView web = all(WebView.class).get(0);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }
}
