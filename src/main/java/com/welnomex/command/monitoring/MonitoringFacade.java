/*
 * Declares the queries a monitor uses to pull runtime data: raw Sets of pools, sessions,
 * applications and components, single runtime objects for JMS, ORB, JTA, cluster and server, and
 * thread-dump text plus one thread's stack trace. The Sets and ArrayList are raw types, so callers
 * must cast their elements and each implementation decides what they hold.
 */
package com.welnomex.command.monitoring;

import java.util.ArrayList;
import java.util.Set;

/**
 * 
 * This is the interface for monitoring data.
 */
public interface MonitoringFacade {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "\n" +
        "\n" +
        "(C) Copyright Example Vendor 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
        "\n" +
        "@(#)39   1.5   ppe.probe/src/java/com/welnomex/command/monitoring/MonitoringFacade.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:01\n";

    /**
     * This one lacks abstract, but every interface method is implicitly public and abstract, so it
     * behaves like the rest.
     */
    public Set getExecuteQueues() ;
    

    public abstract Set getJDBCConnectionPools();
    public abstract Set getServletSessions();

    public abstract JMSRuntime getJMSRuntime();
    public abstract ORBData getORBData();
    public abstract JTARuntime getJTARuntime() ;
    
    
    public abstract ClusterRuntime getClusterRuntime();
    public abstract ServerRuntime getServerRuntime();

    public abstract Set getApplications();
    public abstract Set getWebAppComponents();
    public abstract Set getEJBComponents();
    
    public abstract Set getConnectorConnectionPools();
    public abstract Set getConnectorConnections();
    
    public abstract Set getJTARuntimes();
     
    public abstract String getThreadDump();
    /**
     * Looks a thread up by a virtual-machine name and a thread name together.
     */
    public abstract ArrayList getStackTrace(String virtualmachineName, String threadName) ;
    

}
