/*
 * Draws video frames through a projection and a camera rotation. init() creates the external
 * texture and its SurfaceTexture, whose frame callback only raises a flag that drawFrame()
 * consumes. Frame metadata queues each frame's stream offset and projection under its presentation
 * time, and camera motion feeds a rotation queue. When drawFrame() takes a new frame, it looks up
 * both by the texture's timestamp, updates the rotation matrix and multiplies it into the caller's
 * view-projection matrix before drawing. init() must run before drawFrame().
 */
package com.google.android.exoplayer2.video.spherical;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.GlUtil;
import com.google.android.exoplayer2.util.TimedValueQueue;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;

final class d_2 implements VideoFrameMetadataListener, CameraMotionListener {
    /**
     * This field and lastStereoMode hold the previous metadata call's values; setProjection
     * compares against them so that an unchanged format queues nothing.
     */
    private byte[] lastProjectionData;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    /**
     * Set by the frame-available callback; compareAndSet in drawFrame() consumes each frame exactly
     * once.
     */
    private final AtomicBoolean frameAvailable = new AtomicBoolean();
    /**
     * Starts true so the first frame begins from the identity rotation; onCameraMotionReset raises
     * it again.
     */
    private final AtomicBoolean resetRotationAtNextFrame = new AtomicBoolean(true);
    private final ProjectionRenderer projectionRenderer = new ProjectionRenderer();
    private final FrameRotationQueue frameRotationQueue = new FrameRotationQueue();
    private final TimedValueQueue<Long> sampleTimestampQueue = new TimedValueQueue<>();
    private final TimedValueQueue<Projection> projectionQueue = new TimedValueQueue<>();
    private final float[] rotationMatrix = new float[16];
    private final float[] tempMatrix = new float[16];
    /**
     * Used when a frame's format carries no stereo mode.
     */
    private volatile int defaultStereoMode = C.STEREO_MODE_MONO;
    private int lastStereoMode = Format.NO_VALUE;

    public d_2() {
    }

    private void onFrameAvailable(SurfaceTexture texture) {
        this.frameAvailable.set(true);
    }

    public SurfaceTexture init() {
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        GlUtil.checkGlError();
        this.projectionRenderer.init();
        GlUtil.checkGlError();
        this.textureId = GlUtil.createExternalTexture();
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        // The callback only sets a flag; the texture itself is updated later, inside drawFrame().
        this.surfaceTexture.setOnFrameAvailableListener(this::onFrameAvailable);
        return this.surfaceTexture;
    }

    public void drawFrame(float[] viewProjectionMatrix, boolean mainViewMatrix) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GlUtil.checkGlError();
        // If several frames arrive between two draws, the flag stays true and they collapse into
        // one updateTexImage call.
        if (this.frameAvailable.compareAndSet(true, false)) {
            Assertions.checkNotNull(this.surfaceTexture).updateTexImage();
            GlUtil.checkGlError();
            // The reset comes before the rotation lookup, so a rotation found for this frame
            // overwrites the identity.
            if (this.resetRotationAtNextFrame.compareAndSet(true, false)) {
                Matrix.setIdentityM(this.rotationMatrix, 0);
            }
            long timestamp = this.surfaceTexture.getTimestamp();
            // The value is the stream offset queued in onVideoFrameAboutToBeRendered; when none is
            // found, the previous rotation stays.
            Long snapshotRecord = this.sampleTimestampQueue.pollFloor(timestamp);
            if (snapshotRecord != null) {
                this.frameRotationQueue.pollRotationMatrix(this.rotationMatrix, snapshotRecord);
            }
            Projection projectionData = this.projectionQueue.pollFloor(timestamp);
            if (projectionData != null) {
                this.projectionRenderer.setProjection(projectionData);
            }
        }
        // This runs even without a new frame, so the last frame is redrawn with the current view
        // matrix: tempMatrix = viewProjectionMatrix × rotationMatrix.
        Matrix.multiplyMM(this.tempMatrix, 0, viewProjectionMatrix, 0, this.rotationMatrix, 0);
        this.projectionRenderer.draw(this.textureId, this.tempMatrix, mainViewMatrix);
    }

    @Override
    public void onCameraMotionReset() {
        this.sampleTimestampQueue.clear();
        this.frameRotationQueue.reset();
        this.resetRotationAtNextFrame.set(true);
    }

    @Override
    public void onCameraMotion(long timestamp, float[] rotation) {
        this.frameRotationQueue.setRotation(timestamp, rotation);
    }

    @Override
    public void onVideoFrameAboutToBeRendered(long streamOffsetUs, long presentationTimeUs, Format format, MediaFormat mediaFormat) {
        // Keyed by presentation time, so drawFrame() can find this offset from the frame's
        // timestamp.
        this.sampleTimestampQueue.add(presentationTimeUs, streamOffsetUs);
        setProjection(format.projectionData, format.stereoMode, presentationTimeUs);
    }

    public void setDefaultStereoMode(int stereoMode) {
        this.defaultStereoMode = stereoMode;
    }

    private void setProjection(byte[] rawProjectionData, int stereoMode, long timeUs) {
        byte[] oldProjectionData = this.lastProjectionData;
        int oldStereoMode = this.lastStereoMode;
        this.lastProjectionData = rawProjectionData;
        // NO_VALUE falls back to the mode set through setDefaultStereoMode().
        if (stereoMode == Format.NO_VALUE) {
            stereoMode = this.defaultStereoMode;
        }
        this.lastStereoMode = stereoMode;
        // With the same mode and equal bytes, nothing is queued and the renderer keeps its current
        // projection.
        if (oldStereoMode == this.lastStereoMode && Arrays.equals(oldProjectionData, this.lastProjectionData)) {
            return;
        }
        Projection projection = null;
        byte[] data = this.lastProjectionData;
        // Missing or unparsable data, or a projection that ProjectionRenderer.isSupported rejects, falls back to the
        // default projection.
        if (data != null && (projection = ProjectionDecoder.decode(data, this.lastStereoMode)) != null && !ProjectionRenderer.isSupported(projection)) {
            projection = null;
        }
        if (projection == null) {
            projection = Projection.createEquirectangular(this.lastStereoMode);
        }
        // Queued under the frame's time, so drawFrame() applies it when that frame is drawn.
        this.projectionQueue.add(timeUs, projection);
    }
}
