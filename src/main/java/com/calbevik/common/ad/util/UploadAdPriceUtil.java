/*
 * Reports ad income to the backend's income record endpoint. Each call first asks the Umeng SDK
 * for the device OAID. Only inside that callback does it build an UpoloadPrice from the amount,
 * channel, device brand and model, package name and app name, serialize it with Gson and post it
 * as a string body. The two overloads differ only in ad type: the first sends the caller's ad type
 * and SDK name, the second always sends "vip" and sets no brand. Replies and errors are discarded,
 * so a failed upload is neither retried nor reported.
 */
package com.calbevik.common.ad.util;

import android.content.Context;

import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.ro.UpoloadPrice;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SystemUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import okhttp3.Call;

public class UploadAdPriceUtil {
    /**
     * money is sent exactly as given, so any scaling is the caller's job; RewardVideoAdUtil passes
     * the ECPM divided by 100000.0. context is held by the callback and read later for the package
     * name and app name.
     */
    public static void uploadPrice(Context context, double money, String adType, String sdkName) {
        // Nothing is sent until the OAID callback fires; if it never fires, no upload happens.
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                UpoloadPrice upoloadPrice = new UpoloadPrice();
                upoloadPrice.setOaid(oaid);
                upoloadPrice.setMoney(money);
                upoloadPrice.setChannel(CApplication.getInstance().channel);
                upoloadPrice.setIphoneName(SystemUtil.getDeviceBrand());
                upoloadPrice.setIphoneNumber(SystemUtil.getSystemModel());
                upoloadPrice.setPackageName(PackageUtils.getPackageName(context));
                upoloadPrice.setAppName(context.getString(R.string.my_app_name));
                upoloadPrice.setAdType(adType);
                upoloadPrice.setAdBrand(sdkName);
                // By default Gson takes the JSON keys from the UpoloadPrice field names, so
                // renaming those fields changes what the server receives.
                String data = new Gson().toJson(upoloadPrice);
                String api = "https://service.example/yg-api/advertisementController/income/record";
                // Both callbacks are empty, so the PublicData reply and any network error go
                // unused.
                HttpBuiler.postStringBuilder(api).content(data).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                    }
                });
            }
        });
    }


    /**
     * Overload for VIP income. It builds the same request as the method above but without an ad
     * brand, so a change to one should be mirrored in the other.
     */
    public static void uploadPrice(Context context, double money) {
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                UpoloadPrice upoloadPrice = new UpoloadPrice();
                upoloadPrice.setOaid(oaid);
                upoloadPrice.setMoney(money);
                upoloadPrice.setChannel(CApplication.getInstance().channel);
                upoloadPrice.setIphoneName(SystemUtil.getDeviceBrand());
                upoloadPrice.setIphoneNumber(SystemUtil.getSystemModel());
                upoloadPrice.setPackageName(PackageUtils.getPackageName(context));
                upoloadPrice.setAppName(context.getString(R.string.my_app_name));
                // A fixed ad type marks this record as VIP income rather than an ad format.
                upoloadPrice.setAdType("vip");
                String data = new Gson().toJson(upoloadPrice);
                String api = "https://service.example/yg-api/advertisementController/income/record";
                HttpBuiler.postStringBuilder(api).content(data).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                    }
                });
            }
        });
    }
}
