/*
 * Shows a paged, pull-to-refresh list of video entries fetched from a remote endpoint, ten per
 * page. init builds the views and adapter, then requests page 1. onRefresh and onLoadMore reuse
 * getVideos with different flags. getVideos posts the request, parses the nested JSON into
 * JgtMsgItem objects, and reports the outcome by sending a numeric code to handler. The handler
 * then updates the adapter, the swipe layout's spinners, the toasts and the morePage counter, and
 * the fields list and morePage are shared between the network callback and that handler.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.adapter.JgtAdapter;
import com.evlenix.fulidashi.model.JgtMsgItem;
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

public class QifuJgtActivity extends Activity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Fixed reference to this activity, used as the Context for the layout manager, adapter and
     * toasts.
     */
    private final Context MY_CONTEXT = QifuJgtActivity.this;
    /**
     * Sent as the SecuritiesInstitutionsId request parameter with every page request.
     */
    private static final String BANNER_ID = "60a1c955-647c-440c-9c60-645a78ee77d4";
    private RecyclerView rv;
    private List<JgtMsgItem> list;
    private JgtAdapter adapter;
    private SwipeToLoadLayout swipe;
    /**
     * Next page number that load-more asks for; page 1 always comes from the first load or a
     * refresh, so this starts at 2.
     */
    private int morePage = 2;
    /**
     * Built on the thread that constructs the activity, so messages are handled on that thread's
     * looper; each code sent by getVideos selects one UI update below.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 1 to 3 are successes for first load, refresh and load-more; 4 to 6 are the
                // same three modes with an empty page; 7 is a response with IsSuccess false; 8 to
                // 10 are request errors per mode.
                case 1:
                    adapter.setList(list);
                    break;
                case 2:
                    adapter.setList(list);
                    swipe.setRefreshing(false);
                    // A refresh has just reloaded page 1, so the next load-more must ask for page
                    // 2 again, and load-more is re-enabled in case an empty page had turned it
                    // off.
                    morePage = 2;
                    swipe.setLoadMoreEnabled(true);
                    break;
                case 3:
                    adapter.setList(list);
                    swipe.setLoadingMore(false);
                    // Example: after a refresh morePage is 2; a successful load-more of page 2
                    // makes it 3, so the next pull asks for page 3.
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
                    // An empty page means nothing further to fetch, so load-more stays off until a
                    // successful refresh (code 2) enables it again.
                    swipe.setLoadMoreEnabled(false);
                    break;
                case 7:
                    swipe.setRefreshing(false);
                    swipe.setLoadingMore(false);
                    break;
                case 8:
                    ToastUtil.showToast(MY_CONTEXT, "服务器连接失败，请检查网络");
                    break;
                case 9:
                    swipe.setRefreshing(false);
                    ToastUtil.showToast(MY_CONTEXT, "服务器连接失败，请检查网络");
                    break;
                case 10:
                    swipe.setLoadingMore(false);
                    ToastUtil.showToast(MY_CONTEXT, "服务器连接失败，请检查网络");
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
        ((TextView) findViewById(R.id.tv_center_title)).setText("启富讲股堂");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipe = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipe.setOnRefreshListener(this);
        swipe.setOnLoadMoreListener(this);

        rv = (RecyclerView) findViewById(R.id.swipe_target);
        rv.setLayoutManager(new LinearLayoutManager(MY_CONTEXT));

        //获取数据,先执行一次，后面在onRefresh和onLoadMore中执行
        list = new ArrayList<>();
        adapter = new JgtAdapter(MY_CONTEXT);
        // The adapter gets the still-empty list so the RecyclerView has a data source before the
        // first response arrives.
        adapter.setList(list);
        rv.setAdapter(adapter);
        // First load: page 1, appended into the empty list; only codes 1, 4 and 8 answer it.
        getVideos(true, 1, false, false);
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1.
        getVideos(false, 1, true, false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page held in morePage, which only the handler advances, after a successful
        // load-more.
        getVideos(false, morePage, false, true);
    }

    /**
     * 获取视频列表
     */
    private void getVideos(final boolean isFirstLoad, int CurrentPageIndex, final boolean isRefresh, final boolean isLoadmore) {
        // A refresh parses into a fresh list so the visible rows stay intact until the new page is
        // read; first load and load-more append straight into the shared list.
        final List<JgtMsgItem> target = isRefresh ? new ArrayList<JgtMsgItem>() : list;

        Map<String, String> params = new HashMap<>();
        params.put("CurrentPageIndex", "" + CurrentPageIndex);
        params.put("PageSize", "10");
        params.put("SecuritiesInstitutionsId", BANNER_ID);

        OkHttpUtils.post().url("http://api.vendor.example/vendorapi/GetGuVideoList").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Each caller sets exactly one of the three flags, so this chain picks the error
                // code for the mode that made the request.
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
                    // The body nests JSON inside strings: the outer object holds IsSuccess and a
                    // Content string, whose object has a value field that is again a string
                    // holding the item array.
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
                                String AppUrl = json.getString("AppUrl");
                                String Img = json.getString("Img");
                                String VideoTitle = json.getString("VideoTitle");
                                String TeacherName = json.getString("TeacherName");
                                String CreateTimeStr = json.getString("CreateTimeStr2");
                                int ClickNum = json.getInt("ClickNum");
                                String itemId = json.getString("Id");

                                JgtMsgItem msg = new JgtMsgItem(AppUrl, Img, VideoTitle, TeacherName, CreateTimeStr, ClickNum, itemId);
                                target.add(msg);
                            }
                            if (isRefresh) {
                                // The freshly built page replaces the shared list only after every
                                // item has parsed, so the handler's setList(list) shows the new
                                // data.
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
                            // An empty array on first load only shows the "no content" toast; on
                            // refresh only the spinner stops.
                            handler.sendEmptyMessage(4);
                        } else if (isRefresh) {
                            handler.sendEmptyMessage(5);
                        } else if (isLoadmore) {
                            handler.sendEmptyMessage(6);
                        }
                    } else {
                        Toast.makeText(MY_CONTEXT, "获取列表信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        // IsSuccess false sends code 7 whatever the mode, stopping both spinners.
                        handler.sendEmptyMessage(7);
                    }
                } catch (JSONException e) {
                    // A parse error sends no code, so the handler makes no change.
                    e.printStackTrace();
                }
            }
        });
    }

}
