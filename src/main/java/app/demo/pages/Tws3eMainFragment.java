/*
 * Shows a product page with a picture that switches between two color variants and two buttons
 * that post events to the default EventBus. onCreate builds the view once, caches the picture and
 * swatch views in fields, and wires four click handlers. The color handlers only change those
 * cached views, so they depend on onCreate having completed. onCreateView returns that same view
 * after detaching it from any earlier parent.
 */
package app.demo.pages;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.demoiot.R;

import event.ActionEvent;
import org.greenrobot.eventbus.EventBus;
import util.AppLog;
import util.FontLoader;

public class Tws3eMainFragment extends BaseDemoFragment {
    private ImageView picture;
    private ImageView colorImage1;
    private ImageView colorImage2;
    private TextView colorText1;
    private TextView colorText2;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("Tws3ProMainFragment", "onCreate" + hashCode());
        // Without an activity, nothing is inflated or wired and the cached view fields stay null.
        if(getActivity()==null)return ;
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_tws_3e_main, (ViewGroup) getActivity().findViewById(R.id.view_pager), false);
        picture = rootView.findViewById(R.id.tws_image);
        colorImage1 = rootView.findViewById(R.id.tws_color_image_1);
        colorImage2 = rootView.findViewById(R.id.tws_color_image_2);
        colorText1 = rootView.findViewById(R.id.tws_color_text_1);
        colorText2 = rootView.findViewById(R.id.tws_color_text_2);
        ((TextView) rootView.findViewById(R.id.function_title)).setTypeface(FontLoader.getTypeface(80, 0));
        ((TextView) rootView.findViewById(R.id.function_content)).setTypeface(FontLoader.getTypeface(60, 0));
        ((TextView) rootView.findViewById(R.id.button_function)).setTypeface(FontLoader.getTypeface(90, 0));
        ((TextView) rootView.findViewById(R.id.button_configuration)).setTypeface(FontLoader.getTypeface(90, 0));
        // The code selects no swatch at start; the layout's own drawables show until the first
        // tap.
        rootView.findViewById(R.id.tws_color_1).setOnClickListener(this::selectFirstColor);
        rootView.findViewById(R.id.tws_color_2).setOnClickListener(this::selectSecondColor);
        // The button handlers are static because they need no fragment state, only the event bus.
        rootView.findViewById(R.id.button_function).setOnClickListener(Tws3eMainFragment::postFunctionEvent);
        rootView.findViewById(R.id.button_configuration).setOnClickListener(Tws3eMainFragment::postConfigurationEvent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.log("Tws3ProMainFragment","onCreateView");
        // The root view is built once in onCreate; detach it from any previous parent before reuse
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        isViewCreated = true;
        return rootView;
    }
    /**
     * Selecting the first swatch shows the white picture. The chosen label gets full opacity
     * (alpha FF), while the other label drops to alpha 0x4D, about 30%.
     */
    private void selectFirstColor(View view) {
        picture.setBackgroundResource(R.drawable.tws3e_picture_white);
        colorImage1.setBackgroundResource(R.drawable.tws3e_white_selected);
        colorText1.setTextColor(Color.parseColor("#FFFAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws3e_blue_unselected);
        colorText2.setTextColor(Color.parseColor("#4D6DA7C5"));
    }

    /**
     * Mirrors selectFirstColor: it sets the same five views with the selected and unselected roles
     * swapped, so both handlers must be changed together.
     */
    private void selectSecondColor(View view) {
        picture.setBackgroundResource(R.drawable.tws3e_picture_blue);
        colorImage1.setBackgroundResource(R.drawable.tws3e_white_unselected);
        colorText1.setTextColor(Color.parseColor("#4DFAFCFE"));
        colorImage2.setBackgroundResource(R.drawable.tws3e_blue_selected);
        colorText2.setTextColor(Color.parseColor("#FF6DA7C5"));
    }
    /**
     * Posts ActionEvent code 1 to the subscribers of the default bus; what the code means is
     * decided by the receiver.
     */
    private static void postFunctionEvent(View view) {
        EventBus.getDefault().post(new ActionEvent(1));
    }

    /**
     * Same as postFunctionEvent but with code 8; the two codes must stay distinct so receivers can
     * tell the buttons apart.
     */
    private static void postConfigurationEvent(View view) {
        EventBus.getDefault().post(new ActionEvent(8));
    }
}
