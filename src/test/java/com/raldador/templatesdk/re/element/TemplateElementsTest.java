/*
 * Robolectric tests for the template SDK's UI elements: countdown buttons and labels, download
 * buttons, the state button, video controls, interaction hints, the six-elements views, the
 * container, the image view and the logo view. Each test builds its element with the activity that
 * setUp creates. Timed behaviour is moved forward only by idle, which runs the main looper's
 * queued tasks for a given span. The tests then read text, colours, layout or drawn values
 * straight from the views or their fields.
 */
package com.raldador.templatesdk.re.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;

import com.raldador.templatesdk.re.video.TVideoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ad.AdSdk;
import app.ad.AdViewHolder;
import app.ad.Taps;
import listener.ElementData;
import ui.StateStyle;

/**
 * The Robolectric runner lets these Android views and the main looper run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateElementsTest {
    /**
     * A fresh activity is created before each test and serves as the context for every view built
     * in it.
     */
    Activity activity;

    @Before
    public void setUp() {
        // setup() moves the activity through create, start and resume so that it can host content
        // views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every main-looper task due within the next millis milliseconds; element timers only
     * advance when a test calls this.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void templateCountdownsFollowTheShowTime() throws Exception {
        // The factory builds a holder from a JSON list of two elements, each counting down 3000
        // ms; the one named "countdown" is later found by that name.
        AdViewHolder holder = AdSdk.createFactory().create("{\"elements\":["
                + "{\"name\":\"skip\",\"type\":\"CountDownSkipButton\",\"prefix\":\"跳过 \",\"durationMillis\":3000},"
                + "{\"name\":\"countdown\",\"type\":\"CountDownTextView\",\"suffix\":\" 秒\",\"finishText\":\"即将关闭\",\"durationMillis\":3000}]}",
                activity, 0, 0, null);
        holder.show(false, activity, 2, (category, event, data) -> { });
        FrameLayout container = new FrameLayout(activity);
        // Putting the root into the activity's content attaches it to a window before the clock is
        // moved.
        activity.setContentView(container);
        container.addView(holder.getRootView());
        CountDownSkipButton skip = (CountDownSkipButton) holder.getSkipView();
        CountDownTextView countdown = (CountDownTextView) holder.renderer.findView("countdown", CountDownTextView.class);
        // 1000 of 3000 ms have passed, so 2 seconds remain: the skip button shows its prefix
        // before 2, and the text view shows 2 before its suffix.
        idle(1000);
        assertEquals("跳过 2", skip.getText().toString());
        assertEquals("2 秒", countdown.getText().toString());
        // At 3000 ms the count reaches zero; the skip button still shows prefix plus 0, while the
        // text view swaps the number for finishText.
        idle(2000);
        assertEquals("跳过 0", skip.getText().toString());
        assertEquals("即将关闭", countdown.getText().toString());
    }

    @Test
    public void countdownFormats() {
        CountDownSkipButton skip = new CountDownSkipButton(activity);
        // update takes elapsed milliseconds: 70000 - 8999 = 61001 ms remain, which the skip button
        // rounds up to 62 seconds.
        skip.durationMillis = 70000;
        // The cast sends the value through the update overload that takes an Object.
        skip.update((Object) 8999);
        assertEquals("62", skip.getText().toString());
        // With minuteFormat the same 62 seconds is shown as 01:02, wrapped in prefix and suffix.
        skip.minuteFormat = true;
        skip.prefix = "[";
        skip.suffix = "]";
        skip.update(8999);
        assertEquals("[01:02]", skip.getText().toString());
        // An elapsed time past the duration shows zero, not a negative count.
        skip.update(90000);
        assertEquals("[00:00]", skip.getText().toString());

        CountDownTextView text = new CountDownTextView(activity);
        text.durationMillis = 2000;
        text.finishText = "结束";
        // 2000 - 1001 leaves 999 ms, which this view rounds down to 0, so it shows finishText
        // instead of a number.
        text.update(1001);
        assertEquals("结束", text.getText().toString());
        // Elapsed 500 leaves 1500 ms, shown as 1; the later elapsed time of 2500, past the
        // duration, leaves the text at 1.
        text.update(500);
        text.update(2500);
        assertEquals("1", text.getText().toString());
    }

    @Test
    public void downloadButtonsShowAClampedPercentage() {
        DownloadCallToActionButton plain = new DownloadCallToActionButton(activity);
        // The label is done * 100 / total: 512 of 1024 gives 50%, a done value above total is
        // capped at 100%, and a total of 0 yields 0% rather than a division error.
        plain.update(512, 1024);
        assertEquals("50%", plain.textView.getText().toString());
        plain.update(2000, 1000);
        assertEquals("100%", plain.textView.getText().toString());
        plain.update(5, 0);
        assertEquals("0%", plain.textView.getText().toString());
        // The String overload replaces the percentage with free text.
        plain.update("继续下载");
        assertEquals("继续下载", plain.textView.getText().toString());

        DownloadProgressCallToActionButton progress = new DownloadProgressCallToActionButton(activity);
        // 300 of 900 is 33.3%, truncated to 33 in both the label and the progress bar.
        progress.update(300, 900);
        assertEquals("33%", progress.textView.getText().toString());
        assertEquals(33, progress.progressBar.getProgress());
        // The radius is given in dp and stored in pixels: 10 dp at density d becomes (int) (10 *
        // d).
        progress.setCornerRadius(10);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (10 * density), (int) progress.background.getCornerRadius());
    }

    @Test
    public void stateButtonFallsBackToTheNormalState() {
        StateButton button = new StateButton(activity);
        button.setTitle("有声");
        button.setTitleColor(new StateStyle(Color.BLACK, 0));
        button.setBackgroundColor(new StateStyle(Color.WHITE, 4));
        // Only the title colour is set for SELECTED, so the background falls back to the normal
        // white.
        button.setStateTitleColor(new StateStyle(Color.RED, 0), StateButton.State.SELECTED);
        button.setSelected(true);
        assertEquals(StateButton.State.SELECTED, button.getCurrentState());
        assertEquals("有声", button.getTextView().getText().toString());
        assertEquals(Color.RED, button.getTextView().getCurrentTextColor());
        assertEquals(Color.WHITE, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        // Disabled outranks selected even though the button is still selected, and since DISABLED
        // has no style of its own, the title colour falls back to the normal black.
        button.setEnabled(false);
        assertEquals(StateButton.State.DISABLED, button.getCurrentState());
        assertEquals(Color.BLACK, button.getTextView().getCurrentTextColor());
        button.setSelected(false);
        button.setEnabled(true);
        assertEquals(StateButton.State.NORMAL, button.getCurrentState());
    }

    @Test
    public void videoControlsFollowThePlayerAndMuteIt() {
        // The view takes the full width and wraps its height; it has no controller until a video
        // URL is set.
        VideoView video = new VideoView(activity);
        activity.setContentView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        assertNull(video.getVideoController());
        video.setupVideoUrl("placeholder://video");
        TVideoController controller = video.getVideoController();
        // With a 4000 ms duration, 1000 ms of playback leaves 3 seconds on the time label.
        controller.setDuration(4000);
        controller.play();
        idle(1000);
        VideoInteractionView controls = video.getInteractionView();
        assertEquals("3", controls.getTimeLabel().getText().toString());
        // The time label and progress bar sit on the video's bottom edge, below the sound control.
        assertEquals(video.getHeight(), controls.getTimeLabel().getBottom());
        assertEquals(video.getHeight(), controls.getProgressBar().getBottom());
        assertTrue(controls.getTimeLabel().getTop() > controls.getSoundControl().getBottom());
        // An anonymous Canvas overrides drawRect to capture the right edge of the filled part of
        // the progress drawable.
        float[] filledTo = new float[1];
        controls.progressDrawable.setBounds(0, 0, 100, 4);
        controls.progressDrawable.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                filledTo[0] = right;
            }
        });
        // 1000 of 4000 ms is 25%, so within bounds 100 px wide the fill ends at 25.
        assertEquals(25f, filledTo[0], 0.1f);
        // Each click flips the controller's mute flag and the control's selected state.
        controls.getSoundControl().performClick();
        assertTrue(controller.muted);
        assertTrue(controls.getSoundControl().isSelected());
        controls.getSoundControl().performClick();
        assertFalse(controller.muted);
    }

    @Test
    public void interactionHintsAnimateUntilStopped() {
        InteractionSwipeView swipe = new InteractionSwipeView(activity);
        swipe.startAnimation();
        // After 1500 ms the swipe view is fully opaque and its top margin has moved below 75 dp;
        // three animators are running at that point.
        idle(1500);
        assertEquals(1f, swipe.swipeView.getAlpha(), 0f);
        assertTrue(((FrameLayout.LayoutParams) swipe.swipeView.getLayoutParams()).topMargin
                < activity.getResources().getDisplayMetrics().density * 75);
        assertEquals(3, swipe.animators.size());
        // Stopping cancels the swipe animators and empties their list.
        swipe.stopAnimation();
        assertTrue(swipe.animators.isEmpty());

        InteractionShakeView shake = new InteractionShakeView(activity);
        // The shake hint runs as a view animation on shakeImageView, which is cleared when
        // stopped.
        shake.startAnimation();
        assertNotNull(shake.shakeImageView.getAnimation());
        shake.stopAnimation();
        assertNull(shake.shakeImageView.getAnimation());
    }

    @Test
    public void sixElementsBindTheirDataAndLinks() {
        // Name, version, developer, then the privacy, permissions and about URLs.
        ElementData data = new ElementData("示例应用", "1.0.0", "示例开发者", "https://app.example/privacy", "https://app.example/permissions", "https://app.example/about");
        SixElementsColumnView column = new SixElementsColumnView(activity);
        column.bind(data);
        // The column's row title joins the name and version with a space, and its subtitle is the
        // developer.
        assertEquals("示例应用 1.0.0", column.rowView.getTitleView().getText().toString());
        assertEquals("示例开发者", column.rowView.getSubtitleView().getText().toString());

        SixElementsTextView text = new SixElementsTextView(activity);
        List<String> actions = new ArrayList<>();
        // The action records each link's kind and URL so that a click can be checked.
        text.setAction((kind, url) -> actions.add(kind + " " + url));
        text.bind(data);
        Spanned spanned = (Spanned) text.getText();
        // The text view joins labelled fields with " | " into one spanned string.
        assertTrue(spanned.toString().startsWith("示例应用 | 版本 1.0.0 | 开发者 示例开发者 | 隐私政策"));
        // There is one clickable span per URL; the second one is for permissions, so clicking it
        // calls the action with kind "permission" and that URL.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        links[1].onClick(text);
        assertEquals(List.of("permission https://app.example/permissions"), actions);
    }

    @Test
    public void containerRecordsTouchesAndSafeImageShowsItsPlaceholder() {
        ContainerView container = new ContainerView(activity);
        // A tap at (12, 34) is stored as both the down and the up coordinates of the touch.
        Taps.tap(container, 12, 34);
        assertEquals(12, container.touchDownX);
        assertEquals(34, container.touchUpY);

        SafeImageView image = new SafeImageView(activity);
        // The error placeholder is resolved from the drawable resources by name.
        int placeholder = activity.getResources().getIdentifier("nmadssp_logo_ad", "drawable", activity.getPackageName());
        image.setErrorPlaceholderResId(placeholder);
        // A recycled bitmap cannot be drawn, so the image view shows the error placeholder
        // instead; the shadow confirms which resource the drawable came from.
        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        image.setImageBitmap(recycled);
        assertNotNull(image.getDrawable());
        assertEquals(placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The logo view starts with the tag text "AD" and a default logo image, while the main
        // logo image has no drawable until one is set.
        AdLogoView logo = new AdLogoView(activity);
        assertEquals("AD", logo.getAdTagTextView().getText().toString());
        assertNotNull(logo.getDefaultLogoImageView().getDrawable());
        assertSame(null, logo.getLogoImageView().getDrawable());
    }
}
