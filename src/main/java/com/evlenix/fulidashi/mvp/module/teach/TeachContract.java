/*
 * Pairs a paged-list view with a presenter. The view shows progress, failures and loaded pages,
 * and supplies the page to fetch and a Context.
 */
package com.evlenix.fulidashi.mvp.module.teach;

import android.content.Context;

import com.evlenix.fulidashi.mvp.base.BasePresenter;
import com.evlenix.fulidashi.mvp.base.BaseView;

import java.util.List;

public interface TeachContract {

    interface View extends BaseView<Presenter>{

        void showProgress();

        void hideProgress();

        void onLoadFailed(String msg);

        void onLoadComplete(List data, boolean isRefresh);

        int getPageIndex();

        Context fetchContext();
    }

    interface Presenter extends BasePresenter{

    }
}
