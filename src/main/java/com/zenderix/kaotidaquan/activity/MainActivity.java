/*
 * Hosts two fragment pages in a ViewPager tied to a TabLayout, whose tab labels come from the
 * adapter's title list in the same order as the fragments.
 */
package com.zenderix.kaotidaquan.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calbevik.common.adapter.FragmentAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zenderix.kaotidaquan.R;
import com.zenderix.kaotidaquan.fragment.AiFragment;
import com.zenderix.kaotidaquan.fragment.ThirdFragment;

import java.util.Arrays;
import java.util.List;

/** The main screen: the home tab (subjects 1 and 4) and the AI tab. */
public class MainActivity extends AppBaseActivity {
    private ViewPager vpMain;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setView() {
        vpMain = fvbi(R.id.vp_main);
    }

    @Override
    protected void setData() {
        List<Fragment> fragments = Arrays.asList(new ThirdFragment(), new AiFragment());
        vpMain.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList("首页", "AI问答")));
        ((TabLayout) fvbi(R.id.tl_main)).setupWithViewPager(vpMain);
    }

    /**
     * Index 1 is AiFragment, by the order of the list built in setData.
     */
    public void changeTabToAi() {
        vpMain.setCurrentItem(1);
    }

    /**
     * Back never closes directly; HomeTest shows the first press only toasts and the second
     * finishes.
     */
    @Override
    public void onBackPressed() {
        exitWithTips();
    }
}
