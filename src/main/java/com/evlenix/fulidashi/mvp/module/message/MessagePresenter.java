/*
 * Loads one page of the message list, 20 items per page, for the view's current page index. start
 * shows progress and sends the request with the cached user id. A usable response passes its items
 * to onLoadComplete, marked as the first page when the index is 1. HTTP errors, a null body or an
 * unsuccessful body call both onLoadFailed and onResponseFailure with the HTTP code, while a
 * network failure calls only onLoadFailed. Progress is hidden before any result is reported.
 */
package com.evlenix.fulidashi.mvp.module.message;

import android.text.TextUtils;

import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.MessageModel;
import com.evlenix.fulidashi.utils.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能:消息列表界面
 */

public class MessagePresenter implements MessageContract.Presenter {
    private MessageContract.View mView;
    private ApiService service;

    /**
     * Cached after the first read and read again from preferences only while still empty.
     */
    private String userId;

    public MessagePresenter(MessageContract.View newsView) {
        this.mView = newsView;
        this.mView.setPresenter(this);
        service = RetrofitGenerator.createService(ApiService.class);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void start() {
        fetchMessage();
    }

    private void fetchMessage() {
        if (TextUtils.isEmpty(userId)) {
            userId = SPUtils.getInstance(mView.getContext()).getSP().getString("userid", "");
        }
        mView.showProgress();
        if (null == service) {
            // Reports failure with an empty message instead of sending a request.
            mView.onLoadFailed("");
        } else {
            // The page index is read when the request is sent; the page size is fixed at 20.
            Call<MessageModel> callValue = service.fetchMessage(userId, mView.getPageIndex(), 20);
            callValue.enqueue(new Callback<MessageModel>() {
                @Override
                public void onResponse(Call<MessageModel> call, Response<MessageModel> response) {
                    mView.hideProgress();
                    if (!response.isSuccessful()) {
                        mView.onLoadFailed(response.message());
                        mView.onResponseFailure(response.message(), response.code());
                        return;
                    }
                    MessageModel body = response.body();
                    if (body == null) {
                        mView.onLoadFailed(response.message());
                        mView.onResponseFailure(response.message(), response.code());
                        return;
                    }
                    if (!body.isSuccess()) {
                        mView.onLoadFailed(response.message());
                        mView.onResponseFailure(response.message(), response.code());
                        return;
                    }
                    List<MessageModel.ValueBean> data = body.getValue();
                    // The index is read again here, so the flag reflects the view's index when the
                    // response arrives: page 1 gives true, and page 2 or later gives false.
                    mView.onLoadComplete(data, mView.getPageIndex() == 1);
                }

                @Override
                public void onFailure(Call<MessageModel> call, Throwable t) {
                    mView.hideProgress();
                    mView.onLoadFailed(t.getMessage());
                }
            });
        }

    }


}
