package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' RequestCall: posts the form asynchronously, answers on the main thread; a call
 * cancelled by its tag is not answered.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(String url, Map<String, String> params, Object tag) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        request = new Request.Builder().url(url).post(form.build()).tag(tag).build();
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                answer(utils, call, () -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response, 0);
                    answer(utils, call, () -> callback.onResponse(result, 0));
                } catch (final Exception e) {
                    answer(utils, call, () -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Answers on the main thread, unless the call was cancelled by then. */
    private static void answer(OkHttpUtils utils, Call call, Runnable answer) {
        utils.getDelivery().post(() -> {
            // A call cancelled by its tag gets no answer here, whereas okhttputils reports it to
            // onError with a cancelled IOException.
            if (!call.isCanceled()) {
                answer.run();
            }
        });
    }
}
