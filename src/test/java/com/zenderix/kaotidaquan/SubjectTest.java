/*
 * Checks the home tab's counts and latest score from LitePal data, and the ad gates in front of
 * screens. These are interstitials through InterstitialAdUtil and reward videos through
 * TTRewardVideoAd. Most tests load the ADS list, click a view on the main screen and read the next
 * started intent and server.incomes. One test reads InterstitialAdUtil's private placementId by
 * reflection to see which placement each request used.
 */
package com.zenderix.kaotidaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.util.SPUtils;
import com.zenderix.kaotidaquan.activity.PicActivity;
import com.zenderix.kaotidaquan.model.ExamRecordsData;
import com.zenderix.kaotidaquan.model.QuestionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubjectTest extends AppHarness {
    /**
     * The 插屏 entry lists two placement ids separated by a comma, with remark '2'; the test at 322
     * expects the first id for two shows and the second for the third.
     */
    private static final String ADS = "[{name:'SDK',open:true},{name:'激励视频',placementId:'950001',open:true},"
            + "{name:'插屏',placementId:'948001,948002',remark:'2',open:true}]";

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void countsAndLatestScoreComeFromTheTabsOwnSubject() {
        // The database must be set up before the LitePal queries below.
        JXJLApplication.getInstance().initLitePal();
        // Two subject-1 questions get results, so tv_do_size is expected to read "2" against "/6",
        // i.e. six subject-1 questions in all.
        List<QuestionData> questions = LitePal.where("subject = ?", "1").find(QuestionData.class);
        questions.get(0).setResult("正确");
        questions.get(0).save();
        questions.get(1).setResult("错误");
        questions.get(1).save();
        // Records with first argument 1 score 80 and 95 and the one with 4 scores 60; the tab is
        // expected to show 95, never the 60.
        new ExamRecordsData(1, "80", 1).save();
        new ExamRecordsData(1, "95", 2).save();
        new ExamRecordsData(4, "60", 3).save();
        Activity main = main();
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_do_size)).getText().toString());
        assertEquals("/6", ((TextView) main.findViewById(R.id.tv_all_size)).getText().toString());
        assertEquals("95", ((TextView) main.findViewById(R.id.tv_305)).getText().toString());
    }

    @Test
    public void interstitialBeforeAScreenOpensItWhenTheAdCloses() {
        ads(ADS);
        // The bikao click is expected to go through VipActivity with isShow true, which opens
        // PicActivity type_3 and finishes once the interstitial closes.
        main().findViewById(R.id.bikao).performClick();
        Intent vip = nextStarted();
        assertEquals(VipActivity.class.getName(), className(vip));
        assertTrue(vip.getBooleanExtra("isShow", false));
        Activity vipActivity = open(vip);
        Intent pic = nextStarted();
        assertEquals(PicActivity.class.getName(), className(pic));
        assertEquals("type_3", pic.getStringExtra("typeString"));
        assertTrue(vipActivity.isFinishing());
        waitUntil(() -> server.incomes.size() == 1);
        assertEquals("Interstitial", server.incomes.get(0).get("adType").getAsString());
    }

    @Test
    public void interstitialPlacementMovesOnAfterRemarkManyShows() throws Exception {
        ads(ADS);
        Activity main = main();
        // The private field is read right after each loadAd call to record the placement that
        // request used.
        Field placementId = InterstitialAdUtil.class.getDeclaredField("placementId");
        placementId.setAccessible(true);
        List<Object> used = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // A one-element array lets the anonymous listener set the flag, since a captured local
            // must be effectively final.
            boolean[] closed = new boolean[1];
            InterstitialAdUtil.getInstance().loadAd(main, "插屏", new IntersititialAdListener() {
                @Override
                public void adLoaded() {
                    // Showing as soon as the ad loads makes each round end with a close.
                    InterstitialAdUtil.getInstance().showInterstitialFullAd();
                }

                @Override
                public void adLoadFail(String msg) {
                }

                @Override
                public void adClose() {
                    closed[0] = true;
                }
            });
            used.add(placementId.get(InterstitialAdUtil.getInstance()));
            // Each round waits for the close, so the three requests never overlap.
            waitUntil(() -> closed[0]);
        }
        assertEquals(List.of("948001", "948001", "948002"), used);
    }

    /**
     * Appends one event per callback, in the order the callbacks arrive.
     */
    private static void requestInterstitial(Activity activity, List<String> events) {
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                events.add("loaded");
            }

            @Override
            public void adLoadFail(String msg) {
                events.add("fail");
            }

            @Override
            public void adClose() {
                events.add("close");
            }
        });
    }

    @Test
    public void aCachedInterstitialIsShownOnTheNextRequestButAClosedOneNever() {
        ads(ADS);
        Activity main = main();
        List<String> events = new ArrayList<>();
        requestInterstitial(main, events);
        waitUntil(() -> events.contains("loaded"));
        // The second request is expected to show the ad cached by the first and close, with no
        // second loaded event.
        requestInterstitial(main, events);
        waitUntil(() -> events.contains("close"));

        // With the placement emptied, the two further requests are each expected to fail and never
        // reshow the closed ad.
        ads("[{name:'SDK',open:true},{name:'插屏',placementId:'',open:true}]");
        requestInterstitial(main, events);
        // Waiting on the size works because each request adds exactly one event.
        waitUntil(() -> events.size() == 3);
        requestInterstitial(main, events);
        waitUntil(() -> events.size() == 4);
        assertEquals(List.of("loaded", "close", "fail", "fail"), events);
    }

    @Test
    public void rewardVideoUnlocksOnlyWhenRewardedAndVipSkipsIt() {
        ads(ADS);
        Activity main = main();
        main.findViewById(R.id.ttt_1).performClick();
        Intent pic = nextStarted();
        assertEquals(PicActivity.class.getName(), className(pic));
        assertEquals("type_10", pic.getStringExtra("typeString"));

        // When the video is not watched to the end, the same click is expected to open VipActivity
        // with no isShow extra instead of PicActivity.
        TTRewardVideoAd.watchToEnd = false;
        main.findViewById(R.id.ttt_1).performClick();
        Intent vip = nextStarted();
        assertEquals(VipActivity.class.getName(), className(vip));
        assertFalse(vip.hasExtra("isShow"));

        // With isVip set, ttt_2 is expected to open type_1 directly; the second of the two awaited
        // incomes must come from the reward video.
        SPUtils.setParam("isVip", true);
        main.findViewById(R.id.ttt_2).performClick();
        assertEquals("type_1", nextStarted().getStringExtra("typeString"));
        waitUntil(() -> server.incomes.size() == 2);
        assertEquals("RewardedVideo", server.incomes.get(1).get("adType").getAsString());
    }
}
