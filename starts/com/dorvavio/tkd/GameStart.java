package com.dorvavio.tkd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import player.Player;
import show.Windows;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's start (./start game): Android's part, played by Robolectric. With the stand-in server
 * up and the device's free memory reported, it launches the launcher activity as the launcher
 * icon does, follows the activity it starts, and shows what the windows show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        RuntimeEnvironment.setQualifiers("+land");
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = freeMemory();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        System.out.println("[device] free memory " + (memory.availMem >> 20) + " MB");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Activity> splash = launch(launch);
        Windows.show("splash");
        Player.settle(2500);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (next == null) {
            Windows.show("splash ends");
            return;
        }
        splash.pause();
        launch(next);
        splash.stop().destroy();
        Player.settle(2000);
        Windows.show("game");
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> launch(Intent intent) throws ClassNotFoundException {
        System.out.println("[launch] " + intent);
        Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup();
    }

    /** This machine's available memory, as /proc/meminfo gives it and Android reports it. */
    private static long freeMemory() throws Exception {
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemAvailable:")) {
                return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            }
        }
        return Runtime.getRuntime().freeMemory();
    }
}
