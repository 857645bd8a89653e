/*
 * Adapts a service object supplied by a ServiceProxy to the cai and CaiExtended interfaces by
 * forwarding each call it implements through Java reflection. The first forwarding call runs
 * initialize, which fetches the service object from the proxy. It then looks up one public Method
 * per operation by name and exact parameter types and finally clears _firsttime. Each forwarding
 * method invokes its cached Method on that object with _octigateId prepended as the first
 * argument, boxing primitive arguments and casting or unboxing the result. Any failure along the
 * way is rethrown as RemoteException. Serialization replaces an instance with an uninitialized
 * copy, so the lookup runs again wherever the copy is used.
 */
package com.welnomex.command;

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
import com.welnomex.kernel.common.WelnomexService;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.model.heap.HeapSnapShot;
import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Only _serviceProxy and _octigateId matter when an instance is serialized, because writeReplace
 * sends a fresh wrapper built from those two fields and drops the service object and the resolved
 * Method fields.
 */
public class
CommandAgentProxyWrapper
  extends WelnomexService
  implements cai, CaiExtended, Serializable
{
  public final static String COPYRIGHT =
    "Licensed Materials - Property of Example Corp\n\n\n(C) Copyright Example Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n@(#)36   1.7   ppe.probe/src/java/com/welnomex/command/CommandAgentProxyWrapper.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:24:58\n";

  /**
   * Supplies the object that calls are forwarded to. It is null when the no-argument constructor
   * is used, and then the first forwarding call fails in initialize with a RemoteException.
   */
  private ServiceProxy _serviceProxy;

  /**
   * Passed unchanged as the first argument of every reflective call, which is why every looked-up
   * signature starts with String.class. A null id is passed through as null.
   */
  private String _octigateId;

  /**
   * Invocation target for all cached Methods, set from getService() in initialize. It stays null
   * until the first forwarding call. If a later lookup fails it remains set, while _firsttime
   * stays true.
   */
  private Object _proxy = 
    null;

  /**
   * Stays true until initialize has resolved every Method, and each forwarding method calls
   * initialize while it reads true. Because the field is volatile, a thread that reads false also
   * sees the _proxy and Method fields written before the flag was cleared.
   */
  private volatile boolean _firsttime = 
    true;

  // tracing and message logging
  public	static	final	String	MSGS_COMPONENT		= "CYN.msg.datacollector";
  /**
   * Component names and the message bundle name handed to LogUtil when the two loggers below are
   * created at class load.
   */
  public	static	final	String	TRACE_COMPONENT		= "CYN.trc.datacollector";
  public	static	final	String	DATACOLLECTOR_MSGS	= "com.ibm.tivoli.probe.resource.LogMessages";

  /**
   * Message logger built once per class from the message component name and the bundle name above.
   */
  public	static	final	IExtendedLogger	MSG_LOGGER = LogUtil.getMessageLogger( MSGS_COMPONENT, DATACOLLECTOR_MSGS );
  /**
   * Trace logger for the forwarding methods. Each one guards its entry and exit calls with
   * isLogging(LogLevel.DEBUG_MID), so no Integer, Boolean or Object[] trace arguments are
   * allocated when that level is off.
   */
  public	static	final	IExtendedLogger	TRC_LOGGER = LogUtil.getTraceLogger( TRACE_COMPONENT );

  /**
   * Leaves both fields null, so the first forwarding call on an instance built this way throws
   * RemoteException("Proxy service is null") from initialize.
   */
  public
  CommandAgentProxyWrapper()
  { 
    super(); }

  /**
   * Only stores the proxy and id and performs no lookup, so a proxy that cannot supply a usable
   * service object is reported on the first forwarding call rather than here.
   */
  public
  CommandAgentProxyWrapper
    (ServiceProxy proxyObject, String octigateId
     )
  {
    this._serviceProxy = 
      proxyObject;

    this._octigateId = 
      octigateId;
  }


  // A copy passed on is a fresh wrapper: the reflected methods are not serializable.
  private Object
  writeReplace()
  {
    // The copy comes from the two-argument constructor, so its _proxy is null and _firsttime is
    // true. On its first call it runs initialize against its own deserialized _serviceProxy.
    return new CommandAgentProxyWrapper(_serviceProxy, _octigateId);
  }

  // Fetch the object contained within the marshalledobject
  // And get the relevant methods for this method

  private void
  initialize()
  throws RemoteException
  {
    // Checked first so that a wrapper without a proxy fails with a descriptive RemoteException
    // rather than a NullPointerException from the getService call below.
    if (this._serviceProxy == null){
      throw new RemoteException ("Proxy service is null");}

    // getService is called on each run of initialize, so a retry after a failed lookup fetches the
    // service object again instead of reusing the previous one.
    _proxy =
      this._serviceProxy.getService();

    // A null service object leaves nothing to invoke on. Throwing here leaves _firsttime true, so
    // the next forwarding call tries the whole initialization again.
    if (_proxy == null)
    {
      throw new RemoteException ("Failed to get a new copy of contained marshalledobject");}

    // Lookups use the runtime class of the service object. getMethod therefore finds only public
    // methods, declared or inherited, and needs an exact parameter-type match: int.class does not
    // match a parameter declared as Integer.
    Class clazz = 
      this._proxy.getClass();

    // Every lookup is the interface signature with a leading String for the octigate id; for
    // example getThreadName(int) is resolved as getThreadName(String, int). The first missing
    // method throws NoSuchMethodException, and the lookups after it do not run.
    try {
      // fetch the methods of the interface
      this._meth_getThreadName = 
	clazz.getMethod(
			"getThreadName",
			new Class[] {
			  String.class,
			  int.class, 
			  }
			);

      _meth_getThreadPriority = 
	clazz.getMethod(
			"getThreadPriority",
			new Class[] {
			  String.class,
			  int.class, 
			  }
			);

      _meth_getAdminServerName = 
	clazz.getMethod(
			"getAdminServerName",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getAppServerName = 
	clazz.getMethod(
			"getAppServerName",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getSnapshotDateTime = 
	clazz.getMethod(
			"getSnapshotDateTime",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getAppServerIPAddress = 
	clazz.getMethod(
			"getAppServerIPAddress",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getPlatformCPUUtilization = 
	clazz.getMethod(
			"getPlatformCPUUtilization",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getAllThreadIdWithStatus = 
	clazz.getMethod(
			"getAllThreadIdWithStatus",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getThreadStatus = 
	clazz.getMethod(
			"getThreadStatus",
			new Class[] {
			  String.class,
			  int.class, 
			  }
			);

      _meth_suspendThread = 
	clazz.getMethod(
			"suspendThread",
			new Class[] {
			  String.class,
			  int.class, 
			  }
			);

      _meth_resumeThread = 
	clazz.getMethod(
			"resumeThread",
			new Class[] {
			  String.class,
			  int.class, 
			  }
			);

      _meth_softKillThread = 
	clazz.getMethod(
			"softKillThread",
			new Class[] {
			  String.class,
			  int.class, 
			  }
			);

      _meth_hardKillThread = 
	clazz.getMethod(
			"hardKillThread",
			new Class[] {
			  String.class,
			  int.class, 
			  }
			);

      // First of two setThreadPriority overloads, (String, int, int), used by
      // setThreadPriority(int, int).
      _meth_setThreadPriority = 
	clazz.getMethod(
			"setThreadPriority",
			new Class[] {
			  String.class,
			  int.class, 
			  int.class, 
			  }
			);

      // First of four getStackTrace overloads told apart only by parameter lists: here (String,
      // int, int), stored in _meth_getStackTrace.
      _meth_getStackTrace = 
	clazz.getMethod(
			"getStackTrace",
			new Class[] {
			  String.class,
			  int.class, 
			  int.class, 
			  }
			);

      _meth_getFullThreadDump = 
	clazz.getMethod(
			"getFullThreadDump",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getThreadGroupNode = 
	clazz.getMethod(
			"getThreadGroupNode",
			new Class[] {
			  String.class,
			  }
			);

      // Second setThreadPriority overload, (String, String, String, int), kept in a separate field
      // so the two public setThreadPriority methods each invoke the matching target.
      _meth_setThreadPriority_2 = 
	clazz.getMethod(
			"setThreadPriority",
			new Class[] {
			  String.class,
			  String.class,
			  String.class,
			  int.class, 
			  }
			);

      _meth_cancelThread = 
	clazz.getMethod(
			"cancelThread",
			new Class[] {
			  String.class,
			  String.class,
			  String.class,
			  }
			);

      // getStackTrace overload two, (String, String, String, int), used by getStackTrace(String,
      // String, int).
      _meth_getStackTrace_2 = 
	clazz.getMethod(
			"getStackTrace",
			new Class[] {
			  String.class,
			  String.class,
			  String.class,
			  int.class, 
			  }
			);

      // getStackTrace overload three, (String, String, String), used by getStackTrace(String,
      // String), which returns an ArrayList.
      _meth_getStackTrace_3 = 
	clazz.getMethod(
			"getStackTrace",
			new Class[] {
			  String.class,
			  String.class,
			  String.class,
			  }
			);

      // getStackTrace overload four, just the octigate id, used by the no-argument getStackTrace,
      // which returns a HashMap.
      _meth_getStackTrace_4 = 
	clazz.getMethod(
			"getStackTrace",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getRequestInfo = 
	clazz.getMethod(
			"getRequestInfo",
			new Class[] {
			  String.class,
			  int.class, 
			  }
			);

      _meth_getSystemInfo = 
	clazz.getMethod(
			"getSystemInfo",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getAppServerInfo = 
	clazz.getMethod(
			"getAppServerInfo",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getJREInfo = 
	clazz.getMethod(
			"getJREInfo",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getRootBinaries = 
	clazz.getMethod(
			"getRootBinaries",
			new Class[] {
			  String.class,
			  int.class, 
			  }
			);

      // getRemoteFile looked up by file name, (String, String, int). The second form below takes a
      // RemoteFile instead.
      _meth_getRemoteFile = 
	clazz.getMethod(
			"getRemoteFile",
			new Class[] {
			  String.class,
			  String.class,
			  int.class, 
			  }
			);

      // The RemoteFile.class entry must equal the declared parameter type exactly; a target
      // declaring a supertype of RemoteFile for that parameter would not be found.
      _meth_getRemoteFile_2 = 
	clazz.getMethod(
			"getRemoteFile",
			new Class[] {
			  String.class,
			  RemoteFile.class,
			  int.class, 
			  boolean.class, 
			  }
			);

      _meth_getPSComponentId = 
	clazz.getMethod(
			"getPSComponentId",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getDataSource = 
	clazz.getMethod(
			"getDataSource",
			new Class[] {
			  String.class,
			  }
			);

      _meth_issueTraceRequest = 
	clazz.getMethod(
			"issueTraceRequest",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getPerfSummary = 
	clazz.getMethod(
			"getPerfSummary",
			new Class[] {
			  String.class,
			  boolean.class, 
			  }
			);

      _meth_getPerfSnapshot = 
	clazz.getMethod(
			"getPerfSnapshot",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getClusterRuntime = 
	clazz.getMethod(
			"getClusterRuntime",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getServerRuntime = 
	clazz.getMethod(
			"getServerRuntime",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getEJBComponents = 
	clazz.getMethod(
			"getEJBComponents",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getWebAppComponents = 
	clazz.getMethod(
			"getWebAppComponents",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getApplications = 
	clazz.getMethod(
			"getApplications",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getConnectorConnectionPools = 
	clazz.getMethod(
			"getConnectorConnectionPools",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getConnectorConnections = 
	clazz.getMethod(
			"getConnectorConnections",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getExecuteQueues = 
	clazz.getMethod(
			"getExecuteQueues",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getJDBCConnectionPools = 
	clazz.getMethod(
			"getJDBCConnectionPools",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getJDBCDataSources = 
	clazz.getMethod(
			"getJDBCDataSources",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getServletSessions = 
	clazz.getMethod(
			"getServletSessions",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getJMSRuntime = 
	clazz.getMethod(
			"getJMSRuntime",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getJTARuntime = 
	clazz.getMethod(
			"getJTARuntime",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getJTARuntimes = 
	clazz.getMethod(
			"getJTARuntimes",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getORBData = 
	clazz.getMethod(
			"getORBData",
			new Class[] {
			  String.class,
			  }
			);

      _meth_getHeapSnapShot = 
	clazz.getMethod(
			"getHeapSnapShot",
			new Class[] {
			  String.class,
			  boolean.class, 
			  }
			);

      // The duration parameter is looked up as primitive long, so the forwarding method boxes it
      // into a Long for invoke, which unboxes it again for the target.
      _meth_performHeapDump = 
	clazz.getMethod(
			"performHeapDump",
			new Class[] {
			  String.class,
			  String.class,
			  boolean.class, 
			  long.class, 
			  }
			);

      _meth_startService = 
	clazz.getMethod(
			"startService",
			new Class[] {
			  String.class,
			  }
			);

      _meth_stopService = 
	clazz.getMethod(
			"stopService",
			new Class[] {
			  String.class,
			  }
			);

      _meth_dumpState = 
	clazz.getMethod(
			"dumpState",
			new Class[] {
			  String.class,
			  }
			);

      _meth_restartService = 
	clazz.getMethod(
			"restartService",
			new Class[] {
			  String.class,
			  }
			);

      _meth_ping = 
	clazz.getMethod(
			"ping",
			new Class[] {
			  String.class,
			  }
			);

      _meth_changeLogLevel = 
	clazz.getMethod(
			"changeLogLevel",
			new Class[] {
			  String.class,
			  int.class, 
			  }
			);

      _meth_getMonitoredResources = 
	clazz.getMethod(
			"getMonitoredResources",
			new Class[] {
			  String.class,
			  }
			);

      // The Map.class entry requires the target to declare that parameter as java.util.Map itself.
      // A target declaring HashMap there would make getMethod throw NoSuchMethodException.
      _meth_returnData = 
	clazz.getMethod(
			"returnData",
			new Class[] {
			  String.class,
			  String.class,
			  Map.class,
			  }
			);
    }
    catch (NoSuchMethodException e)
    {
      // Wrapping keeps initialize within its RemoteException contract. Methods resolved before the
      // missing one stay assigned, but _firsttime is not cleared, so the next forwarding call
      // repeats the full lookup.
      throw new RemoteException
                ("Failed to get methods",e);
    }

    // Cleared only after every lookup succeeded, and written last. Any thread that reads the
    // volatile flag as false therefore sees _proxy and all Method fields as assigned by this run.
    _firsttime = 
      false;

  }

  

  /**
   * Traces entry, initializes on first use, then invokes getThreadName(octigateId, thread_id) on
   * the service object. The int is boxed to Integer because Method.invoke takes an Object array.
   * The exit trace is written only when the call returns normally.
   */
  public String
  getThreadName
    (int thread_id
     )
  throws RemoteException
  {
    // Name recorded in the trace entry and exit records for this call.
    final String METHOD = "getThreadName";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Integer( thread_id ) );

    // Initialization runs after the entry trace, so a failed lookup leaves an entry record with no
    // matching exit record.
    if (_firsttime) {
      initialize();
    }

    try {
      // Arguments go in the order of the looked-up signature: octigate id first, then the thread
      // id. For thread_id 7 the array is {octigateId, Integer(7)}.
      String s = (String)
        _meth_getThreadName.invoke(
				   this._proxy,
				   new Object[] {
				     this._octigateId, 
				     new Integer(thread_id), 
				     }
				   );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
        TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, s );

      return s;
    }
    catch (Exception e) {
      // catch (Exception) covers IllegalAccessException, InvocationTargetException when the target
      // itself throws (the target's exception is then that exception's cause), and
      // ClassCastException from the result cast. Each is rethrown as a RemoteException naming the
      // method.
      throw new RemoteException
                ("Failed to invoke method getThreadName",e);
    }
  }



  /**
   * Same flow as getThreadName, but the target's int result arrives boxed as an Integer and is
   * unboxed.
   */
  public int
  getThreadPriority
    (int thread_id
     )
  throws RemoteException
  {
    final String METHOD = "getThreadPriority";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Integer( thread_id ) );


    if (_firsttime) {
      initialize();
    }

    try {
      // If the target returned null, intValue would throw NullPointerException, and the catch
      // below would report it as a RemoteException.
      int i = ((Integer)
        _meth_getThreadPriority.invoke(
				       this._proxy,
				       new Object[] {
					 this._octigateId, 
					 new Integer(thread_id), 
					 }
				       )).intValue();
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
        TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, new Integer( i ) );

      return i;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getThreadPriority",e);
    }
  }



  /**
   * Untraced forwarder that initializes on first use and invokes with only the octigate id. The
   * result is cast to String, and a null result is returned as null.
   */
  public String
  getAdminServerName
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (String)
        _meth_getAdminServerName.invoke(
					this._proxy,
					new Object[] {
					  this._octigateId, 
					  }
					);
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getAdminServerName",e);
    }
  }



  /**
   * Same untraced shape as getAdminServerName, using _meth_getAppServerName. A non-String result
   * surfaces as RemoteException through the failed cast.
   */
  public String
  getAppServerName
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (String)
        _meth_getAppServerName.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getAppServerName",e);
    }
  }



  /**
   * The cast accepts java.util.Date or any subclass, such as java.sql.Timestamp. Any other
   * returned type becomes a RemoteException.
   */
  public Date
  getSnapshotDateTime
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Date)
        _meth_getSnapshotDateTime.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       }
				     );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getSnapshotDateTime",e);
    }
  }



  /**
   * Returns the address exactly as the target supplies it, as a String. Nothing here parses or
   * validates it.
   */
  public String
  getAppServerIPAddress
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (String)
        _meth_getAppServerIPAddress.invoke(
				       this._proxy,
				       new Object[] {
					 this._octigateId, 
					 }
				       );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getAppServerIPAddress",e);
    }
  }



  /**
   * Method.invoke boxes the target's primitive double into a Double, which is unboxed here; a
   * returned 0.42 leaves as the primitive 0.42. A null result would fail at doubleValue and be
   * rethrown as RemoteException.
   */
  public double
  getPlatformCPUUtilization
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return ((Double)
        _meth_getPlatformCPUUtilization.invoke(
				       this._proxy,
				       new Object[] {
					 this._octigateId, 
					 }
				       )).doubleValue();
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getPlatformCPUUtilization",e);
    }
  }



  /**
   * The result is cast to the raw Map type without checking keys or values, so any Map
   * implementation passes the cast.
   */
  public Map
  getAllThreadIdWithStatus
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Map)
        _meth_getAllThreadIdWithStatus.invoke(
				       this._proxy,
				       new Object[] {
					 this._octigateId, 
					 }
				       );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getAllThreadIdWithStatus",e);
    }
  }



  /**
   * Traced like getThreadPriority. The status is unboxed from the returned Integer, and the exit
   * trace receives it boxed again.
   */
  public int
  getThreadStatus
    (int thread_id
     )
  throws RemoteException
  {
    final String METHOD = "getThreadStatus";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Integer( thread_id ) );

    if (_firsttime) {
      initialize();
    }

    try {
      int i = ((Integer)
        _meth_getThreadStatus.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       new Integer(thread_id), 
				       }
				     )).intValue();
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
        TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, new Integer( i ) );

      return i;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getThreadStatus",e);
    }
  }



  /**
   * Void forwarder that discards the invoke result. The exit trace sits after the try block, so it
   * is written only when the call did not throw.
   */
  public  void
  suspendThread
    (int thread_id
     )
  throws RemoteException
  {
    final String METHOD = "suspendThread";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Integer( thread_id ));


    if (_firsttime) {
      initialize();
    }

    try {
      _meth_suspendThread.invoke(
				 this._proxy,
				 new Object[] {
				   this._octigateId, 
				   new Integer(thread_id), 
				   }
				 );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method suspendThread",e);
    }
    // Reached only after a successful invoke, because the catch block always throws.
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD );
  }



  /**
   * Same flow as suspendThread through _meth_resumeThread. The thread id follows the octigate id
   * in the argument array.
   */
  public  void
  resumeThread
    (int thread_id
     )
  throws RemoteException
  {
    final String METHOD = "resumeThread";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Integer( thread_id ) );


    if (_firsttime) {
      initialize();
    }

    try {
      _meth_resumeThread.invoke(
				this._proxy,
				new Object[] {
				  this._octigateId, 
				  new Integer(thread_id), 
				  }
				);
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method resumeThread",e);
    }
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD );

  }



  /**
   * Forwarded as (octigateId, thread_id) with no check on the id here, so any int, including a
   * negative one, reaches the target unchanged.
   */
  public  void
  softKillThread
    (int thread_id
     )
  throws RemoteException
  {
    final String METHOD = "softKillThread";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Integer( thread_id ) );


    if (_firsttime) {
      initialize();
    }

    try {
      _meth_softKillThread.invoke(
				  this._proxy,
				  new Object[] {
				    this._octigateId, 
				    new Integer(thread_id), 
				    }
				  );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method softKillThread",e);
    }
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD );
  }



  /**
   * Identical shape to softKillThread but invokes the separately resolved hardKillThread method.
   * Only the chosen Method field differs between the two.
   */
  public  void
  hardKillThread
    (int thread_id
     )
  throws RemoteException
  {
    final String METHOD = "hardKillThread";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Integer( thread_id ) );


    if (_firsttime) {
      initialize();
    }

    try {
      _meth_hardKillThread.invoke(
				  this._proxy,
				  new Object[] {
				    this._octigateId, 
				    new Integer(thread_id), 
				    }
				  );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method hardKillThread",e);
    }
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD );
  }



  /**
   * Resolved as setThreadPriority(String, int, int). Both values are int, so only the order
   * thread_id then priority connects them to the target's parameters; for thread 5 and priority 3
   * the array is {octigateId, 5, 3}.
   */
  public  void
  setThreadPriority
    (int thread_id
     , int priority
     )
  throws RemoteException
  {
    final String METHOD = "setThreadPriority";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Integer( thread_id ), new Integer( priority ) );


    if (_firsttime) {
      initialize();
    }

    try {
      _meth_setThreadPriority.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       new Integer(thread_id), 
				       new Integer(priority), 
				       }
				     );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method setThreadPriority",e);
    }
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD );

  }



  /**
   * Uses the first getStackTrace lookup, (String, int, int). max_depth is passed unchanged, and
   * the String[] result is cast, traced and returned.
   */
  public  String[]
  getStackTrace
    (int thread_id
     , int max_depth
     )
  throws RemoteException
  {
    final String METHOD = "getStackTrace";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Integer( thread_id ), 
								  new Integer( max_depth ) );


    if (_firsttime) {
      initialize();
    }

    try {
      String[] s = (String[])
        _meth_getStackTrace.invoke(
				   this._proxy,
				   new Object[] {
				     this._octigateId, 
				     new Integer(thread_id), 
				     new Integer(max_depth), 
				     }
				   );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, s );

      return s;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getStackTrace",e);
    }
  }



  /**
   * Returns the dump as the raw byte array from the target. No decoding or size check happens
   * here.
   */
  public  byte[]
  getFullThreadDump
    ()
  throws RemoteException
  {
    final String METHOD = "getFullThreadDump";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD );


    if (_firsttime) {
      initialize();
    }

    try {
      byte[] b = (byte[])
        _meth_getFullThreadDump.invoke(
				       this._proxy,
				       new Object[] {
					 this._octigateId, 
					 }
				       );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, b );

      return b;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getFullThreadDump",e);
    }
  }



  /**
   * Returns the ThreadGroupNode produced by the target. A null result passes the cast and is
   * returned as null.
   */
  public  ThreadGroupNode
  getThreadGroupNode
    ()
  throws RemoteException
  {
    final String METHOD = "getThreadGroupNode";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD );


    if (_firsttime) {
      initialize();
    }

    try {
      ThreadGroupNode rootNode = (ThreadGroupNode)
        _meth_getThreadGroupNode.invoke(
				       this._proxy,
				       new Object[] {
					 this._octigateId, 
					 }
				       );

      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, rootNode );

      return rootNode;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method  getThreadGroupNode",e);
    }
  }

  /**
   * Second overload, invoking _meth_setThreadPriority_2 with (octigateId, group, thread,
   * priority). Unlike the int variant it returns a ThreadGroupNode. Its entry trace bundles the
   * three arguments in an Object array.
   */
  public  ThreadGroupNode
  setThreadPriority
  (String threadGroupName
   , String threadName
   , int priority
   )
  throws RemoteException
  {
    final String METHOD = "setThreadPriority";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Object[] {  threadGroupName, 
								  threadName,
								  new Integer( priority ) } );


    if (_firsttime) {
      initialize();
    }

    try {
      ThreadGroupNode t = (ThreadGroupNode)
        _meth_setThreadPriority_2.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       threadGroupName, 
				       threadName, 
				       new Integer(priority), 
				       }
				     );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, t );

      return t;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method setThreadPriority",e);
    }
  }



  /**
   * Resolved as cancelThread(String, String, String) and returns the target's ThreadGroupNode.
   * Both names are passed as given, including null.
   */
  public  ThreadGroupNode
  cancelThread
    (String threadGroupName
     , String threadName
     )
  throws RemoteException
  {
    final String METHOD = "cancelThread";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, threadGroupName, threadName );


    if (_firsttime) {
      initialize();
    }

    try {
      ThreadGroupNode t = (ThreadGroupNode)
        _meth_cancelThread.invoke(
				  this._proxy,
				  new Object[] {
				    this._octigateId, 
				    threadGroupName, 
				    threadName, 
				    }
				  );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, t);

      return t;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method cancelThread",e);
    }
  }



  /**
   * Uses _meth_getStackTrace_2, (String, String, String, int). The message in the catch names the
   * field suffix, which tells this overload apart in logs.
   */
  public  String[]
  getStackTrace
    (String threadGroupName
     , String threadName
     , int max_depth
     )
  throws RemoteException
  {
    final String METHOD = "getStackTrace";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, threadGroupName, threadName );


    if (_firsttime) {
      initialize();
    }

    try {
      String[] stacktrace = (String[])
        _meth_getStackTrace_2.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       threadGroupName, 
				       threadName, 
				       new Integer(max_depth), 
				       }
				     );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, stacktrace );

      return stacktrace;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getStackTrace_2",e);
    }
  }



  /**
   * Uses _meth_getStackTrace_3. The result must be an ArrayList exactly or a subclass; another
   * List implementation fails the cast and becomes a RemoteException.
   */
  public  ArrayList
  getStackTrace
    (String threadGroupName
     , String threadName
     )
  throws RemoteException
  {
    final String METHOD = "getStackTrace";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, threadGroupName, threadName );


    if (_firsttime) {
      initialize();
    }

    try {
      ArrayList stacks = (ArrayList)
        _meth_getStackTrace_3.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       threadGroupName, 
				       threadName, 
				       }
				     );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, stacks );

      return stacks;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getStackTrace_3",e);
    }
  }



  /**
   * Uses _meth_getStackTrace_4 with only the octigate id. The cast to HashMap means a different
   * Map implementation returned by the target is reported as a RemoteException.
   */
  public  HashMap
  getStackTrace
    ()
  throws RemoteException
  {
    final String METHOD = "getStackTrace";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD );


    if (_firsttime) {
      initialize();
    }

    try {
      HashMap map = (HashMap)
        _meth_getStackTrace_4.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       }
				     );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, map );

      return map;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getStackTrace_4",e);
    }
  }



  /**
   * RequestInfo resolves in this class's own package, so it needs no import. The thread id is
   * boxed like the other single-id forwarders.
   */
  public  RequestInfo
  getRequestInfo
    (int thread_id
     )
  throws RemoteException
  {
    final String METHOD = "getRequestInfo";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Integer( thread_id ) );


    if (_firsttime) {
      initialize();
    }

    try {
      RequestInfo ri = (RequestInfo)
        _meth_getRequestInfo.invoke(
				    this._proxy,
				    new Object[] {
				      this._octigateId, 
				      new Integer(thread_id), 
				      }
				    );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, ri );

      return ri;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getRequestInfo",e);
    }
  }



  /**
   * Traced on entry and exit, but the result itself is not passed to the exit trace here.
   */
  public  SystemInfo
  getSystemInfo
    ()
  throws RemoteException
  {
    final String METHOD = "getSystemInfo";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD );


    if (_firsttime) {
      initialize();
    }

    try {
      SystemInfo s = (SystemInfo)
        _meth_getSystemInfo.invoke(
				   this._proxy,
				   new Object[] {
				     this._octigateId, 
				     }
				   );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD );

      return s;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getSystemInfo",e);
    }
  }



  /**
   * Same pattern as getSystemInfo, with the AppServerInfo result also handed to the exit trace.
   */
  public  AppServerInfo
  getAppServerInfo
    ()
  throws RemoteException
  {
    final String METHOD = "getAppServerInfo";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD );


    if (_firsttime) {
      initialize();
    }

    try {
      AppServerInfo a = (AppServerInfo)
        _meth_getAppServerInfo.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, a );

      return a;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getAppServerInfo",e);
    }
  }



  /**
   * Forwards with only the octigate id and casts to JREInfo. A mismatch between the target's
   * return type and JREInfo surfaces only at this cast, at call time.
   */
  public  JREInfo
  getJREInfo
    ()
  throws RemoteException
  {
    final String METHOD = "getJREInfo";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD );


    if (_firsttime) {
      initialize();
    }

    try {
      JREInfo j = (JREInfo)
        _meth_getJREInfo.invoke(
				this._proxy,
				new Object[] {
				  this._octigateId, 
				  }
				);
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, j );

      return j;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getJREInfo",e);
    }
  }



  /**
   * depth is boxed to Integer and passed after the octigate id. The result is cast to ArrayList
   * without checking its elements.
   */
  public  ArrayList
  getRootBinaries
    (int depth
     )
  throws RemoteException
  {
    final String METHOD = "getRootBinaries";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD );


    if (_firsttime) {
      initialize();
    }

    try {
      ArrayList a = (ArrayList)
        _meth_getRootBinaries.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       new Integer(depth), 
				       }
				     );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, a );

      return a;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getRootBinaries",e);
    }
  }



  /**
   * Uses the (String, String, int) lookup: octigate id, the file name exactly as given, then the
   * boxed depth.
   */
  public  RemoteFile
  getRemoteFile
    (String filename
     , int depth
     )
  throws RemoteException
  {
    final String METHOD = "getRemoteFile";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Object[] {  filename, 
								  new Integer( depth ) } );


    if (_firsttime) {
      initialize();
    }

    try {
      RemoteFile r = (RemoteFile)
        _meth_getRemoteFile.invoke(
				   this._proxy,
				   new Object[] {
				     this._octigateId, 
				     filename, 
				     new Integer(depth), 
				     }
				   );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD );

      return r;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getRemoteFile",e);
    }
  }



  /**
   * Uses _meth_getRemoteFile_2. performMD5 is boxed into a Boolean and depth into an Integer,
   * matching the primitive boolean and int parameter types used in the lookup.
   */
  public  RemoteFile
  getRemoteFile
    (RemoteFile file
     , int depth
     , boolean performMD5
     )
  throws RemoteException
  {
    final String METHOD = "getRemoteFile";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.entry( LogLevel.DEBUG_MID, this, METHOD, new Object[] {  new Integer( depth ), 
								  new Boolean( performMD5 ) } );


    if (_firsttime) {
      initialize();
    }

    try {
      RemoteFile r = (RemoteFile)
        _meth_getRemoteFile_2.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       file, 
				       new Integer(depth), 
				       new Boolean(performMD5), 
				       }
				     );
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID))
      TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, r );

      return r;
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getRemoteFile_2",e);
    }
  }



  /**
   * Untraced forwarder returning the target's String. Lazy initialization still applies, so this
   * can be the call that triggers the lookup.
   */
  public  String
  getPSComponentId
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (String)
        _meth_getPSComponentId.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getPSComponentId",e);
    }
  }



  /**
   * The Object[] result is returned as produced, with no check on the element types.
   */
  public  Object[]
  getDataSource
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Object[])
        _meth_getDataSource.invoke(
				   this._proxy,
				   new Object[] {
				     this._octigateId, 
				     }
				   );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getDataSource",e);
    }
  }



  /**
   * Untraced void forwarder. A failure in the target arrives as InvocationTargetException and is
   * rethrown as RemoteException, just as for value-returning calls.
   */
  public  void
  issueTraceRequest
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      _meth_issueTraceRequest.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       }
				     );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method issueTraceRequest",e);
    }
  }



  /**
   * populate is boxed into a Boolean to match the boolean.class lookup, then unboxed again by
   * invoke for the target.
   */
  public  PerfSummary
  getPerfSummary
    (boolean populate
     )
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (PerfSummary)
        _meth_getPerfSummary.invoke(
				    this._proxy,
				    new Object[] {
				      this._octigateId, 
				      new Boolean(populate), 
				      }
				    );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getPerfSummary",e);
    }
  }



  /**
   * Returns the PerfSnapshot from the target, cast with no further processing.
   */
  public  PerfSnapshot
  getPerfSnapshot
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (PerfSnapshot)
        _meth_getPerfSnapshot.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       }
				     );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getPerfSnapshot",e);
    }
  }



  /**
   * Forwards with only the octigate id. The cast requires a ClusterRuntime or a subclass.
   */
  public  ClusterRuntime
  getClusterRuntime
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (ClusterRuntime)
        _meth_getClusterRuntime.invoke(
				       this._proxy,
				       new Object[] {
					 this._octigateId, 
					 }
				       );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getClusterRuntime",e);
    }
  }



  /**
   * Same single-argument pattern, cast to ServerRuntime. A null result is returned as null.
   */
  public  ServerRuntime
  getServerRuntime
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (ServerRuntime)
        _meth_getServerRuntime.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getServerRuntime",e);
    }
  }



  /**
   * This and the following collection getters cast to the raw Set type, so element types are not
   * checked at this point.
   */
  public  Set
  getEJBComponents
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_getEJBComponents.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getEJBComponents",e);
    }
  }



  /**
   * Same shape as getEJBComponents, using the Method resolved for getWebAppComponents.
   */
  public  Set
  getWebAppComponents
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_getWebAppComponents.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getWebAppComponents",e);
    }
  }



  /**
   * Returns the target's Set of applications. Any Set implementation passes the cast.
   */
  public  Set
  getApplications
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_getApplications.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       }
				     );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getApplications",e);
    }
  }



  /**
   * Initializes on first use like every forwarder, then returns the Set from
   * getConnectorConnectionPools.
   */
  public  Set
  getConnectorConnectionPools
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_getConnectorConnectionPools.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getConnectorConnectionPools",e);
    }
  }



  /**
   * Separate lookup from the pool getter above. Each name maps to its own Method field, even
   * though the argument lists are the same.
   */
  public  Set
  getConnectorConnections
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_getConnectorConnections.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getConnectorConnections",e);
    }
  }



  /**
   * Single-argument Set forwarder for getExecuteQueues. Failures arrive wrapped with this method's
   * name in the message.
   */
  public  Set
  getExecuteQueues
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_getExecuteQueues.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getExecuteQueues",e);
    }
  }



  /**
   * Set forwarder for getJDBCConnectionPools through its own cached Method.
   */
  public  Set
  getJDBCConnectionPools
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_getJDBCConnectionPools.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getJDBCConnectionPools",e);
    }
  }



  /**
   * Set forwarder for getJDBCDataSources. It differs from getDataSource, which returns an Object[]
   * through another lookup.
   */
  public  Set
  getJDBCDataSources
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_getJDBCDataSources.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getJDBCDataSources",e);
    }
  }



  /**
   * Set forwarder for getServletSessions, with no tracing.
   */
  public  Set
  getServletSessions
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_getServletSessions.invoke(
				      this._proxy,
				      new Object[] {
					this._octigateId, 
					}
				      );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getServletSessions",e);
    }
  }



  /**
   * Cast to JMSRuntime. A different return type from the target becomes a RemoteException at this
   * cast.
   */
  public  JMSRuntime
  getJMSRuntime
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (JMSRuntime)
        _meth_getJMSRuntime.invoke(
				   this._proxy,
				   new Object[] {
				     this._octigateId, 
				     }
				   );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getJMSRuntime",e);
    }
  }



  /**
   * Returns a single JTARuntime. The plural getJTARuntimes below uses a separate lookup and
   * returns a Set.
   */
  public  JTARuntime
  getJTARuntime
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (JTARuntime)
        _meth_getJTARuntime.invoke(
				   this._proxy,
				   new Object[] {
				     this._octigateId, 
				     }
				   );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getJTARuntime",e);
    }
  }



  /**
   * Resolved separately from getJTARuntime because getMethod matches the exact name, and the
   * result is cast to Set.
   */
  public  Set
  getJTARuntimes
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_getJTARuntimes.invoke(
				    this._proxy,
				    new Object[] {
				      this._octigateId, 
				      }
				    );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getJTARuntimes",e);
    }
  }



  /**
   * Forwards with only the octigate id and casts to ORBData.
   */
  public  ORBData
  getORBData
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (ORBData)
        _meth_getORBData.invoke(
				this._proxy,
				new Object[] {
				  this._octigateId, 
				  }
				);
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getORBData",e);
    }
  }



  /**
   * forceGC is boxed into a Boolean to match the boolean.class parameter, and the result is cast
   * to HeapSnapShot.
   */
  public  HeapSnapShot
  getHeapSnapShot
    (boolean forceGC
     )
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (HeapSnapShot)
        _meth_getHeapSnapShot.invoke(
				     this._proxy,
				     new Object[] {
				       this._octigateId, 
				       new Boolean(forceGC), 
				       }
				     );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getHeapSnapShot",e);
    }
  }



  /**
   * Passes the octigate id, identifier, a boxed Boolean and a boxed Long in the order of the
   * (String, String, boolean, long) lookup; for example duration 5000 becomes Long(5000).
   */
  public  void
  performHeapDump
    (String identifier
     , boolean forceGC
     , long duration
     )
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      _meth_performHeapDump.invoke(
				   this._proxy,
				   new Object[] {
				     this._octigateId, 
				     identifier, 
				     new Boolean(forceGC), 
				     new Long(duration), 
				     }
				   );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method performHeapDump",e);
    }
  }



  /**
   * Void forwarder with only the octigate id. Nothing is returned, and failures are rethrown as
   * RemoteException.
   */
  public  void
  startService
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      _meth_startService.invoke(
				this._proxy,
				new Object[] {
				  this._octigateId, 
				  }
				);
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method startService",e);
    }
  }



  /**
   * Same shape as startService, through the separately resolved stopService method.
   */
  public  void
  stopService
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      _meth_stopService.invoke(
			       this._proxy,
			       new Object[] {
				 this._octigateId, 
				 }
			       );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method stopService",e);
    }
  }



  /**
   * Returns the invoke result uncast, so any type passes through. If the target were declared
   * void, Method.invoke would return null here.
   */
  public  Object
  dumpState
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return
        _meth_dumpState.invoke(
			       this._proxy,
			       new Object[] {
				 this._octigateId, 
				 }
			       );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method dumpState",e);
    }
  }



  /**
   * Void forwarder with no tracing, invoking restartService with only the octigate id.
   */
  public  void
  restartService
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      _meth_restartService.invoke(
				  this._proxy,
				  new Object[] {
				    this._octigateId, 
				    }
				  );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method restartService",e);
    }
  }



  /**
   * Returns the target's String reply. Like every forwarder, the first ping on a new or
   * deserialized wrapper also performs the full method lookup.
   */
  public  String
  ping
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (String)
        _meth_ping.invoke(
			  this._proxy,
			  new Object[] {
			    this._octigateId, 
			    }
			  );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method ping",e);
    }
  }



  /**
   * level is boxed into an Integer and passed unchanged, with no range check here.
   */
  public  void
  changeLogLevel
    (int level
     )
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      _meth_changeLogLevel.invoke(
				  this._proxy,
				  new Object[] {
				    this._octigateId, 
				    new Integer(level), 
				    }
				  );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method changeLogLevel",e);
    }
  }



  /**
   * The result is cast to ArrayList. A different List implementation from the target is reported
   * as a RemoteException.
   */
  public  ArrayList
  getMonitoredResources
    ()
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (ArrayList)
        _meth_getMonitoredResources.invoke(
				   this._proxy,
				   new Object[] {
				     this._octigateId, 
				     }
				   );
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method getMonitoredResources",e);
    }
  }



  /**
   * functionRequired and parameters go through as given, after the octigate id. A null Map reaches
   * the target unchanged, and the result is cast to Set.
   */
  public  Set
  returnData
    (String functionRequired
     , Map parameters
     )
  throws RemoteException
  {
    if (_firsttime) {
      initialize();
    }

    try {
      return (Set)
        _meth_returnData.invoke(
				this._proxy,
				new Object[] {
				  this._octigateId, 
				  functionRequired, 
				  parameters, 
				  }
				);
    }
    catch (Exception e) {
      throw new RemoteException
                ("Failed to invoke method returnData",e);
    }
  }


  // Method objects
  private Method _meth_getThreadName;
  /**
   * Each Method field stays null until initialize assigns it and is reused for every later call on
   * this instance. None survives serialization, because writeReplace sends a fresh wrapper.
   */
  private Method _meth_getThreadPriority;
  private Method _meth_getAdminServerName;
  private Method _meth_getAppServerName;
  private Method _meth_getSnapshotDateTime;
  private Method _meth_getAppServerIPAddress;
  private Method _meth_getPlatformCPUUtilization;
  private Method _meth_getAllThreadIdWithStatus;
  private Method _meth_getThreadStatus;
  private Method _meth_suspendThread;
  private Method _meth_resumeThread;
  private Method _meth_softKillThread;
  private Method _meth_hardKillThread;
  private Method _meth_setThreadPriority;
  private Method _meth_getStackTrace;
  private Method _meth_getFullThreadDump;
  private Method _meth_getThreadGroupNode; 
  /**
   * The _2 suffix marks the (String, String, String, int) setThreadPriority overload, separate
   * from the (String, int, int) one above.
   */
  private Method _meth_setThreadPriority_2;
  private Method _meth_cancelThread;
  /**
   * Suffixes _2, _3 and _4 mark the getStackTrace overloads taking (String, String, String, int),
   * (String, String, String) and (String) respectively.
   */
  private Method _meth_getStackTrace_2;
  private Method _meth_getStackTrace_3;
  private Method _meth_getStackTrace_4;
  private Method _meth_getRequestInfo;
  private Method _meth_getSystemInfo;
  private Method _meth_getAppServerInfo;
  private Method _meth_getJREInfo;
  private Method _meth_getRootBinaries;
  private Method _meth_getRemoteFile;
  /**
   * The _2 suffix marks the getRemoteFile overload that takes a RemoteFile, int and boolean rather
   * than a file name.
   */
  private Method _meth_getRemoteFile_2;
  private Method _meth_getPSComponentId;
  private Method _meth_getDataSource;
  private Method _meth_issueTraceRequest;
  private Method _meth_getPerfSummary;
  private Method _meth_getPerfSnapshot;
  private Method _meth_getClusterRuntime;
  private Method _meth_getServerRuntime;
  private Method _meth_getEJBComponents;
  private Method _meth_getWebAppComponents;
  private Method _meth_getApplications;
  private Method _meth_getConnectorConnectionPools;
  private Method _meth_getConnectorConnections;
  private Method _meth_getExecuteQueues;
  private Method _meth_getJDBCConnectionPools;
  private Method _meth_getJDBCDataSources;
  private Method _meth_getServletSessions;
  private Method _meth_getJMSRuntime;
  private Method _meth_getJTARuntime;
  private Method _meth_getJTARuntimes;
  private Method _meth_getORBData;
  private Method _meth_getHeapSnapShot;
  private Method _meth_performHeapDump;
  private Method _meth_startService;
  private Method _meth_stopService;
  private Method _meth_dumpState;
  private Method _meth_restartService;
  private Method _meth_ping;
  private Method _meth_changeLogLevel;
  private Method _meth_getMonitoredResources;
  private Method _meth_returnData;

}
