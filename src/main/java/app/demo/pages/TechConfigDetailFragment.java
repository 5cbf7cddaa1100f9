/*
 * Renders a list of specification entries, given as a JSON array of SpecItem, as stacked rows in
 * one vertical container. Entries with an empty value become section headings, and the others
 * become name/value rows. All rows are built once in onCreate, and onCreateView returns that same
 * view.
 */
package app.demo.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.demoiot.R;

import java.util.ArrayList;
import java.util.List;

import model.SpecItem;
import util.AppLog;
import util.FontLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class TechConfigDetailFragment extends BaseDemoFragment {
    private ArrayList<SpecItem> items;
    public static TechConfigDetailFragment newInstance(String data) {
        TechConfigDetailFragment fragment = new TechConfigDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);//数据传递到fragment
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("TechConfigDetailFragment","onCreate"+hashCode());
        if(getActivity() == null || getArguments() == null) return;
        // The TypeToken carries the generic element type, so Gson builds SpecItem objects rather
        // than generic maps.
        items = new Gson().fromJson(getArguments().getString("data"), new TypeToken<List<SpecItem>>() {
        }.getType());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        rootView = inflater.inflate(R.layout.fragment_tech_config_detail, (ViewGroup) getActivity().findViewById(R.id.view_pager), false);
        LinearLayout linearLayout = rootView.findViewById(R.id.config_layout);
        View view;
        // For example, entries {A,""}, {B,"8GB"} and {C,"5G"} produce heading A, then row B, then
        // row C with its divider hidden.
        for(int i=0;i<items.size();i++){

            // An item without content is shown as a section title
            if(items.get(i).value.equals("")){
                // Inflating with a null parent drops the layout params on the row XML's root;
                // addView then applies LinearLayout defaults.
                view = inflater.inflate(R.layout.view_tech_config_title, null);
                ((TextView)view.findViewById(R.id.config_title)).setText(items.get(i).name);
                ((TextView)view.findViewById(R.id.config_title)).setTypeface(FontLoader.getTypeface(60, 0));
            }else {
                view = inflater.inflate(R.layout.view_tech_config, null);
                ((TextView)view.findViewById(R.id.config_title)).setText(items.get(i).name);
                ((TextView)view.findViewById(R.id.config_content)).setText(items.get(i).value);
                ((TextView)view.findViewById(R.id.config_title)).setTypeface(FontLoader.getTypeface(60, 0));
                ((TextView)view.findViewById(R.id.config_content)).setTypeface(FontLoader.getTypeface(60, 0));

            }
            // Only the last row loses its split_line, so both row layouts must contain that view;
            // with a single item, that one row has no divider.
            if(i==items.size()-1){
                view.findViewById(R.id.split_line).setVisibility(View.GONE);
            }
            // Rows are added in list order, so the order in the JSON is the order on screen.
            linearLayout.addView(view);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.log("TechConfigDetailFragment","onCreateView");
        // The root view is built once in onCreate; detach it from any previous parent before reuse
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        isViewCreated = true;
        return rootView;
    }
}
