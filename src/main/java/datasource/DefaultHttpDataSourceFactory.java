/*
 * Holds the settings for HTTP sources: an empty default request-property map, connect and read
 * timeouts that both start at 8000, and a user agent. setUserAgent is the only setter and returns
 * this, so it can be chained right after the constructor.
 */
package datasource;

/**
 * HTTP DataSourceFactory
 **/
public final class DefaultHttpDataSourceFactory implements DataSourceFactory {

    private final RequestProperties defaultRequestProperties;

    private int connectTimeout;
    private int readTimeout;
    private String userAgent;

    public DefaultHttpDataSourceFactory() {
        defaultRequestProperties = new RequestProperties();
        connectTimeout = 8000;
        readTimeout = 8000;
    }

    /**
     * null is accepted and stored as is, which is what the one-argument DefaultDataSourceFactory
     * constructor passes.
     */
    public DefaultHttpDataSourceFactory setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
}
