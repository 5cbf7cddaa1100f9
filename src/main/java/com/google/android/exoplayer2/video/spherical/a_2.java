/*
 * Turns rotation-vector sensor readings into an orientation matrix for spherical video and passes
 * it to listeners. Each onSensorChanged builds a 4x4 matrix from the event values and remaps it to
 * the current display rotation. It then reads the roll, tilts the matrix so Y points to the sky,
 * and multiplies in a recenter offset taken from the first reading. Roll must be read before the
 * tilt and recenter steps change the matrix. One scratch matrix is shared by the helper methods,
 * and the same output array is reused for every event.
 */
package com.google.android.exoplayer2.video.spherical;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;

final class a_2 implements SensorEventListener {
    /**
     * Receives azimuth, pitch and roll in radians from SensorManager.getOrientation; only index 2,
     * the roll, is read.
     */
    private final float[] angles;
    private final Display display;
    /**
     * Set by the first recenter call; nothing in this class clears it, so every later reading
     * reuses the same offset.
     */
    private boolean recenterMatrixComputed;
    private final Listener[] listeners;
    private final float[] recenterMatrix4x4;
    /**
     * Scratch matrix shared by rotateAroundZ, extractRoll and recenter; each one fully overwrites
     * it before use, so no value carries over between them.
     */
    private final float[] tempMatrix4x4;
    /**
     * Filled again on every event and handed directly to listeners, so what they hold changes on
     * the next reading.
     */
    private final float[] deviceOrientationMatrix4x4;

    public interface Listener {
        /**
         * roll is in radians.
         */
        void onOrientationChange(float[] rotationMatrix, float roll);
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public a_2(Display display, Listener... listeners) {
        this.deviceOrientationMatrix4x4 = new float[16];
        this.tempMatrix4x4 = new float[16];
        this.recenterMatrix4x4 = new float[16];
        this.angles = new float[3];
        this.display = display;
        this.listeners = listeners;
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(this.deviceOrientationMatrix4x4, event.values);
        rotateAroundZ(this.deviceOrientationMatrix4x4, this.display.getRotation());
        // Read here, after the display remap but before rotateYtoSky and recenter alter the
        // matrix.
        float roll = extractRoll(this.deviceOrientationMatrix4x4);
        rotateYtoSky(this.deviceOrientationMatrix4x4);
        recenter(this.deviceOrientationMatrix4x4);
        notifyListeners(this.deviceOrientationMatrix4x4, roll);
    }

    // Remaps the rotation matrix to the axes of the current display rotation.
    private void rotateAroundZ(float[] rotation, int displayRotation) {
        int worldAxisX;
        int worldAxisY;
        if (displayRotation == Surface.ROTATION_0) {
            return;
        }
        // ROTATION_90 maps device Y to world X and device -X to world Y; any value outside the
        // four Surface constants throws.
        if (displayRotation != Surface.ROTATION_90) {
            if (displayRotation == Surface.ROTATION_180) {
                // A 180° display turn flips both axes.
                worldAxisX = SensorManager.AXIS_MINUS_X;
                worldAxisY = SensorManager.AXIS_MINUS_Y;
            } else if (displayRotation == Surface.ROTATION_270) {
                worldAxisX = SensorManager.AXIS_MINUS_Y;
                worldAxisY = SensorManager.AXIS_X;
            } else {
                throw new IllegalStateException();
            }
        } else {
            worldAxisX = SensorManager.AXIS_Y;
            worldAxisY = SensorManager.AXIS_MINUS_X;
        }
        // remapCoordinateSystem needs distinct input and output arrays, so the input is copied to
        // the scratch matrix first.
        System.arraycopy(rotation, 0, this.tempMatrix4x4, 0, this.tempMatrix4x4.length);
        SensorManager.remapCoordinateSystem(this.tempMatrix4x4, worldAxisX, worldAxisY, rotation);
    }

    private static void rotateYtoSky(float[] rotation) {
        // Rotates the matrix in place by 90 degrees about the X axis.
        Matrix.rotateM(rotation, 0, 90.0f, 1.0f, 0.0f, 0.0f);
    }

    // The offset is computed once, from the first reading.
    private void recenter(float[] rotation) {
        if (!this.recenterMatrixComputed) {
            FrameRotationQueue.computeRecenterMatrix(this.recenterMatrix4x4, rotation);
            this.recenterMatrixComputed = true;
        }
        // multiplyMM is undefined when the result overlaps an input, hence the copy into the
        // scratch matrix.
        System.arraycopy(rotation, 0, this.tempMatrix4x4, 0, this.tempMatrix4x4.length);
        // The result is the current orientation times the recenter offset, in that order.
        Matrix.multiplyMM(rotation, 0, this.tempMatrix4x4, 0, this.recenterMatrix4x4, 0);
    }

    private float extractRoll(float[] rotation) {
        // Output goes to the scratch array, so the input matrix is unchanged; after the X / -Z
        // remap, angles[2] is the roll in that frame.
        SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, this.tempMatrix4x4);
        SensorManager.getOrientation(this.tempMatrix4x4, this.angles);
        return this.angles[2];
    }

    private void notifyListeners(float[] rotation, float roll) {
        // Listeners are called in constructor order, and each receives the same array.
        for (Listener listener : this.listeners) {
            listener.onOrientationChange(rotation, roll);
        }
    }
}
