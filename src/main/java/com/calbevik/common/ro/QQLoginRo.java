/*
 * Request body for visitor login. Every field has a setter and no getter, so its values can only
 * be read reflectively, as by a JSON serializer. Fields left unset stay null.
 */
package com.calbevik.common.ro;

/** The visitor-login request. */
public class QQLoginRo {
    private String channel;
    private String appId;
    private String mjName;
    private String packageName;
    private String oaid;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMjName(String mjName) {
        this.mjName = mjName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
