/*
 * Serializable record, with no setters, that ties a heap snapshot to an identifier, a component
 * and a time. It is marked as the start or the end of a dump.
 */
package com.welnomex.model.heap;

import java.io.Serializable;

/**
 * One heap dump record sent to the publishing server.
 */
public class HeapDumpData implements Serializable {

    /**
     * These are the values of dumpType; toString prints any other value as its number.
     */
    public static final int START_DUMP = 1;
    public static final int END_DUMP = 2;

    private String identifier;
    private String componentId;
    private int dumpType;
    private long time;
    private HeapSnapShot snapShot;

    public HeapDumpData(String identifier, String componentId, int dumpType, long time,
            HeapSnapShot snapShot) {
        this.identifier = identifier;
        this.componentId = componentId;
        this.dumpType = dumpType;
        this.time = time;
        this.snapShot = snapShot;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getComponentId() {
        return componentId;
    }

    public int getDumpType() {
        return dumpType;
    }

    public long getTime() {
        return time;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("HeapDumpData\n");
        sb.append(" identifier = " + identifier + "\n");
        sb.append(" componentId = " + componentId + "\n");
        // The two known types print by name, so 2 prints END_DUMP, while 3 prints as 3.
        sb.append(" dumpType = " + (dumpType == START_DUMP ? "START_DUMP" : dumpType == END_DUMP ? "END_DUMP" : String.valueOf(dumpType)) + "\n");
        // time is in epoch milliseconds and is shown in the default time zone.
        sb.append(" time = " + new java.util.Date(time) + "\n");
        // Appends the snapshot's own multi-line text; a null snapshot prints as null.
        sb.append(" " + snapShot);

        return sb.toString();
    }
}
