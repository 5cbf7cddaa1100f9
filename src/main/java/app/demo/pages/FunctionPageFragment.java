/*
 * Builds a feature list page from the JSON string stored under "data", parsed as DetailData. The
 * whole view is built once in onCreate and kept in rootView; onCreateView only detaches it from
 * any earlier parent and returns it, so onCreate must have run first. detail.type chooses the
 * header text, colours and background, and each item's layoutType chooses how rows are appended to
 * functionLayout, one item or a pair of items per row. Clickable rows post an ActionEvent with an
 * item's actionId on the default EventBus, using the item index captured when the row was built.
 */
package app.demo.pages;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.demoiot.R;

import com.google.gson.Gson;
import event.ActionEvent;
import org.greenrobot.eventbus.EventBus;
import model.DetailData;
import model.FeatureItem;
import util.AppLog;
import util.DisplayUtil;
import util.FontLoader;

import java.util.ArrayList;

/**
 * Feature list page built from the JSON in "data". It shows a header picked by type, then
 * rows made from items according to each item's layoutType.
 */
public class FunctionPageFragment extends BaseDemoFragment {
    /**
     * Header views from rootView, given fonts in onCreate and then recoloured per detail.type.
     */
    private TextView titleView;
    private TextView contentView;
    /**
     * Container that receives one child per row, in the order the items are walked.
     */
    private LinearLayout functionLayout;

    /**
     * Parsed from the "data" argument. Its type picks both the header style and the title colours
     * of double rows.
     */
    private DetailData detail;
    /**
     * The same list as detail.items. Click listeners keep indexes into it, so it must keep its
     * order after onCreate.
     */
    private ArrayList<FeatureItem> items;

    /**
     * position is the index of the left item of a double row, so this posts that item's actionId.
     */
    private void openDoubleLeft(int position, View v) {
        EventBus.getDefault().post(new ActionEvent(items.get(position).actionId));
    }

    /**
     * Receives the left item's index, so the right item is position + 1. For example, a double row
     * built at i = 2 posts the actionId of items[3].
     */
    private void openDoubleRight(int position, View v) {
        EventBus.getDefault().post(new ActionEvent(items.get(position + 1).actionId));
    }

    /**
     * Big rows map one to one onto items, so position is the row's own item.
     */
    private void openBigItem(int position, View v) {
        EventBus.getDefault().post(new ActionEvent(items.get(position).actionId));
    }

    /**
     * Stores the JSON under "data", the key onCreate reads back.
     */
    public static FunctionPageFragment newInstance(String dataString) {
        FunctionPageFragment fragment = new FunctionPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", dataString);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Single rows also map one to one onto items.
     */
    private void openSingleItem(int position, View v) {
        ActionEvent event = new ActionEvent(items.get(position).actionId);
        EventBus.getDefault().post(event);
    }

    /**
     * Builds the complete page here rather than in onCreateView. Header styling comes first, and
     * then the rows are added in item order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("FunctionPageFragment", "onCreate" + hashCode());

        // With no activity or no arguments nothing below runs, so none of the views are set here.
        if (getActivity() == null || getArguments() == null) return;

        Gson jsonHelper = new Gson();
        String dataString = getArguments().getString("data");

        // The string must be DetailData JSON with an items list. The list is used directly, with
        // no copy.
        detail = jsonHelper.fromJson(dataString, DetailData.class);
        items = detail.items;

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The activity's pager serves only as the parent used to build layout params. Passing
        // false keeps the inflated view unattached, so onCreateView can return it.
        ViewGroup viewPager = getActivity().findViewById(R.id.view_pager);

        rootView = inflater.inflate(R.layout.fragment_funtion_page, viewPager,
                false);

        titleView = rootView.findViewById(R.id.function_title);
        titleView.setTypeface(FontLoader.getTypeface(80, Typeface.NORMAL));

        contentView = rootView.findViewById(R.id.function_content);
        contentView.setTypeface(FontLoader.getTypeface(60, Typeface.NORMAL));

        // A type not listed here leaves the layout's default header text, colours and
        // background unchanged.
        if (detail.type == 1) {
            titleView.setText("特色功能");
            contentView.setText("Nova TWS 2");
        } else if (detail.type == 2) {
            titleView.setText("特色功能");
            contentView.setText("Nova WATCH 3");
            rootView.setBackgroundResource(R.drawable.tws_air_bg);
            titleView.setTextColor(Color.parseColor("#000000"));
            contentView.setTextColor(Color.parseColor("#80000000"));
        } else if (detail.type == 11) {
            titleView.setText("特色功能");
            contentView.setText("Nova WATCH GT");
            rootView.setBackgroundResource(R.color.white);
            titleView.setTextColor(Color.parseColor("#000000"));
            contentView.setTextColor(Color.parseColor("#80000000"));
        } else if (detail.type == 10) {
            titleView.setText("特色功能");
            contentView.setText("Nova TWS 3e");
            rootView.setBackgroundResource(R.drawable.tws_air_bg);
            titleView.setTextColor(Color.parseColor("#000000"));
            contentView.setTextColor(Color.parseColor("#80000000"));
        } else if (detail.type == 5) {
            titleView.setText("特色功能");
            titleView.setTextColor(Color.parseColor("#000000"));
            contentView.setText("Nova TWS 3 Pro");
            contentView.setTextColor(Color.parseColor("#80000000"));
            rootView.setBackgroundResource(R.drawable.tws_air_bg);
        } else if (detail.type == 6) {
            titleView.setText("特色功能");
            contentView.setText("Nova TWS 3");
        } else if (detail.type == 7) {
            titleView.setText("特色功能");
            contentView.setText("Nova TWS A1");
        } else if (detail.type == 8) {
            titleView.setText("特色功能");
            contentView.setText("Nova TWS X1");
        } else if (detail.type == 9) {
            titleView.setText("特色功能");
            titleView.setTextColor(Color.parseColor("#000000"));
            contentView.setText("Nova TWS A1 Pro");
            contentView.setTextColor(Color.parseColor("#80000000"));
            rootView.setBackgroundResource(R.color.white);
        } else if (detail.type == 4) {
            titleView.setText("特色功能");
            titleView.setTextColor(Color.parseColor("#000000"));
            contentView.setText("Nova TWS Air");
            contentView.setTextColor(Color.parseColor("#80000000"));
            rootView.setBackgroundResource(R.drawable.tws_air_bg);
        } else if (detail.type == 12) {
            titleView.setText("特色功能");
            contentView.setText("Nova TWS 3i长续航版");
            rootView.setBackgroundResource(R.drawable.bg_tws3i_main);
            titleView.setTextColor(Color.parseColor("#000000"));
            contentView.setTextColor(Color.parseColor("#80000000"));
        }

        // Found after the header is set. Every row below is added here.
        functionLayout = rootView.findViewById(R.id.function_layout);

        // i also advances inside the switch for double rows, so the count of rows can be smaller
        // than items.size().
        for (int i = 0; i < items.size(); i++) {
            // A new params object is made for each row because the title case changes topMargin.
            // Every row is 172dp high with a 12dp gap above it, title rows included.
            LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(172.0F));
            marginLayoutParams.topMargin = DisplayUtil.dp2px(12.0F);
            // A layoutType outside 1 to 4 adds no row, and that item is skipped.
            switch (items.get(i).layoutType) {
                case 1:
                    // Inflated with a null parent, so the XML root's own layout params are dropped
                    // and marginLayoutParams takes effect in addView.
                    View singleView = inflater.inflate(R.layout.view_function_type_single, null);
                    ImageView image1 = singleView.findViewById(R.id.function_image);
                    image1.setBackgroundResource(items.get(i).imageRes);
                    TextView title1 = singleView.findViewById(R.id.function_title);
                    title1.setText(items.get(i).title);
                    // A copy is needed because the lambda needs an effectively final value, while
                    // i keeps changing.
                    int finalI = i;

                    singleView.findViewById(R.id.function_layout).setOnClickListener(view1 -> openSingleItem(finalI, view1));
                    functionLayout.addView(singleView, marginLayoutParams);
                    break;
                // Consumes items i and i + 1, so a double item needs a following item. At the last
                // index, items.get(i + 1) throws IndexOutOfBoundsException.
                case 2:
                    View doubleView = inflater.inflate(R.layout.view_function_type_double, null);
                    ImageView image2 = doubleView.findViewById(R.id.function_image_1);
                    image2.setBackgroundResource(items.get(i).imageRes);
                    TextView title2 = doubleView.findViewById(R.id.function_title_1);
                    title2.setText(items.get(i).title);

                    // One captured index serves both halves, and openDoubleRight adds 1 for the
                    // right one.
                    int finalI1 = i;
                    doubleView.findViewById(R.id.function_layout_1).setOnClickListener(view1 -> openDoubleLeft(finalI1, view1));

                    ImageView image2_1 = doubleView.findViewById(R.id.function_image_2);
                    image2_1.setBackgroundResource(items.get(i + 1).imageRes);
                    TextView title2_1 = doubleView.findViewById(R.id.function_title_2);
                    title2_1.setText(items.get(i + 1).title);

                    doubleView.findViewById(R.id.function_layout_2).setOnClickListener(view1 -> openDoubleRight(finalI1, view1));

                    // For types 4, 5, 9 and 12 both titles get a transparent background and
                    // #333333 text.
                    if ((detail.type == 4 || detail.type == 5 || detail.type == 9 || detail.type == 12)) {
                        ((TextView) doubleView.findViewById(R.id.function_title_1)).setBackground(requireContext().getDrawable(R.drawable.transparent_bg));
                        ((TextView) doubleView.findViewById(R.id.function_title_1)).setTextColor(Color.parseColor("#333333"));
                        ((TextView) doubleView.findViewById(R.id.function_title_2)).setBackground(requireContext().getDrawable(R.drawable.transparent_bg));
                        ((TextView) doubleView.findViewById(R.id.function_title_2)).setTextColor(Color.parseColor("#333333"));
                    }

                    // Runs after the block above, so type 12 ends up with white titles
                    // instead of "#333333".
                    if ((detail.type == 12)) {
                        ((TextView) doubleView.findViewById(R.id.function_title_1)).setBackground(requireContext().getDrawable(R.drawable.transparent_bg));
                        ((TextView) doubleView.findViewById(R.id.function_title_1)).setTextColor(Color.parseColor("#ffffff"));
                        ((TextView) doubleView.findViewById(R.id.function_title_2)).setBackground(requireContext().getDrawable(R.drawable.transparent_bg));
                        ((TextView) doubleView.findViewById(R.id.function_title_2)).setTextColor(Color.parseColor("#ffffff"));
                    }

                    functionLayout.addView(doubleView, marginLayoutParams);
                    // The right half of a double row is the next item, so skip it
                    i++;
                    break;
                // Big rows also show the item's content text under the title.
                case 3:
                    View singleBigView = inflater.inflate(R.layout.view_function_type_single_big, null);
                    ImageView image3 = singleBigView.findViewById(R.id.function_image);
                    image3.setBackgroundResource(items.get(i).imageRes);
                    TextView title3 = singleBigView.findViewById(R.id.function_title);
                    title3.setText(items.get(i).title);
                    TextView content3 = singleBigView.findViewById(R.id.function_content);
                    content3.setText(items.get(i).content);
                    int finalI2 = i;
                    singleBigView.findViewById(R.id.function_layout).setOnClickListener(view1 -> openBigItem(finalI2, view1));
                    functionLayout.addView(singleBigView, marginLayoutParams);
                    break;
                // Section title rows get no click listener.
                case 4:
                    // This local titleView hides the header field of the same name inside this
                    // case only.
                    View titleView = inflater.inflate(R.layout.view_function_type_title, null);
                    TextView title = titleView.findViewById(R.id.title_text);
                    title.setText(items.get(i).title);

                    // A section title gets a 30dp gap except as the first row. A title at index 0
                    // keeps 12dp, while one at index 5 gets 30dp.
                    if (i != 0)
                        marginLayoutParams.topMargin = DisplayUtil.dp2px(30.0F);

                    functionLayout.addView(titleView, marginLayoutParams);
                    break;
            }

        }
    }

    /**
     * Returns the view built in onCreate. A view can have only one parent, so it is removed from
     * an earlier one before being handed back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("FunctionPageFragment", "onCreateView");

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        // A flag inherited from BaseDemoFragment, set each time the view is handed out.
        isViewCreated = true;
        return rootView;
    }
}
