/*
 * Builds one entry per item of the challenges array, colouring each row's background and adding
 * hot and locked marks to its text.
 */
package com.zenderix.kaotidaquan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.calbevik.common.util.ToastUtil;
import com.zenderix.kaotidaquan.R;
import com.zenderix.kaotidaquan.model.ChallengeData;

/** The challenges: an unlocked one starts a short random practice, a locked one says so. */
public class ChallengeActivity extends EntryActivity {

    @Override
    protected void setData() {
        setTitle("闯关挑战");
        // Each item is "colour|title|content|hot|unlocked", flags as 1 or 0.
        for (String item : getResources().getStringArray(R.array.challenges)) {
            // An item with fewer than five pieces throws on the index, and a colour
            // Color.parseColor cannot read throws too.
            String[] parts = item.split("\\|");
            ChallengeData challenge = new ChallengeData(Color.parseColor(parts[0]), R.drawable.pic_placeholder,
                    parts[1], parts[2], "1".equals(parts[3]), "1".equals(parts[4]));
            View view = addEntry(challenge.getPic(), challenge.getTitle() + (challenge.isHot() ? "  热门" : ""),
                    challenge.getContent() + (challenge.isUnLock() ? "" : "（暂未开放）"));
            view.setBackgroundColor(challenge.getBgColor());
            view.setOnClickListener(v -> {
                if (challenge.isUnLock()) {
                    // Every unlocked challenge opens the same thing: subject 1 practice with 10
                    // questions, which AnswerActivity picks at random because sizeType is above 0.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("sizeType", 10);
                    toClass(AnswerActivity.class, bundle);
                } else {
                    ToastUtil.showShortToast("暂未开放");
                }
            });
        }
    }
}
