package com.tencent.tauth;

/** Stand-in for Tencent's QQ SDK (not served here): an error's code and message. */
public class UiError {
    public int errorCode;
    public String errorMessage;

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage;
    }
}
