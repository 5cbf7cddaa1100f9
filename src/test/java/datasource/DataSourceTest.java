/*
 * Tests two playback helpers. The bandwidth event dispatcher posts each sample to every listener
 * on the Handler that listener was added with. DefaultAllocator can carve its first allocations
 * out of one shared initial block. Private fields are read through reflection so the allocator's
 * pool can be checked directly.
 */
package datasource;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.Allocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    private static Object field(Object owner, String name) throws Exception {
        // Looks the field up on the object's own class, so inherited fields are not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void dispatcherDeliversSamplesOnEachListenersHandler() throws Exception {
        BandwidthMeter.EventListener.EventDispatcher dispatcher = new BandwidthMeter.EventListener.EventDispatcher();
        List<String> heard = new ArrayList<>();
        HandlerThread other = new HandlerThread("other");
        other.start();
        BandwidthMeter.EventListener first = (ms, bytes, bitrate) -> heard.add(
                "first " + ms + " " + bytes + " " + bitrate + " " + (Looper.myLooper() == other.getLooper()));
        BandwidthMeter.EventListener second = (ms, bytes, bitrate) -> heard.add("second");
        Handler main = new Handler(Looper.getMainLooper());
        dispatcher.addListener(main, first);
        dispatcher.addListener(main, second);
        // Added again, the first listener now hears on the other thread only.
        dispatcher.addListener(new Handler(other.getLooper()), first);
        dispatcher.dispatchBandwidthSample(10, 2000, 1600);
        // Dispatch only posts work, so nothing is heard until the loopers run.
        assertTrue(heard.isEmpty());
        shadowOf(other.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Each listener heard the sample exactly once, with its arguments unchanged.
        assertEquals(List.of("first 10 2000 1600 true", "second"), heard);

        // Removing by listener drops it whatever Handler it was registered with.
        dispatcher.removeListener(first);
        dispatcher.dispatchBandwidthSample(1, 1, 1);
        shadowOf(other.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first 10 2000 1600 true", "second", "second"), heard);
        // Stops the thread so it does not run on past the test.
        other.quit();
    }

    @Test
    public void allocatorKeepsItsInitialBlock() throws Exception {
        // With an initial count of 3 and a size of 64, one 192-byte array backs all three
        // allocations, at offsets 0, 64 and 128.
        DefaultAllocator allocator = new DefaultAllocator(true, 64, 3);
        Allocation[] available = (Allocation[]) field(allocator, "availableAllocations");
        byte[] block = available[0].data;
        assertEquals(3 * 64, block.length);
        for (int i = 0; i < 3; i++) {
            assertSame(block, available[i].data);
            assertEquals(i * 64, available[i].offset);
        }
        // Raising the target, dropping it again, resetting and trimming all keep the initial
        // block's allocations: three remain available and none count as allocated.
        allocator.setTargetBufferSize(1000);
        allocator.setTargetBufferSize(0);
        allocator.reset();
        allocator.trim();
        assertEquals(3, field(allocator, "availableCount"));
        assertEquals(0, allocator.getTotalBytesAllocated());
        assertEquals(0, field(allocator, "targetBufferSize"));

        DefaultAllocator empty = new DefaultAllocator(false, 64);
        // Without an initial count no block is made, and trim leaves nothing available.
        assertNull(field(empty, "initialAllocationBlock"));
        empty.trim();
        assertEquals(0, field(empty, "availableCount"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void allocatorRejectsEmptyAllocations() {
        // A zero allocation size is rejected in the constructor.
        new DefaultAllocator(true, 0);
    }
}
