/*
 * Shows a title, a text and a swipeable set of pictures described by the "data" JSON, parsed as
 * FeatureDetail. onCreate inflates rootView, fills the header and then calls setupViewPager.
 * setupViewPager makes one PictureFragment per entry of config.images, serves them through
 * PageAdapter on the child fragment manager and links an AnimIndicator. onCreateView returns the
 * prebuilt rootView. setupViewPager reads both config and rootView, so it only works after
 * onCreate has set them.
 */
package app.demo.pages;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.vivo.demoiot.R;
import com.vivo.demoiot.fragment.viewpager.AnimIndicator;
import com.vivo.demoiot.fragment.viewpager.NormalViewPager;

import com.google.gson.Gson;
import model.FeatureDetail;
import util.AppLog;
import util.FontLoader;

import java.util.ArrayList;

public class MultiPictureFragment extends BaseDemoFragment {
    /**
     * The pager inside rootView. It is a different view from the activity's view_pager used as the
     * inflate parent, even though both share the id, because the lookup searches only rootView's
     * tree.
     */
    private NormalViewPager viewPager;
    /**
     * Filled once in setupViewPager, in the order of config.images, and read by PageAdapter.
     */
    private ArrayList<Fragment> pages;
    /**
     * Stays null until onCreate parses the arguments.
     */
    private FeatureDetail config = null;
    /**
     * The selected page index, updated by the page change listener.
     */
    private int currentPage = 0;

    private void setupViewPager() {
        viewPager = rootView.findViewById(R.id.view_pager);
        viewPager.setVisibility(View.VISIBLE);

        pages = new ArrayList<>();
        // One page per resource id. An empty images array gives an adapter with zero pages.
        for (int res : config.images) {
            pages.add(PictureFragment.newInstance(res));
        }

        // The child fragment manager is used because the picture pages are nested inside this
        // fragment.
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager()));
        // Keeps up to three pages on each side of the current one alive. With four or fewer
        // pictures, every page stays loaded.
        viewPager.setOffscreenPageLimit(3);
        AnimIndicator indicator = rootView.findViewById(R.id.tab_indicator);
        // currentPage starts at 0 and changes only in onPageSelected below, so the indicator
        // starts on the first page.
        indicator.setLevel(pages.size(), currentPage);
        viewPager.setIndicator(indicator);

        // Only onPageSelected changes state. The other two callbacks just log.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppLog.log("MultiPictureFragment", "===========onPageScrolled=========");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                AppLog.log("MultiPictureFragment", "===========onPageScrollStateChanged=========");
            }

            @Override
            public void onPageSelected(int position) {
                AppLog.log("MultiPictureFragment", "===========onPageSelected=========");
                currentPage = position;
            }
        });
    }

    /**
     * Stores the JSON under "data", which onCreate parses.
     */
    public static MultiPictureFragment newInstance(String dataString) {
        MultiPictureFragment fragment = new MultiPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", dataString);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Serves the fragments prebuilt in pages. getCount returns their count and getItem the one at
     * position, so both stay consistent with that list.
     */
    private class PageAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        PageAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

    /**
     * Builds the page here, once, so that onCreateView can return it as is.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("MultiPictureFragment", "onCreate" + hashCode());
        // Returns before config and rootView are set when there is no activity or no arguments.
        if (getActivity() == null || getArguments() == null) return;

        Gson jsonHelper = new Gson();
        String dataString = getArguments().getString("data");
        config = jsonHelper.fromJson(dataString, FeatureDetail.class);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        ViewGroup viewPager = getActivity().findViewById(R.id.view_pager);
        // Passing false keeps rootView unattached, with the activity's pager used only for layout
        // params.
        rootView = inflater.inflate(R.layout.fragment_multi_picture, viewPager,
                false);

        TextView title = rootView.findViewById(R.id.function_title);
        title.setTypeface(FontLoader.getTypeface(80, Typeface.NORMAL));

        TextView content = rootView.findViewById(R.id.function_content);
        content.setTypeface(FontLoader.getTypeface(60, Typeface.NORMAL));

        TextView titleView = rootView.findViewById(R.id.function_title);
        titleView.setText(config.title);
        TextView contentView = rootView.findViewById(R.id.function_content);
        contentView.setText(config.content);

        // Must come after rootView is inflated and config is parsed, since it reads both.
        setupViewPager();
    }

    /**
     * Detaches the reused rootView from any earlier parent before returning it, because a view can
     * have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("MultiPictureFragment", "onCreateView");

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        isViewCreated = true;
        return rootView;
    }
}
