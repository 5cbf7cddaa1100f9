/*
 * Shows a product page whose view tree is inflated once in onCreate and reused by every
 * onCreateView call. Two color swatches swap the product picture and restyle the swatch images and
 * labels so that one looks chosen and the other dimmed, with no separate field recording the
 * choice. The function and configuration buttons post an ActionEvent with a fixed code on the
 * default EventBus, so handling is left to its subscribers. onCreate needs an attached activity
 * and must come before onCreateView, which reads rootView that only onCreate assigns in this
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

import event.ActionEvent;
import org.greenrobot.eventbus.EventBus;
import util.AppLog;
import util.FontLoader;

public class Tws3ProMainFragment2 extends BaseDemoFragment {

    /**
     * Filled in onCreate; the 1 fields belong to the first swatch, the 2 fields to the second, and
     * both select methods write all five.
     */
    private ImageView pictureImage;
    private ImageView colorImage1;
    private ImageView colorImage2;
    private TextView colorText1;
    private TextView colorText2;

    /**
     * Blue picture, swatch 2 selected with an opaque label, swatch 1 unselected with its label at
     * alpha 0x4D, roughly 30% opacity. Any view left out here or in selectFirstColor would keep
     * the other swatch's styling.
     */
    private void selectSecondColor(View view) {
        pictureImage.setBackgroundResource(R.drawable.tws_a1_pro_picture_blue);
        colorImage1.setBackgroundResource(R.drawable.tws_a1_white_unselected);
        colorText1.setTextColor(Color.parseColor("#4DFAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws_a1_blue_selected);
        colorText2.setTextColor(Color.parseColor("#FF6DA7C5"));
    }

    /**
     * Static, since it uses no fragment state; the view argument is unused and code 1 is posted.
     */
    private static void openFunction(View view) {
        EventBus.getDefault().post(new ActionEvent(1));
    }

    /**
     * Like openFunction, but posts code 8.
     */
    private static void openConfiguration(View view) {
        EventBus.getDefault().post(new ActionEvent(8));
    }

    /**
     * White picture, swatch 1 selected with label alpha FF, swatch 2 unselected with its label at
     * alpha 0x4D.
     */
    private void selectFirstColor(View view) {
        pictureImage.setBackgroundResource(R.drawable.tws_a1_pro_picture_white);
        colorImage1.setBackgroundResource(R.drawable.tws_a1_white_selected);
        colorText1.setTextColor(Color.parseColor("#FFFAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws_a1_blue_unselected);
        colorText2.setTextColor(Color.parseColor("#4D6DA7C5"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("Tws3ProMainFragment", "onCreate" + hashCode());

        // No activity means no inflater or pager, so every field stays unset.
        if (getActivity() == null) {
            return;
        }

        // attachToRoot false takes the pager's layout params without adding the view to it,
        // leaving onCreateView free to return the view unparented.
        rootView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_tws_a1_pro_main,
                        (ViewGroup) getActivity().findViewById(R.id.view_pager), false);

        pictureImage = rootView.findViewById(R.id.tws_image);
        colorImage1 = rootView.findViewById(R.id.tws_color_image_1);
        colorImage2 = rootView.findViewById(R.id.tws_color_image_2);
        colorText1 = rootView.findViewById(R.id.tws_color_text_1);
        colorText2 = rootView.findViewById(R.id.tws_color_text_2);

        ((TextView) rootView.findViewById(R.id.function_title)).setTypeface(FontLoader.getTypeface(80, 0));
        ((TextView) rootView.findViewById(R.id.function_content)).setTypeface(FontLoader.getTypeface(60, 0));
        ((TextView) rootView.findViewById(R.id.button_function)).setTypeface(FontLoader.getTypeface(90, 0));
        ((TextView) rootView.findViewById(R.id.button_configuration)).setTypeface(FontLoader.getTypeface(90, 0));

        // Swatch handlers are instance method references because they restyle this fragment's
        // views; the button handlers below need no instance.
        rootView.findViewById(R.id.tws_color_1).setOnClickListener(this::selectFirstColor);
        rootView.findViewById(R.id.tws_color_2).setOnClickListener(this::selectSecondColor);
        rootView.findViewById(R.id.button_function).setOnClickListener(Tws3ProMainFragment2::openFunction);
        rootView.findViewById(R.id.button_configuration).setOnClickListener(Tws3ProMainFragment2::openConfiguration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The supplied inflater and container go unused; the tree made in onCreate is what is
        // returned.
        AppLog.log("Tws3ProMainFragment", "onCreateView");
        // onCreateView always returns the same rootView. A View may have only one parent, so it is
        // detached from any earlier one first.
        ViewGroup viewGroupParent = (ViewGroup) rootView.getParent();
        if (viewGroupParent != null) {
            viewGroupParent.removeView(rootView);
        }
        isViewCreated = true;
        return rootView;
    }

}
