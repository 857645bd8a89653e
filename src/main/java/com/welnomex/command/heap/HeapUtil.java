/*
 * Builds heap snapshots from the platform memory beans and checks that those beans exist before a
 * heap dump. getHeapSnapShot records the time, heap used, committed and maximum bytes, non-heap
 * use and each pool's used bytes. testHeapDumpEnvironment either returns quietly or throws
 * RemoteException.
 */
package com.welnomex.command.heap;

import com.welnomex.model.heap.HeapSnapShot;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the heap use of this JVM from its memory beans.
 */
public class HeapUtil {

    private HeapUtil() {
    }

    public static HeapSnapShot getHeapSnapShot() {
        MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
        MemoryUsage heap = memory.getHeapMemoryUsage();

        HashMap pools = new HashMap();
        Iterator iter = ManagementFactory.getMemoryPoolMXBeans().iterator();
        while (iter.hasNext()) {
            MemoryPoolMXBean pool = (MemoryPoolMXBean) iter.next();
            MemoryUsage usage = pool.getUsage();
            // A pool that is no longer valid reports null usage and is left out of the map.
            if (usage != null) {
                pools.put(pool.getName(), Long.valueOf(usage.getUsed()));
            }
        }

        return new HeapSnapShot(System.currentTimeMillis(), heap.getUsed(), heap.getCommitted(),
                heap.getMax(), memory.getNonHeapMemoryUsage().getUsed(), pools);
    }

    public static void testHeapDumpEnvironment() throws RemoteException {
        try {
            // Passes only when the memory bean exists and at least one pool is listed; any error
            // while asking is wrapped with its cause.
            if (ManagementFactory.getMemoryMXBean() != null
                    && !ManagementFactory.getMemoryPoolMXBeans().isEmpty()) {
                return;
            }
        }
        catch (Throwable t) {
            throw new RemoteException("The memory beans of this JVM are not available", t);
        }
        throw new RemoteException("The memory beans of this JVM are not available");
    }
}
