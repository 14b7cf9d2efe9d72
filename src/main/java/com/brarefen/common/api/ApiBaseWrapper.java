/*
 * Plain HTTP requests of the base library. A request runs on the io scheduler and its response
 * arrives on the main thread; the body is read in full before it is handed on, so the main thread
 * never waits on the network. A status other than 2xx arrives as an error. When
 * AppConfigInfo.API_BASE_URL is set, it replaces the scheme, host and port of every url.
 */
package com.brarefen.common.api;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.text.TextUtils;

import com.brarefen.common.utils.AppConfigInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiBaseWrapper {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public Observable<ResponseBody> commonRequest_get_responseBody(String url) {
        return Observable.fromCallable(() -> {
                    Request request = new Request.Builder().url(resolve(url)).get().build();
                    try (Response response = client.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + request.url());
                        }
                        ResponseBody body = response.body();
                        return ResponseBody.create(body.contentType(), body.bytes());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static HttpUrl resolve(String url) {
        HttpUrl target = HttpUrl.get(url);
        if (TextUtils.isEmpty(AppConfigInfo.API_BASE_URL)) {
            return target;
        }
        HttpUrl base = HttpUrl.get(AppConfigInfo.API_BASE_URL);
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
