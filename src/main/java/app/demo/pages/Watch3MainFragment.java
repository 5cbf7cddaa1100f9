/*
 * Product page with four color choices and two action buttons. onCreate inflates the layout once,
 * sets fonts, and binds each swatch and button to its handler; onCreateView returns that stored
 * view. Each color handler shows the matching product picture and redraws all four swatches and
 * labels, so exactly one appears selected after any tap. The buttons post numeric ActionEvent
 * codes on the default EventBus, and a subscriber decides what follows.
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

public class Watch3MainFragment extends BaseDemoFragment {
    /**
     * Large product image whose background is replaced by whichever color handler ran last.
     */
    private ImageView watchImage;
    private ImageView colorImage1;
    private ImageView colorImage2;
    private ImageView colorImage3;
    private ImageView colorImage4;
    private TextView colorText1;
    private TextView colorText2;
    private TextView colorText3;
    private TextView colorText4;

    /**
     * Writes all four swatches and labels, so no selected index is kept and the last tap wins.
     * Labels use black at alpha FF when chosen and alpha 88 otherwise.
     */
    private void selectColor1(View v) {
        watchImage.setBackgroundResource(R.drawable.watch3_picture_1);
        colorImage1.setBackgroundResource(R.drawable.watch3_1_selected);
        colorText1.setTextColor(Color.parseColor("#FF000000"));

        colorImage2.setBackgroundResource(R.drawable.watch3_2_unselected);
        colorText2.setTextColor(Color.parseColor("#88000000"));

        colorImage3.setBackgroundResource(R.drawable.watch3_3_unselected);
        colorText3.setTextColor(Color.parseColor("#88000000"));

        colorImage4.setBackgroundResource(R.drawable.watch3_4_unselected);
        colorText4.setTextColor(Color.parseColor("#88000000"));
    }

    /**
     * Same pattern as selectColor1 with slot 2 selected: picture 2, swatch 2 selected, and label 2
     * at alpha FF, while slots 1, 3 and 4 drop to alpha 88.
     */
    private void selectColor2(View v) {
        watchImage.setBackgroundResource(R.drawable.watch3_picture_2);
        colorImage1.setBackgroundResource(R.drawable.watch3_1_unselected);
        colorText1.setTextColor(Color.parseColor("#88000000"));

        colorImage2.setBackgroundResource(R.drawable.watch3_2_selected);
        colorText2.setTextColor(Color.parseColor("#FF000000"));

        colorImage3.setBackgroundResource(R.drawable.watch3_3_unselected);
        colorText3.setTextColor(Color.parseColor("#88000000"));

        colorImage4.setBackgroundResource(R.drawable.watch3_4_unselected);
        colorText4.setTextColor(Color.parseColor("#88000000"));
    }

    /**
     * Tapping swatch 3 after swatch 1, for example, turns label 1 from FF to 88 and label 3 from
     * 88 to FF, and the picture switches to picture 3.
     */
    private void selectColor3(View v) {
        watchImage.setBackgroundResource(R.drawable.watch3_picture_3);
        colorImage1.setBackgroundResource(R.drawable.watch3_1_unselected);
        colorText1.setTextColor(Color.parseColor("#88000000"));

        colorImage2.setBackgroundResource(R.drawable.watch3_2_unselected);
        colorText2.setTextColor(Color.parseColor("#88000000"));

        colorImage3.setBackgroundResource(R.drawable.watch3_3_selected);
        colorText3.setTextColor(Color.parseColor("#FF000000"));

        colorImage4.setBackgroundResource(R.drawable.watch3_4_unselected);
        colorText4.setTextColor(Color.parseColor("#88000000"));
    }

    /**
     * Selects slot 4 and resets the other three, mirroring the handlers above.
     */
    private void selectColor4(View v) {
        watchImage.setBackgroundResource(R.drawable.watch3_picture_4);
        colorImage1.setBackgroundResource(R.drawable.watch3_1_unselected);
        colorText1.setTextColor(Color.parseColor("#88000000"));

        colorImage2.setBackgroundResource(R.drawable.watch3_2_unselected);
        colorText2.setTextColor(Color.parseColor("#88000000"));

        colorImage3.setBackgroundResource(R.drawable.watch3_3_unselected);
        colorText3.setTextColor(Color.parseColor("#88000000"));

        colorImage4.setBackgroundResource(R.drawable.watch3_4_selected);
        colorText4.setTextColor(Color.parseColor("#FF000000"));
    }

    /**
     * Posts code 1 on the default bus; its meaning lives with the subscriber.
     */
    private static void openFunction(View v) {
        EventBus.getDefault().post(new ActionEvent(1));
    }

    /**
     * Posts code 8 on the default bus, the same way openFunction posts code 1.
     */
    private static void openConfiguration(View v) {
        EventBus.getDefault().post(new ActionEvent(8));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("Watch3MainFragment", "onCreate" + hashCode());

        // Returns before inflating when there is no activity, so no fields or listeners are set.
        if (getActivity() == null) {
            return;
        }

        // The activity's view_pager only supplies layout parameters; attachToRoot is false, so the
        // view stays unattached.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_watch2_main,
                (ViewGroup) getActivity().findViewById(R.id.view_pager), false);

        // The swatch lookups below must match these ids in the layout, or the handlers would act
        // on null views.
        watchImage = rootView.findViewById(R.id.watch_image);

        colorImage1 = rootView.findViewById(R.id.watch_color_image_1);
        colorImage2 = rootView.findViewById(R.id.watch_color_image_2);
        colorImage3 = rootView.findViewById(R.id.watch_color_image_3);
        colorImage4 = rootView.findViewById(R.id.watch_color_image_4);
        colorText1 = rootView.findViewById(R.id.watch_color_text_1);
        colorText2 = rootView.findViewById(R.id.watch_color_text_2);
        colorText3 = rootView.findViewById(R.id.watch_color_text_3);
        colorText4 = rootView.findViewById(R.id.watch_color_text_4);

        TextView functionTitle = rootView.findViewById(R.id.function_title);
        functionTitle.setTypeface(FontLoader.getTypeface(80, 0));

        TextView functionContent = rootView.findViewById(R.id.function_content);
        functionContent.setTypeface(FontLoader.getTypeface(60, 0));

        TextView functionButton = rootView.findViewById(R.id.button_function);
        functionButton.setTypeface(FontLoader.getTypeface(90, 0));

        TextView configurationButton = rootView.findViewById(R.id.button_configuration);
        configurationButton.setTypeface(FontLoader.getTypeface(90, 0));

        // Slot n maps to selectColorn; before any tap, the swatch state is whatever the layout
        // declares.
        rootView.findViewById(R.id.watch_color_1).setOnClickListener(v -> selectColor1(v));
        rootView.findViewById(R.id.watch_color_2).setOnClickListener(v -> selectColor2(v));
        rootView.findViewById(R.id.watch_color_3).setOnClickListener(v -> selectColor3(v));
        rootView.findViewById(R.id.watch_color_4).setOnClickListener(v -> selectColor4(v));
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
        // Marks the inherited flag once the stored view is handed back.
        isViewCreated = true;
        return rootView;
    }
}
