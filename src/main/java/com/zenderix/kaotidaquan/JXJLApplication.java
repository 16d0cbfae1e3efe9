package com.zenderix.kaotidaquan;

import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.config.TTAdManagerHolder;
import com.calbevik.common.ad.myinterface.StartListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.commonsdk.UMConfigure;
import com.zenderix.kaotidaquan.model.QuestionData;

import org.litepal.LitePal;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class JXJLApplication extends CApplication {
    public boolean isBack;
    private String deviceNo;

    /**
     * This works only while this class is the application named in the manifest; otherwise the
     * cast fails.
     */
    public static JXJLApplication getInstance() {
        return (JXJLApplication) CApplication.getInstance();
    }

    /** utilcodex is set up here, on the main thread, as the provider in its manifest would. */
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /** Opens the database and, on the first run, fills it with the question bank in assets. */
    public void initLitePal() {
        LitePal.initialize(this);
        // Any stored question means the bank was loaded before, so the asset is read only on the
        // first run.
        if (!LitePal.findAll(QuestionData.class).isEmpty()) {
            return;
        }
        try (Reader reader = new InputStreamReader(getAssets().open("questions.json"), StandardCharsets.UTF_8)) {
            List<QuestionData> questions = new Gson().fromJson(reader, new TypeToken<List<QuestionData>>() {
            }.getType());
            for (QuestionData question : questions) {
                question.save();
            }
        } catch (IOException e) {
            // If the asset cannot be opened or read, this is logged and the bank stays empty, and
            // the next call tries again.
            Log.e("JXJLApplication", "question bank not loaded", e);
        }
    }

    /** WebView keeps one data directory per process, so any other process gets its own. */
    public void initWebViewSet() {
        // setDataDirectorySuffix must run before the process creates any WebView. The main process
        // keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !getPackageName().equals(getProcessName())) {
            WebView.setDataDirectorySuffix(getProcessName());
        }
    }

    public void initUmeng() {
        UMConfigure.init(this, getString(R.string.umeng_key), channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public void initAdSDK(StartListener startListener) {
        TTAdManagerHolder.getInstance().init(this, startListener);
    }
}
