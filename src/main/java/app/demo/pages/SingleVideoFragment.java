/*
 * Shows a title, a text and one video stored as an app resource, as described by the "data" JSON
 * parsed as FeatureDetail. Three factories put options into the arguments, and onCreate reads them
 * back with defaults: no light mode, a background chosen by mode, and a 100dp top margin. onCreate
 * builds rootView once, and onCreateView only detaches and returns it. Playback follows the
 * fragment lifecycle: onResume calls prepareOrResume, onPause calls pause and onDestroy calls
 * release.
 */
package app.demo.pages;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.demoiot.R;
import com.vivo.demoiot.widget.SampleVideoView;

import com.google.gson.Gson;
import model.FeatureDetail;
import util.AppLog;
import util.DisplayUtil;
import util.FontLoader;

public class SingleVideoFragment extends BaseDemoFragment {
    /**
     * Set in onCreate. The lifecycle methods check it for null because onCreate can return early.
     */
    private SampleVideoView videoView;
    /**
     * Holds the video. Its background depends on res_id and light_mode.
     */
    private RelativeLayout videoContainer;

    private FeatureDetail config = null;

    /**
     * Sets only the data, so the page uses dark mode, the background_it background and a 100dp top
     * margin.
     */
    public static SingleVideoFragment newInstance(String dataString) {
        SingleVideoFragment fragment = new SingleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", dataString);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With lightMode true the text turns dark and, without a res_id, the background becomes
     * tws_air_bg.
     */
    public static SingleVideoFragment newInstanceLightMode(String dataString, boolean lightMode) {
        SingleVideoFragment fragment = new SingleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", dataString);
        bundle.putBoolean("light_mode", lightMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * topMargin is in dp, since onCreate converts it with dp2px. Passing 0 for either int means
     * the default is used.
     */
    public static SingleVideoFragment newInstanceWithOptions(String dataString, boolean lightMode, int topMargin, int backgroundResId) {
        SingleVideoFragment fragment = new SingleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", dataString);
        bundle.putBoolean("light_mode", lightMode);
        bundle.putInt("margin_top", topMargin);
        bundle.putInt("res_id", backgroundResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments and builds the whole page, then sets up sizing, background and the video
     * source.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("SingleVideoFragment", "onCreate" + hashCode());
        if (getActivity() == null || getArguments() == null) return;

        Gson jsonHelper = new Gson();
        String dataString = getArguments().getString("data");
        config = jsonHelper.fromJson(dataString, FeatureDetail.class);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        ViewGroup viewPager = getActivity().findViewById(R.id.view_pager);

        rootView = inflater.inflate(R.layout.fragment_tws3_video, viewPager,
                false);

        TextView title = rootView.findViewById(R.id.function_title);
        title.setTypeface(FontLoader.getTypeface(80, Typeface.NORMAL));

        TextView content = rootView.findViewById(R.id.function_content);
        content.setTypeface(FontLoader.getTypeface(60, Typeface.NORMAL));

        videoView = rootView.findViewById(R.id.function_video);
        videoContainer = rootView.findViewById(R.id.rl_video);
        TextView titleView = rootView.findViewById(R.id.function_title);
        titleView.setText(config.title);
        TextView contentView = rootView.findViewById(R.id.function_content);
        contentView.setText(config.content);

        // getBoolean returns false when the key is missing, which is the case for newInstance.
        boolean isLightMode = getArguments().getBoolean("light_mode");
        if (isLightMode) {
            ((TextView) rootView.findViewById(R.id.function_title)).setTextColor(Color.parseColor("#000000"));
            ((TextView) rootView.findViewById(R.id.function_content)).setTextColor(Color.parseColor("#66000000"));
        }

        // 0 marks "not given", since 0 is not a valid resource id.
        int backgroundResId = getArguments().getInt("res_id", 0);
        if (backgroundResId != 0) {
            videoContainer.setBackgroundResource(backgroundResId);
        } else {
            if (isLightMode) {
                videoContainer.setBackgroundResource(R.drawable.tws_air_bg);
            } else {
                videoContainer.setBackgroundResource(R.drawable.background_it);
            }
        }

        // 0 means "use 100dp", so a top margin of exactly zero cannot be requested. For example,
        // topMargin = 40 becomes dp2px(40).
        int topMargin = getArguments().getInt("margin_top", 0);
        // The cast requires the video view's parent to be a RelativeLayout. For a 1080px-wide
        // screen the height is 1080 * 9 / 16 = 607, since integer division drops the .5.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // 16:9 video area spanning the screen width
        layoutParams.height = DisplayUtil.getScreenWidth() * 9 / 16;

        if (topMargin != 0) {
            layoutParams.setMargins(0, DisplayUtil.dp2px(topMargin), 0, 0);
        } else {
            layoutParams.setMargins(0, DisplayUtil.dp2px(100.0F), 0, 0);
        }

        // The params are applied again so that the height and margin changes take effect.
        videoView.setLayoutParams(layoutParams);
        // Builds an android.resource URI from the numeric id in config.resId, so the video must
        // be a resource of this app's package.
        Uri videoUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + config.resId);
        videoView.setVideoSource(videoUri, true, null);
        videoView.setHideCoverDelay(150);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("SingleVideoFragment", "onCreateView");

        // rootView is built once and reused. A View can have only one parent, so it is detached
        // before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        // A flag inherited from BaseDemoFragment, set each time the view is handed out.
        isViewCreated = true;
        return rootView;
    }

    /**
     * Releases the player when the fragment is destroyed. videoView is null if onCreate returned
     * early.
     */
    @Override
    public void onDestroy() {
        AppLog.trace("SingleVideoFragment", "onDestroy: ");

        super.onDestroy();
        if (videoView != null)
            videoView.release();
    }

    /**
     * Pauses playback whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLog.trace("SingleVideoFragment", "onPause: ");

        if (videoView != null)
            videoView.pause();
    }

    /**
     * Resumes or prepares playback each time the fragment returns, including the first time after
     * onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLog.trace("SingleVideoFragment", "onResume: ");

        if (videoView != null)
            videoView.prepareOrResume();
    }
}
