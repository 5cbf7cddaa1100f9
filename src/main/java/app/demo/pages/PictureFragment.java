/*
 * Shows a single full-page picture whose drawable resource id comes from the arguments. The layout
 * is inflated and its image background set once in onCreate; onCreateView detaches that cached
 * view from any old parent and returns it. The other lifecycle overrides only log and then call
 * super.
 */
package app.demo.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.demoiot.R;

import util.AppLog;

public class PictureFragment extends BaseDemoFragment {

    /**
     * Resource id read from the arguments in onCreate.
     */
    private int drawableId;
    private ImageView pictureImage;
    private View pictureView;

    /**
     * The id is kept in the arguments bundle, so it survives fragment recreation.
     */
    public static PictureFragment newInstance(int drawId) {
        PictureFragment fragment = new PictureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("drawableId", drawId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each lifecycle override logs under the same tag and then calls super, in the same order in
     * every method.
     */
    @Override
    public void onStop() {
        AppLog.info("DemoPictureFragment", "onStop");
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        AppLog.info("DemoPictureFragment", "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawableId = getArguments() != null ? getArguments().getInt("drawableId") : 1;
        AppLog.info("DemoPictureFragment",  "onCreate" + hashCode());
        if (getActivity() == null) {
            return;
        }

        ViewGroup container = getActivity().findViewById(R.id.view_pager);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated against the pager for layout params only, without attaching; onCreateView later
        // returns this instance.
        pictureView = inflater.inflate(R.layout.fragment_demo_picture, container, false);
        pictureImage = pictureView.findViewById(R.id.image_demo);
        // getDrawable throws Resources.NotFoundException when the id does not name a drawable.
        pictureImage.setBackground(getActivity().getResources().getDrawable(drawableId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info("DemoPictureFragment",  "onCreateView");

        // A view with a parent cannot be added again, so the cached view is detached first.
        ViewGroup parent = (ViewGroup) pictureView.getParent();
        if (parent != null) {
            parent.removeView(pictureView);
        }
        return pictureView;
    }

    @Override
    public void onDestroy() {
        AppLog.info("DemoPictureFragment",  "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLog.info("DemoPictureFragment", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        AppLog.info("DemoPictureFragment", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLog.info("DemoPictureFragment", "onResume");
        super.onResume();
    }
}
