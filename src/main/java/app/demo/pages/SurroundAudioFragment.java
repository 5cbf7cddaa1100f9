/*
 * Shows a feature page with a 16:9 video and a button that swaps the video between two fixed clips
 * from the app's raw resources, one with the surround effect on and one with it off. onCreate
 * decodes the JSON FeatureDetail, sizes and loads the video, and wires the button. On each click
 * the surroundOn flag, the button icon and the message text change together. onCreateView returns
 * the prebuilt view, and the lifecycle callbacks pause, resume and release the player.
 */
package app.demo.pages;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.demoiot.R;
import com.vivo.demoiot.widget.SampleVideoView;

import model.FeatureDetail;
import util.DisplayUtil;
import util.AppLog;
import util.FontLoader;
import com.google.gson.Gson;

public class SurroundAudioFragment extends BaseDemoFragment {
    private SampleVideoView videoView;
    private FeatureDetail item = null;
    /**
     * Starts false to match the state before any click; it is not saved anywhere, so a new
     * fragment instance always starts with the effect off.
     */
    private boolean surroundOn = false;
    private TextView audioMessage;
    private ImageView switchButton;
    public static SurroundAudioFragment newInstance(String data) {
        SurroundAudioFragment fragment = new SurroundAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);//数据传递到fragment
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("SingleVideoFragment", "onCreate" + hashCode());
        if(getActivity() == null || getArguments() == null)return;

        item = new Gson().fromJson(getArguments().getString("data"), FeatureDetail.class);
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_surround_spatial_audio, (ViewGroup) getActivity().findViewById(R.id.view_pager), false);
        ((TextView) rootView.findViewById(R.id.function_title)).setTypeface(FontLoader.getTypeface(80, 0));
        ((TextView) rootView.findViewById(R.id.function_content)).setTypeface(FontLoader.getTypeface(60, 0));
        videoView = rootView.findViewById(R.id.function_video);
        audioMessage = rootView.findViewById(R.id.tv_audio_message);
        switchButton = rootView.findViewById(R.id.btn_switch);
        ((TextView) rootView.findViewById(R.id.function_title)).setText(item.title);
        ((TextView) rootView.findViewById(R.id.function_content)).setText(item.content);
        // 16:9 video area sized from the screen width
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a screen 1080 pixels wide gives
        // 1080*9/16 = 607, with 607.5 truncated.
        lp.height = DisplayUtil.getScreenWidth()* 9/16;
        videoView.setLayoutParams(lp);
        // The first clip comes from item.resId; the toggle later replaces it with one of two fixed
        // raw clips, so this original clip is not loaded again.
        videoView.setVideoSource(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + item.resId), true, null);
        videoView.setHideCoverDelay(150);
        switchButton.setOnClickListener(this::toggleSurround);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.log("SingleVideoFragment","onCreateView");
        // The root view is built once in onCreate; detach it from any previous parent before reuse
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        AppLog.debug("SingleVideoFragment", "onDestroy: ");
        super.onDestroy();
        // videoView is null only if onCreate returned early.
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.debug("SingleVideoFragment", "onPause: ");
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug("SingleVideoFragment", "onResume: ");
        if (videoView != null) {
            videoView.prepareOrResume();
        }
    }
    /**
     * Each click reads the old flag to choose the clip, icon and message, then flips it: the first
     * click loads the on clip and the second click loads the off clip.
     */
    private void toggleSurround(View view) {
        if(!surroundOn) {
            switchButton.setImageResource(R.drawable.tws_a1_audio_on);
            audioMessage.setText("点击关闭沉浸影院声效");
            // The URI is built from the hosting activity's package name, so getActivity() must be
            // non-null when the button is tapped.
            videoView.resetVideo(Uri.parse("android.resource://" +getActivity().getPackageName() + "/" + R.raw.tws_3_a_audio_on));
        } else {
            switchButton.setImageResource(R.drawable.tws_a1_audio_off);
            audioMessage.setText("点击开启沉浸影院声效");
            videoView.resetVideo(Uri.parse("android.resource://" +getActivity().getPackageName() + "/" + R.raw.tws_3_a_audio_off));
        }
        // Flipping after the branch keeps the flag, icon, text and clip in step; flipping before
        // it would invert them.
        surroundOn = !surroundOn;
    }
}
