/*
 * Fetches a page of teaching-and-training items for its view and picks one of two endpoints by the
 * view's source type: -1 selects the user's own news list, and any other value selects the
 * research-centre list. start, refresh and loadMore all route to the same two fetchers. refresh
 * first has the view reset its page index, while start and loadMore use whatever index the view
 * holds, so moving between pages is up to the view. Both fetchers read the stored user id, show
 * progress and enqueue a 20-item request. On the response they hide progress and either pass the
 * list on or report a failure with code -1.
 */
package com.evlenix.fulidashi.mvp.module.training;

import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.TeachAndTrainListModel;
import com.evlenix.fulidashi.utils.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeachAndTrainPresenter implements TeachAndTrainContract.Presenter {

    private TeachAndTrainContract.View view;
    private ApiService service;

    public TeachAndTrainPresenter(TeachAndTrainContract.View view) {
        this.view = view;
        view.setPresenter(this);
        service = RetrofitGenerator.createService(ApiService.class);
    }

    @Override
    public void start() {
        int type = view.getFromType();
        if (type == -1) {
            fetchMyNewsList();
        } else {
            fetchResearchList();
        }
    }

    // 我的资讯列表
    private void fetchMyNewsList() {
        String userId = SPUtils.getInstance(view.fetchContext()).getSP().getString("userid", "");
        view.showProgress();
        // fetchPageIndex(false) reads the page without resetting it; the same call is repeated in
        // the callback to decide whether this was the first page.
        Call<TeachAndTrainListModel> call = service.fetchMyNewsList(userId, view.fetchBannerId(), view.fetchPageIndex(false),20);
        call.enqueue(new Callback<TeachAndTrainListModel>() {
            @Override
            public void onResponse(Call<TeachAndTrainListModel> call, Response<TeachAndTrainListModel> response) {
                view.hideProgress();
                if (response.isSuccessful()) {
                    TeachAndTrainListModel responseModel = response.body();
                    if (responseModel == null) {
                        view.onResponseFailure(response.message(),-1);
                        return;
                    }

                    // The server's power flag gates the data: true tells the view it has authority
                    // and then delivers the list, while false reports no authority plus a failure
                    // carrying the HTTP message.
                    boolean hasAuthority = responseModel.isPower();
                    if (hasAuthority) {
                        view.authority(true);
                        List<TeachAndTrainListModel.ValueBean> list = responseModel.getValue();
                        // A null list after authority is granted ends silently, so neither success
                        // nor failure is reported to the view.
                        if (list == null) {
                            return;
                        }
                        // isFirstPage is true only when the view's index is 1 at callback time,
                        // which lets the view choose between replacing and appending.
                        view.onResponseSuccess(list, view.fetchPageIndex(false) == 1);
                    } else {
                        view.authority(false);
                        view.onResponseFailure(response.message(),-1);
                    }
                } else {
                    view.onResponseFailure(response.message(),-1);
                }
            }

            @Override
            public void onFailure(Call<TeachAndTrainListModel> call, Throwable t) {
                view.hideProgress();
                view.onResponseFailure(t.getMessage(),-1);
            }
        });
    }


    // 研究中心列表
    private void fetchResearchList() {
        String userId = SPUtils.getInstance(view.fetchContext()).getSP().getString("userid", "");
        view.showProgress();
        // Same flow as fetchMyNewsList; only the endpoint called differs.
        Call<TeachAndTrainListModel> call = service.fetchGetFldsResearchCenterList(userId, view.fetchBannerId(), view.fetchPageIndex(false),20);
        call.enqueue(new Callback<TeachAndTrainListModel>() {
            @Override
            public void onResponse(Call<TeachAndTrainListModel> call, Response<TeachAndTrainListModel> response) {
                view.hideProgress();
                if (response.isSuccessful()) {
                    TeachAndTrainListModel responseModel = response.body();
                    if (responseModel == null) {
                        view.onResponseFailure(response.message(),-1);
                        return;
                    }

                    boolean hasAuthority = responseModel.isPower();
                    if (hasAuthority) {
                        view.authority(true);
                        List<TeachAndTrainListModel.ValueBean> list = responseModel.getValue();
                        if (list == null) {
                            return;
                        }
                        view.onResponseSuccess(list, view.fetchPageIndex(false) == 1);
                    } else {
                        view.authority(false);
                        view.onResponseFailure(response.message(),-1);
                    }
                } else {
                    view.onResponseFailure(response.message(),-1);
                }
            }

            @Override
            public void onFailure(Call<TeachAndTrainListModel> call, Throwable t) {
                view.hideProgress();
                view.onResponseFailure(t.getMessage(),-1);
            }
        });
    }


    @Override
    public void refresh() {
        // 重置页码
        view.fetchPageIndex(true);

        int type = view.getFromType();
        if (type == -1) {
            fetchMyNewsList();
        } else {
            fetchResearchList();
        }
    }

    @Override
    public void loadMore() {
        // Fetches with the index as the view currently reports it, with no reset.
        int type = view.getFromType();
        if (type == -1) {
            fetchMyNewsList();
        } else {
            fetchResearchList();
        }
    }

    @Override
    public void onDestroy() {

    }
}
