/*
 * Stand-in for the template SDK's video player. Nothing is decoded: it plays a video of the set
 * length as a clock on the main thread, and reports start, resume, pause, progress and complete to
 * its listeners with the position and duration in milliseconds.
 */
package com.raldador.templatesdk.re.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TVideoController {
    public static final int PROGRESS_MILLIS = 250;

    public interface Listener {
        void onVideoEvent(String event, long position, long duration);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private final Runnable progress = this::progress;
    public final String url;
    public long duration = 5000;
    public long position;
    public boolean playing;
    public boolean muted;

    public TVideoController(String url) {
        this.url = url;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /** Starts from the beginning, or resumes where a pause left it. */
    public void play() {
        if (playing) {
            return;
        }
        boolean fromStart = position == 0 || position >= duration;
        if (fromStart) {
            position = 0;
        }
        playing = true;
        notifyListeners(fromStart ? "start" : "resume");
        handler.postDelayed(progress, PROGRESS_MILLIS);
    }

    public void pause() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(progress);
            notifyListeners("pause");
        }
    }

    public void release() {
        playing = false;
        handler.removeCallbacks(progress);
        listeners.clear();
    }

    private void progress() {
        position = Math.min(duration, position + PROGRESS_MILLIS);
        notifyListeners("progress");
        if (position >= duration) {
            playing = false;
            notifyListeners("complete");
        } else {
            handler.postDelayed(progress, PROGRESS_MILLIS);
        }
    }

    private void notifyListeners(String event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onVideoEvent(event, position, duration);
        }
    }
}
