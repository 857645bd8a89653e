/*
 * Gives probe client code one object through which it writes log messages, turns raw heap and lock
 * data into sample objects, finds the request running on a thread, and raises the no-data errors.
 * Each create method reads the getters of a data holder and copies the results into a private
 * nested class, returned as a plain Object so callers reach it only through its public interface.
 * The thread lookups share one key: getCurrentThreadId returns the same id that getActiveRequest
 * uses. The four throw methods each throw their own RemoteException subclass, which also carries a
 * marker interface callers can test for.
 */
package com.welnomex.probe;

import com.welnomex.probe.heap.HeapDetailImpl;
import com.welnomex.probe.heap.HeapReferenceImpl;
import com.welnomex.probe.heap.HeapSummaryImpl;
import com.welnomex.probe.heap.NoHeapCollectionExceptionIntf;
import com.welnomex.probe.heap.NoHeapInstrumentationExceptionIntf;
import com.welnomex.probe.l3trace.ActiveRequestIntf;
import com.welnomex.probe.l3trace.BcmRuntime;
import com.welnomex.probe.l3trace.ProbeServicesInterface;
import com.welnomex.probe.lock.LockContentionInfoImpl;
import com.welnomex.probe.lock.NoLockCollectionExceptionIntf;
import com.welnomex.probe.lock.NoLockInstrumentationExceptionIntf;
import com.welnomex.probe.log.ProbeLogger;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * This is a utility class that implements services that are accessible to the probe from client
 * code.
 */
public class ProbeServices implements ProbeServicesInterface {
    public static final String	COPYRIGHT =
        "Licensed Materials - Property of Example Corp\n" +
        "\n" +
        "\n" +
        "(C) Copyright Example Corp. 2004 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
        "\n" +
        "@(#)66   1.6   ppe.probe/src/java/com/welnomex/probe/ProbeServices.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:35\n";

    /**
     * Snapshot of per-class heap counts, built by createHeapSummarySample. Every field is set once
     * in the constructor and has no setter, so the object does not change after it is handed out.
     */
    private static class HeapSummary implements com.welnomex.probe.heap.HeapSummary {
        /**
         * The four int counts are positional and share one type, so swapping two of them at the
         * call site still compiles. This order must match the argument order in
         * createHeapSummarySample.
         */
        private HeapSummary(String className,
                            int numAllocations,
                            int currentNumOfObjects,
                            int numObjectsFreed,
                            int numberOfLiveObjects,
                            long heapBytesUsed) {
            this.className = className;
            this.numAllocations = numAllocations;
            this.currentNumOfObjects = currentNumOfObjects;
            this.numObjectsFreed = numObjectsFreed;
            this.numberOfLiveObjects = numberOfLiveObjects;
            this.heapBytesUsed = heapBytesUsed;
        }
        
        public String getClassName() {
            return className;
        }
        
        public int getNumAllocations() {
            return numAllocations;
        }
        
        /**
         * The byte total is kept as a long while the object counts are int, so only the byte total
         * can go above 2147483647.
         */
        public long getHeapBytesUsed() {
            return heapBytesUsed;
        }
        
        public int getCurrentNumOfObjects() {
            return currentNumOfObjects;
        }
        
        public int getNumObjectsFreed() {
            return numObjectsFreed;
        }
        
        public int getNumberOfLiveObjects() {
            return numberOfLiveObjects;
        }
        
        private String className;
        private int numAllocations;
        private int currentNumOfObjects;
        private int numObjectsFreed;
        private int numberOfLiveObjects;
        private long heapBytesUsed;
    }

    /**
     * Snapshot of one allocation site of a class, built by createHeapDetailSample and never
     * changed. It records who allocated the objects (request type and name, application, class,
     * method, line) plus live-object, high-water-mark, age and time-span figures.
     */
    private static class HeapDetail implements com.welnomex.probe.heap.HeapDetail {
        /**
         * The parameter order differs from the field declaration order below, and several
         * neighbouring parameters share int or long types, so callers must follow this list. For
         * example, createHeapDetailSample passes heapBytesUsed before numberOfLiveObjects to match
         * it.
         */
        private HeapDetail(String className,
                           short allocatingRequestType,
                           String allocatingRequestName,
                           String allocatingApplicationName,
                           String allocatingClassName,
                           String allocatingMethodName,
                           int allocatingLineNumber,
                           int currentNumberOfObjects,
                           long heapBytesUsed,
                           int numberOfLiveObjects,
                           long currentToPriorTimeSpan,
                           int priorNumberOfLiveObjects,
                           int HWMLiveObjects,
                           int priorHWMLiveObjects,
                           long averageAge,
                           long oldestAge ) {
            this.className = className;
            this.allocatingRequestType = allocatingRequestType;
            this.allocatingRequestName = allocatingRequestName;
            this.allocatingApplicationName = allocatingApplicationName;
            this.allocatingClassName = allocatingClassName;
            this.allocatingMethodName = allocatingMethodName;
            this.allocatingLineNumber = allocatingLineNumber;
            this.currentNumberOfObjects = currentNumberOfObjects;
            this.heapBytesUsed = heapBytesUsed;
            this.numberOfLiveObjects = numberOfLiveObjects;
            this.currentToPriorTimeSpan = currentToPriorTimeSpan;
            this.priorNumberOfLiveObjects = priorNumberOfLiveObjects;
            this.HWMLiveObjects = HWMLiveObjects;
            this.priorHWMLiveObjects = priorHWMLiveObjects;
            this.averageAge = averageAge;
            this.oldestAge = oldestAge;
        }
        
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
            return currentNumberOfObjects;
        }
        
        public long getHeapBytesUsed() {
            return heapBytesUsed;
        }
        
        public int getNumberOfLiveObjects() {
            return numberOfLiveObjects;
        }
        
        public long getCurrentToPriorTimeSpan() {
            return currentToPriorTimeSpan;
        }
        
        public int getPriorNumberOfLiveObjects() {
            return priorNumberOfLiveObjects;
        }
        
        public int getHWMLiveObjects() {
            return HWMLiveObjects;
        }
        
        public int getPriorHWMLiveObjects() {
            return priorHWMLiveObjects;
        }
        
        public long getAverageAge() {
            return averageAge;
        }
        
        public long getOldestAge() {
            return oldestAge;
        }
        
        private String className;
        private String allocatingRequestName;
        private String allocatingApplicationName;
        private String allocatingClassName;
        private String allocatingMethodName;
        private short allocatingRequestType;
        private int allocatingLineNumber;
        private int currentNumberOfObjects;
        private int numberOfLiveObjects;
        private int priorNumberOfLiveObjects;
        private int HWMLiveObjects;
        private int priorHWMLiveObjects;
        private long heapBytesUsed;
        private long currentToPriorTimeSpan;
        private long averageAge;
        private long oldestAge;

    }

    /**
     * Pairs one allocation site with the allocation site of a reference object and a reference
     * kind. Unlike the other samples, its object count can still change after construction through
     * incrementNumberOfObjects.
     */
    private static class HeapReference implements com.welnomex.probe.heap.HeapReference {
        /**
         * The parameters are positional and long, with repeated String, short and int types, so a
         * swapped pair compiles without error. Keep this list aligned with the argument order in
         * createHeapReference.
         */
        private HeapReference(String className,
                              short allocatingRequestType,
                              String allocatingRequestName,
                              String allocatingApplicationName,
                              String allocatingClassName,
                              String allocatingMethodName,
                              int allocatingLineNumber,
                              int currentNumberOfObjects,
                              String referenceClassName,
                              short referenceAllocatingRequestType,
                              String referenceAllocatingRequestName,
                              String referenceAllocatingApplicationName,
                              String referenceAllocatingClassName,
                              String referenceAllocatingMethodName,
                              int referenceAllocatingLineNumber,
                              short referenceType) {
            // The allocating-side strings assigned here are stored exactly as given, so their
            // getters can return null.
            this.className = className;
            this.allocatingRequestType = allocatingRequestType;
            this.allocatingRequestName = allocatingRequestName;
            this.allocatingApplicationName = allocatingApplicationName;
            this.allocatingClassName = allocatingClassName;
            this.allocatingMethodName = allocatingMethodName;
            this.allocatingLineNumber = allocatingLineNumber;
            this.currentNumberOfObjects = currentNumberOfObjects;

            // Only the reference-side strings get a default: a null becomes the empty string. As a
            // result the five reference String getters never return null.
            if (referenceClassName!= null){
                this.referenceClassName = referenceClassName;
            } else {
                this.referenceClassName = "";
            }
            
            // The short and int reference fields are primitives, so they need no null default and
            // are copied as they are.
            this.referenceAllocatingRequestType = referenceAllocatingRequestType;
            if (referenceAllocatingRequestName!= null){
                this.referenceAllocatingRequestName = referenceAllocatingRequestName;
            } else {
                this.referenceAllocatingRequestName = "";
            }

            if (referenceAllocatingApplicationName!= null){
                this.referenceAllocatingApplicationName = referenceAllocatingApplicationName;
            } else {
                this.referenceAllocatingApplicationName = "";
            }
            
            if (referenceAllocatingClassName!= null){
                this.referenceAllocatingClassName = referenceAllocatingClassName;
            } else {
                this.referenceAllocatingClassName = "";
            }
            
            if (referenceAllocatingMethodName!= null){
                this.referenceAllocatingMethodName = referenceAllocatingMethodName;
            } else {
                this.referenceAllocatingMethodName = "";
            }
            
            this.referenceAllocatingLineNumber =  referenceAllocatingLineNumber;
            this.referenceType = referenceType;
        }
        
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
            return currentNumberOfObjects;
        }
        
        public String getReferenceObjectClassName() {
            return referenceClassName;
        }
        
        public short getReferenceObjectAllocatingRequestType(){
            return referenceAllocatingRequestType;
        }
        
        public String getReferenceObjectAllocatingRequestName(){
            return referenceAllocatingRequestName;
        }
        
        public String getReferenceObjectAllocatingApplicationName(){
            return referenceAllocatingApplicationName;
        }
        
        public String getReferenceObjectAllocatingClassName(){
            return referenceAllocatingClassName;
        }
        
        public String getReferenceObjectAllocatingMethodName(){
            return referenceAllocatingMethodName;
        }
        
        public int getReferenceObjectAllocatingLineNumber(){
            return referenceAllocatingLineNumber;
        }
        
        /**
         * The short field widens to int here, so the result always lies between -32768 and 32767,
         * whatever int value the source held before createHeapReference narrowed it.
         */
        public int getReferenceType(){
            return referenceType;
        }
        
        /**
         * This is the only mutator in these sample classes. Each call adds one to the count copied
         * in at construction, so 5 becomes 6. It is a plain int increment with no synchronization,
         * and a count past 2147483647 wraps to -2147483648.
         */
        public void incrementNumberOfObjects() {
            currentNumberOfObjects++;
        }
        
        private String className;
        private String allocatingRequestName;
        private String allocatingApplicationName;
        private String allocatingClassName;
        private String allocatingMethodName;
        private String referenceClassName;
        private String referenceAllocatingRequestName;
        private String referenceAllocatingApplicationName;
        private String referenceAllocatingClassName;
        private String referenceAllocatingMethodName;
        private short allocatingRequestType;
        private short referenceAllocatingRequestType;
        private int allocatingLineNumber;
        private int referenceAllocatingLineNumber;        
        private int currentNumberOfObjects;
        private short referenceType;
        private int hashValue;
    }

    /**
     * Snapshot of one lock contention, built by createLockContentionInfo and never changed. It
     * holds the class of the locked object, the owning and waiting requests (type, name,
     * application, class, method), and the waiting time.
     */
    private static class LockContentionInfo implements com.welnomex.probe.lock.LockContentionInfo {
        /**
         * The two int request types come first, owner before waiter, followed by nine String
         * values. Only the call site keeps their order straight, and a swapped pair of names
         * compiles while mislabelling owner and waiter.
         */
        private LockContentionInfo(int owningRequestType,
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
        
        public String getLockedObjectClassName() {
            return lockedObjectClassName;
        }
        
        public int getOwningRequestType() {
            return owningRequestType;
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
        
        public int getWaitingRequestType() {
            return waitingRequestType;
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
        
        public long getWaitingTime() {
            return waitingTime;
        }
        
        private String lockedObjectClassName;
        private int owningRequestType;
        private int waitingRequestType;
        private String owningRequestName;
        private String owningApplicationName;
        private String lockOwnerClassName;
        private String lockOwnerMethodName;
        private String waitingRequestName;
        private String waitingApplicationName;
        private String waitingClassName;
        private String waitingMethodName;
        private long waitingTime;
    }

    /**
     * Signals that lock data is not being collected. Extending RemoteException lets it pass
     * through the RemoteException throws clause, and the marker interface lets callers recognise
     * it without seeing this private class.
     */
    private static class NoLockCollectionException extends RemoteException implements Serializable, NoLockCollectionExceptionIntf {
        private NoLockCollectionException() {
            super("Lock analysis data is not being collected");
        }
    }

    /**
     * Follows the same pattern for the state where no class is instrumented for lock analysis. Its
     * fixed message is the only detail it carries.
     */
    private static class NoLockInstrumentationException extends RemoteException implements Serializable, NoLockInstrumentationExceptionIntf {
        private NoLockInstrumentationException() {
            super("There are no classes instrumented for lock analysis");
        }
    }

    /**
     * The heap counterpart of the lock-collection exception, matched by callers through
     * NoHeapCollectionExceptionIntf.
     */
    private static class NoHeapCollectionException extends RemoteException implements Serializable, NoHeapCollectionExceptionIntf {
        private NoHeapCollectionException() {
            super("Heap analysis data is not being collected");
        }
    }

    /**
     * The heap counterpart of the lock-instrumentation exception, matched through
     * NoHeapInstrumentationExceptionIntf.
     */
    private static class NoHeapInstrumentationException extends RemoteException implements Serializable, NoHeapInstrumentationExceptionIntf {
        private NoHeapInstrumentationException() {
            super("There are no classes instrumented for heap analysis");
        }
    }

    /**
     * Create a new ProbeServices object and register it with the runtime.
     */
    protected ProbeServices() {
        // Registration runs inside construction, so every instance created, including through a
        // subclass, reaches the runtime before any subclass constructor body has run.
        BcmRuntime.getBcmRuntime().registerProbeServices(this);
    }

    /**
     * Writes a log message to the probe log.
     * @param logLevel
     * @param key
     * @param param
     */
    public void writeLog(int logLevel, String key, Object[] param) {
        // Passes all three arguments unchanged to the shared logger instance. Level handling and
        // key lookup happen there, not here.
        ProbeLogger.getInstance().writeLog(logLevel, key, param);
    }

    /**
     * Create a HeapSummary sample.
     * @param heapSummary The heap data.
     * @return Object  HeapSummary sample
     */
    public Object createHeapSummarySample(HeapSummaryImpl heapSummary) {
        // Copies each getter result into a new HeapSummary at this moment, so later changes to
        // heapSummary do not reach the returned sample. A null argument fails with
        // NullPointerException on the first getter call.
        return new HeapSummary(heapSummary.getClassName(),
                               heapSummary.getNumAllocations(),
                               heapSummary.getCurrentNumOfObjects(),
                               heapSummary.getNumObjectsFreed(),
                               heapSummary.getNumberOfLiveObjects(),
                               heapSummary.getHeapBytesUsed());
    }

    /**
     * Create a HeapDetail sample.
     * @param heapDetail  The heap details.
     * @return Object  HeapDetail sample
     */
    public Object createHeapDetailSample(HeapDetailImpl heapDetail) {
        // The arguments follow the HeapDetail constructor order, not the order of the fields. When
        // adding a value, keep the two lists aligned, because many neighbouring arguments share a
        // type.
        return new HeapDetail(heapDetail.getClassName(),
                              heapDetail.getAllocatingRequestType(),
                              heapDetail.getAllocatingRequestName(),
                              heapDetail.getAllocatingApplicationName(),
                              heapDetail.getAllocatingClassName(),
                              heapDetail.getAllocatingMethodName(),
                              heapDetail.getAllocatingLineNumber(),
                              heapDetail.getCurrentNumOfObjects(),
                              heapDetail.getHeapBytesUsed(),
                              heapDetail.getNumberOfLiveObjects(),
                              heapDetail.getCurrentToPriorTimeSpan(),
                              heapDetail.getPriorNumberOfLiveObjects(),
                              heapDetail.getHWMLiveObjects(),
                              heapDetail.getPriorHWMLiveObjects(),
                              heapDetail.getAverageAge(),
                              heapDetail.getOldestAge());
    }

    /**
     * Create a HeapReference sample.
     * @param heapReference  The heap data.
     * @return Object heap sample
     */
    public Object createHeapReference(HeapReferenceImpl heapReference) {
        // Null reference-side strings from heapReference become empty strings in the copy. The
        // final cast keeps only the low 16 bits of the reference type, so values from -32768 to
        // 32767 survive intact, while 32768, for example, would be stored and later returned as
        // -32768.
        return new HeapReference(heapReference.getClassName(),
                                 heapReference.getAllocatingRequestType(),
                                 heapReference.getAllocatingRequestName(),
                                 heapReference.getAllocatingApplicationName(),
                                 heapReference.getAllocatingClassName(),
                                 heapReference.getAllocatingMethodName(),
                                 heapReference.getAllocatingLineNumber(),
                                 heapReference.getCurrentNumOfObjects(),
                                 heapReference.getReferenceObjectClassName(),
                                 heapReference.getReferenceObjectAllocatingRequestType(),
                                 heapReference.getReferenceObjectAllocatingRequestName(),
                                 heapReference.getReferenceObjectAllocatingApplicationName(),
                                 heapReference.getReferenceObjectAllocatingClassName(),
                                 heapReference.getReferenceObjectAllocatingMethodName(),
                                 heapReference.getReferenceObjectAllocatingLineNumber(),
                                 (short)heapReference.getReferenceType());
    }

    /**
     * Create a LockContentionInfo sample.
     * @param lockContentionInfo  the Lock contention info.
     * @return Object lock contention sample
     */
    public Object createLockContentionInfo(LockContentionInfoImpl lockContentionInfo) {
        // Unlike createHeapReference, no value is given a default here, so null names from
        // lockContentionInfo are copied as null.
        return new LockContentionInfo(lockContentionInfo.getOwningRequestType(),
                                      lockContentionInfo.getWaitingRequestType(),
                                      lockContentionInfo.getLockedObjectClassName(),
                                      lockContentionInfo.getOwningRequestName(),
                                      lockContentionInfo.getOwningApplicationName(),
                                      lockContentionInfo.getLockOwnerClassName(),
                                      lockContentionInfo.getLockOwnerMethodName(),
                                      lockContentionInfo.getWaitingRequestName(),
                                      lockContentionInfo.getWaitingApplicationName(),
                                      lockContentionInfo.getWaitingClassName(),
                                      lockContentionInfo.getWaitingMethodName(),
                                      lockContentionInfo.getWaitingTime());
    }

    /**
     * Get the active request for the current thread.
     * @return ActiveRequestIntf The active request, null if no active request exists.
     */
    public ActiveRequestIntf getActiveRequest() {
        // getEnv supplies the current thread's id, the same value getCurrentThreadId returns. This
        // call therefore gives the same result as getActiveRequestForThread(getCurrentThreadId()).
        ThreadManager.ThreadData td = ThreadManager.getThreadData(ThreadManager.getEnv());
        // Null is returned both when the thread has no record and when its record holds no current
        // request.
        return (td != null) ? td.currentRequest : null;
    }
    /**
     * Get the active request for the thread with the given thread id.
     * @param threadId The thread id to get the active request for.
     * @return ActiveRequestIntf  The active request for the thread, null if no active request exists.
     */
    public ActiveRequestIntf getActiveRequestForThread(int threadId) {
        // The id is used as the same lookup key that getCurrentThreadId produces. When the lookup
        // yields no record, null is returned rather than an exception.
        ThreadManager.ThreadData td = ThreadManager.getThreadData(threadId);
        return (td != null) ? td.currentRequest : null;
    }

    /**
     * Get the thread id for the current thread.
     * @return int Thread id for the current thread.
     */
    public int getCurrentThreadId() {
        // The value returned here can be passed to getActiveRequestForThread, which keys the same
        // per-thread lookup.
        return ThreadManager.getEnv();
    }
    
    /**
     * Throw <code>NoHeapCollectionException</code> exception.
     * @throws RemoteException
     */
    public void throwNoHeapCollectionException() throws RemoteException {
        // This method never returns normally. Each call creates a new exception, which callers can
        // match by NoHeapCollectionExceptionIntf even though its class is private.
        throw new NoHeapCollectionException();
    }

    /**
     * Throw <code>NoHeapInstrumentationException</code> exception.
     * @throws RemoteException
     */
    public void throwNoHeapInstrumentationException() throws RemoteException {
        // Always throws, with a fresh exception carrying the marker
        // NoHeapInstrumentationExceptionIntf.
        throw new NoHeapInstrumentationException();
    }

    /**
     * Throw <code>NoLockCollectionException</code> exception.
     * @throws RemoteException
     */
    public void throwNoLockCollectionException() throws RemoteException {
        // Always throws, with a fresh exception carrying the marker NoLockCollectionExceptionIntf.
        throw new NoLockCollectionException();
    }

    /**
     * Throw <code>NoLockInstrumentationException</code> exception.
     * @throws RemoteException
     */
    public void throwNoLockInstrumentationException() throws RemoteException {
        // Always throws, with a fresh exception carrying the marker
        // NoLockInstrumentationExceptionIntf.
        throw new NoLockInstrumentationException();
    }
}
