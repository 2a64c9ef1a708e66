/*
 * Loads the general ask-stock list page by page for the view. start, loadMore and refresh all call
 * fetchAskStockList, and refresh first asks the view to reset its page counter. Each request sends
 * an empty first argument, the stored user id, the view's page number and a page size of 20. A
 * reply with a value list goes to onResponseSuccess, flagged as a refresh when the page is 1; an
 * empty body, a null list, a non-2xx status or a transport error goes to onResponseFailure with
 * code -1.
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

public class AskStockPresenter implements AskStockContract.Presenter {

    private AskStockContract.View view;

    private ApiService service;

    public AskStockPresenter(AskStockContract.View contentView) {
        this.view = contentView;
        view.setPresenter(this);
        service = RetrofitGenerator.createService(ApiService.class);
    }

    @Override
    public void start() {
        fetchAskStockList();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadMore() {
        fetchAskStockList();
    }

    private void fetchAskStockList() {
        if (null == service) {
            service = RetrofitGenerator.createService(ApiService.class);
        }

        SPUtils spUtils = SPUtils.getInstance(view.getContext());
        SharedPreferences sp = spUtils.getSP();
        // A missing "userid" entry becomes an empty string and is sent as is.
        String userId = sp.getString("userid", "");

        Call<AskStockListModel> call = service.fetchAskStockList("", userId,
                view.fetchPageSize(false),
                20);
        call.enqueue(new Callback<AskStockListModel>() {
            @Override
            public void onResponse(Call<AskStockListModel> call, Response<AskStockListModel> response) {
                if (response.isSuccessful()) {
                    AskStockListModel listModel = response.body();
                    if (listModel == null) {
                        view.onResponseFailure(response.message(), -1);
                        return;
                    }
                    List<AskStockListModel.ValueBean> dataList = listModel.getValue();
                    // Unlike a normal reply, a null list reports only the failure and delivers no
                    // page to the view.
                    if (dataList == null) {
                        view.onResponseFailure(response.message(), -1);
                        return;
                    }

                    // Example: if the view reports page 1, the list is replaced; for page 3 it is
                    // appended.
                    boolean refresh = (view.fetchPageSize(false) == 1);
                    view.onResponseSuccess(dataList, refresh);
                } else {
                    view.onResponseFailure(response.message(), -1);
                }
            }

            @Override
            public void onFailure(Call<AskStockListModel> call, Throwable t) {
                view.onResponseFailure(t.getMessage(), -1);
            }
        });
    }

    @Override
    public void refresh() {
        // Only the reset side effect matters here; the returned page number is discarded.
        view.fetchPageSize(true);
        fetchAskStockList();
    }
}
