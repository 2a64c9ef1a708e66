/*
 * Contract for the ask-stock list screen: the presenter exposes refresh and paging, and the view
 * supplies the page number, a Context and receives each loaded page.
 */
package com.evlenix.fulidashi.mvp.module.askstock;

import android.content.Context;

import com.evlenix.fulidashi.mvp.base.BasePresenter;
import com.evlenix.fulidashi.mvp.base.BaseView;

import java.util.List;

public interface AskStockContract {

    interface Presenter extends BasePresenter {

        void refresh();
        void loadMore();
    }

    interface View extends BaseView<Presenter> {

        /**
         * Presenters call this with true to reset the paging before a refresh and with false to
         * read the page number for a request; a result of 1 marks the first page.
         */
        int fetchPageSize(boolean reset);

        Context getContext();

        void onResponseSuccess(List dataList, boolean isFirstPage);
    }
}
