/*
 * Shows one feature page with a title, body text and a video from the app's resources, all
 * described by a JSON-encoded FeatureDetail. onCreate decodes the data, builds the view once and
 * gives the video widget its source. onCreateView reuses that view, while the pause, resume and
 * destroy callbacks drive playback.
 */
package app.demo.pages;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.demoiot.R;
import com.vivo.demoiot.widget.SampleVideoView;

import model.FeatureDetail;
import util.AppLog;
import util.FontLoader;
import com.google.gson.Gson;

public class SingleVideoFragment2 extends BaseDemoFragment {
    private SampleVideoView videoView;
    private FeatureDetail item = null;

    public static SingleVideoFragment2 newInstance(String data) {
        SingleVideoFragment2 fragment = new SingleVideoFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);//数据传递到fragment
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("SingleVideoFragment", "onCreate" + hashCode());
        // An early return here leaves videoView null, which is why each lifecycle callback below
        // checks it first.
        if(getActivity() == null || getArguments() == null)return;

        item = new Gson().fromJson(getArguments().getString("data"), FeatureDetail.class);
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_single_video, (ViewGroup) getActivity().findViewById(R.id.view_pager), false);
        ((TextView) rootView.findViewById(R.id.function_title)).setTypeface(FontLoader.getTypeface(80, 0));
        ((TextView) rootView.findViewById(R.id.function_content)).setTypeface(FontLoader.getTypeface(60, 0));
        ((TextView) rootView.findViewById(R.id.function_title)).setText(item.title);
        ((TextView) rootView.findViewById(R.id.function_content)).setText(item.content);
        videoView = rootView.findViewById(R.id.function_video);
        videoView.setVideoSource(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + item.resId), true, null);
        videoView.setHideCoverDelay(150);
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
        AppLog.log("SingleVideoFragment", "onDestroy");
        super.onDestroy();
        // Release comes after the base teardown, once per fragment, matching the single
        // setVideoSource call in onCreate.
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing when the page leaves the foreground stops playback off-screen; onResume
        // continues it.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // This runs on every resume, including the first one after onCreate, so it must handle
            // both a source that has never played and one paused by onPause.
            videoView.prepareOrResume();
        }
    }
}
