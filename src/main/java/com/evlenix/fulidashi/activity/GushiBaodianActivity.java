/*
 * Shows a list of teaching videos for one fixed banner, fetched in a single request for page 1
 * with up to 100 entries. IsPower in the reply switches between the video list and a panel with a
 * call button. IsSuccess decides whether the parsed items are appended to the list shared with
 * GushiBaodianAdapter or the error view is shown. The LoadingOrErrorView retry hook runs the same
 * request again when the device is online.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.adapter.GushiBaodianAdapter;
import com.evlenix.fulidashi.model.GushiBaodianItem;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GushiBaodianActivity extends Activity implements LoadingOrErrorView.LoadingOrErrorViewListener, View.OnClickListener {

    private RecyclerView rv;
    /**
     * The same list object is given to the adapter; parsed items are appended here and passed back
     * through setList.
     */
    private List<GushiBaodianItem> list;
    private GushiBaodianAdapter adapter;
    private final Context MY_CONTEXT = this;
    private LoadingOrErrorView progress;
    private View mViewAuthority;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_rv_list);
        initview();
    }

    private void initview() {
        TextView title_redio = (TextView) findViewById(R.id.tv_common_toolbar_title);
        title_redio.setText("股市宝典");
        findViewById(R.id.iv_common_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewAuthority = findViewById(R.id.ll_authority);
        findViewById(R.id.tv_authority_call).setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.rvw);
        rv.setLayoutManager(new LinearLayoutManager(MY_CONTEXT));
        list = new ArrayList<>();
        adapter = new GushiBaodianAdapter(MY_CONTEXT);
        adapter.setList(list);
        rv.setAdapter(adapter);

        progress = (LoadingOrErrorView) findViewById(R.id.progress);
        progress.setLoadingOrErrorViewListener(this);


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        getVideos();
    }

    private static final String bannerId = "b3602e00-e890-4bd3-ad21-bbafa7c3441b";
    private String userId;

    /**
     * Reads the stored user id, which is an empty string when none was saved, and posts it with
     * the banner id and paging values.
     */
    private void getVideos() {
        progress.showLoading();

        userId = SPUtils.getInstance(this).getSP().getString("userid", "");

        String url = "http://api.app.example/api/GetTeachingMyVideoList";
        HashMap<String, String> map = new HashMap<>();
        map.put("CurrentPageIndex", "1");
        map.put("PageSize", "100");
        map.put("BannerId", bannerId);
        map.put("UserId", userId);
        OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                progress.showError();
            }

            @Override
            public void onResponse(String s, int i) {
                LogUtilLi.getInstance().logger("response->", s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Read before IsSuccess, so a reply without IsPower throws JSONException and
                    // leaves the loading view showing.
                    boolean isPower = json.getBoolean("IsPower");
                    if (!isPower) {
                        mViewAuthority.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    } else {
                        mViewAuthority.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }

                    boolean isSuccess = json.getBoolean("IsSuccess");
                    if (isSuccess) {
                        progress.setVisibility(View.GONE);
                        // Content holds a JSON string whose value field is itself a JSON array
                        // string, so parsing goes outer object, then Content object, then the
                        // array.
                        String content = json.optString("Content");
                        JSONObject json2 = new JSONObject(content);
                        String value = json2.getString("value");
                        JSONArray array = new JSONArray(value);
                        // An empty array leaves the loading view hidden and the list unchanged.
                        if (array.length() == 0) {
                            return;
                        }
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject = array.getJSONObject(j);
                            String videoTitle = jsonObject.getString("VideoTitle");
                            String AppUrl = jsonObject.getString("AppUrl");
                            String Img = jsonObject.getString("Img");
                            int ClickNum = jsonObject.getInt("ClickNum");
                            String videoId = jsonObject.getString("Id");
                            // Each entry needs VideoTitle, AppUrl, Img, an integer ClickNum and
                            // Id, paired with a fixed author string. A missing field throws, which
                            // stops the loop and skips the adapter refresh.
                            GushiBaodianItem item = new GushiBaodianItem(videoTitle, AppUrl, "张明", Img, ClickNum, videoId);
                            list.add(item);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setList(list);
                            }
                        });
                    } else {
                        String exception = json.getString("Exception");
                        progress.showError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRetry() {
        // When offline, no request is sent: the loading view shows for 500 ms and then the error
        // view comes back.
        if (!SmileNetWork.isConnected(this)) {
            progress.showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progress.showError();
                }
            }, 500);
            return;
        }
        getVideos();
    }

    @Override
    public void onClick(View v) {
        // The call only starts when PermissionUtilsLi.hasCallPermission returns true, and any
        // exception from starting it is swallowed.
        if (v.getId() == R.id.tv_authority_call && PermissionUtilsLi.hasCallPermission(this, 100)) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "075500000000"));
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
