package com.welnomex.probe.heap;

import com.welnomex.probe.l3trace.BcmRuntime;
import com.welnomex.probe.l3trace.ProbeServicesInterface;

import java.lang.management.ManagementFactory;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.management.ObjectName;

/**
 * The heap analysis runtime: it keeps the classes whose objects are collected and
 * whether heap analysis is on, and samples the heap of this JVM by class.
 */
public class HeapAnalysisRuntime {

    // The callers pass their heap level + 1: 1 collects nothing.
    private static final byte NONE_LEVEL = 1;

    private static HeapAnalysisRuntime heapAnalysisRuntime_ = new HeapAnalysisRuntime();

    private String classMask_ = null;
    private boolean analysisEnabled_ = false;

    public static HeapAnalysisRuntime getHeapAnalysisRuntime() {
        return heapAnalysisRuntime_;
    }

    /**
     * Collect the objects of the classes matching the mask ("*", a prefix ending in '*',
     * or a class name) at the given level.
     */
    public synchronized void enableObjectCollectionForClasses(String classMask, byte level) {
        classMask_ = (level > NONE_LEVEL) ? classMask : null;
    }

    public synchronized void enableHeapAnalysisForAll() {
        analysisEnabled_ = true;
    }

    public synchronized void disableHeapAnalysisForAll() {
        analysisEnabled_ = false;
    }

    public synchronized void shutdown() {
        analysisEnabled_ = false;
        classMask_ = null;
    }

    /**
     * Returns a HeapSummary sample for each collected class of the heap histogram that
     * also matches the class mask (all collected classes when null).
     * @throws RemoteException NoHeapCollectionException when heap analysis is off.
     */
    public Set collectSamples(String classMask, byte level) throws RemoteException {
        ProbeServicesInterface services = BcmRuntime.getBcmRuntime().getProbeServices();
        String mask;
        synchronized (this) {
            if (!analysisEnabled_)
                services.throwNoHeapCollectionException();
            mask = classMask_;
        }
        String histogram;
        try {
            histogram = (String) ManagementFactory.getPlatformMBeanServer().invoke(
                new ObjectName("com.sun.management:type=DiagnosticCommand"), "gcClassHistogram",
                new Object[] { new String[0] }, new String[] { String[].class.getName() });
        } catch (Exception e) {
            throw new RemoteException("The class histogram of the JVM is not available", e);
        }
        Set samples = new HashSet();
        StringTokenizer lines = new StringTokenizer(histogram, "\n");
        while (lines.hasMoreTokens()) {
            // num: #instances #bytes class name (module)
            StringTokenizer fields = new StringTokenizer(lines.nextToken());
            if (fields.countTokens() < 4 || !fields.nextToken().endsWith(":"))
                continue;
            int instances = (int) Long.parseLong(fields.nextToken());
            long bytes = Long.parseLong(fields.nextToken());
            String className = fields.nextToken();
            if (matches(mask, className) && (classMask == null || matches(classMask, className)))
                samples.add(services.createHeapSummarySample(
                    new HeapSummaryImpl(className, instances, instances, 0, instances, bytes)));
        }
        return samples;
    }

    private static boolean matches(String mask, String className) {
        if (mask == null)
            return false;
        if (mask.endsWith("*"))
            return className.startsWith(mask.substring(0, mask.length() - 1));
        return className.equals(mask);
    }
}
