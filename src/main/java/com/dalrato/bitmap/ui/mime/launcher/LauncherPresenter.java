/*
 * Drives the launcher's timing: startSplash passes one value through the io() scheduler back to
 * the main thread, then loadSplashAfterDelay waits 500 ms and asks the view to load the splash ad.
 * Both chains deliver on the main thread because LauncherView.loadSplashAd works with the
 * activity's views.
 */
package com.dalrato.bitmap.ui.mime.launcher;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import androidx.annotation.NonNull;

import com.brarefen.common.base.BaseCommonPresenter;

import java.util.concurrent.TimeUnit;

public class LauncherPresenter extends BaseCommonPresenter<LauncherView> implements LauncherPresenterContract {

    private Disposable splashDelayDisposable;

    public LauncherPresenter(LauncherView view) {
        super(view);
    }

    @Override
    public void startSplash() {
        // Observable.just emits 1 and completes; the value is ignored, and only the single onNext
        // signal matters.
        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        // onNext fires once per startSplash call, so exactly one delay timer is
                        // started each time.
                        loadSplashAfterDelay();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }

    /**
     * 延时加载闪屏广告
     */
    public void loadSplashAfterDelay() {
        // timer emits a single 0L after 500 ms on RxJava's computation scheduler by default;
        // observeOn moves that emission to the main thread before the view is touched.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        splashDelayDisposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        // Runs once per timer; LauncherActivity answers by requesting the remote
                        // ad config.
                        view.loadSplashAd();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void unsubscribe() {
        if (splashDelayDisposable != null) {
            splashDelayDisposable.dispose();
        }
    }
}
