/*
 * Contract for the message list screen. The view provides a Context, progress control, load
 * results and failures and the current page index; the presenter adds nothing beyond
 * BasePresenter.
 */
package com.evlenix.fulidashi.mvp.module.message;

import android.content.Context;

import com.evlenix.fulidashi.mvp.base.BasePresenter;
import com.evlenix.fulidashi.mvp.base.BaseView;

import java.util.List;

public interface MessageContract {
    interface View extends BaseView<Presenter> {
        Context getContext();

        void showProgress();

        void hideProgress();

        /**
         * A refresh flag of true makes the view replace its list rather than append to it.
         */
        void onLoadComplete(List datas, boolean refresh);

        void onLoadFailed(String message);

        int getPageIndex();
    }

    interface Presenter extends BasePresenter {

    }
}
