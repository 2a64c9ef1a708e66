/*
 * Wires PlayerActivity's views to its fields and sends clicks on the comment button and the back
 * button to its onViewClicked handler, using ButterKnife's lookup helpers. The constructor finds
 * each view by id in the given root and fails at once if a view is missing or has the wrong type.
 * It keeps the two clickable views so their listeners can be removed later. unbind may run only
 * once, and after it the activity's bound fields are null.
 */
package com.evlenix.fulidashi.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.widget.SmilePlayerView;

public class PlayerActivity_ViewBinding implements Unbinder {
    private PlayerActivity target;
    private View playTvCommentView;
    private View backView;

    public PlayerActivity_ViewBinding(PlayerActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
        this.target = target;
        target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
        target.smilePlayerView = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'smilePlayerView'", SmilePlayerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.player_rv, "field 'recyclerView'", RecyclerView.class);
        // This view is both stored in a field and given a click listener, so it is fetched untyped
        // first and then cast separately.
        View view = Utils.findRequiredView(source, R.id.play_tv_comment, "field 'mTvSendComment' and method 'onViewClicked'");
        target.mTvSendComment = Utils.castView(view, R.id.play_tv_comment, "field 'mTvSendComment'", TextView.class);
        playTvCommentView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a quick double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PlayerActivity target = this.target;
        // Because target is cleared right after this check, a second unbind call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCenterTitle = null;
        target.smilePlayerView = null;
        target.recyclerView = null;
        target.mTvSendComment = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        playTvCommentView.setOnClickListener(null);
        playTvCommentView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
