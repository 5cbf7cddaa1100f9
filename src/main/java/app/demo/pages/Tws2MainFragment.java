/*
 * Builds a fixed product page in onCreate: a product image, two colour swatches with labels, and
 * two buttons. A tap on a swatch swaps the product image and sets all four swatch views. The
 * result depends only on the swatch tapped last, and the layout decides what shows before the
 * first tap. onCreateView returns the prebuilt rootView after detaching it. No arguments are read,
 * so any instance shows the same page.
 */
package app.demo.pages;

import android.graphics.Color;
import android.graphics.Typeface;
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

/**
 * Product page with a two-colour picker and two buttons. The buttons post ActionEvents through
 * EventBus.getDefault().post.
 */
public class Tws2MainFragment extends BaseDemoFragment {
    /**
     * Found in onCreate and changed only by the two colour methods. Taps can only reach those
     * methods once onCreate has set these fields.
     */
    private ImageView productImage;
    private ImageView colorImage1;
    private ImageView colorImage2;
    private TextView colorText1;
    private TextView colorText2;

    /**
     * Static, because it touches no fields and only posts an event with a fixed code.
     */
    private static void onConfigButtonClick(View view) {
        ActionEvent event = new ActionEvent(8);
        EventBus.getDefault().post(event);
    }

    /**
     * Also static. It posts an event with a different fixed code from the configuration button.
     */
    private static void onFunctionButtonClick(View view) {
        ActionEvent event = new ActionEvent(1);
        EventBus.getDefault().post(event);
    }

    /**
     * The chosen swatch gets fully opaque text (alpha FF) and the other gets alpha 4D, about 30%.
     * Both swatch images are set every time, so earlier taps leave nothing behind.
     */
    private void selectColorOne(View view) {
        productImage.setBackgroundResource(R.drawable.tws_x1_picture_white);
        colorImage1.setBackgroundResource(R.drawable.tws_a1_white_selected);
        colorText1.setTextColor(Color.parseColor("#FFFAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws_a1_blue_unselected);
        colorText2.setTextColor(Color.parseColor("#4D6DA7C5"));
    }

    /**
     * The mirror of selectColorOne, with the alphas swapped so that the second swatch shows as
     * chosen.
     */
    private void selectColorTwo(View view) {
        productImage.setBackgroundResource(R.drawable.tws_x1_picture_blue);
        colorImage1.setBackgroundResource(R.drawable.tws_a1_white_unselected);
        colorText1.setTextColor(Color.parseColor("#4DFAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws_a1_blue_selected);
        colorText2.setTextColor(Color.parseColor("#FF6DA7C5"));
    }

    /**
     * Inflates the layout, sets the fonts and wires every click handler once. No swatch is
     * selected here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("Tws2MainFragment", "onCreate" + hashCode());
        // Only getActivity() is checked, since this page reads no arguments.
        if (getActivity() == null) return;

        LayoutInflater inflater = getActivity().getLayoutInflater();
        ViewGroup viewPager = getActivity().findViewById(R.id.view_pager);
        // Passing false keeps rootView unattached, with the activity's pager used only for layout
        // params.
        rootView = inflater.inflate(R.layout.fragment_tws_x1_main, viewPager,
                false);

        productImage = rootView.findViewById(R.id.tws_image);
        colorImage1 = rootView.findViewById(R.id.tws_color_image_1);
        colorImage2 = rootView.findViewById(R.id.tws_color_image_2);
        colorText1 = rootView.findViewById(R.id.tws_color_text_1);
        colorText2 = rootView.findViewById(R.id.tws_color_text_2);

        TextView title = rootView.findViewById(R.id.function_title);
        title.setTypeface(FontLoader.getTypeface(80, Typeface.NORMAL));

        TextView content = rootView.findViewById(R.id.function_content);
        content.setTypeface(FontLoader.getTypeface(60, Typeface.NORMAL));

        TextView buttonFunction = rootView.findViewById(R.id.button_function);
        buttonFunction.setTypeface(FontLoader.getTypeface(90, Typeface.NORMAL));

        TextView buttonConfiguration = rootView.findViewById(R.id.button_configuration);
        buttonConfiguration.setTypeface(FontLoader.getTypeface(90, Typeface.NORMAL));

        // Each swatch container calls the method that restyles all five views for its colour.
        rootView.findViewById(R.id.tws_color_1).setOnClickListener(view -> selectColorOne(view));

        rootView.findViewById(R.id.tws_color_2).setOnClickListener(view -> selectColorTwo(view));

        // The button listeners go through the static handlers, which post ActionEvents.
        rootView.findViewById(R.id.button_function).setOnClickListener(view -> onFunctionButtonClick(view));
        rootView.findViewById(R.id.button_configuration).setOnClickListener(view -> onConfigButtonClick(view));
    }

    /**
     * Returns the view built in onCreate, which must have run with an activity for rootView to be
     * set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("Tws2MainFragment", "onCreateView");

        // rootView is reused across calls, so it is detached from any earlier parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        isViewCreated = true;
        return rootView;
    }
}
