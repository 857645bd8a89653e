/*
 * Finds the service registered as "PPEPUBLISH" through the kernel lookup agent and caches its host
 * name, port and send buffer size in static fields for the getters below. initialize() resets the
 * success flag, may install a downloading context class loader, and calls getPSProxy, which calls
 * lookup() and reads the three values by reflection. Failures go to handleConnectException, which
 * limits repeated error logging with a shared counter. All state is static and shared by every
 * caller, so until initialize succeeds the getters return their defaults: null, -1 and 0.
 */
package com.welnomex.publish;

import com.welnomex.kernel.common.FileDownLoader;
import com.welnomex.kernel.common.HTTPClassLoader;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

/**
 * Utility for finding PSProxy.  
 */

public class pe_lookup {
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)64   1.7   ppe.probe/src/java/com/welnomex/publish/pe_lookup.java, am_ppe.probe, itcam6, 20061220000000 10/26/05 13:59:30\n";

    private static final String COPYRIGHT_WELNOMEX = 
        "(c) 2002 Example Software Ltd.  All Rights Reserved";  
    
    public static final String TRACE_LOGGER = "CYN.trc.probe.publish.pe_lookup";
    public static final String MSGS_LOGGER  = "CYN.msg.probe.publish.pe_lookup";
    public static final String MSGS         = "com.welnomex.probe.log.LogMessages";
    
    private final static IExtendedLogger  traceLogger = LogUtil.getTraceLogger(TRACE_LOGGER);
    private final static IExtendedLogger  msgLogger   = LogUtil.getMessageLogger(MSGS_LOGGER, MSGS);    
    
    public static final String ResourceBundleName = "com.welnomex.probe.log.LogMessages";
    public static String componentId;
    /**
     * Set to 1 only once getPSProxy has stored all three values; initialize sets it back to 0 on
     * every call, so a failed retry reports 0 while the values from an earlier success stay in
     * place.
     */
    public static int initialized_ = 0;
    public static String hostName_ = null;
    public static int port_ = -1;
    public static int sendBuffSize_ = 0;
    public static HTTPClassLoader httpClassLoader_ = null;
    private static final int MAX_LOG_PSPROXY_FAIL = 3;
    /**
     * Counts calls to handleConnectException since the last successful initialize, which sets it
     * back to 0.
     */
    private static int nCntLog = 0;

    // =============================================================
    // Private Data Members
    // =============================================================
    
    /** Resource Bundle to contain the Log Messages */
    static ResourceBundle resourceBundle = null;


    /** Static Initializer */
    static {
        String method = "static initializer";
        try {      
            // If loading fails, only a trace entry is written and resourceBundle stays null, so
            // handleConnectException then prints nothing to the console.
            resourceBundle = ResourceBundle.getBundle(ResourceBundleName);
        }
        catch (Throwable t) {
            if (traceLogger.isLogging(LogLevel.ERROR)) {
                traceLogger.exception(LogLevel.ERROR, 
                        pe_lookup.class,
                        method, t);
            }
        }
    }
    
    /**
     * Returns null when no proxy matches or when the proxy's service is null.
     */
    public static Object lookup () 	throws IOException,RemoteException, KernelException {
		Object p = null;
		LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
		ServiceAttribute sa = new ServiceAttribute("PPEPUBLISH",null);
		ServiceProxy proxy = lookupAgent.lookup(sa);
		
		if (proxy == null)
			return null;
		
		p =	proxy.getService(); 		
		// componentId is overwritten whenever a proxy is found, even when getService returned
		// null.
		componentId = proxy.getServiceAttribute().getComponentID();

		if (p == null)
			return null;

		return p;
	}
    
    /**
     * The flag's value is never read; after lookup returns normally, componentId is put back to
     * what it was before the call.
     */
    public static Object lookup (boolean donotSaveId) throws IOException,RemoteException, KernelException { 	
		String oldComponentId = componentId;		
		Object p = lookup();
		componentId = oldComponentId;		
		return p;
	}
    
    /**
     * Get PSProxy instance info.  
     * @return 1 if successful; 0 if not successful
     */
    private static int getPSProxy() throws  Exception {
		Object psproxy = lookup();
        if (psproxy != null) {
        	Class cls = psproxy.getClass();
        	// Passing null as the parameter types selects the no-argument method; getMethod throws
        	// NoSuchMethodException if the method is absent, and that exception reaches the
        	// handlers in initialize.
        	Method meth = cls.getMethod("getHostName", null);
        	if (meth != null) {
            	String hostName = (String) meth.invoke(psproxy, null);
            	if (hostName != null) {
                	Method prtMeth = cls.getMethod("getPortNumber", null);
                	if (prtMeth != null) {
                    	Integer prtObj = (Integer) prtMeth.invoke(psproxy, null);
                        if (prtObj != null) {
                        	Method buffMethod = cls.getMethod("getSendBufferSize", null);
                            if (buffMethod != null) {
                            	Integer buffObj = (Integer) buffMethod.invoke(psproxy, null);    
                                if (buffObj != null) {
                                	// The three fields and the flag are assigned together only
                                	// after every reflective call has returned a non-null value,
                                	// so a partial read changes none of them.
                                	hostName_ = hostName;
                                    port_ = prtObj.intValue();
                                    sendBuffSize_ = buffObj.intValue();                                    
			                        initialized_ = 1;
                                    System.out.println(" PS Proxy Vals: " + hostName_ + ", Port: " + port_ + " , Buff: " + sendBuffSize_);
                                }
				            }
        	            }            
            		}
            	}
        	}
        }	
		return initialized_;
    }
    
    
    /**
     * Retrieve PSProxy remote object and initialize the PSP info.
     * @return 1 if successful; 0 if not successful
     */
    public static int initialize() {
    	initialized_ = 0;
    	
    	// See if we need to use the downloading classloader
        try {
            // When downloading is enabled, the thread's context class loader is swapped for an
            // HTTPClassLoader while the lookup runs, so classes of the returned service can be
            // loaded through it.
            if (FileDownLoader.useFileDownLoader()) {
                Thread thr = Thread.currentThread();
                ClassLoader prevLoader = thr.getContextClassLoader();
                // The loader is created once under the class lock and reused on later calls; it is
                // built from the kernel.codebase system property, with the thread's current loader
                // as its parent.
                if (httpClassLoader_ == null) {
                    synchronized (pe_lookup.class) {
                        if (httpClassLoader_ == null) {
                            String kernelCodebase = 
                                System.getProperty("kernel.codebase");
                            httpClassLoader_ = new HTTPClassLoader(kernelCodebase, prevLoader);
                        }
                    }
                }
                thr.setContextClassLoader(httpClassLoader_);
                // This inner catch lets the previous context class loader be restored on the next
                // line even when getPSProxy fails.
                try {
					getPSProxy();
				} catch (Throwable exc) {
			 		handleConnectException(exc);
				}
                thr.setContextClassLoader(prevLoader);
            } else {
                getPSProxy();
            }
        }
        catch (Throwable exc) {
            handleConnectException(exc);
        }
        // A success resets the failure counter, so the next run of failures is reported in full
        // again.
        if (initialized_ != 0) {
            nCntLog = 0;
        }
        return initialized_;
    }


    /**
     * Returns PSProxy componentID
     */    
    public static String getComponentId() {
        return componentId;    
    }


    private static void handleConnectException(Throwable exc)  {
 
    	final String method = "handleConnectException(Throwable t)";
    	
    	// Worked trace: on the first three failures (nCntLog 0, 1, 2) the trace and message logs
    	// are written; on the fourth (nCntLog 3) only the final "last" message is written; later
    	// calls log nothing.
    	if (nCntLog < MAX_LOG_PSPROXY_FAIL) {
        	if (traceLogger.isLogging(LogLevel.ERROR)) {
            	traceLogger.exception(LogLevel.ERROR, 
                        pe_lookup.class, method, exc);
        	}

        	if (msgLogger.isLogging(LogLevel.ERROR)) { 
            	msgLogger.message(LogLevel.ERROR,
                	pe_lookup.class, method, "PELOOKUP_UNABLE_TO_CONNECT");
            	
            	if (null != resourceBundle) { 
                	String logMessage = resourceBundle.getString("PELOOKUP_UNABLE_TO_CONNECT");
                	// The text is echoed to the console only when it is non-null and not empty.
                	if (null != logMessage && logMessage.length() > 0) {
                    	System.out.println( logMessage);    
                	}          
            	}
        	}
    	} else if (nCntLog == MAX_LOG_PSPROXY_FAIL) {
   			if (msgLogger.isLogging(LogLevel.ERROR)) { 
    			msgLogger.message(LogLevel.ERROR,
        			pe_lookup.class, method, "PELOOKUP_LAST_UNABLE_TO_CONNECT");                    			
            	
            	if (null != resourceBundle) {            	    
                	String logMessage = resourceBundle.getString("PELOOKUP_LAST_UNABLE_TO_CONNECT");
                	if (null != logMessage && logMessage.length() > 0) {
                    	System.out.println( logMessage);    
                	}
            	}
    		}        	    		
    	} else {
			// Setting the counter back to 3, followed by the increment below, keeps it at 4 from
			// then on, so the counter cannot keep growing across many failures.
			nCntLog = MAX_LOG_PSPROXY_FAIL;
    	}	
   		nCntLog++;
    }
    
    /**
     * Get PSProxy host name.
     */    
    public static String getHostName() {
        return hostName_;
    }
    
    
    /**
     * Get PSProxy port number.
     */        
    public static int getPort() {
        return port_;
    }
    
    
    /**
     * Get PSProxy connection buffer size.
     */            
    public static int getBufferSize() {
        return sendBuffSize_;
    }

}
