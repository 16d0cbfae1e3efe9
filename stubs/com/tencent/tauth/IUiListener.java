package com.tencent.tauth;

/** Stand-in for Tencent's QQ SDK (not served here): the result listener. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
