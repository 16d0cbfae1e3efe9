/*
 * Runs the ad library's splash screen and MainActivity under Robolectric and checks which screen
 * comes next, whether the splash finishes, and which income records reach the test server. Each
 * test first sets the ad list with ads(...). It then either opens a splash built by splash(...) or
 * drives MainActivity through lifecycle and configuration changes. Results are read from the
 * intents returned by nextStarted() and from server.incomes.
 */
package com.zenderix.kaotidaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import com.calbevik.common.ad.activity.SplashAdShowActivity;
import com.google.gson.JsonObject;
import com.zenderix.kaotidaquan.activity.MainActivity;
import com.zenderix.kaotidaquan.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppHarness {

    /**
     * Sets the four extras the app itself puts on splash intents, as the hot-splash test below and
     * StartupTest assert: placementId, times (1 for the cold tests, 2 for the hot ones), isBack,
     * and path naming MainActivity as the screen to go on to.
     */
    private static SplashAdShowActivity splash(String placementId, int times, boolean isBack) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdShowActivity.class)
                .putExtra("placementId", placementId).putExtra("times", times).putExtra("isBack", isBack)
                .putExtra("path", MainActivity.class.getName());
        return open(intent);
    }

    @Test
    public void coldSplashShowsTheSecondAdThenOpensPathAndUploadsEachPrice() {
        ads("[{name:'冷启动开屏2',placementId:'887002',open:true}]");
        SplashAdShowActivity activity = splash("887001", 1, false);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Exactly two income records are awaited, yet only the first one's fields are checked
        // below.
        waitUntil(() -> server.incomes.size() == 2);
        JsonObject income = server.incomes.get(0);
        // A delta of 0 makes this an exact comparison of the double.
        assertEquals(1.5, income.get("money").getAsDouble(), 0);
        assertEquals("Splash", income.get("adType").getAsString());
        assertEquals("pangle", income.get("adBrand").getAsString());
    }

    @Test
    public void hotSplashWithIsBackOnlyFinishesWhenNoSecondAdIsOpen() {
        // The second hot entry is closed (open:false), so isBack with no second ad is expected to
        // finish without starting any screen and upload a single income.
        ads("[{name:'热启动开屏2',placementId:'887004',open:false}]");
        SplashAdShowActivity activity = splash("887003", 2, true);
        // Finishing is awaited here rather than asserted straight away as at 40.
        waitUntil(activity::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitUntil(() -> server.incomes.size() == 1);
    }

    @Test
    public void aFailedLoadGoesOnToThePathWithoutShowing() {
        // An empty placementId on both the launched splash and the second entry is expected to
        // lead straight to the path screen.
        ads("[{name:'冷启动开屏2',placementId:'',open:true}]");
        SplashAdShowActivity activity = splash("", 1, false);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The zero count is checked only after settle(), so an upload arriving late would still
        // fail the test.
        settle();
        assertEquals(0, server.incomes.size());
    }

    @Test
    public void comingBackFromTheBackgroundOpensTheHotSplashOnce() {
        ads("[{name:'热启动开屏1',placementId:'887003',sceneId:'s_hot_1',open:true}]");
        // The database is set up before MainActivity is built, as in the next test.
        JXJLApplication.getInstance().initLitePal();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first launch of the main screen is expected to start nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Only this full pause, stop, restart, start, resume cycle counts as coming back from the
        // background, and it is expected to start the hot splash for the entry's 887003 placement.
        main.pause().stop().restart().start().resume();
        Intent hot = nextStarted();
        assertEquals(SplashAdShowActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("887003", hot.getStringExtra("placementId"));
        assertEquals(2, hot.getIntExtra("times", 0));
        assertTrue(hot.getBooleanExtra("isBack", false));

        // A pause and resume without stop is expected to start no second splash.
        main.pause().resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aConfigurationChangeOrAReturnOntoAScreenWithoutThePlacementOpensNoSplash() {
        ads("[{name:'热启动开屏1',placementId:'887003',open:true}]");
        JXJLApplication.getInstance().initLitePal();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Copies the current configuration and switches it to night mode, so the activity goes
        // through a configuration change instead of a return from the background.
        Configuration dark = new Configuration(main.get().getResources().getConfiguration());
        dark.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        main.configurationChange(dark);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Back from the background onto the welcome screen, which has no hot placement.
        main.pause().stop().destroy();
        // The welcome screen is built and paused before a fresh MainActivity is set up, and
        // nothing is expected to start.
        Robolectric.buildActivity(WelcomeActivity.class).setup().pause();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
