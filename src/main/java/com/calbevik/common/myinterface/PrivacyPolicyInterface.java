package com.calbevik.common.myinterface;

/** Called when the privacy policy is agreed to. */
public interface PrivacyPolicyInterface {
    /**
     * Takes no arguments; the call itself is the only signal of agreement.
     */
    void onPrivacyPolicy();
}
