package com.bytedance.sdk.openadsdk.mediation.init;

/** Stand-in for ByteDance's ad SDK (not served here): mediation init settings, ignored. */
public class MediationConfig {

    public static class Builder {
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
