/*
 * Robolectric tests for the app's ViewPager subclasses and page indicators. place fills the shared
 * pages list with three plain Views, puts an adapter over it and lays the pager out at 300 by 200
 * in a FrameLayout, while layout, draw and touch redo measuring, rendering and motion events by
 * hand. Tests then drive pagers by jumps, fake drags or dispatched touches and read page
 * transforms, scroll, left offset or indicator reports. pages grows on each place call, so a test
 * that places a second pager clears it first.
 */
package com.vivo.demoiot.fragment.viewpager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.common.indicator.PageIndicator;
import com.vivo.demoiot.R;
import com.vivo.demoiot.fragment.viewpager.indicator.TabIndicator;
import com.vivo.demoiot.fragment.viewpager.indicator.VerticalTabIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PagersTest {
    /**
     * Every pager and indicator is measured to this exact size, and expected values derive from
     * it, such as 2 * WIDTH = 600 for page 2.
     */
    private static final int WIDTH = 300;
    private static final int HEIGHT = 200;
    private Activity activity;
    /**
     * Shared by the adapter and the assertions; pages.get(i) is the view shown at position i.
     */
    private final List<View> pages = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Places the pager in a screen with three plain pages and lays it out.
     */
    private <T extends ViewPager> T place(T pager) {
        for (int i = 0; i < 3; i++) {
            pages.add(new View(activity));
        }
        // instantiateItem adds a page view and returns that same view as its key, so
        // isViewFromObject is identity and destroyItem just removes it.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(pager, new FrameLayout.LayoutParams(WIDTH, HEIGHT));
        activity.setContentView(screen);
        // Lays out at once so sizes and page offsets are known before anything draws.
        layout(pager);
        return pager;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        // Keeps the current left and top and fixes the size; repeated after jumps so page
        // transforms are applied again.
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + WIDTH, view.getTop() + HEIGHT);
    }

    private static void draw(View view) {
        // Drawing into a throwaway bitmap runs the pager's draw-time reporting.
        view.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time equals event time and meta state is 0; events are not recycled.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * What each pager reports to its indicator on a draw: its scroll, or one page width while an
     * unscrolled pager stands on a later page.
     */
    private void reportsScrollToItsIndicator(ViewPager pager, Consumer<PageIndicator> setIndicator) {
        List<int[]> reports = new ArrayList<>();
        // The lambda acts as the indicator and records each scrollX and width report; only the
        // last one is checked.
        setIndicator.accept((scrollX, width) -> reports.add(new int[]{scrollX, width}));
        place(pager);
        // A jump to page 2 without animation gives scroll 600 with width 300.
        pager.setCurrentItem(2, false);
        draw(pager);
        assertArrayEquals(new int[]{2 * WIDTH, WIDTH}, reports.get(reports.size() - 1));
        // The scroll is reset while the current item stays 2, so the report becomes 300, 300.
        pager.scrollTo(0, 0);
        draw(pager);
        assertArrayEquals(new int[]{WIDTH, WIDTH}, reports.get(reports.size() - 1));
    }

    @Test
    public void pagersReportTheirScrollToTheIndicator() {
        NormalViewPager normal = new NormalViewPager(activity, null);
        // Overscroll is off and, as checked after the reports, this pager scrolls in neither
        // direction even with three pages.
        assertEquals(View.OVER_SCROLL_NEVER, normal.getOverScrollMode());
        reportsScrollToItsIndicator(normal, normal::setIndicator);
        assertFalse(normal.canScrollHorizontally(1));
        assertFalse(normal.canScrollHorizontally(-1));
        StereoPager stereo = new StereoPager(activity, null);
        // Cleared so the next pager gets exactly three fresh pages instead of six.
        pages.clear();
        reportsScrollToItsIndicator(stereo, stereo::setIndicator);
        BounceViewpager bounce = new BounceViewpager(activity, null);
        pages.clear();
        reportsScrollToItsIndicator(bounce, bounce::setIndicator);
    }

    @Test
    public void stereoPagesTurnAboutTheSharedEdge() {
        StereoPager pager = place(new StereoPager(activity, null));
        pager.beginFakeDrag();
        // Half a page toward the next page: 150 px.
        pager.fakeDragBy(-WIDTH / 2f);
        View left = pages.get(0);
        View right = pages.get(1);
        // Halfway, the left page turns -60 degrees about its right edge and the right page +60
        // about its left edge, within 0.5.
        assertEquals(-60f, left.getRotationY(), 0.5f);
        assertEquals(WIDTH, left.getPivotX(), 0f);
        assertEquals(1f, left.getAlpha(), 0f);
        assertEquals(60f, right.getRotationY(), 0.5f);
        assertEquals(0f, right.getPivotX(), 0f);
        // Another 100 px makes 250 px, five sixths of a page, and turns the left page past 90
        // degrees.
        pager.fakeDragBy(-WIDTH / 3f);
        // Past 90 degrees the page is hidden.
        assertEquals(0f, left.getAlpha(), 0f);
        // Leaves the fake-drag state before the test ends.
        pager.endFakeDrag();
    }

    @Test
    public void verticalPagerPagesUpAndDown() throws Exception {
        VerticalViewPager pager = place(new VerticalViewPager(activity, null));
        pager.setCurrentItem(1, false);
        // Laid out again so the transformer places the pages for item 1.
        layout(pager);
        View previous = pages.get(0);
        // The previous page is moved back across one width and up one height, so it sits directly
        // above the current page.
        assertEquals(-HEIGHT, previous.getTranslationY(), 0f);
        assertEquals(WIDTH, previous.getTranslationX(), 0f);
        assertEquals(0f, pages.get(1).getTranslationY(), 0f);

        // A jump completes at once, through the scroller installed in the pager.
        Field scroller = ViewPager.class.getDeclaredField("mScroller");
        scroller.setAccessible(true);
        assertTrue(scroller.get(pager) instanceof ZeroDurationScroller);
        pager.setCurrentItem(2, true);
        // With zero duration one computeScroll finishes the jump, leaving the horizontal scroll at
        // page 2's 600.
        pager.computeScroll();
        assertEquals(2 * WIDTH, pager.getScrollX());

        // A swipe up moves to the page below.
        pager.setCurrentItem(0, false);
        // The finger goes from y 180 to 20 in 10 px steps, 160 px up, most of the 200 px height.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 180));
        for (int y = 170; y >= 20; y -= 10) {
            pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, y));
        }
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 20));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void verticalPagerLeavesSidewaysMovesToItsPages() {
        VerticalViewPager pager = place(new VerticalViewPager(activity, null));
        // The down event sets the origin the later moves are measured from.
        pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // 60 px across and 10 down is left to the pages, while 10 across and 60 down is taken.
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 110)));
        assertTrue(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 160)));
        // With up/down control on and neither direction allowed, vertical moves stay with the pages.
        pager.setShouldInterceptUpDown(true);
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 160)));
        // Only the allowed direction is taken over.
        pager.setInterceptUpDown(true, false);
        assertTrue(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 160)));
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 40)));
        // Without interception of its own, the pager decides as a ViewPager.
        pager.setShouldIntercept(false);
        // A fresh down restarts the gesture after the mode change before the sideways move is
        // tried.
        pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 101)));
    }

    @Test
    public void bouncePagerStretchesAtItsEndsOnly() {
        BounceViewpager pager = place(new BounceViewpager(activity, null));
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 50));
        // On page 0 a 30 px drag to the right moves the pager 15 px, half the drag; at 20 px it is
        // 10.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 50));
        assertEquals(15, pager.getLeft());
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50));
        assertEquals(10, pager.getLeft());
        // Release puts the pager back at 0.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 50));
        assertEquals(0, pager.getLeft());

        pager.setCurrentItem(2, false);
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 50));
        // On the last page a 30 px drag to the left gives -15.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 170, 50));
        assertEquals(-15, pager.getLeft());
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 170, 50));
        assertEquals(0, pager.getLeft());

        pager.setCurrentItem(1, false);
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50));
        // On the middle page a 40 px drag leaves the pager in place.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 50));
        assertEquals(0, pager.getLeft());
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 140, 50));
    }

    /**
     * An indicator as its layout holds it: the count indicator and the moving mark.
     */
    private ImageView inflate(ViewGroup indicator, CountIndicator count) {
        // The ids the indicator looks up when inflation finishes, set here because it is built in
        // code.
        count.setId(R.id.slider_count_indicator);
        ImageView mark = new ImageView(activity);
        mark.setId(R.id.indicator_anim);
        indicator.addView(count);
        indicator.addView(mark);
        return mark;
    }

    @Test
    public void animIndicatorsMarkTheCurrentPage() {
        AnimIndicator indicator = new AnimIndicator(activity, null);
        ImageView mark = inflate(indicator, new CountIndicator(activity, null));
        // Called by hand since no layout inflation runs.
        indicator.onFinishInflate();
        // true when the level changes, false when the same count and page are set again.
        assertTrue(indicator.setLevel(3, 1));
        assertFalse(indicator.setLevel(3, 1));
        // Marks are 6 px with 6 px gaps at this density: page 1 starts at 12.
        assertEquals(12f, mark.getTranslationX(), 0f);
        // Halfway between pages 1 and 2 while scrolling; never past the last page.
        indicator.updateIndicator(WIDTH * 3 / 2, WIDTH);
        // 450 / 300 is 1.5 pages, so the mark sits halfway from 12 to 24, at 18.
        assertEquals(18f, mark.getTranslationX(), 0f);
        // 1500 / 300 is page 5, held at the last page 2, so the mark stays at 24.
        indicator.updateIndicator(WIDTH * 5, WIDTH);
        assertEquals(24f, mark.getTranslationX(), 0f);

        BlackAnimIndicator black = new BlackAnimIndicator(activity, null);
        ImageView blackMark = inflate(black, new BlackCountIndicator(activity, null));
        black.onFinishInflate();
        black.setLevel(4, 0);
        // Four pages with scroll at page 3 put the black mark at 3 * 12 = 36.
        black.updateIndicator(WIDTH * 3, WIDTH);
        assertEquals(36f, blackMark.getTranslationX(), 0f);
    }

    @Test
    public void tabIndicatorsFillTheirBounds() {
        for (ViewGroup indicator : new ViewGroup[]{new TabIndicator(activity, null),
                new VerticalTabIndicator(activity, null)}) {
            // Each indicator is built in code and measured to 300 by 200.
            layout(indicator);
            View track = indicator.findViewById(R.id.tab_background);
            View marker = indicator.findViewById(R.id.tab_marker);
            assertEquals(WIDTH, track.getWidth());
            assertEquals(HEIGHT, track.getHeight());
            boolean vertical = indicator instanceof VerticalTabIndicator;
            // The marker is 40 px along the track and fills the other direction: wide in the
            // horizontal tab, tall in the vertical one.
            assertEquals(vertical ? WIDTH : 40, marker.getWidth());
            assertEquals(vertical ? 40 : HEIGHT, marker.getHeight());
        }
    }
}
