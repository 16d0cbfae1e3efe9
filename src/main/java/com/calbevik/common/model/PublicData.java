package com.calbevik.common.model;

/** The server's envelope: code 200 carries the data, any other code a message. */
public class PublicData<T> {
    private int code;
    private String msg;
    /**
     * Read through ConvertUtil, which returns it only for code 200.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
