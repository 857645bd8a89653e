// Stand-in for the port consolidator's probe controller proxy interface, which can't be had: the methods
// that ProbeControllerProxyWrapper looks up by name, each with the probe's component id first.
package com.welnomex.standin.proxy;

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
 * Answered like CommandAgentProxy by PortConsolidator, which drops the first argument and calls
 * the probe's method of the same name and remaining parameter types. An unjoined component id
 * gives a RemoteException.
 */
public interface ProbeControllerProxy extends Remote {

  public String getAdminServerName(String octigateId) throws RemoteException;
  public String getAppServerName(String octigateId) throws RemoteException;
  public AppServerInfo getAppServerInfo(String octigateId) throws RemoteException;
  public JREInfo getJREInfo(String octigateId) throws RemoteException;
  public String getListeningPort(String octigateId) throws RemoteException;
  public String getProbeId(String octigateId) throws RemoteException;
  public int getMonitoringLevel(String octigateId) throws RemoteException;
  public void setMonitoringLevel(String octigateId, int level) throws RemoteException;
  public void updatedProbeConfig(String octigateId, ProbeConfig config) throws RemoteException;
  public void removedProbeConfig(String octigateId, ProbeConfig config) throws RemoteException;
  public void updatedScheduleConfig(String octigateId, ScheduleConfig config) throws RemoteException;
  public void removedScheduleConfig(String octigateId, ScheduleConfig config) throws RemoteException;
  public void updatedSystemConfig(String octigateId, SystemConfig config) throws RemoteException;
  public void removedSystemConfig(String octigateId, SystemConfig config) throws RemoteException;
  public void startService(String octigateId) throws RemoteException;
  public void stopService(String octigateId) throws RemoteException;
  public Object dumpState(String octigateId) throws RemoteException;
  public void restartService(String octigateId) throws RemoteException;
  public String ping(String octigateId) throws RemoteException;
  public void changeLogLevel(String octigateId, int level) throws RemoteException;
  public ArrayList getMonitoredResources(String octigateId) throws RemoteException;
  public Hashtable getInfo(String octigateId, String infoType) throws RemoteException;
}
