/*
 * Data source for the home screen: a listener-based banner fetch and a note list fetch.
 */
package com.evlenix.fulidashi.mvp.module.home;

public interface HomeRepository {

    void fetchBanner(HomeRepositoryImpl.OnRepositoryImplListener listener);

    void fetchNoteTopList();
}
