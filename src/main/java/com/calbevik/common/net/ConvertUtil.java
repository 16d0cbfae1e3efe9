package com.calbevik.common.net;

import android.content.Context;
import android.widget.Toast;

import com.calbevik.common.model.PublicData;
import com.calbevik.common.util.SPUtils;

/**
 * Unwraps the server's envelope: the data for code 200; otherwise the message is shown and null
 * returned, and the expired-token code also clears the stored token.
 */
public class ConvertUtil<T> {
    public static final int SUCCESS = 200;
    public static final int TOKEN_EXPIRED = 401;
    private final Context context;

    public ConvertUtil(Context context) {
        this.context = context;
    }

    /**
     * T is not checked here; a wrong T fails only where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public T convert(PublicData<?> response) {
        // Data for code 200 may itself be null, so callers still check for null.
        if (response.getCode() == SUCCESS) {
            return (T) response.getData();
        }
        // Clears the token, so the next request sends an empty token header.
        if (response.getCode() == TOKEN_EXPIRED) {
            SPUtils.setParam("token", "");
        }
        // Shown for every non-200 code, 401 included.
        Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
        return null;
    }
}
