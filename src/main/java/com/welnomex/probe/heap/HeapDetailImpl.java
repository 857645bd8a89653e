/*
 * Holds the heap use of one class attributed to one allocation site, in the form passed to
 * ProbeServicesInterface.createHeapDetailSample. The constructor takes all sixteen values in one
 * call, and no method changes them after that. The getters match HeapDetail's methods in name and
 * type, though the class does not declare that interface.
 */
package com.welnomex.probe.heap;

/**
 * Heap use of one class by one allocating request and site, as the runtime collects it.
 */
public class HeapDetailImpl {

    private String className;
    private short allocatingRequestType;
    private String allocatingRequestName;
    private String allocatingApplicationName;
    private String allocatingClassName;
    private String allocatingMethodName;
    private int allocatingLineNumber;
    private int currentNumOfObjects;
    private long heapBytesUsed;
    private int numberOfLiveObjects;
    private long currentToPriorTimeSpan;
    private int priorNumberOfLiveObjects;
    private int HWMLiveObjects;
    private int priorHWMLiveObjects;
    private long averageAge;
    private long oldestAge;

    /**
     * Stores each argument as given, with no checks, so null names, negative counts or a line
     * number of 0 reach the getters unchanged. Four String parameters come in a row, followed by
     * runs of ints and longs, so swapped arguments of the same type still compile. For example,
     * passing numberOfLiveObjects 8 where currentNumOfObjects 10 belongs makes
     * getCurrentNumOfObjects return 8.
     */
    public HeapDetailImpl(String className,
                          short allocatingRequestType,
                          String allocatingRequestName,
                          String allocatingApplicationName,
                          String allocatingClassName,
                          String allocatingMethodName,
                          int allocatingLineNumber,
                          int currentNumOfObjects,
                          long heapBytesUsed,
                          int numberOfLiveObjects,
                          long currentToPriorTimeSpan,
                          int priorNumberOfLiveObjects,
                          int HWMLiveObjects,
                          int priorHWMLiveObjects,
                          long averageAge,
                          long oldestAge) {
        // this. is needed on each line because every parameter, HWMLiveObjects included, has its
        // field's name.
        this.className = className;
        this.allocatingRequestType = allocatingRequestType;
        this.allocatingRequestName = allocatingRequestName;
        this.allocatingApplicationName = allocatingApplicationName;
        this.allocatingClassName = allocatingClassName;
        this.allocatingMethodName = allocatingMethodName;
        this.allocatingLineNumber = allocatingLineNumber;
        this.currentNumOfObjects = currentNumOfObjects;
        // Byte totals and ages are long while object counts are int, so no count can exceed
        // Integer.MAX_VALUE.
        this.heapBytesUsed = heapBytesUsed;
        this.numberOfLiveObjects = numberOfLiveObjects;
        this.currentToPriorTimeSpan = currentToPriorTimeSpan;
        this.priorNumberOfLiveObjects = priorNumberOfLiveObjects;
        this.HWMLiveObjects = HWMLiveObjects;
        this.priorHWMLiveObjects = priorHWMLiveObjects;
        this.averageAge = averageAge;
        this.oldestAge = oldestAge;
    }

    /**
     * Each getter returns its field unchanged; a returned String is the same object that was
     * passed in.
     */
    public String getClassName() {
        return className;
    }

    public short getAllocatingRequestType() {
        return allocatingRequestType;
    }

    public String getAllocatingRequestName() {
        return allocatingRequestName;
    }

    public String getAllocatingApplicationName() {
        return allocatingApplicationName;
    }

    public String getAllocatingClassName() {
        return allocatingClassName;
    }

    public String getAllocatingMethodName() {
        return allocatingMethodName;
    }

    public int getAllocatingLineNumber() {
        return allocatingLineNumber;
    }

    public int getCurrentNumOfObjects() {
        return currentNumOfObjects;
    }

    public long getHeapBytesUsed() {
        return heapBytesUsed;
    }

    public int getNumberOfLiveObjects() {
        return numberOfLiveObjects;
    }

    public long getCurrentToPriorTimeSpan() {
        return currentToPriorTimeSpan;
    }

    public int getPriorNumberOfLiveObjects() {
        return priorNumberOfLiveObjects;
    }

    public int getHWMLiveObjects() {
        return HWMLiveObjects;
    }

    public int getPriorHWMLiveObjects() {
        return priorHWMLiveObjects;
    }

    public long getAverageAge() {
        return averageAge;
    }

    public long getOldestAge() {
        return oldestAge;
    }
}
