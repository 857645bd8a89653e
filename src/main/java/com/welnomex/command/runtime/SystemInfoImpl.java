/*
 * Holds a description of the host machine. Operating-system fields come from the Properties object
 * given to the constructor, and CPU and memory figures come from ProbeSystem when each instance is
 * built. Getters return the stored values, and setters overwrite them, so a read after a setter
 * call returns the set value rather than the probed one. toString prints one line per field except
 * the path separator, plus the memory total in megabytes.
 */
package com.welnomex.command.runtime;

import com.welnomex.probe.ProbeSystem;

import java.util.Properties;

public class SystemInfoImpl implements SystemInfo
{  

public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)47   1.5   ppe.probe/src/java/com/welnomex/command/runtime/SystemInfoImpl.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:11\n"; //$NON-NLS-1$

private String osName;
private String nodeName;			// not being set
private String osRelease;			// not being set
private String osVersion;
private String machineType;
private String pathSeparator;

/**
 * These initializers run once per instance, before the constructor body. The figures are therefore
 * a snapshot taken at construction time, and the getters do not query ProbeSystem again.
 */
private int numberOfCPUs = ProbeSystem.getNumberOfCPUs();
private int numberOnline = ProbeSystem.getNumberOfCPUsOnline();
private int cpuSpeed = ProbeSystem.getCPUSpeed();
private String cpuType = ProbeSystem.getCPUType();
private long totalMemory = ProbeSystem.getTotalMemory();

/**
 * Each key falls back to its default when the Properties object has no entry for it. props must
 * not be null, or the first getProperty call throws NullPointerException.
 */
public SystemInfoImpl(Properties props)
{
	osName = props.getProperty("os.name", "unknown");
	osVersion = props.getProperty("os.version", "unknown");
	machineType = props.getProperty("os.arch", "unknown");
	pathSeparator = props.getProperty("path.separator", ":");
}

public String getOSName()
{
	return osName;
}
public String getNodeName()
{
	return nodeName;
}
public String getOSRelease()
{
	return osRelease;
}
public String getOSVersion()
{
	return osVersion;
}
public String getMachineType()
{
	return machineType;
}

public String getPathSeparator()
{
	return pathSeparator;
}

public void setOSName(String osName)
{
	this.osName = osName;
}
public void setNodeName(String nodeName)
{
	this.nodeName = nodeName;
}
public void setOSRelease(String osRelease)
{
	this.osRelease = osRelease;
}
public void setOSVersion(String osVersion)
{
	this.osVersion = osVersion;
}
public void setMachineType(String machineType)
{
	this.machineType = machineType;
}
public int getNumberOfCPUs()
{
	return numberOfCPUs;
}
public int getNumberOfCPUsOnline()
{
	return numberOnline;
}
public int getCPUSpeed()
{
	return cpuSpeed;
}
public String getCPUType()
{
	return cpuType;
}
public long getTotalBytesOfMemory()
{
	return totalMemory;
}
public void setNumberOfCPUs(int numberOfCPUs)
{
	this.numberOfCPUs = numberOfCPUs;
}
public void setNumberOfCPUsOnline(int numberOnline)
{
	this.numberOnline = numberOnline;
}
public void setCPUSpeed(int cpuSpeed)
{
	this.cpuSpeed = cpuSpeed;
}
public void setCPUType(String cpuType)
{
	this.cpuType = cpuType;
}
public String toString()
{
	StringBuffer sb = new StringBuffer();
	sb.append("SystemInfo\n");
	sb.append(" osName = " + osName + "\n");
	sb.append(" nodeName = " + nodeName + "\n");
	sb.append(" osRelease = " + osRelease + "\n");
	sb.append(" osVersion = " + osVersion + "\n");
	sb.append(" machineType = " + machineType + "\n");
	sb.append(" numberOfCPUs = " + numberOfCPUs + "\n");
	sb.append(" numberOnline = " + numberOnline + "\n");
	sb.append(" cpuSpeed = " + cpuSpeed + "\n");
	sb.append(" cpuType = " + cpuType + "\n");
	sb.append(" totalBytes = " + totalMemory + "\n");
	// Integer division truncates: 2147483648 bytes prints 2048, while 1572864 bytes (1.5 MiB)
	// prints 1. The int product 1048576 is widened to long before the division.
	sb.append(" totalMegs = " + ((totalMemory/(1024*1024))) + "\n");
	return sb.toString();
}
}
