/*
 * Shows a product page whose view tree is inflated once in onCreate and then handed back unchanged
 * by every onCreateView call. Two color swatches swap the product picture and restyle the swatch
 * images and labels so that only one looks chosen; the choice lives only in the views themselves.
 * The two action buttons post an ActionEvent on the default EventBus and leave the response to its
 * subscribers. onCreate must run with an attached activity before onCreateView, since onCreateView
 * reads rootView, which in this class only onCreate assigns.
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

public class Tws3MainFragment extends BaseDemoFragment {

    /**
     * Found once in onCreate and restyled by both select methods; the 1 fields belong to the first
     * swatch and the 2 fields to the second.
     */
    private ImageView pictureImage;
    private ImageView colorImage1;
    private ImageView colorImage2;
    private TextView colorText1;
    private TextView colorText2;

    /**
     * Shows the blue picture, gives swatch 2 its selected image and an opaque label (alpha FF),
     * and dims swatch 1 to its unselected image with its label at alpha 0x44, about 27% opacity.
     * It mirrors selectFirstColor, so both must set all five views or a stale highlight stays.
     */
    private void selectSecondColor(View view) {
        pictureImage.setBackgroundResource(R.drawable.tws3_picture_blue);
        colorImage1.setBackgroundResource(R.drawable.tws3_white_unselected);
        colorText1.setTextColor(Color.parseColor("#44FAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws3_blue_selected);
        colorText2.setTextColor(Color.parseColor("#FF478CE7"));
    }

    /**
     * Static because it touches no fragment state; the clicked view is ignored and code 1 is
     * posted to whatever subscribes.
     */
    private static void openFunction(View view) {
        EventBus.getDefault().post(new ActionEvent(1));
    }

    /**
     * Same pattern as openFunction, but posts code 8.
     */
    private static void openConfiguration(View view) {
        EventBus.getDefault().post(new ActionEvent(8));
    }

    /**
     * White picture, swatch 1 selected with an opaque label, swatch 2 unselected with its label at
     * alpha 0x44.
     */
    private void selectFirstColor(View view) {
        pictureImage.setBackgroundResource(R.drawable.tws3_picture_white);
        colorImage1.setBackgroundResource(R.drawable.tws3_white_selected);
        colorText1.setTextColor(Color.parseColor("#FFFAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws3_blue_unselected);
        colorText2.setTextColor(Color.parseColor("#44478CE7"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("Tws2MainFragment", "onCreate" + hashCode());

        // Without an activity there is no inflater or pager, so setup is skipped and none of the
        // view fields are set.
        if (getActivity() == null) {
            return;
        }

        // Passing the pager with attachToRoot false lets the layout use its layout params but
        // leaves the view unattached, so it can be returned from onCreateView.
        rootView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_tws3_main,
                        (ViewGroup) getActivity().findViewById(R.id.view_pager), false);

        // Looked up once here so each swatch click needs no tree search.
        pictureImage = rootView.findViewById(R.id.tws_image);
        colorImage1 = rootView.findViewById(R.id.tws_color_image_1);
        colorImage2 = rootView.findViewById(R.id.tws_color_image_2);
        colorText1 = rootView.findViewById(R.id.tws_color_text_1);
        colorText2 = rootView.findViewById(R.id.tws_color_text_2);

        ((TextView) rootView.findViewById(R.id.function_title)).setTypeface(FontLoader.getTypeface(80, 0));
        ((TextView) rootView.findViewById(R.id.function_content)).setTypeface(FontLoader.getTypeface(60, 0));
        ((TextView) rootView.findViewById(R.id.button_function)).setTypeface(FontLoader.getTypeface(90, 0));
        ((TextView) rootView.findViewById(R.id.button_configuration)).setTypeface(FontLoader.getTypeface(90, 0));

        rootView.findViewById(R.id.tws_color_1).setOnClickListener(this::selectFirstColor);
        rootView.findViewById(R.id.tws_color_2).setOnClickListener(this::selectSecondColor);
        rootView.findViewById(R.id.button_function).setOnClickListener(Tws3MainFragment::openFunction);
        rootView.findViewById(R.id.button_configuration).setOnClickListener(Tws3MainFragment::openConfiguration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container passed in are not used; the tree built in onCreate is
        // returned instead.
        AppLog.log("Tws2MainFragment", "onCreateView");
        // rootView is reused on every call and a View can have only one parent, so it is detached
        // first.
        ViewGroup viewGroupParent = (ViewGroup) rootView.getParent();
        if (viewGroupParent != null) {
            viewGroupParent.removeView(rootView);
        }
        isViewCreated = true;
        return rootView;
    }

}
