/*
 * Loads the current user's ask-stock list page by page and hands each page to the view. start,
 * loadMore and refresh all end in fetchMyAskStockList; refresh first asks the view to reset its
 * page counter. The page number is read from the view, the page size is fixed at 20, and the user
 * id is reread from shared preferences on each fetch. A usable reply goes to onResponseSuccess
 * with a first-page flag; other outcomes go to onResponseFailure with code -1.
 */
package com.evlenix.fulidashi.mvp.module.askstock;

import android.content.SharedPreferences;

import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.AskStockListModel;
import com.evlenix.fulidashi.utils.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskStockMinePresenter implements AskStockMineContract.Presenter {

    private AskStockMineContract.View view;

    private ApiService service;

    private String userId;

    public AskStockMinePresenter(AskStockMineContract.View contentView) {
        view = contentView;
        view.setPresenter(this);
        service = RetrofitGenerator.createService(ApiService.class);
    }

    @Override
    public void start() {
        fetchMyAskStockList();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadMore() {
        fetchMyAskStockList();
    }

    private void fetchMyAskStockList() {
        // The constructor sets service, so this only rebuilds it if the field has been cleared.
        if (null == service) {
            service = RetrofitGenerator.createService(ApiService.class);
        }
        SPUtils spUtils = SPUtils.getInstance(view.fetchContext());
        SharedPreferences sp = spUtils.getSP();
        // A missing "userid" entry yields an empty string, which is still sent; the field is
        // overwritten on every fetch.
        userId = sp.getString("userid", "");

        // The page number is read without resetting, so loadMore asks for whatever page the view
        // currently reports, 20 rows per page.
        Call<AskStockListModel> call = service.fetchMyAskStockList(userId,
                view.fetchPageSize(false),
                20);
        call.enqueue(new Callback<AskStockListModel>() {
            @Override
            public void onResponse(Call<AskStockListModel> call, Response<AskStockListModel> response) {
                // Non-2xx replies skip the body and go straight to the failure path below.
                if (response.isSuccessful()) {
                    AskStockListModel listModel = response.body();
                    if (listModel == null) {
                        view.onResponseFailure(response.message(), -1);
                        return;
                    }
                    List<AskStockListModel.ValueBean> dataList = listModel.getValue();
                    // A null list reports a failure and then also delivers null as a page, so the
                    // view has to accept a null list.
                    if (dataList == null) {
                        view.onResponseFailure(response.message(), -1);
                        view.onResponseSuccess(dataList, view.fetchPageSize(false) == 1);
                        return;
                    }

                    // Page 1 is treated as a refresh, so the view replaces its list; any other
                    // page is appended.
                    boolean refresh = (view.fetchPageSize(false) == 1);
                    view.onResponseSuccess(dataList, refresh);
                } else {
                    view.onResponseFailure(response.message(), -1);
                }
            }

            @Override
            public void onFailure(Call<AskStockListModel> call, Throwable t) {
                // Transport errors such as no connection land here rather than in onResponse.
                view.onResponseFailure(t.getMessage(), -1);
            }
        });
    }

    @Override
    public void refresh() {
        // The returned number is ignored; the call is made only so the view resets its counter
        // before the fetch reads it.
        view.fetchPageSize(true);
        fetchMyAskStockList();
    }
}
