/*
 * RMI remote interface to a probe controller. Every method declares RemoteException, and arguments
 * and results must be serializable or remote. The methods cover identity queries (server names,
 * port, probe id, runtime info) and paired update and removal notices for probe, schedule and
 * system configuration. They also cover service start, stop and restart, and diagnostics such as
 * ping, dumpState, changeLogLevel and getInfo.
 */
package com.welnomex.probe;

import com.welnomex.command.runtime.AppServerInfo;
import com.welnomex.command.runtime.JREInfo;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ScheduleConfig;
import com.welnomex.kernel.common.SystemConfig;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The remote interface of the probe controller (service PPECONTROLLER).
 */
public interface ProbeControllerIntf extends Remote {

    public String getAdminServerName() throws RemoteException;

    public String getAppServerName() throws RemoteException;

    public AppServerInfo getAppServerInfo() throws RemoteException;

    public JREInfo getJREInfo() throws RemoteException;

    public String getListeningPort() throws RemoteException;

    public String getProbeId() throws RemoteException;

    public int getMonitoringLevel() throws RemoteException;

    public void setMonitoringLevel(int level) throws RemoteException;

    public void updatedProbeConfig(ProbeConfig config) throws RemoteException;

    public void removedProbeConfig(ProbeConfig config) throws RemoteException;

    public void updatedScheduleConfig(ScheduleConfig config) throws RemoteException;

    public void removedScheduleConfig(ScheduleConfig config) throws RemoteException;

    public void updatedSystemConfig(SystemConfig config) throws RemoteException;

    public void removedSystemConfig(SystemConfig config) throws RemoteException;

    public void startService() throws RemoteException;

    public void stopService() throws RemoteException;

    /**
     * The result is declared as Object, so callers must cast it; ProbeInfo is documented as the
     * snapshot type.
     */
    public Object dumpState() throws RemoteException;

    public void restartService() throws RemoteException;

    public String ping() throws RemoteException;

    public void changeLogLevel(int level) throws RemoteException;

    public ArrayList getMonitoredResources() throws RemoteException;

    /**
     * The Hashtable is serialized over RMI, so its entries must be serializable too.
     */
    public Hashtable getInfo(String infoType) throws RemoteException;
}
