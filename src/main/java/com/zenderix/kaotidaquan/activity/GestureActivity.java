/*
 * Looks the extra up in two parallel tables, TITLES and ENTRIES, whose positions must stay in
 * step; a value past them throws ArrayIndexOutOfBoundsException.
 */
package com.zenderix.kaotidaquan.activity;

import com.zenderix.kaotidaquan.R;

/** Picture groups by the "GestureActivity" extra, 0 to 3; 0 when absent. */
public class GestureActivity extends EntryActivity {
    private static final String[] TITLES = {"交警手势", "灯光使用", "车内指示灯", "路面标线"};
    private static final int[] ENTRIES = {R.array.gesture_0, R.array.gesture_1, R.array.gesture_2, R.array.gesture_3};

    @Override
    protected void setData() {
        int type = getIntent().getIntExtra("GestureActivity", 0);
        showEntries(TITLES[type], ENTRIES[type], true);
    }
}
