package com.welnomex.command.runtime;

import java.io.Serializable;

/**
 * Serializable description of a host: its operating system name, release and version, node name,
 * machine type, path separator, CPU counts, speed and type, and total memory.
 */
public interface SystemInfo extends Serializable
{
public String getOSName();

public String getNodeName();

public String getOSRelease();

public String getOSVersion();

public String getMachineType();

public String getPathSeparator();

public int getNumberOfCPUs();

public int getNumberOfCPUsOnline();

public int getCPUSpeed();

public String getCPUType();

public long getTotalBytesOfMemory();
}
