/*
 * Shows a paged, pull-to-refresh list of articles and opens a reader activity when a row is
 * tapped. init wires the views, adapter and click listener, then requests page 1. onRefresh and
 * onLoadMore call getList with different flags. getList posts the page request, parses nested JSON
 * into NeicanMsgItem objects, and sends a numeric code to handler, which updates the adapter,
 * spinners, toasts and morePage. The click handler also reads the list field, so tapped positions
 * index into whichever list was last swapped in.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.adapter.NeicanAdapter;
import com.evlenix.fulidashi.listener.OnRvItemClickListener;
import com.evlenix.fulidashi.model.NeicanMsgItem;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启富视角Activity
 */
public class QifuOpinionActivity extends Activity implements OnRefreshListener, OnLoadMoreListener, OnRvItemClickListener {
    /**
     * Context used for the layout manager, adapter, toasts and the reader Intent.
     */
    private final Context MY_CONTEXT = QifuOpinionActivity.this;
    private RecyclerView rv;
    private List<NeicanMsgItem> list;
    private NeicanAdapter adapter;
    private SwipeToLoadLayout swipe;
    /**
     * Next page for load-more; starts at 2 because page 1 comes from the first load or a refresh.
     */
    private int morePage = 2;
    /**
     * Created with the constructing thread's looper; getList's callback posts result codes here so
     * every view change happens in handleMessage.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 1 to 3 are successes for first load, refresh and load-more; 4 to 6 are an
                // empty page for those modes; 7 is IsSuccess false; 8 to 10 are request errors per
                // mode.
                case 1:
                    adapter.setList(list);
                    break;
                case 2:
                    adapter.setList(list);
                    swipe.setRefreshing(false);
                    // After a refresh page 1 is showing again, so the next load-more asks for page
                    // 2 and is re-enabled in case an earlier empty page disabled it.
                    morePage = 2;
                    swipe.setLoadMoreEnabled(true);
                    break;
                case 3:
                    adapter.setList(list);
                    swipe.setLoadingMore(false);
                    // Advanced only after a successful load-more: for example, once page 2 loads,
                    // morePage becomes 3 for the next pull.
                    morePage++;
                    break;
                case 4:
                    ToastUtil.showToast(MY_CONTEXT, "无内容");
                    break;
                case 5:
                    swipe.setRefreshing(false);
                    break;
                case 6:
                    swipe.setLoadingMore(false);
                    // An empty page turns load-more off until a successful refresh enables it
                    // again.
                    swipe.setLoadMoreEnabled(false);
                    break;
                case 7:
                    swipe.setRefreshing(false);
                    swipe.setLoadingMore(false);
                    break;
                case 8:
                    ToastUtil.showToastWithNetError(MY_CONTEXT);
                    break;
                case 9:
                    swipe.setRefreshing(false);
                    ToastUtil.showToastWithNetError(MY_CONTEXT);
                    break;
                case 10:
                    swipe.setLoadingMore(false);
                    ToastUtil.showToastWithNetError(MY_CONTEXT);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_swipe_list);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_center_title)).setText("启富观点");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //SwipeToLoadLayout的初始化
        swipe = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipe.setOnRefreshListener(this);
        swipe.setOnLoadMoreListener(this);

        //RecyclerView的初始化
        rv = (RecyclerView) findViewById(R.id.swipe_target);
        rv.setLayoutManager(new LinearLayoutManager(MY_CONTEXT));

        //获取数据,先执行一次，后面在onRefresh和onLoadMore中执行
        list = new ArrayList<>();
        adapter = new NeicanAdapter(MY_CONTEXT);
        adapter.setList(list);
        rv.setAdapter(adapter);
        // The adapter reports taps back to onRvItemClick with the row position.
        adapter.setOnRvItemClickListener(this);
        // First load of page 1 into the empty list; only codes 1, 4 and 8 answer it.
        getList(true, 1, false, false);
    }


    @Override
    public void onRefresh() {
        getList(false, 1, true, false);
    }

    @Override
    public void onLoadMore() {
        getList(false, morePage, false, true);
    }

    @Override
    public void onRvItemClick(View view, int position) {
        // The position is used directly as an index into list, so it relies on the adapter showing
        // that same list in the same order.
        NeicanMsgItem msg = list.get(position);
        String id = msg.getId();
        String title = msg.getTitle();
        Intent intent = new Intent();
        intent.putExtra("article_title", title);
        intent.putExtra("article_id", id);
        intent.setClass(MY_CONTEXT, ReadQifuOpinionActivity.class);
        startActivity(intent);

        // The read flag is set after the reader is launched, and the full redraw through
        // notifyDataSetChanged runs only the first time a row is opened.
        if (!msg.isRead()) {
            msg.setRead(true);
            adapter.notifyDataSetChanged();
        }
    }

    private void getList(final boolean isFirstLoad, int CurrentPageIndex, final boolean isRefresh, final boolean isLoadmore) {
        // A refresh collects into a new list so the shown rows and click positions keep using the
        // old list until the new page is fully parsed; other modes append to list itself.
        final List<NeicanMsgItem> target = isRefresh ? new ArrayList<NeicanMsgItem>() : list;

        Map<String, String> params = new HashMap<>();
        params.put("CurrentPageIndex", "" + CurrentPageIndex);
        // Only the page index and a fixed page size of 10 are sent.
        params.put("PageSize", "10");

        OkHttpUtils.post().url("http://api.vendor.example/vendorapi/GetFldsPaperList").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Each caller sets one flag, so the request mode selects error code 8, 9 or 10.
                if (isFirstLoad) {
                    handler.sendEmptyMessage(8);
                } else if (isRefresh) {
                    handler.sendEmptyMessage(9);
                } else if (isLoadmore) {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Content is a JSON string holding an object whose value field is again a
                    // string with the item array, so the body is parsed three times.
                    JSONObject json1 = new JSONObject(response);
                    boolean success = json1.getBoolean("IsSuccess");
                    if (success) {
                        String content = json1.getString("Content");
                        JSONObject json2 = new JSONObject(content);
                        String value = json2.getString("value");
                        JSONArray array = new JSONArray(value);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject json = array.getJSONObject(i);
                                String itemId = json.getString("Id");
                                String Title = json.getString("Title");
                                String PaperMainImg = json.getString("PaperMainImg");
                                String CreateTimeStr = json.getString("CreateTimeStr1");
                                // A missing or non-numeric field throws JSONException and abandons
                                // the rest of the page; items already added stay in target.
                                int ClickNum = json.getInt("ClickNum");
                                String Author = json.getString("AuthorName");

                                NeicanMsgItem msg = new NeicanMsgItem(itemId, Title, Author, ClickNum, CreateTimeStr, PaperMainImg);
                                target.add(msg);
                            }
                            if (isRefresh) {
                                // The shared list is replaced only after every item has parsed, so
                                // handler code 2 shows the new page.
                                list = target;
                            }

                            if (isFirstLoad) {
                                handler.sendEmptyMessage(1);
                            } else if (isRefresh) {
                                handler.sendEmptyMessage(2);
                            } else if (isLoadmore) {
                                handler.sendEmptyMessage(3);
                            }
                        } else if (isFirstLoad) {
                            // An empty page on first load just shows the "no content" toast.
                            handler.sendEmptyMessage(4);
                        } else if (isRefresh) {
                            handler.sendEmptyMessage(5);
                        } else if (isLoadmore) {
                            handler.sendEmptyMessage(6);
                        }
                    } else {
                        // With IsSuccess false, the server's Exception text is shown in the toast
                        // before code 7 stops both spinners.
                        String exception = json1.getString("Exception");
                        ToastUtil.showToast(MY_CONTEXT, "服务器返回数据失败：" + exception);
                        handler.sendEmptyMessage(7);
                    }
                } catch (JSONException e) {
                    // A parse error sends no code, so any running refresh or load-more spinner is
                    // left as it is.
                    e.printStackTrace();
                }
            }
        });

    }


}
