/*
 * Ties interface en0 lookup on AIX to the shared process-based lookup by passing fixed strings to
 * the superclass constructor, which decides how they are used.
 */
package com.welnomex.common.uuid;

public class AixEthernetLookup extends ProcessEthernetLookup {

	private static final String COPYRIGHT_WELNOMEX = "(c) 2002 Sample Software Ltd.";
	public static final String COPYRIGHT = 	"""
Licensed Materials - Property of Example Vendor


(C) Copyright Example Vendor 2005 All Rights Reserved.

US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with Example Vendor.

@(#)59   1.5   ppe.probe/src/java/com/welnomex/common/uuid/AixEthernetLookup.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:25
""";

	public AixEthernetLookup() {
		// The arguments are an OS label, a netstat command for interface en0 and a run of spaces,
		// in that order.
		super("AIX",
		"/bin/netstat -a -I en0",
		"                        ");  
	}
}
