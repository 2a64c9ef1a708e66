/*
 * Presenter for the home screen that owns a HomeRepositoryImpl and registers itself with the view.
 * Of its methods, only onLoadData does work: it starts an asynchronous banner fetch through the
 * repository and passes an anonymous listener for the success and failure outcomes.
 */
package com.evlenix.fulidashi.mvp.module.home;

import com.evlenix.fulidashi.mvp.model.BannerAdModel;

import java.util.List;

public class HomePresenter implements HomeContract.Presenter {

    private HomeContract.HomeView view;

    private HomeRepository homeRepository;

    public HomePresenter(HomeContract.HomeView view) {
        this.view = view;
        homeRepository = new HomeRepositoryImpl();
        // The repository is created before the view gets the presenter, so any call the view makes
        // right away finds it in place.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onViewCreate() {

    }

    @Override
    public void onLoadData() {
        // The fetch is asynchronous; one of these callbacks runs later when the reply or an error
        // arrives.
        homeRepository.fetchBanner(new HomeRepositoryImpl.OnRepositoryImplListener() {
            @Override
            public void onFetchBannerSuccessByRepo(List<BannerAdModel> list) {

            }

            @Override
            public void onFetchBannerFailureByRepo(String error) {

            }
        });
    }
}
