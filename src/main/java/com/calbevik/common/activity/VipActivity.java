/*
 * Sells VIP membership. A button posts an order for a fixed price. When the server reports status
 * 1, the screen saves the VIP flag that CApplication.getIsVip reads and closes. When started with
 * the isShow extra, setData first loads an interstitial; closing it or failing to load it both
 * lead to toDestination. The wait dialog shown before the order request is dismissed in both
 * onError and onResponse.
 */
package com.calbevik.common.activity;

import com.calbevik.common.R;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.zenderix.kaotidaquan.model.EventType;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * The VIP offer. Opened with isShow true it first shows an interstitial ad; when that closes or
 * fails to load it posts EventType, so the screen that sent the user here opens its destination.
 */
public class VipActivity extends BaseActivity {
    /**
     * This is sent as the order's money and, after a successful order, passed to
     * UploadAdPriceUtil.uploadPrice. Concatenated into the body it gives {"money":29.9}.
     */
    private static final double PRICE = 29.9;

    @Override
    protected int setLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("开通会员");
    }

    @Override
    protected void setData() {
        // The extra defaults to false, so a plain start shows no ad and posts no event.
        if (getIntent().getBooleanExtra("isShow", false)) {
            InterstitialAdUtil.getInstance().loadAd(this, "插屏", new IntersititialAdListener() {
                @Override
                public void adLoaded() {
                    // The destination is reached later from adClose, not here, so the event waits
                    // until the user dismisses the ad.
                    InterstitialAdUtil.getInstance().showInterstitialFullAd();
                }

                @Override
                public void adLoadFail(String msg) {
                    toDestination();
                }

                @Override
                public void adClose() {
                    toDestination();
                }
            });
        }
    }

    /**
     * Both ad outcomes other than a successful load end here: the event is posted first, then this
     * screen finishes.
     */
    private void toDestination() {
        EventBus.getDefault().post(new EventType());
        finish();
    }

    @Override
    protected void setClick() {
        fvbi(R.id.btn_buy).setOnClickListener(v -> buy());
    }

    private void buy() {
        showDialog("提示", "正在支付，请稍后...");
        String api = "https://service.example/yg-api/pay/createOrder";
        // The body is built by string concatenation of PRICE. The response is parsed as
        // UserVipModel because that is the anonymous callback's type argument.
        HttpBuiler.postStringBuilder(api).content("{\"money\":" + PRICE + "}").build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast("支付失败，请稍后再试");
            }

            @Override
            public void onResponse(UserVipModel response, int id) {
                dissmiss();
                // For any code other than 200, ConvertUtil shows the server's message and returns
                // null. So a null here has already given feedback, and nothing more is shown.
                UserVipData vipData = new ConvertUtil<UserVipData>(mContext).convert(response);
                // Status 1 means the user is now a member: the price is reported, the VIP flag is
                // saved and the screen closes. Any other status keeps the screen open.
                if (vipData != null && vipData.getStatus() == 1) {
                    UploadAdPriceUtil.uploadPrice(mContext, PRICE);
                    SPUtils.setParam("isVip", true);
                    ToastUtil.showShortToast("开通成功");
                    finish();
                } else if (vipData != null) {
                    ToastUtil.showShortToast("未支付");
                }
            }
        });
    }

    /**
     * Reports no ad for this screen to the base class: no placement id, an empty placement name
     * and no scenario id.
     */
    @Override
    protected boolean isShowAd() {
        return false;
    }

    @Override
    protected String getPlacementId() {
        return null;
    }

    @Override
    protected String getPlacementName() {
        return "";
    }

    @Override
    protected String getScenarioId() {
        return null;
    }
}
