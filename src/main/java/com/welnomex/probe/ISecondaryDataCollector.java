/*
 * Lifecycle of a secondary data collector: init hands it the controller manager it registers
 * interested parties with, shutdown ends it, and setRequestMapper supplies a RequestMapper. Both
 * init and shutdown report success as a boolean.
 */
package com.welnomex.probe;

import com.welnomex.mapper.RequestMapper;

public interface ISecondaryDataCollector {
	static public final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n\n\n(C) Copyright Examplesoft Inc. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n @(#)39   1.3   ppe.probe/src/java/com/welnomex/probe/ISecondaryDataCollector.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:01";

	public boolean init(
			IProbeControllerSecondaryDCManager probeControllerManager);

	public boolean shutdown();

	public void setRequestMapper(RequestMapper mapper);
}
