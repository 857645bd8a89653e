/*
 * Getters for a serializable performance summary covering memory, EJB and servlet execution
 * counts, connection pools, CPU figures, session count and paging, plus extra name/value
 * properties.
 */
package com.welnomex.command.monitoring;

import java.io.Serializable;
import java.util.Properties;

/**
 * Summary Information about the runtime performance
 */
public interface PerfSummary extends Serializable {

    public long getTotalMemory();

    public long getFreeMemory();

    public long getTotalEJBExecutionCount();

    public long getTotalServletExecutionCount();

    public ConnectionPoolInfo[] getConnectionPools();

    public double getCPUUtilization();

    public int getSessionCount();

    public long getPagingRate();

    public double getJVMCPUTime();

    public Properties getProperties();
}
