package com.bytedance.sdk.openadsdk.mediation.init;

/** Stand-in for ByteDance's ad SDK (not served here): privacy switches with their defaults. */
public abstract class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
