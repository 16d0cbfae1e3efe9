/*
 * Loads and shows one rewarded video ad through the openadsdk mediation SDK and passes its events
 * on to a caller's RewardVideoExListener. A caller first runs loadAd. It turns a placement name
 * into scene and placement IDs through CApplication, stores the listener and activity, builds
 * fresh SDK listeners and requests the ad. The load callbacks store the ad in mTTRewardVideoAd,
 * and the cached callback that carries an ad also tells the caller the ad is ready.
 * showRewardVideoAd then attaches the interaction listener and plays the ad on the stored
 * activity. On show the ad's ECPM is uploaded through UploadAdPriceUtil, and on close the caller
 * is told and the mediation manager destroyed.
 */
package com.calbevik.common.ad.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.config.TTAdManagerHolder;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;

public class RewardVideoAdUtil {

    private String scenarioId;  //场景ID
    private String placementId;  //广告位ID

    /**
     * Shared instance, created on the first getInstance call and never cleared, so every loadAd
     * overwrites the listener, activity and ad of the previous one.
     */
    private static RewardVideoAdUtil instance;

    /**
     * Set by the load and cached callbacks and null until one of them fires, which is what
     * showRewardVideoAd checks before playing.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;
    private RewardVideoExListener rewardVideoExListener;

    /**
     * Activity from the latest loadAd, used both to show the ad and as the context for the price
     * upload.
     */
    private Activity context;

    public static RewardVideoAdUtil getInstance() {
        if (null == instance) {
            instance = new RewardVideoAdUtil();
        }
        return instance;
    }

    /**
     * placement is a name looked up through CApplication, not the ad unit ID itself; the looked-up
     * placement ID becomes the slot's code ID.
     */
    public void loadAd(String placement, Activity activity, RewardVideoExListener listener) {
        scenarioId = CApplication.getInstance().getSceneId(placement);
        placementId = CApplication.getInstance().getPlacementId(placement);
        rewardVideoExListener = listener;
        context = activity;

        // Slot asks for orientation value 1 and a muted mediation slot with bid notification on,
        // plus one custom-data string for each named network.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setBidNotify(true)
                        .setExtraObject("pangle", "pangleRewardCustomData")
                        .setExtraObject("gdt", "gdtRewardCustomData")
                        .setExtraObject("baidu", "baiduRewardCustomData")
                        .build())
                .build();
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        // Listeners are rebuilt on every load and read rewardVideoExListener when they fire, so
        // it must be assigned before this call, as it is above.
        initListeners();
        // The result arrives asynchronously in mRewardVideoListener; nothing is stored in
        // mTTRewardVideoAd until then.
        mTTAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }

    /**
     * Needs a load whose callback has already fired, otherwise it only logs and returns. The
     * interaction listener is set just before showing, so this showing reports to the listener
     * built by the latest loadAd.
     */
    public void showRewardVideoAd() {
        if (mTTRewardVideoAd == null) {
            Log.i("rewardAd", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(context);
    }

    /**
     * Builds new anonymous listeners that read rewardVideoExListener and mTTRewardVideoAd from the
     * fields when a callback fires, not when the listener is built.
     */
    private void initListeners() {
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("rewardAd", "reward load fail: errCode: " + code + ", errMsg: " + message);
                // A load failure is the only error passed to the caller; playback errors further
                // down are only logged.
                rewardVideoExListener.onRewardFailed(message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.i("rewardAd", "reward load success");
                // The ad is kept as soon as it loads, but the caller is told it is ready only in
                // the cached callback that carries the ad.
                mTTRewardVideoAd = ttRewardVideoAd;
            }

            @Override
            public void onRewardVideoCached() {
                Log.i("rewardAd", "reward cached success");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.i("rewardAd", "reward cached success 2");
                mTTRewardVideoAd = ttRewardVideoAd;
                // The only place that tells the caller the ad can now be shown.
                rewardVideoExListener.onRewardedVideoAdLoaded();
            }
        };
        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i("rewardAd", "reward show");
                // The price is reported once for each show event, using the ECPM of the ad being
                // shown.
                printShowInfo();
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("rewardAd", "reward click");
            }

            @Override
            public void onAdClose() {
                Log.i("rewardAd", "reward close");
                // The caller hears of the close before the mediation manager is destroyed.
                rewardVideoExListener.onClose();
                destroyAd();
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                Log.i("rewardAd", "reward onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.i("rewardAd", "reward onVideoError");
            }

            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称，code：错误码
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                Log.i("rewardAd", "reward onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.i("rewardAd", "reward onRewardArrived");
                // The caller's reward decision comes only from this callback and passes the SDK's
                // validity flag through unchanged; onRewardVerify only logs.
                rewardVideoExListener.onReward(isRewardValid);
            }

            @Override
            public void onSkippedVideo() {
                Log.i("rewardAd", "reward onSkippedVideo");
            }
        };
    }

    /**
     * Runs from onAdShow, when a load callback has already set mTTRewardVideoAd. The ECPM string
     * is parsed to a double and divided by 100000.0 before upload, so an ECPM of 250000 is sent as
     * 2.5.
     */
    public void printShowInfo() {
        MediationBaseManager mediationManager = mTTRewardVideoAd.getMediationManager();
        if (mediationManager != null) {
            MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
            if (showEcpm != null) {
                UploadAdPriceUtil.uploadPrice(context, Double.parseDouble(showEcpm.getEcpm()) / 100000.0, "RewardedVideo", showEcpm.getSdkName());
            }
        }
    }

    /**
     * Does nothing if no ad has loaded or the ad has no mediation manager; the ad reference itself
     * stays set after destroy.
     */
    public void destroyAd() {
        if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
            mTTRewardVideoAd.getMediationManager().destroy();
        }
    }
}
