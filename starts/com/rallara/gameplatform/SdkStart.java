package com.rallara.gameplatform;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.rallara.gameplatform.listener.FLOnLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import player.Player;
import show.Windows;
import standin.StandInServer;

/**
 * The SDK's start (./start sdk): a game's activity calls FlGamePlatform as a game does, with the
 * stand-in server up: set-up, then the login window, where a player logs in with an account the
 * server holds. It shows what the windows show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        RuntimeEnvironment.setQualifiers("+land");
        StandInServer.Account account = new StandInServer.Account();
        account.uuid = "200001";
        account.username = "player1";
        account.password = "123456";
        account.accountType = "3";
        account.sourceid = "0";
        server.accounts.put(account.uuid, account);
        System.out.println("[server] account player1, password 123456");

        // the game
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FlGamePlatform platform = new FlGamePlatform(game);
        platform.FlGamePlatformInit();
        for (int i = 0; i < 100 && ServiceInfo.getUid(game).isEmpty(); i++) {
            Windows.settle(50);
        }
        System.out.println("[game] set up: device uid " + ServiceInfo.getUid(game)
                + ", orientation " + (game.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape" : "other"));
        platform.FlLogin(false, new FLOnLoginListener() {
            public void OnLoginComplete(String uuid, String sign, String timestamp) {
                System.out.println("[game] OnLoginComplete " + uuid + " " + sign + " " + timestamp);
            }

            public void OnLoginCancel() {
                System.out.println("[game] OnLoginCancel");
            }

            public void OnLoginFailed() {
                System.out.println("[game] OnLoginFailed");
            }
        });
        Windows.settle(500);
        Windows.show("login window");

        // the player
        Player.type("用户名/手机号/邮箱", "player1");
        Player.type("密码", "123456");
        Player.press("登录");
        Windows.settle(500);
        Windows.show("logged in");
        Player.press("以后再说");
        System.out.println("[game] FlAccountInfo " + String.join(" ", platform.FlAccountInfo()));
        Windows.show("prompt closed");
    }
}
