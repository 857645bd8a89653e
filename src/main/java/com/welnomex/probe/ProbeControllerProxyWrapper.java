/*
 * Forwards each controller call to a service object obtained from a ServiceProxy by calling the
 * method of the same name on it by reflection, with the stored id always passed as the first
 * argument. On the first call to any public method, initialize fetches that object and looks up
 * every method it will need. The _firsttime flag then lets later calls go straight to invoke. Any
 * failure becomes a RemoteException: a missing proxy, a missing method, an exception thrown by the
 * target, or a bad cast of its result. When the wrapper is serialized, only the proxy and the id
 * travel, so the receiving copy repeats the lookup.
 */
package com.welnomex.probe;

import com.welnomex.command.runtime.AppServerInfo;
import com.welnomex.command.runtime.AppServerInfoProxyWrapper;
import com.welnomex.command.runtime.JREInfo;
import com.welnomex.command.runtime.JREInfoProxyWrapper;
import com.welnomex.kernel.common.WelnomexService;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ScheduleConfig;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.SystemConfig;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

public class ProbeControllerProxyWrapper extends WelnomexService implements ProbeControllerIntf, Serializable {
	/**
	 * Source of the target object; it stays null when the no-argument constructor is used.
	 */
	private ServiceProxy _serviceProxy;
	/**
	 * Target object returned by getService; every invoke call runs against it.
	 */
	private Object _proxy = null;
	/**
	 * Because this is volatile, a thread that reads false also sees the Method fields and _proxy
	 * written before initialize cleared the flag.
	 */
	private volatile boolean _firsttime = true;

	/**
	 * Cached handles, one per forwarded operation, filled together by initialize and never changed
	 * afterwards.
	 */
	private Method _meth_getAdminServerName;
	private Method _meth_getAppServerName;
	private Method _meth_getAppServerInfo;
	private Method _meth_getJREInfo;
	private Method _meth_getListeningPort;
	private Method _meth_getProbeId;
	private Method _meth_getMonitoringLevel;
	private Method _meth_setMonitoringLevel;
	private Method _meth_updatedProbeConfig;
	private Method _meth_removedProbeConfig;
	private Method _meth_updatedScheduleConfig;
	private Method _meth_removedScheduleConfig;
	private Method _meth_updatedSystemConfig;
	private Method _meth_removedSystemConfig;
	private Method _meth_startService;
	private Method _meth_stopService;
	private Method _meth_dumpState;
	private Method _meth_restartService;
	private Method _meth_ping;
	private Method _meth_changeLogLevel;
	private Method _meth_getMonitoredResources;
	private Method _meth_getInfo;
	/**
	 * Id prepended to every forwarded call, so the target receives it as its first parameter.
	 */
	private String _octigateId;

	/**
	 * Leaves the proxy null, so the first forwarded call fails with "Proxy service is null".
	 */
	public ProbeControllerProxyWrapper(){ 
	}
	
	public ProbeControllerProxyWrapper(ServiceProxy proxyObject, String octigateId) {
		_serviceProxy = proxyObject;
		_octigateId = octigateId;
	}	
	
	// A copy passed on is a fresh wrapper: the reflected methods are not serializable.
	private Object writeReplace() {
		// The new instance starts with _firsttime true and no cached methods, so the deserialized
		// copy fetches the service and resolves the methods again on its first call.
		return new ProbeControllerProxyWrapper(_serviceProxy, _octigateId);
	}

	// Fetches the remote service object and resolves its methods by reflection on first use.
	private void initialize() throws RemoteException {
		if (_serviceProxy == null) {
			throw new RemoteException("Proxy service is null");
		}
		// Called again on each retry, because the flag stays true until every lookup below
		// succeeds.
		_proxy = _serviceProxy.getService();
		if (_proxy == null) {
			throw new RemoteException("Failed to get a new copy of contained marshalledobject");
		}
		Class clazz = _proxy.getClass();
		try {
			// getMethod matches only public methods whose parameter types match exactly, so the
			// target must declare a String parameter here, not a supertype.
			_meth_getAdminServerName = clazz.getMethod("getAdminServerName", new Class[] { String.class });
			_meth_getAppServerName = clazz.getMethod("getAppServerName", new Class[] { String.class });
			_meth_getAppServerInfo = clazz.getMethod("getAppServerInfo", new Class[] { String.class });
			_meth_getJREInfo = clazz.getMethod("getJREInfo", new Class[] { String.class });
			_meth_getListeningPort = clazz.getMethod("getListeningPort", new Class[] { String.class });
			_meth_getProbeId = clazz.getMethod("getProbeId", new Class[] { String.class });
			_meth_getMonitoringLevel = clazz.getMethod("getMonitoringLevel", new Class[] { String.class });
			// Integer.TYPE is primitive int, so the target's method must take int rather than
			// Integer for this lookup to succeed.
			_meth_setMonitoringLevel = clazz.getMethod("setMonitoringLevel", new Class[] { 
				String.class, Integer.TYPE 
			});
			_meth_updatedProbeConfig = clazz.getMethod("updatedProbeConfig", new Class[] { 
				String.class, ProbeConfig.class 
			});
			_meth_removedProbeConfig = clazz.getMethod("removedProbeConfig", new Class[] { 
				String.class, ProbeConfig.class 
			});
			_meth_updatedScheduleConfig = clazz.getMethod("updatedScheduleConfig", new Class[] { 
				String.class, ScheduleConfig.class 
			});
			_meth_removedScheduleConfig = clazz.getMethod("removedScheduleConfig", new Class[] { 
				String.class, ScheduleConfig.class 
			});
			_meth_updatedSystemConfig = clazz.getMethod("updatedSystemConfig", new Class[] { 
				String.class, SystemConfig.class 
			});
			_meth_removedSystemConfig = clazz.getMethod("removedSystemConfig", new Class[] { 
				String.class, SystemConfig.class
			});
			_meth_startService = clazz.getMethod("startService", new Class[] { String.class });
			_meth_stopService = clazz.getMethod("stopService", new Class[] { String.class });
			_meth_dumpState = clazz.getMethod("dumpState", new Class[] { String.class });
			_meth_restartService = clazz.getMethod("restartService", new Class[] { String.class });
			_meth_ping = clazz.getMethod("ping", new Class[] { String.class });
			_meth_changeLogLevel = clazz.getMethod("changeLogLevel", new Class[] { 
				String.class, Integer.TYPE 
			});
			_meth_getMonitoredResources = clazz.getMethod("getMonitoredResources", new Class[] { String.class });
			_meth_getInfo = clazz.getMethod("getInfo", new Class[] { String.class, String.class });
		}
		catch(NoSuchMethodException e) {
			// A single missing name aborts the whole setup with _firsttime still true, leaving
			// some handles set and others null.
			throw new RemoteException("Failed to get methods",e);
		}
		// Cleared last, so callers reach the invoke step only after every handle has been
		// resolved.
		_firsttime = false;
	}

	public String getAdminServerName() throws RemoteException {
		// Lazy setup: the first call on a fresh or deserialized wrapper triggers the lookup. An
		// exception from initialize propagates unchanged.
		if (_firsttime) {
				initialize();
		}
		// Each forwarded call follows the same shape: invoke with the id first, then cast the
		// result to the declared return type.
		try {
			return (String)_meth_getAdminServerName.invoke(_proxy,new Object[] {_octigateId});
		}
		catch (Exception e) {
			// This broad catch also wraps InvocationTargetException, so an exception thrown by the
			// target is nested two causes deep.
			throw new RemoteException("Failed to invoke method getAdminServerName",e);
		}
	}

	public String getAppServerName() throws RemoteException {
		if (_firsttime) {
				initialize();
		}
		try {
			return (String)_meth_getAppServerName.invoke(_proxy,new Object[] {_octigateId});
		}
		catch (Exception e) {
			throw new RemoteException("Failed to invoke method getAppServerName",e);
		}
	}

	public AppServerInfo getAppServerInfo() throws RemoteException {
		if (_firsttime) {
				initialize();
		}
		try {
			// The raw reflected result is handed to AppServerInfoProxyWrapper instead of being
			// cast, because the object the target returns need not implement AppServerInfo itself.
			return new AppServerInfoProxyWrapper(_meth_getAppServerInfo.invoke(_proxy,new Object[] {_octigateId}));
		}
		catch (Exception e) {
			throw new RemoteException("Failed to invoke method getAppServerInfo",e);
		}
	}

	public JREInfo getJREInfo() throws RemoteException {
		if (_firsttime) {
				initialize();
		}
		try {
			// Same pattern as getAppServerInfo: the untyped result is wrapped so callers see a
			// JREInfo.
			return new JREInfoProxyWrapper(_meth_getJREInfo.invoke(_proxy,new Object[] {_octigateId}));
		}
		catch (Exception e) {
			throw new RemoteException("Failed to invoke method getJREInfo",e);
		}
	}

	public String getListeningPort() throws RemoteException {
		if (_firsttime) {
				initialize();
		}
		try {
			return (String)_meth_getListeningPort.invoke(_proxy,new Object[] {_octigateId});
		}
		catch (Exception e) {
			throw new RemoteException("Failed to invoke method getListeningPort",e);
		}
	}
	
	public String getProbeId() throws RemoteException {
		if (_firsttime) {
				initialize();
		}
		try {
			return (String)_meth_getProbeId.invoke(_proxy,new Object[] {_octigateId});
		}
		catch (Exception e) {
			throw new RemoteException("Failed to invoke method getProbeId",e);
		}
	}

	public int getMonitoringLevel() throws RemoteException {
		if (_firsttime) {
				initialize();
		}
		try {
			// The target must return an Integer. A null result makes the unboxing throw
			// NullPointerException, which the catch turns into a RemoteException.
			return ((Integer)_meth_getMonitoringLevel.invoke(_proxy,new Object[] {_octigateId})).intValue();
		}
		catch (Exception e) {
			throw new RemoteException("Failed to invoke method getMonitoringLevel",e);
		}
	}
	
	public void setMonitoringLevel(int level) throws RemoteException {
		if (_firsttime) {
				initialize();
		}
		try {
			// The boxed level is unwrapped back to int by Method.invoke to match the primitive
			// parameter resolved in initialize.
			_meth_setMonitoringLevel.invoke(_proxy, new Object[] 
			{_octigateId, new Integer(level)});
		}
		catch (Exception e) {
			throw new RemoteException("Failed to invoke method setMonitoringLevel",e);
		}
	}

	public void updatedProbeConfig(ProbeConfig probeConfig) throws RemoteException{
		if (_firsttime) {
			initialize();
		}
		try {
			// The config object is forwarded unchanged; a null argument reaches the target as
			// null.
			_meth_updatedProbeConfig.invoke(_proxy,new Object[] {_octigateId,probeConfig});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method updatedProbeConfig",e);
		}
	}

	public void removedProbeConfig(ProbeConfig probeConfig) throws RemoteException{
		if (_firsttime) {
			initialize();
		}
		try {
			_meth_removedProbeConfig.invoke(_proxy,new Object[] {_octigateId,probeConfig});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method removedProbeConfig",e);
		}
	}

	public void updatedScheduleConfig(ScheduleConfig scheduleConfig) throws RemoteException{
		if (_firsttime) {
			initialize();
		}
		try {
			_meth_updatedScheduleConfig.invoke(_proxy,new Object[] {_octigateId,scheduleConfig});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method updatedScheduleConfig",e);
		}
	}

	public void removedScheduleConfig(ScheduleConfig scheduleConfig) throws RemoteException{
		if (_firsttime) {
			initialize();
		}
		try {
			_meth_removedScheduleConfig.invoke(_proxy,new Object[] {_octigateId,scheduleConfig});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method removedScheduleConfig",e);
		}
	}

	public void updatedSystemConfig(SystemConfig sysConfig) throws RemoteException {
		if (_firsttime) {
			initialize();
		}
		try {
			// Like the other config callbacks, this returns nothing, so only exceptions signal a
			// failure to the caller.
			_meth_updatedSystemConfig.invoke(_proxy,new Object[] {_octigateId,sysConfig});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method updatedSystemConfig",e);
		}
	}

	public void removedSystemConfig(SystemConfig sysConfig) throws RemoteException {
		if (_firsttime) {
			initialize();
		}
		try {
			_meth_removedSystemConfig.invoke(_proxy,new Object[] {_octigateId,sysConfig});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method removedSystemConfig",e);
		}
	}

	public void startService() throws RemoteException{
		if (_firsttime) {
			initialize();
		}
		try {
			_meth_startService.invoke(_proxy,new Object[] {_octigateId});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method startService",e);
		}
	}

	public void stopService() throws RemoteException {
		if (_firsttime) {
			initialize();
		}
		try {
			_meth_stopService.invoke(_proxy,new Object[] {_octigateId});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method stopService",e);
		}
	}

	public Object dumpState() throws RemoteException {
		if (_firsttime) {
			initialize();
		}
		try {
			// The result is returned with no cast or wrapping, so callers receive whatever type
			// the target produced.
			return _meth_dumpState.invoke(_proxy,new Object[] {_octigateId});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method dumpState",e);
		}
	}

	public void restartService() throws RemoteException{
		if (_firsttime) {
			initialize();
		}
		try {
			_meth_restartService.invoke(_proxy,new Object[] {_octigateId});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method restartService",e);
		}
	}

	public String ping() throws RemoteException {
		if (_firsttime) {
			initialize();
		}
		try {
			// A non-String return value causes a ClassCastException, which is reported as a failed
			// invocation.
			return (String)_meth_ping.invoke(_proxy,new Object[] {_octigateId});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method ping",e);
		}
	}

	public void changeLogLevel(int level) throws RemoteException{
		if (_firsttime) {
			initialize();
		}
		try {
			// The level is boxed the same way as in setMonitoringLevel, after the id.
			_meth_changeLogLevel.invoke(_proxy,new Object[] {_octigateId,new Integer(level)});
		}
		catch(Exception e) {
			throw new RemoteException("Failed to invoke method changeLogLevel",e);
		}
	}

	public ArrayList getMonitoredResources() throws RemoteException{
		if (_firsttime) {
			initialize();
		}
		try {
			// The cast accepts only an ArrayList or a subclass; any other List implementation
			// fails as a ClassCastException inside the catch.
			return (ArrayList)_meth_getMonitoredResources.invoke(_proxy,new Object[] {_octigateId});
		}
		catch (Exception e) {
			throw new RemoteException("Failed to invoke method getMonitoredResource",e);
		}
	}

	public Hashtable getInfo(String infoType) throws RemoteException {
		if (_firsttime) {
			initialize();
		}
		try {
			// infoType is passed as the second String after the id, matching the two-String
			// signature resolved in initialize.
			return (Hashtable)_meth_getInfo.invoke(_proxy,new Object[] {_octigateId,infoType});
		}
		catch (Exception e) {
			throw new RemoteException("Failed to invoke method getInfo", e);
		}
	}

	/**
	 * Public constant holding a license notice text; no method of this class reads it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n\n\n" +
            "(C) Copyright Northwind Systems 2005 All Rights Reserved.\n\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n" +
            "@(#)47   1.7   ppe.probe/src/java/com/welnomex/probe/ProbeControllerProxyWrapper.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:32\n";

}
