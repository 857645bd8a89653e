// Stand-in for the port consolidator's command agent proxy interface, which can't be had: the methods
// that CommandAgentProxyWrapper looks up by name, each with the probe's component id first.
package com.welnomex.standin.proxy;

import com.welnomex.command.RequestInfo;
import com.welnomex.command.monitoring.ClusterRuntime;
import com.welnomex.command.monitoring.JMSRuntime;
import com.welnomex.command.monitoring.JTARuntime;
import com.welnomex.command.monitoring.ORBData;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.command.monitoring.ServerRuntime;
import com.welnomex.command.runtime.AppServerInfo;
import com.welnomex.command.runtime.JREInfo;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.command.runtime.SystemInfo;
import com.welnomex.command.runtime.ThreadGroupNode;
import com.welnomex.model.heap.HeapSnapShot;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Remote calls that PortConsolidator's dynamic proxy answers. Its invoke looks up the first
 * argument among the probes joined through joinProxy, then calls that probe's method of the same
 * name whose parameter types are the rest of these. An overload such as the four getStackTrace
 * forms therefore reaches the probe's matching overload. A component id that has not joined, or a
 * probe that lacks that method, gives a RemoteException.
 */
public interface CommandAgentProxy extends Remote {

  public String getThreadName(String octigateId, int threadId) throws RemoteException;
  public int getThreadPriority(String octigateId, int threadId) throws RemoteException;
  public String getAdminServerName(String octigateId) throws RemoteException;
  public String getAppServerName(String octigateId) throws RemoteException;
  public Date getSnapshotDateTime(String octigateId) throws RemoteException;
  public String getAppServerIPAddress(String octigateId) throws RemoteException;
  public double getPlatformCPUUtilization(String octigateId) throws RemoteException;
  public Map getAllThreadIdWithStatus(String octigateId) throws RemoteException;
  public int getThreadStatus(String octigateId, int threadId) throws RemoteException;
  public void suspendThread(String octigateId, int threadId) throws RemoteException;
  public void resumeThread(String octigateId, int threadId) throws RemoteException;
  public void softKillThread(String octigateId, int threadId) throws RemoteException;
  public void hardKillThread(String octigateId, int threadId) throws RemoteException;
  public void setThreadPriority(String octigateId, int threadId, int priority) throws RemoteException;
  public String[] getStackTrace(String octigateId, int threadId, int maxDepth) throws RemoteException;
  public byte[] getFullThreadDump(String octigateId) throws RemoteException;
  public ThreadGroupNode getThreadGroupNode(String octigateId) throws RemoteException;
  public ThreadGroupNode setThreadPriority(String octigateId, String threadGroupName, String threadName, int priority) throws RemoteException;
  public ThreadGroupNode cancelThread(String octigateId, String threadGroupName, String threadName) throws RemoteException;
  public String[] getStackTrace(String octigateId, String threadGroupName, String threadName, int maxDepth) throws RemoteException;
  public ArrayList getStackTrace(String octigateId, String threadGroupName, String threadName) throws RemoteException;
  public HashMap getStackTrace(String octigateId) throws RemoteException;
  public RequestInfo getRequestInfo(String octigateId, int threadId) throws RemoteException;
  public SystemInfo getSystemInfo(String octigateId) throws RemoteException;
  public AppServerInfo getAppServerInfo(String octigateId) throws RemoteException;
  public JREInfo getJREInfo(String octigateId) throws RemoteException;
  public ArrayList getRootBinaries(String octigateId, int depth) throws RemoteException;
  public RemoteFile getRemoteFile(String octigateId, String filename, int depth) throws RemoteException;
  public RemoteFile getRemoteFile(String octigateId, RemoteFile file, int depth, boolean performMD5) throws RemoteException;
  public String getPSComponentId(String octigateId) throws RemoteException;
  public Object[] getDataSource(String octigateId) throws RemoteException;
  public void issueTraceRequest(String octigateId) throws RemoteException;
  public PerfSummary getPerfSummary(String octigateId, boolean populate) throws RemoteException;
  public PerfSnapshot getPerfSnapshot(String octigateId) throws RemoteException;
  public ClusterRuntime getClusterRuntime(String octigateId) throws RemoteException;
  public ServerRuntime getServerRuntime(String octigateId) throws RemoteException;
  public Set getEJBComponents(String octigateId) throws RemoteException;
  public Set getWebAppComponents(String octigateId) throws RemoteException;
  public Set getApplications(String octigateId) throws RemoteException;
  public Set getConnectorConnectionPools(String octigateId) throws RemoteException;
  public Set getConnectorConnections(String octigateId) throws RemoteException;
  public Set getExecuteQueues(String octigateId) throws RemoteException;
  public Set getJDBCConnectionPools(String octigateId) throws RemoteException;
  public Set getJDBCDataSources(String octigateId) throws RemoteException;
  public Set getServletSessions(String octigateId) throws RemoteException;
  public JMSRuntime getJMSRuntime(String octigateId) throws RemoteException;
  public JTARuntime getJTARuntime(String octigateId) throws RemoteException;
  public Set getJTARuntimes(String octigateId) throws RemoteException;
  public ORBData getORBData(String octigateId) throws RemoteException;
  public HeapSnapShot getHeapSnapShot(String octigateId, boolean forceGC) throws RemoteException;
  public void performHeapDump(String octigateId, String identifier, boolean forceGC, long duration) throws RemoteException;
  public void startService(String octigateId) throws RemoteException;
  public void stopService(String octigateId) throws RemoteException;
  public Object dumpState(String octigateId) throws RemoteException;
  public void restartService(String octigateId) throws RemoteException;
  public String ping(String octigateId) throws RemoteException;
  public void changeLogLevel(String octigateId, int level) throws RemoteException;
  public ArrayList getMonitoredResources(String octigateId) throws RemoteException;
  public Set returnData(String octigateId, String functionRequired, Map parameters) throws RemoteException;
}
