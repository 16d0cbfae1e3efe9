/*
 * Robolectric tests of the main screen against the harness's server: subject tabs and the province
 * label on the home tab, the AI tab's lookup, an unknown region, a lookup reply arriving after the
 * screen is gone, and back and keyboard handling. The province label is filled asynchronously, so
 * tests poll the looper for it.
 */
package com.zenderix.kaotidaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.zenderix.kaotidaquan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHarness {

    @Test
    public void homeShowsBothSubjectsAndTheProvinceAndTheAiButtonSwitchesTabs() {
        MainActivity main = main();
        TabLayout subjects = main.findViewById(R.id.tl_title);
        assertEquals("科一", subjects.getTabAt(0).getText().toString());
        assertEquals("科四", subjects.getTabAt(1).getText().toString());
        TextView province = main.findViewById(R.id.tv_weizhi);
        // Polls because the province is filled only after the lookup returns.
        waitUntil(() -> province.length() > 0);
        assertEquals("北京市", province.getText().toString());

        // The AI icon on the home tab must move the pager to page 1.
        main.findViewById(R.id.iv_ai).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void aRegionOutsideTheTableHidesTheProvince() {
        // Changes the server's reply for the loopback address before the screen exists, so the
        // first lookup already sees an unknown region.
        server.data.getAsJsonObject("regions").getAsJsonObject("127.0.0.1").addProperty("regionName", "Atlantis");
        TextView province = main().findViewById(R.id.tv_weizhi);
        // The converter returns "" for an unmatched region, and the label is then expected blank
        // and INVISIBLE.
        waitUntil(() -> province.getVisibility() == View.INVISIBLE);
        assertEquals(0, province.length());
    }

    @Test
    public void aProvinceReplyAfterTheHomeScreenClosedIsDropped() throws Exception {
        // Holds the lookup reply until the activity is destroyed, so it arrives after the screen
        // has closed.
        CountDownLatch closed = new CountDownLatch(1);
        HttpServer lookup = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        lookup.createContext("/", exchange -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = "{\"regionName\":\"Beijing\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        lookup.start();
        // Sends the app's HTTP traffic to this local server instead of the harness server.
        System.setProperty("http.proxyPort", String.valueOf(lookup.getAddress().getPort()));
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // An exception on a background thread would not fail the test by itself; collecting
        // uncaught exceptions lets the assertion see it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            JXJLApplication.getInstance().initLitePal();
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            closed.countDown();
            // Gives the released reply a second of looper time to arrive and be dropped.
            settle();
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            lookup.stop(0);
        }
    }

    @Test
    public void aiTabAnswersFromTheBank() {
        MainActivity main = main();
        EditText question = main.findViewById(R.id.et_question);
        TextView answer = main.findViewById(R.id.tv_answer);
        View ask = main.findViewById(R.id.btn_ask);
        ask.performClick();
        assertEquals("请先输入你的问题", answer.getText().toString());
        // Must share the most two-character pieces with the bank's following-distance question;
        // 天气预报 below is expected to match none.
        question.setText("高速公路车速超过100公里跟车距离");
        ask.performClick();
        assertTrue(answer.getText().toString().contains("答案：C"));
        assertTrue(answer.getText().toString().contains("100米以上"));
        question.setText("天气预报");
        ask.performClick();
        assertTrue(answer.getText().toString().startsWith("题库中没有找到"));
    }

    @Test
    public void backTwiceExitsAndATouchOutsideTheFieldHidesTheKeyboard() {
        MainActivity main = main();
        EditText question = main.findViewById(R.id.et_question);
        // Focus and keyboard are set directly, so the touch at (1, 1), outside the field, is what
        // must hide it.
        shadowOf(main).setCurrentFocus(question);
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(question, 0);
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // The first back only warns; the activity must keep running until the second.
        main.onBackPressed();
        assertEquals("再次返回退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
