package metadata;

import decoder.SampleInputBuffer;

/**
 * Holds a metadata input buffer.
 */
public final class MetadataInputBuffer extends SampleInputBuffer {

    /**
     * Public mutable field with no setter here; it starts at zero.
     */
    public long subsampleOffsetUs;

    public MetadataInputBuffer() {
        super(1);
    }
}
