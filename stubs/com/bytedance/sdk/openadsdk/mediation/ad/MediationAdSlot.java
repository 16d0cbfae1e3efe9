package com.bytedance.sdk.openadsdk.mediation.ad;

/** Stand-in for ByteDance's ad SDK (not served here): mediation request settings, ignored. */
public class MediationAdSlot {

    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        /**
         * Settings are dropped here; the real builder keeps them for the request.
         */
        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
