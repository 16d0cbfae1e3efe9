/*
 * Single callback reporting whether the ad SDK started successfully.
 */
package com.calbevik.common.ad.myinterface;

public interface StartListener {

    void startLisener(boolean result);
}
