/*
 * Checks the product detail screen, opened through the DetailScreens helpers. The tests cover the
 * pager's pages, the arrow tip that moves until the first page change, and the back button's
 * drawable on each page. They also cover the service-benefits link on types 5 and 6, each main
 * page's colour swatches and its buttons into the function and spec pages, and the log line for a
 * posted ScrollEvent. background gives a view's background by name, and the assertions compare it
 * as text.
 */
package com.vivo.demoiot.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.demoiot.R;
import com.vivo.demoiot.widget.ArrowTipView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import app.demo.pages.FunctionPageFragment;
import app.demo.pages.TechConfigFragment;
import app.demo.pages.Tws2Fragment;
import app.demo.pages.Tws2MainFragment;
import app.demo.pages.Tws2MainFragment2;
import app.demo.pages.Tws3MainFragment;
import app.demo.pages.Tws3ProFragment;
import app.demo.pages.Tws3ProMainFragment;
import app.demo.pages.Tws3ProMainFragment2;
import app.demo.pages.Tws3eMainFragment;
import app.demo.pages.Tws3iMainFragment;
import app.demo.pages.Watch3MainFragment;
import app.demo.pages.WatchGtMainFragment;
import event.ScrollEvent;

import static com.vivo.demoiot.activity.DetailScreens.background;
import static com.vivo.demoiot.activity.DetailScreens.crafted;
import static com.vivo.demoiot.activity.DetailScreens.open;
import static com.vivo.demoiot.activity.DetailScreens.page;
import static com.vivo.demoiot.activity.DetailScreens.pager;
import static com.vivo.demoiot.activity.DetailScreens.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoDetailActivityTest {

    @Before
    public void hostDecodesVideos() {
        DetailScreens.hostDecodesVideos();
    }

    @Test
    public void pagerHoldsMainFunctionFeatureAndSpecPages() {
        DemoDetailActivity activity = open(product(R.id.button_tws_3e), -1);
        ViewPager2 pager = pager(activity);
        // 9 pages: the main page at 0, the function page at 1, six feature pages at 2 to 7 and the
        // spec page at 8.
        assertEquals(9, pager.getAdapter().getItemCount());
        assertTrue(page(activity, 0) instanceof Tws3eMainFragment);
        assertTrue(page(activity, 1) instanceof FunctionPageFragment);
        assertTrue(page(activity, 8) instanceof TechConfigFragment);
    }

    @Test
    public void arrowTipRunsUntilTheFirstScrollAndAnIndexOpensItsPage() {
        // Frames come at the host's vsync, so the arrows move with the clock.
        ShadowChoreographer.setPaused(true);
        DemoDetailActivity activity = open(product(R.id.button_watch_gt), -1);
        ArrowTipView arrow = activity.findViewById(R.id.arrow_view);
        View arrow1 = arrow.findViewById(R.id.arrow_view_1);
        assertEquals(View.VISIBLE, arrow1.getVisibility());
        // The first arrow's position is recorded before any frame runs.
        float y = arrow1.getY();
        DetailScreens.idle(300);
        assertTrue(arrow1.getY() != y);
        // On this product's main page the arrow uses the black drawable.
        assertEquals("arrow_down_black", background(arrow1));
        pager(activity).setCurrentItem(1, true);
        DetailScreens.idle(1000);
        assertEquals(View.GONE, arrow.getVisibility());
        assertEquals(View.GONE, arrow1.getVisibility());
        pager(activity).setCurrentItem(0, true);
        DetailScreens.idle(1000);
        // Going back to page 0 does not bring the tip back: it stays gone after the first scroll.
        assertEquals(View.GONE, arrow.getVisibility());

        DemoDetailActivity jumped = open(product(R.id.button_tws_a1), 5);
        assertEquals(5, pager(jumped).getCurrentItem());
        View jumpedArrow = jumped.findViewById(R.id.arrow_view_1);
        assertEquals(View.GONE, jumpedArrow.getVisibility());
        // Opening straight at page 5 starts with the arrow hidden and the plain, not black,
        // drawable.
        assertEquals("arrow_down", background(jumpedArrow));
    }

    @Test
    public void backButtonClosesAndFollowsThePage() {
        DemoDetailActivity light = open(product(R.id.button_tws_3e), -1);
        View back = light.findViewById(R.id.button_back);
        // On this product's main page the button is white.
        assertEquals("button_back_white", background(back));
        page(light, 1);
        // The button turns black on the function page and white again on the spec page at 8.
        assertEquals("button_back_black", background(back));
        page(light, 8);
        assertEquals("button_back_white", background(back));

        DemoDetailActivity watch = open(product(R.id.button_watch), -1);
        View watchBack = watch.findViewById(R.id.button_back);
        page(watch, 1);
        // The watch shows the same black-then-white pattern.
        assertEquals("button_back_black", background(watchBack));
        page(watch, 8);
        assertEquals("button_back_white", background(watchBack));

        // Type 7 keeps the layout's button on every page.
        DemoDetailActivity kept = open(product(R.id.button_tws_a1), -1);
        page(kept, 1);
        assertEquals("button_back_white", background(kept.findViewById(R.id.button_back)));

        back.performClick();
        // Clicking back finishes the first screen opened in this test.
        assertTrue(light.isFinishing());
    }

    @Test
    public void serviceBenefitsShowOnTheFirstPageOfTypesFiveAndSix() {
        DemoDetailActivity pro = open(crafted(5, 1, 1), -1);
        TextView link = pro.findViewById(R.id.tv_service_benefits);
        assertEquals(View.VISIBLE, link.getVisibility());
        page(pro, 1);
        // The link hides on any other page and, back on page 0, starts ServiceBenefitsActivity.
        assertEquals(View.GONE, link.getVisibility());
        page(pro, 0);
        link.performClick();
        assertEquals(ServiceBenefitsActivity.class.getName(),
                shadowOf(pro).getNextStartedActivity().getComponent().getClassName());
        ServiceBenefitsActivity benefits = Robolectric.buildActivity(ServiceBenefitsActivity.class).setup().get();
        benefits.findViewById(R.id.button_back).performClick();
        // The benefits screen's own back button finishes it.
        assertTrue(benefits.isFinishing());

        assertEquals(View.VISIBLE, open(crafted(6, 1), -1).findViewById(R.id.tv_service_benefits).getVisibility());
        // Type 6 also shows the link; type 10 does not.
        assertEquals(View.GONE, open(crafted(10, 1), -1).findViewById(R.id.tv_service_benefits).getVisibility());
    }

    @Test
    public void mainPagesSwapColoursAndOpenFunctionAndSpecPages() {
        // Each pair is a product type and the fragment class that its page 0 must be.
        Object[][] cases = {{1, Tws2MainFragment2.class}, {6, Tws3MainFragment.class}, {5, Tws3ProFragment.class},
                {7, Tws3ProMainFragment.class}, {2, Watch3MainFragment.class}, {11, WatchGtMainFragment.class},
                {8, Tws2MainFragment.class}, {9, Tws3ProMainFragment2.class}, {10, Tws3eMainFragment.class},
                {12, Tws3iMainFragment.class}, {3, Tws2Fragment.class}};
        for (Object[] c : cases) {
            int type = (int) c[0];
            DemoDetailActivity activity = open(crafted(type, 1, 1, 1, 1, 1, 1), -1);
            Fragment main = page(activity, 0);
            assertEquals("type " + type, c[1], main.getClass());
            View root = main.getView();
            // Watch layouts are told apart by watch_image, which sets the id prefix; four swatches
            // exist when watch_color_4 is present, else two.
            boolean watch = root.findViewById(R.id.watch_image) != null;
            String prefix = watch ? "watch" : "tws";
            View picture = root.findViewById(watch ? R.id.watch_image : R.id.tws_image);
            int swatches = root.findViewById(R.id.watch_color_4) != null ? 4 : 2;
            String shown = null;
            // Clicking swatch i must change the picture from what the previous click showed, and
            // must leave only swatch i's image ending in _selected.
            for (int i = 1; i <= swatches; i++) {
                root.findViewById(id(prefix + "_color_" + i)).performClick();
                assertFalse("type " + type, background(picture).equals(shown));
                shown = background(picture);
                for (int j = 1; j <= swatches; j++) {
                    ImageView swatch = root.findViewById(id(prefix + "_color_image_" + j));
                    assertEquals("type " + type + " swatch " + j, i == j,
                            background(swatch).endsWith("_selected"));
                }
            }
            root.findViewById(R.id.button_function).performClick();
            // After 200 ms the function button must have paged to 1; another second passes before
            // the spec button is tested, and it must reach page 8.
            DetailScreens.idle(200);
            assertEquals(1, pager(activity).getCurrentItem());
            DetailScreens.idle(1000);
            root.findViewById(R.id.button_configuration).performClick();
            DetailScreens.idle(200);
            assertEquals(8, pager(activity).getCurrentItem());
        }
    }

    @Test
    public void scrollEventIsLogged() {
        open(product(R.id.button_tws_3i), -1);
        // Posting on the default EventBus must produce this exact line among the logs ShadowLog
        // captured.
        EventBus.getDefault().post(new ScrollEvent(true));
        assertTrue(ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.equals("onScanScrollEvent isScrolledToTop = true")));
    }

    /**
     * Swatch ids are built from strings, so they are looked up by name; getIdentifier returns 0
     * when no such id exists.
     */
    private static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", "com.vivo.demoiot");
    }
}
