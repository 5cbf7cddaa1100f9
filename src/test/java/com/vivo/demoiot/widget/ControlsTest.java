/*
 * Exercises the app's custom views inside a bare activity whose content is a 1000 by 1000
 * FrameLayout. The views covered are the arrow hints, loading dots, buttons that shrink or dim
 * when pressed, a rounded clipping layout, scroll containers that report their edges or stretch on
 * overscroll, and a video view with a cover image. Each test adds its view with place, which
 * measures and lays out the whole screen so that sizes are real. It then feeds the view touches or
 * scrolls and moves the paused main looper in 10 ms steps, so choreographer-driven animations
 * advance as they would on a device. The video test reaches the Robolectric MediaPlayer shadow
 * through reflection.
 */
package com.vivo.demoiot.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.demoiot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private Activity activity;
    private FrameLayout screen;

    @Before
    public void setUp() {
        // Frames come at the host's vsync, so animations move with the clock.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain FrameLayout as content gives each test a parent it can measure to a fixed size.
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    /**
     * Moves the clock frame by frame, as a device's vsync would.
     */
    private static void idle(long millis) {
        // Slices of at most 10 ms let frame callbacks queued by one frame run in the next slice,
        // so 25 ms becomes 10, 10 and 5.
        for (long step; millis > 0; millis -= step) {
            step = Math.min(millis, 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        // A last idle runs whatever the final step posted for the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T place(T view, int width, int height) {
        screen.addView(view, new FrameLayout.LayoutParams(width, height));
        // Measures the screen at exactly 1000 by 1000 whatever the window size, so each child gets
        // the width and height it asked for.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1000, 1000);
        return view;
    }

    private static boolean touch(View view, int action) {
        // The down time and the event time are both now. The touch lands at (5, 5), which is
        // inside every view these tests touch.
        return view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                action, 5, 5, 0));
    }

    @Test
    public void arrowTipMovesTwoArrowsHalfACycleApart() {
        ArrowTipView tip = place(new ArrowTipView(activity, null), 100, 100);
        TextView first = tip.findViewById(R.id.arrow_view_1);
        TextView second = tip.findViewById(R.id.arrow_view_2);
        // With (true, false) the arrows travel along Y. With (false, true), below, they travel
        // along X and show the right-pointing drawable.
        tip.setArrowDirection(true, false);
        tip.startArrowAnimation();
        assertEquals(View.VISIBLE, first.getVisibility());
        idle(650);
        // After 650 ms the arrows sit at a quarter and at three quarters of 57, which is 14.25 and
        // 42.75, half a cycle apart. The tolerance of 1 absorbs frame timing.
        assertEquals(57f * 0.25f, first.getY(), 1f);
        assertEquals(57f * 0.75f, second.getY(), 1f);
        tip.stopArrowAnimation();
        // Stopping hides both arrows instead of leaving them where they were.
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());

        tip.setArrowDirection(false, true);
        assertEquals(R.drawable.arrow_right_black, shadowOf(first.getBackground()).getCreatedFromResId());
        tip.startArrowAnimation();
        idle(650);
        assertEquals(57f * 0.25f, first.getX(), 1f);
        tip.releaseAnimator();
        // After releaseAnimator, a start no longer shows the arrows.
        tip.startArrowAnimation();
        assertEquals(View.GONE, first.getVisibility());
    }

    @Test
    public void loadingDotsPulseInTurnWhileVisible() {
        LoadingView loading = place(new LoadingView(activity, null), 150, 150);
        // By 250 ms the staggered animations have pulled the dots apart.
        idle(250);
        // Each dot lags the one before by an eighth of the cycle.
        assertTrue(loading.alphas[0] < loading.alphas[1]);
        // The scales are staggered in the same way, so neighbouring dots differ.
        assertNotEquals(loading.scales[2], loading.scales[3], 0f);
        loading.setVisibility(View.GONE);
        // A copy is needed because alphas is the view's live array and would change along with it.
        int[] stopped = loading.alphas.clone();
        idle(300);
        // While the view is GONE the values stay exactly the same.
        assertEquals(stopped[0], loading.alphas[0]);
        loading.setVisibility(View.VISIBLE);
        idle(300);
        assertNotEquals(stopped[0], loading.alphas[0]);
        // Off the screen the dots stop; back on it they pulse again.
        screen.removeView(loading);
        stopped = loading.alphas.clone();
        idle(300);
        assertEquals(stopped[0], loading.alphas[0]);
        // place attaches the view again and lays it out, and 100 ms is enough to see it move.
        place(loading, 150, 150);
        idle(100);
        assertNotEquals(stopped[0], loading.alphas[0]);
    }

    @Test
    public void animatedViewsShrinkWhilePressedAndStillClick() {
        // Three view classes share the same press behaviour, so one loop checks them all.
        View[] views = {new AnimTextView(activity, null), new AnimImageView(activity, null),
                new AnimRelativeLayout(activity, null)};
        for (View view : views) {
            List<View> clicks = new ArrayList<>();
            view.setOnClickListener(clicks::add);
            place(view, 100, 100);
            touch(view, MotionEvent.ACTION_DOWN);
            // 400 ms lets the press animation finish.
            idle(400);
            // Narrower than two thirds of the screen: the deeper press.
            assertEquals(0.85f, view.getScaleX(), 0.001f);
            touch(view, MotionEvent.ACTION_UP);
            idle(400);
            assertEquals(1f, view.getScaleX(), 0.001f);
            // The shrink does not swallow the click: each view gets exactly one.
            assertEquals(1, clicks.size());
        }
        // A view as wide as the display is wider than two thirds of the screen, so it gets the
        // lighter press.
        AnimTextView wide = place(new AnimTextView(activity, null), activity.getResources()
                .getDisplayMetrics().widthPixels, 100);
        touch(wide, MotionEvent.ACTION_DOWN);
        idle(400);
        assertEquals(0.95f, wide.getScaleX(), 0.001f);
        touch(wide, MotionEvent.ACTION_UP);
        idle(400);
        // With animation turned off, a press leaves the scale at exactly 1.
        wide.setAllowAnim(false);
        touch(wide, MotionEvent.ACTION_DOWN);
        idle(400);
        assertEquals(1f, wide.getScaleX(), 0f);
    }

    @Test
    public void textButtonDimsWhilePressedOrUnclickable() {
        TextButtonView button = place(new TextButtonView(activity, null), 100, 40);
        // A GradientDrawable gives the button a background whose alpha can be read back.
        button.setBackground(new GradientDrawable());
        List<View> clicks = new ArrayList<>();
        button.setOnClickListener(clicks::add);
        touch(button, MotionEvent.ACTION_DOWN);
        // On ACTION_DOWN the dimming is immediate: the view's alpha is 0.5 and the background's
        // alpha is 127, about half of 255.
        assertEquals(0.5f, button.getAlpha(), 0f);
        assertEquals(127, button.getBackground().getAlpha());
        touch(button, MotionEvent.ACTION_UP);
        // 20 ms lets the view restore itself after the release.
        idle(20);
        assertEquals(1f, button.getAlpha(), 0f);
        assertEquals(1, clicks.size());
        // Unclickable here only dims the button. It stays at 0.5 through a press and still
        // delivers the click, as the count of 2 shows.
        button.setViewClickable(false);
        assertEquals(0.5f, button.getAlpha(), 0f);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        idle(20);
        assertEquals(0.5f, button.getAlpha(), 0f);
        assertEquals(2, clicks.size());
    }

    @Test
    public void roundLayoutClipsToItsOwnRoundedOutline() {
        RoundRelativeLayout round = new RoundRelativeLayout(activity, null);
        // The margins offset the layout inside the screen, so the test can tell the view's own
        // coordinates from its parent's.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.leftMargin = 30;
        params.topMargin = 40;
        screen.addView(round, params);
        // place is used only for its measure and layout pass over the whole screen, which also
        // sizes the rounded layout.
        place(new View(activity), 1, 1);
        Outline outline = new Outline();
        // Asks the outline provider directly, without drawing anything.
        round.getOutlineProvider().getOutline(round, outline);
        assertTrue(round.getClipToOutline());
        assertEquals(13f, outline.getRadius(), 0f);
        android.graphics.Rect rect = new android.graphics.Rect();
        outline.getRect(rect);
        // The outline covers the view's own 200 by 100 bounds from its origin and ignores the 30
        // and 40 margins.
        assertEquals(new android.graphics.Rect(0, 0, 200, 100), rect);
    }

    @Test
    public void scanScrollViewReportsEachEdgeChangeOnce() {
        ScanScrollView scroll = new ScanScrollView(activity, null);
        View content = new View(activity);
        content.setMinimumHeight(2000);
        scroll.addView(content);
        // 2000 of content inside an 800-tall view leaves 1200 of scroll range.
        place(scroll, 100, 800);
        List<String> states = new ArrayList<>();
        // Records each top/bottom pair, so a state that repeats shows up as an extra entry.
        scroll.setScanScrollChangedListener((top, bottom) -> states.add(top + "/" + bottom));
        scroll.scrollTo(0, 3);
        scroll.scrollTo(0, 600);
        scroll.scrollTo(0, 700);
        scroll.scrollTo(0, 1196);
        scroll.scrollTo(0, 1200);
        scroll.scrollTo(0, 0);
        // Trace: 3 is close enough to count as the top. 600 leaves both edges. 700 adds nothing.
        // 1196, which is 4 short of 1200, counts as the bottom. 1200 adds nothing. 0 is back at
        // the top.
        assertEquals(java.util.Arrays.asList("true/false", "false/false", "false/true", "true/false"), states);
        // A drag that ends within the slack of the top still counts as the top.
        drag(scroll, 500, 480);
        // The 20 px drag leaves scrollY at 4, which still counts as the top, so no fifth entry
        // appears.
        assertEquals(4, scroll.getScrollY());
        assertEquals(4, states.size());
    }

    private static void drag(View view, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        // Sends ten moves 16 ms apart after a single down and no ACTION_UP, so the caller decides
        // when the gesture ends.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * step / 10f, 0));
        }
    }

    @Test
    public void scrollAnimLayoutStretchesAndSpringsBack() {
        // The layout wraps a ScrollView, and the test reads the stretch from that child's
        // translationY.
        ScrollAnimLayout layout = new ScrollAnimLayout(activity, null);
        ScrollView scroll = new ScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(2000);
        scroll.addView(content);
        layout.addView(scroll);
        List<String> calls = new ArrayList<>();
        layout.setOnRefreshListener(refresh -> calls.add("refresh"));
        layout.setOnLoadMoreListener(refresh -> calls.add("load more"));
        place(layout, 500, 800);
        // Lets the first frames pass before dragging.
        idle(20);

        // A downward drag while the content is at its top pulls it down past the edge.
        drag(layout, 200, 600);
        idle(20);
        assertTrue(scroll.getTranslationY() > 0);
        touch(layout, MotionEvent.ACTION_UP);
        // A second after release, the spring back has reached exactly 0.
        idle(1000);
        assertEquals(0f, scroll.getTranslationY(), 0f);

        // At the bottom of the 1200 range, an upward drag stretches the other way.
        scroll.scrollTo(0, 1200);
        drag(layout, 600, 200);
        idle(20);
        assertTrue(scroll.getTranslationY() < 0);
        touch(layout, MotionEvent.ACTION_UP);
        idle(1000);
        assertEquals(0f, scroll.getTranslationY(), 0f);
        // Neither stretch calls the refresh or the load-more listener.
        assertEquals(new ArrayList<String>(), calls);
    }

    private static ShadowMediaPlayer player(SampleVideoView view) throws Exception {
        // The player is a private field. Reading it lets the test drive completion and position
        // through its shadow.
        Field field = SampleVideoView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return shadowOf((MediaPlayer) field.get(view));
    }

    @Test
    public void sampleVideoViewPlaysBehindItsCover() throws Exception {
        // Every source reports 5000 ms and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // android.resource URIs built from the package and a raw resource id, the form the view
        // takes as a source.
        Uri first = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.watch3_function_1);
        Uri second = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.tws_3_a_audio_on);
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF2F7BEA);
        // Registers a frame at time 150 for the first source only, so the cover can be compared
        // with that exact bitmap.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(activity, first), 150, frame);
        SampleVideoView video = place(new SampleVideoView(activity, null), 320, 180);
        View cover = video.findViewById(R.id.cover_view);
        List<String> jumps = new ArrayList<>();
        video.setJumpListener(() -> jumps.add("jump"));

        video.setVideoSource(first, false, null);
        // Setting the source fills the cover with that frame before any playback.
        assertTrue(frame.sameAs(((BitmapDrawable) cover.getBackground()).getBitmap()));
        video.setHideCoverDelay(300);
        video.prepareOrResume();
        idle(20);
        ShadowMediaPlayer player = player(video);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // The cover is still showing 1 ms before the hide delay ends and is gone once it ends.
        idle(299);
        assertEquals(View.VISIBLE, cover.getVisibility());
        idle(1);
        assertEquals(View.GONE, cover.getVisibility());

        idle(1000);
        video.pause();
        idle(20);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // The test expects a raw position of 0 after the pause, and the cover showing again.
        assertEquals(0, player.getCurrentPositionRaw());
        assertEquals(View.VISIBLE, cover.getVisibility());
        video.prepareOrResume();
        idle(20);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Completion without looping hands over to the jump listener.
        player.invokeCompletionListener();
        // The jump listener fires once, on that completion.
        assertEquals(1, jumps.size());

        // A new source resumes from where the old one was.
        player.setCurrentPosition(1200);
        // A player faked as started at 1200 ms gives resetVideo a position to carry over.
        player.setState(ShadowMediaPlayer.State.STARTED);
        video.resetVideo(second);
        idle(20);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // The new source starts within 40 ms of 1200.
        assertEquals(1200, player.getCurrentPositionRaw(), 40);
        // resetVideo loops: a completion starts again 2 s later.
        player.invokeCompletionListener();
        idle(1999);
        // At 1999 ms the player is still completed; at 2000 ms it has started again.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
        idle(1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // A looping completion does not call the jump listener.
        assertEquals(1, jumps.size());

        video.release();
        // After release the player is in the END state.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
