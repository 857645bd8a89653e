/*
 * Callbacks that the heap and lock runtimes reach through BcmRuntime.getProbeServices. They wrap
 * the collected holders as sample objects, map threads to active requests, write log entries and
 * raise the probe's exceptions when collection is off.
 */
package com.welnomex.probe.l3trace;

import com.welnomex.probe.heap.HeapDetailImpl;
import com.welnomex.probe.heap.HeapReferenceImpl;
import com.welnomex.probe.heap.HeapSummaryImpl;
import com.welnomex.probe.lock.LockContentionInfoImpl;

import java.rmi.RemoteException;

/**
 * The services of the probe that the runtime calls.
 */
public interface ProbeServicesInterface {

    public void writeLog(int logLevel, String key, Object[] param);

    public Object createHeapSummarySample(HeapSummaryImpl heapSummary);

    public Object createHeapDetailSample(HeapDetailImpl heapDetail);

    public Object createHeapReference(HeapReferenceImpl heapReference);

    public Object createLockContentionInfo(LockContentionInfoImpl lockContentionInfo);

    public ActiveRequestIntf getActiveRequest();

    /**
     * Takes an int thread id; LockAnalysisRuntime casts the JVM's long id down to int and treats
     * null as no request.
     */
    public ActiveRequestIntf getActiveRequestForThread(int threadId);

    public int getCurrentThreadId();

    public void throwNoHeapCollectionException() throws RemoteException;

    public void throwNoHeapInstrumentationException() throws RemoteException;

    public void throwNoLockCollectionException() throws RemoteException;

    public void throwNoLockInstrumentationException() throws RemoteException;
}
