/*
 * Callback for visiting interested parties one at a time: an implementation is handed each party
 * in turn through nextInterestedParty and can act on it there.
 */
package com.welnomex.probe;

public interface IMultipleInterestedPartyCaller {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n\n\n(C) Copyright Examplesoft Inc. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n @(#)65   1.4   ppe.probe/src/java/com/welnomex/probe/IMultipleInterestedPartyCaller.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:26:58";

	/*
	 * Called with the next interested party.
	 */
	public void nextInterestedParty(IProbeInterestedParty party);

}
