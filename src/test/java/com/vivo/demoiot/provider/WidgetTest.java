/*
 * Drives the home-screen widget provider and the start screen under Robolectric. Starting
 * DemoItActivity should ask a launcher once to add the widget. Placing the widget should record it
 * as installed in MMKV and wire its six buttons. A click on a button should open
 * DemoDetailActivity at that button's page. Static state lives as long as the JVM, so setup clears
 * the posted-request flag and the provider's last click time before every test. Each check then
 * moves the main looper by hand to reach the delays the code waits for.
 */
package com.vivo.demoiot.provider;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.vivo.demoiot.R;
import com.vivo.demoiot.activity.DemoDetailActivity;
import com.vivo.demoiot.activity.DemoItActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import androidx.viewpager2.widget.ViewPager2;
import model.DetailData;
import util.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Robolectric's application, used to reach the widget manager and to read which activity was
     * started next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // Each test starts as a new process would: no request posted, no click seen, and a clock
        // well past boot.
        Field posted = AppState.class.getDeclaredField("widgetRequestPosted");
        // The flag is private and static. If it were not reset, a request posted by an earlier
        // test would make widgetRequest return null in later ones.
        posted.setAccessible(true);
        posted.setBoolean(null, false);
        DemoIotWidgetProvider.lastActionTime = 0;
        // With the clock this far ahead, a first click is compared against a lastActionTime of 0
        // with a gap far above the 500 ms window.
        idle(10_000);
        // Every media source then reports 5000 ms and prepares with no delay, so any player
        // created during these tests can prepare under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within the given time, and moves the fake
        // clock with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * What the launcher was asked 2 s after the start screen was created (setup's frames move the
     * clock a few ms); null when nothing.
     */
    private Intent widgetRequest() {
        // setup() takes the activity through create, start and resume until it is visible.
        Robolectric.buildActivity(DemoItActivity.class).setup();
        idle(1900);
        // At 1900 ms nothing has started yet, so the request is delayed rather than sent during
        // creation.
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(100);
        // The request fires between 1900 and 2000 ms. A second call in the same test returns null,
        // because the flag stays set.
        return shadowOf(app).getNextStartedActivity();
    }

    private int placeWidget() {
        // The shadow manager creates an instance of the provider's layout and runs the provider's
        // update for the new id. It returns that id.
        return shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(DemoIotWidgetProvider.class, R.layout.widget_main_layout);
    }

    @Test
    public void firstStartAsksTheLauncherForTheWidgetOnce() {
        Intent request = widgetRequest();
        assertEquals("com.bbk.launcher.addwidget", request.getAction());
        assertEquals("com.bbk.launcher2", request.getComponent().getPackageName());
        assertEquals("com.vivo.demoiot.provider.DemoIotWidgetProvider", request.getStringExtra("widgetClassName"));
        // Same process, second start: the flag that is already set stops a repeat request.
        assertNull(widgetRequest());
    }

    @Test
    public void noRequestOnceTheWidgetIsInstalled() {
        // Seeds the stored flag, so the start screen skips its request.
        MMKV.defaultMMKV().encode("widget_installed", true);
        assertNull(widgetRequest());
    }

    @Test
    public void updateMarksTheWidgetInstalledAndWiresItsButtons() {
        int id = placeWidget();
        // The update alone writes the installed flag; no activity has run in this test.
        assertTrue(MMKV.defaultMMKV().decodeBool("widget_installed", false));
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        for (int button : new int[]{R.id.widget_1, R.id.widget_2, R.id.widget_3, R.id.widget_4, R.id.widget_5,
                R.id.widget_6}) {
            // Each of the six buttons must have a click handler set during the update.
            assertTrue(widget.findViewById(button).hasOnClickListeners());
        }
    }

    @Test
    public void clickOpensTheWatchPageOfItsButton() {
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(placeWidget());
        widget.findViewById(R.id.widget_4).performClick();
        idle(0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DemoDetailActivity.class.getName(), open.getComponent().getClassName());
        // widget_4 leads to page index 5, and the JSON in the data extra has type 11.
        assertEquals(5, open.getIntExtra("index", -1));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Masking checks that all three flags are set and allows any others.
        assertEquals(flags, open.getFlags() & flags);
        assertEquals(11, new Gson().fromJson(open.getStringExtra("data"), DetailData.class).type);

        // A click within 500 ms is ignored; a later one goes through.
        widget.findViewById(R.id.widget_1).performClick();
        // idle(0) runs only the tasks due now and does not move the clock, so this click lands 0
        // ms after the first one and falls inside the window.
        idle(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        // After exactly 500 ms the next click is accepted, so the window does not include its own
        // end.
        idle(500);
        widget.findViewById(R.id.widget_1).performClick();
        idle(0);
        Intent second = shadowOf(app).getNextStartedActivity();
        // widget_1 leads to page index 2.
        assertEquals(2, second.getIntExtra("index", -1));

        // The running detail screen shows the new page.
        ActivityController<DemoDetailActivity> detail = Robolectric.buildActivity(DemoDetailActivity.class, open)
                .setup();
        // Lets posted work run before the pager's page is read.
        idle(100);
        assertEquals(5, pager(detail).getCurrentItem());
        // newIntent hands the second click's intent to the running activity, and the pager has to
        // follow it to index 2.
        detail.newIntent(second);
        idle(100);
        assertEquals(2, pager(detail).getCurrentItem());
    }

    private static ViewPager2 pager(ActivityController<DemoDetailActivity> detail) {
        return detail.get().findViewById(R.id.view_pager);
    }

    @Test
    public void actionsWithoutTheWidgetPrefixAreIgnored() {
        // Calls onReceive directly. An unrelated custom action and the stock ENABLED broadcast
        // must not start an activity or stamp lastActionTime.
        new DemoIotWidgetProvider().onReceive(app, new Intent("com.example.widget_action_1"));
        new DemoIotWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, DemoIotWidgetProvider.lastActionTime);
    }

    @Test
    public void removalMakesTheNextStartAskAgain() {
        int id = placeWidget();
        // Follows the system's order on removal: DELETED for the id, then DISABLED once no
        // instance is left.
        new DemoIotWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        new DemoIotWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // The default of true means a missing key would also fail, so only a stored false passes.
        assertFalse(MMKV.defaultMMKV().decodeBool("widget_installed", true));
        assertEquals("com.bbk.launcher.addwidget", widgetRequest().getAction());
    }
}
