/*
 * Declares the RMI operations for performance data, application server monitoring sets, heap
 * snapshots, heap dumps and the collection of heap or lock samples. Every method throws
 * RemoteException, as RMI needs. CommandAgent implements each one: it sends most monitoring calls
 * to the application server's monitoring facade and the heap calls to HeapFacade.
 */
package com.welnomex.command;

import com.welnomex.command.monitoring.ClusterRuntime;
import com.welnomex.command.monitoring.JMSRuntime;
import com.welnomex.command.monitoring.JTARuntime;
import com.welnomex.command.monitoring.ORBData;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.command.monitoring.ServerRuntime;
import com.welnomex.model.heap.HeapSnapShot;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

/**
 * The command agent's extended remote interface: performance, J2EE monitoring
 * (as MonitoringFacade), heap and the heap/lock samples.
 */
public interface CaiExtended extends Remote {

  public PerfSummary getPerfSummary(boolean populate) throws RemoteException;

  public PerfSnapshot getPerfSnapshot() throws RemoteException;

  public ClusterRuntime getClusterRuntime() throws RemoteException;

  public ServerRuntime getServerRuntime() throws RemoteException;

  /**
   * The Set results are raw and untyped; what their elements are depends on the application
   * server's monitoring facade.
   */
  public Set getEJBComponents() throws RemoteException;

  public Set getWebAppComponents() throws RemoteException;

  public Set getApplications() throws RemoteException;

  public Set getConnectorConnectionPools() throws RemoteException;

  public Set getConnectorConnections() throws RemoteException;

  public Set getExecuteQueues() throws RemoteException;

  public Set getJDBCConnectionPools() throws RemoteException;

  /**
   * In CommandAgent this one reads the application server's data sources directly rather than the
   * monitoring facade, so it works without one.
   */
  public Set getJDBCDataSources() throws RemoteException;

  public Set getServletSessions() throws RemoteException;

  public JMSRuntime getJMSRuntime() throws RemoteException;

  public JTARuntime getJTARuntime() throws RemoteException;

  public Set getJTARuntimes() throws RemoteException;

  public ORBData getORBData() throws RemoteException;

  public HeapSnapShot getHeapSnapShot(boolean forceGC) throws RemoteException;

  /**
   * CommandAgent runs the heap dump environment check first, so a failed check stops the call
   * before the dump is requested.
   */
  public void performHeapDump(String identifier, boolean forceGC, long duration) throws RemoteException;

  /**
   * "Heap" (parameters classMask: String, level: Integer) or "Lock": the collected samples.
   */
  public Set returnData(String functionRequired, Map parameters) throws RemoteException;
}
