/*
 * Product page with two colour swatches and two action buttons. onCreate inflates the layout once,
 * caches it in rootView, looks up the swatch views and wires every click listener. Tapping a
 * swatch swaps the product picture and sets the selected and unselected images and text colours of
 * both swatches. The buttons post an ActionEvent with code 1 or 8 to the default EventBus for any
 * registered subscriber. onCreateView returns the cached view and marks it created for the base
 * class.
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

import org.greenrobot.eventbus.EventBus;
import event.ActionEvent;
import util.AppLog;
import util.FontLoader;

public class Tws2Fragment extends BaseDemoFragment {

    /**
     * Looked up in onCreate and null before it; the swatch handlers below rely on them.
     */
    private ImageView productImage;
    private ImageView colorImage1;
    private ImageView colorImage2;
    private TextView colorText1;
    private TextView colorText2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info("Tws2MainFragment",  "onCreate" + hashCode());
        if (getActivity() == null) {
            return;
        }

        // Inflated against the pager only for layout params; the view is attached later when
        // onCreateView returns it.
        ViewGroup container = getActivity().findViewById(R.id.view_pager);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        rootView = inflater.inflate(R.layout.fragment_tws_air_main, container, false);
        productImage = rootView.findViewById(R.id.tws_image);
        colorImage1 = rootView.findViewById(R.id.tws_color_image_1);
        colorImage2 = rootView.findViewById(R.id.tws_color_image_2);
        colorText1 = rootView.findViewById(R.id.tws_color_text_1);
        colorText2 = rootView.findViewById(R.id.tws_color_text_2);

        ((TextView) rootView.findViewById(R.id.function_title)).setTypeface(FontLoader.getTypeface(80, 0));
        ((TextView) rootView.findViewById(R.id.function_content)).setTypeface(FontLoader.getTypeface(60, 0));
        ((TextView) rootView.findViewById(R.id.button_function)).setTypeface(FontLoader.getTypeface(90, 0));
        ((TextView) rootView.findViewById(R.id.button_configuration)).setTypeface(FontLoader.getTypeface(90, 0));

        // The lambdas capture this fragment, so the cached view keeps the fragment reachable
        // through its listeners.
        rootView.findViewById(R.id.tws_color_1).setOnClickListener((view) -> selectWhiteColor(view));
        rootView.findViewById(R.id.tws_color_2).setOnClickListener((view) -> selectBlueColor(view));
        rootView.findViewById(R.id.button_function).setOnClickListener((view) -> openFunction(view));
        rootView.findViewById(R.id.button_configuration).setOnClickListener((view) -> openConfiguration(view));

    }

    /**
     * Sets all five views each time, so what is shown depends only on the last tap; no selection
     * is stored, and the state before any tap comes from the layout.
     */
    private void selectWhiteColor(View view) {
        productImage.setBackgroundResource(R.drawable.tws_air_picture_white);
        colorImage1.setBackgroundResource(R.drawable.tws2_white_selected);
        // Colours are ARGB: the selected swatch's text uses alpha FF, and the unselected one keeps
        // its RGB with alpha 44.
        colorText1.setTextColor(Color.parseColor("#FFFAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws2_blue_unselected);
        colorText2.setTextColor(Color.parseColor("#44478CE7"));
    }

    /**
     * Mirror of selectWhiteColor with the selected and unselected roles of the two swatches
     * swapped.
     */
    private void selectBlueColor(View view) {
        productImage.setBackgroundResource(R.drawable.tws_air_picture_blue);
        colorImage1.setBackgroundResource(R.drawable.tws2_white_unselected);
        colorText1.setTextColor(Color.parseColor("#44FAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws2_blue_selected);
        colorText2.setTextColor(Color.parseColor("#FF478CE7"));
    }

    /**
     * Static: it only posts to the default EventBus; the two buttons differ only in the event code.
     */
    private static void openFunction(View view) {
        // Event code 1 belongs to the function button; subscribers tell the two buttons apart only
        // by this code.
        ActionEvent actionEvent = new ActionEvent(1);
        EventBus.getDefault().post(actionEvent);
    }

    private static void openConfiguration(View view) {
        // Event code 8 belongs to the configuration button.
        ActionEvent actionEvent = new ActionEvent(8);
        EventBus.getDefault().post(actionEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info("Tws2MainFragment", "onCreateView");
        // A view with a parent cannot be added again, so the cached view is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Without this the base class never calls onVisibleToUser.
        isViewCreated = true;
        return rootView;
    }
}
