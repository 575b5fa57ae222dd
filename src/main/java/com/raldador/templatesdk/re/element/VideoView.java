package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raldador.templatesdk.re.video.TVideoController;

/**
 * 视频控件
 */
public class VideoView extends FrameLayout {
    /**
     * interactionView draws over the black video area; the controller exists once a URL is set.
     */
    public VideoInteractionView interactionView;
    public TVideoController videoController;

    /**
     * Each URL gets a new controller; the previous one is released.
     */
    public void setupVideoUrl(String url) {
        if (videoController != null) {
            videoController.release();
        }
        videoController = new TVideoController(url);
        interactionView.setVideoController(videoController);
    }

    public VideoInteractionView getInteractionView() {
        return interactionView;
    }

    /**
     * Null until setupVideoUrl; callers must handle a missing controller.
     */
    public TVideoController getVideoController() {
        return videoController;
    }

    /**
     * FrameLayout measures a lone MATCH_PARENT child at its own content height; the overlay is
     * measured again at the video's whole size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        interactionView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public VideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setMinimumHeight(utils.DimensionUtils.dpToPx(context, 180));
        interactionView = new VideoInteractionView(context);
        addView(interactionView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
