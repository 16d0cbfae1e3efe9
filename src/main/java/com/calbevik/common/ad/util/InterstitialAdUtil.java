/*
 * Loads and shows one full-screen interstitial at a time, rotating through a comma-separated list
 * of placements. loadAd reads the scene's settings from CApplication and picks the placement for
 * the current rotation slot. It then either shows an ad already cached or starts a new load. The
 * load listener caches the ad and calls adLoaded. The interaction listener counts impressions to
 * advance the rotation and, on close, destroys the ad so the next loadAd loads again. The shared
 * flags isLoading, isShow and isUse decide which path loadAd takes.
 */
package com.calbevik.common.ad.util;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.config.TTAdManagerHolder;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;

public class InterstitialAdUtil {

    private static InterstitialAdUtil instance;
    private String scenarioId;
    private String placementId;
    /**
     * Placement ids from the scene config, split on commas; position modulo the array length
     * selects the current one.
     */
    private String[] placementIds;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * True from load request until error or cache; blocks overlapping requests.
     */
    private boolean isLoading = false;
    /**
     * Set when an ad closes and cleared on each new load; while it is false, loadAd may show a
     * cached ad.
     */
    private boolean isShow = false;
    /**
     * Marks a cached ad as already passed to showInterstitialFullAd, so a second loadAd does not
     * show it again.
     */
    private boolean isUse = false;
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;//全屏视频广告监听器
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;//全屏视频广告展示监听器
    /**
     * Rotation counter; it advances by one each time adShowTimes reaches showTimes.
     */
    private int position = 0;
    private int showTimes = 1;
    private int adShowTimes = 0;
    private IntersititialAdListener intersititialAdListener;
    /**
     * Activity used to show the ad and to upload its price; replaced on every loadAd call.
     */
    private Activity context;

    public static InterstitialAdUtil getInstance() {
        if (instance == null) {
            instance = new InterstitialAdUtil();
        }
        return instance;
    }

    public boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        // Accepts optional minus, digits and optional fraction, e.g. "3" or "-1.5".
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * The listener is replaced on every call, even when the scene is disabled and nothing loads.
     * Example: with ids "a,b" and showTimes 2, the first two impressions use a; position then
     * becomes 1, the next two use b, and then a again.
     */
    public void loadAd(Activity context, String placementName, IntersititialAdListener intersititialAdListener) {
        this.intersititialAdListener = intersititialAdListener;
        if (!CApplication.getInstance().isShowAd(placementName)) {
            return;
        }

        String remark = CApplication.getInstance().getAdReamark(placementName);
        if (isNumeric(remark)) {
            // The scene remark sets how many impressions use one placement before rotating; a
            // value of 0 or less never matches the counter, so rotation stops. A fraction is cut,
            // e.g. "2.5" gives 2.
            showTimes = (int) Double.parseDouble(remark);
        } else {
            showTimes = 1;
        }
        this.scenarioId = CApplication.getInstance().getSceneId(placementName);

        this.context = context;
        placementIds = CApplication.getInstance().getPlacementId(placementName).split(",");
        // 按展示轮次轮换代码位
        placementId = placementIds[position % placementIds.length];

        // Placement and settings are already refreshed at this point, so a call made during a load
        // still updates them, but no second request is sent.
        if (isLoading) {
            Log.e("interstitial", "正在加载，返回");
            return;
        }

        // A cached ad is shown here only while isShow is false (not yet closed) and isUse is false
        // (not already shown).
        if (!isShow && mTTFullScreenVideoAd != null && !isUse) {
            isUse = true;
            Log.e("interstitial", "调用展示");
            showInterstitialFullAd();
            return;
        }
        Log.e("interstitial", "开始加载");
        isShow = false;
        isLoading = true;


        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true).setVolume(0.7f)
                        .setBidNotify(true)
                        .build())
                .build();
        // 创建全屏广告管理器
        TTAdNative mAdNative = TTAdManagerHolder.get().createAdNative(context);

        // Listeners are rebuilt for each load and read the fields rather than call arguments, so
        // callbacks report to whichever listener was set last.
        initListeners();

        // 请求广告
        mAdNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);

    }

    /**
     * Shows the cached ad in the stored activity; it does nothing until an ad is held.
     */
    public void showInterstitialFullAd() {
        if (mTTFullScreenVideoAd == null) {
            Log.d("interstitialFullAd", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }


        //该方法直接展示广告
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(context);

    }

    private void initListeners() {
        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                isLoading = false;
                isShow = false;

                Log.d("interstitialFullAd", "InterstitialFull onError code = " + code + " msg = " + message);
                intersititialAdListener.adLoadFail(message);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("interstitialFullAd", "InterstitialFull onFullScreenVideoLoaded");
                // The ad is kept at load time, but isLoading stays true and the listener is not
                // called until the cache callback.
                mTTFullScreenVideoAd = ttFullScreenVideoAd;
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("interstitialFullAd", "InterstitialFull onFullScreenVideoCached1");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // This cache callback is the one that ends loading and reports adLoaded; the
                // no-argument variant only logs.
                isLoading = false;
                isShow = false;
                isUse = false;
                Log.d("interstitialFullAd", "InterstitialFull onFullScreenVideoCached2");
                mTTFullScreenVideoAd = ad;
                intersititialAdListener.adLoaded();
            }
        };
        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                printShowInfo();
                Log.e("interstitial1", "onInterstitialAdShow");
                // Example: with showTimes 3 the counter runs 1, 2, 3, then resets to 0 and
                // position moves to the next placement.
                adShowTimes++;
                if (adShowTimes == showTimes) {
                    adShowTimes = 0;
                    position++;
                }
                Log.d("interstitialFullAd", "InterstitialFull onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("interstitialFullAd", "InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                isUse = false;
                isShow = true;
                isLoading = false;

                Log.d("interstitialFullAd", "InterstitialFull onAdClose");
                intersititialAdListener.adClose();
                // Releases mediation resources and drops the reference, so the next loadAd loads
                // again rather than reuse it.
                destroy();
            }

            @Override
            public void onVideoComplete() {
                Log.d("interstitialFullAd", "InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d("interstitialFullAd", "InterstitialFull onSkippedVideo");
            }
        };
    }

    /**
     * Same eCPM upload as the splash screen, labelled "Interstitial". It reads
     * mTTFullScreenVideoAd, which is still set while onAdShow runs.
     */
    public void printShowInfo() {

        MediationBaseManager mediationManager = mTTFullScreenVideoAd.getMediationManager();

        if (mediationManager != null) {
            MediationAdEcpmInfo bestEcpm = mediationManager.getShowEcpm();

            if (bestEcpm != null) {
                UploadAdPriceUtil.uploadPrice(context,Double.parseDouble(bestEcpm.getEcpm())/100000,"Interstitial",bestEcpm.getSdkName());
            }
        }

    }

    /**
     * Frees the mediation manager when one is present, then clears the ad field; with no ad held
     * it only clears the field.
     */
    public void destroy() {
        if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
            mTTFullScreenVideoAd.getMediationManager().destroy();
        }
        mTTFullScreenVideoAd = null;
    }


}
