/*
 * Defines how the message detail screen and its presenter talk. The presenter adds nothing to
 * BasePresenter. The view supplies the article id and a Context for the request, and it receives
 * the access outcome and the loaded detail.
 */
package com.evlenix.fulidashi.mvp.module.message;

import android.content.Context;

import com.evlenix.fulidashi.mvp.base.BasePresenter;
import com.evlenix.fulidashi.mvp.base.BaseView;
import com.evlenix.fulidashi.mvp.model.MessageDetailsModel;

/**
 * 功能:消息内容界面
 */

public interface MessageDetailsContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        String getArticleId();

        Context fetchContext();

        void setAuthority(boolean authority);

        void onResponseSuccess(MessageDetailsModel result);
    }
}
