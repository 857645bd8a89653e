package com.welnomex.probe.lock;

/**
 * The lock a request is waiting for, and since when.
 */
public class LockWait {

    private ObjectLocked objectLocked;
    private long startTime;

    public LockWait(ObjectLocked objectLocked) {
        this.objectLocked = objectLocked;
        this.startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }
}
