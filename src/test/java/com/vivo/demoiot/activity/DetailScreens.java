package com.vivo.demoiot.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.vivo.demoiot.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import model.DetailData;
import model.FeatureDetail;
import model.FeatureItem;
import model.ProductItem;
import model.SpecItem;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens detail screens the way the app does and reads what they show.
 */
final class DetailScreens {

    private DetailScreens() {
    }

    /**
     * Media decoding is the host's part: every video plays as 5 s of nothing.
     */
    static void hostDecodesVideos() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /**
     * The JSON that the start screen sends for the product behind a button.
     */
    static String product(int buttonId) {
        DemoItActivity start = Robolectric.buildActivity(DemoItActivity.class).setup().get();
        start.findViewById(buttonId).performClick();
        return shadowOf(start).getNextStartedActivity().getStringExtra("data");
    }

    /**
     * Crafted data of a type: one feature page per feature type, each item opening its page.
     */
    static String crafted(int type, int... featureTypes) {
        ArrayList<FeatureItem> items = new ArrayList<>();
        ArrayList<FeatureDetail> features = new ArrayList<>();
        for (int i = 0; i < featureTypes.length; i++) {
            items.add(new FeatureItem(1, "item " + i, R.drawable.tws3e_function_1, i + 2));
            int res = featureTypes[i] == 3 || featureTypes[i] == 5 || featureTypes[i] == 6
                    ? R.raw.watch3_function_1 : R.drawable.tws3e_function_detail_1;
            FeatureDetail feature = new FeatureDetail(featureTypes[i], "feature " + i, "content " + i, res);
            feature.images = new int[]{R.drawable.tws3e_function_detail_1, R.drawable.tws3e_function_detail_2};
            features.add(feature);
        }
        ArrayList<ProductItem> products = new ArrayList<>();
        products.add(new ProductItem(new ArrayList<>(Arrays.asList(new SpecItem("group", ""),
                new SpecItem("name", "value")))));
        return new Gson().toJson(new DetailData(type, items, features, products, "tip"));
    }

    static DemoDetailActivity open(String json, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoDetailActivity.class)
                .putExtra("data", json);
        if (index >= 0) {
            intent.putExtra("index", index);
        }
        DemoDetailActivity activity = Robolectric.buildActivity(DemoDetailActivity.class, intent).setup().get();
        idle(100);
        return activity;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ViewPager2 pager(DemoDetailActivity activity) {
        return activity.findViewById(R.id.view_pager);
    }

    /**
     * Moves the pager to a page and returns that page's fragment.
     */
    static Fragment page(DemoDetailActivity activity, int position) {
        pager(activity).setCurrentItem(position, false);
        idle(100);
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /**
     * The resource name of a view's background or drawable, as the app set it.
     */
    static String drawable(Drawable drawable) {
        return RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    static String background(View view) {
        return drawable(view.getBackground());
    }
}
