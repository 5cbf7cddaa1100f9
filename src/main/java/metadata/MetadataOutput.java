package metadata;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * A receiver of metadata.
 */
public interface MetadataOutput {

    /**
     * Called with decoded metadata.
     *
     * @param metadata The metadata.
     */
    void onMetadata(Metadata metadata);
}
