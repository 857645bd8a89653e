/*
 * Holds one contention record whose fields are set once by the constructor and never changed
 * afterwards, since there are no setters. Each getter returns its field exactly as stored, and the
 * getter names match those of LockContentionInfo.
 */
package com.welnomex.probe.lock;

/**
 * A request waiting for a lock that another request holds, as the runtime collects it.
 */
public class LockContentionInfoImpl {

    /**
     * Request types are plain ints; this class neither checks nor interprets their values.
     */
    private int owningRequestType;
    private int waitingRequestType;
    private String lockedObjectClassName;
    private String owningRequestName;
    private String owningApplicationName;
    private String lockOwnerClassName;
    private String lockOwnerMethodName;
    private String waitingRequestName;
    private String waitingApplicationName;
    private String waitingClassName;
    private String waitingMethodName;
    private long waitingTime;

    /**
     * Arguments go straight into the fields with no checks, so null names are kept and later
     * returned as null. After the two ints come nine Strings and a long in a fixed order: the
     * locked object's class, then the owner's request, application, class and method, then the
     * waiting request, application, class and method. Passing two of them swapped still compiles
     * and silently mislabels the record.
     */
    public LockContentionInfoImpl(int owningRequestType,
                                  int waitingRequestType,
                                  String lockedObjectClassName,
                                  String owningRequestName,
                                  String owningApplicationName,
                                  String lockOwnerClassName,
                                  String lockOwnerMethodName,
                                  String waitingRequestName,
                                  String waitingApplicationName,
                                  String waitingClassName,
                                  String waitingMethodName,
                                  long waitingTime) {
        this.owningRequestType = owningRequestType;
        this.waitingRequestType = waitingRequestType;
        this.lockedObjectClassName = lockedObjectClassName;
        this.owningRequestName = owningRequestName;
        this.owningApplicationName = owningApplicationName;
        this.lockOwnerClassName = lockOwnerClassName;
        this.lockOwnerMethodName = lockOwnerMethodName;
        this.waitingRequestName = waitingRequestName;
        this.waitingApplicationName = waitingApplicationName;
        this.waitingClassName = waitingClassName;
        this.waitingMethodName = waitingMethodName;
        this.waitingTime = waitingTime;
    }

    public int getOwningRequestType() {
        return owningRequestType;
    }

    public int getWaitingRequestType() {
        return waitingRequestType;
    }

    public String getLockedObjectClassName() {
        return lockedObjectClassName;
    }

    public String getOwningRequestName() {
        return owningRequestName;
    }

    public String getOwningApplicationName() {
        return owningApplicationName;
    }

    public String getLockOwnerClassName() {
        return lockOwnerClassName;
    }

    public String getLockOwnerMethodName() {
        return lockOwnerMethodName;
    }

    public String getWaitingRequestName() {
        return waitingRequestName;
    }

    public String getWaitingApplicationName() {
        return waitingApplicationName;
    }

    public String getWaitingClassName() {
        return waitingClassName;
    }

    public String getWaitingMethodName() {
        return waitingMethodName;
    }

    /**
     * Returned as given to the constructor; this class does no timing of its own.
     */
    public long getWaitingTime() {
        return waitingTime;
    }
}
