/*
 * Loads one message's detail for the view. On start it reads the stored user id, requests the
 * detail for the view's article id through Retrofit, and reports back asynchronously. A successful
 * body with a non-empty exception text counts as no access. Otherwise the view gets
 * setAuthority(true) and then the data. HTTP errors, null or unsuccessful bodies and network
 * failures all go to onResponseFailure with status -1.
 */
package com.evlenix.fulidashi.mvp.module.message;

import android.text.TextUtils;

import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.MessageDetailsModel;
import com.evlenix.fulidashi.utils.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能:消息内容界面
 */

public class MessageDetailsPresenter implements MessageDetailsContract.Presenter {
    private MessageDetailsContract.View view;
    private ApiService service;
    private String userId;


    public MessageDetailsPresenter(MessageDetailsContract.View view) {

        this.view = view;
        service = RetrofitGenerator.createService(ApiService.class);
        // Registers with the view immediately, so the view holds this presenter once construction
        // ends.
        this.view.setPresenter(this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void start() {
        fetchMessageDetails();
    }

    private void fetchMessageDetails() {
        // Read again on every request; a missing value becomes an empty string and is still sent.
        userId = SPUtils.getInstance(view.fetchContext()).getSP().getString("userid", "");
        // Recreates the service if it has been cleared, so a request can always be built.
        if (null == service) {
            service = RetrofitGenerator.createService(ApiService.class);
        }
        Call<MessageDetailsModel> callValue = service.fetchMessageDetails(userId, view.getArticleId());
        callValue.enqueue(new Callback<MessageDetailsModel>() {
            @Override
            public void onResponse(Call<MessageDetailsModel> call, Response<MessageDetailsModel> response) {
                if (response.isSuccessful()) {
                    MessageDetailsModel body = response.body();
                    if (body != null && body.isSuccess()) {
                        // Returns before onResponseSuccess, so content is never shown when the
                        // body reports an exception.
                        if (!TextUtils.isEmpty(body.getException())) {
                            view.setAuthority(false);
                            return;
                        }
                        view.setAuthority(true);
                        view.onResponseSuccess(body);

                    } else {
                        view.onResponseFailure(response.message(), -1);
                    }
                } else {
                    view.onResponseFailure(response.message(), -1);
                }
            }

            @Override
            public void onFailure(Call<MessageDetailsModel> call, Throwable t) {
                view.onResponseFailure(t.getMessage(), -1);
            }
        });

    }


}
