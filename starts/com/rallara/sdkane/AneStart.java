package com.rallara.sdkane;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.popwindow.UiStringValues;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import player.Player;
import show.Windows;

import static org.robolectric.Shadows.shadowOf;

/**
 * The extension's start (./start ane): the AIR runtime's part, with Robolectric as Android. With the
 * stand-in server up, it loads the extension's initializer, initializes it, creates its context in
 * the app's activity, and calls the context's functions by name as the script would, printing the
 * status events the context dispatches and what the windows show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Player.PostingWebView.class)
public class AneStart {
    /** The game's identity as the script passes it first: app id, app key, company id, coop id. */
    private final String[] game = new String[4];
    private Map<String, FREFunction> functions;
    private FREContext context;

    @Test
    public void start() throws Exception {
        Activity app = Windows.stage();
        Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String[] keys = {"FLGAMESDK_APP_ID", "FLGAMESDK_APP_KEY", "FLGAMESDK_COMPANY_ID", "FLGAMESDK_COOP_ID"};
        for (int i = 0; i < keys.length; i++) {
            game[i] = String.valueOf(meta.get(keys[i])); // the manifest's values, as the script's author copies them
        }

        FREExtension extension = (FREExtension) Class.forName("com.rallara.sdkane.FlSdkExtension")
                .getDeclaredConstructor().newInstance();
        extension.initialize();
        context = extension.createContext("");
        context.activity = app;
        context.events = (code, level) -> System.out.println("[status event] " + code + " \"" + level + "\"");
        functions = context.getFunctions();
        System.out.println("[runtime] functions " + functions.keySet() + ", game " + String.join(", ", game));

        call("FlGetUserState");
        call("FlLogin", FREObject.newObject(false));
        Player.settle(500);
        Windows.show("FlLogin");
        System.out.println("[extension] art from " + UiStringValues.POPWINDOWPICPATH);
        Windows.logIn();
        for (String name : new String[] {"FlGetUuid", "FlGetSign", "FlGetTimestamp", "FlGetUserState"}) {
            call(name);
        }
        call("FlShowToolBar");
        Player.settle(500);
        Windows.show("FlShowToolBar");
        call("FlHideToolBar");
        call("FlPayCenter", FREObject.newObject("tkd"), FREObject.newObject(6), FREObject.newObject("cp1"),
                FREObject.newObject("60 gems"), FREObject.newObject("extra"));
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("[launch] " + next);
        ActivityController<? extends Activity> pay = Robolectric.buildActivity(Class.forName(
                next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Player.settle(500);
        Windows.show("FlPayCenter");
        String alipay = Player.payPageLinks().get(0); // the gateway's page for the order posted: Alipay first
        System.out.println("[player] picks " + alipay);
        Player.choose(alipay);
        pay.pause().stop().destroy();
        Player.settle(1000);
        Windows.show("Alipay");
        call("FlCheckPaySuccess", FREObject.newObject("cp1"));
        Player.settle(1000);

        call("FlAccountManage");
        Player.settle(500);
        Windows.show("FlAccountManage");
        Player.press("退出帐号");
        Windows.show("logout");
        Player.press("确定");
        Player.settle(500);
        call("FlGetUserState");
        Windows.show("end");
    }

    /** Calls the function by name as the script does: the game's identity, then the function's own arguments. */
    private void call(String name, FREObject... own) throws Exception {
        FREObject[] args = new FREObject[game.length + own.length];
        for (int i = 0; i < game.length; i++) {
            args[i] = FREObject.newObject(game[i]);
        }
        System.arraycopy(own, 0, args, game.length, own.length);
        FREObject result = functions.get(name).call(context, args);
        System.out.println("[call] " + name + " -> " + (result == null ? "null" : "\"" + result.getAsString() + "\""));
    }
}
