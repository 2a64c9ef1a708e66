/*
 * Shows a list of book articles under a full-width header image and opens one in
 * `BookDetailActivity`. `onCreate` wires the views and calls `getDatas`, which posts page 1 with
 * up to 200 items for the stored user id. It appends the parsed articles to `list`, the same list
 * the adapter displays and that detail intents carry. A failed load shows the error view, whose
 * retry goes through `onRetry`. Tapping a row or the read button opens the detail screen with the
 * whole list and an index, and marks that article read locally.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.adapter.BookAdapter;
import com.evlenix.fulidashi.kotlin.activity.BookDetailActivity;
import com.evlenix.fulidashi.listener.OnRvItemClickListener;
import com.evlenix.fulidashi.model.BookArticle;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;
import com.evlenix.fulidashi.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoAoGushiActivity extends Activity implements OnRvItemClickListener, LoadingOrErrorView.LoadingOrErrorViewListener,
        View.OnClickListener {
    private final Context MY_CONTEXT = XiaoAoGushiActivity.this;
    private RecyclerView rv;
    private BookAdapter adapter;
    private LoadingOrErrorView progress;
    /**
     * Same instance handed to the adapter; positions from row clicks and the read button index
     * straight into it.
     */
    private List<BookArticle> list;
    private String userId;
    private Button mBtnRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_rv_list);

        initview();
    }

    private void initview() {
        View btn_return = findViewById(R.id.return_bt);
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progress = (LoadingOrErrorView) findViewById(R.id.progress);
        progress.setLoadingOrErrorViewListener(this);
        mBtnRead = (Button) findViewById(R.id.btn_read);
        mBtnRead.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("笑傲股市");
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MY_CONTEXT));

        list = new ArrayList<>();
        adapter = new BookAdapter(MY_CONTEXT);
        adapter.setList(list);
        // Inflated without a parent, so its image width is set by hand to the display width in
        // pixels to span the screen.
        View headerView = LayoutInflater.from(MY_CONTEXT).inflate(R.layout.header_xiaoao_gushi, null, false);
        ImageView head_iv = (ImageView) headerView.findViewById(R.id.head_iv);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        head_iv.getLayoutParams().width = width;
        adapter.setHeader(headerView);
        rv.setAdapter(adapter);
        adapter.setOnRvItemClickListener(this);

        getDatas();
    }

    /**
     * Re-reads "userid" on every call, so a retry sends the current stored value; an absent id is
     * sent as an empty string.
     */
    private void getDatas() {
        progress.showLoading();
        SharedPreferences sp = SPUtils.getInstance(MY_CONTEXT).getSP();
        userId = sp.getString("userid", "");
        Map<String, String> params = new HashMap<>();
        params.put("CurrentPageIndex", "1");
        params.put("PageSize", "200");
        params.put("UserID", userId);
        OkHttpUtils.post().url("http://api.company.example/companyapi/GetBookList").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error view offers retry, which calls `onRetry`.
                progress.showError();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing IsSuccess throws. The `JSONException` is only printed, leaving the
                    // loading state on screen.
                    if (obj.getBoolean("IsSuccess")) {
                        progress.setVisibility(View.GONE);
                        // Content is itself a JSON string whose "value" field is another JSON
                        // string holding the array, so each level is parsed separately, e.g.
                        // Content `{"value":"[{…}]"}`.
                        String content = obj.getString("Content");
                        JSONObject obj1 = new JSONObject(content);
                        String articleStr = obj1.getString("value");
                        JSONArray articleArray = new JSONArray(articleStr);
                        // An empty array returns after hiding the progress view, leaving `list`
                        // empty; the read button then does nothing.
                        if (articleArray.length() == 0)
                            return;
                        // Each item needs Id, Title and IsRead. A missing key throws mid-loop, so
                        // earlier items stay in `list` without the adapter refresh below.
                        for (int i = 0; i < articleArray.length(); i++) {
                            JSONObject object = articleArray.getJSONObject(i);
                            String id1 = object.getString("Id");
                            String title = object.getString("Title");
                            boolean isRead = object.getBoolean("IsRead");
                            BookArticle article = new BookArticle(id1, title, isRead);
                            list.add(article);
                        }
                        // `list` is already filled here; resetting it on the adapter runs on the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setList(list);
                            }
                        });
                    } else
                        progress.showError();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRvItemClick(View itemView, int position) {
        BookArticle article = list.get(position);

        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra(BookDetailActivity.Companion.getTITLE(), article.getTitle());
        // The whole list goes along with the index so the detail screen can move between articles.
        // The cast holds because `list` is an `ArrayList`.
        intent.putExtra(BookDetailActivity.Companion.getARTICLE_LIST(), (Serializable) list);
        intent.putExtra(BookDetailActivity.Companion.getARTICLE_INDEX(), position);
        startActivity(intent);

        // Marks the article read only after starting the detail screen; `notifyDataSetChanged`
        // redraws every row to show it.
        if (!article.isRead()) {
            article.setRead(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRetry() {
        // When offline, no request is sent: the loading view shows for 500 ms, then the error view
        // returns.
        if (!SmileNetWork.isConnected(this)) {
            progress.showLoading();
            // This `Handler` is bound to the looper of the thread that calls `onRetry`.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progress.showError();
                }
            }, 500);
        } else {
            getDatas();
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the first article, index 0, the same way a row click does.
        if (view.getId() == R.id.btn_read) {
            // nothing to open before the list has loaded
            if (list.isEmpty())
                return;
            BookArticle article = list.get(0);

            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra(BookDetailActivity.Companion.getTITLE(), article.getTitle());
            intent.putExtra(BookDetailActivity.Companion.getARTICLE_LIST(), (Serializable) list);
            intent.putExtra(BookDetailActivity.Companion.getARTICLE_INDEX(), 0);
            startActivity(intent);

            if (!article.isRead()) {
                article.setRead(true);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
