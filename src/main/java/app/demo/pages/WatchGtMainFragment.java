/*
 * Product page with two color options and two action buttons. onCreate inflates the layout once,
 * applies fonts, and attaches a handler to each swatch and button; onCreateView returns that
 * prebuilt view. A color tap swaps the product image and redraws both swatches and labels. A
 * button tap posts a numeric ActionEvent on the default EventBus for a subscriber to handle.
 */
package app.demo.pages;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.demoiot.R;

import event.ActionEvent;
import org.greenrobot.eventbus.EventBus;
import util.AppLog;
import util.FontLoader;

public class WatchGtMainFragment extends BaseDemoFragment {
    private ImageView watchImage;
    private ImageView colorImage1;
    private ImageView colorImage2;
    private TextView colorText1;
    private TextView colorText2;

    /**
     * Writes both swatches and both labels, so the state depends only on the last tap. The chosen
     * label is black at alpha FF and the other at alpha 88.
     */
    private void selectColor1(View v) {
        watchImage.setBackgroundResource(R.drawable.watch_gt_picture_1);
        colorImage1.setBackgroundResource(R.drawable.watch_gt_1_selected);
        colorText1.setTextColor(Color.parseColor("#FF000000"));

        colorImage2.setBackgroundResource(R.drawable.watch_gt_2_unselected);
        colorText2.setTextColor(Color.parseColor("#88000000"));
    }

    /**
     * Mirror of selectColor1: picture 2 and swatch 2 become selected, and label 1 falls to alpha
     * 88.
     */
    private void selectColor2(View v) {
        watchImage.setBackgroundResource(R.drawable.watch_gt_picture_2);
        colorImage1.setBackgroundResource(R.drawable.watch_gt_1_unselected);
        colorText1.setTextColor(Color.parseColor("#88000000"));

        colorImage2.setBackgroundResource(R.drawable.watch_gt_2_selected);
        colorText2.setTextColor(Color.parseColor("#FF000000"));
    }

    private static void openFunction(View v) {
        // Posts code 1; the subscriber on the default bus decides the resulting action.
        EventBus.getDefault().post(new ActionEvent(1));
    }

    private static void openConfiguration(View v) {
        // Posts code 8 in the same way openFunction posts code 1.
        EventBus.getDefault().post(new ActionEvent(8));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("Watch3MainFragment", "onCreate" + hashCode());

        // Without an activity, nothing is inflated and the handlers are never attached.
        if (getActivity() == null) {
            return;
        }

        // The parent only supplies layout parameters; the view is not attached because
        // attachToRoot is false.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_watch_gt_main,
                (ViewGroup) getActivity().findViewById(R.id.view_pager), false);

        watchImage = rootView.findViewById(R.id.watch_image);

        colorImage1 = rootView.findViewById(R.id.watch_color_image_1);
        colorImage2 = rootView.findViewById(R.id.watch_color_image_2);
        colorText1 = rootView.findViewById(R.id.watch_color_text_1);
        colorText2 = rootView.findViewById(R.id.watch_color_text_2);

        TextView functionTitle = rootView.findViewById(R.id.function_title);
        functionTitle.setTypeface(FontLoader.getTypeface(80, 0));

        TextView functionContent = rootView.findViewById(R.id.function_content);
        functionContent.setTypeface(FontLoader.getTypeface(60, 0));

        TextView functionButton = rootView.findViewById(R.id.button_function);
        functionButton.setTypeface(FontLoader.getTypeface(90, 0));

        TextView configurationButton = rootView.findViewById(R.id.button_configuration);
        configurationButton.setTypeface(FontLoader.getTypeface(90, 0));

        // The handlers only run on taps, so the initial swatch look comes from the layout.
        rootView.findViewById(R.id.watch_color_1).setOnClickListener(v -> selectColor1(v));
        rootView.findViewById(R.id.watch_color_2).setOnClickListener(v -> selectColor2(v));
        rootView.findViewById(R.id.button_function).setOnClickListener(v -> openFunction(v));
        rootView.findViewById(R.id.button_configuration).setOnClickListener(v -> openConfiguration(v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("Watch3MainFragment", "onCreateView");
        // The view is inflated once in onCreate; detach it from any previous parent before reuse.
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
        }
        // Sets the inherited flag as the stored view is returned to the framework.
        isViewCreated = true;
        return rootView;
    }
}
