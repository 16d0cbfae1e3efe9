/*
 * Any value other than 1 shows the tips, and an absent extra gives the rhymes; both are
 * "title|text" lists without pictures.
 */
package com.zenderix.kaotidaquan.activity;

import com.zenderix.kaotidaquan.R;

/** Study notes by "StudyActivityType": 1 memory rhymes, 2 answering tips. */
public class StudyActivity extends EntryActivity {

    @Override
    protected void setData() {
        if (getIntent().getIntExtra("StudyActivityType", 1) == 1) {
            showEntries("速记口诀", R.array.study_1, false);
        } else {
            showEntries("答题技巧", R.array.study_2, false);
        }
    }
}
