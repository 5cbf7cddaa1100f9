package com.google.android.exoplayer2.video.spherical;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

/**
 * Turns rotation-vector readings into a view matrix plus a roll angle and passes both to every
 * listener.
 */
final class a_2 implements SensorEventListener {
    private final float[] d;
    private final Display e;
    private boolean g;
    private final a_3[] f;
    private final float[] c;
    private final float[] b;
    private final float[] a;

    public interface a_3 {
        void b(float[] rotationMatrix, float roll);
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public a_2(Display display, a_3... listeners) {
        this.a = new float[16];
        this.b = new float[16];
        this.c = new float[16];
        this.d = new float[3];
        this.e = display;
        this.f = listeners;
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(this.a, event.values);
        d(this.a, this.e.getRotation());
        // Roll is read after the display remap but before the 90° turn and the offset, so it stays
        // relative to the screen.
        float roll = a(this.a);
        e(this.a);
        c(this.a);
        b(this.a, roll);
    }

    // Remaps the rotation matrix to the axes of the current display rotation.
    private void d(float[] rotation, int displayRotation) {
        int worldAxisX;
        int worldAxisY;
        if (displayRotation == 0) {
            return;
        }
        if (displayRotation != 1) {
            if (displayRotation == 2) {
                // AXIS_MINUS_X and AXIS_MINUS_Y: a 180° display turn flips both axes.
                worldAxisX = 129;
                worldAxisY = 130;
            } else if (displayRotation == 3) {
                worldAxisX = 130;
                worldAxisY = 1;
            } else {
                throw new IllegalStateException();
            }
        } else {
            // Quarter turn: device X maps to world Y and device Y to world minus X.
            worldAxisX = 2;
            worldAxisY = 129;
        }
        // remapCoordinateSystem needs distinct input and output arrays, so the input is copied to
        // scratch b first.
        System.arraycopy(rotation, 0, this.b, 0, this.b.length);
        SensorManager.remapCoordinateSystem(this.b, worldAxisX, worldAxisY, rotation);
    }

    private static void e(float[] rotation) {
        Matrix.rotateM(rotation, 0, 90.0f, 1.0f, 0.0f, 0.0f);
    }

    // The offset is computed once, from the first reading.
    private void c(float[] rotation) {
        if (!this.g) {
            FrameRotationQueue.computeRecenterMatrix(this.c, rotation);
            this.g = true;
        }
        // multiplyMM is undefined when the result overlaps an input, hence the copy into b.
        System.arraycopy(rotation, 0, this.b, 0, this.b.length);
        Matrix.multiplyMM(rotation, 0, this.b, 0, this.c, 0);
    }

    private float a(float[] rotation) {
        SensorManager.remapCoordinateSystem(rotation, 1, 131, this.b);
        SensorManager.getOrientation(this.b, this.d);
        // Index 2 of the getOrientation output is roll, in radians.
        return this.d[2];
    }

    private void b(float[] rotation, float roll) {
        // Every listener gets the same shared array, rewritten on the next reading; copy it to
        // keep it.
        for (a_3 listener : this.f) {
            listener.b(rotation, roll);
        }
    }
}
