/*
 * Shows the service-benefits screen, which DemoDetailActivity opens from its service-benefits
 * text. The back button calls onBackPressed, the same as the system back key.
 */
package com.vivo.demoiot.activity;

import android.os.Bundle;
import android.view.View;

import com.vivo.demoiot.R;

public class ServiceBenefitsActivity extends BaseActivity {

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_benefits);
        findViewById(R.id.button_back).setOnClickListener(this::onBackClicked);
    }
}
