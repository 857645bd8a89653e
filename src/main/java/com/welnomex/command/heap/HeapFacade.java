package com.welnomex.command.heap;

import com.welnomex.kernel.common.FileDownLoader;
import com.welnomex.kernel.common.HTTPClassLoader;
import com.welnomex.model.heap.HeapDumpData;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.probe.ProbeSystem;
import com.welnomex.publish.pe_lookup;
import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

/**
 * This class controls all the heap related operation
 */
public class HeapFacade {

    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "\n" +
        "\n" +
        "(C) Copyright Example Vendor 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
        "\n" +
        "@(#)33   1.7   ppe.probe/src/java/com/welnomex/command/heap/HeapFacade.java, am_ppe.probe, itcam6, 20061220000000 10/26/05 13:59:28\n";

    private static final String copyright =
        "(c) 2002-2003 Sample Software Ltd.\n" +
        "All Rights Reserved\n";

    private static HeapFacade instance_ = null;
    private final String PS_HEAP_METHOD_NAME = "sendHeapDumpData";
    private final String PS_CLASS_NAME = "com.welnomex.publish.pe";
    
    private HTTPClassLoader httpClassLoader = null;

    public static final String MSGS_COMPONENT = "CYN.msg.datacollector";
    public static final String TRACE_COMPONENT = "CYN.trc.datacollector";
    public static final String DATACOLLECTOR_MSGS = "com.ibm.tivoli.probe.resource.LogMessages";
    public static final IExtendedLogger MSG_LOGGER = LogUtil.getMessageLogger(MSGS_COMPONENT, DATACOLLECTOR_MSGS);
    public static final IExtendedLogger TRC_LOGGER = LogUtil.getTraceLogger(TRACE_COMPONENT);

    private HeapFacade() {
    } // be on singleton mode

    public static HeapFacade getInstance() {
        // this look is fairly common in singleton classes
        // even here, this double check will avoid an
        // unnecessary synchronization in every call.
        if (instance_ == null) {
            // The lock is the class object, the same monitor getPSProxy takes through
            // this.getClass() when it builds the class loader.
            Class c = HeapFacade.class;

            synchronized (c) {
                if (instance_ == null)
                    instance_ = new HeapFacade();
            }
        }
        return instance_;
    }

    /**
     * This method only gets a snapshot of the heap consumption pattern. If forceGC is set to true,
     * a garbage collection is requested first.
     *  
     */
    public synchronized HeapSnapShot getHeapSnapShot(boolean forceGC) throws RemoteException {
        // do they really need this?
        if (forceGC) {
            // System.gc() is only a request, so the snapshot may be taken before any collection
            // has finished.
            System.gc();
        }

        // The instance lock serializes snapshots, so snapshots taken by concurrent dump threads
        // never overlap.
        return HeapUtil.getHeapSnapShot();
    }

    /**
     * This method starts the heap dump. The octCompID is the string that will be
     * passed back with the dump data.
     */
    public void performHeapDump(final String octCompID, final boolean forceGC,
            final long duration) {
        // Run this mess in a separate thread, as it is synchronous with
        // long timeouts.
        //
        Thread thr = new Thread(new HeapDumpThread(octCompID, forceGC, duration));
        // Returns at once; every call starts its own thread, and nothing limits how many dumps run
        // together.
        thr.start();
    }

    /**
     * This is where the necessary publishing actually takes place
     * 
     * @param data
     */
    private void sendHeapDumpToPS(HeapDumpData data) {

        try {
            Object p = null;
            try {
                // Any failure to obtain the proxy, including an Error, is logged and ends the send
                // with no retry.
                p = getPSProxy();
            }
            catch (Throwable t) {
                TRC_LOGGER.exception(LogLevel.ERROR, this, "sendHeapDumpToPS", t);
                MSG_LOGGER.message(LogLevel.ERROR, this, "sendHeapDumpToPS", "CYND4065E", t);
            }

            if (p == null) {
                return;
            }
            // Looked up by name because the proxy's class is only known at runtime; getMethod
            // needs a public method whose single parameter type is exactly HeapDumpData, otherwise
            // NoSuchMethodException is logged below.
            Method sendHeapMethod = p
                .getClass()
                .getMethod(
                    PS_HEAP_METHOD_NAME,
                    HeapDumpData.class);

            // An exception thrown by the target arrives wrapped in InvocationTargetException and
            // is logged, never passed to the caller.
            sendHeapMethod.invoke(p, data);
        }
        catch (Exception exc) {
            TRC_LOGGER.exception(LogLevel.ERROR, this, "sendHeapDumpToPS", exc);
            MSG_LOGGER.message(LogLevel.ERROR, this, "sendHeapDumpToPS", "CYND4065E", exc); 
        }
    }

    public void testHeapDumpEnvironment() throws RemoteException {

        HeapUtil.testHeapDumpEnvironment();

    }

    /**
     * Private class to be run in a separate thread. This is to allow the synchronous request to
     * happen. The delay between the start and end dumps is given by the duration in milliseconds.
     */
    class HeapDumpThread implements Runnable {
        private String iden_;
        private boolean forceGC_ = false;
        private long duration_ = 0;

        public HeapDumpThread(String iden, boolean forceGC, long duration) {
            iden_ = iden;
            forceGC_ = forceGC;
            duration_ = duration;
        }

        public void run() {
            try {
                //
                // First Publish Start
                //
                doHeapDump(HeapDumpData.START_DUMP);

                synchronized (this) {
                    try {
                        // The guard matters because wait(0) would block until notified, and
                        // nothing in this class notifies, so wait ends only on timeout, interrupt
                        // or spurious wakeup. An interrupt is swallowed and the end dump follows
                        // at once; a duration of 0 or less sends it immediately.
                        if (duration_ > 0) wait(duration_);
                    }
                    catch (Exception ignore) {
                        // DO NOTHING
                    }

                    doHeapDump(HeapDumpData.END_DUMP);
                }
            }
            catch (Exception exc) {
                TRC_LOGGER.exception(LogLevel.ERROR, this, "run", exc);
            }
        }

        /**
         * This method is called from the above method
         */
        private void doHeapDump(int dumpType) throws RemoteException {
            HeapDumpData data = null;
            // Taken before the optional GC and snapshot, so the time marks the request rather than
            // the end of collection.
            long currTime = System.currentTimeMillis();

            String compID = ProbeSystem.getCommandAgentId();

            HeapSnapShot snapShot = getHeapSnapShot(forceGC_);

            data = new HeapDumpData(iden_, compID, dumpType, currTime, snapShot);

            sendHeapDumpToPS(data);
        }
    }

    private Object getPSProxy() throws Throwable {
        final boolean donotSaveId = true;
        //
        // perform the HTTP classloading only if 
        // remote file downloader has specifically enabled
        // that.
        //
        if (FileDownLoader.useFileDownLoader()) {	
            Thread thr = Thread.currentThread();
            ClassLoader currClassLoader = thr.getContextClassLoader();
            try {
                // httpClassLoader is built once, with the first caller's context loader as its
                // parent, and reused by later calls.
                synchronized (this.getClass()) {
                    if (httpClassLoader == null) {
                        String kernelCodebase = System.getProperty("kernel.codebase");
                        httpClassLoader = new HTTPClassLoader(kernelCodebase, currClassLoader);
                    }
                    if (httpClassLoader != null) {
                        thr.setContextClassLoader(httpClassLoader);
                    }
                }

                return pe_lookup.lookup(donotSaveId);
            }
            finally {
                // Restores the caller's context loader even when the lookup throws, so the thread
                // never keeps httpClassLoader afterwards.
                thr.setContextClassLoader(currClassLoader);
            }
        }
        else { // use traditional file install
            return pe_lookup.lookup(donotSaveId);
	        }
    }
}
