/*
 * Shows up to two full-screen splash ads in a row, then opens a target screen and closes itself.
 * setData reads the placement, scene, launch kind ("times"), target path and isBack flag from the
 * intent, then calls loadAndShowSplashAd, which builds a request and registers the listeners from
 * initListeners. A render success swaps the ad view into the container. A load or render failure,
 * or the ad closing, all go to toMain, which uses the isSecond field to decide between requesting
 * a second ad with a new placement and leaving.
 */
package com.calbevik.common.ad.activity;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.config.TTAdManagerHolder;
import com.calbevik.common.ad.util.UIUtils;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.base.BaseActivity;

public class SplashAdShowActivity extends BaseActivity {
    private static final String TAG = "SplashAdShowActivity";
    private FrameLayout mSplashContainer;
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd mCsjSplashAd;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    private String placementId; //开屏广告的、热启动开屏广告的代码位id 开屏广告2的代码位id 热启动开屏广告2的代码位id
    private String scenarioId;
    /**
     * Set on the first toMain call, so a later failure or close leaves the screen instead of
     * requesting a third ad.
     */
    private boolean isSecond;
    /**
     * Launch kind from the intent, default 1; toMain checks the values 1 and 2 to pick the second
     * ad's configuration key.
     */
    private int times;
    private String activityPath;
    /**
     * When true the activity finishes without opening activityPath.
     */
    private boolean isBack;

    @Override
    protected int setLayout() {
        return R.layout.activity_splash_ad_show;
    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setData() {
        placementId=getIntent().getStringExtra("placementId");
        scenarioId=getIntent().getStringExtra("scenarioId");
        times=getIntent().getIntExtra("times",1);
        activityPath=getIntent().getStringExtra("path");
        isBack=getIntent().getBooleanExtra("isBack",false);
        // The container must be found before loading, because the render callback adds the ad view
        // to it.
        mSplashContainer = findViewById(R.id.fl_content);
        loadAndShowSplashAd();
    }



    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementId() {
        return null;
    }

    @Override
    protected String getScenarioId() {
        return null;
    }

    @Override
    protected String getPlacementName() {
        return "";
    }

    @Override
    protected boolean isShowAd() {
        return false;
    }

    /**
     * Requests one splash ad for the current placementId, sized to the full screen in pixels and
     * muted through the mediation slot. Listeners are rebuilt on each call, so the second request
     * made from toMain gets fresh listener objects bound to the same fields.
     */
    private void loadAndShowSplashAd() {
        // 创建 广告请求参数 AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true).setVolume(0.7f)
                        .setBidNotify(true)
                        .build())
                .build();
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(this);

        initListeners();

        // The timeout argument is in milliseconds.
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500); //此方法可设置开屏广告加载的超时时间

    }

    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.d("SplashAd", "splash render success");
                // Before replacing the held ad, frees the mediation resources of the one shown
                // before, so the first ad of a two-ad sequence is released when the second
                // renders.
                if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
                    mCsjSplashAd.getMediationManager().destroy();
                }
                mCsjSplashAd = csjSplashAd;
                // The interaction listener is attached only once rendering succeeds, so show,
                // click and close events come from the ad now on screen.
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);
                View view = csjSplashAd.getSplashView();
                //设置开发者的View
                UIUtils.removeFromParent(view);
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // A failed load still moves on, either to the second ad or out of the screen.
                toMain();

                Log.d("SplashAd", "splash load fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                toMain();

                Log.d("SplashAd", "splash render fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
            }
        };
        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.d("SplashAd", "splash show");
                // Reports the mediation eCPM of the ad just shown.
                printShowInfo();

            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.d("SplashAd", "splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int onClickType) {
                // Close types 1, 2 and 3 are only logged differently; each one, and any other
                // value, leads to toMain.
                if (onClickType == 1) {
                    Log.d("SplashAd", "开屏广告点击跳过");
                } else if (onClickType == 2) {
                    Log.d("SplashAd", "开屏广告点击倒计时结束");
                } else if (onClickType == 3) {
                    Log.d("SplashAd", "点击跳转");
                }
                toMain();

            }
        };

    }

    /**
     * On the first call it sets isSecond. If times is 1 or 2, it checks in CApplication whether
     * the matching key ("冷启动开屏2" for 1, "热启动开屏2" for 2) is enabled. If so, it swaps in that key's
     * placement and scene and loads again; otherwise it leaves. Later calls leave directly.
     * Leaving means opening activityPath unless isBack, then finishing. Example: times 2 with that
     * key disabled opens the path and finishes after the first ad.
     */
    private void toMain() {
        if (!isSecond) {
            //第一次进入时只能接受冷启动广告2的id
            isSecond = true;
            if (times==1){
                if (CApplication.getInstance().isShowAd("冷启动开屏2")){
                    placementId=CApplication.getInstance().getPlacementId("冷启动开屏2");
                    scenarioId= CApplication.getInstance().getSceneId("冷启动开屏2");
                    loadAndShowSplashAd();
                }else{
                    if (!isBack){
                        toCalss(activityPath);
                    }
                    finish();
                }
            }
            if (times==2){
                if (CApplication.getInstance().isShowAd("热启动开屏2")){
                    placementId=CApplication.getInstance().getPlacementId("热启动开屏2");
                    scenarioId= CApplication.getInstance().getSceneId("热启动开屏2");
                    loadAndShowSplashAd();
                }else{
                    if (!isBack){
                        toCalss(activityPath);
                    }
                    finish();
                }
            }

        } else {
            if (!isBack){
                toCalss(activityPath);
            }
            finish();
        }
    }

    /**
     * Reads the shown ad's eCPM string from the mediation manager, parses it as a double, divides
     * it by 100000 and uploads it labelled "Splash" with the network name. It runs from
     * onSplashAdShow, after the render callback has set mCsjSplashAd.
     */
    public void printShowInfo() {

        MediationBaseManager mediationManager = mCsjSplashAd.getMediationManager();

        if (mediationManager != null) {
            MediationAdEcpmInfo bestEcpm = mediationManager.getShowEcpm();

            if (bestEcpm != null) {
                UploadAdPriceUtil.uploadPrice(mContext,Double.parseDouble(bestEcpm.getEcpm())/100000,"Splash",bestEcpm.getSdkName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the mediation resources of the last shown ad; a first ad replaced by the
        // second was released when the second rendered.
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
    }
}
