/*
 * Contract for the home screen: the presenter exposes view-created and load-data hooks, and the
 * view receives a success or a failure message.
 */
package com.evlenix.fulidashi.mvp.module.home;

import com.evlenix.fulidashi.mvp.base.BasePresenter;
import com.evlenix.fulidashi.mvp.base.BaseView;

public interface HomeContract {

    interface Presenter extends BasePresenter {

        void onViewCreate();

        void onLoadData();
    }

    interface HomeView extends BaseView<Presenter> {

        void onSuccess();

        void onFailure(String message);
    }
}
