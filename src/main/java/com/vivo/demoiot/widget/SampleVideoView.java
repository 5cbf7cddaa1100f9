/*
 * Plays one video from a Uri on a TextureView inside an inflated layout, with a cover TextView on
 * top that shows a still frame until playback is under way. setVideoSource must come first: it
 * loads the cover frame and hands the source to the MediaPlayer. prepareOrResume then prepares
 * once, and on later calls resumes. Start and cover-hide requests go through a main-looper handler
 * so they can be delayed or cancelled. pause shows the cover and rewinds, resetVideo swaps the
 * source while keeping the position, and release stops and releases the player.
 */
package com.vivo.demoiot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.demoiot.R;
import handler.OwnerHandler;
import util.AppLog;

import java.io.IOException;

public class SampleVideoView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{
    private Context context;
    private TextureView textureView;
    private TextView coverView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Milliseconds between playback starting and the cover being hidden; it is the delay of
     * message 2 and is changed by setHideCoverDelay.
     */
    private int hideCoverDelay = 250;
    private Uri videoUri = null;
    /**
     * prepared turns true in onPrepared, and prepareStarted turns true once prepareAsync is
     * called. Together they pick prepareOrResume's branch: neither set means prepare, both set
     * means resume, and only prepareStarted set (preparation still running) means the call does
     * nothing.
     */
    private boolean prepared = false;
    private boolean prepareStarted = false;
    private boolean loop = false;
    /**
     * Playback position in ms saved by resetVideo; onPrepared seeks back to it when resetting and
     * it is non-zero.
     */
    private int position = 0;
    private boolean resetting = false;
    /**
     * Built on the main looper, so the start and cover messages are handled on the UI thread
     * whichever thread posts them.
     */
    private PlayerHandler handler = new PlayerHandler(this,Looper.getMainLooper());
    private class PlayerHandler extends OwnerHandler<SampleVideoView> {

        PlayerHandler(SampleVideoView cls, Looper looper) {
            super(cls, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            handlePlayerMessage(msg);
        }
    }
    /**
     * Message 1 starts playback unless it is already playing, and message 2 hides the cover. Every
     * send of either is preceded by removeMessages for the same code, so at most one of each is
     * pending.
     */
    private void handlePlayerMessage(Message msg){
        switch (msg.what){
            case 1:
                if(textureView != null) {
                    if(!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
                break;
            case 2:
                if(textureView != null) {
                    if(coverView!=null) {
                        coverView.setVisibility(GONE);
                    }
                }
                break;
            default:
                break;
        }
    }
    public SampleVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SampleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SampleVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_sample_video, this);

        textureView = findViewById(R.id.video_view);
        coverView = findViewById(R.id.cover_view);

        mediaPlayer = new MediaPlayer();


        // Frames reach the view only after onSurfaceTextureAvailable wraps the texture in a
        // Surface and gives it to the player; a new texture after a destroy is picked up the same
        // way.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the TextureView release the SurfaceTexture; a new one comes
                // with the next onSurfaceTextureAvailable.
                surface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /**
     * 设置视频源
     * @param uri
     * @param loop 播放结束后是否重新播放
     * @param listener
     */
    public void setVideoSource(Uri uri, boolean loop, MediaPlayer.OnCompletionListener listener){
        // A null uri leaves all state, including the previous source, untouched.
        if(uri == null)
            return;
        videoUri = uri;
        this.loop = loop;

        if(coverView != null) {
            // The frame at 150 microseconds becomes the cover background, so the cover shows the
            // video's opening picture before and between playbacks.
            MediaMetadataRetriever mr = new MediaMetadataRetriever();
            mr.setDataSource(context, videoUri);
            Bitmap bitmap = mr.getFrameAtTime(150);
            coverView.setBackground(new BitmapDrawable(bitmap));
            try {
                mr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(textureView != null) {
            try {
                // The player must be idle here, so resetVideo calls reset() before coming back
                // through this method.
                mediaPlayer.setDataSource(context, videoUri);
                mediaPlayer.setOnPreparedListener(this);
                // A caller-supplied completion listener replaces this view's own onCompletion, so
                // loop and the jump listener then have no effect.
                if(listener != null)
                    mediaPlayer.setOnCompletionListener(listener);
                else
                    mediaPlayer.setOnCompletionListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                // Without a source, pause and prepareOrResume leave the player alone.
                videoUri = null;
            }
        }
    }
    /**
     * Pending start and cover-hide messages are cancelled first so a delayed message can't restart
     * playback or hide the cover after the pause.
     */
    public void pause() {
        if(videoUri == null)
            return;

        handler.removeMessages(1);
        handler.removeMessages(2);
        if(coverView!=null) {
            coverView.setVisibility(VISIBLE);
        }
        if(textureView != null) {
            // Only a playing player is paused and rewound to 0, so the next resume starts from the
            // beginning.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
        }
    }
    public void prepareOrResume(){
        if(videoUri == null)
            return;

        if(mediaPlayer != null && prepareStarted == false){
            mediaPlayer.prepareAsync();
            prepareStarted = true;
        }else if(mediaPlayer != null && prepared == true){
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, hideCoverDelay);
        }
    }
    public void release(){
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        // pause() shows the cover but returns early when no source is set, which is why the
        // handler is cleared separately above.
        pause();
        if(textureView != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
    public int getPosition(){
        // Reports the position only while playing; when paused, finished or not yet started it
        // returns 0.
        if(mediaPlayer != null && mediaPlayer.isPlaying()==true)
            return mediaPlayer.getCurrentPosition();
        return 0;
    }
    public void resetVideo(Uri uri){
        // Example: playing at 12000 ms, the new source is prepared with loop on and this view's
        // own completion handling, then onPrepared starts it and seeks to 12000 with SEEK_CLOSEST.
        // If the view was paused, position is 0 and no seek happens.
        position = getPosition();
        AppLog.log("SampleVideoView", "resetVideo getCurrentPosition:" + position);
        // reset() returns the player to the idle state that setDataSource needs; the flags are
        // cleared so prepareOrResume takes the prepare branch.
        mediaPlayer.reset();
        resetting = true;
        prepared = false;
        prepareStarted = false;
        setVideoSource(uri, true, null);
        prepareOrResume();
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(loop == true) {
            if (handler != null) {
                handler.removeMessages(1);
                // Restarts after a 2000 ms hold on the last frame; start() on a completed player
                // plays again from the beginning.
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        }

        if(loop == false && jumpListener != null){
            jumpListener.onJump();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts as soon as preparation ends, while the cover stays up until message 2
        // fires hideCoverDelay ms later.
        this.mediaPlayer.start();
        prepared = true;
        if(resetting == true) {
            AppLog.log("SampleVideoView", "onPrepared isOpenVideo");
            if (position != 0) {
                this.mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
            }
        }

        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, hideCoverDelay);
    }
    /**
     * Called when a non-looping video completes, provided this view's onCompletion is the
     * registered listener.
     */
    public interface JumpListener {
        void onJump();
    }

    private JumpListener jumpListener;

    /**
     * 设置开始播放后隐藏cover的延迟
     * @param time
     */
    public void setHideCoverDelay(int time){
        hideCoverDelay = time;
    }

    public void setJumpListener(JumpListener jumpListener){
        this.jumpListener = jumpListener;
    }
}
