/*
 * Stand-in for the Qualarel ad SDK's video player of a self-render ad: a plain placeholder that
 * "plays" a video of fixed length from the moment it is shown, with pause, resume and mute.
 */
package com.zenvero.qualarel.mob.ad.self;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

import advistanative.VideoPlayListener;

public class NMPlayerView extends TextView {
    public static final int DURATION_MILLIS = 15000;

    VideoPlayListener listener;
    public boolean playing;
    public boolean completed;
    public boolean muted;
    long position;
    long startedAt;
    final Runnable finish = this::finish;

    public NMPlayerView(Context context) {
        super(context);
        setText("AD");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF37474F);
    }

    public void setVideoViewListener(VideoPlayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing || completed) return;
        if (listener != null) listener.onVideoReady();
        play();
        if (listener != null) listener.onVideoStart();
    }

    public void pause() {
        if (!playing) return;
        position = getVideoCurrentPosition();
        playing = false;
        removeCallbacks(finish);
        if (listener != null) listener.onVideoPause();
    }

    public void resume() {
        if (playing || completed) return;
        play();
        if (listener != null) listener.onVideoResume();
    }

    public void setVideoMute(boolean mute) {
        muted = mute;
    }

    public int getVideoCurrentPosition() {
        return (int) (playing ? Math.min(DURATION_MILLIS, position + SystemClock.uptimeMillis() - startedAt) : position);
    }

    public int getVideoDuration() {
        return DURATION_MILLIS;
    }

    void play() {
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        postDelayed(finish, DURATION_MILLIS - position);
    }

    void finish() {
        playing = false;
        completed = true;
        position = DURATION_MILLIS;
        if (listener != null) listener.onVideoCompleted();
    }

    public void release() {
        removeCallbacks(finish);
        playing = false;
        listener = null;
    }
}
