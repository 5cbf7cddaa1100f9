package datasource;

public class DefaultLoadErrorHandlingPolicy implements LoadErrorHandlingPolicy {

    /**
     * @param minimumLoadableRetryCount The minimum number of times that the load must be retried.
     */
    public DefaultLoadErrorHandlingPolicy(int minimumLoadableRetryCount) {
        this.minimumLoadableRetryCount = minimumLoadableRetryCount;
    }

    /**
     * Creates an instance with default behavior.
     */
    public DefaultLoadErrorHandlingPolicy() {
        // The default constructor passes -1; no range check is applied to any value.
        this(-1);
    }

    private final int minimumLoadableRetryCount;
}
