/*
 * Describes a pluggable source for a machine's Ethernet address, where each implementation reports
 * which OS it handles and returns the raw address bytes.
 */
package com.welnomex.common.uuid;

import java.io.IOException;

public interface EthernetAddressLookup {
	public static final String COPYRIGHT = 	"""
Licensed Materials - Property of Example Vendor


(C) Copyright Example Vendor 2005 All Rights Reserved.

US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with Example Vendor.

@(#)61   1.5   ppe.probe/src/java/com/welnomex/common/uuid/EthernetAddressLookup.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:27
""";

	public String getOsName();

	/**
	 * Callers must handle IOException, since implementations may read external sources.
	 */
	public byte[] lookupEthernetAddress() throws IOException;	
}
