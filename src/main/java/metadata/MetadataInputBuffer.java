/*
 * Input buffer for metadata decoding that adds one public, caller-set field, subsampleOffsetUs, to
 * the decoder buffer it extends.
 */
package metadata;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/**
 * Holds a metadata input buffer.
 */
public final class MetadataInputBuffer extends DecoderInputBuffer {

    public long subsampleOffsetUs;

    public MetadataInputBuffer() {
        super(1);
    }
}
