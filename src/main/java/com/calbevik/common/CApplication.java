package com.calbevik.common;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calbevik.common.ad.model.AdModel;
import com.calbevik.common.model.promote.PromoteWebData;
import com.calbevik.common.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base application: holds the install channel and the server's promote, common and ad lists, and
 * tracks whether the app has just come back from the background.
 */
public class CApplication extends Application {
    /** The ad list's entry whose open flag switches all SDKs on or off. */
    private static final String SDK_SWITCH = "SDK";
    /**
     * Set in onCreate; SPUtils and ToastUtil read it, so they only work once the application has
     * been created.
     */
    private static CApplication instance;

    public String channel;
    private PromoteWebData promoteWebData;
    private List promoteActionLists;
    private List commonDataList;
    /**
     * Empty until the server's list is set, so every lookup misses and every ad counts as off.
     */
    private List<AdModel.PlacementData> adDataList = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop; 0 means none is visible.
     */
    private int startedActivities;
    /**
     * Set when the last visible activity stops, except when that stop is part of a configuration
     * change.
     */
    private boolean inBackground;
    /**
     * True from the start that ends a background stay until the next pause.
     */
    private boolean foreground;

    public static CApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            // A missing key leaves channel null.
            channel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name always resolves; rethrown unchecked so onCreate need not
            // declare it.
            throw new IllegalStateException(e);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Only a start after every activity had stopped counts as coming back.
                if (startedActivities++ == 0 && inBackground) {
                    inBackground = false;
                    foreground = true;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A screen recreated for a configuration change is not the app leaving.
                if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
                    inBackground = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // "Just came back" lasts until the screen it came back onto is paused.
                foreground = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void setPromoteWebData(PromoteWebData promoteWebData) {
        this.promoteWebData = promoteWebData;
    }

    public void setPromoteActionLists(List promoteActionLists) {
        this.promoteActionLists = promoteActionLists;
    }

    public void setCommonDataList(List commonDataList) {
        this.commonDataList = commonDataList;
    }

    /**
     * Replaces the whole list; nothing is merged with the previous one.
     */
    public void setAdDataList(List<AdModel.PlacementData> adDataList) {
        this.adDataList = adDataList;
    }

    /**
     * Linear search; if two placements share a name, the first one wins.
     */
    private AdModel.PlacementData getPlacement(String name) {
        for (AdModel.PlacementData placement : adDataList) {
            if (placement.getName().equals(name)) {
                return placement;
            }
        }
        return null;
    }

    /** False for a null or unknown name and for a closed placement. */
    public boolean isShowAd(String name) {
        AdModel.PlacementData placement = getPlacement(name);
        return placement != null && placement.isOpen();
    }

    public String getPlacementId(String name) {
        AdModel.PlacementData placement = getPlacement(name);
        return placement == null ? null : placement.getPlacementId();
    }

    public String getSceneId(String name) {
        AdModel.PlacementData placement = getPlacement(name);
        return placement == null ? null : placement.getSceneId();
    }

    public String getAdReamark(String name) {
        AdModel.PlacementData placement = getPlacement(name);
        return placement == null ? null : placement.getRemark();
    }

    /**
     * Off when the list has no entry named SDK or that entry is closed.
     */
    public boolean isSDKOpen() {
        return isShowAd(SDK_SWITCH);
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Lets a caller clear the flag once it has handled the return.
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /**
     * The flag VipActivity stores after a paid order; false until one succeeds.
     */
    public boolean getIsVip() {
        return (boolean) SPUtils.getParam("isVip", false);
    }
}
