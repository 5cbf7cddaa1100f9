/*
 * Product page with two color swatches and two action buttons. onCreate inflates the layout once,
 * applies fonts and wires the click listeners, and onCreateView hands back that same view. A
 * swatch click swaps the product picture and repaints both swatches and their labels. A button
 * click posts an ActionEvent code on the default EventBus, for a subscriber to act on.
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

public class Tws2MainFragment2 extends BaseDemoFragment {
    private ImageView productImage;
    private ImageView colorImage1;
    private ImageView colorImage2;
    private TextView colorText1;
    private TextView colorText2;

    /**
     * Sets both swatches and both labels, so no selected index needs to be stored; the previous
     * choice is simply overwritten. Labels switch between alpha FF for the chosen color and alpha
     * 44 for the other.
     */
    private void selectColor1(View v) {
        productImage.setBackgroundResource(R.drawable.tws2_picture_white);
        colorImage1.setBackgroundResource(R.drawable.tws2_white_selected);
        colorText1.setTextColor(Color.parseColor("#FFFAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws2_blue_unselected);
        colorText2.setTextColor(Color.parseColor("#44478CE7"));
    }

    /**
     * Mirror of selectColor1 with the two swatches' roles swapped: picture and swatch 2 become the
     * selected ones.
     */
    private void selectColor2(View v) {
        productImage.setBackgroundResource(R.drawable.tws2_picture_blue);
        colorImage1.setBackgroundResource(R.drawable.tws2_white_unselected);
        colorText1.setTextColor(Color.parseColor("#44FAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws2_blue_selected);
        colorText2.setTextColor(Color.parseColor("#FF478CE7"));
    }

    private static void openFunction(View v) {
        // Posts code 1; which action that triggers is decided by whichever subscriber receives the
        // event.
        EventBus.getDefault().post(new ActionEvent(1));
    }

    private static void openConfiguration(View v) {
        // Same as openFunction, but posts code 8.
        EventBus.getDefault().post(new ActionEvent(8));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("Tws2MainFragment", "onCreate" + hashCode());

        // With no activity, the view is never inflated, so none of the listeners below are set.
        if (getActivity() == null) {
            return;
        }

        // The activity's view_pager only provides layout parameters; the inflated view is not
        // attached to it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_tws2_main,
                (ViewGroup) getActivity().findViewById(R.id.view_pager), false);

        productImage = rootView.findViewById(R.id.tws_image);

        colorImage1 = rootView.findViewById(R.id.tws_color_image_1);
        colorImage2 = rootView.findViewById(R.id.tws_color_image_2);
        colorText1 = rootView.findViewById(R.id.tws_color_text_1);
        colorText2 = rootView.findViewById(R.id.tws_color_text_2);

        TextView functionTitle = rootView.findViewById(R.id.function_title);
        functionTitle.setTypeface(FontLoader.getTypeface(80, 0));

        TextView functionContent = rootView.findViewById(R.id.function_content);
        functionContent.setTypeface(FontLoader.getTypeface(60, 0));

        TextView functionButton = rootView.findViewById(R.id.button_function);
        functionButton.setTypeface(FontLoader.getTypeface(90, 0));

        TextView configurationButton = rootView.findViewById(R.id.button_configuration);
        configurationButton.setTypeface(FontLoader.getTypeface(90, 0));

        // Until the first click, the swatch state shown is whatever the layout declares.
        rootView.findViewById(R.id.tws_color_1).setOnClickListener(v -> selectColor1(v));
        rootView.findViewById(R.id.tws_color_2).setOnClickListener(v -> selectColor2(v));
        rootView.findViewById(R.id.button_function).setOnClickListener(v -> openFunction(v));
        rootView.findViewById(R.id.button_configuration).setOnClickListener(v -> openConfiguration(v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("Tws2MainFragment", "onCreateView");
        // The view is inflated once in onCreate; detach it from any previous parent before reuse.
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
        }
        // Sets the inherited flag at the moment the view is handed to the framework.
        isViewCreated = true;
        return rootView;
    }
}
