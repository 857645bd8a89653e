/*
 * Holds one class's heap use, in the form passed to
 * ProbeServicesInterface.createHeapSummarySample; the constructor fixes all six values, and the
 * getters match HeapSummary's methods.
 */
package com.welnomex.probe.heap;

/**
 * Heap use of one class, as the runtime collects it.
 */
public class HeapSummaryImpl {

    private String className;
    private int numAllocations;
    private int currentNumOfObjects;
    private int numObjectsFreed;
    private int numberOfLiveObjects;
    private long heapBytesUsed;

    /**
     * Takes the counts before the bytes, unlike HeapSummary's order. HeapAnalysisRuntime passes a
     * histogram row of 500 instances and 32000 bytes as (name, 500, 500, 0, 500, 32000):
     * allocations, current and live objects are each 500 and none are freed.
     */
    public HeapSummaryImpl(String className,
                           int numAllocations,
                           int currentNumOfObjects,
                           int numObjectsFreed,
                           int numberOfLiveObjects,
                           long heapBytesUsed) {
        this.className = className;
        this.numAllocations = numAllocations;
        this.currentNumOfObjects = currentNumOfObjects;
        this.numObjectsFreed = numObjectsFreed;
        this.numberOfLiveObjects = numberOfLiveObjects;
        this.heapBytesUsed = heapBytesUsed;
    }

    public String getClassName() {
        return className;
    }

    public int getNumAllocations() {
        return numAllocations;
    }

    public int getCurrentNumOfObjects() {
        return currentNumOfObjects;
    }

    public int getNumObjectsFreed() {
        return numObjectsFreed;
    }

    public int getNumberOfLiveObjects() {
        return numberOfLiveObjects;
    }

    public long getHeapBytesUsed() {
        return heapBytesUsed;
    }
}
