/*
 * Rewrites each outgoing OkHttp request while the device reports no connection, adding a
 * Cache-Control header so a cached response may be used. When a connection exists, requests pass
 * through unchanged.
 */
package com.evlenix.fulidashi.mvp.api;

import android.content.Context;

import com.evlenix.fulidashi.mvp.utils.SmileNetWork;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 离线拦截器
 *
 */

public class OfflineCacheInterceptor implements Interceptor {
    /**
     * 上下文环境
     */
    private Context context;
    /**
     * 是否连接网络
     */
    private boolean isOnline;

    public OfflineCacheInterceptor(Context context) {
        this.context = context;
        this.isOnline = SmileNetWork.isConnected(context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 无网络时允许使用 30 秒内过期的缓存
        if (!SmileNetWork.isConnected(context)) {
            // max-stale=30 accepts a cached response up to 30 seconds past its freshness lifetime.
            // It only has an effect when the OkHttpClient has a Cache configured.
            CacheControl cacheControl = new CacheControl.Builder().maxStale(30, TimeUnit.SECONDS).build();
            request = request.newBuilder()
                    .header("Cache-Control", cacheControl.toString())
                    .build();
        }
        return chain.proceed(request);
    }
}
