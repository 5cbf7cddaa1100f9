package metadata;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * A decoder for metadata.
 */
public interface MetadataDecoder {

    /**
     * Decodes the data of the given input buffer.
     *
     * @param inputBuffer The input buffer to decode.
     * @return The decoded metadata object, or null.
     */
    Metadata decode(MetadataInputBuffer inputBuffer);
}
