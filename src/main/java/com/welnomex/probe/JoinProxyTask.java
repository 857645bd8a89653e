/*
 * Runs a background loop that finds the kernel proxy service registered at the configured proxy
 * host and port, and registers a probe with it. It registers in two steps: first the marshalled
 * proxy object is joined to that kernel proxy, then a wrapper is joined to the kernel through the
 * join agent. If the second step fails, the first is undone. The loop in run and join_proxy_kernel
 * share _kernelProxy, success and the last seen component ID. A join is retried whenever a pass
 * fails or the found proxy reports a new component ID. The loop ends on stop(true) or on an
 * interrupt during its sleep.
 */
package com.welnomex.probe;

import com.welnomex.command.CommandAgentProxyWrapper;
import com.welnomex.kernel.common.JoinAgent;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.ServiceProxyList;
import com.welnomex.proxy.KernelProxy;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;

/**
 * Started as a thread whose run method is the polling loop. TRC_LOGGER and MSG_LOGGER are used
 * unqualified, and Thread has no such fields, so they come from the implemented ProbeConstants
 * interface.
 */
public class JoinProxyTask extends Thread implements ProbeConstants {

    //---------------------------------------------------------------------------- 
    //                              Constants 
    //---------------------------------------------------------------------------- 
    public static final String COPYRIGHT = 
    "Licensed Materials - Property of Exemplar Holdings\n\n" +
    "\n(C) Copyright Exemplar Holdings 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Exemplar Holdings.\n" +
    "\n@(#)43   1.7   ppe.probe/src/java/com/welnomex/probe/JoinProxyTask.java, am_ppe.probe, itcam6, 20061220000000 10/11/05 12:17:19\n";
    
    /**
     * Passed as the class name to every trace and message log call.
     */
    private static final String CLASS = JoinProxyTask.class.getName(); 

    //---------------------------------------------------------------------------- 
    //                               Attributes 
    //---------------------------------------------------------------------------- 
    private JoinAgent _joinAgent;
    /**
     * Searched by service name in getProxyService to find kernel, probe controller and command
     * agent proxies.
     */
    private LookupAgent _lookupAgent;

    /**
     * Set again on every pass of run that finds a matching service; stays null until then. Read by
     * join_proxy_kernel and leave.
     */
    private KernelProxy _kernelProxy;
    /**
     * Together with _proxyPort, picks which registered proxy counts as the one this probe belongs
     * to.
     */
    private String _proxyHost;
    private int _proxyPort;
    private ServiceAttribute _attr;
    /**
     * Handed unchanged to both joinProxy and the join agent's join.
     */
    private Object _leaseExt;
    /**
     * Marshalled again on each join attempt, so its state at that moment is what gets sent.
     */
    private Object _proxyObject;
    /**
     * Pause between passes of run, in milliseconds.
     */
    private int _sleepInterval;
    /**
     * True once a join attempt has finished without an exception. Only the run thread reads or
     * writes it, so it does not need to be volatile.
     */
    private boolean success;

    /**
     * Volatile so a stop(...) call from another thread is seen by run. It is only checked at the
     * top of the loop, so a stop can wait up to one sleep interval.
     */
    private volatile boolean stop;
    /**
     * Null at first, so the first kernel proxy found always counts as new and triggers a join.
     */
    private String _kernelProxyComponentID;
    //---------------------------------------------------------------------------- 
    //                              Constructors 
    //---------------------------------------------------------------------------- 
    public JoinProxyTask(Object proxy, ServiceAttribute attr, Object leaseExt)
	        throws KernelException, RemoteException {

        String METHOD = "JoinProxyTask(Object proxy, ServiceAttribute attr, " + "Object leaseExt)";

        _proxyObject = proxy;
        _attr = attr;
        _leaseExt = leaseExt;  

        _joinAgent = new JoinAgent();
        // The agent comes from the factory's shared instance rather than a new object.
        _lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();

        _proxyHost = ProbeSystem.getProxyHostIP();
        _proxyPort = ProbeSystem.getProxyPort();

        _kernelProxy = null;

        // Falls back to 60000 ms, one minute between passes, when the property is not set.
        _sleepInterval = ProbeSystem.getIntegerProperty("join.task.sleep",
	                        60000);  

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN))
	        {
	        TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASS, METHOD, "Join Proxy Task sleep interval is " 
	                                + _sleepInterval);
	        }

	        // Starting false makes the first pass that finds a kernel proxy try to join.
	        success = false;  
	        stop = false;
    }
    //---------------------------------------------------------------------------- 
    //                               Methods 
    //---------------------------------------------------------------------------- 
    private ServiceProxy getProxyService(String serviceName)
	        throws KernelException, RemoteException {

	        ServiceProxyList spList = null;
	        ServiceProxy sp = null;
	        ServiceAttribute sa = null;

	        // A null list means nothing is registered under that name, and the method returns null
	        // just as when nothing matches.
	        spList = _lookupAgent.getAllProxies(serviceName); 

	        if (spList == null) {
	            return null;
	        } 

	        // Returns the first entry whose attribute matches both port and host. Entries with a
	        // null proxy or a null attribute are skipped. For example, with _proxyPort 5000, an
	        // entry on port 5001 is passed over even if its host matches.
	        while (spList.hasNext() == true) {
	            sp = spList.next();

	            if (sp == null) continue; 

	            sa = sp.getServiceAttribute();

	            if (sa == null) continue;

	            if ((_proxyPort == sa.getPort()) && (_proxyHost.equals(sa.getHost()))) {
	                return sp;
	            }
	        }

	        return null;
    }
    //----------------------------------------------------------------------------
    //-------------------------------------------------------
    //  Code to support reconnecting the probe to the PPE Proxy
    //  server.   
    //-------------------------------------------------------
    @Override
	public void run() 
    {

        String METHOD = "run()";

        while (!stop) {

            try {

                // The lookup runs on every pass, so a restarted service is picked up within one
                // interval.
                ServiceProxy sp = getProxyService("KERNELPROXY");
                if (sp != null)
                {
                	ServiceAttribute spser = sp.getServiceAttribute();
                	if (spser != null)
                	{
                    	String tempcompIdentifier = spser.getComponentID();
                        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN)) {
                        	TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASS, METHOD, 
                    			"Prior Kernel Proxy ComponentID:"	+ _kernelProxyComponentID +
                    			", Current componentID:"+tempcompIdentifier);
                        }
                    	// A changed ID, or the first ID seen, clears success and forces a rejoin.
                    	// If the attribute is null, this check is skipped and success keeps its
                    	// value.
                    	if (_kernelProxyComponentID == null || !_kernelProxyComponentID.equals(tempcompIdentifier))
                    	{
                    		_kernelProxyComponentID = tempcompIdentifier;
                    		success=false;
                    	}
                	}
                    // The cast is unchecked here; a ClassCastException falls through to the outer
                    // catch, which clears success.
                    _kernelProxy = (KernelProxy)sp.getService();
	                if (_kernelProxy != null)
	                {
	                	// The Kernel proxy service will have a new Component ID
	                	// When the PORT Consolidator restarts. So, we check that
	                	// and if the new componentID is different from the old
	                	// then we issue the joinproxy API again.
			            if (success == false) 
			            {
			                try 
			                {
			                    // IOException from marshalling is not caught by the two catches
			                    // below. It reaches the outer catch, which also clears success, so
			                    // the join is retried next pass.
			                    join_proxy_kernel();
			                    success = true;
			                }
			                catch (KernelException ke) 
			                {
			                    TRC_LOGGER.exception(LogLevel.ERROR, CLASS, METHOD, ke);
			                    TRC_LOGGER.log(LogLevel.ERROR, CLASS, METHOD, "Akernel exception occurred" +
						                                    " during joining process");
				
                                // Set the success flag back to false. So the task will re-attempt joining 
			                    // if there is no active port consolidator proxy alive
                                success = false;	
			                }
			                catch (RemoteException re) 
			                {
			                    TRC_LOGGER.exception(LogLevel.ERROR, CLASS, METHOD, re);
			                    TRC_LOGGER.log(LogLevel.ERROR, CLASS, METHOD, "A remote exception occurred" +
							                                    " during joining process");
			             
			                    // Set the success flag back to false. So the task will re-attempt joining 
			                    // if there is no active port consolidator proxy alive    
			                    success = false;
			                }
			            }
	                }
	                else
	                {
		                // Set the success flag back to false. So the task will re-attempt joining 
		                // if there is no active port consolidator proxy alive    
		                success = false;
		                
		                // message to Windows event log
		                MSG_LOGGER.message(LogLevel.ERROR, CLASS, METHOD, "CYND4048E");
	
		                // message to trace file
		                TRC_LOGGER.log(LogLevel.ERROR, CLASS, METHOD, "Failed to deserialize KernelProxy object");
	                }
                }
                else 
                {
	                // Set the success flag back to false. So the task will re-attempt joining 
	                // if there is an active port consolidator proxy alive    
	                success = false;
	                
	                // message to Windows event log
	                MSG_LOGGER.message(LogLevel.ERROR, CLASS, METHOD, "CYND4049E");

	                // message to trace file
	                TRC_LOGGER.log(LogLevel.ERROR, CLASS, METHOD, "Failed to get the port consolidator KernelProxy service proxy");
                }
            }
            catch (Exception ex) {
	        
                // Set the success flag back to false. So the task will re-attempt joining 
                // if there is an active port consolidator proxy alive    
                success = false;
	            
                // Any other failure in the pass lands here. The loop does not end; it sleeps and
                // tries again.
                TRC_LOGGER.log(LogLevel.ERROR, CLASS, METHOD, "An error occurred during the start of " +
	        	            			    "the proxy task thread");
		        TRC_LOGGER.exception(LogLevel.ERROR, CLASS, METHOD, ex);
	    
                // message to Windows event log
	            MSG_LOGGER.message(LogLevel.ERROR, CLASS, METHOD, "CYND4050E");	    
            }
	       
            // pause for a while
            try 
            {
                // Runs after every pass, whether it succeeded or failed.
                Thread.sleep(_sleepInterval);
            }
            catch (InterruptedException ie) 
            {
                TRC_LOGGER.exception(LogLevel.WARN, CLASS, METHOD, ie);
                TRC_LOGGER.log(LogLevel.WARN, CLASS, METHOD, "Join Proxy Task is down due to interrupted" +
                            "exception");
	            // An interrupt is the second way to end the loop, besides stop(true).
	            break;
            }
	    }
    }
    //----------------------------------------------------------------------------
    private void join_proxy_kernel()
	    throws KernelException, RemoteException, IOException {

	    String METHOD = "join_proxy_kernel()";

	    // These two flags record which half of the join succeeded, so the finally block knows
	    // whether to undo the proxy join.
	    boolean joinedProxy = false;
	    boolean joinedKernel = false;

	    // Missing inputs are raised as RemoteException, so run logs them under its remote
	    // exception catch and retries on the next pass.
	    if (_attr == null) {
	        throw new RemoteException("ServiceAttribute is null");
        } 

            String serviceId = _attr.getServiceID();
            String serviceName = _attr.getServiceName();

	    if (serviceName == null) {
                throw new RemoteException("Service name is null"); 
	    }

            String octigateId = _attr.getComponentID();

	    if (octigateId == null) {
                throw new RemoteException("Component ID is null");
            }

        if (_kernelProxy == null) {
            throw new RemoteException("Failed to get the proxy server");
        }

        // The object is marshalled before any remote call. If it fails, neither join has happened
        // and nothing needs undoing.
        MarshalledObject mobject = new MarshalledObject(_proxyObject);

	    Object proxyWrapper = null;

	   try {  
	       // The wrapper type is chosen by service name. For any other name, proxyWrapper stays
	       // null and null is what gets joined to the kernel.
	       if (serviceName.equals("PPECONTROLLER")) {

	           ServiceProxy sp = getProxyService("PROBECONTROLLERPROXY");
	           if (sp == null) {
                       throw new RemoteException("Failed to get probecontroller proxy" + 
                                " service");
		   }

		      proxyWrapper = new ProbeControllerProxyWrapper(sp, octigateId);

	       } else if (serviceName.equals("PPEPROBE")) {

	           ServiceProxy sp = getProxyService("COMMANDAGENTPROXY");
	           if (sp == null) {
                       throw new RemoteException("Failed to get commandagent proxy service");
	           }
	
	           proxyWrapper = new CommandAgentProxyWrapper(sp, octigateId);
	       }

                // join to the port consolidator
                try {  
                // First half of the join; if it throws, joinedProxy stays false and the finally
                // block does nothing.
                _kernelProxy.joinProxy(mobject, _attr, _leaseExt);
                    joinedProxy = true;

            } catch (RemoteException re) { 
                joinedProxy = false;

                TRC_LOGGER.log(LogLevel.ERROR, CLASS, METHOD, serviceName +
		                                    " failed to join port consolidator");
                throw re;
            }

            //  if there is the probe is alreadyin the kernel remove
            //  it from the kernel.
            if (serviceId != null) {
                // Any kernel registration under the ID held in _attr is removed before joining
                // again. The ID returned by join is kept only in the local variable and is used
                // for the log message.
                _joinAgent.leave(serviceId);
            }
                // join to the PPE kernel
                serviceId = _joinAgent.join(proxyWrapper, _attr, _leaseExt);
                joinedKernel = true; 

        } catch (KernelException ke) {
            joinedKernel = false;
            throw ke;
 
        } catch (RemoteException re) { 
            joinedKernel = false;
            throw re;
        
        } finally {
            // Undoes the proxy join when the kernel join did not happen. This covers any exception
            // thrown after joinProxy, not just the two caught types.
            if (joinedProxy == true && joinedKernel == false) {
                if (_kernelProxy != null) {
                    _kernelProxy.leaveProxy(octigateId);
                    joinedProxy = false;

                    TRC_LOGGER.log(LogLevel.INFO, CLASS, METHOD, serviceName +
                        " leaving proxy server due to fail to join kernel");
                }
            }
        }

        // Logs both the kernel service ID and the component ID on success.
        if (joinedProxy == true && joinedKernel == true) {
            MSG_LOGGER.message(LogLevel.INFO, CLASS, METHOD, "CYND4051I", serviceId, octigateId);

            TRC_LOGGER.log(LogLevel.INFO, CLASS, METHOD, serviceName +
                " join port consolidator and kernel successfully. Service ID: " + serviceId +
                ", probe ID: " + octigateId);
	    } else {
                MSG_LOGGER.message(LogLevel.ERROR, CLASS, METHOD, "CYND4052E");

                TRC_LOGGER.log(LogLevel.ERROR, CLASS, METHOD, serviceName +
		                                    " failed to join port consolidator and kernel");
	   }
    }
    //----------------------------------------------------------------------------
    public void leave(String serviceID, String octigateId)
	    throws KernelException, RemoteException {

	    // The kernel registration is removed before the null check. If no kernel proxy was ever
	    // found, the kernel leave still happens and then the exception is thrown.
	    _joinAgent.leave(serviceID);

	    if (_kernelProxy == null) 
        {
            throw new RemoteException("Failed to get kernel proxy service");			
        }

	    _kernelProxy.leaveProxy(octigateId);
    }
    //----------------------------------------------------------------------------
    public synchronized void stop(boolean b) {
        // stop(true) ends the loop at its next check. It does not interrupt a sleep in progress.
        stop = b;
    }
}
//---------------------------------------------------------------------------- 
//                           End of File
//----------------------------------------------------------------------------
