/*
 * Drives the splash screen through a chain of asynchronous calls in which each network callback
 * starts the next step, so the methods only ever run in one order: setData, init, touristLogin,
 * getPromote, getCommonList, jihuo, getAdInfo and finally a navigation. State passes between steps
 * through the CApplication singleton, which is filled with config lists, and through persisted
 * SPUtils flags (isFirst, token, uploadPriceFirst) that let later launches skip the consent
 * dialog, the login and the activation upload. A self-reposting Runnable advances the progress bar
 * while the chain runs, and onDestroy stops it. Most steps ask UMConfigure.getOaid afresh rather
 * than caching the id in a field.
 */
package com.zenderix.kaotidaquan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenderix.kaotidaquan.JXJLApplication;
import com.zenderix.kaotidaquan.R;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.activity.SplashAdShowActivity;
import com.calbevik.common.ad.model.AdModel;
import com.calbevik.common.ad.myinterface.StartListener;
import com.calbevik.common.ad.ro.UpoloadPrice;
import com.calbevik.common.ad.util.CsjAdSparkUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.User;
import com.calbevik.common.model.commonlist.CommonModel;
import com.calbevik.common.model.loginwx.LoginWXData;
import com.calbevik.common.model.loginwx.LoginWXModel;
import com.calbevik.common.model.promote.PromoteModel;
import com.calbevik.common.model.promote.PromoteWebData;
import com.calbevik.common.myinterface.PrivacyPolicyInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.ro.QQLoginRo;
import com.calbevik.common.util.DeviceIdUtil;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.SystemUtil;
import com.calbevik.common.view.dialog.PrivacyPolicyDialog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Splash screen that runs the startup chain after privacy consent: visitor login, then promote
 * config, then common list, then one-time activation upload, then ad config, then either the
 * cold-start splash ad or MainActivity. Every step after the login moves on to the next even when
 * its request fails, so startup never stalls on one endpoint; a failed login closes the app.
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Progress bar advanced by the ticker Runnable; it does not reflect real progress of the
     * network chain.
     */
    private NumberProgressBar npb;
    /**
     * Tick counter shared by the Runnable and the bar; it grows by one per tick and is never reset
     * or capped here.
     */
    private int progress = 0;
    /**
     * Null until init runs, so onDestroy must null-check it when the privacy dialog was never
     * accepted.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    protected int setLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void setView() {
        npb = fvbi(R.id.npb_welcome);
    }

    @Override
    protected void setClick() {

    }


    @Override
    protected void setData() {
        // A missing key reads as false, so the dialog shows on every launch until the user accepts
        // it once.
        boolean isFirst = (boolean) SPUtils.getParam("isFirst", false);
        if(!isFirst)
        {
            PrivacyPolicyDialog privacyPolicyDialog=new PrivacyPolicyDialog(mContext, new PrivacyPolicyInterface() {
                @Override
                public void onPrivacyPolicy() {
                    // The flag is saved before init so a crash or exit during startup still skips
                    // the dialog next time.
                    SPUtils.setParam("isFirst",true);
                    init();

                }
            });
            privacyPolicyDialog.show();
        }
        else {
            init();

        }
    }

    /**
     * Starts the fake progress ticker and the app-level setup, then begins the network chain with
     * touristLogin.
     */
    private void init() {
        // Created on the thread running init, which is the UI thread whether init comes from
        // setData or the dialog callback, so ticks run on the main looper.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                progress += 1;
                npb.setProgress(progress);
                // Reposting itself makes an endless 100 ms loop, so the bar gains 10 per second
                // (for example 30 after 3 seconds) until onDestroy removes the callback.
                handler.postDelayed(runnable, 100);
            }
        };
        handler.postDelayed(runnable, 100);
        JXJLApplication.getInstance().initLitePal();
        // The device id must have at least 11 characters, since substring(0, 11) throws on
        // anything shorter; only the first 11 are kept.
        JXJLApplication.getInstance().setDeviceNo(DeviceIdUtil.getDeviceId(mContext).substring(0, 11));
        touristLogin();
    }

    /**
     * 游客登录
     */
    private void touristLogin() {
        // A token saved by an earlier login makes this launch skip straight to getPromote, so the
        // visitor login runs only until a token is stored.
        if (!"".equals(SPUtils.getParam("token", ""))) {
            getPromote();
        } else {
            // The login body needs the OAID, so the request is built inside the asynchronous OAID
            // callback rather than inline.
            UMConfigure.getOaid(mContext, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String result) {
                    LogUtils.e("oaidoaidoaid:" + result);
                    QQLoginRo qqLoginRo = new QQLoginRo();
                    qqLoginRo.setChannel(CApplication.getInstance().channel);
                    qqLoginRo.setAppId(getString(R.string.app_id));
                    // Name and channel are joined with no separator, e.g. "AppX" plus channel "c1"
                    // gives "AppXc1".
                    qqLoginRo.setMjName(getString(R.string.my_app_name) + CApplication.getInstance().channel);
                    qqLoginRo.setPackageName(PackageUtils.getPackageName(WelcomeActivity.this));
                    qqLoginRo.setOaid(result);
                    Gson gson = new Gson();
                    String json = gson.toJson(qqLoginRo);
                    Log.e("qqlogin1", json);
                    HttpBuiler
                            .postStringBuilder("https://api.example/yg-api/wechatApp/visitorLogin")
                            .content(json)
                            .build()
                            .execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Login is the only step whose request failure ends startup: a
                                    // toast, then finish after one second so the toast stays
                                    // readable.
                                    ToastUtils.showShort("服务器异常,请重新打开本应用");
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1000);
                                }

                                @Override
                                public void onResponse(LoginWXModel response, int id) {
                                    // convert returns null when the response carries no usable
                                    // data, which is handled by the else branch below.
                                    ConvertUtil<LoginWXData> convertUtil = new ConvertUtil<LoginWXData>(WelcomeActivity.this);
                                    LoginWXData loginWXData = convertUtil.convert(response);
                                    if (loginWXData != null) {
                                        // Persisting the token here is what lets touristLogin
                                        // short-circuit on later launches.
                                        SPUtils.setParam("token", loginWXData.getAccessToken());
                                        User user = loginWXData.getUser();
                                        if (user != null) {
                                            SPUtils.setParam("nickname", user.getNickName());
                                            SPUtils.setParam("headimgurl", user.getAvator());
                                            // Appending an empty string turns the user number into
                                            // a String before saving.
                                            SPUtils.setParam("userNumber", user.getUserNumber() + "");
                                            SPUtils.setParam("loginChannel", user.getLoginChannel());
                                            SPUtils.setParam("userId", user.getUserId());
                                            com.blankj.utilcode.util.SPUtils.getInstance().getBoolean("isLogout", false);

                                        }
                                        // The chain continues even when the response has no user
                                        // object; only the token is required.
                                        getPromote();
                                    } else {
                                        // Unlike the request-failure path, this branch neither
                                        // finishes nor continues, so the screen stays open with
                                        // the ticker running.
                                        ToastUtils.showShort("服务器异常,请重新打开本应用");
                                    }

                                }
                            });


                }
            });
        }

    }

    /**
     * 获取多平台参数
     */
    public void getPromote() {

        // Fetches the promotion config with the OAID; either outcome continues to getCommonList,
        // so this config is optional for startup.
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String result) {
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getResources().getString(R.string.app_id));
                map.put("channelCode", CApplication.getInstance().channel);
                map.put("packageName", PackageUtils.getPackageName(mContext));
                map.put("oaid", result);
                // Saved so the OAID stays available through SPUtils after startup.
                SPUtils.setParam("OAID", result);
                HttpBuiler
                        .getBuilder("https://api.example/yg-api/advertising/configuration/list", map)
                        .build()
                        .execute(new GenericsCallback<PromoteModel>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                getCommonList();
                            }

                            @Override
                            public void onResponse(PromoteModel response, int id) {
                                ConvertUtil<PromoteWebData> convertUtil = new ConvertUtil<>(mContext);
                                PromoteWebData promoteWebData = convertUtil.convert(response);
                                // A null result leaves any earlier values in CApplication
                                // untouched.
                                if (promoteWebData != null) {
                                    CApplication.getInstance().setPromoteWebData(promoteWebData);
                                    CApplication.getInstance().setPromoteActionLists(promoteWebData.getPromoteActionList());
                                }
                                getCommonList();
                            }
                        });
            }
        });

    }

    /**
     * 获取公共接口参数
     */
    private void getCommonList() {
        // Only the app id is sent; the returned list is stored on CApplication for later use.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.app_id));
        HttpBuiler
                .getBuilder("https://api.example/yg-api/app/common/list", map)
                .build()
                .execute(new GenericsCallback<CommonModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        jihuo();
                    }

                    @Override
                    public void onResponse(CommonModel response, int id) {
                        // A raw List is used because the element type is not fixed here; callers
                        // of getCommonDataList must cast.
                        ConvertUtil<List> convertUtil = new ConvertUtil<>(mContext);
                        List list = convertUtil.convert(response);
                        if (list != null) {
                            CApplication.getInstance().setCommonDataList(list);
                        }
                        jihuo();
                    }
                });
    }

    /**
     * Sends the one-time activation report, then hands off to getAdInfo on every path, including
     * failure.
     */
    public void jihuo() {
        // Defaults to false, so the upload is attempted on each launch until one succeeds.
        boolean uploadPriceFirst = (boolean) SPUtils.getParam("uploadPriceFirst", false);
        if(!uploadPriceFirst)
        {
            UMConfigure.getOaid(mContext, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String result) {
                    UpoloadPrice upoloadPrice=new UpoloadPrice();
                    upoloadPrice.setOaid(result);
                    upoloadPrice.setChannel(CApplication.getInstance().channel);
                    upoloadPrice.setIphoneName(SystemUtil.getDeviceBrand());
                    upoloadPrice.setIphoneNumber(SystemUtil.getSystemModel());
                    upoloadPrice.setPackageName(PackageUtils.getPackageName(WelcomeActivity.this));
                    upoloadPrice.setAppName(getString(R.string.my_app_name));
                    // A fixed version number, matching the appVersion value sent by getAdInfo.
                    upoloadPrice.setVersion(2);
                    Gson gson = new Gson();
                    String json = gson.toJson(upoloadPrice);
                    HttpBuiler
                            .postStringBuilder("https://api.example/yg-api/advertisementController/user/active")
                            .content(json)
                            .build()
                            .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    getAdInfo();
                                }

                                @Override
                                public void onResponse(PublicData response, int id) {
                                    // Set on any response, before inspecting its content, which
                                    // marks activation as done.
                                    SPUtils.setParam("uploadPriceFirst",true);
                                    getAdInfo();
                                }
                            });

                }

            });

        }
        else
        {
            getAdInfo();
        }
    }

    /**
     * 获取广告参数
     */
    private void getAdInfo() {

        // Ad config decides the final route: no ad data goes straight to MainActivity, otherwise
        // the ad SDKs may start and a cold splash ad may be shown.
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String result) {
                Map<String, Object> map = new HashMap<>();
                map.put("appId", getResources().getString(R.string.app_id));
                map.put("channelCode", CApplication.getInstance().channel);
                map.put("packageName", PackageUtils.getPackageName(mContext));
                // Must stay in step with the version sent in jihuo.
                map.put("appVersion", 2);
                map.put("oaid", result);
                HttpBuiler
                        .getBuilder("https://api.example/yg-api/app/common/getAdvertOaid", map)
                        .build()
                        .execute(new GenericsCallback<AdModel>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toMain();
                            }

                            @Override
                            public void onResponse(AdModel response, int id) {
                                ConvertUtil<List> convertUtil = new ConvertUtil<>(mContext);
                                List placementDataList = convertUtil.convert(response);
                                // Both a null and an empty list count as having no ads, leading to
                                // toMain.
                                if (placementDataList != null && placementDataList.size() > 0) {
                                    CApplication.getInstance().setAdDataList(placementDataList);
                                    // Read after setAdDataList, so the answer reflects the list
                                    // just stored.
                                    boolean isSdkOpen = CApplication.getInstance().isSDKOpen();
                                    if (isSdkOpen) {
                                        JXJLApplication.getInstance().initWebViewSet();
                                        JXJLApplication.getInstance().initUmeng();
                                        CsjAdSparkUtil.initCSJTF(getString(com.calbevik.common.R.string.csj_app_id), CApplication.getInstance().channel, WelcomeActivity.this);
                                        // The SDK initialisation reports back asynchronously; the
                                        // boolean passed in is not checked, so navigation happens
                                        // whether or not it succeeded.
                                        JXJLApplication.getInstance().initAdSDK(new StartListener() {
                                            @Override
                                            public void startLisener(boolean result) {
                                                // The same placement name keys the show check, the
                                                // placement id and the scene id, so all three
                                                // lookups must use identical text.
                                                boolean coldSplash = CApplication.getInstance().isShowAd("冷启动开屏1");
                                                if (coldSplash) {
                                                    Bundle coldBundle = new Bundle();
                                                    coldBundle.putString("placementId", CApplication.getInstance().getPlacementId("冷启动开屏1"));
                                                    coldBundle.putString("scenarioId", CApplication.getInstance().getSceneId("冷启动开屏1"));
                                                    // MainActivity is named by a string here, so
                                                    // renaming or moving that class would not update it.
                                                    coldBundle.putString("path", "com.zenderix.kaotidaquan.activity.MainActivity");
                                                    coldBundle.putInt("times", 1);
                                                    coldBundle.putBoolean("isBack", false);
                                                    toClass(SplashAdShowActivity.class, coldBundle);
                                                    // Finishing removes the splash from the back stack
                                                    // once the ad screen is launched.
                                                    finish();
                                                } else {
                                                    nextPage();
                                                }
                                            }
                                        });
                                    } else {
                                        nextPage();
                                    }
                                } else {
                                    toMain();
                                }
                            }
                        });

            }

        });
    }

    /**
     * 加载主页面
     */
    private void nextPage() {
        // A separate step, though it currently does nothing beyond toMain.
        toMain();
    }

    /**
     * 跳到主界面
     */
    private void toMain() {
        // Every successful or failed end of the chain except a failed login arrives here or at the
        // splash ad screen, and finish keeps Back from returning to the splash.
        toClass(MainActivity.class);
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Stops the endless tick loop; without it the Runnable would keep reposting and
            // touching the bar after the screen is gone.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected String getPlacementId() {
        // The splash screen supplies no placement of its own to BaseActivity; the same holds for
        // the two methods below.
        return null;
    }

    @Override
    protected String getPlacementName() {
        return null;
    }

    @Override
    protected String getScenarioId() {
        return null;
    }

    @Override
    protected boolean isShowAd() {
        // False keeps BaseActivity from treating this screen as one that shows its own ad.
        return false;
    }
}
