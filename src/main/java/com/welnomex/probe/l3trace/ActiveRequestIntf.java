package com.welnomex.probe.l3trace;

import com.welnomex.probe.lock.LockWait;
import com.welnomex.probe.lock.ObjectLocked;

import java.util.Iterator;

/**
 * A request in progress in the application server, as the runtime sees it.
 */
public interface ActiveRequestIntf {

    public short getRequestType();

    public String getRequestName();

    public String getApplicationName();

    public void setLockWait(LockWait waitForLockObject);

    public void notWaitingForLock();

    public void newLockAcquired(ObjectLocked objectLocked);

    public void lockNowFreed(ObjectLocked objectFreed);

    public Iterator getIteratorForHeldLocks();

    public LockWait getLockWait();
}
