/*
 * Declares what the teaching-and-training list presenter offers, refresh and load-more, and what
 * its view supplies back: context, source type, banner id, page index, progress, authority and
 * page data.
 */
package com.evlenix.fulidashi.mvp.module.training;

import android.content.Context;

import com.evlenix.fulidashi.mvp.base.BasePresenter;
import com.evlenix.fulidashi.mvp.base.BaseView;

import java.util.List;

public interface TeachAndTrainContract {

    interface Presenter extends BasePresenter {

        void refresh();

        void loadMore();
    }

    interface View extends BaseView<Presenter> {

        Context fetchContext();

        /*
         * 来源类型，-1 时加载我的资讯列表
         */
        int getFromType();

        String fetchBannerId();

        /**
         * Returns the page index to request; true asks the view to reset it first, as the
         * presenter's refresh does.
         */
        int fetchPageIndex(boolean shouldReset);

        void showProgress();

        void hideProgress();

        /*
         * 是否有所需角色权限
         */
        void authority(boolean hasAuthority);

        void onResponseSuccess(List data, boolean isFirstPage);
    }
}
