/*
 * Subclasses fill one vertical container with inflated rows, either directly through addEntry or
 * from a string array through showEntries; setView must run first, since both use the container it
 * looks up.
 */
package com.zenderix.kaotidaquan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderix.kaotidaquan.R;

/** A titled list of entries, each a title and a text, with a picture where the screen has them. */
public abstract class EntryActivity extends AppBaseActivity {
    private LinearLayout llEntries;

    @Override
    protected int setLayout() {
        return R.layout.activity_entries;
    }

    @Override
    protected void setView() {
        setBack();
        llEntries = fvbi(R.id.ll_entries);
    }

    /**
     * A pic of 0 hides the image; the row is returned so callers can colour it or attach a click.
     */
    protected View addEntry(int pic, String title, String text) {
        View item = getLayoutInflater().inflate(R.layout.item_entry, llEntries, false);
        ImageView ivPic = item.findViewById(R.id.iv_pic);
        if (pic == 0) {
            ivPic.setVisibility(View.GONE);
        } else {
            ivPic.setImageResource(pic);
        }
        ((TextView) item.findViewById(R.id.tv_entry_title)).setText(title);
        ((TextView) item.findViewById(R.id.tv_entry_text)).setText(text);
        llEntries.addView(item);
        return item;
    }

    /** Shows a string array whose items are "title|text". */
    protected void showEntries(String title, int entries, boolean withPic) {
        setTitle(title);
        for (String entry : getResources().getStringArray(entries)) {
            // Each item needs a "|"; only the first two pieces are used, so any further ones are
            // dropped.
            String[] parts = entry.split("\\|");
            addEntry(withPic ? R.drawable.pic_placeholder : 0, parts[0], parts[1]);
        }
    }
}
