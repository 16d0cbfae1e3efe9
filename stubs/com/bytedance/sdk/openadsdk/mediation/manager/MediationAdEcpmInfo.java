package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for ByteDance's ad SDK (not served here): an ecpm string and the network's name. */
public class MediationAdEcpmInfo {
    private final String ecpm;
    private final String sdkName;

    public MediationAdEcpmInfo(String ecpm, String sdkName) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }
}
