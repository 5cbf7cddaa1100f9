package com.vivo.demoiot.activity;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import handler.OwnerHandler;

/**
 * Base of the app's screens: a click listener and a main-thread handler whose messages reach
 * handleMessage.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected final ActivityHandler handler = new ActivityHandler(this, Looper.getMainLooper());

    /**
     * No-op by default; subclasses override it to handle messages sent to handler.
     */
    public void handleMessage(Message msg) {
    }

    /**
     * No-op by default; subclasses that pass themselves as a click listener override it.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message.
        handler.removeCallbacksAndMessages(null);
    }

    protected static class ActivityHandler extends OwnerHandler<BaseActivity> {

        ActivityHandler(BaseActivity activity, Looper looper) {
            super(activity, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = getOwner();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
