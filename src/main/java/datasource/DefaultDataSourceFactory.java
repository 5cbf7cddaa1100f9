package datasource;

import android.content.Context;

import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Default DataSourceFactory
 **/
public final class DefaultDataSourceFactory implements DataSourceFactory {

    private final Context appContext;
    private final TransferListener transferListener;
    private final DataSourceFactory baseDataSourceFactory;

    /**
     * @param context A context.
     */
    public DefaultDataSourceFactory(Context context) {
        // The casts select the (Context, String, TransferListener) overload; a null user agent is
        // passed on unchanged.
        this(context, /* userAgent= */ (String) null, /* listener= */ (TransferListener) null);
    }

    /**
     * @param context   A context.
     * @param userAgent The User-Agent string that should be used.
     * @param listener  An optional listener.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        // Each instance built this way gets its own new HTTP factory as its base.
        this(context, listener, new DefaultHttpDataSourceFactory().setUserAgent(userAgent));
    }

    /**
     * @param context               A context.
     * @param listener              An optional listener.
     * @param baseDataSourceFactory The base {@link DataSourceFactory}.
     */
    public DefaultDataSourceFactory(
            Context context, TransferListener listener, DataSourceFactory baseDataSourceFactory) {
        // Keeps the application context rather than the given one; context must not be null.
        this.appContext = context.getApplicationContext();
        this.transferListener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }
}
