/*
 * Takes a snapshot of JVM memory when an instance is built and exposes it through the PerfSummary
 * getters. It also reports system-wide figures (disk space, disk I/O, network I/O, physical
 * memory) from native methods, and these are read fresh each time getProperties is called. The
 * native getPagingRate can also be reached through the static getPageRate without building an
 * instance.
 */
package com.welnomex.command.monitoring;

import java.util.Properties;

/**
 * The <code>PerfSummaryImpl</code> class Summary Information about the runtime performance
 */
public class PerfSummaryImpl implements PerfSummary {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "\n" +
        "\n" +
        "(C) Copyright Example Vendor 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
        "\n" +
        "@(#)40   1.5   ppe.probe/src/java/com/welnomex/command/monitoring/PerfSummaryImpl.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:02\n";

    private long totalMemory;

    private long freeMemory;

    private double cpuUtilization_;

    private int sessionCount_;

    private long pagingRate_;
    
    private Properties sysprop = null;

    /**
     * Both memory figures are read once, here, so getTotalMemory and getFreeMemory return values
     * from construction time, not live ones. The two reads are separate calls and may reflect
     * slightly different moments.
     */
    public PerfSummaryImpl(boolean population) {
        totalMemory = Runtime.getRuntime().totalMemory();
        freeMemory = Runtime.getRuntime().freeMemory();
        sysprop= new Properties() ;
    }

    /* a) Heap Space Available/Used */
    public long getTotalMemory() {
        return totalMemory;
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    /* b) Total Number of EJB Execution */
    public long getTotalEJBExecutionCount() {
        return -1;
    }

    /* c)Total Number of Servlet Execution */
    public long getTotalServletExecutionCount() {
        return -1;
    }

    /* d & e) ConnectionPool infomation */
    public com.welnomex.command.monitoring.ConnectionPoolInfo[] getConnectionPools() {
        return null;
    }

    /* f) CPU Utilization */
    public double getCPUUtilization() {
        return cpuUtilization_;
    }

    /* g) Session Count */
    public int getSessionCount() {
        return sessionCount_;
    }

    /** Paging Rate */
    public long getPagingRate() {
        return pagingRate_;
    }

    /**
     * Calls the native getPagingRate with a fixed interval argument of 1000 and returns its result
     * directly; the pagingRate_ field is not touched.
     */
    public static long getPageRate() {
        return getPagingRate(1000);
    }

    public double getJVMCPUTime() {
        return -1;
    }

    private static native long getPagingRate(int interval);

    private static native long getDiskSpace();

    private static native long getDiskIO();

    private static native long getNetworkIO();

    private static native long getVM();
    
    private static native long getTotalPhysicalMemory(); 
    
     /**
      * Reuses the one Properties object held by this instance, overwriting the same four keys on
      * each call and returning that same object. Each native value is divided by 1024 with integer
      * division, so a raw 5000 is stored as "4".
      */
     public Properties getProperties(){
        sysprop.setProperty("diskspace",Long.toString(getDiskSpace()/1024));
        sysprop.setProperty("diskio",Long.toString(getDiskIO()/1024));
        sysprop.setProperty("networkio",Long.toString(getNetworkIO()/1024));
        sysprop.setProperty("physicalmemory",Long.toString(getTotalPhysicalMemory()/1024));          
        return sysprop;
     }
        /**
         * Returns a new, empty Properties on each call; it has no link to sysprop.
         */
        public static Properties getProps(){
        return new Properties();
    }
}
