/*
 * Holds one link between two allocation sites, in the form passed to
 * ProbeServicesInterface.createHeapReference. The first seven fields and the object count describe
 * the first site, seven reference fields describe the second, and referenceType holds the link as
 * an int. All sixteen values are fixed by the constructor. The getters match HeapReference's
 * methods in name and type, though the class does not declare that interface.
 */
package com.welnomex.probe.heap;

/**
 * References from the objects of one allocation site to those of another, as the runtime
 * collects them.
 */
public class HeapReferenceImpl {

    private String className;
    private short allocatingRequestType;
    private String allocatingRequestName;
    private String allocatingApplicationName;
    private String allocatingClassName;
    private String allocatingMethodName;
    private int allocatingLineNumber;
    /**
     * Only the first site has an object count; no count is kept for the second.
     */
    private int currentNumOfObjects;
    /**
     * The reference fields lack the word Object that their getters carry; for example,
     * referenceClassName is returned by getReferenceObjectClassName.
     */
    private String referenceClassName;
    private short referenceAllocatingRequestType;
    private String referenceAllocatingRequestName;
    private String referenceAllocatingApplicationName;
    private String referenceAllocatingClassName;
    private String referenceAllocatingMethodName;
    private int referenceAllocatingLineNumber;
    private int referenceType;

    /**
     * Stores each argument as given, with no checks. Both site groups take the same types in the
     * same order (String, short, four Strings, int), so passing the groups the wrong way round
     * still compiles. The link is then reversed without warning: getClassName would return the
     * second site's class.
     */
    public HeapReferenceImpl(String className,
                             short allocatingRequestType,
                             String allocatingRequestName,
                             String allocatingApplicationName,
                             String allocatingClassName,
                             String allocatingMethodName,
                             int allocatingLineNumber,
                             int currentNumOfObjects,
                             String referenceClassName,
                             short referenceAllocatingRequestType,
                             String referenceAllocatingRequestName,
                             String referenceAllocatingApplicationName,
                             String referenceAllocatingClassName,
                             String referenceAllocatingMethodName,
                             int referenceAllocatingLineNumber,
                             int referenceType) {
        // this. is needed on each line because every parameter has its field's name.
        this.className = className;
        this.allocatingRequestType = allocatingRequestType;
        this.allocatingRequestName = allocatingRequestName;
        this.allocatingApplicationName = allocatingApplicationName;
        this.allocatingClassName = allocatingClassName;
        this.allocatingMethodName = allocatingMethodName;
        this.allocatingLineNumber = allocatingLineNumber;
        this.currentNumOfObjects = currentNumOfObjects;
        this.referenceClassName = referenceClassName;
        this.referenceAllocatingRequestType = referenceAllocatingRequestType;
        this.referenceAllocatingRequestName = referenceAllocatingRequestName;
        this.referenceAllocatingApplicationName = referenceAllocatingApplicationName;
        this.referenceAllocatingClassName = referenceAllocatingClassName;
        this.referenceAllocatingMethodName = referenceAllocatingMethodName;
        this.referenceAllocatingLineNumber = referenceAllocatingLineNumber;
        this.referenceType = referenceType;
    }

    /**
     * Each getter returns its field unchanged, under the name and type of the matching
     * HeapReference method.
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

    public String getReferenceObjectClassName() {
        return referenceClassName;
    }

    public short getReferenceObjectAllocatingRequestType() {
        return referenceAllocatingRequestType;
    }

    public String getReferenceObjectAllocatingRequestName() {
        return referenceAllocatingRequestName;
    }

    public String getReferenceObjectAllocatingApplicationName() {
        return referenceAllocatingApplicationName;
    }

    public String getReferenceObjectAllocatingClassName() {
        return referenceAllocatingClassName;
    }

    public String getReferenceObjectAllocatingMethodName() {
        return referenceAllocatingMethodName;
    }

    public int getReferenceObjectAllocatingLineNumber() {
        return referenceAllocatingLineNumber;
    }

    public int getReferenceType() {
        return referenceType;
    }
}
