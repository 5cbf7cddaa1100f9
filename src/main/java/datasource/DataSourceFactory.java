package datasource;

/**
 * A factory of data sources.
 */
public interface DataSourceFactory {
}
