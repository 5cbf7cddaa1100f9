/*
 * Checks that the manifest's application is DemoIotApplication and that each of the start screen's
 * five product buttons is shown with its label. Clicking a button must start DemoDetailActivity
 * with a "data" extra whose JSON Gson reads back as DetailData with the expected type and six
 * feature pages.
 */
package com.vivo.demoiot;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vivo.demoiot.activity.DemoDetailActivity;
import com.vivo.demoiot.activity.DemoItActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.DetailData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startScreenOpensTheTappedProduct() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DemoIotApplication);
        DemoItActivity start = Robolectric.buildActivity(DemoItActivity.class).setup().get();
        int[] buttons = {R.id.button_tws_a1, R.id.button_watch_gt, R.id.button_watch, R.id.button_tws_3e,
                R.id.button_tws_3i};
        String[] names = {"TWS A1", "WATCH GT", "WATCH 3", "TWS 3e", "TWS 3i"};
        // types, names and buttons are read by the same index, so their orders must match.
        int[] types = {7, 11, 2, 10, 12};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = start.findViewById(buttons[i]);
            assertEquals(names[i], button.getText().toString());
            assertTrue(button.isShown());
            button.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent opened = shadowOf(start).getNextStartedActivity();
            assertEquals(DemoDetailActivity.class.getName(), opened.getComponent().getClassName());
            DetailData data = new Gson().fromJson(opened.getStringExtra("data"), DetailData.class);
            assertEquals(types[i], data.type);
            assertEquals(6, data.features.size());
        }
    }
}
