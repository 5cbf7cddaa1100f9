package datasource;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.exoplayer2.util.Assertions;

/**
 * Provides estimates of the currently available bandwidth.
 */
public interface BandwidthMeter {

    /**
     * Returns a {@link TransferListener} for this meter.
     */
    TransferListener getTransferListener();

    /** Adds an {@link EventListener} to the meter. */
    void addEventListener(Handler eventHandler, EventListener eventListener);

    /** Listener of {@link BandwidthMeter} events. */
    interface EventListener {

        /**
         * Called by the meter with a bandwidth sample.
         *
         * @param elapsedMs          The time taken to transfer {@code bytes}.
         * @param bytes              The number of bytes transferred.
         * @param bitrateEstimate    The bitrate estimate.
         */
        void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);

        /** A dispatcher to notify a {@link BandwidthMeter.EventListener}. */
        final class EventDispatcher {

            /**
             * Copy-on-write list: each loop iterates a snapshot, so listeners can be added or
             * removed during a dispatch without errors.
             */
            private final CopyOnWriteArrayList<HandlerAndListener> listeners;

            /** Creates an event dispatcher. */
            public EventDispatcher() {
                listeners = new CopyOnWriteArrayList<>();
            }

            /** Adds a listener to the event dispatcher. */
            public void addListener(Handler eventHandler, EventListener eventListener) {
                Assertions.checkNotNull(eventHandler);
                Assertions.checkNotNull(eventListener);
                // Removing first keeps at most one entry per listener, so adding it again with
                // another handler replaces the old pairing.
                removeListener(eventListener);
                listeners.add(new HandlerAndListener(eventHandler, eventListener));
            }

            /** Removes a listener from the event dispatcher. */
            public void removeListener(EventListener eventListener) {
                for (HandlerAndListener handlerAndListener : listeners) {
                    // Matches by identity, not equals().
                    if (handlerAndListener.listener == eventListener) {
                        // Marks the entry so a dispatch loop still holding it in its snapshot
                        // skips it; runnables already posted are not cancelled.
                        handlerAndListener.release();
                        listeners.remove(handlerAndListener);
                    }
                }
            }

            /** Dispatches {@link EventListener#onBandwidthSample(int, long, long)}. */
            public void dispatchBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
                for (HandlerAndListener handlerAndListener : listeners) {
                    // Needed because a concurrent removal can release an entry that is still in
                    // this loop's snapshot.
                    if (!handlerAndListener.released) {
                        // The listener runs on the handler's looper thread, not on the thread
                        // calling dispatch.
                        handlerAndListener.handler.post(
                                () ->
                                        notifyListener(
                                                handlerAndListener, elapsedMs, bytes, bitrateEstimate));
                    }
                }
            }

            private static void notifyListener(
                    HandlerAndListener listener, int elapsedMs, long bytes, long bitrateEstimate) {
                listener.listener.onBandwidthSample(elapsedMs, bytes, bitrateEstimate);
            }

            /**
             * Pairs a listener with the handler its callbacks are posted to.
             */
            private static final class HandlerAndListener {

                private final Handler handler;

                public HandlerAndListener(Handler handler, EventListener eventListener) {
                    this.handler = handler;
                    listener = eventListener;
                }

                public void release() {
                    released = true;
                }

                private final EventListener listener;
                /**
                 * Set once by release() and never cleared.
                 */
                private boolean released;
            }
        }
    }
}
