package com.rallara.gameplatform;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.rallara.gameplatform.listener.FLOnLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import player.Player;
import show.Windows;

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
        // the game
        Activity game = Windows.stage();
        FlGamePlatform platform = new FlGamePlatform(game);
        platform.FlGamePlatformInit();
        for (int i = 0; i < 100 && ServiceInfo.getUid(game).isEmpty(); i++) {
            Player.settle(50);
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
        Player.settle(500);
        Windows.show("login window");

        Windows.logIn(); // the player
        System.out.println("[game] FlAccountInfo " + String.join(" ", platform.FlAccountInfo()));
        Windows.show("prompt closed");
    }
}
