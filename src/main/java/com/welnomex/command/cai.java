/*
 * Declares the base RMI operations of the command agent: thread lookup and control by numeric id
 * or by group and thread name, stack traces and dumps, and system, JRE and application server
 * information. It also covers remote file listings, data sources, L3 trace requests, probe service
 * control and log level changes. CommandAgent implements them all. Each method throws
 * RemoteException, so remote callers see lookup and argument errors as well as transport failures.
 */
package com.welnomex.command;

import com.welnomex.command.runtime.AppServerInfo;
import com.welnomex.command.runtime.JREInfo;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.command.runtime.SystemInfo;
import com.welnomex.command.runtime.ThreadGroupNode;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The command agent's remote interface (service PPEPROBE): threads, system and
 * application server information, files and service control.
 */
public interface cai extends Remote {

  public String getThreadName(int thread_id) throws RemoteException;

  public int getThreadPriority(int thread_id) throws RemoteException;

  public String getAdminServerName() throws RemoteException;

  public String getAppServerName() throws RemoteException;

  public Date getSnapshotDateTime() throws RemoteException;

  public String getAppServerIPAddress() throws RemoteException;

  public double getPlatformCPUUtilization() throws RemoteException;

  public Map getAllThreadIdWithStatus() throws RemoteException;

  public int getThreadStatus(int thread_id) throws RemoteException;

  public void suspendThread(int thread_id) throws RemoteException;

  public void resumeThread(int thread_id) throws RemoteException;

  /**
   * In CommandAgent, softKillThread interrupts the thread while hardKillThread stops it;
   * cancelThread below also only interrupts.
   */
  public void softKillThread(int thread_id) throws RemoteException;

  public void hardKillThread(int thread_id) throws RemoteException;

  public void setThreadPriority(int thread_id, int priority) throws RemoteException;

  /**
   * A max_depth of zero or less, or one at least the stack length, returns the whole stack.
   */
  public String[] getStackTrace(int thread_id, int max_depth) throws RemoteException;

  public byte[] getFullThreadDump() throws RemoteException;

  public ThreadGroupNode getThreadGroupNode() throws RemoteException;

  /**
   * Both name-based changes return a freshly built thread group tree, so the caller can redraw it.
   */
  public ThreadGroupNode setThreadPriority(String threadGroupName, String threadName, int priority)
    throws RemoteException;

  public ThreadGroupNode cancelThread(String threadGroupName, String threadName) throws RemoteException;

  public String[] getStackTrace(String threadGroupName, String threadName, int max_depth)
    throws RemoteException;

  public ArrayList getStackTrace(String threadGroupName, String threadName) throws RemoteException;

  /**
   * Maps each live thread id, as an Integer, to an ArrayList of frame strings.
   */
  public HashMap getStackTrace() throws RemoteException;

  /**
   * Returns null when the thread is running no active request.
   */
  public RequestInfo getRequestInfo(int thread_id) throws RemoteException;

  public SystemInfo getSystemInfo() throws RemoteException;

  public AppServerInfo getAppServerInfo() throws RemoteException;

  public JREInfo getJREInfo() throws RemoteException;

  public ArrayList getRootBinaries(int depth) throws RemoteException;

  public RemoteFile getRemoteFile(String filename, int depth) throws RemoteException;

  public RemoteFile getRemoteFile(RemoteFile file, int depth, boolean performMD5) throws RemoteException;

  public String getPSComponentId() throws RemoteException;

  public Object[] getDataSource() throws RemoteException;

  public void issueTraceRequest() throws RemoteException;

  public void startService() throws RemoteException;

  public void stopService() throws RemoteException;

  public Object dumpState() throws RemoteException;

  public void restartService() throws RemoteException;

  public String ping() throws RemoteException;

  /**
   * The encoding of level, with the tens digit choosing the logger and the units digit the level,
   * is described on CommandAgent.changeLogLevel.
   */
  public void changeLogLevel(int level) throws RemoteException;

  public ArrayList getMonitoredResources() throws RemoteException;
}
