/*
 * Read-only account details of a user, filled from a parsed login response. The numeric userNumber
 * is kept apart from the string userId.
 */
package com.calbevik.common.model;

public class User {
    private String userId;
    private int userNumber;
    private String nickName;
    private String avator;
    private String loginChannel;

    public String getUserId() {
        return userId;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvator() {
        return avator;
    }

    public String getLoginChannel() {
        return loginChannel;
    }
}
