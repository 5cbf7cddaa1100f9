/*
 * Checks three classes in this package through their public calls: sensor readings delivered to
 * two orientation listeners, touch drags turned into yaw and pitch plus single taps, and per-frame
 * queues of sample timestamps and projections that a draw consumes. Private fields are read or
 * replaced by reflection so that queue sizes, the rotation matrix and flags can be checked.
 * upright builds the rotation-vector events.
 */
package com.google.android.exoplayer2.video.spherical;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.TimedValueQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SphericalTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A reading of the device held upright, turned by a roll about the screen's normal.
     */
    private static SensorEvent upright(double rollDegrees) {
        double c1 = Math.cos(Math.PI / 4);
        double s1 = Math.sin(Math.PI / 4);
        double c2 = Math.cos(Math.toRadians(rollDegrees) / 2);
        double s2 = Math.sin(Math.toRadians(rollDegrees) / 2);
        // The values are x, y, z, w of a 90 degree turn about x (half angle pi/4) composed with
        // the roll about z; at roll 0 they are (0.7071, 0, 0, 0.7071).
        float[] quaternion = {(float) (s1 * c2), (float) (-s1 * s2), (float) (c1 * s2), (float) (c1 * c2)};
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
                .setTimestamp(1).setValues(quaternion).build();
    }

    @Test
    public void orientationReachesEveryListenerAsMatrixAndRoll() {
        List<float[]> matrices = new ArrayList<>();
        List<Float> rolls = new ArrayList<>();
        a_2 listener = new a_2(context.getSystemService(WindowManager.class).getDefaultDisplay(),
                (matrix, roll) -> rolls.add(roll), (matrix, roll) -> matrices.add(matrix));
        listener.onSensorChanged(upright(0));
        listener.onSensorChanged(upright(30));
        assertEquals(2, matrices.size());
        // Both readings hand over the same 16-float array instance, so a later reading changes
        // what an earlier reference sees; a listener that keeps one must copy it.
        assertSame(matrices.get(0), matrices.get(1));
        assertEquals(16, matrices.get(0).length);
        assertEquals(-Math.PI, rolls.get(0), 1e-5);
        // 30 degrees is pi/6, so the second roll sits pi/6 above the first one, -pi.
        assertEquals(-Math.PI + Math.PI / 6, rolls.get(1), 1e-5);
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void dragsTurnIntoYawAndPitchAndTapsReachTheTapListener() {
        List<PointF> angles = new ArrayList<>();
        List<MotionEvent> taps = new ArrayList<>();
        // 10 pixels per degree: the 50 px drag below gives 50 / 10 = 5 degrees.
        e_2 tracker = new e_2(context, point -> angles.add(new PointF(point.x, point.y)), 10f);
        tracker.setSingleTapListener(event -> taps.add(event));
        View view = new View(context);
        // Before any reading the roll is pi: drags apply reversed.
        tracker.onTouch(view, touch(MotionEvent.ACTION_DOWN, 100, 100));
        tracker.onTouch(view, touch(MotionEvent.ACTION_MOVE, 150, 100));
        assertEquals(5f, angles.get(angles.size() - 1).x, 1e-4f);
        tracker.onTouch(view, touch(MotionEvent.ACTION_UP, 150, 100));

        tracker.onOrientationChange(new float[16], 0f);
        tracker.onTouch(view, touch(MotionEvent.ACTION_DOWN, 100, 100));
        tracker.onTouch(view, touch(MotionEvent.ACTION_MOVE, 150, 130));
        PointF last = angles.get(angles.size() - 1);
        assertEquals(0f, last.x, 1e-4f);
        // With roll 0 the same 50 px across is applied the other way, so the expected yaw of 0 is
        // the earlier 5 minus 50 / 10, and 30 px down adds 30 / 10 = 3 degrees of pitch.
        assertEquals(3f, last.y, 1e-4f);
        // Pitch is held within 45 degrees.
        tracker.onTouch(view, touch(MotionEvent.ACTION_MOVE, 150, 1130));
        assertEquals(45f, angles.get(angles.size() - 1).y, 0f);
        tracker.onTouch(view, touch(MotionEvent.ACTION_UP, 150, 1130));
        // Neither drag counted as a tap.
        assertTrue(taps.isEmpty());

        tracker.onTouch(view, touch(MotionEvent.ACTION_DOWN, 10, 10));
        tracker.onTouch(view, touch(MotionEvent.ACTION_UP, 10, 10));
        // A down and up at one point with no movement is reported once to the tap listener.
        assertEquals(1, taps.size());
    }

    private static Object field(d_2 renderer, String name) throws Exception {
        Field field = d_2.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(renderer);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rendererQueuesEachFramesRotationAndProjectionAndDrawsWithThem() throws Exception {
        d_2 renderer = new d_2();
        SurfaceTexture texture = renderer.init();
        assertNotNull(texture);
        // The queues are private, so they are fetched through field and checked by size.
        TimedValueQueue<Long> samples = (TimedValueQueue<Long>) field(renderer, "sampleTimestampQueue");
        TimedValueQueue<Projection> projections = (TimedValueQueue<Projection>) field(renderer, "projectionQueue");
        Format mono = new Format.Builder().setStereoMode(0).build();
        renderer.onVideoFrameAboutToBeRendered(7, 0, mono, null);
        renderer.onVideoFrameAboutToBeRendered(8, 1, mono, null);
        // One sample is queued per frame, whatever its format.
        assertEquals(2, samples.size());
        // The same projection is not queued again; a new stereo mode is.
        assertEquals(1, projections.size());
        renderer.setDefaultStereoMode(1);
        // With the default set to 1, a frame whose stereo mode is -1 gets a projection unlike the
        // mono one queued earlier.
        renderer.onVideoFrameAboutToBeRendered(9, 2, new Format.Builder().setStereoMode(-1).build(), null);
        assertEquals(2, projections.size());
        assertEquals(3, samples.size());

        float angle = (float) Math.toRadians(40);
        // A pitch: the first rotation only loses its yaw to recentering.
        renderer.onCameraMotion(7, new float[]{angle, 0f, 0f});
        ((AtomicBoolean) field(renderer, "frameAvailable")).set(true);
        float[] view = new float[16];
        android.opengl.Matrix.setIdentityM(view, 0);
        // The texture's frame has timestamp 0: its sample and projection are taken, later ones stay.
        renderer.drawFrame(view, true);
        assertEquals(2, samples.size());
        assertEquals(1, projections.size());
        // rotation[5] and rotation[6] are the cosine and sine of the 40 degree pitch, the entries
        // of a turn about x in column-major order; the sign of the sine is not checked.
        float[] rotation = (float[]) field(renderer, "rotationMatrix");
        assertEquals(Math.cos(angle), rotation[5], 1e-4);
        assertEquals(Math.sin(angle), Math.abs(rotation[6]), 1e-4);

        // A frame between two queued projections takes the earlier one; the later waits for its frame.
        renderer.onVideoFrameAboutToBeRendered(10, 10, mono, null);
        renderer.onVideoFrameAboutToBeRendered(11, 30, new Format.Builder().setStereoMode(2).build(), null);
        Field surface = d_2.class.getDeclaredField("surfaceTexture");
        surface.setAccessible(true);
        // A texture reporting timestamp 25 lies before the projection queued at 30, which
        // therefore stays queued.
        surface.set(renderer, new SurfaceTexture(0) {
            @Override
            public long getTimestamp() {
                return 25;
            }
        });
        ((AtomicBoolean) field(renderer, "frameAvailable")).set(true);
        renderer.drawFrame(view, true);
        assertEquals(1, projections.size());
        // poll(30) returns that last entry, the one made for stereo mode 2.
        assertEquals(2, projections.poll(30).stereoMode);

        renderer.onCameraMotionReset();
        assertTrue(((AtomicBoolean) field(renderer, "resetRotationAtNextFrame")).get());
    }
}
