package com.calbevik.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinning wait dialog with a title and a line of text. */
public class PublicProgressDialog extends ProgressDialog {
    @SuppressWarnings("deprecation")
    public PublicProgressDialog(Context context, String title, String text) {
        super(context);
        setTitle(title);
        setMessage(text);
        // Back and outside taps do not close it; the caller must dismiss it.
        setCancelable(false);
    }
}
