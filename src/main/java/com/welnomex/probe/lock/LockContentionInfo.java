/*
 * Describes a contention from both sides: for the lock-holding request and the blocked one, its
 * type, name, application, class and method, plus the locked object's class and the wait time.
 */
package com.welnomex.probe.lock;

import java.io.Serializable;

/**
 * A request waiting for a lock that another request holds.
 */
public interface LockContentionInfo extends Serializable {

    public String getLockedObjectClassName();

    public int getOwningRequestType();

    public String getOwningRequestName();

    public String getOwningApplicationName();

    public String getLockOwnerClassName();

    public String getLockOwnerMethodName();

    public int getWaitingRequestType();

    public String getWaitingRequestName();

    public String getWaitingApplicationName();

    public String getWaitingClassName();

    public String getWaitingMethodName();

    public long getWaitingTime();
}
