/*
 * Reports which threads of this JVM are blocked on a monitor, and who holds that monitor, once the
 * lock monitoring level is above zero. collectSamples takes one thread dump, indexes it by thread
 * id to find each owner and maps both threads to active requests through the probe services. It
 * then picks a frame for each thread and wraps the result in a LockContentionInfo sample.
 */
package com.welnomex.probe.lock;

import com.welnomex.probe.ActiveRequest;
import com.welnomex.probe.l3trace.ActiveRequestIntf;
import com.welnomex.probe.l3trace.BcmRuntime;
import com.welnomex.probe.l3trace.ProbeServicesInterface;

import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The lock analysis runtime: it keeps the lock monitoring level and samples the
 * threads of this JVM that are blocked on a monitor.
 */
public class LockAnalysisRuntime {

    /**
     * Used when a thread has no active request or its owner is not found, so every sample still
     * gets request type 0 and empty names.
     */
    private static final ActiveRequestIntf NO_REQUEST = new ActiveRequest((short) 0, "", "");
    /**
     * Used for an owner that is not found, or for an empty stack: empty class and method names,
     * line -1.
     */
    private static final StackTraceElement NO_FRAME = new StackTraceElement("", "", null, -1);

    private static int monitorContentionFlag_ = 0;

    /**
     * Set the lock monitoring level (0: none); the JVM measures the time threads are
     * blocked while it is above none.
     */
    public static synchronized void setMonitorContentionFlag(int flag) {
        monitorContentionFlag_ = flag;
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        // The level is stored even when the JVM cannot measure contention. getBlockedTime then
        // stays -1, and collectSamples reports 0 unless a LockWait is recorded.
        if (threads.isThreadContentionMonitoringSupported())
            threads.setThreadContentionMonitoringEnabled(flag > 0);
    }

    /**
     * Returns a LockContentionInfo sample for each thread blocked on a monitor.
     * @throws RemoteException NoLockCollectionException when lock monitoring is off.
     */
    public static Set collectSamples() throws RemoteException {
        ProbeServicesInterface services = BcmRuntime.getBcmRuntime().getProbeServices();
        synchronized (LockAnalysisRuntime.class) {
            if (monitorContentionFlag_ <= 0)
                services.throwNoLockCollectionException();
        }
        // Locked monitors are requested because lockingFrame reads them; synchronizers are not
        // requested.
        ThreadInfo[] threads = ManagementFactory.getThreadMXBean().dumpAllThreads(true, false);
        HashMap threadsById = new HashMap();
        for (int i = 0; i < threads.length; i++)
            threadsById.put(new Long(threads[i].getThreadId()), threads[i]);

        Set samples = new HashSet();
        for (int i = 0; i < threads.length; i++) {
            ThreadInfo waiter = threads[i];
            LockInfo lock = waiter.getLockInfo();
            // Only BLOCKED threads count, so threads waiting in Object.wait or parked are skipped.
            if (waiter.getThreadState() != Thread.State.BLOCKED || lock == null)
                continue;
            // A missed lookup, as with an owner id of -1, keeps NO_REQUEST and NO_FRAME.
            ThreadInfo owner = (ThreadInfo) threadsById.get(new Long(waiter.getLockOwnerId()));
            ActiveRequestIntf owning = NO_REQUEST;
            StackTraceElement ownerFrame = NO_FRAME;
            if (owner != null) {
                owning = requestOf(services, owner);
                ownerFrame = lockingFrame(owner, lock);
            }
            ActiveRequestIntf waiting = requestOf(services, waiter);
            StackTraceElement waiterFrame = topFrame(waiter);
            // getBlockedTime returns -1 while contention monitoring is off, and max turns that
            // into 0.
            long waitingTime = Math.max(0, waiter.getBlockedTime());
            // A recorded LockWait replaces the JVM figure with the time since its start: a start
            // of 1000 and a clock of 1250 give 250.
            if (waiting.getLockWait() != null)
                waitingTime = System.currentTimeMillis() - waiting.getLockWait().getStartTime();
            samples.add(services.createLockContentionInfo(new LockContentionInfoImpl(
                owning.getRequestType(), waiting.getRequestType(), lock.getClassName(),
                owning.getRequestName(), owning.getApplicationName(),
                ownerFrame.getClassName(), ownerFrame.getMethodName(),
                waiting.getRequestName(), waiting.getApplicationName(),
                waiterFrame.getClassName(), waiterFrame.getMethodName(), waitingTime)));
        }
        return samples;
    }

    private static ActiveRequestIntf requestOf(ProbeServicesInterface services, ThreadInfo thread) {
        ActiveRequestIntf request = services.getActiveRequestForThread((int) thread.getThreadId());
        return (request != null) ? request : NO_REQUEST;
    }

    /**
     * The frame in which the owner entered the monitor, else the owner's current frame.
     */
    private static StackTraceElement lockingFrame(ThreadInfo owner, LockInfo lock) {
        MonitorInfo[] monitors = owner.getLockedMonitors();
        for (int i = 0; i < monitors.length; i++) {
            // Monitors are matched by identity hash code; a match with no recorded frame moves on
            // to the next monitor and, failing all, to the top frame.
            if (monitors[i].getIdentityHashCode() == lock.getIdentityHashCode()
                && monitors[i].getLockedStackFrame() != null)
                return monitors[i].getLockedStackFrame();
        }
        return topFrame(owner);
    }

    private static StackTraceElement topFrame(ThreadInfo thread) {
        StackTraceElement[] stack = thread.getStackTrace();
        return (stack.length > 0) ? stack[0] : NO_FRAME;
    }
}
