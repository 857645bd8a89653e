/*
 * Getters for a probe's availability record: the ids of the probe and its controller, server and
 * admin server names, platform IP, application server start and up time, CPU and memory figures,
 * CICS DSA/EDSA usage and the ZAPP, IFA and CP timings. update() is the only method that returns
 * nothing, and how it refreshes these values is left to the implementer.
 */
package com.welnomex.probe;

import java.util.Date;

/**
 * The availability data of a probe, sent to the kernel as its lease extension.
 */
public interface AVM {

    public String getComponentID();

    public String getControllerComponentID();

    public String getServerName();

    public String getAdminServerName();

    public String getPlatformIP();

    public Date getApplicationServerStartTime();

    public long getApplicationServerUpTime();

    public long getApplicationServerIncrementalCPUTime();

    public long getPlatformIncrementalCPUTime();

    public double getPlatformTotalCPUUtilization();

    public double getApplicationServerCPUUtilization();

    public long getApplicationServerMemoryUsage();

    public long getApplicationServerDifferentialMemoryUsage();

    public long getCicsDsaMemoryUsage();

    public long getCicsEdsaMemoryUsage();

    public boolean isZAPPSupported();

    public long getIncrementalTimeIFAOnCP();

    public long getIncrementalTimeOnIFA();

    public long getIncrementalTimeOnCP();

    public void update();
}
