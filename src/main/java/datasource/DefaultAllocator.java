/*
 * Pools fixed-size Allocation slices. An optional initial block is split into
 * initialAllocationCount slices, which fill the front of availableAllocations. Lowering the target
 * buffer size calls trim, which cuts the available list to what the target needs beyond the slices
 * in use. Slices backed by the initial block are kept. Every public method is synchronized, so the
 * counters and the array change under one lock.
 */
package datasource;

import com.google.android.exoplayer2.upstream.Allocation;

import java.util.Arrays;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public final class DefaultAllocator implements Allocator {

    /**
     * Bytes per Allocation; the constructor rejects values that are not positive.
     */
    private final int individualAllocationSize;
    /**
     * One shared array backing every initial slice; null when initialAllocationCount is 0.
     */
    private final byte[] initialAllocationBlock;
    private final Allocation[] spareAllocations;

    /**
     * Slices currently in use; getTotalBytesAllocated and trim both depend on it.
     */
    private int allocatedCount;
    /**
     * Number of valid leading entries in availableAllocations; entries from this index on are
     * unused.
     */
    private int availableCount;
    private int targetBufferSize;
    private Allocation[] availableAllocations;

    private final boolean allowCaching;

    public DefaultAllocator(boolean allowCaching, int individualAllocationSize) {
        this(allowCaching, individualAllocationSize, 0);
    }

    public DefaultAllocator(boolean allowCaching, int individualAllocationSize, int initialAllocationCount) {
        Assertions.checkArgument(individualAllocationSize > 0);
        Assertions.checkArgument(initialAllocationCount >= 0);
        this.allowCaching = allowCaching;
        this.individualAllocationSize = individualAllocationSize;
        this.availableCount = initialAllocationCount;
        // Room for the initial slices plus 100 more entries.
        this.availableAllocations = new Allocation[initialAllocationCount + 100];
        if (initialAllocationCount > 0) {
            this.initialAllocationBlock = new byte[initialAllocationCount * individualAllocationSize];
            for (int i = 0; i < initialAllocationCount; i++) {
                // Slice i starts at offset i times the size; with size 65536, slice 2 starts at
                // 131072 in the shared block.
                availableAllocations[i] = new Allocation(initialAllocationBlock, i * individualAllocationSize);
            }
        } else {
            this.initialAllocationBlock = null;
        }
        this.spareAllocations = new Allocation[1];
    }

    public synchronized int getTotalBytesAllocated() {
        // For example, 3 slices in use of 65536 bytes each gives 196608.
        return allocatedCount * individualAllocationSize;
    }

    public synchronized void reset() {
        if (allowCaching) {
            // With caching, reset drops the target to 0 and so trims every spare that trim may
            // drop; without caching it does nothing.
            setTargetBufferSize(0);
        }
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        // Only a reduction trims; an equal or larger target leaves the pool as it is.
        boolean targetBufferSizeReduced = targetBufferSize < this.targetBufferSize;
        this.targetBufferSize = targetBufferSize;
        if (targetBufferSizeReduced) {
            trim();
        }
    }

    public synchronized void trim() {
        int targetAllocationCount =
                Util.ceilDivide(targetBufferSize, individualAllocationSize);
        // With 2 needed and 1 in use, one spare is kept; the result is never below 0.
        int targetAvailableAllocationCount = Math.max(0, targetAllocationCount - allocatedCount);
        if (targetAvailableAllocationCount >= availableCount) {
            // Nothing to trim.
            return;
        }

        // Two-pointer partition: initial-block slices are swapped to the front, and when the loop
        // ends lowIndex counts them.
        if (initialAllocationBlock != null) {
            // Move allocations backed by the initial block to the front.
            int lowIndex = 0;
            int highIndex = availableCount - 1;
            while (lowIndex <= highIndex) {
                Allocation lowAllocation = Assertions.checkNotNull(availableAllocations[lowIndex]);
                // Compares array identity, not contents, to tell initial-block slices from others.
                if (lowAllocation.data == initialAllocationBlock) {
                    lowIndex++;
                } else {
                    Allocation highAllocation = Assertions.checkNotNull(availableAllocations[highIndex]);
                    if (highAllocation.data != initialAllocationBlock) {
                        highIndex--;
                    } else {
                        availableAllocations[lowIndex++] = highAllocation;
                        availableAllocations[highIndex--] = lowAllocation;
                    }
                }
            }
            // Allocations from the initial block are kept.
            targetAvailableAllocationCount = Math.max(targetAvailableAllocationCount, lowIndex);
            if (targetAvailableAllocationCount >= availableCount) {
                return;
            }
        }
        // Nulling the dropped slots removes the pool's references to them.
        Arrays.fill(availableAllocations, targetAvailableAllocationCount, availableCount, null);
        availableCount = targetAvailableAllocationCount;
    }

}
