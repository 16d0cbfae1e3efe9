package com.zenderix.kaotidaquan.activity;

import com.zenderix.kaotidaquan.R;

/** By "ComAc": 1 the steps to the licence, 2 the rules on cheating in the exam. */
public class ComActivity extends EntryActivity {

    @Override
    protected void setData() {
        // Absent means 1; every other value shows the cheating rules.
        if (getIntent().getIntExtra("ComAc", 1) == 1) {
            showEntries("领证流程", R.array.com_1, false);
        } else {
            showEntries("作弊处罚", R.array.com_2, false);
        }
    }
}
