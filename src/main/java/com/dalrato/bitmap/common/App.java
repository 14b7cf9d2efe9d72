/*
 * Application subclass that fills the shared AppConfigInfo fields and starts UMConfigure in two
 * steps, through the initNormalSdkInfo and initThirdSdk hooks of VTBApplication.
 */
package com.dalrato.bitmap.common;

import com.dalrato.bitmap.ReleaseFlags;
import com.szjchl.jggptxj.R;
import com.umeng.commonsdk.UMConfigure;
import com.brarefen.common.base.VTBApplication;
import com.brarefen.common.utils.AppConfigInfo;
import com.brarefen.common.utils.VtbLogUtil;

public class App extends VTBApplication {

    /**
     * These static values are copied into AppConfigInfo when configureAppInfo runs, so any change
     * must happen before initNormalSdkInfo.
     */
    public static String extraInfo = "";
    public static String channel = "huawei";
    public static String privacyUrl = "";
    private String umengKey = "umeng_key";

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug logging is on only when RELEASE_BUILD is false.
        VtbLogUtil.setDebug(!ReleaseFlags.RELEASE_BUILD);
    }

    //配置应用信息
    private void configureAppInfo() {
        AppConfigInfo.APPLICATION_ID = "com.szjchl.jggptxj";
        AppConfigInfo.APP_COMPANY = "Example Co.";
        AppConfigInfo.APP_DEBUG = Boolean.FALSE;
        AppConfigInfo.APP_NAME = "九宫格拼图相机";
        AppConfigInfo.CHANNEL = channel;
        AppConfigInfo.VERSION_CODE = 2;
        AppConfigInfo.VERSION = "2.1.9";
        AppConfigInfo.app_icon = R.mipmap.aa_launch;
        AppConfigInfo.APP_PRIVACY = privacyUrl;
    }


    @Override
    public void initNormalSdkInfo() {
        // Setting the config first means AppConfigInfo.CHANNEL and the preInit channel both come
        // from the same static field.
        configureAppInfo();
        //预初始化
        UMConfigure.preInit(VTBApplication.getInstance(), umengKey, channel);
    }

    @Override
    public void initThirdSdk() {
        //友盟
        UMConfigure.init(VTBApplication.getInstance(), 1, null);

    }
}
