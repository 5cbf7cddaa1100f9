/*
 * Shows the detail pages for one device in a ViewPager2. handleIntent parses the JSON "data" extra
 * into DetailData, sets the service-benefits link and the arrow tip by detail.type, rebuilds the
 * adapter and the page callback, then either starts the arrow animation or jumps to the "index"
 * extra. Pages run as follows: 0 is a main fragment chosen by type, 1 is the function page, 2 to
 * features.size()+1 hold one page per feature, and the last is the tech config page. An
 * ActionEvent from EventBus queues a delayed message, and handleMessage moves the pager to the
 * index that message carries.
 */
package com.vivo.demoiot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;

import com.vivo.demoiot.R;
import com.vivo.demoiot.widget.AnimImageView;
import com.vivo.demoiot.widget.ArrowTipView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import org.greenrobot.eventbus.Subscribe;

import app.demo.pages.DeviceSettingsFragment;
import app.demo.pages.FunctionPageFragment;
import app.demo.pages.MultiPictureFragment;
import app.demo.pages.PictureFragment;
import app.demo.pages.SinglePictureFragment;
import app.demo.pages.SingleVideoFragment;
import app.demo.pages.SingleVideoFragment2;
import app.demo.pages.SurroundAudioFragment;
import app.demo.pages.TechConfigFragment;
import app.demo.pages.Tws2Fragment;
import app.demo.pages.Tws2MainFragment;
import app.demo.pages.Tws2MainFragment2;
import app.demo.pages.Tws3MainFragment;
import app.demo.pages.Tws3ProFragment;
import app.demo.pages.Tws3ProMainFragment;
import app.demo.pages.Tws3ProMainFragment2;
import app.demo.pages.Tws3eMainFragment;
import app.demo.pages.Tws3iMainFragment;
import app.demo.pages.Watch3MainFragment;
import app.demo.pages.WatchGtMainFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import model.DetailData;
import model.FeatureDetail;

import event.ActionEvent;
import event.ScrollEvent;

import util.AppLog;

public class DemoDetailActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private PageAdapter pageAdapter;
    /**
     * Written on every page selection.
     */
    private int currentPage = 0;
    private AnimImageView backButton;
    private TextView serviceBenefitsText;
    private ArrowTipView arrowTipView;
    /**
     * Cleared on the first scroll-state change, and nothing here sets it back, so the arrow is
     * hidden at most once.
     */
    private boolean showArrowTip = true;
    private static final String TAG = "DemoDetailActivity";
    /**
     * Null until handleIntent runs; the adapter reports zero pages while it is null.
     */
    private DetailData detail = null;
    /**
     * Serialises the detail or a single feature to JSON for each fragment's arguments.
     */
    private Gson jsonParser = new Gson();
    /**
     * Kept so the next setupViewPager call can unregister it.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    private void setupViewPager() {
        viewPager = findViewById(R.id.view_pager);
        // A fresh adapter on each call makes the fragments rebuild from the current detail.
        pageAdapter = new PageAdapter(this);
        viewPager.setAdapter(pageAdapter);
        // Keeps up to four pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(4);
        // The previous intent's callback goes, so each page change is handled once.
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                AppLog.log(TAG, "===========onPageSelected=========" + position);
                currentPage = position;
                // The service-benefits link shows only on the main page, and only for types 5 and
                // 6.
                if (position == 0 && (detail.type == 5 ||
                        detail.type == 6)) {
                    serviceBenefitsText.setVisibility(View.VISIBLE);
                } else {
                    serviceBenefitsText.setVisibility(View.GONE);
                }
                if (detail.type == 4 || detail.type == 5 ||
                        detail.type == 9 || detail.type == 10) {
                    // For types 4, 5, 9 and 10, the main page and the tech page get the white back
                    // button and every other page gets the black one; with 3 features the tech
                    // page is position 5.
                    if (position == 0 || position == detail.features.size() + 2) {
                        updateBackButton(0);
                    } else {
                        updateBackButton(1);
                    }
                }

                if (detail.type == 2 || detail.type == 11 ||
                        detail.type == 12) {
                    // For types 2, 11 and 12, only the tech page gets the white button.
                    if (position == detail.features.size() + 2) {
                        updateBackButton(0);
                    } else {
                        updateBackButton(1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                AppLog.log(TAG, "===========onPageScrollStateChanged=========");

                // The first drag of any kind hides the arrow tip and stops its animation.
                if (showArrowTip) {
                    showArrowTip = false;
                    arrowTipView.setVisibility(View.GONE);
                    arrowTipView.stopArrowAnimation();
                }

            }

        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onServiceBenefitsClicked(View view) {
        Intent intent = new Intent(this, ServiceBenefitsActivity.class);
        startActivity(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Sets the detail before the views and the adapter are configured, because every step
            // below reads detail.type or detail.features.
            detail = new Gson().fromJson(intent.getStringExtra("data"), DetailData.class);
        } else {
            finish();
        }
        if (detail.type == 5 ||
                detail.type == 6) {
            serviceBenefitsText.setVisibility(View.VISIBLE);
        } else {
            serviceBenefitsText.setVisibility(View.GONE);
        }
        if (detail.type == 2 ||
                detail.type == 11 ||
                detail.type == 12) {
            // The second argument is true only for types 2, 11 and 12.
            arrowTipView.setArrowDirection(true, true);
        } else {
            arrowTipView.setArrowDirection(true, false);
        }
        serviceBenefitsText.setOnClickListener(view -> onServiceBenefitsClicked(view));
        setupViewPager();
        // -1 means no "index" extra; only then does the arrow animate, otherwise the pager jumps
        // to that page without animation.
        int index = intent.getIntExtra("index", -1);
        if (index == -1) {
            arrowTipView.startArrowAnimation();
        } else {
            viewPager.setCurrentItem(index, false);
        }
    }

    public void updateBackButton(int type) {
        // 0 selects the white drawable; any other value selects the black one.
        if (type == 0) {
            backButton.setBackgroundResource(R.drawable.button_back_white);

        } else {
            backButton.setBackgroundResource(R.drawable.button_back_black);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(TAG, "onCreate");
        setContentView(R.layout.activity_demo_detail);

        BlurView blurView = findViewById(R.id.blur_view);
        // Blurs the content of root_layout at radius 25 and keeps the blur updating as that
        // content changes.
        blurView.setupWith((ViewGroup) findViewById(R.id.root_layout))
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(25.0f)
                .setHasFixedTransformationMatrix(true)
                .setBlurAutoUpdate(true);

        backButton = findViewById(R.id.button_back);
        serviceBenefitsText = findViewById(R.id.tv_service_benefits);
        backButton.setOnClickListener(view -> onBackClicked(view));
        arrowTipView = findViewById(R.id.arrow_view);
        // Must run after the views above are found, since handleIntent uses serviceBenefitsText
        // and arrowTipView.
        handleIntent(getIntent());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (arrowTipView != null) {
            arrowTipView.releaseAnimator();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentChangeEvent(ActionEvent event) {
        AppLog.log(TAG, "onFragmentChangeEvent index = " + event.index);
        // Sends an empty message whose what is the target page, after 200 ms; handleMessage reads
        // it back as the page index.
        handler.sendEmptyMessageDelayed(event.index, 200);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reparses the new extras and rebuilds the pager, replacing the old page callback.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        AppLog.log(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppLog.log(TAG, "onResume");
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanScrollEvent(ScrollEvent event) {
        // Only logs; it does not change the pager.
        AppLog.log(TAG, "onScanScrollEvent isScrolledToTop = " + event.isScrolledToTop);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int index = msg.what;
        // Moves to the page with a smooth scroll, unlike the jump in handleIntent.
        viewPager.setCurrentItem(index, true);
    }

    /**
     * Builds each page from detail; getItemCount and createFragment must agree on the layout of
     * main, function, features and tech pages.
     */
    private class PageAdapter extends FragmentStateAdapter {

        public PageAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                // Any type not listed here, for example 3 or 4, falls back to Tws2Fragment.
                if (detail.type == 1) {
                    return new Tws2MainFragment2();
                } else if (detail.type == 6) {
                    return new Tws3MainFragment();
                } else if (detail.type == 5) {
                    return new Tws3ProFragment();
                } else if (detail.type == 7) {
                    return new Tws3ProMainFragment();
                } else if (detail.type == 2) {
                    return new Watch3MainFragment();
                } else if (detail.type == 11) {
                    return new WatchGtMainFragment();
                } else if (detail.type == 8) {
                    return new Tws2MainFragment();
                } else if (detail.type == 9) {
                    return new Tws3ProMainFragment2();
                } else if (detail.type == 10) {
                    return new Tws3eMainFragment();
                } else if (detail.type == 12) {
                    return new Tws3iMainFragment();
                }else {
                    return new Tws2Fragment();
                }
            } else if (position == 1) {
                return FunctionPageFragment.newInstance(jsonParser.toJson(detail));
            } else if (position == detail.features.size() + 2) {
                return TechConfigFragment.newInstance(jsonParser.toJson(detail));
            } else if (position < detail.features.size() + 2 &&
                    position > 1) {
                // Feature pages start at position 2, so position 2 shows features[0].
                FeatureDetail fd = detail.features.get(position - 2);
                // The feature type picks the fragment: 2 is multi-picture, 3 is the second video
                // fragment, 5 is video with per-device options, 6 is surround audio, 7 is device
                // settings, and anything else is a single picture.
                switch (fd.type) {
                    case 2:
                        return MultiPictureFragment.newInstance(jsonParser.toJson(detail.features.get(position - 2)));
                    case 3:
                        return SingleVideoFragment2.newInstance(jsonParser.toJson(detail.features.get(position - 2)));
                    case 5:
                        if (detail.type == 4) {
                            return SingleVideoFragment.newInstanceLightMode(
                                    jsonParser.toJson(detail.features.get(position - 2)), true);
                        } else if (detail.type == 5) {
                            // For type 5 the first feature gets extra options: a flag, the number
                            // 226 and a fixed drawable.
                            if (position == 2) {
                                return SingleVideoFragment.newInstanceWithOptions(
                                        jsonParser.toJson(detail.features.get(0)),
                                        true, 226, R.drawable.tws3_pro_function_detail_1);
                            } else {
                                return SingleVideoFragment.newInstanceLightMode(
                                        jsonParser.toJson(detail.features.get(position - 2)), true);
                            }
                        } else {
                            return SingleVideoFragment.newInstance(
                                    jsonParser.toJson(detail.features.get(position - 2)));
                        }
                    case 6:
                        return SurroundAudioFragment.newInstance(jsonParser.toJson(detail.features.get(position - 2)));
                    case 7:
                        return DeviceSettingsFragment.newInstance(jsonParser.toJson(detail.features.get(position - 2)), true);
                    default:
                        // These device types show single pictures in light mode.
                        if (detail.type == 4 ||
                                detail.type == 5 ||
                                detail.type == 9 ||
                                detail.type == 2 ||
                                detail.type == 10 ||
                                detail.type == 11 ||
                                detail.type == 12) {
                            return SinglePictureFragment.newInstanceWithLightMode(
                                    jsonParser.toJson(detail.features.get(position - 2)),
                                    true
                            );
                        } else if (detail.type == 6 && position == 2) {
                            return SinglePictureFragment.newInstanceWithTips(
                                    jsonParser.toJson(detail.features.get(0)),
                                    "*具体适配情况详见官网"
                            );
                        } else if (detail.type == 8 && position == 3) {
                            return SinglePictureFragment.newInstanceWithTips(
                                    jsonParser.toJson(detail.features.get(1)),
                                    "*2倍超宽音域系对比自普通声音单元频响范围"
                            );
                        } else if (detail.type == 7 && position == 6) {
                            return SinglePictureFragment.newInstanceWithTips(
                                    jsonParser.toJson(detail.features.get(4)),
                                    "画面来自《荒野行动》手游"
                            );
                        } else
                            return SinglePictureFragment.newInstance(
                                    jsonParser.toJson(detail.features.get(position - 2))
                            );
                }
            }
            // Reached only for positions outside 0 to features.size()+2.
            return PictureFragment.newInstance(R.drawable.ic_launcher_it);
        }

        @Override
        public int getItemCount() {
            if (detail != null) {
                // The three extra pages are main, function and tech config; 4 features give 7
                // pages.
                return detail.features.size() + 3;
            }
            return 0;
        }
    }
}
