/*
 * Initializes and starts the mediation-enabled ad SDK, and reports the start result to a listener
 * the caller supplies. init stores that listener in a static field, then doInit runs TTAdSdk.init
 * with the config from buildConfig on the first call only, and calls start on every call. start
 * does nothing until init has run; it registers a callback that passes success or failure to the
 * stored listener and sets sStart. get returns the SDK's ad manager, which the ad screens use to
 * create their loaders.
 */
package com.calbevik.common.ad.config;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.calbevik.common.R;
import com.calbevik.common.ad.myinterface.StartListener;

import java.util.HashMap;
import java.util.Map;

public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";
    /**
     * Set once TTAdSdk.init has run; later init calls replace the listener and only start again,
     * so that listener hears the result too.
     */
    private static boolean sInit;
    /**
     * Set true once start has been requested; the fail callback clears it.
     */
    private static boolean sStart;
    private static TTAdManagerHolder instance;

    /**
     * Lazy singleton without synchronization; the instance holds no state of its own, since every
     * field is static.
     */
    public static TTAdManagerHolder getInstance() {
        if (instance == null) {
            instance = new TTAdManagerHolder();
        }
        return instance;
    }

    /**
     * The splash and interstitial loaders create their TTAdNative from this manager, so init has
     * to run first.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * The listener is stored before init because the start callbacks read the static field, so
     * they report to this caller.
     */
    public void init(Context context,StartListener startListener) {
        TTAdManagerHolder.startListener = startListener;
        doInit(context);
    }

    private void doInit(Context context) {
        if (sInit) {
            start(context);
            return;
        }
        TTAdSdk.init(context, buildConfig(context));

        sInit = true;
        start(context);
    }

    public static void start(Context context) {
        // Ignores a start made before any init, so an uninitialized SDK is never started.
        if (!sInit) {
            return;
        }
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // The listener receives true on success and false on failure.
                startListener.startLisener(true);
                Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
            }

            @Override
            public void fail(int code, String msg) {
                sStart = false;
                Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
                startListener.startLisener(false);
            }
        });
        sStart = true;
    }

    /**
     * App id and name come from string resources; debug is off and mediation is on, with the
     * custom controller and segment user info below.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(context.getString(R.string.gromore_id))
                .appName(context.getString(R.string.my_app_name))
                .debug(false)
                .useMediation(true)
                .customController(getTTCustomController())
                .setMediationConfig(
                        new MediationConfig.Builder()
                                .setMediationConfigUserInfoForSegment(getUserInfoForSegment())
                                .build()
                )
                .build();
    }

    public static void startActivity(Context context) {

    }

    /**
     * Segment info sent with the mediation config: a fixed user, channel, age and two custom
     * key-value pairs, the same on every call.
     */
    private static MediationConfigUserInfoForSegment getUserInfoForSegment() {
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setUserId("msdk-demo");
        userInfo.setGender("male");
        userInfo.setChannel("msdk-channel");
        userInfo.setSubChannel("msdk-sub-channel");
        userInfo.setAge(999);
        userInfo.setUserValueGroup("msdk-demo-user-value-group");

        Map<String, String> ces = new HashMap<>();
        ces.put("aaaa", "test111");
        ces.put("bbbb", "test222");
        userInfo.setCustomInfos(ces);
        return userInfo;
    }

    private static TTCustomController getTTCustomController() {
        // Each override returns the superclass default, including both flags of the privacy
        // config, so the controller changes no permission or identifier behaviour.
        return new TTCustomController() {

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }


            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

        };
    }

    /**
     * Shared by every init call; each new init replaces it, so only the latest caller hears the
     * start result.
     */
    public static StartListener startListener;

}
