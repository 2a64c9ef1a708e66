/*
 * Builds two Retrofit instances when the class loads. They share one OkHttpClient, with 30-second
 * connect, read and write timeouts and header-level logging sent to XLog, and use the same base
 * URL, differing only in response converter. createService returns interfaces whose bodies go
 * through SmileConverterFactory, while createMapService uses Gson. Because the fields are static,
 * every service shares the client and its connection pool.
 */
package com.evlenix.fulidashi.mvp.api;

import com.elvishew.xlog.XLog;
import com.evlenix.fulidashi.mvp.converter.SmileConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit生成器generator
 *
 */

public class RetrofitGenerator {
    private static final String TAG = "xixi";
    /**
     * OkHttpClient日志打印拦截器
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {      // 打印retrofit日志
            // At HEADERS level the logger emits request and response lines and headers but no
            // bodies. Both the request line and "--> END POST" start with "-->", so each request
            // gets two start banners. The "<-- END HTTP" line is followed by two blank spacer
            // lines that separate calls.
            if (message.startsWith("-->")) {
                XLog.i(">>>>>> 【Http start 】----------------------------------------------------------" + message);
            } else if (message.startsWith("<-- END HTTP ")) {
                XLog.i("<<<<<< 【Http end   】----------------------------------------------------------" + message);
                XLog.i("                                                ");XLog.i("                                                ");
            } else XLog.i(message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.HEADERS);

    /**
     * OkHttpClient httpBuilder
     */
    private static OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)   //  连接超时 Default 10s
            .readTimeout(30, TimeUnit.SECONDS)      //  读取超时 Default 10s
            .writeTimeout(30, TimeUnit.SECONDS)     //  写入超时 Default 10s
            .addInterceptor(loggingInterceptor);

    /**
     * OkHttpClient okHttpClient
     */
    private static OkHttpClient okHttpClient = httpBuilder.build();

    /**
     * Retrofit builder
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .client(okHttpClient) //  添加配置好的okHttpClient
            .addConverterFactory(SmileConverterFactory.create())
            .baseUrl("http://api.example/api/");
    /**
     * Retrofit builderMap
     */
    private static Retrofit.Builder builderMap = new Retrofit.Builder()
            .client(okHttpClient) //  添加配置好的okHttpClient
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("http://api.example/api/");

    /**
     * Retrofit retrofit
     */
    private static Retrofit retrofit = builder.build();
    private static Retrofit retrofitMap = builderMap.build();

    /**
     * Each call builds a new proxy. Retrofit checks a method's annotations when that method is
     * first invoked, so a malformed declaration fails only at that call.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public static <S> S createMapService(Class<S> serviceClass) {
        return retrofitMap.create(serviceClass);
    }
}
