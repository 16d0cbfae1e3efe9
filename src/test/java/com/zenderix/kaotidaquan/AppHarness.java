package com.zenderix.kaotidaquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.model.AdModel;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.RewardVideoAdUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenderix.kaotidaquan.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each test against its own backend stand-in, with the settings that point the app at it,
 * and plays the host's part: the main looper and its clock, and opening the activities started.
 */
public abstract class AppHarness {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer();
        // The proxy settings send the app's plain HTTP requests to the test server, whatever host
        // they name.
        System.setProperty("backend.url", server.baseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Process-wide singletons outlive a test in Robolectric's sandbox.
        setStatic(InterstitialAdUtil.class, "instance", null);
        setStatic(RewardVideoAdUtil.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        TTRewardVideoAd.watchToEnd = true;
    }

    @After
    public void stopBackend() {
        // Each test started its own server, so each one is stopped here.
        server.stop();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField finds fields declared on that class only, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the looper clock 50 ms so posted delays come due, and the short sleep
            // lets background threads reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a second of real time, for answers that change nothing seen. */
    public static void settle() {
        // The condition reads real time, so the looper keeps running for the whole second.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Gives the app the ad list the server would, e.g. "[{name:'SDK',open:true}]". */
    protected static void ads(String json) {
        // Gson parses leniently here, which accepts unquoted names and single quotes as in the
        // example above.
        List<AdModel.PlacementData> placements = new Gson().fromJson(json, new TypeToken<List<AdModel.PlacementData>>() {
        }.getType());
        CApplication.getInstance().setAdDataList(placements);
    }

    /** The main screen as the startup chain leaves it: database ready, home tab shown. */
    protected static MainActivity main() {
        // The bank is loaded before the activity starts, as the startup chain would do.
        JXJLApplication.getInstance().initLitePal();
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** The next activity the app starts, once it has. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once. The array carries it out of the lambda.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the activity the intent names, as the host does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // Only intents naming an explicit component work; an implicit one has no component and
            // throws NullPointerException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
