/*
 * Binds note rows: author, HTML description, formatted date, read and like counts, avatar, main
 * image, and a type badge tinted with the item's colour. Voice notes show their title on one line
 * with a voice icon; other notes show their text in up to three lines. The adapter also holds one
 * MediaPlayer. startPlay prepares a fresh source when currentProgress is zero and otherwise
 * resumes playback.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.model.NoteListSubModel;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.Locale;

public class BigShotNoteAdapter extends BaseQuickAdapter<NoteListSubModel.ValueBean, BaseViewHolder> {

    /**
     * Zero means the next startPlay resets and prepares the source again. Any other value means it
     * only resumes. Completion sets it back to zero.
     */
    private int currentProgress = 0;
    private int index = -1;
    private MyThread myThread;
    private SparseArray<MyThread> myThreadMap = new SparseArray<>();
    private SparseArray<SeekBar> mSeekBarMap = new SparseArray<>();

    /**
     * One player serves all rows. Preparing a new source resets whatever it was playing before.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();


    public BigShotNoteAdapter() {
        super(R.layout.item_big_shot_recommend);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteListSubModel.ValueBean item) {
        holder.setText(R.id.nick, item.getAuthorName());
        holder.setText(R.id.tv_tip, Html.fromHtml(item.getDescription()));
        if (!TextUtils.isEmpty(item.getCreateTimeStr1())) {
            holder.setText(R.id.date, TimeUtilsLi.getInstance().shortTimeFormat1(item.getCreateTimeStr1(), "yyyy-MM-dd HH:mm:ss"));
        }
        // A fixed locale keeps the number formatting the same whatever the device locale is.
        holder.setText(R.id.tv_likes, String.format(Locale.CANADA, "%d人阅读    %d人点赞", item.getReadNum(), item.getClickNum()));

        CircleImageView avatar = (CircleImageView) holder.getView(R.id.avatar);
        ImageView picture = (ImageView) holder.getView(R.id.bit_shot_picture);
        Glide.with(mContext).load("http://www.stockmentor.example/" + item.getHeadImg())
                .error(R.mipmap.icon_avatar_def)
                .placeholder(R.mipmap.icon_avatar_def).into(avatar);

        // The main image is loaded from its value as given, without the server prefix used for the
        // avatar. It is decoded at 215x120 and centre-cropped.
        Glide.with(mContext).load(item.getBigshotMainImg())
                .error(R.mipmap.pic_loading)
                .placeholder(R.mipmap.pic_loading)
                .override(215, 120)
                .centerCrop()
                .into(picture);

        String isVoice = item.getIsVoice();
        String voice = item.getVoice();
        TextView content = (TextView) holder.getView(R.id.content);
        ImageView icon = (ImageView) holder.getView(R.id.bit_shot_iv);

        // Only exactly "Y" counts as voice. A null or any other value shows the text content.
        if ("Y".equals(isVoice)) {
            content.setText(item.getTitle());
            content.setMaxLines(1);
            icon.setVisibility(View.VISIBLE);
        } else {
            content.setText(item.getContentText());
            content.setMaxLines(3);
            icon.setVisibility(View.GONE);
        }
        final TextView type = holder.getView(R.id.type);
        final String text = item.getType();
        // The badge is hidden when the type is null or empty. The colour is applied only when the
        // type is present and the colour string is non-empty.
        if (text != null && !text.isEmpty()) {
            type.setVisibility(View.VISIBLE);
            type.setText(item.getType());
            String typeColor = item.getColour();
            if (!(typeColor == null || typeColor.isEmpty())) {
                // mutate() gives this view its own drawable state, so tinting one row does not
                // change other views that share the same background resource. Color.parseColor
                // throws IllegalArgumentException for a string it cannot parse.
                GradientDrawable drawable = (GradientDrawable) type.getBackground().mutate();
                drawable.setColor(Color.parseColor(typeColor));
                type.setBackground(drawable);
            }
        } else {
            type.setVisibility(View.GONE);
        }
    }
    /**
     * When currentProgress is zero, the player is reset, given the voice source and prepared
     * asynchronously. On prepare, the seek bar's max becomes the duration in milliseconds,
     * playback starts and the icon switches to playing. On completion, the icon, the seek bar and
     * currentProgress go back to their start. An IOException from setDataSource is only printed,
     * and playback does not begin. Any other progress value just resumes the player.
     */
    private void startPlay(final int position, final String voice, final SeekBar seekBar, final ImageView playView) {

        if (currentProgress == 0) {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(voice);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        seekBar.setMax(mediaPlayer.getDuration());
                        mediaPlayer.start();
                        playView.setImageResource(R.mipmap.voice_playing);
                        new MyThread().start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playView.setImageResource(R.mipmap.voice_pause);
                        seekBar.setProgress(0);
                        // Resetting to zero makes the next startPlay prepare the source from the
                        // beginning.
                        currentProgress = 0;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            playView.setImageResource(R.mipmap.voice_playing);
            mediaPlayer.start();
        }
    }
    class MyThread extends Thread{
        @Override
        public void run() {
            super.run();
        }
    }
}
