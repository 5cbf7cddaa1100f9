package datasource;

/**
 * Decides how load errors are handled.
 */
public interface LoadErrorHandlingPolicy {
}
