/*
 * Tests AdViewHolder built from a JSON template of title, video, mute button and call-to-action
 * elements. Each test renders into a FrameLayout inside a Robolectric activity, moves the paused
 * main looper forward with idle, taps views through Taps and compares the event strings that the
 * callback collected. The show flags decide which lifecycle and video events are wired, and
 * destroy must stop them all.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldador.templatesdk.re.element.StateButton;
import com.raldador.templatesdk.re.video.TVideoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewHolderTest {
    /**
     * Four named elements. The click array lists cta and mute, and the tests expect taps on those
     * two to report clicks carrying the element name as id.
     */
    static final String TEMPLATE = "{\"elements\":["
            + "{\"name\":\"title\",\"type\":\"NormalTextView\",\"text\":\"标题\"},"
            + "{\"name\":\"video\",\"type\":\"VideoView\"},"
            + "{\"name\":\"mute\",\"type\":\"StateButton\"},"
            + "{\"name\":\"cta\",\"type\":\"NormalCallToActionButton\"}],"
            + "\"click\":[\"cta\",\"mute\"]}";

    final List<String> events = new ArrayList<>();
    /**
     * Each event is stored as category/event, followed by the tap point and id when the bundle
     * carries them.
     */
    final AdCallback callback = (category, event, data) -> events.add(category + "/" + event + describe(data));
    Activity activity;
    FrameLayout container;

    static String describe(Bundle data) {
        // A click bundle with upX 7, upY 9 and id "cta" yields " 7,9 cta"; a bundle without upX
        // adds nothing.
        return data.containsKey("upX") ? " " + data.getInt("upX") + "," + data.getInt("upY") + " " + data.getString("id") : "";
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * idleFor advances the main looper clock and runs the posts that fall due within that span;
     * idle(0) runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    AdViewHolder create() throws Exception {
        // Each call builds a new holder from the same template with a fresh factory, so holders
        // within one test share no state.
        return AdSdk.createFactory().create(TEMPLATE, activity, 320, 0, null);
    }

    @Test
    public void templateViewShowsAndSendsItsEventsToTheCallback() throws Exception {
        AdViewHolder holder = create();
        assertEquals("标题", holder.getTitleView().getText().toString());
        // show comes before the view is attached, which is why the show-status event precedes the
        // attach-state event in the expected list.
        holder.show(false, activity, 3, callback);
        container.addView(holder.getRootView());
        // One second of looper time gives exactly one show-time and one visible-ratio event in
        // this setup.
        idle(1000);
        // The tap point is relative to the cta view, and the click reports it as 7,9 with id cta.
        Taps.tap(holder.getCtaView(), 7, 9);
        assertEquals(List.of("lifecycle/showStatusDidChange", "lifecycle/viewAttachStateChange",
                "lifecycle/showTimeDidChange", "lifecycle/showVisibleRatioChange", "click/cta 7,9 cta"), events);
    }

    @Test
    public void flagsChooseTheWiredEvents() throws Exception {
        AdViewHolder clicksOnly = create();
        // With these flags and no activity, no show-time events may appear, and since no video URL
        // was set the video view has no controller.
        clicksOnly.show(false, null, 1, callback);
        container.addView(clicksOnly.getRootView());
        idle(1000);
        assertTrue(events.stream().noneMatch(e -> e.startsWith("lifecycle/showTime")));
        assertNull(clicksOnly.getVideoView().getVideoController());

        AdViewHolder withVideo = create();
        // Setting a URL creates the controller. With a 500 ms duration, 500 ms of idling plays it
        // to the end: start, two progress ticks, complete. The holder is never attached, so the
        // video events do not depend on attachment.
        withVideo.getVideoView().setupVideoUrl("placeholder://video");
        TVideoController video = withVideo.getVideoView().getVideoController();
        video.setDuration(500);
        // Cleared so the expected list holds only the second holder's events; the first holder
        // must add nothing during this idle.
        events.clear();
        withVideo.show(true, activity, 4, callback);
        idle(500);
        assertEquals(List.of("video/start", "video/progress", "video/progress", "video/complete"), events);
    }

    @Test
    public void muteElementTogglesTheVideoAndReportsThroughTheRenderListener() throws Exception {
        AdViewHolder holder = create();
        holder.getVideoView().setupVideoUrl("placeholder://video");
        holder.show(false, null, 1, callback);
        container.addView(holder.getRootView());
        // Runs the posts queued by show and attach before the tap.
        idle(0);
        // A tap on mute reports the element event first, then the click, and both selects the
        // button and mutes the controller.
        Taps.tap(holder.getMuteButton(), 1, 2);
        assertTrue(holder.getMuteButton().isSelected());
        assertTrue(holder.getVideoView().getVideoController().muted);
        assertEquals(List.of("element/mute", "click/mute 1,2 mute"), events);
        // Unmuting through the holder must reset the controller and also return the button to its
        // NORMAL state.
        holder.setMuted(false);
        assertFalse(holder.getVideoView().getVideoController().muted);
        assertEquals(StateButton.State.NORMAL, holder.getMuteButton().getCurrentState());
    }

    @Test
    public void callerViewsReportClicksAsCta() {
        TextView button = new TextView(activity);
        container.addView(button);
        // Caller-supplied views report their clicks as cta whatever the view is, and no looper
        // idling is needed first.
        AdViewHolder holder = new AdViewHolder(container, List.of(button));
        holder.showWithDefaults(false, activity, callback);
        Taps.tap(button, 2, 3);
        assertTrue(events.contains("click/cta 2,3 cta"));
    }

    @Test
    public void destroyReleasesTheVideoAndDetachesTheView() throws Exception {
        AdViewHolder holder = create();
        holder.getVideoView().setupVideoUrl("placeholder://video");
        holder.show(true, activity, 7, callback);
        container.addView(holder.getRootView());
        idle(0);
        // After destroy, a second of looper time must produce no events, playback must be stopped
        // and the root view must be gone from the container.
        holder.destroy();
        events.clear();
        idle(1000);
        assertEquals(List.of(), events);
        assertFalse(holder.getVideoView().getVideoController().playing);
        assertEquals(0, container.getChildCount());
    }
}
