/*
 * Request body for activation or income reports. Every field has a setter and no getter, so its
 * values can only be read reflectively, as by a JSON serializer. Fields a caller never sets stay
 * null, 0 or 0.0.
 */
package com.calbevik.common.ad.ro;

/** An activation or income record sent to the backend. */
public class UpoloadPrice {
    private String oaid;
    /**
     * The amount is a double, so the value a caller passes, such as 29.9, is kept as is.
     */
    private double money;
    private String channel;
    private String iphoneName;
    private String iphoneNumber;
    private String packageName;
    private String appName;
    private int version;
    private String adType;
    private String adBrand;

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIphoneName(String iphoneName) {
        this.iphoneName = iphoneName;
    }

    public void setIphoneNumber(String iphoneNumber) {
        this.iphoneNumber = iphoneNumber;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdBrand(String adBrand) {
        this.adBrand = adBrand;
    }
}
