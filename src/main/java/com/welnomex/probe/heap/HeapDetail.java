/*
 * Read-only view of the heap use of one class attributed to one allocation site (request type and
 * name, application, class, method and line), with current and prior live-object counts, their HWM
 * values, the span between them and object ages.
 */
package com.welnomex.probe.heap;

import java.io.Serializable;

/**
 * Heap use of one class by one allocating request and site.
 */
public interface HeapDetail extends Serializable {

    public String getClassName();

    public short getAllocatingRequestType();

    public String getAllocatingRequestName();

    public String getAllocatingApplicationName();

    public String getAllocatingClassName();

    public String getAllocatingMethodName();

    public int getAllocatingLineNumber();

    public int getCurrentNumOfObjects();

    public long getHeapBytesUsed();

    public int getNumberOfLiveObjects();

    public long getCurrentToPriorTimeSpan();

    public int getPriorNumberOfLiveObjects();

    public int getHWMLiveObjects();

    public int getPriorHWMLiveObjects();

    public long getAverageAge();

    public long getOldestAge();
}
