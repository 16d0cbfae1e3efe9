package com.zenderix.kaotidaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.calbevik.common.ad.activity.SplashAdShowActivity;
import com.zenderix.kaotidaquan.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppHarness {

    @Test
    public void agreeingToPrivacyRunsTheChainToTheColdSplash() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_agree).performClick();

        Intent splash = nextStarted();
        assertEquals(SplashAdShowActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("887001", splash.getStringExtra("placementId"));
        assertEquals("com.zenderix.kaotidaquan.activity.MainActivity", splash.getStringExtra("path"));
        assertEquals(1, server.actives.size());
        assertTrue(welcome.isFinishing());

        // Opened again in the same process: no dialog, no second activation, same chain.
        Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(SplashAdShowActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, server.actives.size());
    }
}
