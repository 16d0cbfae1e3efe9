/*
 * Base for the app's screens. onCreate sets up the window and status bar, sets the layout,
 * registers the activity with AppManager, then calls setView, setData and setClick in that order;
 * onDestroy passes the activity to AppManager.finishActivity. On each resume it reports the page
 * to Umeng when the SDK is on and refreshes login and VIP status from the server when a token is
 * stored. It may also open SplashAdShowActivity once CApplication's foreground flag is set. A
 * draggable floating button that opens VipActivity is attached on start and removed on stop,
 * except on the splash and VIP screens. Navigation, title-bar, progress-dialog, keyboard-hiding
 * and double-back-exit helpers are shared by subclasses.
 */
package com.calbevik.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.activity.SplashAdShowActivity;
import com.calbevik.common.dialog.PublicProgressDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.myinterface.BackListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.AppManager;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.StatusBarUtil;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.view.FloatingWindow.CFloatingManager;
import com.calbevik.common.view.FloatingWindow.CFloatingView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate before any subclass hook runs, so hooks and network
     * callbacks can use it.
     */
    protected Context mContext;
    /**
     * Font scale that getResources applies only when it is above 0.5; it stays 0 unless a subclass
     * sets it, which leaves the system scale in place.
     */
    protected float fontSize;

    /**
     * Time window in milliseconds within which a second back press in exitWithTips finishes the
     * activity.
     */
    private long duration = 3000;
    private long mExitTime = 0;  //记录第一次点击退出的时间
    private PublicProgressDialog dialog;
    /**
     * Handle from the latest showFloat; it stays null on the screens where showFloat attaches
     * nothing.
     */
    private CFloatingManager.FloatingImp floatingImp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // Hides the navigation bar in sticky immersive mode, so a swipe brings it back only for a
        // moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        mContext = this;
        setStatusBar();
        // The layout is set before the hooks run, so setView can find views right away.
        setContentView(setLayout());
        // 加入Activity
        AppManager.getInstance().addActivity(this);
        // The hooks run in this fixed order: setData can rely on views bound in setView, and
        // setClick on both.
        setView();
        setData();
        setClick();
    }

    /**
     * With the default full-screen mode the status bar becomes transparent and getStatusBarColor
     * is not used; dark status bar text is requested while isUseBlackFontWithStatusBar returns
     * true, which is the default.
     */
    private void setStatusBar() {
        if (isUseFullScreenMode()) {
            StatusBarUtil.transparencyBar(this);
        } else {
            StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
        }

        if (isUseBlackFontWithStatusBar()) {
            StatusBarUtil.setLightStatusBar(this, false, isUseFullScreenMode());
        }
    }

    protected abstract int setLayout();

    protected abstract void setView();

    protected abstract void setData();

    protected abstract void setClick();

    /**
     * Does nothing without a stored token. Otherwise it posts an empty body to the login endpoint,
     * closes any progress dialog either way, and leaves the reply to ConvertUtil alone.
     */
    private void tokenIsExpire() {
        if (SPUtils.getParam("token", "").toString().isEmpty()) {
            return;
        }
        String api = "https://service.example/yg-api/wechatApp/userLogin";
        HttpBuiler.postStringBuilder(api).content("").build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
            }

            @Override
            public void onResponse(PublicData response, int id) {
                dissmiss();
                new ConvertUtil<>(mContext).convert(response);
            }
        });
    }

    /**
     * Only one dialog is kept: a visible one is dismissed before the new one replaces it.
     */
    public void showDialog(String btnText, String desText) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PublicProgressDialog(BaseActivity.this, btnText, desText);
        dialog.show();
    }

    /**
     * Network callbacks call this even when no dialog was ever opened; the only check is for null.
     */
    public void dissmiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取状态栏颜色
     * @return 状态栏颜色
     */
    protected int getStatusBarColor() {
        // ARGB white with zero alpha, so the colour is fully transparent.
        return 0x00FFFFFF;
    }

    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

    /**
     * 透明状态栏
     */
    protected boolean isUseFullScreenMode() {
        // 透明状态栏 true 代表使用，false代表不使用
        return true;
    }

    /**
     * Each setBack variant needs an img_back view in the current layout; it makes the view visible
     * and binds its click.
     */
    protected void setBack() {
        ImageView img_back = fvbi(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setBack(int backRes) {
        ImageView img_back = fvbi(R.id.img_back);
        img_back.setImageResource(backRes);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Lets the caller replace finish with its own back handling.
     */
    protected void setBack(BackListener backListener) {
        ImageView img_back = fvbi(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener.backListener();
            }
        });
    }

    /**
     * The title helpers need tv_title, and setTitleBg needs ll_title_bg, in the current layout.
     */
    protected void setTitle(String title, int color) {
        TextView tvTitle = fvbi(R.id.tv_title);
        tvTitle.setTextColor(color);
        tvTitle.setText(title);
    }

    protected void setTitle(String title) {
        TextView tvTitle = fvbi(R.id.tv_title);
        tvTitle.setText(title);
    }

    protected void setTitleBg(int color) {
        LinearLayout ll_title_bg = fvbi(R.id.ll_title_bg);
        ll_title_bg.setBackgroundColor(color);
    }

    /**
     * The result type is inferred from the assignment without a check, so a mismatched view type
     * fails with ClassCastException at the call site.
     */
    protected <T extends View> T fvbi(int id){
        return findViewById(id);
    }

    /**
     * Delegates with a null bundle, which the two-argument version skips.
     */
    public void toClass(Class<? extends BaseActivity> tClass){
        toClass(tClass,null);
    }

    /**
     * setClassName with a Context resolves className inside this app's package.
     */
    public void toClass(String className){
        Intent intent = new Intent();
        intent.setClassName(this,className);
        startActivity(intent);
    }

    /**
     * bundle is passed to putExtras here without a null check.
     */
    public void toClass(String className,Bundle bundle){
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClassName(this,className);
        startActivity(intent);
    }

    public void toClass(Class<? extends BaseActivity> tClass,Bundle bundle){
        Intent intent = new Intent(this,tClass);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The result comes back through onActivityResult with RequestCode.
     */
    public void toClass(Class<? extends BaseActivity> tClass, Bundle bundle, int RequestCode){
        Intent intent = new Intent(this,tClass);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivityForResult(intent,RequestCode);
    }

    /**
     * The toCalss overloads repeat the string-based toClass behaviour under another name.
     */
    public void toCalss(String className){
        Intent intent = new Intent();
        intent.setClassName(this,className);
        startActivity(intent);
    }

    public void toCalss(String className,int nRequestCode){
        Intent intent = new Intent();
        intent.setClassName(this,className);
        startActivityForResult(intent,nRequestCode);
    }

    public void toCalss(String className,Bundle bundle){
        Intent intent = new Intent();
        intent.setClassName(this,className);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void toClass(Class<? extends BaseActivity> tClass,int nRequestCode){
        Intent intent = new Intent(this,tClass);
        startActivityForResult(intent,nRequestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除Acitvity
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Does nothing without a stored token. A status of 1 with an end time longer than 10
     * characters stores isVip true and removes the floating button; another status stores false,
     * and so does a null converted result. An end time that is null, empty or at most 10
     * characters long leaves the stored flag as it was.
     */
    private void getVipInfo() {
        if (SPUtils.getParam("token", "").toString().isEmpty()) {
            return;
        }
        String api = "https://service.example/yg-api/pay/getUserVipStatus";
        HttpBuiler.postStringBuilder(api).content("").build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
            }

            @Override
            public void onResponse(UserVipModel response, int id) {
                dissmiss();
                UserVipData vipData = new ConvertUtil<UserVipData>(mContext).convert(response);
                if (vipData != null) {
                    if (vipData.getEndTime() != null && !vipData.getEndTime().isEmpty() && vipData.getEndTime().length() > 10) {
                        if (vipData.getStatus() == 1) {
                            detachFloat();
                            SPUtils.setParam("isVip", true);
                        } else {
                            SPUtils.setParam("isVip", false);
                        }
                    }
                } else {
                    SPUtils.setParam("isVip", false);
                }
            }
        });
    }
    //在onStart()方法中调用
    @Override
    public void onStart() {
        super.onStart();
        // Attached on every start and removed in onStop, so each visible period gets a new button.
        showFloat();
    }

    public void showFloat() {
        // Compares simple class names only, so any activity named SplashAdShowActivity or
        // VipActivity gets no button, whatever its package.
        if (!this.getClass().getSimpleName().equals("SplashAdShowActivity") && !this.getClass().getSimpleName().equals("VipActivity")) {
            floatingImp = CFloatingManager.build()
                    //设置自定义悬浮窗的布局id
                    .setLayout(R.layout.en_floating_view)
                    .setListener(new CFloatingView.MagnetViewListener() {
                        @Override
                        public void onRemove(CFloatingView floatingView) {
                        }

                        @Override
                        public void onClick(CFloatingView floatingView) {
                            // A tap opens VipActivity with isShow set to false.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isShow", false);
                            toClass(VipActivity.class, bundle);
                        }

                        @Override
                        public void onEndAppear(CFloatingView floatingView) {

                        }

                        @Override
                        public void onEndHide(CFloatingView floatingView) {
                        }
                    })
                    //设置可拖放
                    .setIsMovable(true)
                    //设置自动靠边
                    .setIsHideEdge(true)
                    .create();
            // Each call puts a new handle in floatingImp, and detachFloat removes only the handle
            // held last.
            floatingImp.attach(this);
            Log.e("vip_floating", "添加" + this.getClass().getSimpleName());
        }
    }

    //在onStop()方法中调用
    @Override
    protected void onStop() {
        super.onStop();
        detachFloat();
    }

    /**
     * Also called from getVipInfo once the user is VIP, so the button goes away without waiting
     * for onStop.
     */
    public void detachFloat() {
        if (floatingImp != null) {
            floatingImp.remove();
            Log.e("vip_floating", "移除" + this.getClass().getSimpleName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page end is reported only when the SDK is on, which pairs it with the start reported
        // in onResume.
        if (CApplication.getInstance().isSDKOpen()) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
    }

    /**
     * Runs on every resource lookup and writes the configuration back each time; when fontSize is
     * 0.5 or less the configuration is applied unchanged. For example, fontSize 1.2 sets fontScale
     * to 1.2 for text sizes resolved after that.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (fontSize > 0.5) {
            configuration.fontScale = fontSize;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 点击页面空白处隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on finger down and before normal dispatch, so the touch still reaches its
        // target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
                // The cast holds because isShouldHideKeyboard returns true only for an EditText;
                // the cursor is hidden together with the keyboard.
                EditText edit = (EditText) v;
                edit.setCursorVisible(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Turns the cursor on for the focused EditText even when the answer is false; the caller
        // turns it off again when it hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            EditText edit = (EditText) v;
            edit.setCursorVisible(true);
            // Bounds come from getLocationInWindow and are compared with the event's x and y, and
            // touches on the edges count as outside. For a 300 by 80 field at left 100, top 200, a
            // tap at x 250, y 240 keeps the keyboard, while a tap at x 400 hides it.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token skips hiding.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CApplication.getInstance().isSDKOpen()) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
        // Both requests run on every resume and return at once when no token is stored.
        tokenIsExpire();
        getVipInfo();
        // The splash ad opens only when this screen's placement allows ads and the foreground flag
        // is true; the flag is cleared before the launch, so one flag setting opens one ad.
        if (CApplication.getInstance().isShowAd(getPlacementName())) {
            if (CApplication.getInstance().isForeground()) {
                CApplication.getInstance().setForeground(false);
                Bundle bundle = new Bundle();
                // The extras carry the looked-up IDs, an empty path, times 2 and isBack true for
                // SplashAdShowActivity.
                bundle.putString("placementId", CApplication.getInstance().getPlacementId(getPlacementName()));
                bundle.putString("scenarioId", CApplication.getInstance().getSceneId(getPlacementName()));
                bundle.putString("path", "");
                bundle.putInt("times", 2);
                bundle.putBoolean("isBack", true);
                toClass(SplashAdShowActivity.class, bundle);
            }
        }
    }

    /**
     * Subclasses declare their ad settings; of these, only getPlacementName is used here, by
     * onResume.
     */
    protected abstract boolean isShowAd();
    protected abstract String getPlacementId();
    protected abstract String getPlacementName();
    protected abstract String getScenarioId();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录/分享的回调请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // The result goes to the Tencent SDK, whose listener only logs; super still runs
            // afterwards for every request code.
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Log.e("qqlogin", "complete");
                }

                @Override
                public void onError(UiError uiError) {
                    Log.e("qqlogin", uiError.toString());
                }

                @Override
                public void onCancel() {
                    Log.e("qqlogin", "cancel");
                }

                @Override
                public void onWarning(int i) {
                    Log.e("qqlogin", "warning");
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first press, or any press more than duration (3000 ms) after the last recorded one,
     * shows a toast and records the time, while a press within that window finishes this activity.
     * Presses at 10000 and 12000 ms finish it; presses at 10000 and 13500 ms show the toast again.
     */
    protected void exitWithTips() {
        //获取当前按键时间
        long mNowTime = System.currentTimeMillis();
        //比较两次按键时间差
        if ((mNowTime - mExitTime) > duration) {
            ToastUtil.showShortToast("再次返回退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
