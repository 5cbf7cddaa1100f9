/*
 * Checks how the base metadata decoder handles its input buffers. An anonymous subclass records
 * each buffer passed to decodeBuffer and returns one shared Metadata, so the tests can see whether
 * the base class delegated and with what. Decode-only buffers yield null. Only array-backed
 * buffers whose data starts at index 0 of the array reach decodeBuffer.
 */
package metadata;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.Metadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SimpleMetadataDecoderTest {
    private final List<ByteBuffer> decoded = new ArrayList<>();
    private final Metadata result = new Metadata();
    private final SimpleMetadataDecoder decoder = new SimpleMetadataDecoder() {
        @Override
        protected Metadata decodeBuffer(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
            decoded.add(buffer);
            return result;
        }
    };

    private static MetadataInputBuffer input(ByteBuffer data) {
        MetadataInputBuffer input = new MetadataInputBuffer();
        input.data = data;
        return input;
    }

    @Test
    public void decodesTheWholeArrayBackedBuffer() {
        byte[] bytes = {1, 2, 3, 4};
        assertSame(result, decoder.decode(input(ByteBuffer.wrap(bytes))));
        // The buffer that is handed on shares the original array.
        assertSame(bytes, decoded.get(0).array());

        MetadataInputBuffer skipped = input(ByteBuffer.wrap(bytes));
        skipped.setFlags(C.BUFFER_FLAG_DECODE_ONLY);
        // A decode-only buffer returns null without calling decodeBuffer.
        assertNull(decoder.decode(skipped));
        assertEquals(1, decoded.size());
    }

    @Test
    public void rejectsBuffersThatDoNotStartAtTheArraysStart() {
        ByteBuffer moved = ByteBuffer.wrap(new byte[]{1, 2, 3, 4});
        moved.position(1);
        ByteBuffer slice = ByteBuffer.wrap(new byte[]{1, 2, 3, 4}, 1, 3).slice();
        // A moved position, a slice with an array offset, and a direct buffer each throw
        // IllegalArgumentException before any delegation.
        for (ByteBuffer buffer : new ByteBuffer[]{moved, slice, ByteBuffer.allocateDirect(4)}) {
            try {
                decoder.decode(input(buffer));
                fail();
            } catch (IllegalArgumentException expected) {
                assertTrue(decoded.isEmpty());
            }
        }
    }
}
