/*
 * Shows one feature page whose title, text and image come from a JSON argument. When a bonded
 * Bluetooth device with one exact name is connected, it also shows a button that opens an
 * advanced-settings screen for that device. The layout is inflated once in onCreate and kept in
 * rootView, and onCreateView only hands it back. The device lookup also runs once in onCreate, so
 * the button reflects the connection state when the fragment was created.
 */
package app.demo.pages;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.demoiot.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import com.google.gson.Gson;
import model.FeatureDetail;
import util.AppLog;
import util.FontLoader;

public class DeviceSettingsFragment extends BaseDemoFragment {

    /**
     * Implicit intent action; the device travels in a nested bundle stored under
     * showFragmentArgsKey.
     */
    private final String settingsActivityAction = "com.vivo.tws.advanced_settings_activity";
    public final String deviceExtraKey = "device";
    public final String showFragmentArgsKey = ":settings:show_fragment_args";

    private FeatureDetail featureInfo = null;
    private ImageView experienceButton;
    private BluetoothDevice bluetoothDevice;

    /**
     * Arguments go in a bundle so they survive recreation; data must be JSON for FeatureDetail,
     * and light_mode picks dark text colours.
     */
    public static DeviceSettingsFragment newInstance(String data, boolean lightMode) {
        DeviceSettingsFragment fragment = new DeviceSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putBoolean("light_mode", lightMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wraps the stored device in a one-entry bundle under deviceExtraKey. Any exception, for
     * example when no activity handles the action, is logged instead of crashing.
     */
    private void openAdvancedSettings(View view) {
        try {
            Intent intent = new Intent(settingsActivityAction);
            Bundle args = new Bundle(1);
            args.putParcelable(deviceExtraKey, bluetoothDevice);
            intent.putExtra(showFragmentArgsKey, args);
            getActivity().startActivity(intent);
        } catch (Exception throwable) {
            AppLog.error("SinglePictureFragment", "mDeviceProfilesListener startActivity", throwable);
        }
    }

    /**
     * Returns the first bonded device that is connected and has the expected name, or null.
     */
    private BluetoothDevice findConnectedDevice() {
        // getDefaultAdapter returns null when the hardware has no Bluetooth, and then no device is
        // found.
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null) {
            Set<BluetoothDevice> bondedDevices = mAdapter.getBondedDevices();
            for (BluetoothDevice bluetoothDevice : bondedDevices) {
                boolean isConnected = false;
                try {
                    // isConnected is called through reflection; if the lookup or call fails,
                    // isConnected stays false and the device is skipped.
                    Method isConnectedMethod = bluetoothDevice.getClass().getMethod("isConnected");
                    isConnected = (boolean) isConnectedMethod.invoke(bluetoothDevice);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    AppLog.info("markTest", "error=" + e.toString());
                }
                // Only an exact, case-sensitive name match counts; the first connected match wins.
                // A device whose name is not known yet has a null name and does not match.
                if (isConnected && "vivo TWS 3 Pro".equals(bluetoothDevice.getName())) {
                    return bluetoothDevice;
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info("SinglePictureFragment", "onCreate" + hashCode());
        // Without an activity or arguments nothing is inflated, so rootView stays unset.
        if (getActivity() == null || getArguments() == null) {
            return;
        }

        String mData = getArguments().getString("data");
        Gson jsonHelper = new Gson();
        // Gson maps the JSON fields onto a new FeatureDetail.
        featureInfo = jsonHelper.fromJson(mData, FeatureDetail.class);

        ViewGroup container = getActivity().findViewById(R.id.view_pager);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The pager is passed only so the layout params resolve; attachToRoot is false because the
        // fragment manager adds the view later.
        rootView = inflater.inflate(R.layout.fragment_funtion_bluetooth, container, false);
        experienceButton = rootView.findViewById(R.id.btn_experience_now);

        TextView title = rootView.findViewById(R.id.function_title);
        title.setTypeface(FontLoader.getTypeface(80, 0));

        TextView content = rootView.findViewById(R.id.function_content);
        content.setTypeface(FontLoader.getTypeface(60, 0));
        title.setText(featureInfo.title);
        content.setText(featureInfo.content);

        ImageView imageView = rootView.findViewById(R.id.function_image);
        // resId is a drawable resource id and is used as the image background.
        imageView.setBackgroundResource(featureInfo.resId);

        // Light mode only changes the two text colours; other colours stay as the layout sets
        // them.
        if (getArguments().getBoolean("light_mode")) {
            TextView title_ = rootView.findViewById(R.id.function_title);
            title_.setTextColor(Color.parseColor("#000000"));
            TextView content_ = rootView.findViewById(R.id.function_content);
            content_.setTextColor(Color.parseColor("#66000000"));
        }

        // Looked up once; a device that connects later leaves the button hidden until the fragment
        // is created again.
        bluetoothDevice = findConnectedDevice();
        if (bluetoothDevice != null) {
            AppLog.debug("SinglePictureFragment", "onClick: " + bluetoothDevice.toString() + "===:" + bluetoothDevice.getName());
            experienceButton.setVisibility(View.VISIBLE);
            // The listener reads the bluetoothDevice field when tapped, which is the device found
            // just above.
            experienceButton.setOnClickListener(this::openAdvancedSettings);
        } else {
            experienceButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info("SinglePictureFragment", "onCreateView");
        // A view with a parent cannot be added again, so the cached view is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Lets the base class deliver visibility callbacks from now on.
        isViewCreated = true;
        return rootView;
    }
}
