package com.welnomex.common.uuid;

import java.util.Hashtable;

/**
 * Maps OS keys to lookup class names and creates a fresh lookup instance on request by loading the
 * class by name and calling its no-argument constructor. getInstance lazily builds one shared
 * factory preloaded by registerStandardLookups; a factory built directly starts empty.
 */
public class EthernetAddressLookupFactory {	
	public static final String COPYRIGHT = 	"""
Licensed Materials - Property of Example Vendor


(C) Copyright Example Vendor 2005 All Rights Reserved.

US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with Example Vendor.

@(#)62   1.5   ppe.probe/src/java/com/welnomex/common/uuid/EthernetAddressLookupFactory.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:29
""";

	 private static final String COPYRIGHT_WELNOMEX = "(c) 2002 Sample Software Ltd.";

	 /**
	  * Keys are OS strings or DEFAULT_KEY and values are fully qualified class names;
	  * re-registering a key replaces its class.
	  */
	 private Hashtable mLookupMap;	 
	 private static final  String DEFAULT_KEY = "default";
	 private static EthernetAddressLookupFactory cInstance = null;

	 public EthernetAddressLookupFactory() {
	 	super();
	 	mLookupMap = new Hashtable();
	 }
	 
	 
	 public EthernetAddressLookup getAddressLookup(String osName) {
	 	String snifferClassName = (String)mLookupMap.get(osName);
	 	
	 	// An unknown key falls back to the "default" entry; with neither, null is returned without
	 	// loading anything.
	 	if (snifferClassName == null) {
		 	snifferClassName = (String)mLookupMap.get(DEFAULT_KEY);
		 	if (snifferClassName == null) {
		 		return null;
		 	}
	 	}
	 	try {
			Class snifferClass = Class.forName(snifferClassName);
			return (EthernetAddressLookup)snifferClass.newInstance();
	 	} catch (ClassCastException classCast) {
	 		classCast.printStackTrace(System.err);
	 		return null;
	 	} 
	 	catch (Exception exc) {
	 		exc.printStackTrace(System.err);
	 		return null;
	 	}
	 }
	 
	 public void registerLookup(String osName, String snifferClassName) {
	 	mLookupMap.put(osName, snifferClassName);
	 }
	
	public void unRegisterLookup(String osName) {
		mLookupMap.remove(osName);
	}
	 
	 public void registerStandardLookups() {
	 	registerLookup("Linux", "com.welnomex.common.uuid.LinuxEthernetLookup");
	 	registerLookup("SunOS", "com.welnomex.common.uuid.SolarisEthernetLookup");
	 	registerLookup("Windows 2000", "com.welnomex.common.uuid.WindowsEthernetLookup");
	 	registerLookup("AIX", "com.welnomex.common.uuid.AixEthernetLookup");
	 }
	 
	 public static synchronized EthernetAddressLookupFactory getInstance() {
	 	if (cInstance == null) {
			cInstance = new EthernetAddressLookupFactory();
	 		cInstance.registerStandardLookups();
	 	}
	 	return cInstance;
	 }
}
