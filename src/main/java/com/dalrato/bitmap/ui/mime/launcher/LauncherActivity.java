/*
 * Runs the app's entry screen. On creation it checks whether privacy consent was stored, and
 * either shows a consent dialog or starts the presenter's splash sequence. When the presenter
 * calls back into loadSplashAd, the activity fetches the ad config for its package, saves it,
 * initialises the ad SDK if needed and shows a splash ad in binding.layoutAd. The ad being
 * skipped, closed or failing, a failed request, or an empty or malformed config each lead to
 * toMain, which opens MainActivity and finishes this screen.
 */
package com.dalrato.bitmap.ui.mime.launcher;

import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.ResponseBody;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalrato.bitmap.common.App;
import com.dalrato.bitmap.databinding.ActivityLauncherBinding;
import com.dalrato.bitmap.ui.mime.main.MainActivity;
import com.szjchl.jggptxj.R;
import com.brarefen.common.ad.AdConfig;
import com.brarefen.common.ad.AdShowUtils;
import com.brarefen.common.ad.ShowAdListener;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.VTBApplication;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.network.api.base.observer.ResponseObserver;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.brarefen.common.widget.dialog.PermissionsDialog;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherPresenterContract> implements LauncherView{

    //权限和隐私政策问题
    private void permissionsCheck() {
        // getArgeePrivacy stays false until onYes stores true, so the dialog appears on every
        // launch until the user accepts; after that, the splash starts directly.
        if (!SharedPreferencesUtil.getArgeePrivacy(this)) {
            showPermissionsDialog();
        } else {
            presenter.startSplash();
        }
    }


    //展示权限弹窗
    private void showPermissionsDialog() {
        // The dialog's four callbacks map to accept, refuse, open the user agreement and open the
        // privacy policy.
        Dialog permissionsDialog = new PermissionsDialog(this, new PermissionsDialog.Callback() {
            @Override
            public void onYes() {
                //是，则进入应用
                VTBApplication.getInstance().initThirdSdk();
                // Within this file initThirdSdk is called only on this path, right after consent
                // and before the splash chain starts; the flag is written next, so later launches
                // skip the dialog.
                presenter.startSplash();
                SharedPreferencesUtil.setArgeePrivacy(LauncherActivity.this, true);
            }

            @Override
            public void onNo() {
                //否，退出应用
                VTBApplication.getInstance().exit();
            }

            @Override
            public void onXieyi() {
                // Opens the shared agreement/privacy screen in agreement mode, passing
                // App.extraInfo under the app_terms key.
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                intent.putExtra("replayCompanyName", "Example Co.");
                intent.putExtra("replayAppName", "九宫格拼图相机");
                intent.putExtra("app_terms", App.extraInfo);
                startActivity(intent);
            }

            @Override
            public void onYinsi() {
                // Same screen in privacy mode; unlike the agreement path it carries the channel,
                // App.privacyUrl and the haHwVideoEdit flag.
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                intent.putExtra("replayCompanyName", "Example Co.");
                intent.putExtra("replayAppName", "九宫格拼图相机");
                intent.putExtra("channelType", App.channel);
                intent.putExtra("app_privacy", App.privacyUrl);
                intent.putExtra("haHwVideoEdit", true);
                startActivity(intent);
            }
        });
        // A dialog cannot be attached to an activity that is already finishing, so the show is
        // skipped in that case instead of failing.
        if (!mContext.isFinishing()){
            permissionsDialog.show();
        }
    }

    /**
     * 跳转到主界面
     */
    private void start() {
        // Calling finish() right after startActivity removes the launcher from the back stack, so
        // Back from MainActivity does not return to the splash.
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClickCallback(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is bound first because loadSplashAd later places the ad into
        // binding.layoutAd.
        setDataBindingLayout(R.layout.activity_launcher);
        // The presenter must exist before permissionsCheck, which calls presenter.startSplash
        // immediately when consent was already stored.
        createPresenter(new LauncherPresenter(this));

        permissionsCheck();

    }


    @Override
    public void bindEvent() {

    }

    //广告模块请求
    @Override
    public void loadSplashAd() {
        // The config is requested by this app's package name, and the raw ResponseBody is
        // delivered to the observer below.
        AdShowUtils.getInstance()
                .requestAdConfig(getPackageName(), new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body at once and can throw IOException,
                            // which is caught at the end of this method.
                            String dataString = responseBody.string();
                            LogUtils.d("===dataString"+dataString);
                            JSONObject jsonObject = new JSONObject(dataString);
                            // The config sits in the data array; an empty array sends the app
                            // straight to MainActivity.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            int adSwitch;
                            String appId, splashAdId, fullScreenVideoId,
                                    rewardVideoId, expressAdId, bannerAdId;
                            if (jsonArray.length() > 0) {
                                // Only the first entry is read and any further entries are
                                // ignored; each getInt or getString throws JSONException if its
                                // key is missing, which lands in the catch below.
                                JSONObject o = jsonArray.getJSONObject(0);

                                adSwitch = o.getInt("switch");
                                appId = o.getString("appid");
                                splashAdId = o.getString("kpgg");
                                fullScreenVideoId = o.getString("xmbcp");
                                rewardVideoId = o.getString("jlsp");
                                bannerAdId = o.getString("mbbanner");
                                expressAdId = o.getString("zxrxxl");

                                AdConfig adConfig = new AdConfig();
                                adConfig.setAdSwitch(adSwitch);
                                adConfig.setAppId(appId);
                                adConfig.setSplashId(splashAdId);
                                adConfig.setChapinFullId(fullScreenVideoId);
                                adConfig.setRewardVideoId(rewardVideoId);
                                adConfig.setBannerId(bannerAdId);
                                adConfig.setFeedAdId(expressAdId);

                                // Saving before any SDK work lets MainActivity read the same
                                // config later through loadAdConfig, even if the splash ad itself
                                // never shows.
                                AdShowUtils.getInstance().saveAdConfig(getApplication(), adConfig);


                                String appName = "九宫格拼图相机";
                                // The SDK is initialised only when it was never started or its
                                // last attempt failed. Example: on first launch the status is
                                // UNINIT, so initSdk runs and success sets INIT_ED before showing
                                // the ad; if this screen opens again while the process still holds
                                // INIT_ED, the else branch shows the ad at once.
                                if (AdShowUtils.getInstance().getInitStatus() == AdShowUtils.AdInitStatus.INIT_ERROR || AdShowUtils.getInstance().getInitStatus() == AdShowUtils.AdInitStatus.UNINIT) {
                                    AdShowUtils.getInstance().initSdk(getApplication(), Boolean.FALSE, adConfig, appName, new TTAdSdk.Callback() {
                                        @Override
                                        public void fail(int code, String message) {
                                            // Recording INIT_ERROR makes the next loadSplashAd
                                            // call retry initSdk instead of going straight to
                                            // showSplashAd.
                                            AdShowUtils.getInstance().initStatus = AdShowUtils.AdInitStatus.INIT_ERROR;
                                            LogUtils.d("fail");
                                            toMain();
                                        }

                                        @Override
                                        public void success() {
                                            AdShowUtils.getInstance().initStatus = AdShowUtils.AdInitStatus.INIT_ED;
                                            // The splash is shown only after success, so the show
                                            // call sits inside this callback.
                                            AdShowUtils.getInstance().showSplashAd(getApplication(), new ShowAdListener() {
                                                @Override
                                                public void adBreak() {
                                                    // Skipping, closing and failing all lead to
                                                    // MainActivity, so every listener outcome leaves the
                                                    // launcher.
                                                    toMain();
                                                }

                                                @Override
                                                public void adClose() {
                                                    toMain();
                                                }

                                                @Override
                                                public void adFail() {
                                                    toMain();
                                                }
                                            }, binding.layoutAd, adConfig);
                                            LogUtils.d("success");
                                        }
                                    });
                                } else {
                                    // The SDK is already initialised, so the splash is shown
                                    // directly with the same listener behaviour as the success
                                    // path.
                                    AdShowUtils.getInstance().showSplashAd(getApplication(), new ShowAdListener() {
                                        @Override
                                        public void adBreak() {
                                            toMain();
                                        }

                                        @Override
                                        public void adClose() {
                                            toMain();
                                        }

                                        @Override
                                        public void adFail() {
                                            toMain();
                                        }
                                    }, binding.layoutAd, adConfig);
                                }

                            }else{
                                LogUtils.d("后台未配置数据");
                                toMain();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            toMain();
                        } catch (JSONException e) {
                            // A malformed config shows no ad, so the app goes on to the main screen.
                            e.printStackTrace();
                            toMain();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        //加载数据失败，进入主页面
                        toMain();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Shared exit used by every ad listener, the empty-config branch and onError; it delegates to
     * start.
     */
    public void toMain(){
        start();
    }
}
