/*
 * Holds a point-in-time snapshot of application-server and host metrics, exposed through AVM and
 * LeaseExtension. The constructor fixes the component IDs and host IP once. Each update() call
 * moves the current memory and CPU-time readings into their "last" fields, then samples new values
 * from ProbeSystem and the JVM Runtime. The incremental getters therefore report the change
 * between the two most recent update() calls.
 */
package com.welnomex.probe;

import com.welnomex.kernel.common.LeaseExtension;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Date;

public class AVMProbeData implements AVM, LeaseExtension, Serializable, Cloneable {
	
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2002,2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)31   1.6   ppe.probe/src/java/com/welnomex/probe/AVMProbeData.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:26:36\n";



    private static final String copyright = "(c) 2002 Welnomex Systems Corp.  All Rights Reserved";
	
	String appServerName;
	String adminServerName;
	String octigateId;
	String controllerOctigateId;
	String platformIP;
    
    Date startTime = null;
	Date currentTime;
	long lastMemoryUsage;
	long currentMemoryUsage;
	double platformCPU;
	double appServerCPU;
	long lastAppServerCPUTime;
	long currentAppServerCPUTime;
	long lastPlatformCPUTime;
	long currentPlatformCPUTime;
	
	Date lastTime;

	
	public AVMProbeData() {
		
		// Server names are resolved lazily in update()
		appServerName = null;
		adminServerName = null;
		
		// Get component Id
		octigateId = ProbeSystem.getCommandAgentId();
		controllerOctigateId = ProbeSystem.getProbeControllerId();
		// Get IP address of host
		try {
            String rmi_binding_addr = System.getProperty("java.rmi.server.hostname");
            // A non-empty java.rmi.server.hostname is resolved so the IP matches the RMI binding
            // address; otherwise the local host address is used, and any failure gives 0.0.0.0.
            if (rmi_binding_addr != null && rmi_binding_addr.length() > 0)
                platformIP = InetAddress.getByName(rmi_binding_addr).getHostAddress();
            else
                platformIP = InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            platformIP = "0.0.0.0";
        }
        
        // Set the remaining state
		currentTime = new Date();
		lastMemoryUsage = 0;
		currentMemoryUsage = 0;
		platformCPU = 0;
		appServerCPU = 0;
		lastAppServerCPUTime = 0;
		currentAppServerCPUTime = 0;
		lastPlatformCPUTime = 0;
		currentPlatformCPUTime = 0;
		
	}	
	
	public void update() {

		// These values are fetched only while still null, so a null from ProbeSystem is retried on
		// the next update.
		if (startTime == null) {
			startTime = ProbeSystem.getStartTime();
		}
		
		if (appServerName == null) {
			appServerName = ProbeSystem.getAppServerName();
		}
		
		if (adminServerName == null) {
			adminServerName = ProbeSystem.getAdminServerName();
		}
		
		lastTime = currentTime;
		currentTime = new Date();
		Runtime rt = Runtime.getRuntime();
		lastMemoryUsage = currentMemoryUsage;
		currentMemoryUsage = rt.totalMemory() - rt.freeMemory();
		platformCPU = ProbeSystem.getPlatformCPU();
		lastAppServerCPUTime = currentAppServerCPUTime;
		currentAppServerCPUTime = ProbeSystem.getAppServerCPUTime();
		lastPlatformCPUTime = currentPlatformCPUTime;
		currentPlatformCPUTime = ProbeSystem.getPlatformCPUTime();
		appServerCPU = ProbeSystem.getAppServerCPU();
	
	}
	
	
	// AVM implementation
	public String getComponentID() {return octigateId;}
	public String getControllerComponentID() {return controllerOctigateId;}
	public String getServerName() {return appServerName;}
	public String getAdminServerName() {return adminServerName;}
	public String getPlatformIP() {return platformIP;}
	public Date getApplicationServerStartTime() {return startTime;}

	public long getApplicationServerUpTime() {

		// Returns 0 until update() has set startTime; a start at 10:00:00 and a current time of
		// 10:05:00 give 300000 ms.
		if (startTime != null && currentTime != null)
			return (currentTime.getTime() - startTime.getTime());
		else
			return 0;

	}
	
	/**
	 * Both fields start at 0, so after the first update this returns the whole cumulative CPU time
	 * rather than an increment.
	 */
	public long getApplicationServerIncrementalCPUTime() {
		return (currentAppServerCPUTime - lastAppServerCPUTime);
	}

	public long getPlatformIncrementalCPUTime() {
		return (currentPlatformCPUTime - lastPlatformCPUTime);
	}
	
	public double getPlatformTotalCPUUtilization() {
		return platformCPU;
	}

	public double getApplicationServerCPUUtilization() {
		return appServerCPU;
	}
	
	public long getApplicationServerMemoryUsage() {return currentMemoryUsage;}
	/**
	 * This can be negative after garbage collection: 80 MB followed by 60 MB gives -20 MB.
	 */
	public long getApplicationServerDifferentialMemoryUsage() {return (currentMemoryUsage - lastMemoryUsage);}

	/**
	 * CICS storage is not sampled here and is reported as 0.
	 */
	public long getCicsDsaMemoryUsage() { return 0; }
	public long getCicsEdsaMemoryUsage() { return 0; }

	// LeaseExtension implementation
	public Object getClone() {
       
        // Object.clone makes a shallow copy, which gives the caller a stable snapshot while this
        // object keeps updating; any exception yields null.
        try {
            return this.clone();
        }
        catch(Exception e) {
            return null;
        }
   
    }
    
    
	/**
	 * No zAAP or IFA data is gathered, so these methods report false and 0.
	 */
	public boolean isZAPPSupported() {return false;}
	public long getIncrementalTimeIFAOnCP() {return 0;}
	public long getIncrementalTimeOnIFA() {return 0;}
	public long getIncrementalTimeOnCP() {return 0;}

	
	
}
