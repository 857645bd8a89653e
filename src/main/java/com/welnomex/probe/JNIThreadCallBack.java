package com.welnomex.probe;

/**
 * An interface to allow a native thread to call back into the Java runtime
 * to perform some Java code in the Java thread context.
 * 
 */
public interface JNIThreadCallBack {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n\n\n(C) Copyright Examplesoft Inc. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n@(#)40   1.5   ppe.probe/src/java/com/welnomex/probe/JNIThreadCallBack.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:03\n";

	/**
	 * method startNativeThread
	 * 
	 * Perform the thread start task in the Java context
	 */
	public void startNativeThread(int handleId);

	/**
	 * @param handleId
	 * 
	 * Perform the thread stop task in the Java context
	 */
	public void stopNativeThread(int handleId);

	/**
	 * @param handleId
	 * 
	 * Perform the clean up task in the Java context
	 */
	public void cleanupNativeThread(int handleId);

}
