package com.google.android.exoplayer2.video.spherical;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.google.android.exoplayer2.Format;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.GlUtil;
import com.google.android.exoplayer2.util.TimedValueQueue;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;

final class d_2 implements VideoFrameMetadataListener, CameraMotionListener {
    private byte[] m;
    private SurfaceTexture j;
    private int i;
    /**
     * Set by the frame-available callback; compareAndSet in e() consumes each frame exactly once.
     */
    private final AtomicBoolean a = new AtomicBoolean();
    /**
     * Starts true so the first frame begins from the identity rotation; onReset raises it again.
     */
    private final AtomicBoolean b = new AtomicBoolean(true);
    private final ProjectionRenderer c = new ProjectionRenderer();
    private final FrameRotationQueue d = new FrameRotationQueue();
    private final TimedValueQueue<Long> e = new TimedValueQueue<>();
    private final TimedValueQueue<Projection> f = new TimedValueQueue<>();
    private final float[] g = new float[16];
    private final float[] h = new float[16];
    private volatile int k = 0;
    private int l = -1;

    public d_2() {
    }

    private void g(SurfaceTexture texture) {
        this.a.set(true);
    }

    /**
     * Must run with the GL context current, since it creates the external texture that the
     * returned SurfaceTexture feeds.
     */
    public SurfaceTexture f() {
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        GlUtil.checkGlError();
        this.c.init();
        GlUtil.checkGlError();
        this.i = GlUtil.createExternalTexture();
        SurfaceTexture surfaceTexture = new SurfaceTexture(this.i);
        this.j = surfaceTexture;
        surfaceTexture.setOnFrameAvailableListener(this::g);
        return this.j;
    }

    public void e(float[] viewProjectionMatrix, boolean mainViewMatrix) {
        // 16384 is GL_COLOR_BUFFER_BIT.
        GLES20.glClear(16384);
        GlUtil.checkGlError();
        // Without a new frame, the last texture and rotation are drawn again.
        if (this.a.compareAndSet(true, false)) {
            Assertions.checkNotNull(this.j).updateTexImage();
            GlUtil.checkGlError();
            if (this.b.compareAndSet(true, false)) {
                Matrix.setIdentityM(this.g, 0);
            }
            long timestamp = this.j.getTimestamp();
            // Looks up the entry queued for this frame's timestamp; none leaves the rotation as it
            // was.
            Long snapshotRecord = this.e.pollFloor(timestamp);
            if (snapshotRecord != null) {
                this.d.pollRotationMatrix(this.g, snapshotRecord);
            }
            Projection projectionData = this.f.pollFloor(timestamp);
            if (projectionData != null) {
                this.c.setProjection(projectionData);
            }
        }
        Matrix.multiplyMM(this.h, 0, viewProjectionMatrix, 0, this.g, 0);
        this.c.draw(this.i, this.h, mainViewMatrix);
    }

    @Override
    public void onCameraMotionReset() {
        this.e.clear();
        this.d.reset();
        this.b.set(true);
    }

    @Override
    public void onCameraMotion(long timestamp, float[] rotation) {
        this.d.setRotation(timestamp, rotation);
    }

    @Override
    public void onVideoFrameAboutToBeRendered(long streamOffsetUs, long presentationTimeUs, Format format, MediaFormat mediaFormat) {
        this.e.add(presentationTimeUs, streamOffsetUs);
        i(format.projectionData, format.stereoMode, presentationTimeUs);
    }

    public void h(int stereoMode) {
        this.k = stereoMode;
    }

    private void i(byte[] rawProjectionData, int stereoMode, long timeUs) {
        byte[] oldProjectionData = this.m;
        int oldStereoMode = this.l;
        this.m = rawProjectionData;
        // -1 falls back to the mode set through h().
        if (stereoMode == -1) {
            stereoMode = this.k;
        }
        this.l = stereoMode;
        // Same stereo mode and same projection bytes queue nothing.
        if (oldStereoMode == this.l && Arrays.equals(oldProjectionData, this.m)) {
            return;
        }
        Projection projection = null;
        byte[] data = this.m;
        // Missing or unparsable data, or a projection that ProjectionRenderer.isSupported rejects, falls back to the
        // default projection.
        if (data != null && (projection = ProjectionDecoder.decode(data, this.l)) != null && !ProjectionRenderer.isSupported(projection)) {
            projection = null;
        }
        if (projection == null) {
            projection = Projection.createEquirectangular(this.l);
        }
        // Queued by frame time so the new projection applies from the matching frame on.
        this.f.add(timeUs, projection);
    }
}
