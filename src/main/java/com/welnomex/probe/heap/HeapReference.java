/*
 * Read-only view of a link between two allocation sites. The plain getters give the first site
 * (class, request type and name, application, allocating class, method and line) and its current
 * object count. The getReferenceObject getters give the same site fields for the second site, and
 * getReferenceType gives the link as an int.
 */
package com.welnomex.probe.heap;

import java.io.Serializable;

/**
 * References from the objects of one allocation site to those of another.
 */
public interface HeapReference extends Serializable {

    public String getClassName();

    public short getAllocatingRequestType();

    public String getAllocatingRequestName();

    public String getAllocatingApplicationName();

    public String getAllocatingClassName();

    public String getAllocatingMethodName();

    public int getAllocatingLineNumber();

    public int getCurrentNumOfObjects();

    public String getReferenceObjectClassName();

    public short getReferenceObjectAllocatingRequestType();

    public String getReferenceObjectAllocatingRequestName();

    public String getReferenceObjectAllocatingApplicationName();

    public String getReferenceObjectAllocatingClassName();

    public String getReferenceObjectAllocatingMethodName();

    public int getReferenceObjectAllocatingLineNumber();

    public int getReferenceType();
}
