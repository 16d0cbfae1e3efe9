package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for ByteDance's ad SDK (not served here): the shown ad's price and network. */
public class MediationBaseManager {
    public MediationAdEcpmInfo getShowEcpm() {
        // Always the same price and network here.
        return new MediationAdEcpmInfo("150000", "pangle");
    }

    public void destroy() {
    }
}
