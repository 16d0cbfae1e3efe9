/*
 * Lists the help array's "title|text" items under its title, without pictures.
 */
package com.zenderix.kaotidaquan.activity;

import com.zenderix.kaotidaquan.R;

public class HelpActivity extends EntryActivity {

    @Override
    protected void setData() {
        showEntries("使用帮助", R.array.help, false);
    }
}
