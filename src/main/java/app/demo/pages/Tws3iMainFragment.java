/*
 * Shows a product page whose picture switches between a white and a black variant through two
 * swatches, plus two buttons that post numeric ActionEvents on the default EventBus. onCreate
 * inflates the layout once, caches the picture and swatch views, and wires the handlers, which
 * only touch those cached views. onCreateView returns the same view after detaching it from any
 * earlier parent.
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

public class Tws3iMainFragment extends BaseDemoFragment {
    private ImageView picture;
    private ImageView colorImage1;
    private ImageView colorImage2;
    private TextView colorText1;
    private TextView colorText2;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("Tws3ProMainFragment", "onCreate" + hashCode());
        // An early exit leaves the cached view fields null and sets no listeners.
        if(getActivity()==null)return ;
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_tws_3i_main, (ViewGroup) getActivity().findViewById(R.id.view_pager), false);
        ((TextView) rootView.findViewById(R.id.button_function)).setTypeface(FontLoader.getTypeface(90, 0));
        ((TextView) rootView.findViewById(R.id.button_configuration)).setTypeface(FontLoader.getTypeface(90, 0));
        picture = rootView.findViewById(R.id.tws_image);
        colorImage1 = rootView.findViewById(R.id.tws_color_image_1);
        colorImage2 = rootView.findViewById(R.id.tws_color_image_2);
        colorText1 = rootView.findViewById(R.id.tws_color_text_1);
        colorText2 = rootView.findViewById(R.id.tws_color_text_2);
        // The initial selection comes from the layout XML; the code changes nothing here until a
        // swatch is tapped.
        rootView.findViewById(R.id.tws_color_1).setOnClickListener(this::selectFirstColor);
        rootView.findViewById(R.id.tws_color_2).setOnClickListener(this::selectSecondColor);
        rootView.findViewById(R.id.button_function).setOnClickListener(Tws3iMainFragment::postFunctionEvent);
        rootView.findViewById(R.id.button_configuration).setOnClickListener(Tws3iMainFragment::postConfigurationEvent);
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
     * Selecting white gives the chosen label #383A3F and the other #586172; both colors are
     * opaque, because six-digit hex carries no alpha.
     */
    private void selectFirstColor(View view) {
        picture.setBackgroundResource(R.drawable.tws3i_pic_white);
        colorImage1.setBackgroundResource(R.drawable.watch_gt_2_selected);
        colorText1.setTextColor(Color.parseColor("#383A3F"));
        colorImage2.setBackgroundResource(R.drawable.watch_gt_1_unselected);
        colorText2.setTextColor(Color.parseColor("#586172"));
    }

    /**
     * Swaps the two label colors and the selected and unselected drawables relative to
     * selectFirstColor, and the picture becomes the black image.
     */
    private void selectSecondColor(View view) {
        picture.setBackgroundResource(R.drawable.tws3i_pic_black);
        colorImage1.setBackgroundResource(R.drawable.watch_gt_2_unselected);
        colorText1.setTextColor(Color.parseColor("#586172"));
        colorImage2.setBackgroundResource(R.drawable.watch_gt_1_selected);
        colorText2.setTextColor(Color.parseColor("#383A3F"));
    }
    /**
     * Posts ActionEvent code 1 on the default bus; subscribers decide how to handle the code.
     */
    private static void postFunctionEvent(View view) {
        EventBus.getDefault().post(new ActionEvent(1));
    }

    /**
     * Code 8 belongs to the configuration button; the pairing of button and code is fixed here,
     * not in the layout.
     */
    private static void postConfigurationEvent(View view) {
        EventBus.getDefault().post(new ActionEvent(8));
    }
}
