/*
 * Base for the app's screens that sends the ad switch, placement id and scenario id lookups
 * through one placement name, so a subclass overriding getPlacementName moves all three at once;
 * setClick does nothing unless overridden.
 */
package com.zenderix.kaotidaquan.activity;

import com.calbevik.common.CApplication;
import com.calbevik.common.base.BaseActivity;

/** The app's screens: the hot-start splash placement "热启动开屏1" applies to each. */
public abstract class AppBaseActivity extends BaseActivity {

    @Override
    protected boolean isShowAd() {
        return CApplication.getInstance().isShowAd(getPlacementName());
    }

    @Override
    protected String getPlacementId() {
        return CApplication.getInstance().getPlacementId(getPlacementName());
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected String getScenarioId() {
        return CApplication.getInstance().getSceneId(getPlacementName());
    }

    @Override
    protected void setClick() {

    }
}
