/*
 * Runs a monitoring probe inside an application server and exposes it over RMI. start reads system
 * properties, creates the scheduler, loads secondary data collectors, exports this object (or a
 * login stub) on the first free port in a range, and joins under a service ID. It then pulls the
 * stored probe, system and schedule configuration and applies it. Later config callbacks and
 * scheduled commands feed setConfiguration, the sampling-rate updaters and setMonitoringLevel,
 * which drive native methods and the heap, lock and call-tracing runtimes. The enabled and
 * new_enabled fields connect config parsing to startProbe and stopProbe, and a static list of
 * interested parties yields an event mask that is pushed into static ProbeUtils flags.
 */
package com.welnomex.probe;

import static com.welnomex.probe.ProbeUtils.isTraceLoggingEnabled_;

import com.welnomex.bcm.bootstrap.BcmRoot;
import com.welnomex.command.CommandAgent;
import com.welnomex.command.runtime.AppServerInfo;
import com.welnomex.command.runtime.JREInfo;
import com.welnomex.command.runtime.JREInfoImpl;
import com.welnomex.common.scheduler.CommandListener;
import com.welnomex.common.scheduler.ScheduleManager;
import com.welnomex.common.scheduler.ScheduledCommand;
import com.welnomex.kernel.common.WelnomexService;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.kernel.common.ScheduleConfig;
import com.welnomex.kernel.common.ScheduleConfigAgent;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.SystemConfig;
import com.welnomex.kernel.common.SystemConfigAgent;
import com.welnomex.mapper.RequestMapper;
import com.welnomex.probe.event.EventAgent;
import com.welnomex.probe.event.NetworkAgent;
import com.welnomex.probe.heap.HeapAnalysisRuntime;
import com.welnomex.probe.l3trace.BcmRuntime;
import com.welnomex.probe.lock.LockAnalysisRuntime;
import com.welnomex.probe.nodeauth.ProbeControllerLogin;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Most public methods are synchronized on this instance, so config callbacks, scheduled level
 * changes and RMI start or stop requests run one at a time; the static interested-party methods
 * lock the party list instead.
 */
public class ProbeController extends WelnomexService
  implements ProbeControllerIntf, ProbeControllerIntfExtended, Runnable, IProbeControllerSecondaryDCManager, ProbeConstants {
  public static final String COPYRIGHT =
	"Licensed Materials - Property of Northwind\n\n\n"+
	"(C) Copyright Northwind Inc. 2005 All Rights Reserved.\n\n"+
	"US Government Users Restricted Rights - Use, duplication or\n"+
	"disclosure restricted by GSA ADP Schedule Contract with Northwind Inc.\n\n"+
	"@(#)46   1.4   ppe.probe/src/java/com/welnomex/probe/ProbeController.java, am_ppe.probe, claret 12/10/04 18:59:21\n";

  private static final String copyright =
	"(c) 2002 Fabrikam Labs Inc.  All Rights Reserved";

  /**
   * Include and exclude lists last sent to the native probe, as comma-separated strings;
   * setConfiguration compares new values against these to decide whether to resend.
   */
  String include_list = null;
  String exclude_list = null;
  String scheduleID = null;
  /**
   * enabled is true once startProbe has run and false once stopProbe has run, while new_enabled is
   * the ENABLED flag from the latest configuration; newComponentProperties compares them to decide
   * whether to start or stop.
   */
  boolean enabled = false;
  boolean new_enabled = false;
  /**
   * Controller ID passed to the join, used to look up this probe's stored ProbeConfig, and passed
   * again to the proxy on leave.
   */
  String octigateId;
  /**
   * Service ID returned by the join in start; stop passes it back to leave.
   */
  String serviceId;

  /**
   * Port this object was exported on, as returned by exportThis; it is also placed in the
   * ServiceAttribute and used for the login stub.
   */
  int port;
  /**
   * Port spec of the form "start" or "start-end"; null means no range was given, so start exports
   * on port 0.
   */
  String portRange;

  /**
   * Agents are created lazily by the start helpers and are transient, so they are not part of this
   * object's serialized state.
   */
  private transient CommandAgent commandAgent = null;
  private transient EventAgent eventAgent = null;
  private transient NetworkAgent networkAgent = null;  
  private transient ScheduleManager scheduler = null;

  private CynServerSocketFactory serverSocFac_ = new CynServerSocketFactory(1111);
  /**
   * Socket factories used only when custom RMI sockets are chosen; start replaces the client
   * factory's timeout with the resolved global timeout before exporting.
   */
  private CynClientSocketFactory clientSocFac_ = new CynClientSocketFactory(1111,60000);

  private PSStatusThread psStatusThread_ = null;

  private ProbeControllerLogin loginStub_ = null;

  /**
   * ISecondaryDataCollector instances created in start from numbered system properties; stop calls
   * shutdown on each.
   */
  private ArrayList secondaryDataCollectors = new ArrayList();

  /**
   * A List of IProbeInterestedParty types.  These are interest parties
   * who are interested in probe related activity.
   */
  private static ArrayList probeInterestedParties = new ArrayList();
  /**
   * OR of the event masks of all registered interested parties; per-instance, while the party list
   * itself is static.
   */
  public int interestedPartyProbeMask = 0;

  /** Trace Header to be appended to each trace message */
  private static final String CLASS = ProbeController.class.getName();

/**
 * Takes the controller ID and port range from ProbeSystem.
 */
public ProbeController()
  throws KernelException  {
  this(ProbeSystem.getProbeControllerId(), ProbeSystem.getProbeControllerPortRange());
}

/**
 * Only stores the ID and port range; nothing is exported or joined here, which happens in start.
 */
public ProbeController(String octigateid, String portRange) throws KernelException {
  super();
  this.portRange = portRange;
  octigateId = octigateid;

  //------------------------------------------------------------
  // Perform the service initialization using the bootstrap object
  //------------------------------------------------------------
  new ProbeServices();
}

/**
 * Lets the controller be started on its own thread; it only wraps start with trace entry and exit.
 */
public void run() {
  final String METHOD = "run";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
  start();  
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

/**
 * Start the probe controller.
 */
public void start(){
  final String METHOD = "start()";
  if (isTraceLoggingEnabled_) {
	TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
  }  
  // The enable setting is read from a primary key; only the value "no" (any case) disables, and
  // any other value or absence leaves the probe enabled.
  String itcamEnableKey = "am.itcam.enable";
  String itcamEnableDefault = "yes";
  String itcamEnableNo = "no";
  String itcamEnable = System.getProperty(itcamEnableKey, itcamEnableDefault);
  boolean itcamEnabled = !itcamEnable.equalsIgnoreCase(itcamEnableNo);
  
  // Fall back to the am.itcam.enabled property when am.itcam.enable is not set
  if (System.getProperty(itcamEnableKey) == null)
  {
  	itcamEnableKey = "am.itcam.enabled";
  	itcamEnableDefault = "Yes";
  	itcamEnableNo = "No";
  	itcamEnable = System.getProperty(itcamEnableKey, itcamEnableDefault);
    itcamEnabled = !itcamEnable.equalsIgnoreCase(itcamEnableNo);
  }
  // When disabled, the level is set to 1000 as a default level and the probe is marked
  // unconfigured; the scheduler, export, join and config loading below are all skipped.
  if (!itcamEnabled) {
      if (MSG_LOGGER.isLogging(LogLevel.INFO))
      {
      	// ITCAM for Application Diagnostics has been disabled.
		MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "PROBE_CONTROLLER_ITCAM_DISABLED");        
      }
      setMonitoringLevel(1000, true);
      ProbeSystem.setProbeConfigured(false);
  }
  // useCustomRMI starts true and is cleared below when the custom-socket property is not "true" or
  // the global timeout is -1.
  try {
    boolean useCustomRMI = true;

    // Need to synchronize here to make sure scheduler is not recreated
    synchronized (this) 
    {
      int startport = 0;
      int endport = 0;

      if (itcamEnabled) 
      {
	    // since these are only needed for scheduling events
	    // and we know all events are off, no need to create the
	    // scheduler.
	    scheduler = new ScheduleManager();
	    // The scheduler exists only when enabled; setSchedule and updateSchedule call it, so they
	    // depend on this step having run.
	    scheduler.start();   
	    
	    // Parses the port range: "5000-5010" gives start 5000 and end 5010, while "5000" gives
	    // 5000 for both; a malformed number throws NumberFormatException, which ends start at the
	    // outer catch.
	    if (portRange != null) 
	    {
	    	int index = portRange.indexOf('-');
	    	if (index == -1) {
				startport = Integer.parseInt(portRange);
				endport = startport;
	    	} else {
				startport = Integer.parseInt(portRange.substring(0,index));
				endport = Integer.parseInt(portRange.substring(index + 1));
	    	}
	    }
      }
      
      // initialize secondary data collectors
      int i = 1;
      String PropName;
      // An optional RequestMapper class is loaded once and the same instance is handed to every
      // secondary collector; if loading fails it is logged and collectors get no mapper.
      String mapperClassName = System.getProperty("am.requestmapper");
      RequestMapper mapper = null;
      if (mapperClassName != null)
      {
        try
        {
          mapper = (RequestMapper) Class.forName(mapperClassName).newInstance();
        }
        catch (Throwable t)
        {
          if (TRC_LOGGER.isLogging(LogLevel.ERROR)) TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, t);
        }
      }
      // Reads collector class names from properties suffixed 1, 2, 3 and so on, stopping at the
      // first missing index; with suffixes 1 and 3 set but 2 unset, only collector 1 is loaded.
      while(true) 
      {
        PropName = new StringBuffer().append("com.ibm.tivoli.cyn.secondary.data.collector").append(i).toString();
        i++;
        String nextClassname = System.getProperty(PropName);
        if (nextClassname == null) {
          break;
        }
            
        // Each collector is initialised with this controller before being stored; a failure in one
        // is logged and skipped without stopping the loop.
        try 
        {
          Class secondaryDataCollectorClass = Class.forName(nextClassname);
          ISecondaryDataCollector secDataCollector = (ISecondaryDataCollector) secondaryDataCollectorClass.newInstance();
          secDataCollector.init(this);
          if(mapper != null)
          {
              secDataCollector.setRequestMapper(mapper);
          }
          secondaryDataCollectors.add(secDataCollector);
        } 
        catch (Exception e) 
        {
          if (TRC_LOGGER.isLogging(LogLevel.ERROR)) TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
        }
      }
  
      if (itcamEnabled) 
      {
	    // Custom sockets are used only if the custom-RMI property is "true" (default) and the
	    // global timeout property is set to something other than -1, its default.
	    String useCustomRMIStr = System.getProperty("am.usecustomrmi", "true");
	    int timeout = 60000;
	    //  default timeout is 1 minute.
	    
	    //use the custom rmi transfer socket?
	    
	    if ( useCustomRMIStr != null && useCustomRMIStr.equalsIgnoreCase("true"))
	    {	
	    	//get the global timeout...
		    try
		    {
			    // With the property unset, timeout becomes -1 and plain RMI sockets are used; if
			    // parsing fails, timeout stays at 60000 and custom sockets stay selected.
			    String timeoutStr = System.getProperty("am.rmisocket.timeout","-1");
			    timeout = Integer.parseInt(timeoutStr);
		    
		    	if (timeout == -1) 
		    	{	//global timeout setting is -1, use the default socket
		    		useCustomRMI = false;
		    	}
	    	}
	    	catch(Throwable exc)
        	{
	    		exc.printStackTrace();
        	}
        	
	    }
	    else
	    {
	    	useCustomRMI = false;
	    }
  	
	    //set the socket factory to be used...
		    clientSocFac_.setTimeOut(timeout);
	    
	    //  export the class with the given socket factory
	    port = exportThis(startport,endport, useCustomRMI);

	    ProbeSystem.setProbeControllerPort(port);
    
    	MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4001I", new Integer(port));
  	   }   
  	}

    // The join happens outside the first synchronized block; the object joined is either this
    // controller or a login stub, depending on the security property.
    if(itcamEnabled) {
    
    	ServiceAttribute sa = new ServiceAttribute("PPECONTROLLER:"+ProbeSystem.getPlatformType(),octigateId,port,ProbeSystem.getAppServer().getAppServerPlatform());
        
        Remote remObj = initializeExportStub(port, useCustomRMI);

        // With the proxy enabled the join goes through the shared JoinProxyAgent, otherwise
        // through the inherited join; stop mirrors this choice when leaving.
        if (ProbeSystem.isProxyEnabled()) {
            JoinProxyAgent joinAgent = JoinProxyAgent.getInstance();
            serviceId = joinAgent.join(remObj, sa, new ControllerAVMData());
        } else {
            serviceId = join(remObj, sa, new ControllerAVMData());
        }

        MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4002I", System.getSecurityManager());
    
    synchronized (this) {
      // A second locked block loads the stored system config and this controller's probe config
      // after joining.
      SystemConfigAgent sysConfigAgent = new SystemConfigAgent();
      SystemConfig sysConfig = sysConfigAgent.getSystemConfig();

      ProbeConfigAgent configAgent = new ProbeConfigAgent();
      ProbeConfig probeConfig = configAgent.getProbeConfigByControllerID(octigateId);
      // No stored probe config means the probe is marked unconfigured and start returns before any
      // schedule is applied.
      if (probeConfig != null) {
        ProbeSystem.setProbeConfigured(true);
        Properties config = probeConfig.getDetail();
        // A non-empty detail is applied in order: lists and flags, start the probe if ENABLED is
        // "1", the overridden level, then system and probe sampling rates.
        if (config.size() > 0) {
          String cfgId = probeConfig.getConfigID();
          ProbeSystem.updateStateTable("PROBE_CONFIG_ID", cfgId == null?"":cfgId);
          setConfiguration (config);
          showConfiguration(config);
          String modstr = config.getProperty("OVERRIDDEN_MOD_LEVEL");
          if ( new_enabled )
          {
            startStopProbe(true);
          }
          if (modstr != null)
            setMonitoringLevel(Integer.parseInt(modstr));
          updateSystemSamplingRates(sysConfig.getDetail());
          updateProbeSamplingRates(config);
        } else {
          // An empty detail only refreshes the level from the system default, and only while the
          // probe is still inheriting it.
          if (ProbeSystem.isAtDefaultMODLevel()) {
            setMonitoringLevel(getSystemDefaultMODLevel(), true);
          }
        }
        // The schedule is applied whether or not the config detail was empty.
        setSchedule (probeConfig.getScheduleID());
      } else {
        ProbeSystem.setProbeConfigured(false);        
        if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        return;
      }
    }
	}
	
  } catch (Exception e) {
    // Any exception during start is logged here and start returns normally, so callers cannot tell
    // a failed start from a successful one.
    TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
    MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4003E");
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

/**
 * Export this object to start accepting RMI Calls.
 */
final private int exportThis( int port, int end_port, boolean useCustomRMI )
  throws RemoteException
  {
  // Recursive search over the port range: with range 5000 to 5002 and 5000 busy, the call for 5001
  // succeeds and returns 5001.
  final String METHOD = "exportThis( int port, int end_port, boolean useCustomRMI)";

  try
    {
    if( useCustomRMI )
      UnicastRemoteObject.exportObject(this, port, clientSocFac_, serverSocFac_ );
    else
      UnicastRemoteObject.exportObject(this, port );
    // Returns the requested port, so an export on port 0 returns 0 rather than the port RMI
    // actually picked.
    return port;
    }
  catch( RemoteException re )
    {
    // Only a failure on the last port of the range is fatal; earlier failures move on to the next
    // port.
    if( port == end_port )
      {
      TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, re );
      MSG_LOGGER.message(LogLevel.FATAL, this, METHOD, "CYND4005E");

      throw new RemoteException("Failed to allocate port for Controller");
      }
    else
      return exportThis( port+1, end_port, useCustomRMI );
    }
  }

/**
 * Stop the probecontroller.
 */
public synchronized void stop()
  throws KernelException, RemoteException {
  // Teardown order: secondary collectors, call tracing, heap analysis, lock analysis, then the
  // probe itself, the scheduler, the leave, unexport and finally the login stub.
  final String METHOD = "stop()";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      

  Iterator iter = secondaryDataCollectors.iterator();

  while(iter.hasNext()) {
    ISecondaryDataCollector secDataCollector = (ISecondaryDataCollector) iter.next();
    secDataCollector.shutdown();
  }
  // Explicitly turn off BCM tracing.
  BcmRuntime.getBcmRuntime().setTracingLevel( 1000, false );
  HeapAnalysisRuntime.getHeapAnalysisRuntime().shutdown();
  HeapAnalysisRuntime.getHeapAnalysisRuntime().disableHeapAnalysisForAll();
  LockAnalysisRuntime.setMonitorContentionFlag(ProbeControllerIntfExtended.NONE_LOCK_LEVEL.byteValue());
  startStopProbe(false);
  // The scheduler is null when start ran with the probe disabled, hence the check.
  if (scheduler != null) 
  {
  	scheduler.stop();        
  }

  if (ProbeSystem.isProxyEnabled()) {
    JoinProxyAgent joinAgent = JoinProxyAgent.getInstance();
    joinAgent.leave(serviceId, octigateId);
  } else {
    leave(serviceId);
  }

  // Force is true, so the export is removed even if RMI calls are still in progress.
  UnicastRemoteObject.unexportObject(this,true);
  // The stub exists only when start exported one with security enabled; a failure to unregister is
  // logged and the reference is then kept.
  if ( loginStub_ != null )
  {
      try{
        loginStub_.unregister();
        loginStub_ = null;
      }
      catch( Throwable e ){
        TRC_LOGGER.exception( LogLevel.ERROR, this, METHOD, e );
      }
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

/**
 * Apply a new configuration.
 */
public synchronized void updatedProbeConfig (ProbeConfig config) {
  // A null config is ignored with no change to any state.
  if (config == null) {
	return;
  }
  Properties prop = config.getDetail();
  // Track whether security is on or off
  String secflag = prop.getProperty ("security.enable");
  // Only the exact values "true" and "false" change the security filter; any other value leaves
  // the current setting in place.
  if (secflag != null) {
    if (secflag.equals("true")) {
        // set the operational flag and set the probesystem dcproperty
        ProbeUtils.setSecurityFilter(true);
        ProbeSystem.setDCProperty("secure.filter.on","true");
    } else if (secflag.equals("false")) {
        ProbeUtils.setSecurityFilter(false);
        ProbeSystem.setDCProperty("secure.filter.on","false");
    }
  }
  
  MSG_LOGGER.message(LogLevel.INFO, this, "updatedProbeConfig", "CYND4004I", config);  
  // Then applies the full config as a configure, not an unconfigure.
  newComponentProperties (config, false);
  ProbeSystem.updateStateTable();
}

/**
 * Remove previous configuration.
 */
public synchronized void removedProbeConfig(ProbeConfig config) {
  MSG_LOGGER.message(LogLevel.INFO, this, "removedProbeConfig", "CYND4006I");
  // Unconfigure mode drops all properties, which disables the probe and clears both lists.
  newComponentProperties (config, true);
  ProbeSystem.updateStateTable();
}

/**
 * Set new component properties
 */
public synchronized void newComponentProperties(ProbeConfig config, boolean unconfigure) {
  final String METHOD = "newComponentProperties( ProbeConfig config, boolean unconfigure )";
  if (config == null) return;

  // In unconfigure mode the config's own properties are replaced by an empty set, so
  // setConfiguration clears the lists and sets new_enabled to false.
  Properties props = config.getDetail();
  Enumeration keys = props.keys();

  if (unconfigure) {
    // Drop all of the probe's properties
    props = new Properties();
    ProbeSystem.setProbeConfigured(false);
  } else {
    ProbeSystem.setProbeConfigured(true);
  }
  String cfgId = config.getConfigID();
  ProbeSystem.updateStateTable("PROBE_CONFIG_ID", cfgId == null?"":cfgId);
  // setConfiguration computes new_enabled, which the start and stop checks below rely on, so it
  // must run first.
  setConfiguration(props);
  setSchedule(config.getScheduleID());
  // Starting before the level is applied and stopping after it means setMonitoringLevel, which
  // passes enabled to the call-tracing runtime, sees the probe as running in both cases.
  if ( !enabled && new_enabled ) {
    // Enable the probe
    startStopProbe(true);
  }
  updateProbeSamplingRates(props);
  // A non-numeric override is logged and the level is left unchanged; the stop check below still
  // runs.
  String modStr = (String) props.get("OVERRIDDEN_MOD_LEVEL");
  if (modStr != null) {
    try {
      setMonitoringLevel(Integer.parseInt(modStr));
    } catch (Exception e) {
      TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
      MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4007E");
    }
  }
  if ( enabled && !new_enabled ) {
    // Disable the probe
    startStopProbe(false);
  }
}

/** Start of native code functions */

/**
    * Start the native probe.  This returns only when the probe is started
    * or if an error occurs.
*/
private synchronized native void startNativeProbe();

/**
    * Stop the native probe.  This returns only when the probe is stopped
    * or if an error occurs.
*/
private synchronized native void stopNativeProbe();

/**
 * Start or stop the native probe.
 */
private synchronized void startStopNativeProbe (boolean start) {
  // Called only from startProbe and stopProbe.
  final String METHOD = "startStopNativeProbe";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Boolean(start));

  if (start) {
    startNativeProbe();
  } else {
    stopNativeProbe();
  }
  if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
} 

/** End of native code functions */

/**
 * Start or stop the probe.
 */
private synchronized void startStopProbe(boolean start) {
  // Single switch used by config handling and the RMI start, stop and restart methods.
  if (start) {
    startProbe();
  } else {
    stopProbe();
  }
}

/**
    * Start the probe. 
    */
private synchronized void startProbe() {
  // Steps run in order: native probe, thread status enquirer, network agent, event agent, command
  // agent, then a wait for the native probe before starting the PS status agent.
  final String METHOD = "startProbe()";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      

  try {
	// The native, event and command steps each run when their property is "true" or "yes" in any
	// case, defaulting to "true"; any other value skips that step.
	String startNative = System.getProperty("probe.startNative", "true");
	if (startNative == null || startNative.equalsIgnoreCase("true") || startNative.equalsIgnoreCase("yes")) {
		startStopNativeProbe(true);
	}
	
	//Enable ThreadStateStackIdentifier
	ThreadManager.startThreadStatusEnquirer();

	// Always enable the NetworkAgent
	startNetworkAgent();
	
    //This code controls whether or not we attempt to start the eventAgent
	String startEvent = System.getProperty("probe.startEventAgent", "true");
	if (startEvent == null || startEvent.equalsIgnoreCase("true") || startEvent.equalsIgnoreCase("yes")) {
	    startEventAgent();
	}

    //This code controls whether or not we attempt to start the commandAgent
	String startCommand = System.getProperty("probe.startCommandAgent", "true");
	if (startCommand == null || startCommand.equalsIgnoreCase("true") || startCommand.equalsIgnoreCase("yes")) {
	    startCommandAgent();
	}
      
	// Wait for startup of all services
    for (int i = 0; i < 100; i++) {
      if (isNativeProbeEnabled()) {		
        MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4008I");
        break;
      } else {
          this.wait(5000);
      }
    }
    // The PS status agent is started only if the native probe reports enabled after the polling.
    if (!isNativeProbeEnabled()) {
      MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4009E");
    } else {
      // The Native Agent state has determined we are ready to communicate.
      // Start the PS status agent.
      startPSAgent();      
    }
  } catch (Exception e) {
      TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
      MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4010E");
  }

  // enabled is set even when a step above threw, so a later stopProbe still performs its teardown.
  enabled = true;
  if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

/**
    * Stop the probe.
    */
private synchronized void stopProbe() {
  // Teardown runs in roughly the reverse of startProbe: command agent, thread status enquirer, PS
  // agent, native probe, network agent, event agent.
  final String METHOD = "stopProbe()";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      
  try {
    // A probe that was never started is only logged, so a stop with nothing running is harmless.
    if (!enabled) {
      MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4011I");
      if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
      return;
    }

    // A command agent failure is caught on its own so the rest of the teardown still runs; a
    // failure later in the sequence skips the remaining steps.
    try {
      stopCommandAgent();      
    } catch (Exception ca) {
      TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, ca);
      MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4012E");
    }
    ThreadManager.stopThreadStatusEnquirer();
	stopPSAgent();

    startStopNativeProbe(false);

    stopNetworkAgent();     
    stopEventAgent();
      
    MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4013I");
  } catch (Exception e) {
    TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
    MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4014E");
  }

  enabled = false;
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

/**
 * Start the EventAgent
 */
private synchronized void startEventAgent() throws Exception {
  // A live agent only triggers a warning and is kept; a new one is created only when none exists
  // or the old one is no longer alive.
  String METHOD = "startEventAgent";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      
  if (eventAgent != null && eventAgent.isAlive())
  {
    MSG_LOGGER.message(LogLevel.WARN, this, "startEventAgent()", "CYND4015W");
  }
  if (eventAgent == null || !eventAgent.isAlive())
  {
    eventAgent = new EventAgent();
    eventAgent.startEventAgent();
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

/**
 * Stop the EventAgent
 */
private synchronized void stopEventAgent() throws Exception{
  // The reference is kept after stopping; startEventAgent replaces it once isAlive reports false.
  String METHOD = "stopEventAgent";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      
  if (eventAgent != null && eventAgent.isAlive())
  {
    eventAgent.stopEventAgent();
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

/**
 * Start the NetworkAgent
 */
private synchronized void startNetworkAgent() throws Exception {
  // Same keep-or-replace rule as the event agent.
  String METHOD = "startNetworkAgent";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      
  if (networkAgent != null && networkAgent.isAlive())
  {
    MSG_LOGGER.message(LogLevel.WARN, this, "startNetworkAgent()", "CYND4016W");
  }
  if (networkAgent == null || !networkAgent.isAlive())
  {
    networkAgent = new NetworkAgent();
    networkAgent.startNetworkAgent();
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

/**
 * Stop the NetworkAgent
 */
private synchronized void stopNetworkAgent() throws Exception{
  // The reference is kept after stopping; startNetworkAgent replaces it once it is no longer
  // alive.
  String METHOD = "stopNetworkAgent";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      
  if (networkAgent != null && networkAgent.isAlive())
  {
    networkAgent.stopNetworkAgent();
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

/**
 * Start the PSAgent
 */
private synchronized void startPSAgent() {
  // Errors are logged rather than thrown, so startProbe's final enabled step is always reached.
  final String METHOD = "startPSAgent()";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      
  try {
	if (psStatusThread_ != null && psStatusThread_.isAlive()) {
	  MSG_LOGGER.message(LogLevel.WARN, this, METHOD, "CYND4017W");
	}
	// A finished thread is replaced because a Java thread cannot be started twice.
	if (psStatusThread_ == null || !psStatusThread_.isAlive()) {
	  psStatusThread_ = new PSStatusThread ();
      psStatusThread_.start();				
	}
  } catch (Throwable exc) {
	TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, exc);
	MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4018E");
  }

  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

/**
 * Stop the PSAgent
 */
private synchronized void stopPSAgent() throws Exception {
  // Errors are caught and logged, so stopProbe continues to the native stop even if this fails.
  final String METHOD = "stopPSAgent()";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      
  try {
	if (psStatusThread_ != null && psStatusThread_.isAlive()) {
	  psStatusThread_.stopThread();				
	}
  } catch (Throwable exc) {
	TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, exc);
	MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4019E");
  }

  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

/**
 * Start the CommandAgent
 */
private synchronized void startCommandAgent() throws KernelException, RemoteException {
  final String METHOD = "startCommandAgent()";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      
  // Creates and starts an agent only when none exists, and records that moment as the probe start
  // time.
  if (commandAgent == null)
  {
    commandAgent = new CommandAgent( ProbeSystem.getCommandAgentId(), ProbeSystem.getCommandAgentPortRange() );
    commandAgent.start();
    ProbeSystem.setProbeStartTime( new Date() );
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

private synchronized void stopCommandAgent() throws KernelException, RemoteException {
  final String METHOD = "stopCommandAgent()";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      
  // Clears the reference after stopping, since isCommandAgentAlive treats any non-null agent as
  // alive.
  if (commandAgent != null)
  {
    commandAgent.stop();
    commandAgent = null;
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);        
}

public String getAdminServerName() {
	return ProbeSystem.getAdminServerName();
}

public String getAppServerName() {
  return ProbeSystem.getAppServerName();
}

public String getListeningPort() {
  // Returns the configured range text, such as "5000-5010", not the port that was actually bound;
  // "0" means no range was set.
  return ((portRange == null) ? "0" : portRange);
}

public String getProbeId() {
  return ProbeSystem.getCommandAgentId();
}

public void showConfiguration(Properties config) {
  final String METHOD = "showConfiguration(Properties config)";
  // The start and end banners are logged without the INFO check applied to each property line.
  TRC_LOGGER.log(LogLevel.INFO, this, METHOD, "**********Start Config ************");
  for (Enumeration enumeration = config.propertyNames(); enumeration.hasMoreElements();) {
    String name = (String) enumeration.nextElement();
    String value = config.getProperty(name);	
    if (TRC_LOGGER.isLogging(LogLevel.INFO))
      TRC_LOGGER.log(LogLevel.INFO, this, METHOD, new StringBuffer().append(name).append(" = ").append(value).toString());
  }
  TRC_LOGGER.log(LogLevel.INFO, this, METHOD, "**********End Config ************");		
}

boolean updated_exclude_list = false;
boolean updated_include_list = false;

/**
 * Set configuration into the native Probe
 */
public synchronized void setConfiguration (Properties config) {
  // Sends lists and flags to ProbeSystem and the app server, then resends the include and exclude
  // lists to native and call-tracing code only when either list changed.
  String METHOD = "setConfiguration";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, config);      
  String new_include_list = null;
  String new_exclude_list = null;

  // An empty config forces both change flags on with both new lists null, so the lists are cleared
  // and new_enabled becomes false.
  if (config.size() == 0) {
    updated_exclude_list = true;
    updated_include_list = true;
    new_enabled = false;
  } else {
    // The GPS mask is applied only for a non-empty config.
    updateKernelMask(config);
    
    new_include_list = config.getProperty("INCLUDED_LIST");
    new_exclude_list = config.getProperty("EXCLUDED_LIST");

    String new_enable = config.getProperty ("ENABLED");
    // Only the exact value "1" enables the probe; a missing or any other value disables it.
    new_enabled = (new_enable != null) && new_enable.equals("1");
    ProbeSystem.setIncludeExcludeList(new_include_list, new_exclude_list);
	/** MQ Config */
	String inlist = config.getProperty ("CONFIG_MQ_EXCLUDE_OVERRIDE");
	String exlist = config.getProperty ("CONFIG_MQ_EXCLUDE");
	boolean mqEnabled = false;
	// MQ is enabled only when its property equals "true" in any case.
	if (config.getProperty("CONFIG_MQ_ENABLED") != null && config.getProperty("CONFIG_MQ_ENABLED").equalsIgnoreCase("true"))
		mqEnabled = true;	
	ProbeSystem.setMQIncludeExcludeList(inlist, exlist);
	ProbeSystem.setMQEnabled(mqEnabled);
	ProbeSystem.setProbeEnabled(new_enabled);
	AppServer appSer = ProbeSystem.getAppServer();
	if(appSer != null )
		appSer.setProbeEnabled(new_enabled);	

    // A change is a move between null and non-null or a differing string: stored "a,b" and new
    // "a,b" give false, while stored "a" and new null give true.
    updated_include_list = new_include_list == null ? include_list != null : !new_include_list.equals(include_list);
    updated_exclude_list = new_exclude_list == null ? exclude_list != null : !new_exclude_list.equals(exclude_list);
  }

  // Only update the native code if the configuration has been changed
  if (updated_include_list || updated_exclude_list) {
    exclude_list = new_exclude_list;
    String [] el = null;
    // StringTokenizer skips empty tokens, so "a,,b" gives the array {"a","b"}; a null list is sent
    // as a null array, not an empty one.
    if (exclude_list != null) {
      StringTokenizer elst = new StringTokenizer(exclude_list, ",");
      el = new String[elst.countTokens()];
      for (int i = 0; elst.hasMoreElements(); i++) {
        el[i] = elst.nextToken();
      }
    }
 
    include_list = new_include_list;
    String [] il = null;
    if (include_list != null) {
      StringTokenizer ilst = new StringTokenizer(include_list, ",");
      il = new String[ilst.countTokens()];
      for (int i = 0; ilst.hasMoreElements(); i++) {
        il[i] = ilst.nextToken();
      }
    }

    setIncludeExcludeList(il, el);
    BcmRoot theOneAndOnly = BcmRoot.getBcmRoot();
    // The call-tracing root may not exist yet, in which case only the native probe receives the
    // lists.
    if( theOneAndOnly != null )
    {
      theOneAndOnly.setIncludeExcludeList( il, el );
    }

    // Flags are reset so the next call compares against the lists just stored.
    updated_include_list = false;
    updated_exclude_list = false;
  }
  ProbeSystem.updateStateTable();
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD );      
}

private synchronized void updateSystemSamplingRates(Properties props) {
  String METHOD = "updateSystemSamplingRates";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, props);      
  // A null property set leaves the system rates unchanged.
  if (props == null) {
    if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
    return;
  }

  // Starts from a copy of the current rates so levels without a property keep their value: current
  // {100,50,10} with only the L2 rate "0.2" gives {100,20,10}.
  int[] prevSysLevels = ProbeSystem.getSystemReqSamplingRates();
  int[] sysSamps = new int[prevSysLevels.length];
  for (int i = 0; i < prevSysLevels.length; i++) {
    sysSamps[i] = prevSysLevels[i];
  }

  int temp = getSRate(props.getProperty("REQ_SAMPLING_RATE_L1"));
  // Indices 0 to 2 are written, so the rate array from ProbeSystem must have at least three
  // entries.
  if (temp != -1 ) sysSamps[0] = temp;
  temp = getSRate( props.getProperty("REQ_SAMPLING_RATE_L2") );
  if (temp != -1) sysSamps[1] = temp;
  temp = getSRate( props.getProperty("REQ_SAMPLING_RATE_L3") );
  if (temp != -1) sysSamps[2] = temp;

  ProbeSystem.setSystemReqSamplingRates(sysSamps);
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

/**
 * Converts a fraction to a whole percentage: "0.25" gives 25 and "1.5" gives 150; null, empty or
 * non-numeric input returns -1, which callers treat as not set.
 */
private static int getSRate(String value){
  final String METHOD = "getSRate(String str)";
  if (value == null || value.equals("")) {
	return -1;
  }
  try {
	// Math.round rounds half up, so "0.125" becomes 12.5 and then 13.
	return Math.round(Float.parseFloat(value)*100);
  } catch(Exception e) {
	TRC_LOGGER.exception(LogLevel.ERROR, CLASS, METHOD, e);
	MSG_LOGGER.message(LogLevel.ERROR, CLASS, METHOD,"CYND4020E");
	return -1;
  }
}

/**
 * The probe's own properties are first applied as system rates, so any system rate keys present in
 * a probe config also update the system rates.
 */
private synchronized void updateProbeSamplingRates(Properties props) {
  String METHOD = "updateProbeSamplingRates";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);      
  // Set system sampling rates
  updateSystemSamplingRates(props);
  
  int[] prevRates = ProbeSystem.getProbeReqSamplingRates();
  int[] sysSamps = new int[prevRates.length];
  for (int i = 0; i < prevRates.length; i++) {
    sysSamps[i] = prevRates[i];
  }
  int temp = getSRate(props.getProperty ("L1_SAMPLING_RATE"));
  if (temp != -1) sysSamps[0] = temp;
  temp = getSRate(props.getProperty ("L2_SAMPLING_RATE"));
  if (temp != -1) sysSamps[1] = temp;
  temp = getSRate(props.getProperty ("L3_SAMPLING_RATE"));
  if (temp != -1) sysSamps[2] = temp;
  // DEF_SAMPLING_RATE_USED of "1" selects the default system rate and any other non-empty value
  // selects the probe rates; missing or empty keeps the current choice.
  String str = props.getProperty("DEF_SAMPLING_RATE_USED");
  boolean sysDef = ProbeSystem.useDefaultSystemReqSamplingRate();
  if (str != null && !str.equals("")) {
    if (str.equals("1")) {
      sysDef = true;
    } else {
      sysDef = false;
    }
  }
  ProbeSystem.setProbeReqSamplingRates(sysSamps, sysDef);
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}

/**
 * Send the new include list in a native call.
 */
public synchronized native void setIncludeExcludeList(String[] includeList, String[] excludeList);

/**
 * Get the current monitoring level from the native probe
 */
public synchronized native int getMonitoringLevel();

/**
 * Update the new monitoring level into the native agent.
 */
private synchronized native boolean setModLevel(int newLevel);

/**
 * Should we restart the native agent if we change to or from level 1
 * monitoring
 */
private synchronized native boolean restartOnToFromL1();
    
/**
 * isNativeProbeEnabled is used to determine if the native agent is running
 */
private native boolean isNativeProbeEnabled();

/**
 * initializeJVMPI
 *   Makes JVM specific initializations required to make changes to the
 *   MOD Level.
 */
private synchronized native void initializeJVMPI();

 /**
  * updatedScheduleConfig
  * A ScheduleConfig has been added or updated
  */
public synchronized void updatedScheduleConfig(ScheduleConfig config) {
  // Re-applies the given schedule through updateSchedule, which replaces whatever schedule was
  // active.
  String METHOD = "updatedScheduleConfig";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, config);      
  updateSchedule(config);
  ProbeSystem.updateStateTable();
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}
 /**
  * removedScheduleConfig
  * A ScheduleConfig has been removed
  */
public synchronized void removedScheduleConfig(ScheduleConfig config) {
  // Handles removal the same way as an update, re-applying the passed config.
  String METHOD = "removedScheduleConfig";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, config);      
  updateSchedule(config);
  ProbeSystem.updateStateTable();
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
}
 
/**
 * Apply the schedule with the given ID, or clear the schedule if none is given.
 */
private void setSchedule( String newScheduleID)
{
    String METHOD = "setSchedule( String  newScheduleID )";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, newScheduleID);      
      
      // A null or empty ID clears the schedule and the state table entry.
      if ( newScheduleID == null || newScheduleID.length() == 0 )
      {
          scheduler.clearSchedule();
          scheduleID = newScheduleID;
          ProbeSystem.updateStateTable("SCHEDULE_ID", "");
      }
      else if ( ! newScheduleID.equals( scheduleID ) )
      {
	try 
	{
          ScheduleConfigAgent scheduleAgent = new ScheduleConfigAgent();
          ScheduleConfig scheduleConfig = scheduleAgent.getScheduleConfigByScheduleID(newScheduleID);
          // An unknown ID is logged at INFO and treated like no schedule: the ID is reset to null
          // and the schedule cleared.
          if (scheduleConfig == null) {
            // The schedule with ID = %1 provided cannot be found.
            MSG_LOGGER.message (LogLevel.INFO, this, METHOD, "CYND4021I", newScheduleID);
            scheduleID = null;
            scheduler.clearSchedule();
            ProbeSystem.updateStateTable("SCHEDULE_ID", "");
          }
          else
          updateSchedule(scheduleConfig);
	}
        catch (KernelException e) 
        {
          // A lookup failure also clears the schedule and resets the ID, so a later call with the
          // same ID will try again.
          scheduleID = null;
          scheduler.clearSchedule();
          TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
          MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4022E");
        }
      }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);            
}
 /**
  * Replaces the whole schedule: clears it, records the new ID and adds one command per property
  * whose key starts with "event".
  */
 private void updateSchedule (ScheduleConfig config) {
  String METHOD = "updateSchedule(ScheduleConfig config)";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, config);            
  scheduler.clearSchedule();
  scheduleID = config.getScheduleID();
  ProbeSystem.updateStateTable("SCHEDULE_ID", scheduleID == null?"":scheduleID);
  Properties props = config.getDetail();
  // A config with no entries leaves the schedule cleared but still records its ID.
  if (props == null || props.size() == 0) {
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);            
    return;
  }

  try {
    Enumeration enumeration = props.keys();
    while (enumeration.hasMoreElements()) {
      String key = (String) enumeration.nextElement();
      // Keys come from a Hashtable, so entries are added in no fixed order.
      if (key.startsWith("event")) { // Each event entry must start with "event".
        String eventString = props.getProperty(key);
        // Comma separated values; the last one is the mod level
        StringTokenizer st = new StringTokenizer(eventString, ",");
        // Each entry needs six comma-separated integers: the first five go to addCommand as given
        // and the sixth is the level to set; "1,2,3,4,5,1002" adds a command that sets level 1002.
        scheduler.addCommand(Integer.parseInt(st.nextToken()),
            Integer.parseInt(st.nextToken()),
            Integer.parseInt(st.nextToken()),
            Integer.parseInt(st.nextToken()),
            Integer.parseInt(st.nextToken()),
            new MonitoringLevelController(this, Integer.parseInt(st.nextToken()))); // mod level
      }
    }
  } catch (Exception e) {
    // A bad entry, whether a non-number or fewer than six fields, clears the whole schedule,
    // including entries already added from this config.
    scheduler.clearSchedule();
    TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
    MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4023E");
  }
  if (isTraceLoggingEnabled_) 
  TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);        	
}

/**
 * Set a monitoring level.
 */
public synchronized void setMonitoringLevel(int newLevel) {
  // 1010 resolves to the current system default and marks the probe as inheriting it, so later
  // system config updates keep adjusting it; any other value is fixed.
  if (newLevel == 1010) { // Monitoring level inherited.
    // Set inherited monitoring level. (Requires system MOD level)
    setMonitoringLevel(getSystemDefaultMODLevel(), true);
  } else { // Monitoring level not inherited.
    setMonitoringLevel(newLevel, false);
  }
}

public synchronized void setMonitoringLevel(int newLevel, boolean isDefaultLevel) {
  // Updates the Java-side runtimes first and only then the native level, so those runtimes change
  // even when the native step returns early.
  final String METHOD = "setMonitoringLevel(int newLevel,boolean isDefaultLevel)";  
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Integer(newLevel), new Boolean(isDefaultLevel));
  ProbeSystem.setIsAtDefaultMODLevel(isDefaultLevel);
  BcmRuntime theOneAndOnly = BcmRuntime.getBcmRuntime();
  if( theOneAndOnly != null )
    theOneAndOnly.setTracingLevel( newLevel, enabled );

  HeapAnalysisRuntime heapTheOneAndOnly = HeapAnalysisRuntime.getHeapAnalysisRuntime();
  if( heapTheOneAndOnly != null )
    {
    // Only 1003 turns on heap collection for all classes; every other level turns it off.
    if( newLevel == 1003 )
      {
     // Heap levels are passed to the runtime plus one, the same offset setMonitor uses.
     heapTheOneAndOnly.enableObjectCollectionForClasses("*",(byte)(ProbeControllerIntfExtended.HIGH_HEAP_LEVEL.byteValue()+1));
      heapTheOneAndOnly.enableHeapAnalysisForAll();
      }
    else
      {
      heapTheOneAndOnly.enableObjectCollectionForClasses(null,(byte)(ProbeControllerIntfExtended.NONE_HEAP_LEVEL.byteValue()+1));
      heapTheOneAndOnly.disableHeapAnalysisForAll();
      }
    }

  // Levels above 1001 set high lock monitoring; 1001 and below turn it off.
  if(newLevel > 1001)
    LockAnalysisRuntime.setMonitorContentionFlag(ProbeControllerIntfExtended.HIGH_LOCK_LEVEL.byteValue());
  else
    LockAnalysisRuntime.setMonitorContentionFlag(ProbeControllerIntfExtended.NONE_LOCK_LEVEL.byteValue());
  
  try
  {
    // modLevel is the level the native probe currently reports, compared below against the
    // requested level.
    int modLevel = getMonitoringLevel();
    int nativeMODLevel = ProbeSystem.getNativeMODLevel(newLevel);
	// A level with no native equivalent is logged and skipped, leaving the Java-side changes above
	// in place.
	if (nativeMODLevel == -1) {
	  MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4024I", new Integer(newLevel));
	  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);      
	  return;		
	}
        // Asking for the level already in effect does nothing further.
        if ( newLevel == modLevel)
        {
            if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
          return;
        }
        //set mode level.
        ProbeSystem.setModLevel(newLevel);

	    // When the native side requires a restart and the change enters or leaves 1001, the
	    // process is shut down instead: 1002 to 1001 shuts down, while 1002 to 1003 just sets the
	    // native level.
	    if( restartOnToFromL1() && (newLevel == 1001 || modLevel == 1001) )
	    {
	        // Shutdown runs on a new thread so this synchronized method returns and releases its
	        // lock first.
	        ProbeControllerShutdown shutdown = new ProbeControllerShutdown();
		    new Thread(shutdown).start();		    
            if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
	        return;
    	}
     setModLevel(newLevel);
  }
  catch( Exception e )
  {
	 TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);    
	 MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4025E");    
  }

  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);    
}   

/**
 * Inner Runnable that stops the probe system and then the application server.
 */
class ProbeControllerShutdown implements Runnable
{
  public void run()
  {
	final String METHOD = "run";
  	if(isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);	
	// Stop the probe system and the app server.
  	try
  	{
  		// Short delay before stopping
  		Thread.sleep(1000);
  	}
  	catch(Exception e)
  	{
  		if(isTraceLoggingEnabled_) TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
  	}
  
    ProbeSystem.stop();
    ProbeSystem.getAppServer().stopServer(true);
  	if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);	
  }
}

public synchronized void updatedSystemConfig(SystemConfig systemConfig) {
  String METHOD = "updatedSystemConfig(SystemConfig systemConfig)";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, systemConfig);          
  // A null config leaves everything unchanged.
  if (systemConfig == null) {
    // Couldn't get system configuration.
    if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);  
    return;
  }

  // Get the property list
  Properties props = systemConfig.getDetail();
  // Missing details reset the system default level to 1002 and skip re-applying the level and the
  // rates.
  if (props == null) {
    if (TRC_LOGGER.isLogging(LogLevel.INFO)) TRC_LOGGER.log(LogLevel.INFO, this, METHOD, "systemConfig details are null");
    ProbeSystem.setSystemDefaultMODLevel(1002);
    if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);          
    return;
  }

  // A missing or empty MOD_LEVEL also means 1002; a non-numeric value throws NumberFormatException
  // out of this method.
  String modLevelStr = props.getProperty("MOD_LEVEL");
  if (modLevelStr == null || modLevelStr.length() == 0) {
    ProbeSystem.setSystemDefaultMODLevel(1002);
  } else {
    ProbeSystem.setSystemDefaultMODLevel(Integer.parseInt(modLevelStr));
  }

  // Adjust this probes modlevel if its monitoring level is at, and presently inheriting, the Systems MOD level.
  if (ProbeSystem.isAtDefaultMODLevel()) {
    // getSystemDefaultMODLevel reads the stored system config again rather than using the value
    // just set.
    setMonitoringLevel(getSystemDefaultMODLevel(), true);
  } 

  updateSystemSamplingRates(props);
  ProbeSystem.updateStateTable();
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);          
}

private synchronized void initializeSystemProperties(SystemConfig systemConfig) {
  // Applies only the system sampling rates from the given config; a null config or detail does
  // nothing.
  if (systemConfig == null) return;
  Properties props = systemConfig.getDetail();  
  if (props != null) {
    updateSystemSamplingRates(props);
  }
}
               
/**
 * Only refreshes the state table; levels and rates stay as they are.
 */
public synchronized void removedSystemConfig(SystemConfig sysConfig) {
  ProbeSystem.updateStateTable();
}

/**
 * Reads the stored system config on each call; no config, no details or an empty MOD_LEVEL give
 * 1002.
 */
public int getSystemDefaultMODLevel() {
  final String METHOD = "getSystemDefaultMODLevel()";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);  
  // Starts from the value already in ProbeSystem, so on a KernelException that value is kept and
  // stored again.
  int defaultMODLevel = ProbeSystem.getSystemDefaultMODLevel();
  try {
    //  Get the system
	SystemConfigAgent systemAgent = new SystemConfigAgent();
	SystemConfig systemConfig = systemAgent.getSystemConfig();
	if (systemConfig == null) {
	  // Couldn't get system configuration.
	  if (TRC_LOGGER.isLogging(LogLevel.INFO)) TRC_LOGGER.log(LogLevel.INFO, this, METHOD, "systemConfig is null");
	  defaultMODLevel = 1002;
	  ProbeSystem.setSystemDefaultMODLevel(defaultMODLevel);
	  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, defaultMODLevel);
	  return defaultMODLevel;
	}
	
	// Get the property list
	Properties props = systemConfig.getDetail();
	if (props == null) {
	  if (TRC_LOGGER.isLogging(LogLevel.INFO)) TRC_LOGGER.log(LogLevel.INFO, this, METHOD, "systemConfig details are null");
	  defaultMODLevel = 1002;
	  ProbeSystem.setSystemDefaultMODLevel(defaultMODLevel);
	  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, defaultMODLevel);
	  return defaultMODLevel;
	}

	String modLevelStr = props.getProperty("MOD_LEVEL");
	if (modLevelStr == null || modLevelStr.length() == 0) {
	  defaultMODLevel = 1002;
	} else {
	  // A non-numeric MOD_LEVEL throws NumberFormatException, which is not caught here.
	  defaultMODLevel = Integer.parseInt(modLevelStr);
	}
  } catch (KernelException e) {
	TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
	MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4026E");	      
  }
  ProbeSystem.setSystemDefaultMODLevel(defaultMODLevel);
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, defaultMODLevel);    
  return defaultMODLevel;
}


public boolean isEventAgentAlive() {

  // False when no event agent has been created yet.
  if (eventAgent == null) return false;
  
  return eventAgent.isAlive();
}

/**
 * Reports alive whenever an agent object exists, without checking its thread.
 */
public boolean isCommandAgentAlive() {
  return (commandAgent != null);
}

public synchronized void startService()
  throws RemoteException {
  final String METHOD = "startService";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);    
  // startStopProbe catches most failures itself, so a RemoteException here comes only from
  // something it lets through.
  try {
    startStopProbe (true);
  } catch (Exception e) {
    throw new RemoteException(e.toString());
  }
  if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

public synchronized void stopService()
  throws RemoteException {
  final String METHOD = "stopService";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);    
  // Stops the probe through the same path that config changes use.
  try {
    startStopProbe (false);
  } catch (Exception e) {
    throw new RemoteException(e.toString());
  }
  if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

public Object dumpState() {
  // Adds the current agent states to the info object from ProbeSystem before returning it.
  ProbeInfo info = ProbeSystem.getProbeInfo();
  info.setCommandAgentAlive(isCommandAgentAlive());
  info.setEventAgentAlive(isEventAgentAlive());
  return info;
}

/**
 * Stop and restart the probe.
 */
public synchronized void restartService() throws RemoteException {
  final String METHOD = "restartService";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);    
  try {
    // Stop then start under one lock, so no other synchronized call can run between them.
    startStopProbe (false);
    startStopProbe (true);
  } catch (Exception e) {
    throw new RemoteException(e.toString());
  }
  if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

public String ping() {
  return "Probe Controller";
}                  

/**
 * Intentionally has no effect.
 */
public void changeLogLevel(int level) {
}

public ArrayList getMonitoredResources() {
	return null;
}

public AppServerInfo getAppServerInfo() throws RemoteException {
  return ProbeSystem.getAppServer().getAppServerInfo();
}

public JREInfo getJREInfo() throws RemoteException {
  final String METHOD = "getJREInfo";
  if(isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
	// Combines the JVM's system properties with the argument vector recorded by ProbeSystem.
	String [] argv = ProbeSystem.getArgumentVector();
  JREInfoImpl jre = new JREInfoImpl(System.getProperties(), argv);
  if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, jre);
  return jre;
}

public Hashtable getInfo(String infoType)
  throws RemoteException  {
	
  // A null type or "DCINFO" in any case returns the state table; any other type returns null.
  if ((infoType != null && infoType.equalsIgnoreCase("DCINFO")) || infoType == null)
    return ProbeSystem.getStateTable();
  return null;
}

private Remote initializeExportStub(int rmiPort, boolean useCustomRMI) throws RemoteException,IOException {
    final String METHOD = "initializeExportStub(int rmiPort, boolean useCustomRMI)";
    if(isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Integer(rmiPort), new Boolean(useCustomRMI));
    // Security is on only when the security property is "true" in any case; otherwise this
    // controller itself is returned for the join.
    String str = System.getProperty("security.enabled");
    boolean securityEnabled = false;
    Remote remoteObj = this;
    if (str != null && str.equalsIgnoreCase("true")){
      securityEnabled = true;
    } else {
      MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4027I");
    }

    // With security enabled, export a login stub and hand it out instead of this object.
    if (securityEnabled)     
      try{
      // The login stub is exported on the same port with the same socket choice as the controller
      // and is returned in place of this object.
      loginStub_ = new ProbeControllerLogin( this, rmiPort );
      if( useCustomRMI )
	      UnicastRemoteObject.exportObject( loginStub_, rmiPort, clientSocFac_, serverSocFac_ );
      else
	      UnicastRemoteObject.exportObject( loginStub_, rmiPort );
      remoteObj = loginStub_;
      MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4029I");
    } catch (Throwable exc) {
        TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, exc);
        MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4028E");
        // Failure is wrapped as a RemoteException, which start catches and logs, so the controller
        // stays exported but is not joined.
        throw new RemoteException("Failed to export login stub for Controller", exc);
    }
  if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, remoteObj);
  return remoteObj;
}

private native void setupGps( String mask);

private void updateKernelMask (Properties config) {
    String METHOD = "updateKernelMask";
  if(isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, config);
      
  String mask = config.getProperty("GPSMASK");

  // A missing or empty GPSMASK leaves the native mask unchanged.
  if (mask == null || mask.length() == 0) {
    if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  } else {
    setupGps (mask);
    if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  }
}

/** Dynamic Monitoring Interface Methods */
       
/**
 * Sets heap or lock monitoring.
 * 
 * @function function to be actioned, "Heap" or "Lock". This parameter must not be null.
 * @parameters. parameters required for each function. They are:
 *   Heap 
 * 		classMask: String - the classes whose heap objects are monitored.
 * 		level: Integer - Set the verbosity level of the monitoring.
 * 
 *  Lock
 * 		level: Integer - Set the verbosity level of the monitoring.
 * 
 *  @throws RemoteException
 */
public void setMonitor( String functionRequired, Map parameters )
  throws RemoteException
{
  final String METHOD = "setMonitor";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, functionRequired, parameters);

  // Both arguments are required, and any invalid input is reported as a RemoteException to the
  // remote caller.
  if( functionRequired == null )
    throw new RemoteException( "Error: The argument function is null and it must contain a value." );
  if( parameters == null )
    throw new RemoteException( "Error: The argument parameters is null and it must contain a value." );
    
  HeapAnalysisRuntime heapRuntime = HeapAnalysisRuntime.getHeapAnalysisRuntime();
  if( functionRequired.equalsIgnoreCase( "Heap" ) )
  {
    try
    {
      String classMask = (String)parameters.get( "classMask" );
      // A value of the wrong type triggers a ClassCastException, which the catch below turns into
      // a RemoteException.
      Integer level = (Integer)parameters.get( "level" );

      if( classMask == null || level == null )
        throw new RemoteException( "Error: The argument is null." );

      // The level must equal one of the four heap constants; any other Integer is rejected.
      if( !level.equals( ProbeControllerIntfExtended.NONE_HEAP_LEVEL )
          && !level.equals( ProbeControllerIntfExtended.LOW_HEAP_LEVEL )
          && !level.equals( ProbeControllerIntfExtended.MEDIUM_HEAP_LEVEL )
          && !level.equals( ProbeControllerIntfExtended.HIGH_HEAP_LEVEL )    )
        throw new RemoteException( "Error: The argument " + level + "is incorrect." );

      // As in setMonitoringLevel, the runtime receives the level plus one; the RemoteExceptions
      // thrown above are not caught by the ClassCastException handler.
      heapRuntime.enableObjectCollectionForClasses(classMask,(byte)(level.byteValue()+1));
   }
   catch( ClassCastException e )
      { throw new RemoteException( "Error: The arguments are incorrect.Message:" + e.getMessage() ); }
    }
    else if( functionRequired.equalsIgnoreCase( "Lock" ) )
    {
      try
      {
         // Lock monitoring takes only a level, which must be one of the three lock constants.
         Integer level = (Integer)parameters.get( "level" );

         if( level == null )
           throw new RemoteException( "Error: The argument is null." );

         if( !level.equals( ProbeControllerIntfExtended.NONE_LOCK_LEVEL )
             && !level.equals( ProbeControllerIntfExtended.LOW_LOCK_LEVEL )
             && !level.equals( ProbeControllerIntfExtended.HIGH_LOCK_LEVEL )    )
           throw new RemoteException( "Error: The argument " + level + "is incorrect." );

         LockAnalysisRuntime.setMonitorContentionFlag(level);
      }
      catch( ClassCastException e )
         { throw new RemoteException( "Error: The arguments are incorrect. Message:" + e.getMessage() ); }
    }
    else
    {
       // Function names other than "Heap" or "Lock", in any case, are rejected.
       throw new RemoteException( "Error: the argument " + functionRequired + " is not correct." );
    }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}
  
public static boolean isRequestActive() 
  { 	
  // With the probe disabled this always reports true; otherwise it is true only if this thread has
  // a current request.
  if(ProbeUtils.probeEnabled)
  {
    return (ThreadManager.getCurrentActiveRequest() != null);
  }
  else
  {
    return true;
  }
}

public static boolean shouldSkipCreatingNestedRequest(){

  // Skips every nested request while the probe is disabled, and none above level 1001.
  if(!ProbeUtils.probeEnabled)
  {
    return true;
  }
  
  //if mod level is above L1 we don't skip nested requests.
  if (ProbeSystem.mod_level > 1001){
    return false;
  }
  
  // At 1001 or below, a second request on a thread that already has one is suppressed and counted,
  // so its matching delete can be skipped.
  ThreadManager.ThreadData threadData = ThreadManager.getCurrentThreadData();
  // An active request on this thread means this one is nested.
  if(threadData != null && threadData.currentRequest != null)
  {
    threadData.numNestedSupressedRequests++;
    return true;
  }
  
  return false;
}

/**
 * Paired with shouldSkipCreatingNestedRequest: request A active, nested B created (count 1,
 * skipped), B deleted (count 0, skipped), then A deleted (count 0, processed).
 */
public static boolean shouldSkipDeletingNestedRequest(){
  if(!ProbeUtils.probeEnabled)
  {
    return true;
  }
  
  //if mod level is above L1 we don't skip nested requests.
  if (ProbeSystem.mod_level > 1001){
    return false;
  }

  ThreadManager.ThreadData threadData = ThreadManager.getCurrentThreadData();
  // Suppressed nested requests remain on this thread.
  if(threadData != null && threadData.numNestedSupressedRequests > 0)
  {
    threadData.numNestedSupressedRequests--;
    return true;
  }
  
  return false;
}
    
/**
 * Registers a new interested party for probe events.
 */
 public void registerProbeInterestedParty(IProbeInterestedParty newInterestedParty){
 	String METHOD = "registerProbeInterestedParty";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, newInterestedParty);
  // Duplicates are detected with contains, so adding an equal party twice has no effect; a new
  // party's mask is ORed into the current one.
  synchronized(probeInterestedParties){
  	if (!probeInterestedParties.contains(newInterestedParty))
  	{
  		probeInterestedParties.add(newInterestedParty);
  		setInterestedPartyProbeMask(newInterestedParty.getEventsInterestedIn());
  	}
  }
  if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
 }
 
 /**
 * Deregisters an interested party for probe events.
 */
 public void deregisterProbeInterestedParty(IProbeInterestedParty newInterestedParty){
 	// Removing a party requires a full recompute, because an OR cannot be undone: masks 011 and
 	// 110 give 111, and removing the first leaves 110.
 	String METHOD = "registerProbeInterestedParty";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, newInterestedParty);
  synchronized(probeInterestedParties){
  	probeInterestedParties.remove(newInterestedParty);
   setInterestedPartyProbeMask();
  }
  if(isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
 }
 
/**
 * Add the given mask to the interested parties probe mask
 */
private void setInterestedPartyProbeMask(int newMask)
{
	String METHOD = "setInterestedPartyProbeMask";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Integer(newMask));
  // Bits are only ever added here; clearing them happens only in the full recompute.
  interestedPartyProbeMask |= newMask;
  setMaskOnProbeUtils();
  ProbeSystem.setInterestedPartyProbeMask(interestedPartyProbeMask);
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

/**
 * Recompute the interested parties probe mask from all registered parties
 */
private void setInterestedPartyProbeMask()
{
	String METHOD = "setInterestedPartyProbeMask";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
  synchronized(probeInterestedParties)
  {
  	// Rebuilds the mask from zero over all registered parties, under the list lock.
  	interestedPartyProbeMask = 0;
  	Iterator iter = probeInterestedParties.iterator();
    while(iter.hasNext())
    {
      IProbeInterestedParty nextIP = (IProbeInterestedParty)iter.next();
      interestedPartyProbeMask |= nextIP.getEventsInterestedIn();
    }
    setMaskOnProbeUtils();
    ProbeSystem.setInterestedPartyProbeMask(interestedPartyProbeMask);
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

/**
 * Set the static fields on ProbeUtils that tell whether
 * specific components are interested in receiving their events.
 */
private void setMaskOnProbeUtils()
{
	String METHOD = "setMaskOnProbeUtils";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);

  // Each event flag is true when its bit is set in the combined mask.
  ProbeUtils.interestedInServletEvents_ = (interestedPartyProbeMask & IProbeInterestedParty.INTERESTED_PROBE_SERVLET_EVENTS) > 0;
	ProbeUtils.interestedInEJBEvents_ = (interestedPartyProbeMask & IProbeInterestedParty.INTERESTED_PROBE_EJB_EVENTS) > 0;
	ProbeUtils.interestedInJMSEvents_ = (interestedPartyProbeMask & IProbeInterestedParty.INTERESTED_PROBE_JMS_EVENTS) > 0;
  ProbeUtils.interestedInMQEvents_ = (interestedPartyProbeMask & IProbeInterestedParty.INTERESTED_PROBE_MQ_EVENTS) > 0;
	ProbeUtils.interestedInJDBCEvents_ = (interestedPartyProbeMask & IProbeInterestedParty.INTERESTED_PROBE_JDBC_EVENTS) > 0;
	ProbeUtils.interestedInJCAEvents_ = (interestedPartyProbeMask & IProbeInterestedParty.INTERESTED_PROBE_JCA_EVENTS) > 0;
  ProbeUtils.interestedInJNDIEvents_ = (interestedPartyProbeMask & IProbeInterestedParty.INTERESTED_PROBE_JNDI_EVENTS) > 0;
  // The all-events flag requires every bit of the all-events mask, not just one of them.
  ProbeUtils.interestedInAllEvents_ = (interestedPartyProbeMask & IProbeInterestedParty.INTERESTED_PROBE_All_EVENTS) == IProbeInterestedParty.INTERESTED_PROBE_All_EVENTS;
            
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
}

/**
 * Returns the shared static list itself, so changes made through it affect registration.
 */
public static List getProbeInterestedParties()
{
	return probeInterestedParties;
}

/**
 * Iterate through the interested parties and call back the nextInterestedParty method 
 */
public static void traverseProbeInterestedParties(IMultipleInterestedPartyCaller toCall, int Mask)
{
	String METHOD = "traverseProbeInterestedParties(IMultipleInterestedPartyCaller toCall, int Mask)";
  if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, ProbeController.class, METHOD, toCall, new Integer(Mask));
  // Visits only parties whose mask shares a bit with Mask; an error from one party is logged and
  // the loop moves on to the next.
  for(int i = 0; i < probeInterestedParties.size(); i++) 
  {
      try
      {
	    IProbeInterestedParty nextParty = (IProbeInterestedParty)probeInterestedParties.get(i);
	    if(nextParty != null && (nextParty.getEventsInterestedIn() & Mask) > 0)
	    {
	      toCall.nextInterestedParty(nextParty);
	    }
      }
      catch(Throwable t)
      {
      	TRC_LOGGER.exception(LogLevel.ERROR, ProbeController.class, METHOD, t);
      }
  }
  if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, ProbeController.class, METHOD);
}

/**
 * May return null before startProbe has run.
 */
public NetworkAgent getNetworkAgent()
{
	return networkAgent;
} 

/**
 * May return null before startProbe has run.
 */
public EventAgent getEventAgent()
{
	return eventAgent;
}

/** This is the class invoked by the scheduler on time events.*/
class MonitoringLevelController implements CommandListener
{
  int level;
  ProbeController c;
  
  public MonitoringLevelController( ProbeController c, int level )
  {
	this.c = c;
    this.level = level;
  }
  
  public void handleCommand(ScheduledCommand cmd)
  {
	TRC_LOGGER.log(LogLevel.INFO, this, "handleCommand(ScheduledCommand cmd)", cmd.toString());
	// Goes through setMonitoringLevel(int), so a scheduled level of 1010 means inherit the system
	// default.
	c.setMonitoringLevel(level);
  }

  /**
   * Returns the level this scheduled command will apply.
   */
  public int getMODLevel(){ return level; }
}
}
