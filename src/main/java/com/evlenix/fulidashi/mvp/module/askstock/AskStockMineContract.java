/*
 * Contract for the user's own ask-stock list: the presenter refreshes or pages, and the view
 * supplies the page number and a Context and receives each page.
 */
package com.evlenix.fulidashi.mvp.module.askstock;

import android.content.Context;

import com.evlenix.fulidashi.mvp.base.BasePresenter;
import com.evlenix.fulidashi.mvp.base.BaseView;

import java.util.List;

public interface AskStockMineContract {

    interface Presenter extends BasePresenter {

        void refresh();

        void loadMore();
    }

    interface View extends BaseView<Presenter> {

        /**
         * The paired presenter can pass a null list here when the reply holds no value list, right
         * after reporting a failure.
         */
        void onResponseSuccess(List dataList, boolean isFirstPage);

        int fetchPageSize(boolean reset);

        Context fetchContext();
    }
}
