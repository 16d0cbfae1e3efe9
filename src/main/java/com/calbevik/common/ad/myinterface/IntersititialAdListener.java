/*
 * Callbacks for interstitial load success, load failure with message, and close.
 */
package com.calbevik.common.ad.myinterface;

public interface IntersititialAdListener {
    void adLoaded();
    void adLoadFail(String msg);
    void adClose();
}
