/*
 * Lifecycle contract for presenters: start begins work, onDestroy releases it.
 */
package com.evlenix.fulidashi.mvp.base;

public interface BasePresenter {
    void start();

    void onDestroy();
}
