package com.raldador.templatesdk.re.element;

import android.widget.FrameLayout;

import com.raldador.templatesdk.re.video.TVideoController;

/**
 * 视频控件
 */
public class VideoView extends FrameLayout {
    /**
     * interactionView is not created here, so getInteractionView returns whatever has been
     * assigned, possibly null.
     */
    public VideoInteractionView interactionView;

    public void setupVideoUrl(String url) {
        throw null;
    }

    public VideoInteractionView getInteractionView() {
        return interactionView;
    }

    /**
     * Always returns null; callers must handle a missing controller.
     */
    public TVideoController getVideoController() {
        return null;
    }

    protected VideoView() {
        super(null);
    }
}
