/*
 * Serializable record of a JVM's heap and non-heap use at one moment, with an optional per-pool
 * breakdown. All values are set once, in the constructor.
 */
package com.welnomex.model.heap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The heap use of a JVM at one moment (sizes in bytes).
 */
public class HeapSnapShot implements Serializable {

    private long time;
    private long heapUsed;
    private long heapCommitted;
    private long heapMax;
    private long nonHeapUsed;
    /**
     * The map is stored as passed, not copied, so later changes by the caller show here. Its keys
     * and values must be serializable for the snapshot to serialize.
     */
    private HashMap poolUsage;   // memory pool name -> Long bytes used

    public HeapSnapShot(long time, long heapUsed, long heapCommitted, long heapMax,
            long nonHeapUsed, HashMap poolUsage) {
        this.time = time;
        this.heapUsed = heapUsed;
        this.heapCommitted = heapCommitted;
        this.heapMax = heapMax;
        this.nonHeapUsed = nonHeapUsed;
        this.poolUsage = poolUsage;
    }

    public long getTime() {
        return time;
    }

    public long getHeapUsed() {
        return heapUsed;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("HeapSnapShot at " + new java.util.Date(time) + "\n");
        sb.append(" heapUsed = " + heapUsed + "\n");
        sb.append(" heapCommitted = " + heapCommitted + "\n");
        sb.append(" heapMax = " + heapMax + "\n");
        sb.append(" nonHeapUsed = " + nonHeapUsed + "\n");
        // Without pool data, only the four totals are printed.
        if (poolUsage != null) {
            // HashMap iteration order is unspecified, so pool lines may come out in any order.
            Iterator iter = poolUsage.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                sb.append(" pool " + entry.getKey() + " used = " + entry.getValue() + "\n");
            }
        }

        return sb.toString();
    }
}
