/*
 * Builds a dialog from its layout that back and outside taps cannot close, then wires two buttons;
 * each dismisses first, after which agree calls the callback and disagree finishes the host
 * activity.
 */
package com.calbevik.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.PrivacyPolicyInterface;

/** The privacy policy: agreeing goes on through the callback, disagreeing closes the app. */
public class PrivacyPolicyDialog extends Dialog {
    public PrivacyPolicyDialog(Context context, PrivacyPolicyInterface privacyPolicyInterface) {
        super(context);
        setContentView(R.layout.dialog_privacy_policy);
        setCancelable(false);
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            dismiss();
            privacyPolicyInterface.onPrivacyPolicy();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            // context must be an Activity for this cast to succeed.
            dismiss();
            ((Activity) context).finish();
        });
    }
}
