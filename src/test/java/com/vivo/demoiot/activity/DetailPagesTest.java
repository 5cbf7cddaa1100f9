/*
 * Robolectric tests that open the detail activity with JSON from DetailScreens, either crafted or
 * sent by the start screen, then move its pager to one position and check what that position's
 * fragment shows. The pages covered are the function grid and where its taps lead, picture,
 * gallery, video, audio toggle, device settings and specs. Every check goes through open and page,
 * which idle the main looper so fragments exist before they are read. The Bluetooth adapter shadow
 * is set inside the one test that needs it.
 */
package com.vivo.demoiot.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.vivo.demoiot.R;
import com.zhpan.indicator.IndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.demo.pages.DeviceSettingsFragment;
import app.demo.pages.MultiPictureFragment;
import app.demo.pages.PictureFragment;
import app.demo.pages.SingleVideoFragment;
import app.demo.pages.SingleVideoFragment2;
import app.demo.pages.SurroundAudioFragment;
import model.DetailData;
import model.FeatureItem;

import static com.vivo.demoiot.activity.DetailScreens.background;
import static com.vivo.demoiot.activity.DetailScreens.crafted;
import static com.vivo.demoiot.activity.DetailScreens.drawable;
import static com.vivo.demoiot.activity.DetailScreens.open;
import static com.vivo.demoiot.activity.DetailScreens.page;
import static com.vivo.demoiot.activity.DetailScreens.pager;
import static com.vivo.demoiot.activity.DetailScreens.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    /**
     * Runs before each test so every MediaPlayer a page creates finds media info under the shadow
     * player, letting playback start and covers hide.
     */
    @Before
    public void hostDecodesVideos() {
        DetailScreens.hostDecodesVideos();
    }

    /**
     * A wrong id fails the test with a NullPointerException or ClassCastException instead of a
     * text mismatch.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void functionGridBuildsRowsAndOpensFeaturePages() {
        // Type 12 with six feature pages, so item targets 2 to 7 are all real pager positions; the
        // item list is then replaced.
        DetailData data = new Gson().fromJson(crafted(12, 1, 1, 1, 1, 1, 1), DetailData.class);
        // The first FeatureItem number picks the row kind, as the assertions show: 4 a section
        // title, 1 a single tile, adjacent 2s share one double row, 3 a big tile, and 9 builds
        // nothing. The last number is the pager position a tap opens.
        data.items = new ArrayList<>();
        data.items.add(new FeatureItem(4, "section", 0, 0));
        data.items.add(new FeatureItem(1, "single", R.drawable.tws3e_function_1, 2));
        data.items.add(new FeatureItem(2, "left", R.drawable.tws3e_function_2, 3));
        data.items.add(new FeatureItem(2, "right", R.drawable.tws3e_function_3, 4));
        data.items.add(new FeatureItem(3, "big", R.drawable.tws3e_function_4, 6));
        data.items.add(new FeatureItem(9, "no row", R.drawable.tws3e_function_5, 7));
        // An index of -1 leaves out the index extra, so the activity starts on its default page.
        DemoDetailActivity activity = open(new Gson().toJson(data), -1);
        View root = page(activity, 1).getView();
        assertEquals("特色功能", text(root, R.id.function_title));
        assertEquals("Nova TWS 3i长续航版", text(root, R.id.function_content));
        assertEquals("bg_tws3i_main", background(root));
        LinearLayout rows = root.findViewById(R.id.function_layout);
        // Six items make four rows: section, single, one double row for the left and right pair,
        // and big.
        assertEquals(4, rows.getChildCount());
        assertEquals("section", text(rows.getChildAt(0), R.id.title_text));
        View doubleRow = rows.getChildAt(2);
        assertEquals("right", text(doubleRow, R.id.function_title_2));
        // Type 12 ends with white titles on the double row.
        assertEquals(Color.WHITE, ((TextView) doubleRow.findViewById(R.id.function_title_1)).getCurrentTextColor());
        // Each entry holds the row index, the view id tapped in that row, and the pager position
        // expected afterwards. The double row's halves have their own ids, so left opens 3 and
        // right opens 4.
        int[][] taps = {{1, R.id.function_layout, 2}, {2, R.id.function_layout_1, 3}, {2, R.id.function_layout_2, 4},
                {3, R.id.function_layout, 6}};
        for (int[] tap : taps) {
            // Goes back to position 1 before each tap; the rows captured earlier are reused, so
            // the grid's view must outlive the page switches.
            page(activity, 1);
            rows.getChildAt(tap[0]).findViewById(tap[1]).performClick();
            // 200 ms lets the switch the tap starts settle before the position is read, and the
            // later 1000 ms drains what is still pending before the next tap.
            DetailScreens.idle(200);
            assertEquals(tap[2], pager(activity).getCurrentItem());
            DetailScreens.idle(1000);
        }
    }

    @Test
    public void functionGridHeaderFollowsTheType() {
        // Each case holds a detail type, the expected header content and the expected title
        // colour; type 3 shows an empty content line.
        Object[][] cases = {{2, "Nova WATCH 3", Color.BLACK}, {5, "Nova TWS 3 Pro", Color.BLACK},
                {7, "Nova TWS A1", Color.WHITE}, {3, "", Color.WHITE}};
        for (Object[] c : cases) {
            // Two feature pages are enough here; only position 1, the grid, is read.
            View root = page(open(crafted((int) c[0], 1, 1), -1), 1).getView();
            assertEquals(c[1], text(root, R.id.function_content));
            assertEquals((int) c[2], ((TextView) root.findViewById(R.id.function_title)).getCurrentTextColor());
        }
    }

    /**
     * The luminance of what is drawn beside the left end of a page's title, on the surface that
     * the title stands on.
     */
    private static float surfaceUnderTitle(View page) {
        // The whole page is rendered offscreen, and the pixel one in from the left edge and one
        // below the title's top is sampled. getTop is measured in the title's parent, so the
        // sample lands beside the title when that parent starts at the page's top.
        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));
        return Color.luminance(drawn.getPixel(1, page.findViewById(R.id.function_title).getTop() + 1));
    }

    /**
     * Native graphics make the Canvas draw real pixels, which the luminance checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturePagesShowTheirFeatureWithTipsAndLightMode() {
        // Position 2 of a start-screen product is its first feature page.
        View shown = page(open(product(R.id.button_tws_3e), -1), 2).getView();
        assertEquals("智能主动降噪", text(shown, R.id.function_title));
        assertEquals("tws3e_function_detail_1", background(shown.findViewById(R.id.function_image)));
        assertEquals(Color.BLACK, ((TextView) shown.findViewById(R.id.function_title)).getCurrentTextColor());
        // Dark text stands on a light surface: the light-mode picture is the page's backdrop.
        assertTrue(surfaceUnderTitle(shown) > 0.7f);
        // The same sample on the other product's first feature page is near black, so the two
        // backdrops are told apart by the thresholds 0.7 and 0.1.
        assertTrue(surfaceUnderTitle(page(open(product(R.id.button_tws_a1), -1), 2).getView()) < 0.1f);
        assertEquals(View.GONE, shown.findViewById(R.id.function_tips).getVisibility());

        // Type 6 with one type 1 feature shows the tips line and a white title.
        View tipped = page(open(crafted(6, 1), -1), 2).getView();
        assertEquals("*具体适配情况详见官网", text(tipped, R.id.function_tips));
        assertEquals(Color.WHITE, ((TextView) tipped.findViewById(R.id.function_title)).getCurrentTextColor());

        // Five features so position 6, the fifth feature, exists; item i always targets i + 2.
        View right = page(open(crafted(7, 1, 1, 1, 1, 1), -1), 6).getView();
        TextView tip = right.findViewById(R.id.function_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // A non-zero rule value means the tips line is pinned to the right edge.
        assertNotEquals(0, ((RelativeLayout.LayoutParams) tip.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);

        // Type 3 with the same feature keeps the tips line hidden.
        View plain = page(open(crafted(3, 1), -1), 2).getView();
        assertEquals(View.GONE, plain.findViewById(R.id.function_tips).getVisibility());
    }

    @Test
    public void galleryPagesSwipeThroughTheirPictures() {
        // Feature type 2 opens the gallery; crafted gives every feature two images, hence the
        // count of 2.
        MultiPictureFragment gallery = (MultiPictureFragment) page(open(crafted(3, 2), -1), 2);
        View root = gallery.getView();
        assertEquals("feature 0", text(root, R.id.function_title));
        ViewPager pictures = root.findViewById(R.id.view_pager);
        assertEquals(2, pictures.getAdapter().getCount());
        Fragment first = gallery.getChildFragmentManager().getFragments().get(0);
        assertTrue(first instanceof PictureFragment);
        assertEquals("tws3e_function_detail_1", background(first.getView().findViewById(R.id.image_demo)));
        View mark = root.findViewById(R.id.indicator_anim);
        // The mark's start offset, compared after the switch to the second picture.
        float start = mark.getTranslationX();
        pictures.setCurrentItem(1, false);
        // The host draws the next frame.
        pictures.draw(new Canvas(Bitmap.createBitmap(pictures.getWidth(), pictures.getHeight(),
                Bitmap.Config.ARGB_8888)));
        assertTrue(mark.getTranslationX() > start);
    }

    @Test
    public void videoPagesPlayTheirResourceAndHideTheCover() {
        // crafted gives type 3, 5 and 6 features a raw video; the 500 ms idle lets the 5 s media
        // start so the cover hides.
        SingleVideoFragment2 video = (SingleVideoFragment2) page(open(crafted(3, 3), -1), 2);
        View cover = video.getView().findViewById(R.id.cover_view);
        DetailScreens.idle(500);
        assertEquals(View.GONE, cover.getVisibility());

        // Type 5 with two type 5 features, so positions 2 and 3 are both single-video pages.
        DemoDetailActivity pro = open(crafted(5, 5, 5), -1);
        View options = page(pro, 2).getView();
        assertTrue(page(pro, 2) instanceof SingleVideoFragment);
        assertEquals("tws3_pro_function_detail_1", background(options.findViewById(R.id.rl_video)));
        View player = options.findViewById(R.id.function_video);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) player.getLayoutParams();
        // On this type the player sits 226 dp down and is 16:9 of the screen width; a 360 px wide
        // screen gives 360 * 9 / 16 = 202 px after integer division.
        assertEquals(util.DisplayUtil.dp2px(226), params.topMargin);
        assertEquals(util.DisplayUtil.getScreenWidth() * 9 / 16, params.height);
        assertEquals(Color.BLACK, ((TextView) options.findViewById(R.id.function_title)).getCurrentTextColor());
        // Both features carry the same raw video, yet the second page has another backdrop, so the
        // backdrop follows the position.
        assertEquals("tws_air_bg", background(page(pro, 3).getView().findViewById(R.id.rl_video)));
        // Type 7 swaps the backdrop and moves the player up to 100 dp.
        View dark = page(open(crafted(7, 5), -1), 2).getView();
        assertEquals("background_it", background(dark.findViewById(R.id.rl_video)));
        assertEquals(util.DisplayUtil.dp2px(100), ((ViewGroup.MarginLayoutParams) dark
                .findViewById(R.id.function_video).getLayoutParams()).topMargin);
        DetailScreens.idle(500);
        assertEquals(View.GONE, dark.findViewById(R.id.cover_view).getVisibility());
    }

    @Test
    public void surroundAudioTogglesImageMessageAndTrack() {
        SurroundAudioFragment audio = (SurroundAudioFragment) page(open(product(R.id.button_tws_a1), -1), 3);
        View root = audio.getView();
        ImageView toggle = root.findViewById(R.id.btn_switch);
        // The first tap turns the effect on and changes image and message; the second tap turns it
        // back off.
        toggle.performClick();
        assertEquals("tws_a1_audio_on", drawable(toggle.getDrawable()));
        assertEquals("点击关闭沉浸影院声效", text(root, R.id.tv_audio_message));
        DetailScreens.idle(500);
        assertEquals(View.GONE, root.findViewById(R.id.cover_view).getVisibility());
        toggle.performClick();
        assertEquals("tws_a1_audio_off", drawable(toggle.getDrawable()));
        assertEquals("点击开启沉浸影院声效", text(root, R.id.tv_audio_message));
    }

    @Test
    public void deviceSettingsOfferTheConnectedDevice() {
        // A connected device whose name is not known yet is no match.
        BluetoothDevice nameless = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(nameless).setConnected(true);
        // The only bonded device is connected but has no name, so the button stays hidden.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Collections.singleton(nameless));
        View none = page(open(crafted(7, 7), -1), 2).getView();
        assertEquals(View.GONE, none.findViewById(R.id.btn_experience_now).getVisibility());

        // other has the right name but is not connected; device has both, so only device
        // qualifies.
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(other).setName("vivo TWS 3 Pro");
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(device).setName("vivo TWS 3 Pro");
        shadowOf(device).setConnected(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new java.util.HashSet<>(
                java.util.Arrays.asList(other, device)));
        // Opened again after the bonded set changes, so the page sees both devices.
        DemoDetailActivity activity = open(crafted(7, 7), -1);
        DeviceSettingsFragment settings = (DeviceSettingsFragment) page(activity, 2);
        View button = settings.getView().findViewById(R.id.btn_experience_now);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.vivo.tws.advanced_settings_activity", sent.getAction());
        Bundle args = sent.getBundleExtra(":settings:show_fragment_args");
        // The parcelled device is the connected one, not the unconnected one with the same name.
        assertEquals(device, args.getParcelable("device"));
    }

    @Test
    public void specPageShowsOneSwipeablePagePerGroup() throws Exception {
        // Real product JSON from the start screen; position 8 is the spec page.
        DemoDetailActivity activity = open(product(R.id.button_tws_3e), -1);
        View root = page(activity, 8).getView();
        assertEquals("技术规格", text(root, R.id.function_title));
        assertEquals("Acme TWS 3e", text(root, R.id.function_content));
        assertTrue(text(root, R.id.tip_text).startsWith("1.APP内展示的产品外观仅供参考"));
        ViewPager groups = root.findViewById(R.id.view_pager);
        // Five spec groups, one swipeable page each.
        assertEquals(5, groups.getAdapter().getCount());
        LinearLayout rows = groups.getChildAt(0).findViewById(R.id.config_layout);
        assertEquals(7, rows.getChildCount());
        // The first row is a group heading: a title with no content view.
        assertNull(rows.getChildAt(0).findViewById(R.id.config_content));
        assertEquals("外观", text(rows.getChildAt(0), R.id.config_title));
        assertEquals("皓白、墨蓝", text(rows.getChildAt(1), R.id.config_content));
        // The sixth row shows its split line and the seventh, the last, hides it, so lines only
        // separate rows.
        assertEquals(View.VISIBLE, rows.getChildAt(5).findViewById(R.id.split_line).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(6).findViewById(R.id.split_line).getVisibility());

        IndicatorView indicator = root.findViewById(R.id.tab_indicator);
        groups.setCurrentItem(1, false);
        DetailScreens.idle(100);
        // The indicator's current position is private, so it is read by reflection; renaming the
        // field in the library breaks this check.
        Field checked = IndicatorView.class.getDeclaredField("currentPosition");
        checked.setAccessible(true);
        assertEquals(1, checked.getInt(indicator));
    }
}
