package datasource;

/**
 * A source of {@link com.google.android.exoplayer2.upstream.Allocation}s.
 */
public interface Allocator {
}
