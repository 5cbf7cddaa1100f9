package metadata;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.ByteBuffer;

import com.google.android.exoplayer2.util.Assertions;

/**
 * Base class for {@link MetadataDecoder}s that decode the whole array-backed input buffer.
 */
public abstract class SimpleMetadataDecoder implements MetadataDecoder {

    /**
     * Final, so subclasses cannot bypass the buffer checks below.
     */
    @Override
    public final Metadata decode(MetadataInputBuffer inputBuffer) {
        ByteBuffer buffer = Assertions.checkNotNull(inputBuffer.data);
        // Requires the data to start at index 0 of its backing array, so decodeBuffer can read
        // buffer.array() directly.
        Assertions.checkArgument(
                buffer.position() == 0
                        && buffer.hasArray()
                        && buffer.arrayOffset() == 0);
        // A buffer flagged to skip yields null and decodeBuffer is not called.
        return !inputBuffer.isDecodeOnly() ? decodeBuffer(inputBuffer, buffer) : null;
    }

    /**
     * Decodes the given buffer as a metadata object.
     *
     * @param inputBuffer The input buffer to decode.
     * @param buffer The buffer to decode.
     * @return The decoded metadata object.
     */
    protected abstract Metadata decodeBuffer(MetadataInputBuffer inputBuffer, ByteBuffer buffer);
}
