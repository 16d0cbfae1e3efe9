/*
 * Checks the startup chain from WelcomeActivity's privacy dialog to the cold splash or the main
 * screen, and what that chain leaves on the server and in SPUtils preferences. One test follows
 * the agree path and a second launch. Another follows disagree. The last two run with isFirst set
 * beforehand: one with the server stopped, with and without a saved token, and one with a channel
 * whose ad list is empty.
 */
package com.zenderix.kaotidaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.calbevik.common.CApplication;
import com.calbevik.common.ad.activity.SplashAdShowActivity;
import com.calbevik.common.util.SPUtils;
import com.zenderix.kaotidaquan.activity.MainActivity;
import com.zenderix.kaotidaquan.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppHarness {

    @Test
    public void agreeingToPrivacyRunsTheChainToTheColdSplash() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Agreeing starts the whole chain; everything after is read from the intent it starts and
        // from the server's records.
        privacy.findViewById(R.id.btn_agree).performClick();

        Intent splash = nextStarted();
        assertEquals(SplashAdShowActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("887001", splash.getStringExtra("placementId"));
        assertEquals("com.zenderix.kaotidaquan.activity.MainActivity", splash.getStringExtra("path"));
        assertEquals(1, splash.getIntExtra("times", 0));
        assertEquals(1, server.actives.size());
        assertEquals("official", server.actives.get(0).get("channel").getAsString());
        assertTrue(welcome.isFinishing());
        // The saved token must be one of the keys the server handed out at login.
        assertTrue(server.users.containsKey((String) SPUtils.getParam("token", "")));

        // Opened again in the same process: no dialog, no second login or activation, same chain.
        Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(SplashAdShowActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Both counts stay at one after the second launch.
        assertEquals(1, server.actives.size());
        assertEquals(1, server.users.size());
    }

    @Test
    public void disagreeingClosesTheWelcomeScreenBeforeAnyInit() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(welcome.isFinishing());
        // The default passed here is also false, so this holds whether isFirst was written as
        // false or never written.
        assertFalse((boolean) SPUtils.getParam("isFirst", false));
    }

    @Test
    public void aFailedLoginClosesTheAppButWithATokenEachFailedStepGoesOnToMain() {
        // With the server stopped every request fails; with no saved token the welcome screen is
        // expected to finish and start nothing.
        server.stop();
        SPUtils.setParam("isFirst", true);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        waitUntil(welcome::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With the server still stopped but a token saved, the failed steps are expected to lead
        // to MainActivity.
        SPUtils.setParam("token", "token-1");
        Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // As at 225, the false default means an absent uploadPriceFirst key also passes.
        assertFalse((boolean) SPUtils.getParam("uploadPriceFirst", false));
    }

    @Test
    public void anEmptyAdListGoesStraightToMain() {
        SPUtils.setParam("isFirst", true);
        // The noad channel is expected to give an empty ad list, leading straight to MainActivity
        // with the SDK marked closed.
        CApplication.getInstance().channel = "noad";
        Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(CApplication.getInstance().isSDKOpen());
    }
}
