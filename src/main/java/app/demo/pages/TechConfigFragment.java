/*
 * Shows a technical-specification page for one product. onCreate parses the JSON passed through
 * newInstance into a DetailData, inflates the page once, and fills in the title, product name and
 * tip. It then builds a pager with one detail fragment per product entry, serializing each entry's
 * data back to JSON for TechConfigDetailFragment. An IndicatorView follows the pager through its
 * scroll and selection callbacks. onCreateView only returns the view built in onCreate, so
 * onCreate must already have run with an activity and arguments.
 */
package app.demo.pages;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.demoiot.R;
import com.vivo.demoiot.fragment.viewpager.NormalViewPager;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;

import com.google.gson.Gson;
import model.DetailData;
import model.ProductItem;
import util.AppLog;
import util.FontLoader;

public class TechConfigFragment extends BaseDemoFragment {
    private TextView titleView;
    private TextView contentView;
    private NormalViewPager viewPager;
    /**
     * Holds the detail pages in product order; the adapter reads this list directly, so its size
     * is the page count.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<ProductItem> items;
    /**
     * Index of the page last reported by onPageSelected; starts at the first page.
     */
    private int currentPosition = 0;
    private DetailData spec;

    /**
     * Needs rootView and items to be set already, which is why onCreate calls it last. An empty
     * product list gives an adapter with zero pages and an indicator sized to zero.
     */
    private void initViewPager() {
        viewPager = rootView.findViewById(R.id.view_pager);
        viewPager.setVisibility(View.VISIBLE);

        fragments = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Gson j = new Gson();
            // Re-encodes each entry's data as JSON so it can travel as a string argument; for
            // three products this makes three detail fragments at indexes 0 to 2.
            fragments.add(TechConfigDetailFragment.newInstance(j.toJson(items.get(i).data)));
        }

        // The child fragment manager owns the detail fragments, so their lifecycle is tied to this
        // fragment rather than to the activity.
        viewPager.setAdapter(new TechPagerAdapter(getChildFragmentManager()));
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // their views when they are swiped away.
        viewPager.setOffscreenPageLimit(3);

        IndicatorView indicator = rootView.findViewById(R.id.tab_indicator);
        indicator.setSlideMode(4);
        indicator.setIndicatorStyle(4);
        indicator.setSliderWidth(18.0F, 30.0F);
        indicator.setSliderHeight(18.0F);
        // Colors are ARGB hex: a translucent white for the normal state and opaque white for the
        // checked one.
        indicator.setSliderColor(Color.parseColor("#4dffffff"), Color.parseColor("#ffffff"));
        // Sizing the indicator from the fragment list keeps it in step with the adapter's count.
        indicator.setPageSize(fragments.size());
        indicator.notifyDataChanged();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppLog.log("TechConfigFragment", "===========onPageScrolled=========");
                // Forwarding the raw offset lets the slider track the finger instead of jumping
                // only when the page changes.
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                AppLog.log("TechConfigFragment", "===========onPageScrollStateChanged=========");
            }

            @Override
            public void onPageSelected(int position) {
                AppLog.log("TechConfigFragment", "===========onPageSelected=========");
                // Updated before the indicator is told, so the field already holds the new index
                // when the indicator redraws.
                currentPosition = position;
                indicator.onPageSelected(position);
            }
        });
    }

    /**
     * Stores the JSON under the "data" key; onCreate reads the same key, so the two must match.
     */
    public static TechConfigFragment newInstance(String data) {
        TechConfigFragment fragment = new TechConfigFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.log("TechConfigFragment", "onCreate" + hashCode());

        // Without an activity or arguments, nothing is parsed or inflated, and rootView keeps
        // whatever value the base class left.
        if (getActivity() == null || getArguments() == null) {
            return;
        }

        Gson j = new Gson();
        spec = j.fromJson(getArguments().getString("data"), DetailData.class);
        items = spec.products;

        // The activity's view_pager only supplies layout parameters; attachToRoot is false, so the
        // view is not added to it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_tech_config,
                (ViewGroup) getActivity().findViewById(R.id.view_pager), false);

        titleView = rootView.findViewById(R.id.function_title);
        titleView.setTypeface(FontLoader.getTypeface(80, 0));

        contentView = rootView.findViewById(R.id.function_content);
        contentView.setTypeface(FontLoader.getTypeface(60, 0));

        // The type code chooses the product name, and every listed case sets the same title text.
        // Type 5, for example, sets the content to the case-5 name. A type that is not listed
        // leaves both views with whatever the layout defines.
        switch (spec.type) {
            case 1:
                titleView.setText("技术规格");
                contentView.setText("Acme TWS 2");
                break;
            case 2:
                titleView.setText("技术规格");
                contentView.setText("Acme WATCH 3");
                break;
            case 11:
                titleView.setText("技术规格");
                contentView.setText("Acme WATCH GT");
                break;
            case 6:
                titleView.setText("技术规格");
                contentView.setText("Acme TWS 3");
                break;
            case 7:
                titleView.setText("技术规格");
                contentView.setText("Acme TWS A1");
                break;
            case 5:
                titleView.setText("技术规格");
                contentView.setText("Acme TWS 3 Pro");
                break;
            case 8:
                titleView.setText("技术规格");
                contentView.setText("Acme TWS X1");
                break;
            case 9:
                titleView.setText("技术规格");
                contentView.setText("Acme TWS A1 Pro");
                break;
            case 4:
                titleView.setText("技术规格");
                contentView.setText("Acme TWS Air");
                break;
            case 10:
                titleView.setText("技术规格");
                contentView.setText("Acme TWS 3e");
                break;
            case 12:
                titleView.setText("技术规格");
                contentView.setText("Acme TWS 3i长续航版");
                break;
            default:
                break;
        }

        TextView tipText = rootView.findViewById(R.id.tip_text);
        // The tip text comes straight from the parsed data.
        tipText.setText(spec.tip);

        // Runs after the texts are set because it reads items and looks up the pager inside
        // rootView.
        initViewPager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("TechConfigFragment", "onCreateView");
        // The view is inflated once in onCreate; detach it from any previous parent before reuse.
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
        }
        isViewCreated = true;
        return rootView;
    }

    /**
     * Serves the prebuilt fragment list: getItem returns the same stored instance for a position
     * instead of creating a new one.
     */
    private class TechPagerAdapter extends FragmentPagerAdapter {
        TechPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
