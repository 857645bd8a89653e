package com.welnomex.probe;

import static com.welnomex.probe.ProbeUtils.isTraceLoggingEnabled_;

import com.welnomex.probe.event.EventAgent;
import com.welnomex.probe.l3trace.ActiveRequestIntf;
import com.welnomex.probe.l3trace.BcmRuntime;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps the requests in progress on each thread and the state of the live threads.
 */
public class ThreadManager implements ProbeConstants {

    private static final String CLASS = ThreadManager.class.getName();

    // Request types
    public static final short DOVERBFOR_REQUEST = 1;
    public static final short POLLFOREVENTS_REQUEST = 2;
    public static final short SQL_REQUEST = 3;
    public static final short MAIL_REQUEST = 4;

    /**
     * The request state of one thread. The outer requests of a nested
     * request are kept in the chain of parents.
     */
    public static class ThreadData {
        /**
         * The request this thread is in now; the saved outer requests are in the parent chain.
         */
        public ActiveRequestIntf currentRequest = null;
        public int numNestedSupressedRequests = 0;
        public long startTime = 0;
        ThreadData parent = null;
    }

    /**
     * Keyed by the thread id narrowed to an Integer; an entry exists only while the thread has a
     * request open or suppressed nested requests.
     */
    private static Hashtable threadData_ = new Hashtable();
    private static Hashtable threadStatus_ = new Hashtable();
    private static volatile Thread enquirer_ = null;

    /**
     * The id of the current thread.
     */
    public static int getEnv() {
        return (int) Thread.currentThread().getId();
    }

    public static ThreadData getThreadData(int threadId) {
        return (ThreadData) threadData_.get(new Integer(threadId));
    }

    public static ThreadData getCurrentThreadData() {
        return getThreadData(getEnv());
    }

    public static ActiveRequestIntf getCurrentActiveRequest() {
        ThreadData td = getCurrentThreadData();
        return (td == null) ? null : td.currentRequest;
    }

    public static void beginDoVerbForReq(String reqName, String appName, String url) {
        beginRequest(DOVERBFOR_REQUEST, reqName, appName);
    }

    public static void endDoVerbForReq(String reqName, String appName, String url) {
        endRequest();
    }

    public static void beginPollForEventsReq(String reqName, String appName, String url) {
        beginRequest(POLLFOREVENTS_REQUEST, reqName, appName);
    }

    public static void endPollForEventsReq(String reqName, String appName, String url) {
        endRequest();
    }

    /**
     * Make a new request the current request of this thread, the previous one
     * becoming its parent; nothing when the probe skips it (probe disabled, or
     * a nested request at L1).
     */
    public static void beginRequest(short type, String reqName, String appName) {
        // The skip and the matching end skip have to agree, or endRequest pops a request that
        // belongs to an outer begin.
        if (ProbeController.shouldSkipCreatingNestedRequest())
            return;
        Integer id = new Integer(getEnv());
        ThreadData td = (ThreadData) threadData_.get(id);
        if (td == null) {
            td = new ThreadData();
            threadData_.put(id, td);
        }
        // The present state is pushed as the new parent, so endRequest can restore it. Null names
        // are stored as "".
        ThreadData saved = new ThreadData();
        saved.currentRequest = td.currentRequest;
        saved.startTime = td.startTime;
        saved.parent = td.parent;
        td.parent = saved;
        td.currentRequest = new ActiveRequest(type, reqName == null ? "" : reqName, appName == null ? "" : appName);
        td.startTime = System.currentTimeMillis();
        if (BcmRuntime.getBcmRuntime().takeTraceRequest())
            MSG_LOGGER.message(LogLevel.INFO, CLASS, "beginRequest(short type, String reqName, String appName)", "CYND4069I", td.currentRequest.getRequestName());
    }

    /**
     * End the current request of this thread and post its record; its parent
     * becomes the current request again.
     */
    public static void endRequest() {
        final String METHOD = "endRequest()";
        if (ProbeController.shouldSkipDeletingNestedRequest())
            return;
        Integer id = new Integer(getEnv());
        ThreadData td = (ThreadData) threadData_.get(id);
        // An end with no open request is ignored.
        if (td == null || td.currentRequest == null)
            return;
        ActiveRequestIntf request = td.currentRequest;
        long time = System.currentTimeMillis() - td.startTime;
        ThreadData parent = td.parent;
        // parent is not null here, because beginRequest set one whenever it set currentRequest.
        td.currentRequest = parent.currentRequest;
        td.startTime = parent.startTime;
        td.parent = parent.parent;
        // The entry is dropped once the outermost request ends and no nested suppression is
        // pending.
        if (td.currentRequest == null && td.numNestedSupressedRequests == 0)
            threadData_.remove(id);

        // Record: REQUEST|name|application|elapsed ms|command agent id, e.g.
        // "REQUEST|Create.Customer|Adapter|12|<id>".
        StringBuffer sb = new StringBuffer("REQUEST|");
        sb.append(ProbeUtils.field(request.getRequestName())).append('|');
        sb.append(ProbeUtils.field(request.getApplicationName())).append('|');
        sb.append(time).append('|').append(ProbeSystem.getCommandAgentId());
        if (isTraceLoggingEnabled_) TRC_LOGGER.log(LogLevel.DEBUG_MID, CLASS, METHOD, sb.toString());
        EventAgent.postRecord(sb.toString());
    }

    /**
     * Start the thread that keeps the state of each live thread current.
     */
    public static synchronized void startThreadStatusEnquirer() {
        final String METHOD = "startThreadStatusEnquirer()";
        if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, CLASS, METHOD);
        if (enquirer_ == null) {
            // The interval is read once; a later change applies only after a stop and a new start.
            final long interval = ProbeSystem.getIntegerProperty("probe.threadstatus.interval", 1000);
            enquirer_ = new Thread("ThreadStatusEnquirer") {
                public void run() {
                    // The loop ends as soon as enquirer_ no longer refers to this thread.
                    while (enquirer_ == this) {
                        updateThreadStatus();
                        try {
                            Thread.sleep(interval);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            };
            // A daemon, so it does not keep the JVM alive.
            enquirer_.setDaemon(true);
            enquirer_.start();
        }
        if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, CLASS, METHOD);
    }

    public static synchronized void stopThreadStatusEnquirer() {
        final String METHOD = "stopThreadStatusEnquirer()";
        if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, CLASS, METHOD);
        if (enquirer_ != null) {
            Thread enquirer = enquirer_;
            // Cleared before the interrupt, so the loop ends even if the interrupt lands outside
            // sleep.
            enquirer_ = null;
            enquirer.interrupt();
            // Cleared, so getThreadStatus returns -1 until a new enquirer runs.
            threadStatus_ = new Hashtable();
        }
        if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, CLASS, METHOD);
    }

    private static void updateThreadStatus() {
        Thread[] threads = getAllThreads();
        Hashtable status = new Hashtable();
        for (int i = 0; i < threads.length; i++) {
            status.put(new Integer((int) threads[i].getId()), new Integer(threads[i].getState().ordinal()));
        }
        synchronized (ThreadManager.class) {
            // a stopped enquirer leaves the cleared table alone
            if (enquirer_ == Thread.currentThread())
                threadStatus_ = status;
        }
        // The keys are copied, so entries can be removed while iterating.
        Object[] ids = threadData_.keySet().toArray();
        for (int i = 0; i < ids.length; i++) {
            // drop the requests of threads that ended in a request
            if (!status.containsKey(ids[i]) && getThread(((Integer) ids[i]).intValue()) == null)
                threadData_.remove(ids[i]);
        }
    }

    private static Thread[] getAllThreads() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null)
            root = root.getParent();
        // activeCount is only an estimate, so the array is oversized; enumerate silently drops
        // threads beyond its length.
        Thread[] threads = new Thread[root.activeCount() * 2 + 10];
        int n = root.enumerate(threads, true);
        Thread[] result = new Thread[n];
        System.arraycopy(threads, 0, result, 0, n);
        return result;
    }

    /**
     * The live thread with the given id, null if none.
     */
    public static Thread getThread(int threadId) {
        Thread[] threads = getAllThreads();
        for (int i = 0; i < threads.length; i++) {
            if ((int) threads[i].getId() == threadId)
                return threads[i];
        }
        return null;
    }

    /**
     * The Thread.State ordinal of the thread as last seen by the enquirer, -1 if unknown.
     */
    public static int getThreadStatus(int threadId) {
        Integer status = (Integer) threadStatus_.get(new Integer(threadId));
        // -1 also before the first pass of the enquirer and after it stops.
        return (status == null) ? -1 : status.intValue();
    }

    /**
     * Thread id (Integer) to Thread.State ordinal (Integer) of each live thread.
     */
    public static Map getAllThreadIdWithStatus() {
        // A copy, so callers never see the table being replaced or changed.
        return new HashMap(threadStatus_);
    }
}
