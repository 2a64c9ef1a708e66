/*
 * Shows a list of articles below a header with two video tiles. init builds the swipe layout, the
 * RecyclerView and the header, then starts two independent requests. getJgtVideo fetches up to two
 * videos for the header. getList loads the first page of articles. Network callbacks only fill
 * lists and then post a numbered message to handler, which updates the adapter, the refresh and
 * load-more indicators, and morePage. Pull-to-refresh reloads page 1 into a fresh list; load-more
 * appends page morePage to the current one.
 */
package com.evlenix.fulidashi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.activity.QifuJgtActivity;
import com.evlenix.fulidashi.activity.QifuOpinionActivity;
import com.evlenix.fulidashi.activity.ReadQifuOpinionActivity;
import com.evlenix.fulidashi.adapter.NeicanAdapter;
import com.evlenix.fulidashi.listener.OnRvItemClickListener;
import com.evlenix.fulidashi.model.JgtMsgItem;
import com.evlenix.fulidashi.model.NeicanMsgItem;
import com.evlenix.fulidashi.utils.ImageLoadUtils;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class NeicanFragment extends Fragment implements OnRvItemClickListener, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private final String BANNER_ID = "60a1c955-647c-440c-9c60-645a78ee77d4";

    /**
     * The next page for load-more. It starts at 2 because init loads page 1, goes back to 2 after
     * a successful refresh, and rises by one after each load-more that returns items.
     */
    private int morePage = 2;
    private View view;
    private View header;
    private String userId;
    private SwipeToLoadLayout swipe;
    private RecyclerView rv;
    private NeicanAdapter adapter;
    private List<NeicanMsgItem> list;
    private List<JgtMsgItem> jgtList;
    private ImageView iv_pic1, iv_pic2;
    private TextView tv_title1, tv_title2;

    public NeicanFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_neican, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        //swipe
        swipe = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Load-more stays off until the first page arrives (message 1), so it cannot ask for page
        // 2 before page 1 is shown.
        swipe.setLoadMoreEnabled(false);
        swipe.setOnRefreshListener(this);
        swipe.setOnLoadMoreListener(this);

        rv = (RecyclerView) view.findViewById(R.id.swipe_target);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        //header
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_neican, null);
        header.findViewById(R.id.iv_more_video).setOnClickListener(this);
        header.findViewById(R.id.iv_more_opinion).setOnClickListener(this);
        header.findViewById(R.id.iv_pic1).setOnClickListener(this);
        header.findViewById(R.id.iv_pic2).setOnClickListener(this);
        iv_pic1 = (ImageView) header.findViewById(R.id.iv_pic1);
        iv_pic2 = (ImageView) header.findViewById(R.id.iv_pic2);
        tv_title1 = (TextView) header.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) header.findViewById(R.id.tv_title2);

        list = new ArrayList<>();
        adapter = new NeicanAdapter(getActivity());
        // The adapter receives the list object itself; load-more appends to that same object, and
        // handler passes list again after each load, so a list replaced by a refresh reaches the
        // adapter.
        adapter.setList(list);
        // The header is given to NeicanAdapter rather than to the layout, while onRvItemClick uses
        // the reported position directly as an index into list.
        adapter.setHeader(header);
        rv.setAdapter(adapter);
        adapter.setOnRvItemClickListener(this);

        userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
        getJgtVideo();
        getList(true, 1, false, false);
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the fragment.
     * Messages 1 to 3 show data for an initial load, a refresh and a load-more. Messages 4 to 6
     * are the same three cases with an empty page. Message 7 stops both indicators. Messages 8 to
     * 10 report network errors for each mode. Message 11 fills the header.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter.setList(list);
                    swipe.setLoadMoreEnabled(true);
                    break;
                case 2:
                    adapter.setList(list);
                    swipe.setRefreshing(false);
                    // A refresh brought back page 1, so the next load-more must request page 2
                    // again.
                    morePage = 2;
                    swipe.setLoadMoreEnabled(true);
                    break;
                case 3:
                    adapter.setList(list);
                    swipe.setLoadingMore(false);
                    // morePage advances only when a load-more page had items; an empty page
                    // (message 6) leaves it alone and disables load-more instead.
                    morePage++;
                    break;
                case 4:
                    ToastUtil.showToast(getActivity(), "无内容");
                    break;

                case 5:
                    swipe.setRefreshing(false);
                    break;

                case 6:
                    swipe.setLoadingMore(false);
                    // An empty load-more page is taken as the end of the list, so load-more stays
                    // off until a refresh succeeds (message 2).
                    swipe.setLoadMoreEnabled(false);
                    break;

                case 7:
                    swipe.setRefreshing(false);
                    swipe.setLoadingMore(false);
                    break;

                case 8:
                    ToastUtil.showToastWithNetError(getActivity());
                    break;

                case 9:
                    swipe.setRefreshing(false);
                    ToastUtil.showToastWithNetError(getActivity());
                    break;

                case 10:
                    swipe.setLoadingMore(false);
                    ToastUtil.showToastWithNetError(getActivity());
                    break;
                // Each tile is filled only if the response held that many videos; with a single
                // video the second tile keeps its layout defaults.
                case 11:
                    //更新头部内容
                    if(jgtList.size() > 0){
                        JgtMsgItem item = jgtList.get(0);
                        ImageLoadUtils.getInstance().loadImageNoErr(getActivity(), "http://images.example/" + item.getImgUrl(), iv_pic1);
                        tv_title1.setText("" + item.getTitle());
                    }
                    if(jgtList.size() > 1){
                        JgtMsgItem item = jgtList.get(1);
                        ImageLoadUtils.getInstance().loadImageNoErr(getActivity(), "http://images.example/" + item.getImgUrl(), iv_pic2);
                        tv_title2.setText("" + item.getTitle());
                    }
                    break;
            }
        }
    };

    /**
     * With clearList the page is gathered into a new list that replaces the old one only when it
     * holds items. Example: page 3 sends CurrentPageIndex "3" and PageSize "10".
     */
    private void getList(final boolean initial, int pageIndex, final boolean clearList, boolean loadingMore) {
        // Without clearList the items go straight into list, the object the adapter already holds,
        // so appended rows exist before message 3 asks the adapter to show them.
        final List<NeicanMsgItem> target = clearList ? new ArrayList<NeicanMsgItem>() : list;
        HashMap<String, String> map = new HashMap<>();
        map.put("CurrentPageIndex", pageIndex + "");
        map.put("PageSize", "10");
        map.put("UserID", userId);
        OkHttpUtils.post().url("http://api.vendor.example/vendorapi/GetFldsPaperList").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The mode picks the message: an initial load gives 8, a refresh (clearList) gives
                // 9, and otherwise load-more gives 10. For example, a failed refresh stops its
                // spinner and shows the network error.
                handler.sendEmptyMessage(initial ? 8 : clearList ? 9 : 10);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A response with IsSuccess false stops both indicators in every mode and
                    // shows no toast.
                    if (!json.getBoolean("IsSuccess")) {
                        handler.sendEmptyMessage(7);
                        return;
                    }
                    // Content holds a JSON document as a string, so it is parsed a second time to
                    // reach the value array.
                    JSONArray array = new JSONObject(json.getString("Content")).getJSONArray("value");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        // A missing or mistyped field throws JSONException; the catch below only
                        // prints it, so no message reaches handler for that response.
                        target.add(new NeicanMsgItem(item.getString("Id"), item.getString("Title"), item.getString("AuthorName"),
                                item.getInt("ClickNum"), item.getString("CreateTimeStr1"), item.getString("PaperMainImg")));
                    }
                    if (array.length() > 0) {
                        // list is swapped before the message is posted, so handler's setList sees
                        // the new page; an empty refresh keeps the old rows.
                        if (clearList)
                            list = target;
                        // Example: a refresh (initial false, clearList true) with ten items sends
                        // 2; a load-more of page 3 with items sends 3, which moves morePage to 4.
                        handler.sendEmptyMessage(initial ? 1 : clearList ? 2 : 3);
                    } else {
                        handler.sendEmptyMessage(initial ? 4 : clearList ? 5 : 6);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRvItemClick(View v, int position) {
        // On the first open only, the item is marked read and the whole list is redrawn once.
        NeicanMsgItem item = list.get(position);
        String id = item.getId();
        String title = item.getTitle();

        Intent intent = new Intent();
        intent.putExtra("article_title", title);
        intent.putExtra("article_id", id);
        intent.setClass(getActivity(), ReadQifuOpinionActivity.class);
        startActivity(intent);

        if(!item.isRead()){
            item.setRead(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        getList(false, 1, true, false);
    }

    @Override
    public void onLoadMore() {
        // morePage moves only on message 3, so a load-more that failed or got IsSuccess false asks
        // for the same page next time.
        getList(false, morePage, false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_more_video:
                //查看更多视频
                startActivity(new Intent(getActivity(), QifuJgtActivity.class));
                break;

            case R.id.iv_more_opinion:
                //查看更多奇福观点
                startActivity(new Intent(getActivity(), QifuOpinionActivity.class));
                break;

            case R.id.iv_pic1:
                // The tap index matches the tile filled by message 11; when there are fewer videos
                // than the tile's number, the tap does nothing.
                if(jgtList.size() > 0){
                    //启动播放器
                    JgtMsgItem item1 = jgtList.get(0);
                    String video_url = item1.getVideoUrl();
                    String video_title = item1.getTitle();
                    Intent intent = new Intent();
                    intent.putExtra("video_url", video_url);
                    intent.putExtra("video_title", video_title);
                    intent.setClass(getActivity(), PlayerActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.iv_pic2:
                if(jgtList.size() > 1){
                    //启动播放器
                    JgtMsgItem item2 = jgtList.get(1);
                    String video_url = item2.getVideoUrl();
                    String video_title = item2.getTitle();
                    Intent intent = new Intent();
                    intent.putExtra("video_url", video_url);
                    intent.putExtra("video_title", video_title);
                    intent.setClass(getActivity(), PlayerActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void getJgtVideo() {
        // jgtList is replaced with an empty list before the request, so header taps made before
        // the response arrives do nothing instead of failing on null.
        jgtList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("CurrentPageIndex", "1");
        map.put("PageSize", "2");
        map.put("SecuritiesInstitutionsId", BANNER_ID);
        OkHttpUtils.post().url("http://api.vendor.example/vendorapi/GetGuVideoList").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // As in getList, Content is parsed a second time; a JSONException keeps the
                    // items added so far and sends no message 11.
                    JSONArray array = new JSONObject(new JSONObject(response).getString("Content")).getJSONArray("value");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        jgtList.add(new JgtMsgItem(item.getString("AppUrl"), item.getString("Img"), item.getString("VideoTitle"),
                                item.getString("TeacherName"), item.getString("CreateTimeStr2"), item.getInt("ClickNum"), item.getString("Id")));
                    }
                    handler.sendEmptyMessage(11);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
