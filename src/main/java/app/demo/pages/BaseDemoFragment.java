/*
 * Base for the pager pages: it turns user-visible-hint changes into one onVisibleToUser or
 * onInvisibleToUser call per change, but only once a subclass has marked its view as created. It
 * also gives each fragment a main-looper handler whose messages go to handleFragmentMessage.
 * Subclasses inflate rootView themselves and must set isViewCreated in onCreateView, or the
 * visibility hooks never run. onDestroyView clears both flags so the hooks start again with the
 * next view.
 */
package app.demo.pages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import handler.OwnerHandler;
import tools.AnimationHelper;
import util.AppLog;

public class BaseDemoFragment extends Fragment {

    /**
     * Set by subclasses, which inflate it once and return the same instance from every
     * onCreateView.
     */
    protected View rootView;
    /**
     * Gate for dispatchUserVisibility; until it is true, visibility changes are only recorded.
     */
    protected boolean isViewCreated = false;
    /**
     * True while onVisibleToUser has been delivered without a matching onInvisibleToUser, so
     * repeated hints with the same value call nothing.
     */
    protected boolean isVisibleLoaded = false;
    /**
     * Last hint received; onResume reads it to deliver a visible call that arrived before the view
     * existed.
     */
    private boolean isVisibleToUser = false;
    private boolean shouldPlayAnimation = false;

    public FragmentHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound to the main looper, so handled messages run on the UI thread; the field is null
        // until onCreate.
        handler = new FragmentHandler(this, Looper.getMainLooper());
    }

    /**
     * 统一在Fragment销毁的时候移除还没执行的任务
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // A null token removes every pending callback and message, so nothing reaches a
            // destroyed fragment.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isVisibleLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before dispatching, so onResume sees the latest hint even when dispatch returned
        // early.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.info("BaseDemoFragment", "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        dispatchUserVisibility();
    }

    /**
     * Acts only on a change: visible and not yet loaded calls onVisibleToUser, hidden and loaded
     * calls onInvisibleToUser, any other case does nothing.
     */
    protected void dispatchUserVisibility() {
        if (!isViewCreated) {
            return;
        }

        if (getUserVisibleHint() && !isVisibleLoaded) {
            onVisibleToUser();
            isVisibleLoaded = true;
        } else if (!getUserVisibleHint() && isVisibleLoaded) {
            onInvisibleToUser();
            isVisibleLoaded = false;
        }
    }

    protected void onVisibleToUser() {
    }

    protected void onInvisibleToUser() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the hint arriving before onCreateView: it was recorded then, and the visible
        // callback is delivered here.
        if (isViewCreated && isVisibleToUser && !isVisibleLoaded) {
            dispatchUserVisibility();
        }
        if (isViewCreated && isVisibleToUser && this.shouldPlayAnimation) {
            if (this.rootView != null) {
                View view = this.rootView;
                Animation animation = AnimationHelper.createAnimation();
                view.startAnimation(animation);
            }
            this.shouldPlayAnimation = false;
        }
    }

    /**
     * Empty hook; subclasses override it to receive messages from handler.
     */
    public void handleFragmentMessage(Message message) {
    }

    /**
     * Passes the fragment and looper to OwnerHandler and forwards each message to the enclosing
     * fragment's handleFragmentMessage.
     */
    public class FragmentHandler extends OwnerHandler<BaseDemoFragment> {

        FragmentHandler(BaseDemoFragment fragment, Looper looper) {
            super(fragment, looper);
        }

        @Override
        public void handleMessage(Message message) {
            handleFragmentMessage(message);
        }
    }
}
