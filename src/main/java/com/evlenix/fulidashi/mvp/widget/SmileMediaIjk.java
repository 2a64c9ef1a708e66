/*
 * Implements the JiaoZi media interface by recording state only. prepare marks the player
 * prepared, resets the position and posts onPrepared back to the player view. start plays only
 * after prepare, and seekTo sets the position that getCurrentPosition reports, while the duration
 * is always 0. The first SurfaceTexture offered is kept in the inherited SAVED_SURFACE and starts
 * prepare; release frees and clears it.
 */
package com.evlenix.fulidashi.mvp.widget;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * Stand-in for the player engine (the IJK one decodes with native code, which cannot run here): it decodes nothing
 * but keeps the player's state (prepared, playing, position, volume, speed) so the code around it runs and can be
 * checked.
 */
public class SmileMediaIjk extends JZMediaInterface {
    private boolean prepared;
    private boolean playing;
    private long position;
    private float leftVolume = 1f, rightVolume = 1f, speed = 1f;
    private Surface surface;

    public SmileMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        prepared = true;
        position = 0;
        // Posted rather than called, so onPrepared runs from the view's queue after prepare has
        // returned.
        jzvd.post(() -> jzvd.onPrepared());
    }

    @Override
    public void start() {
        // start before prepare, or after release, leaves playing false.
        playing = prepared;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long time) {
        position = time;
    }

    @Override
    public void release() {
        prepared = false;
        playing = false;
        surface = null;
        if (SAVED_SURFACE != null) SAVED_SURFACE.release();
        SAVED_SURFACE = null;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A later texture is swapped for the saved one instead of preparing again.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surfaceTexture;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // false tells the TextureView not to release the texture itself, so the saved one lives
        // until release() frees it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
