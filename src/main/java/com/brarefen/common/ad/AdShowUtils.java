/*
 * Wraps the TTAdSdk ad SDK in a lazily created singleton. It initializes the SDK, fetches and
 * stores each app's ad configuration, and loads splash, full-screen video and banner ads. Every
 * show method runs the same checks in order: the SDK is initialized, adSwitch is on, the slot id
 * is not "0", and SharedPreferencesUtil.getAD is true. It returns early at the first check that
 * fails. Full-screen and banner ads are saved under generated keys grouped by a caller tag, so a
 * screen can later release everything it opened by passing that tag to destroyFullScreenAds or
 * destroyBannerAds.
 */
package com.brarefen.common.ad;

import com.brarefen.common.network.api.base.observer.ResponseObserver;

import okhttp3.ResponseBody;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brarefen.common.api.ApiBaseWrapper;
import com.brarefen.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdShowUtils {
    /**
     * volatile is needed by the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile AdShowUtils instance;
    /**
     * Passed to loadSplashAd as its load timeout.
     */
    private  int splashTimeout = 3000;
    /**
     * Shared by every tag and never reset, so each generated full-screen key stays unique for the
     * life of the singleton.
     */
    private  int fullScreenSeq = 0;
    /**
     * Maps a caller tag to every key made for it, e.g. tag "home" to ["home_0", "home_2"]; a tag
     * leaves the map only through destroyFullScreenAds.
     */
    private  HashMap<String, List<String>> fullScreenKeys = new HashMap<>();
    /**
     * Holds only ads that finished caching and were shown, keyed by generated key.
     */
    private final  Map<String, TTFullScreenVideoAd> fullScreenAds = new HashMap<>();
    /**
     * Banner counterpart of fullScreenSeq, counted separately, so a banner key and a full-screen
     * key can share the same suffix.
     */
    private  int bannerSeq = 0;
    private  HashMap<String, List<String>> bannerKeys = new HashMap<>();
    private final  Map<String, TTNativeExpressAd> bannerAds = new HashMap<>();
    /**
     * Public and mutable; initSdk sets it to INIT_ING before calling into the SDK.
     */
    public AdInitStatus initStatus = AdInitStatus.UNINIT;
    public enum AdInitStatus{
        UNINIT,//未初始化
        INIT_ING,//初始化中
        INIT_ED,//初始化完成
        INIT_ERROR//初始化失败
    }
    /**
     * Checks null twice so the lock is taken only while the instance is still missing.
     */
    public static AdShowUtils getInstance(){
        if (instance == null){
            synchronized (AdShowUtils.class){
                if (instance == null){
                    instance = new AdShowUtils();
                }
            }
        }
        return instance;
    }

    public AdInitStatus getInitStatus() {
        return initStatus;
    }

    /**
     * 初始化穿山甲SDK
     * @param application         上下文
     * @param isDebug             是否是debug
     * @param adConfig            广告配置文件
     * @param appName             APP名称
     * @param adInitCallback      初始化回调
     */
    public  void initSdk(Application application, Boolean isDebug, AdConfig adConfig,String appName, TTAdSdk.Callback adInitCallback){
        // An empty or missing appId returns before initStatus changes and before the callback is
        // registered, so the caller hears nothing back.
        if (adConfig == null || adConfig.getAppId() == null || adConfig.getAppId().isEmpty()) {
            LogUtils.d("adConfig Cannot be empty，please init adConfig");
            return;
        }
        initStatus = AdInitStatus.INIT_ING;
        TTAdSdk.init(application, new TTAdConfig.Builder()
                .appId(adConfig.getAppId())
                .appName(appName)
                .titleBarTheme(1).
                        allowShowNotify(true)
                .debug(isDebug).directDownloadNetworkType(4).build());
        // The SDK reports success or failure of start through adInitCallback, not through this
        // method.
        TTAdSdk.start(adInitCallback);
    }


    /**
     * 穿山甲sdk是否初始化
     * @return  是否已经初始化
     */
    public boolean isSdkInitSuccess() {
        // Every show method checks this first, so nothing loads until the SDK reports success.
        return TTAdSdk.isInitSuccess();
    }

    public void requestAdConfig(String packageName, ResponseObserver<ResponseBody> responseObserver){
        // Sends a GET with packageName appended as the query value and subscribes the caller's
        // observer to the result; nothing is saved here.
        new ApiBaseWrapper().commonRequest_get_responseBody(
                     "http://admin.example/api/guanggao/getAdByPackageName?"
                            + "packageName=" + packageName)
                .subscribe(responseObserver);
    }
    /**
     * 从本地读取广告配置
     */
    public AdConfig loadAdConfig(Context context){
        // Uses the same preferences file and keys as saveAdConfig. Missing values default to
        // adSwitch 0 (ads off) and empty ids. Banner size is not stored, so it keeps AdConfig's
        // defaults.
        SharedPreferences sp = context.getSharedPreferences("app_ad_config", Context.MODE_PRIVATE);
        AdConfig adConfig = new AdConfig();
        adConfig.setAdSwitch(sp.getInt("ADSWITCH", 0));
        adConfig.setAppId(sp.getString("ADAPPID", ""));
        adConfig.setSplashId(sp.getString("SPLASHID", ""));
        adConfig.setChapinFullId(sp.getString("CHAPINFULL", ""));
        adConfig.setRewardVideoId(sp.getString("REWARDVIDEOID", ""));
        adConfig.setBannerId(sp.getString("BANNERID", ""));
        adConfig.setFeedAdId(sp.getString("FEEDADID", ""));
        return adConfig;
    }

    /**
     * 保存广告配置到本地
     * @param context
     * @param adConfig
     */
    public void saveAdConfig(Context context, AdConfig adConfig){
        SharedPreferences.Editor edit = context.getSharedPreferences("app_ad_config", Context.MODE_PRIVATE).edit();
        edit.putInt("ADSWITCH", adConfig.getAdSwitch());
        edit.putString("ADAPPID", adConfig.getAppId());
        edit.putString("SPLASHID", adConfig.getSplashId());
        edit.putString("CHAPINFULL", adConfig.getChapinFullId());
        edit.putString("REWARDVIDEOID", adConfig.getRewardVideoId());
        edit.putString("BANNERID", adConfig.getBannerId());
        edit.putString("FEEDADID", adConfig.getFeedAdId());
        // commit writes synchronously on the calling thread, so loadAdConfig sees the values right
        // after this returns.
        edit.commit();
    }


    /**
     * Records a new key under the tag and returns it; e.g. tag "home" with fullScreenSeq 3 yields
     * "home_3", and the counter moves to 4.
     */
    private  String nextFullScreenKey(String key) {
        List<String> keys = fullScreenKeys.get(key);
        if (keys == null) {
            keys = new ArrayList<>();
            fullScreenKeys.put(key, keys);
        }
        String ad_key = key + "_" + fullScreenSeq;
        keys.add(ad_key);
        fullScreenSeq++;
        return ad_key;
    }

    /**
     * Drops the ad's map entry. Keys never stored, such as a load that failed, are skipped, and
     * any exception is only printed.
     */
    private  void destroyFullScreenAd(String adKey) {
        try {
            if (TextUtils.isEmpty(adKey)) {
                return;
            }
            if (fullScreenAds.containsKey(adKey)) {
                TTFullScreenVideoAd removeAdView = fullScreenAds.get(adKey);
                fullScreenAds.remove(adKey);
                Log.d("AdShowUtils", "--------------------移除TAG为" + adKey + "的插屏广告了--------------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //传入Tag 解注册该列表中的TAG的广告
    public  void destroyFullScreenAds(String key) {
        // An unknown or already released tag gives null, so the call does nothing.
        List<String> keys = fullScreenKeys.get(key);
        if (keys != null) {
            for (String ad_key : keys) {
                Log.d("AdShowUtils", "destory Ad_key:" + ad_key);
                destroyFullScreenAd(ad_key);
            }
            // The tag is removed after its keys are processed, so calling this again for the same
            // tag does nothing.
            fullScreenKeys.remove(key);
        }
    }

    /**
     * Same scheme as nextFullScreenKey, using bannerSeq; e.g. tag "list" with bannerSeq 0 yields
     * "list_0".
     */
    private  String nextBannerKey(String key) {
        List<String> keys = bannerKeys.get(key);
        if (keys == null) {
            keys = new ArrayList<>();
            bannerKeys.put(key, keys);
        }
        String ad_key = key + "_" + bannerSeq;
        keys.add(ad_key);
        bannerSeq++;
        return ad_key;
    }

    /**
     * Calls destroy on the SDK ad before removing its entry, so the ad's resources are released
     * and not just forgotten.
     */
    private  void destroyBannerAd(String ad_key) {
        try {
            if (TextUtils.isEmpty(ad_key)) {
                return;
            }
            if (bannerAds.containsKey(ad_key)) {
                TTNativeExpressAd removeAdView = bannerAds.get(ad_key);
                if (removeAdView != null) {
                    removeAdView.destroy();
                }
                bannerAds.remove(ad_key);
                LogUtils.d("AdShowUtils", "--------------------移除TAG为" + ad_key + "的banner广告了--------------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //传入Tag 解注册该列表中的TAG的广告
    public  void destroyBannerAds(String key) {
        // Releases every banner made under the tag, then forgets the tag.
        List<String> keys = bannerKeys.get(key);
        if (keys != null) {
            for (String ad_key : keys) {
                Log.d("AdShowUtils", "destory Ad_key:" + ad_key);
                destroyBannerAd(ad_key);
            }
            bannerKeys.remove(key);
        }
    }

    /*
    *开屏广告
     */
    public  void showSplashAd(Context context, ShowAdListener closeAdListener, ViewGroup adContainer, AdConfig adConfig) {
        // Each failed check calls adBreak, which tells the caller no request was made. adFail
        // means a request was made and it failed.
        if (!isSdkInitSuccess()) {
            LogUtils.d("AdSdk初始化异常");
            closeAdListener.adBreak();
            return;
        }
        if (!adConfig.isAdEnabled()) {
            LogUtils.d("后台广告配置未开启");
            closeAdListener.adBreak();
            return;
        }
        // Per its log message, a slot id of "0" means no splash ad is configured.
        if (adConfig.getSplashId().equals("0") ) {
            LogUtils.d("后台广告未配置开屏广告");
            closeAdListener.adBreak();
            return;
        }
        if (!SharedPreferencesUtil.getAD(context)){
            LogUtils.d("个性化广告推荐关");
            closeAdListener.adBreak();
            return;
        }
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Image size is in pixels, while the express size must be in dp, hence px2dp; both ask for
        // the full app screen.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.getSplashId())
                .setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight())
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setExpressViewAcceptedSize(
                        ConvertUtils.px2dp(ScreenUtils.getAppScreenWidth()),
                        ConvertUtils.px2dp(ScreenUtils.getAppScreenHeight())
                ).setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing is shown yet; display waits for onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                closeAdListener.adFail();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                closeAdListener.adFail();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        // adClose fires only after a rendered splash has been shown and then
                        // closed.
                        closeAdListener.adClose();
                    }
                });

                // Clears the container first so the splash view is its only child.
                adContainer.removeAllViews();
                csjSplashAd.showSplashView(adContainer);
            }

        }, splashTimeout);
    }
    /**
     * 全屏视频广告
     * @param activity
     * @param adConfig
     * @param ad_key
     */
    public  void showFullScreenVideo(Activity activity, AdConfig adConfig, String ad_key) {
        if (!isSdkInitSuccess()) {
            LogUtils.d("AdSdk初始化异常");
            return;
        }
        if (!adConfig.isAdEnabled()) {
            LogUtils.d("后台广告配置未开启");
            return;
        }
        // Same checks as showSplashAd, but failures are only logged, with no callback.
        if (adConfig.getChapinFullId().equals("0")) {
            LogUtils.d("后台广告未配置新模版渲染插屏");
            return;
        }
        if (!SharedPreferencesUtil.getAD(activity)){
            LogUtils.d("个性化广告推荐关");
            return;
        }

        // The key is registered before the request, so the tag lists it even if loading fails;
        // destroyFullScreenAd skips it in that case.
        String key = nextFullScreenKey(ad_key);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.getChapinFullId())
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Load errors are only logged, with the SDK's code and message.
                LogUtils.d(i +"    "+ s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }

            /**
             * 视频广告缓存成功, 接入方可以调用广告展示
             */
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                LogUtils.d("onFullScreenVideoCached");
                if (ad != null) {
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    // Shown as soon as it is cached, with scene GAME_GIFT_BONUS, then stored so
                    // destroyFullScreenAds can remove it later.
                    ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    fullScreenAds.put(key, ad);
                }
            }
        });
    }

    /**
     * banner广告
     * @param activity
     * @param expressContainer
     * @param adConfig
     * @param ad_key
     * 唯一 的 key 用来管理广告
     */
    public  void showBannerAd(Activity activity, FrameLayout expressContainer, AdConfig adConfig, String ad_key) {
        if (!isSdkInitSuccess()) {
            LogUtils.d("AdSdk初始化异常");
            return;
        }
        if (!adConfig.isAdEnabled()) {
            LogUtils.d("后台广告配置未开启");
            return;
        }

        if (adConfig.getBannerId().equals("0")) {
            LogUtils.d("后台广告未配置banner广告");
            return;
        }
        if (!SharedPreferencesUtil.getAD(activity)){
            LogUtils.d("个性化广告推荐关");
            return;
        }
        // Clearing before the request means an old banner disappears even if the new load fails.
        expressContainer.removeAllViews();
        String key = nextBannerKey(ad_key);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Requests one ad at AdConfig's banner size in dp, 300 by 75 unless set otherwise.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.getBannerId())
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setAdCount(1)
                .setExpressViewAcceptedSize(adConfig.getBannerWidth(), adConfig.getBannerHeight())

                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d("load error : " + code + ", " + message);
                expressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogUtils.d("onNativeExpressAdLoad");
                // An empty result changes nothing; the container was already cleared before the
                // request.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                try {
                    // A finishing activity gets no banner, because render would attach a view to a
                    // window that is going away.
                    if (activity.isFinishing()) {
                        ads.get(0).destroy();
                        return;
                    }
                    TTNativeExpressAd mTTAd = ads.get(0);
                    // 30 * 1000 = 30000 ms between carousel slides.
                    mTTAd.setSlideIntervalTime(30 * 1000);
                    bindBannerListeners(activity, key, expressContainer, mTTAd);
                    //调用render开始渲染广告
                    mTTAd.render();
                    // The ad is stored right after render is requested, but it reaches the screen
                    // only in onRenderSuccess.
                    bannerAds.put(key, mTTAd);
                } catch (Exception e) {
                    LogUtils.d("bannerAD展示异常");
                }
            }
        });
    }

    /**
     * Wires render results, dislike handling and, for download-type ads, a download listener onto
     * one banner.
     */
    private  void bindBannerListeners(Activity activity, String key, final FrameLayout expressContainer, TTNativeExpressAd mTTAd) {
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.d("render fail:");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //在渲染成功回调时展示广告
                expressContainer.removeAllViews();
                // Replaces anything in the container with the rendered view.
                expressContainer.addView(view);
            }
        });
        //设置dislike弹窗
        bindDislikeCallback(activity, expressContainer, key, mTTAd, false);
        // Only ads whose interaction type is download get a download listener; others return here.
        if (mTTAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

            return;
        }
        mTTAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }
    /**
     * When the user dismisses the banner, clears its container and destroys it.
     */
    private  void bindDislikeCallback(Activity activity, final FrameLayout expressContainer, final String key, final TTNativeExpressAd ad, final boolean is_forceClose) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                expressContainer.removeAllViews();
                // Removes the ad from bannerAds, but the key stays in its tag's list;
                // destroyBannerAds later finds no entry for it and skips it.
                destroyBannerAd(key);
                if (enforce) {
                    LogUtils.d("模版Banner 穿山甲sdk强制将view关闭了");
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {

            }
        });
    }



}
