/*
 * Loads one page of the newest-release list for the teach view and reports the outcome back to it.
 * The constructor creates the Retrofit service and registers this presenter with the view. start
 * runs a fetch that reads the stored user id, asks the view for the current page index and
 * enqueues an asynchronous request for 20 items. Each callback hides progress first, then either
 * hands the list to the view or reports a failure.
 */
package com.evlenix.fulidashi.mvp.module.teach;

import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.LatestReleaseModel;
import com.evlenix.fulidashi.utils.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeachPresenter implements TeachContract.Presenter {

    private TeachContract.View mView;
    private ApiService service;
    private String userId;

    public TeachPresenter(TeachContract.View view) {
        this.mView = view;
        service = RetrofitGenerator.createService(ApiService.class);
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        fetchNewestList();
    }

    @Override
    public void onDestroy() {

    }

    private void fetchNewestList() {
        // The id is read from shared preferences on every fetch; an absent key yields an empty
        // string, which is still sent.
        userId = SPUtils.getInstance(mView.fetchContext()).getSP().getString("userid", "");
        // Without a service no request is made, and the view gets a failure with an empty message.
        if (service == null) {
            mView.onLoadFailed("");
            return;
        }
        Call<LatestReleaseModel> call = service.fetchNewestList(userId,mView.getPageIndex(),20);
        call.enqueue(new Callback<LatestReleaseModel>() {
            @Override
            public void onResponse(Call<LatestReleaseModel> call, Response<LatestReleaseModel> response) {
                mView.hideProgress();
                // Three cases end in both onLoadFailed and onResponseFailure with the HTTP message
                // and code: a non-2xx status, a 2xx with an empty body, and a body whose success
                // flag is false.
                if (response.isSuccessful()) {
                    LatestReleaseModel model = response.body();
                    if (model == null) {
                        mView.onLoadFailed(response.message());
                        mView.onResponseFailure(response.message(), response.code());
                        return;
                    }
                    if (!model.isSuccess()) {
                        mView.onLoadFailed(response.message());
                        mView.onResponseFailure(response.message(), response.code());
                        return;
                    }
                    List<LatestReleaseModel.ValueBean> list = model.getValue();
                    // The page index is read again at callback time to tell the view whether this
                    // is the first page; for example, index 1 gives true and index 3 gives false.
                    mView.onLoadComplete(list, mView.getPageIndex() == 1);
                } else {
                    mView.onLoadFailed(response.message());
                    mView.onResponseFailure(response.message(),response.code());
                }
            }

            @Override
            public void onFailure(Call<LatestReleaseModel> call, Throwable t) {
                mView.hideProgress();
                // Transport failures call only onLoadFailed, with the exception message and no
                // status code.
                mView.onLoadFailed(t.getMessage());
            }
        });
    }
}
