/*
 * Runs the probe's command agent as an RMI remote object. start exports it on the first free port
 * of a configured range and registers it with the kernel, either directly or through the join
 * proxy; stop leaves the kernel and unexports it. The remote methods find threads through
 * ThreadManager or by walking the thread group tree. Most other requests go to the application
 * server, monitoring facade, heap facade, BCM runtime or probe controller reached through
 * ProbeSystem. start and stop are synchronized and share serviceId, which a successful join sets
 * and a successful leave clears.
 */
package com.welnomex.command;

import static com.welnomex.probe.ProbeUtils.isTraceLoggingEnabled_;

import com.welnomex.command.heap.HeapFacade;
import com.welnomex.command.monitoring.ClusterRuntime;
import com.welnomex.command.monitoring.JMSRuntime;
import com.welnomex.command.monitoring.JTARuntime;
import com.welnomex.command.monitoring.MonitoringFacade;
import com.welnomex.command.monitoring.ORBData;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.command.monitoring.ServerRuntime;
import com.welnomex.command.runtime.AppServerInfo;
import com.welnomex.command.runtime.JREInfo;
import com.welnomex.command.runtime.JREInfoImpl;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.command.runtime.SystemInfo;
import com.welnomex.command.runtime.SystemInfoImpl;
import com.welnomex.command.runtime.ThreadGroupNode;
import com.welnomex.command.runtime.ThreadGroupNodeImpl;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.WelnomexService;
import com.welnomex.model.heap.HeapSnapShot;
import com.welnomex.probe.AVMProbeData;
import com.welnomex.probe.ActiveRequest;
import com.welnomex.probe.CynClientSocketFactory;
import com.welnomex.probe.CynServerSocketFactory;
import com.welnomex.probe.JoinProxyAgent;
import com.welnomex.probe.ProbeConstants;
import com.welnomex.probe.ProbeControllerIntfExtended;
import com.welnomex.probe.ProbeSystem;
import com.welnomex.probe.ProbeUtils;
import com.welnomex.probe.ThreadManager;
import com.welnomex.probe.heap.HeapAnalysisRuntime;
import com.welnomex.probe.l3trace.BcmRuntime;
import com.welnomex.probe.lock.LockAnalysisRuntime;
import com.welnomex.probe.log.ProbeLogger;
import com.welnomex.publish.pe_lookup;
import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The command agent: the RMI service PPEPROBE that answers the commands of cai and CaiExtended.
 */
public class CommandAgent extends WelnomexService
  implements cai, CaiExtended, ProbeConstants {

  /**
   * Identifies this agent in the join attributes, in the proxy leave call and in the startup
   * message.
   */
  private String commandAgentId;
  /**
   * Holds a single port such as 9000 or a range such as 9000-9005; null leaves both bounds at 0.
   */
  private String portRange;
  /**
   * Holds the kernel id returned by a successful join; it is null before start and after stop, and
   * while it is null stop skips the leave.
   */
  private String serviceId = null;

/**
 * Only stores the settings; nothing is exported until start runs.
 */
public CommandAgent(String commandAgentId, String portRange) {
  super();
  this.commandAgentId = commandAgentId;
  this.portRange = portRange;
}

/**
 * Export the agent on a port of its range and join the kernel.
 */
public synchronized void start() throws KernelException, RemoteException {
  final String METHOD = "start()";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);

  // For example, 9000-9005 gives start 9000 and end 9005, and 9000 gives 9000 for both. Null keeps
  // 0 and 0, so RMI picks an anonymous port. A malformed number throws NumberFormatException out
  // of start.
  int startport = 0;
  int endport = 0;
  if (portRange != null) {
    int index = portRange.indexOf('-');
    if (index == -1) {
      startport = Integer.parseInt(portRange);
      endport = startport;
    } else {
      startport = Integer.parseInt(portRange.substring(0, index));
      endport = Integer.parseInt(portRange.substring(index + 1));
    }
  }

  // use the custom rmi socket unless the global timeout is -1
  boolean useCustomRMI = System.getProperty("am.usecustomrmi", "true").equalsIgnoreCase("true");
  // The 60000 default survives only when the property is set but is not a number. When the
  // property is absent, the parsed default of -1 turns the custom sockets off.
  int timeout = 60000;
  try {
    timeout = Integer.parseInt(System.getProperty("am.rmisocket.timeout", "-1"));
  } catch (NumberFormatException e) {
    TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
  }
  if (timeout == -1) {
    useCustomRMI = false;
  }

  // Tries ports from start upward until an export succeeds. When a port at or past the end fails,
  // start logs a FATAL message and throws. With 9000-9002 and all three ports busy, it tries 9000,
  // 9001 and 9002, then throws.
  int port = startport;
  while (true) {
    try {
      // Only the client socket factory is given the timeout; the plain export uses the default RMI
      // sockets.
      if (useCustomRMI)
        UnicastRemoteObject.exportObject(this, port, new CynClientSocketFactory(1111, timeout),
                                         new CynServerSocketFactory(1111));
      else
        UnicastRemoteObject.exportObject(this, port);
      break;
    } catch (RemoteException re) {
      if (port >= endport) {
        TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, re);
        MSG_LOGGER.message(LogLevel.FATAL, this, METHOD, "CYND4068E", portRange);
        throw new RemoteException("Failed to allocate port for Command Agent");
      }
      port++;
    }
  }
  MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4066I", commandAgentId, new Integer(port));

  // The finally block reads joined to decide whether to undo the export. Any failure while
  // building the attributes or joining, checked or not, unexports the agent before the error
  // leaves start, so a later start can export it again.
  boolean joined = false;
  try {
    ServiceAttribute sa = new ServiceAttribute("PPEPROBE:" + ProbeSystem.getPlatformType(), commandAgentId, port,
                                               ProbeSystem.getAppServer().getAppServerPlatform());
    // The stub, not the agent object itself, is registered, so remote callers reach the exported
    // object.
    Remote stub = RemoteObject.toStub(this);
    // With the proxy on, the join and later the leave go through JoinProxyAgent instead of this
    // service's own kernel calls.
    if (ProbeSystem.isProxyEnabled()) {
      serviceId = JoinProxyAgent.getInstance().join(stub, sa, new AVMProbeData());
    } else {
      serviceId = join(stub, sa, new AVMProbeData());
    }
    joined = true;
  } catch (RemoteException re) {
    // RemoteException is itself an IOException, so it is caught first and rethrown unchanged;
    // other I/O errors are wrapped below.
    throw re;
  } catch (IOException e) {
    throw new RemoteException("Failed to join the Command Agent", e);
  } finally {
    if (!joined) {
      UnicastRemoteObject.unexportObject(this, true);
    }
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

/**
 * Leave the kernel and unexport the agent.
 */
public synchronized void stop() throws KernelException, RemoteException {
  final String METHOD = "stop()";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
  // The leave path is chosen again from the current proxy setting, and serviceId is cleared only
  // after leave returns.
  try {
    if (serviceId != null) {
      if (ProbeSystem.isProxyEnabled()) {
        JoinProxyAgent.getInstance().leave(serviceId, commandAgentId);
      } else {
        leave(serviceId);
      }
      serviceId = null;
    }
  } finally {
    // Unexport runs even when leave fails and forces out calls in progress; after a failed leave,
    // serviceId stays set.
    UnicastRemoteObject.unexportObject(this, true);
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

/**
 * Resolves a numeric id through ThreadManager and turns an unknown id into a RemoteException, so
 * the id-based thread commands that use it all report a missing thread the same way.
 */
private static Thread getThread(int threadId) throws RemoteException {
  Thread thread = ThreadManager.getThread(threadId);
  if (thread == null) {
    throw new RemoteException("No thread with id " + threadId);
  }
  return thread;
}

/**
 * Climbs from the caller's thread group to the top group, whose parent is null, so the later
 * enumeration can reach all groups.
 */
private static ThreadGroup getRootThreadGroup() {
  ThreadGroup group = Thread.currentThread().getThreadGroup();
  while (group.getParent() != null) {
    group = group.getParent();
  }
  return group;
}

private static Thread getThread(String threadGroupName, String threadName) throws RemoteException {
  ThreadGroup root = getRootThreadGroup();
  // enumerate silently drops threads that do not fit, so the array gets twice the active estimate
  // plus ten slots to cover threads started in the meantime; for example, 40 active threads give
  // 90 slots.
  Thread[] threads = new Thread[root.activeCount() * 2 + 10];
  int count = root.enumerate(threads, true);
  for (int i = 0; i < count; i++) {
    // A thread that has ended reports a null group and is skipped. When names repeat, the first
    // thread enumerated wins.
    ThreadGroup group = threads[i].getThreadGroup();
    if (group != null && group.getName().equals(threadGroupName) && threads[i].getName().equals(threadName)) {
      return threads[i];
    }
  }
  throw new RemoteException("No thread " + threadName + " in thread group " + threadGroupName);
}

private static String[] getFrames(StackTraceElement[] stack, int maxDepth) {
  // A depth of zero or less, or one at least the stack length, keeps the whole stack. With 12
  // frames, a depth of 5 yields 5 strings, and 0 or 20 yields 12.
  int depth = (maxDepth > 0 && maxDepth < stack.length) ? maxDepth : stack.length;
  String[] frames = new String[depth];
  for (int i = 0; i < depth; i++) {
    frames[i] = stack[i].toString();
  }
  return frames;
}

private static MonitoringFacade getMonitoringFacade() throws RemoteException {
  // Servers without monitoring support return null here, and the check turns that into a clear
  // RemoteException for each monitoring getter that calls it.
  MonitoringFacade facade = ProbeSystem.getAppServer().getMonitoringFacade();
  if (facade == null) {
    throw new RemoteException("The application server has no monitoring facade");
  }
  return facade;
}

public String getThreadName(int threadId) throws RemoteException {
  return getThread(threadId).getName();
}

public int getThreadPriority(int threadId) throws RemoteException {
  return getThread(threadId).getPriority();
}

public String getAdminServerName() {
  return ProbeSystem.getAdminServerName();
}

public String getAppServerName() {
  return ProbeSystem.getAppServerName();
}

public Date getSnapshotDateTime() {
  return new Date();
}

public String getAppServerIPAddress() throws RemoteException {
  try {
    return InetAddress.getLocalHost().getHostAddress();
  } catch (IOException e) {
    throw new RemoteException("Failed to get the host address", e);
  }
}

public double getPlatformCPUUtilization() {
  return ProbeSystem.getPlatformCPU();
}

public Map getAllThreadIdWithStatus() {
  return ThreadManager.getAllThreadIdWithStatus();
}

/**
 * ThreadManager reports -1 for an unknown id, and that becomes a RemoteException here.
 */
public int getThreadStatus(int threadId) throws RemoteException {
  int status = ThreadManager.getThreadStatus(threadId);
  if (status == -1) {
    throw new RemoteException("No thread with id " + threadId);
  }
  return status;
}

public void suspendThread(int threadId) throws RemoteException {
  final String METHOD = "suspendThread";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Integer(threadId));
  // Runtime errors from the thread call, such as a SecurityException, are wrapped so the remote
  // caller gets a RemoteException that carries the cause.
  try {
    getThread(threadId).suspend();
  } catch (RuntimeException e) {
    throw new RemoteException("Failed to suspend thread " + threadId, e);
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

public void resumeThread(int threadId) throws RemoteException {
  final String METHOD = "resumeThread";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Integer(threadId));
  try {
    getThread(threadId).resume();
  } catch (RuntimeException e) {
    throw new RemoteException("Failed to resume thread " + threadId, e);
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

public void softKillThread(int threadId) throws RemoteException {
  final String METHOD = "softKillThread";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Integer(threadId));
  // Only interrupts the thread, which ends only if its own code reacts to the interrupt.
  getThread(threadId).interrupt();
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

public void hardKillThread(int threadId) throws RemoteException {
  final String METHOD = "hardKillThread";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Integer(threadId));
  try {
    // Forces the thread to stop, unlike softKillThread, which only interrupts it.
    getThread(threadId).stop();
  } catch (RuntimeException e) {
    throw new RemoteException("Failed to stop thread " + threadId, e);
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

public void setThreadPriority(int threadId, int priority) throws RemoteException {
  final String METHOD = "setThreadPriority";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Integer(threadId), new Integer(priority));
  try {
    // An out-of-range priority makes setPriority throw IllegalArgumentException, which reaches the
    // caller wrapped in a RemoteException.
    getThread(threadId).setPriority(priority);
  } catch (RuntimeException e) {
    throw new RemoteException("Failed to set the priority of thread " + threadId, e);
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

public String[] getStackTrace(int threadId, int maxDepth) throws RemoteException {
  return getFrames(getThread(threadId).getStackTrace(), maxDepth);
}

public byte[] getFullThreadDump() {
  // Each thread gets a header line with its quoted name, id, priority and state, then one
  // tab-indented "at" line per frame, then a blank line; the text is encoded with the platform
  // default charset.
  StringBuffer sb = new StringBuffer();
  Iterator iter = Thread.getAllStackTraces().entrySet().iterator();
  while (iter.hasNext()) {
    Map.Entry entry = (Map.Entry) iter.next();
    Thread thread = (Thread) entry.getKey();
    StackTraceElement[] stack = (StackTraceElement[]) entry.getValue();
    sb.append('"').append(thread.getName()).append("\" id=").append(thread.getId())
      .append(" prio=").append(thread.getPriority()).append(' ').append(thread.getState()).append('\n');
    for (int i = 0; i < stack.length; i++) {
      sb.append("\tat ").append(stack[i]).append('\n');
    }
    sb.append('\n');
  }
  return sb.toString().getBytes();
}

public ThreadGroupNode getThreadGroupNode() {
  return new ThreadGroupNodeImpl(null, getRootThreadGroup());
}

public ThreadGroupNode setThreadPriority(String threadGroupName, String threadName, int priority)
  throws RemoteException {
  final String METHOD = "setThreadPriority";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, threadGroupName, threadName);
  try {
    getThread(threadGroupName, threadName).setPriority(priority);
  } catch (RuntimeException e) {
    throw new RemoteException("Failed to set the priority of thread " + threadName, e);
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  // The whole tree is rebuilt after the change so the caller sees the new priority.
  return getThreadGroupNode();
}

public ThreadGroupNode cancelThread(String threadGroupName, String threadName) throws RemoteException {
  final String METHOD = "cancelThread";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, threadGroupName, threadName);
  // Only interrupts the thread; the refreshed tree is returned whether or not the thread reacts.
  getThread(threadGroupName, threadName).interrupt();
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  return getThreadGroupNode();
}

public String[] getStackTrace(String threadGroupName, String threadName, int maxDepth)
  throws RemoteException {
  return getFrames(getThread(threadGroupName, threadName).getStackTrace(), maxDepth);
}

public ArrayList getStackTrace(String threadGroupName, String threadName) throws RemoteException {
  // A depth of 0 returns every frame.
  return new ArrayList(Arrays.asList(getStackTrace(threadGroupName, threadName, 0)));
}

/**
 * The stack traces of all threads by thread id.
 */
public HashMap getStackTrace() {
  HashMap traces = new HashMap();
  Iterator iter = Thread.getAllStackTraces().entrySet().iterator();
  while (iter.hasNext()) {
    Map.Entry entry = (Map.Entry) iter.next();
    String[] frames = getFrames((StackTraceElement[]) entry.getValue(), 0);
    // The key is the thread id narrowed to int so that it fits the Integer keys.
    traces.put(new Integer((int) ((Thread) entry.getKey()).getId()), new ArrayList(Arrays.asList(frames)));
  }
  return traces;
}

public RequestInfo getRequestInfo(int threadId) {
  ThreadManager.ThreadData td = ThreadManager.getThreadData(threadId);
  // No thread data, no current request, or a request of another type all give null.
  Object request = (td != null) ? td.currentRequest : null;
  if (!(request instanceof ActiveRequest)) {
    return null;
  }
  ActiveRequest ar = (ActiveRequest) request;
  return new RequestInfo(ar.getRequestName(), ar.getApplicationName(), ar.getRequestType(), threadId);
}

public SystemInfo getSystemInfo() {
  return new SystemInfoImpl(System.getProperties());
}

public AppServerInfo getAppServerInfo() {
  return ProbeSystem.getAppServer().getAppServerInfo();
}

public JREInfo getJREInfo() throws RemoteException {
  return new JREInfoImpl(System.getProperties(), ProbeSystem.getArgumentVector());
}

public ArrayList getRootBinaries(int depth) {
  return ProbeSystem.getAppServer().getRootBinaries(depth);
}

public RemoteFile getRemoteFile(String filename, int depth) {
  return ProbeSystem.getAppServer().getRemoteFile(filename, depth);
}

public RemoteFile getRemoteFile(RemoteFile file, int depth, boolean performMD5) {
  return ProbeSystem.getAppServer().getRemoteFile(file, depth, performMD5);
}

public String getPSComponentId() {
  // The component id is looked up lazily: a call that finds none first initializes the lookup, and
  // later calls reuse the result.
  if (pe_lookup.getComponentId() == null) {
    pe_lookup.initialize();
  }
  return pe_lookup.getComponentId();
}

public Object[] getDataSource() {
  return ProbeSystem.getAppServer().getDataSources();
}

/**
 * The next request on the probe gets an L3 trace.
 */
public void issueTraceRequest() throws RemoteException {
  final String METHOD = "issueTraceRequest";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
  BcmRuntime.getBcmRuntime().issueTraceRequest();
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

public PerfSummary getPerfSummary(boolean populate) {
  return ProbeSystem.getAppServer().getPerfSummary(populate);
}

public PerfSnapshot getPerfSnapshot() {
  return ProbeSystem.getAppServer().getPerfSnapshot();
}

public ClusterRuntime getClusterRuntime() throws RemoteException {
  return getMonitoringFacade().getClusterRuntime();
}

public ServerRuntime getServerRuntime() throws RemoteException {
  return getMonitoringFacade().getServerRuntime();
}

public Set getEJBComponents() throws RemoteException {
  return getMonitoringFacade().getEJBComponents();
}

public Set getWebAppComponents() throws RemoteException {
  return getMonitoringFacade().getWebAppComponents();
}

public Set getApplications() throws RemoteException {
  return getMonitoringFacade().getApplications();
}

public Set getConnectorConnectionPools() throws RemoteException {
  return getMonitoringFacade().getConnectorConnectionPools();
}

public Set getConnectorConnections() throws RemoteException {
  return getMonitoringFacade().getConnectorConnections();
}

public Set getExecuteQueues() throws RemoteException {
  return getMonitoringFacade().getExecuteQueues();
}

public Set getJDBCConnectionPools() throws RemoteException {
  return getMonitoringFacade().getJDBCConnectionPools();
}

/**
 * Builds the set from the application server's data sources rather than from the monitoring
 * facade, so no facade is needed; with no data sources the set is empty, and duplicates collapse.
 */
public Set getJDBCDataSources() {
  HashSet dataSources = new HashSet();
  Object[] ds = ProbeSystem.getAppServer().getDataSources();
  if (ds != null) {
    dataSources.addAll(Arrays.asList(ds));
  }
  return dataSources;
}

public Set getServletSessions() throws RemoteException {
  return getMonitoringFacade().getServletSessions();
}

public JMSRuntime getJMSRuntime() throws RemoteException {
  return getMonitoringFacade().getJMSRuntime();
}

public JTARuntime getJTARuntime() throws RemoteException {
  return getMonitoringFacade().getJTARuntime();
}

public Set getJTARuntimes() throws RemoteException {
  return getMonitoringFacade().getJTARuntimes();
}

public ORBData getORBData() throws RemoteException {
  return getMonitoringFacade().getORBData();
}

public HeapSnapShot getHeapSnapShot(boolean forceGC) throws RemoteException {
  return HeapFacade.getInstance().getHeapSnapShot(forceGC);
}

public void performHeapDump(String identifier, boolean forceGC, long duration) throws RemoteException {
  final String METHOD = "performHeapDump";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, identifier, new Long(duration));
  HeapFacade heapFacade = HeapFacade.getInstance();
  // If this environment check throws, the dump is never requested.
  heapFacade.testHeapDumpEnvironment();
  heapFacade.performHeapDump(identifier, forceGC, duration);
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

/**
 * Returns the collected heap or lock samples.
 *
 * @function "Heap" or "Lock". This parameter must not be null.
 * @parameters. Heap: classMask: String - the classes whose samples are returned,
 *                    level: Integer - the verbosity level of the samples.
 */
public Set returnData(String functionRequired, Map parameters) throws RemoteException {
  final String METHOD = "returnData";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, functionRequired, parameters);

  // The function name is matched without regard to case, so heap and LOCK also work.
  if (functionRequired == null)
    throw new RemoteException("Error: The argument function is null and it must contain a value.");

  Set samples = null;
  if (functionRequired.equalsIgnoreCase("Heap")) {
    if (parameters == null)
      throw new RemoteException("Error: The argument parameters is null and it must contain a value.");
    try {
      // A classMask that is not a String or a level that is not an Integer throws
      // ClassCastException, which is turned into a RemoteException below; the RemoteExceptions
      // thrown inside the try pass through untouched.
      String classMask = (String) parameters.get("classMask");
      Integer level = (Integer) parameters.get("level");

      if (classMask == null || level == null)
        throw new RemoteException("Error: The argument is null.");

      // Only the four heap levels of ProbeControllerIntfExtended pass, and the level reaches the
      // runtime as a byte.
      if (!level.equals(ProbeControllerIntfExtended.NONE_HEAP_LEVEL)
          && !level.equals(ProbeControllerIntfExtended.LOW_HEAP_LEVEL)
          && !level.equals(ProbeControllerIntfExtended.MEDIUM_HEAP_LEVEL)
          && !level.equals(ProbeControllerIntfExtended.HIGH_HEAP_LEVEL))
        throw new RemoteException("Error: The argument " + level + " is incorrect.");

      samples = HeapAnalysisRuntime.getHeapAnalysisRuntime().collectSamples(classMask, level.byteValue());
    } catch (ClassCastException e) {
      throw new RemoteException("Error: The arguments are incorrect. Message:" + e.getMessage());
    }
  } else if (functionRequired.equalsIgnoreCase("Lock")) {
    // Lock sampling reads no parameters, so the map may be null here.
    samples = LockAnalysisRuntime.collectSamples();
  } else {
    throw new RemoteException("Error: the argument " + functionRequired + " is not correct.");
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  return samples;
}

public void startService() throws RemoteException {
  ProbeSystem.getProbeController().startService();
}

public void stopService() throws RemoteException {
  ProbeSystem.getProbeController().stopService();
}

public Object dumpState() {
  return ProbeSystem.getProbeController().dumpState();
}

public void restartService() throws RemoteException {
  ProbeSystem.getProbeController().restartService();
}

public String ping() {
  // Returns a fixed reply that lets a caller check that the agent is reachable.
  return "Command Agent";
}

/**
 * level / 10 picks the logger (0 probe log, 1 Java trace, 2 Java messages, 3 native trace,
 * 4 native messages), level % 10 is its new level.
 */
public void changeLogLevel(int level) throws RemoteException {
  final String METHOD = "changeLogLevel";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Integer(level));

  // The units digit is the new level. The check rejects values below 0 or at 50 and above, units
  // above 7, and probe-log levels above 4; for example, 25 passes, while 8, 18 and 53 fail.
  int value = level % 10;
  if (level < 0 || level >= 50 || value > 7 || (level < 10 && value > 4))
    throw new RemoteException("Error: the log level " + level + " is not correct.");

  String loggerName;
  String levelName;
  if (level < 10) {
    loggerName = "probe log";
    // Probe log levels are shifted down by two, so 0 to 4 become -2 to 2; level 3 sets 1.
    levelName = Integer.toString(value - 2);
    ProbeLogger.getInstance().setLevel(value - 2);
  } else {
    IExtendedLogger logger;
    switch (level / 10) {
    case 1:
      loggerName = "CYN.trc.datacollector";
      logger = TRC_LOGGER;
      break;
    case 2:
      loggerName = "CYN.msg.datacollector";
      logger = MSG_LOGGER;
      break;
    case 3:
      loggerName = "CYN.trc.native";
      logger = LogUtil.getTraceLogger(loggerName);
      break;
    // A tens digit of 4 reaches this default branch, since the range check stops at 49.
    default:
      loggerName = "CYN.msg.native";
      logger = LogUtil.getMessageLogger(loggerName, "com.ibm.tivoli.probe.resource.LogMessages");
      break;
    }
    // A units value with no matching LogLevel gives null, which is set as it is and reported as
    // OFF.
    LogLevel logLevel = LogLevel.getLevel(value);
    levelName = (logLevel == null) ? "OFF" : logLevel.toString();
    logger.setLevel(logLevel);
    // The trace guards read this shared flag, so they follow the new trace level at once; if this
    // call turns tracing on, the exit below is logged without its entry.
    ProbeUtils.isTraceLoggingEnabled_ = TRC_LOGGER.isLogging(LogLevel.DEBUG_MID);
  }
  MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4067I", loggerName, levelName);
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

public ArrayList getMonitoredResources() {
  return null;
}
}
