/*
 * Records a locked object's class name and identity hash code without keeping a reference to the
 * object, and treats two records as equal when both values match.
 */
package com.welnomex.probe.lock;

/**
 * An object whose monitor a request holds, known by its class and identity hash code.
 */
public class ObjectLocked {

    private String className;
    private int identityHashCode;

    /**
     * A null argument throws NullPointerException at getClass.
     */
    public ObjectLocked(Object lockedObject) {
        className = lockedObject.getClass().getName();
        identityHashCode = System.identityHashCode(lockedObject);
    }

    public String getClassName() {
        return className;
    }

    public int getIdentityHashCode() {
        return identityHashCode;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ObjectLocked))
            return false;
        ObjectLocked other = (ObjectLocked) obj;
        return identityHashCode == other.identityHashCode && className.equals(other.className);
    }

    public int hashCode() {
        // Consistent with equals, which also requires equal identity hash codes.
        return identityHashCode;
    }
}
