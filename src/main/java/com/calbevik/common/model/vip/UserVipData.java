package com.calbevik.common.model.vip;

/** VIP status: 1 is a member until endTime. */
public class UserVipData {
    private int status;
    /**
     * Kept as the server's string; it is never parsed here.
     */
    private String endTime;

    public int getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }
}
