package com.vivo.demoiot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric as Android would: the manifest's Application, then its launcher
 * activity. Prints the text of every view on screen and writes the screen to target/screen-0.png.
 * -Dtap="TWS 3e,特色功能" then taps, in turn, the view on screen that shows each text (or is labelled
 * with it, as the picture buttons are: Back, Surround, Settings), follows any
 * screen that the tap opens (or goes back to the screen below when the tap closes one), and prints
 * and draws each screen after it (screen-1.png, ...).
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start {

    @Test
    public void start() throws Exception {
        // The host decodes no media: every video plays as 5 s of nothing.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Deque<Activity> screens = new ArrayDeque<>();
        Activity activity = launch(launch);
        show(activity, 0);
        String taps = System.getProperty("tap", "");
        int screen = 1;
        for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
            View target = find(activity.getWindow().getDecorView(), text.trim());
            if (target == null) {
                System.out.println("No view on screen shows \"" + text.trim() + "\"");
                return;
            }
            System.out.println("== tap \"" + text.trim() + "\"");
            target.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Activity next = follow(activity);
            if (next != activity) {
                screens.push(activity);
            } else if (activity.isFinishing() && !screens.isEmpty()) {
                // Back to the screen below, as Android would.
                activity = screens.pop();
                next = activity;
            }
            activity = next;
            show(activity, screen++);
        }
    }

    /**
     * Starts the last screen of this app that the activity asked for; what it asked of other apps
     * (the launcher's widget request) is only printed, as the host has no such app.
     */
    private static Activity follow(Activity activity) throws ClassNotFoundException {
        Activity current = activity;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (activity.getPackageName().equals(next.getComponent().getPackageName())) {
                current = launch(next);
            } else {
                System.out.println("(asked of " + next.getComponent().getPackageName() + ": " + next.getAction() + ")");
            }
        }
        return current;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static void show(Activity activity, int screen) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + file.getPath() + ")");
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void print(View view) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static View find(View view, String text) {
        if (!onScreen(view)) {
            return null;
        }
        boolean shows = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        if (shows || text.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            // The tap goes to the nearest clickable view around the text.
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
