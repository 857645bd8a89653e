/*
 * Read-only view of one class's heap use: four object counts as ints and the bytes used as a long.
 */
package com.welnomex.probe.heap;

import java.io.Serializable;

/**
 * Heap use of one class.
 */
public interface HeapSummary extends Serializable {

    public String getClassName();

    public int getNumAllocations();

    public long getHeapBytesUsed();

    public int getCurrentNumOfObjects();

    public int getNumObjectsFreed();

    public int getNumberOfLiveObjects();
}
