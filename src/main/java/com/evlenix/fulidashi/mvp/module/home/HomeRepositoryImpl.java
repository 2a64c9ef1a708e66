/*
 * Wraps ApiService for home-screen data. fetchBanner enqueues an asynchronous call and relays
 * either the response body or the error message to a caller-supplied listener, defined here as
 * OnRepositoryImplListener.
 */
package com.evlenix.fulidashi.mvp.module.home;

import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.BannerAdModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeRepositoryImpl implements HomeRepository {

    private ApiService apiService = null;

    public HomeRepositoryImpl() {
        // apiService is initialised to null, so this branch runs on every construction and each
        // instance builds its own service.
        if (null == apiService) {
            apiService = RetrofitGenerator.createService(ApiService.class);
        }
    }

    @Override
    public void fetchBanner(OnRepositoryImplListener listener) {
        Call<List<BannerAdModel>> call = apiService.fetchBanner(3);
        call.enqueue(new Callback<List<BannerAdModel>>() {
            @Override
            public void onResponse(Call<List<BannerAdModel>> call, Response<List<BannerAdModel>> response) {
                // The body is passed on for every response, including non-2xx ones where it is
                // null, so listeners must accept a null list.
                listener.onFetchBannerSuccessByRepo(response.body());
            }

            @Override
            public void onFailure(Call<List<BannerAdModel>> call, Throwable t) {
                // Only the throwable's message is forwarded, which may itself be null.
                listener.onFetchBannerFailureByRepo(t.getMessage());
            }
        });
    }

    protected List<BannerAdModel> onFetchBannerSuccessByRepo(List<BannerAdModel> bannerAdModelList) {
        return bannerAdModelList;
    }

    @Override
    public void fetchNoteTopList() {

    }

    /**
     * Package-private, so only code in this package can implement the listener that
     * HomeRepository.fetchBanner requires.
     */
    interface OnRepositoryImplListener {

        void onFetchBannerSuccessByRepo(List<BannerAdModel> list);

        void onFetchBannerFailureByRepo(String error);
    }

}
