package com.zenderix.kaotidaquan.util;

import android.content.Context;

import com.zenderix.kaotidaquan.R;

/** The IP lookup's region name (pinyin or English) to the Chinese province name. */
public class ProvincePinyinConverter {
    /** "" when the region is not in the table. */
    public static String getProvinceName(String region, Context context) {
        for (String entry : context.getResources().getStringArray(R.array.provinces)) {
            String[] names = entry.split("\\|");
            // Each item is "region|province"; the match ignores case and spaces around the input.
            if (names[0].equalsIgnoreCase(region.trim())) {
                return names[1];
            }
        }
        return "";
    }
}
