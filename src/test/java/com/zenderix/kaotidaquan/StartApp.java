/*
 * Prints text by walking each screen's view tree depth-first and leaving out hidden branches. The
 * loop in start() opens every intent returned by nextStarted() until it gets a MainActivity. The
 * privacy dialog is taken as the latest dialog shown right after the welcome screen is set up.
 */
package com.zenderix.kaotidaquan;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenderix.kaotidaquan.activity.MainActivity;
import com.zenderix.kaotidaquan.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README), not a test: runs the app from its launcher screen against the
 * backend stand-in, accepts the privacy dialog, opens each screen the app starts until the main
 * screen, and prints each screen with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHarness {

    @Test
    public void start() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        print("WelcomeActivity", welcome.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        print("privacy dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.btn_agree).performClick();
        Activity screen = open(nextStarted());
        // The loop ends only once an opened screen is a MainActivity.
        while (!(screen instanceof MainActivity)) {
            print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            screen = open(nextStarted());
        }
        TextView province = screen.findViewById(R.id.tv_weizhi);
        // The home tab is printed only after the tv_weizhi label has text or is no longer visible.
        waitUntil(() -> province.length() > 0 || province.getVisibility() != View.VISIBLE);
        print("MainActivity, home tab", screen.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Any state but VISIBLE, whether INVISIBLE or GONE, drops the view and its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, and newlines become spaces, so texts "A" and "B\nC" print
        // as "== screen: A | B C" on one line.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
