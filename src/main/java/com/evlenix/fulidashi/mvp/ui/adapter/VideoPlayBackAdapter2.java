/*
 * Shows a mixed list of past videos: type 0 rows are date headers and type 1 rows are video cards,
 * and each item picks its type through the multi-item base class. Headers show getCreateTimeStr2
 * unchanged. Cards reformat that same field to yyyy-MM-dd, show the title and register the play
 * button for child clicks. Each card also loads a fixed background bitmap through
 * TransformationUtils.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.kotlin.util.TransformationUtils;
import com.evlenix.fulidashi.mvp.model.VideoPlayBackModel;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoPlayBackAdapter2 extends BaseMultiItemQuickAdapter<VideoPlayBackModel.ValueBean, BaseViewHolder> {

    private Set<String> timeSet = new HashSet<>();
    private Map<Integer, String> timeMap = new HashMap<>();

    public VideoPlayBackAdapter2(List data) {
        super(data);
        // The layouts are registered per view type: item_rv_past_video for headers and
        // view_video_past2 for cards.
        addItemType(0, R.layout.item_rv_past_video);
        addItemType(1, R.layout.view_video_past2);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoPlayBackModel.ValueBean item) {
        // The binding is chosen by the row's view type, and any type other than 0 gets the card
        // binding.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.top_time_tip, item.getCreateTimeStr2());
                break;
            default:
                String createTimeStr = TimeUtilsLi.getInstance().strToCustomTimeFormat(item.getCreateTimeStr2(), "yyyy-MM-dd");
                helper.setText(R.id.tv_course_title, item.getTitle())
                        .setText(R.id.tv_courseTime, createTimeStr)
                        .addOnClickListener(R.id.tv_play);
                // The background is a fixed local image, the same for every card and not loaded
                // per item.
                GlideApp.with(mContext).asBitmap().load(R.mipmap.past_video_image2).into(new TransformationUtils((ImageView) helper.getView(R.id.iv_bg)));
                break;
        }
    }
}
