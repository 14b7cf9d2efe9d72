/*
 * Holds one app's ad settings: a master switch, the SDK app id, one slot id per ad type, and the
 * banner size in dp. AdShowUtils reads and writes it through SharedPreferences and checks it
 * before every show call.
 */
package com.brarefen.common.ad;

public class AdConfig {
    /**
     * Has no setter, so banners always request 300 by 75 dp.
     */
    private float bannerWidth = 300;
    private float bannerHeight = 75;
    private int adSwitch = 0;
    private String appId = ""; //ad app id
    private String splashId = ""; // 开屏广告id
    private String chapinFullId = ""; //插屏广告id
    private String rewardVideoId = ""; // 激励视屏广告id
    private String bannerId = ""; // banner广告id
    private String feedAdId = ""; // 信息流广告id

    public float getBannerHeight() {
        return bannerHeight;
    }
    /**
     * Only the exact value 1 turns ads on; the default 0 and any other value turn them off.
     */
    public boolean isAdEnabled(){
        return this.adSwitch == 1;
    }

    public float getBannerWidth() {
        return bannerWidth;
    }

    public int getAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(int adSwitch) {
        this.adSwitch = adSwitch;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSplashId() {
        return splashId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }

    public String getChapinFullId() {
        return chapinFullId;
    }

    public void setChapinFullId(String chapinFullId) {
        this.chapinFullId = chapinFullId;
    }

    public String getRewardVideoId() {
        return rewardVideoId;
    }

    public void setRewardVideoId(String rewardVideoId) {
        this.rewardVideoId = rewardVideoId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getFeedAdId() {
        return feedAdId;
    }

    public void setFeedAdId(String feedAdId) {
        this.feedAdId = feedAdId;
    }
}
