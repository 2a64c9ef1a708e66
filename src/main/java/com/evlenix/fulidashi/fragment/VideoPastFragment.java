/*
 * Shows a paged list of past videos in a pull-to-refresh RecyclerView. Each request posts a page
 * index and a fixed page size of 10, parses the reply into items and then sends a numbered message
 * to the handler. The handler is the only place that updates the adapter, the swipe states and the
 * next load-more page. The first load, a refresh and a load-more all go through getVideos and
 * differ only by their flags; the message number tells the handler which one finished and how.
 */
package com.evlenix.fulidashi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.adapter.PastVideoAdapter;
import com.evlenix.fulidashi.model.PastVideo;
import com.evlenix.fulidashi.utils.HttpUtilsLi;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VideoPastFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener{

	private View view;
	private SwipeToLoadLayout swipe;
	private RecyclerView rv;


	private PastVideoAdapter adapter;
	private List<PastVideo> list;
	/**
	 * Page to ask for on the next load-more; page 1 always comes from the first load or a refresh.
	 * Example: after a refresh it is 2, a load-more of page 2 that brings items makes it 3, and an
	 * empty page leaves it unchanged.
	 */
	private int morePage=2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.view_swipe_base, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initview();
	}
	
	private void initview(){
		swipe=(SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
		// Both gestures stay off until the first load succeeds (message 1); a failed first load
		// turns on only refresh. This stops a refresh or load-more from racing the first request.
		swipe.setRefreshEnabled(false);
		swipe.setLoadMoreEnabled(false);
		swipe.setOnRefreshListener(this);
		swipe.setOnLoadMoreListener(this);
		rv=(RecyclerView) view.findViewById(R.id.swipe_target);
		LinearLayoutManager manager=new LinearLayoutManager(getActivity());
		rv.setLayoutManager(manager);
		list=new ArrayList<PastVideo>();
		adapter=new PastVideoAdapter(getActivity());
		adapter.setList(list);
		rv.setAdapter(adapter);
		// The first load asks for page 1 with only issy set, so it ends in message 1 or 4 on a
		// good reply, or in an error message.
		getVideos(true,1,false,false);
	}
	
	@Override
	public void onRefresh() {
		getVideos(false,1,true,false);
	}
	
	@Override
	public void onLoadMore() {
		// Uses morePage without changing it; the handler raises it only after the page has brought
		// items (message 3).
		getVideos(false,morePage,false,true);
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://首次加载成功
				adapter.setList(list);
				swipe.setRefreshEnabled(true);
				swipe.setLoadMoreEnabled(true);
				break;
			case 2://更新成功
				adapter.setList(list);
				swipe.setRefreshing(false);
				// A refresh shows page 1 alone, so the next load-more starts again at page 2, and
				// load-more is turned back on in case an empty page (message 6) turned it off.
				morePage=2;
				swipe.setLoadMoreEnabled(true);
				break;
			case 3://加载更多成功
				adapter.setList(list);
				swipe.setLoadingMore(false);
				morePage=morePage+1;
				break;
			case 4://获取当前页数数据为空
				// An empty first load only shows a toast: refresh and load-more stay disabled, so
				// the user has no gesture to retry.
				ToastUtil.showToast(getActivity(), "暂无数据");
	            break;
			case 5://加载完毕
				swipe.setRefreshing(false);
				break;
			case 6://加载更多完毕
				swipe.setLoadingMore(false);
				ToastUtil.showToast(getActivity(), "已加载全部");
				swipe.setLoadMoreEnabled(false);
				break;
			case 7://下拉刷新完毕
				swipe.setRefreshing(false);
				swipe.setLoadingMore(false);
				swipe.setRefreshEnabled(true);
				break;
			case 8://数据解析异常
				swipe.setRefreshing(false);
				swipe.setLoadingMore(false);
				swipe.setRefreshEnabled(true);
				ToastUtil.showToast(getActivity(), "数据解析异常");
				break;
			case 9://网络连接异常
				swipe.setRefreshing(false);
				swipe.setRefreshEnabled(true);
				ToastUtil.showToast(getActivity(), "网络连接异常");
				break;
			case 10://加载更多网络连接异常
				swipe.setLoadingMore(false);
				ToastUtil.showToast(getActivity(), "网络连接异常");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The flags pick the mode: issy for the first load, updata for a refresh, more for load-more,
	 * and each caller sets exactly one. The reply must hold IsSuccess and a Content string that is
	 * itself JSON with a value array.
	 */
	private void getVideos(final boolean issy, final int page, final boolean updata, final boolean more){//获取视频
		// A refresh starts a new list, so old pages are dropped rather than merged. The new list
		// replaces the shown one only when the refresh brings items.
		final List<PastVideo> target = updata ? new ArrayList<PastVideo>() : list;
		Map<String, String> params=new HashMap<String, String>();
        params.put("CurrentPageIndex", page+"");
        params.put("PageSize", "10");
		OkHttpUtils.post().url(HttpUtilsLi.URL_PAST_VIDEO).params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Network failures are split by mode only: a failed load-more gets message 10,
				// while the first load and a refresh both get 9.
				handler.sendEmptyMessage(more ? 10 : 9);
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject json = new JSONObject(response);
					if (!json.getBoolean("IsSuccess")) {
						// A reply with IsSuccess false stops any running gesture and enables
						// refresh, whatever the mode.
						handler.sendEmptyMessage(7);
						return;
					}
					JSONArray array = new JSONObject(json.getString("Content")).getJSONArray("value");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						// Title and App_Url are required, so a missing one throws and ends in
						// message 8; Teacher and CreateTimeStr2 fall back to an empty string.
						// Items parsed before a failing one stay in target.
						target.add(new PastVideo(item.getString("Title"), item.optString("Teacher"),
								item.optString("CreateTimeStr2"), item.getString("App_Url")));
					}
					if (array.length() > 0) {
						if (updata) {
							list = target;
						}
						handler.sendEmptyMessage(issy ? 1 : updata ? 2 : 3);
					} else {
						handler.sendEmptyMessage(issy ? 4 : updata ? 5 : 6);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(8);
				}
			}
		});
	}

}
