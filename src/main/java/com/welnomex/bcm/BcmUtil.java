/*
 * Static entry points called from instrumented code pass method entry and exit, class loads and
 * unloads, and selected named calls to the probe's native method-level module and its thread and
 * SQL request tracking. Class-load notifications that arrive before the probe is ready are queued
 * in cUnflushedClassQueue. flushMethodIds replays them once the probe is enabled and at a
 * supported mod level, which also sets cProbeInit. An UnsatisfiedLinkError from the native module
 * sets cBcmFatal, after which isBcmEnabled returns false and native calls are skipped. Method ids
 * come from the shared MethodBindingFactory, which must bind a class's methods before
 * initializeClass reads them.
 */
package com.welnomex.bcm;

import com.welnomex.command.MethodLevelModule;
import com.welnomex.probe.Logger;
import com.welnomex.probe.ProbeSystem;
import com.welnomex.probe.ProbeUtils;
import com.welnomex.probe.ThreadManager;
import com.welnomex.probe.log.ProbeLogger;
import com.welnomex.stdalone.MonitoringAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class BcmUtil {
	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Software Ltd.\n\n\n(C) Copyright Acme Software Ltd. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n@(#)30   1.4   ppe.probe/src/java/com/welnomex/bcm/BcmUtil.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:37:49\n";

	// Flag used to track the event that the Probe has been init'd before anything else.
	// Until then, classes loaded are queued up and initialized later.
	static boolean cProbeInit = false;

	//
	// Flag used to track whether BCM will work.
	// Set when an UnsatisfiedLinkError is encountered.
	static boolean cBcmFatal = false;

	//
	// This will keep a queue of classes which have been loaded but not flushed
	static List cUnflushedClassQueue = Collections.synchronizedList(new ArrayList());

	public BcmUtil() {
	}

	/**
	 * HTTP and EJB hooks are no-ops, so these events reach no tracker from here.
	 */
	public static void beforeHttpRequest(HttpServletRequest req) {
	}

	public static void afterHttpRequest(HttpServletRequest req) {
	}

	public static void beforeEjbRequest(String className, String methodName, int opType) {
	}

	public static void afterEjbRequest(String className, String methodName, int opType) {
	}

	/**
	 * The dispatch is on methodName alone, and className is only logged. doVerbFor opens a request
	 * named verb.objectType, for example verb "Create" and objectType "Order" give "Create.Order",
	 * which also serves as app name and URL. pollForEvents opens a fixed-name request, and the
	 * five statement methods start an SQL request; any other name is only logged. Throwables
	 * raised inside the try are printed and swallowed, so the instrumented call carries on.
	 */
	public static void beforeUserDefinedRequest(String className,
			String methodName, Map map) {
			
			String logKey = "PROBE_BCM_BEFORE_USER_REQUEST";
		log(logKey, className + " : " +  methodName + " : " + map);

		String reqName = null;
		String url = null;
		// get the application name
		String appName = null;
		try {	
			if (methodName.equals("doVerbFor")) {
				
				String VERB_NAME = "verb";
				Object verb_param = map.get(VERB_NAME);
	
				String OBJTYPE_NAME = "objectType";
				Object obj_param = map.get(OBJTYPE_NAME);
	
	
				// A missing "verb" or "objectType" entry throws a NullPointerException here, which
				// the outer handler catches, so no request is begun.
				reqName = verb_param.toString()
									+ "."
									+ obj_param.toString(); 

				url = reqName;
				appName = reqName;
				
				ThreadManager.beginDoVerbForReq(reqName, appName, url);
				MonitoringAdapter.getInstance().addDoVerbForCount();
				
				return;
			}
			
			if (methodName.equals("pollForEvents")) {
				
				reqName = "WBI Event Notification";
			
				url = reqName;
				appName = reqName;

				ThreadManager.beginPollForEventsReq(reqName, appName, url);
				MonitoringAdapter.getInstance().addPollForEventsCount();				
				return;
			}

			if (methodName.equals("execPrepStmt") ||
			    methodName.equals("execPrepCUDStmt") ||
			    methodName.equals("execPrepDeleteStmt") || 
			    methodName.equals("execSP") || 
			    methodName.equals("setValuesOnPrepStmt") )
			{
				String sqlKey = "sqlString";
				String poolKey = "poolName";

				Object sqlString = map.get(sqlKey);
				Object poolString = map.get(poolKey);
				
				String pool= null;
				String sqlCodes = null;
				String stmtStr = null;
				String poolNameStr = null;
				
				// A non-null statement object is turned into text in one of four ways, chosen by
				// its runtime type or class name.
				if (sqlString != null)
				{
					// indexOf > 0 needs the text after the first character, which holds for a
					// package-qualified class name. Reflection is used so no driver class is
					// needed at compile time, and toString is the fallback if the call fails.
					if (sqlString.getClass().getName().indexOf("OraclePreparedStatement") > 0)
					{
						Class statementClass; 
						statementClass = sqlString.getClass();
						try
						{
							// this is OracleStatement method.
							Method meth_getOriginalSql = statementClass.getMethod("getOriginalSql", null);
							stmtStr = (String) meth_getOriginalSql.invoke(sqlString, null);
						}
						catch (Exception e)
						{
							Logger.log(e);
							stmtStr = sqlString.toString();
						}
					}
					else
					// statement text passed as a Vector
					if (sqlString instanceof java.util.Vector)
					{
						// The first element is taken as the statement text, so an empty Vector
						// throws and ends in the outer handler.
						stmtStr = (String) ((java.util.Vector)sqlString).get(0);
					}
					else
					// stored procedure info, the name is used as statement text
					if (sqlString.getClass().getName().indexOf("JDBCStoredProcedureInfo") > 0)
					{
						Class statementClass; 
						statementClass = sqlString.getClass();
						try
						{
							Method meth_getName = statementClass.getMethod("getName", null);
							stmtStr = (String) meth_getName.invoke(sqlString, null);
						}
						catch (Exception e)
						{
							Logger.log(e);
							stmtStr = sqlString.toString();
						}
					}
					else
					// for everything else, parse the statement out of the string form
					{
						// The text after "SQL = " up to the next newline is taken; for example
						// "stmt: SQL = select 1\npool" gives "select 1". If the marker is absent
						// or sits at position 0, stmtStr stays null.
						sqlCodes = sqlString.toString();
						if (!sqlCodes.equals("null"))
						{
							int x = sqlCodes.indexOf("SQL = ");
							if (x > 0)
							{
								String sqlTail = sqlCodes.substring(x+6, sqlCodes.length());
								int y = sqlTail.indexOf("\n");
								stmtStr = sqlTail.substring(0, y);
							}
						}
					}
					
					// A missing pool entry becomes an empty string, which holds no marker and so
					// leaves poolNameStr null.
					if (poolString == null)
					{
						pool = "";
					}
					else
					{
						pool = poolString.toString();
					}
						
					if (!pool.equals("null"))
					{
						// The parse is the same as for the statement, with a 9-character marker;
						// for example "data source = jdbcPool\n" has x = 5 and yields "jdbcPool".
						int x = pool.indexOf("source = ");
						if (x > 0)
						{
							String poolTail = pool.substring(x+9, pool.length());
							int y = poolTail.indexOf("\n");
							poolNameStr = poolTail.substring(0, y);
						}
					}


					if (ProbeLogger.getInstance().isDebug())
					{
						ProbeLogger.getInstance().writeLog(Logger.DEBUG, logKey, new String[] {methodName + ": poolName = " + poolNameStr + ", sqlString = " + stmtStr});
					}
					
					// Either argument may be null when parsing found nothing.
					ProbeUtils.beginSQLRequest(stmtStr, poolNameStr);
					
					return;
				}
				else
				{
					// With no statement object nothing starts, and the matching branch of
					// afterUserDefinedRequest then ends nothing either.
					ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new String[] {"sqlString for " + methodName + " is null"});
					
					return;
				}
			}
			
		}
		catch (Throwable t)
		{
			
			t.printStackTrace();
		}
	}

	/**
	 * This mirrors beforeUserDefinedRequest for the same method names. Before ending a doVerbFor
	 * or pollForEvents request it sleeps for the milliseconds held in system property thread.sleep
	 * or thread.sleep1, default 0. A non-numeric value throws NumberFormatException, which is
	 * caught below, and the request is then not ended.
	 */
	public static void afterUserDefinedRequest(String className,
			String methodName, Map map) {
			
			String logKey = "PROBE_BCM_AFTER_USER_REQUEST";
			log(logKey, className + " : " +  methodName + " : " + map);
			
			String reqName = null;
			String url = null;
			String appName = null;
			
			try {
				if (methodName.equals("doVerbFor")) {
					
					String VERB_NAME = "verb";
					Object verb_param = map.get(VERB_NAME);
		
					String OBJTYPE_NAME = "objectType";
					Object obj_param = map.get(OBJTYPE_NAME);
		
					reqName = verb_param.toString()
										+ "."
										+ obj_param.toString(); 
					url = reqName;
					appName = reqName;
		
					String time = System.getProperty("thread.sleep", "0");
					int sleepTime = Integer.parseInt(time);
					Thread.sleep(sleepTime);
					
					ThreadManager.endDoVerbForReq(reqName, appName, url);
	
					return;
				}
				
				if (methodName.equals("pollForEvents")) {
				
					reqName = "WBI Event Notification" ;
					url = reqName;
					appName = reqName;
		
					String time = System.getProperty("thread.sleep1", "0");
					int sleepTime = Integer.parseInt(time);
					Thread.sleep(sleepTime);
					
					ThreadManager.endPollForEventsReq(reqName, appName, url);
	
					return;
				}

				if (methodName.equals("execPrepStmt") ||
			    methodName.equals("execPrepCUDStmt") ||
			    methodName.equals("execPrepDeleteStmt") || 
			    methodName.equals("execSP") || 
			    methodName.equals("setValuesOnPrepStmt") )
				{
					String sqlKey = "sqlString";
					String poolKey = "poolName";
		
					Object sqlString = map.get(sqlKey);
					map.get(poolKey);

					if (sqlString != null)
					{
						// Empty strings are passed because the statement and pool text are not
						// parsed again on exit.
						ProbeUtils.endSQLRequest("", "");
					
						return;
					}
					else
					{
						ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new String[] {"sqlString for " + methodName + " is null"});
						
						return;
					}
				}

			}
			catch (Throwable t)
			{
				
				t.printStackTrace();
			}
		
	}

	//
	// Used to verify that BCM calls can be made
	//
	public static boolean isBcmEnabled() {
	// This is true only after flushMethodIds has set cProbeInit, with no native link failure, and
	// while the mod level is 1001, 1002 or 1003, the same set doesProbeSupportBcm accepts.
	if ( cProbeInit && !cBcmFatal && ((ProbeSystem.getModLevel() == 1003) || (ProbeSystem.getModLevel() == 1002) || (ProbeSystem.getModLevel() == 1001) ))
		return true;
		else
		return false;
	}

	/**
	 * This method checks if the Probe supports BCM.  If it is not supported the method returns
	 * false.
	 */
	public static boolean doesProbeSupportBcm() {
		// return false if the ModLevel is not one that supports BCM
		if ((ProbeSystem.getModLevel() != 1003) && (ProbeSystem.getModLevel() != 1002) && (ProbeSystem.getModLevel() != 1001))
		{
			String logKey = "PROBE_BCM_MOD_LEVEL_NOT_SUPPORT";
			log(logKey, Integer.toString(ProbeSystem.getModLevel()));
			return false;
		}
		else
		{
			String logKey = "PROBE_BCM_MOD_LEVEL_SUPPORT";
			log(logKey, Integer.toString(ProbeSystem.getModLevel()));
			return true;
		}
	}
	
	/**
	 * To test if the Probe is enabled.  If it is not enabled, no point in processing
	 * any BCM events.
	 */

	public static boolean isProbeEnabled() {
		if (ProbeSystem.isProbeEnabled()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/*
	 * Program control routines
	 */
	
	public static void beforeMethod(int methodId) {
		// The first UnsatisfiedLinkError disables every later native call through cBcmFatal, and
		// warnModulo limits how often it is logged.
		if (isBcmEnabled()) {
			try {
				MethodLevelModule.beforeMethod(methodId);
				
				
			}
			catch (UnsatisfiedLinkError ule) {
				String logKey = "PROBE_BCM_BEFORE_METHOD";
				warnModulo(logKey, ule.toString());
				cBcmFatal = true;
			}
		}
	}
	
	public static void afterMethod(int methodId) {
		if (isBcmEnabled()) {
			try {
				MethodLevelModule.afterMethod(methodId);
								
			}
			catch (UnsatisfiedLinkError ule) {
				String logKey = "PROBE_BCM_AFTER_METHOD";
				warnModulo(logKey, ule.toString());
				cBcmFatal = true;
			}
		}
	}

	/**
	 * The same class, name and descriptor triple always returns the same id. The first call also
	 * files the binding under its class for initializeClass.
	 */
	public static int getMethodId(String className, String methodName, String methodDesc) {
		MethodBinding md = new MethodBinding(className, methodName, methodDesc);
		MethodBindingFactory mbf = MethodBindingFactory.getInstance();
		Integer methIdInt = mbf.getMethodId(md);
		return methIdInt.intValue();
	}

	// This will be called when a class load is detected.
	static int initializeClass(String className) {
		// Each binding is copied into three parallel arrays, so the native module gets id, name
		// and signature at the same index. It returns 0 on success and 1 on a link failure, which
		// also clears cProbeInit and sets cBcmFatal so later flushes return 1.
		String logKey = "PROBE_BCM_INITIALIZED";
		log(logKey, className);
		ArrayList mdList = MethodBindingFactory.getInstance().getMethodBindings(className);
		int methodIdArr[] = new int[mdList.size()];
		String methNameArr[] = new String[mdList.size()];
		String methSigArr[] = new String[mdList.size()];
		for (int i = 0; i < mdList.size(); i++) {
			MethodBinding md = (MethodBinding)mdList.get(i);
			methodIdArr[i] = md.getMethodId();
			methNameArr[i] = md.getMethodName();
			methSigArr[i] = md.getMethodSignature();
		}
		try {
			MethodLevelModule.initializeClass(className, methodIdArr, methNameArr, methSigArr);
			return 0;
		}
		catch (UnsatisfiedLinkError ule) {
			String logKey2 = "PROBE_BCM_NOT_INITIALIZED";
			error(logKey2, ule.toString());
			cProbeInit = false;
			cBcmFatal = true;
			return 1;
		}
	}
	
	// This will be called after the method id binding is written.
	public static int flushMethodIds(String className) {
		String logKey = "PROBE_BCM_FLUSH_METHODIDS";
		log(logKey, className);
		// There are three paths. If already enabled, the class is initialized at once. If not
		// fatal but the probe is now usable, the probe is marked initialized and this class, then
		// the queued ones, are set up. Otherwise the class is queued, or refused once fatal.
		if (!isBcmEnabled()) {
			// we can become disabled via a fatal exception.
			if(!cBcmFatal) {
				if (isProbeEnabled()&&doesProbeSupportBcm()) {
	
					// This is set before initializing so that isBcmEnabled turns true for the
					// method hooks. initializeClass resets it if the native call fails.
					cProbeInit = true;
					// initialize this class, then the classes queued up before
					if (initializeClass(className) != 0) {
						return 1;
					}
					String logKey2 = "PROBE_BCM_FLUSH_CLASSES";
					log(logKey2, " at BcmUitl.flushMethodIds(String)");
					// Queued classes are initialized in load order, and the first failure stops
					// the replay with 1.
					for (int iter = 0; iter < cUnflushedClassQueue.size(); iter++) {
						
						String unflushed = (String)cUnflushedClassQueue.get(iter);
						String logKey3 = "PROBE_BCM_FLUSH_LOADED_CLASSES";
						log(logKey3, unflushed);
						if (initializeClass(unflushed) != 0) {
							return 1;
						}
					}					
					return 0;
				}
				else {
					// we are postponing the processing until the probe is initialized;
					// only the loaded class names are stored
					cUnflushedClassQueue.add(className);
					// A postponed class also returns 1, so callers cannot tell deferral from
					// failure by the result.
					return 1;
				}
		}
			else {
				return 1;
			}
		}
		else {
			if (initializeClass(className) != 0) {
				return 1;
			}
			return 0;
		}

	}
	
	public static void classUnload(String className) {
		// Unload is only forwarded while enabled, and a link failure here disables BCM like the
		// method hooks do.
		if (isBcmEnabled()) {
			try {
				MethodLevelModule.unloadClass(className);
			}
			catch (UnsatisfiedLinkError ule) {
				String logKey = "PROBE_BCM_CLASS_UNLOAD";
				warnModulo(logKey, className);
				cBcmFatal = true;
			}
		}
	}

	/*
	 *  Logging support
	 */

	public static void log(String message) {
			// All log output goes at DEBUG level with a "[BCM]" marker, so it appears only when
			// debug logging is on.
			ProbeLogger.getInstance().writeLog(Logger.DEBUG, "[BCM] ", new Object[] {message});
	}
	
	public static void log(String logKey, String message) {
			ProbeLogger.getInstance().writeLog(Logger.DEBUG, logKey, new Object[] {"[BCM]"+message});
	}

	public static void error(String message) {
		ProbeLogger.getInstance().writeLog(Logger.ERROR, "ERROR", new Object[] {"[BCM] ERROR:: "+message});
	}

	public static void error(String logKey, String message) {
		ProbeLogger.getInstance().writeLog(Logger.ERROR, logKey, new Object[] {"[BCM] ERROR:: "+message});
	}

	/**
	 * The count is shared by both warnModulo overloads and rises on every call, logged or not.
	 */
	static int cWarnCtr = 0;
	
	public static void warnModulo(String message) {
		// The first 1000 calls (counts 0 to 999) are logged, then only every thousandth, at counts
		// 1000, 2000 and so on.
		if (cWarnCtr < 1000 || cWarnCtr%1000 == 0) {
			error (message);
		}
		cWarnCtr++;
	}
	
	public static void warnModulo(String logKey, String message) {
		if (cWarnCtr < 1000 || cWarnCtr%1000 == 0) {
			error (logKey, message);
		}
		cWarnCtr++;
	}
	
}
