/*
 * Application subclass that, on create, stores itself in a static field and builds a
 * BoundedExecutor over a LinkedBlockingQueue holding at most 9 tasks. It also initialises MMKV
 * with this context. onTerminate shuts the executor down and clears both references.
 */
package com.vivo.demoiot;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import executor.BoundedExecutor;

import util.AppLog;

public class DemoIotApplication extends Application {
    private static DemoIotApplication instance = null;
    private static final String TAG = "DemoItosApplication";
    private BoundedExecutor threadPool = null;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.log(TAG, "======onCreate======");
        instance = this;
        threadPool = new BoundedExecutor(5, 20, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(9));
        MMKV.initialize(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppLog.log(TAG, "======onTerminate======");
        // The null check skips the shutdown if onCreate never built the pool.
        if (threadPool != null) {
            this.threadPool.shutdown();
            this.threadPool = null;
        }
        instance = null;
    }
}
