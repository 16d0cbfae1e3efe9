/*
 * Hosts two SubjectFragment pages, subjects 1 and 4, in a ViewPager linked to a TabLayout, and
 * shows a province label worked out from the device's public IP. initData first starts the
 * background IP lookup, then builds the pages with titles in the same order and links the tabs.
 * The lookup thread posts its result back through runOnUiThread. The label is hidden when the
 * conversion gives an empty name or when any step fails.
 */
package com.zenderix.kaotidaquan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.zenderix.kaotidaquan.R;
import com.zenderix.kaotidaquan.activity.MainActivity;
import com.zenderix.kaotidaquan.util.ProvincePinyinConverter;
import com.google.android.material.tabs.TabLayout;
import com.calbevik.common.adapter.FragmentAdapter;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.model.EventData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ThirdFragment extends BaseFragment {

    private TabLayout tlTitle;
    private ViewPager vpContent;
    private TextView tv_weizhi;

    @Override
    protected void initView() {
        tlTitle = fvbi(R.id.tl_title);
        vpContent = fvbi(R.id.vp_content);
        tv_weizhi = fvbi(R.id.tv_weizhi);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_third;
    }


    @Override
    protected void initData() {

        // The lookup runs on its own thread, so building the pager does not wait on the network.
        getProvinceFromIP();

        List<Fragment> list = new ArrayList<>();
        list.add(new SubjectFragment(1));
        list.add(new SubjectFragment(4));

        List<String> title = new ArrayList<>();
        title.add("科一");
        title.add("科四");

        // The child fragment manager is used because the pages are nested in this fragment. The
        // page and title lists must match in length and order.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), list, title);
        vpContent.setAdapter(fragmentAdapter);


        //取消选中时清除背景
        tlTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.view.setBackground(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Called after setAdapter, so the tabs are built from the adapter already set on the
        // pager.
        tlTitle.setupWithViewPager(vpContent);
    }


    @Override
    protected void initClick() {
        // The cast assumes the host is MainActivity; under any other host it throws
        // ClassCastException.
        fvbi(R.id.iv_ai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) requireActivity()).changeTabToAi();
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventData; the handler below is empty, so events are received but ignored.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData data) {

    }






    /**
     * 通过IP估算经纬度
     */
    public void getLocationFromIP() {
        // Reads the whole response body line by line and parses lat and lon, but only logs them. A
        // missing key or a network error is caught and printed.
        new Thread(() -> {
            try {
                URL url = new URL("https://ip-api.com/json/");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                JSONObject json = new JSONObject(response.toString());
                double latitude = json.getDouble("lat");
                double longitude = json.getDouble("lon");
                LogUtils.e("IP 估算位置: " + latitude + ", " + longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     *通过IP定位省份
     */
    public void getProvinceFromIP() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty body or an empty regionName returns quietly and leaves the label as
                    // it is. A missing regionName throws and lands in the catch block.
                    URL url = new URL("http://ip-api.com/json");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");

                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    if (response.toString().isEmpty()) {
                        return;
                    }

                    JSONObject json = new JSONObject(response.toString());
                    if (json.getString("regionName").isEmpty()) {
                        return;
                    }
                    // If the fragment is detached by the time the response arrives, requireContext
                    // throws, and the catch block below leaves the view alone.
                    final String province = ProvincePinyinConverter.getProvinceName(json.getString("regionName"), requireContext());
                    // The converter returns an empty name when it cannot map the region, and the
                    // label is then hidden instead of showing blank text.
                    if (province.isEmpty()) {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_weizhi.setVisibility(View.INVISIBLE);
                            }
                        });
                        return;
                    }
                    // Views may only be changed on the main thread, so the result is posted there
                    // from the worker thread.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_weizhi.setText(province);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the request, parsing or conversion hides the location view,
                    // while the fragment is still attached.
                    if (getActivity() == null) {
                        return;
                    }
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_weizhi.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }).start();
    }
}
