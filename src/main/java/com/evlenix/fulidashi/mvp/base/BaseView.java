/*
 * Views receive their presenter and get request failures as a message plus a code.
 */
package com.evlenix.fulidashi.mvp.base;

public interface BaseView<P> {
    void setPresenter(P presenter);

    void onResponseFailure(String msg, int code);
}
