/*
 * Opens the current live stream on request. A tap on tv_play disables it and posts to
 * URL_CURRENT_VIDEO. The response either starts PlayerActivity with the stream address or shows a
 * no-live message. Both callbacks re-enable the button before reading the result, so one tap
 * yields at most one pending request.
 */
package com.evlenix.fulidashi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.utils.HttpUtilsLi;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class VideoCurrentFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_play;
    private String liveUrl;

    public VideoCurrentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_current, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_play = (TextView)view.findViewById(R.id.tv_play);
        tv_play.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Disabling the button first blocks repeat taps until one of the callbacks re-enables it.
        tv_play.setEnabled(false);

        getLiveUrl();
    }

    private void getLiveUrl() {
        OkHttpUtils.post().url(HttpUtilsLi.URL_CURRENT_VIDEO).addParams("a", "a").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tv_play.setEnabled(true);
                ToastUtil.showToastWithNetError(getActivity());
            }

            @Override
            public void onResponse(String response, int id) {
                tv_play.setEnabled(true);
                try {
                    // Content arrives as a JSON string and is parsed a second time to reach the
                    // stream fields.
                    JSONObject content = new JSONObject(new JSONObject(response).getString("Content"));
                    // optString gives an empty string when liveFLVUrl is absent, so a missing
                    // stream ends at the no-live toast instead of throwing.
                    liveUrl = content.optString("liveFLVUrl");
                    if (TextUtils.isEmpty(liveUrl)) {
                        ToastUtil.showToast(getActivity(), "暂无直播");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra("video_url", liveUrl);
                    intent.putExtra("video_title", content.optString("Title"));
                    // video_type 2 travels with the usual url and title extras; the other screens
                    // in this package start PlayerActivity without it.
                    intent.putExtra("video_type", 2);
                    startActivity(intent);
                } catch (JSONException e) {
                    // Malformed JSON or a missing Content field gets the same no-live message as
                    // an empty URL.
                    ToastUtil.showToast(getActivity(), "暂无直播");
                }
            }
        });
    }
}
