/*
 * Binds past-video rows into view_video_past with the title, a teacher label, the raw
 * CreateTimeStr1 text, and a play button whose taps reach the screen through the child click
 * listener.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.model.VideoPlayBackModel;

import java.util.Locale;

public class VideoPlayBackAdapter extends BaseQuickAdapter<VideoPlayBackModel.ValueBean, BaseViewHolder> {

    public VideoPlayBackAdapter() {
        super(R.layout.view_video_past);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoPlayBackModel.ValueBean item) {
        helper.setText(R.id.tv_course_title, item.getTitle())
                .setText(R.id.tv_teacher_name, String.format(Locale.CANADA, "讲师：%s", item.getTeacher()))
                .setText(R.id.tv_courseTime, item.getCreateTimeStr1())
                .addOnClickListener(R.id.tv_play);
    }
}
