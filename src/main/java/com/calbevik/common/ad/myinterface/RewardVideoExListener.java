package com.calbevik.common.ad.myinterface;

/** Callbacks for a reward video: loaded means cached and ready to show. */
public interface RewardVideoExListener {
    void onRewardFailed(String desc);

    /**
     * Show the video only after this has been called.
     */
    void onRewardedVideoAdLoaded();

    void onReward(boolean isReward);

    void onClose();
}
