/*
 * Shows one feature page built from a JSON-encoded FeatureDetail: a title, body text, a background
 * image and an optional tips line. One of three factory methods packs the JSON, an optional tips
 * string and a light_mode flag into the arguments bundle. onCreate decodes them and builds the
 * entire view tree up front into the inherited rootView. onCreateView only hands that same view
 * back, detached from any earlier parent.
 */
package app.demo.pages;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.demoiot.R;

import model.FeatureDetail;
import util.AppLog;
import util.FontLoader;
import com.google.gson.Gson;

public class SinglePictureFragment extends BaseDemoFragment {
    private TextView tipsText;
    private FeatureDetail item = null;

    /**
     * Plain variant: it stores no tips key, so the tips line stays hidden, and light_mode false
     * keeps the layout's own text colors.
     */
    public static SinglePictureFragment newInstance(String data) {
        SinglePictureFragment fragment = new SinglePictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);//数据传递到fragment
        bundle.putBoolean("light_mode", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SinglePictureFragment newInstanceWithTips(String data, String tips) {
        SinglePictureFragment fragment = new SinglePictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);//数据传递到fragment
        bundle.putString("tips", tips);
        bundle.putBoolean("light_mode", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This is the only factory that can turn light_mode on; it also stores no tips.
     */
    public static SinglePictureFragment newInstanceWithLightMode(String data, boolean lightMode) {
        SinglePictureFragment fragment = new SinglePictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);//数据传递到fragment
        bundle.putBoolean("light_mode", lightMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("SinglePictureFragment", "onCreate" + hashCode());
        // Without a host activity or arguments, the method stops before inflating or decoding
        // anything.
        if(getActivity() == null || getArguments() == null)return;
        item = new Gson().fromJson(getArguments().getString("data"), FeatureDetail.class);
        // Inflating against the pager without attaching lets the root take layout params of the
        // pager's type, while onCreateView decides when the view is actually added.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_single_picture, (ViewGroup) getActivity().findViewById(R.id.view_pager), false);
        ((TextView) rootView.findViewById(R.id.function_title)).setTypeface(FontLoader.getTypeface(80, 0));
        ((TextView) rootView.findViewById(R.id.function_content)).setTypeface(FontLoader.getTypeface(60, 0));
        ((TextView) rootView.findViewById(R.id.function_title)).setText(item.title);
        ((TextView) rootView.findViewById(R.id.function_content)).setText(item.content);
        ((ImageView) rootView.findViewById(R.id.function_image)).setBackgroundResource(item.resId);
        tipsText = rootView.findViewById(R.id.function_tips);
        // Light mode switches to dark text: a solid black title and a black body at alpha 0x66,
        // about 40% opacity.
        if (getArguments().getBoolean("light_mode")) {
            ((TextView) rootView.findViewById(R.id.function_title)).setTextColor(Color.parseColor("#000000"));
            ((TextView) rootView.findViewById(R.id.function_content)).setTextColor(Color.parseColor("#66000000"));
        }
        // The empty default covers factories that never store tips, so both a missing key and an
        // empty string hide the line.
        String tips = getArguments().getString("tips", "");
        if(!TextUtils.isEmpty(tips)){
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(tips);
            // Only for this exact tips text is the line pinned to the parent's right edge; any
            // other text keeps the position set in the layout.
            if(tips.equals("画面来自《荒野行动》手游")){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tipsText.setLayoutParams(layoutParams);
            }
        }else {
            tipsText.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.log("SinglePictureFragment","onCreateView");
        // The root view is built once in onCreate; detach it from any previous parent before reuse
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        // Every call returns the instance built in onCreate, so state set there, such as the tips
        // visibility, carries over when the view is recreated.
        isViewCreated = true;
        return rootView;
    }
}
