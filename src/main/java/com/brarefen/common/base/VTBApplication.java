/*
 * Base of the app's Application. On creation it runs initNormalSdkInfo, which needs no consent,
 * and initThirdSdk only when the user has already accepted the privacy terms; the launcher calls
 * initThirdSdk itself when the user accepts. It keeps the open activities so that exit can close
 * them all and end the process.
 */
package com.brarefen.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import com.brarefen.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class VTBApplication extends Application {
    private static VTBApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static VTBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        initNormalSdkInfo();
        if (SharedPreferencesUtil.getArgeePrivacy(this)) {
            initThirdSdk();
        }
    }

    /** Settings and SDK set-up that may run before the user accepts the privacy terms. */
    public abstract void initNormalSdkInfo();

    /** Third-party SDKs that may start only once the user has accepted the privacy terms. */
    public abstract void initThirdSdk();

    /** Closes every open screen and ends the app's process. */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
