/*
 * Picks one picture array and title by the typeString extra; String.valueOf turns a missing extra
 * into "null", so absent and unknown values both fall to the default group.
 */
package com.zenderix.kaotidaquan.activity;

import com.zenderix.kaotidaquan.R;

/** Picture groups by typeString: type_1 signs, type_3 must-know, type_9 dashboard, type_10 easy to confuse. */
public class PicActivity extends EntryActivity {

    @Override
    protected void setData() {
        String typeString = String.valueOf(getIntent().getStringExtra("typeString"));
        switch (typeString) {
            case "type_1":
                showEntries("交通标志", R.array.pic_type_1, true);
                break;
            case "type_3":
                showEntries("必考图标", R.array.pic_type_3, true);
                break;
            case "type_9":
                showEntries("仪表盘指示灯", R.array.pic_type_9, true);
                break;
            // Covers type_10 and any other value.
            default:
                showEntries("易错图标", R.array.pic_type_10, true);
        }
    }
}
