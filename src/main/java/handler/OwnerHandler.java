package handler;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A Handler on the given looper that holds its owner weakly, so pending messages do not keep the
 * owner alive.
 */
public class OwnerHandler<T> extends Handler {

    private final WeakReference<T> owner;

    public OwnerHandler(T owner, Looper looper) {
        super(looper);
        this.owner = new WeakReference<>(owner);
    }

    /**
     * Null once the owner has been collected.
     */
    protected T getOwner() {
        return owner.get();
    }
}
