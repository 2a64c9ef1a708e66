package com.evlenix.fulidashi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlenix.fulidashi.R;

/**
 * Live video tab; the play button fetches the live address.
 */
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
        // Disabled on the first tap so repeated taps do not start more requests.
        tv_play.setEnabled(false);

        getLiveUrl();
    }

    private void getLiveUrl() {

    }
}
