/*
 * Services that the probe controller offers to a secondary data collector, and that
 * ISecondaryDataCollector.init receives. The collector registers an IProbeInterestedParty to start
 * getting probe events, deregisters it to stop, and can ask for the application server's name.
 */
package com.welnomex.probe;

/**
 * Secondary Data Collector should use this interface to obtain some probe
 * interface.
 * 
 */
public interface IProbeControllerSecondaryDCManager {

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n\n\n(C) Copyright Examplesoft Inc. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n @(#)42   1.4   ppe.probe/src/java/com/welnomex/probe/IProbeControllerSecondaryDCManager.java, am_ppe.probe, itcam6, 20061220000000 7/13/05 19:17:43";

    public void registerProbeInterestedParty(IProbeInterestedParty party);

    public void deregisterProbeInterestedParty(IProbeInterestedParty party);

    public String getAppServerName();
}
