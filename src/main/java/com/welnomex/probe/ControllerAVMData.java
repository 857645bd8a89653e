/*
 * Snapshot of the controller's component id, probe-enabled flag and mod level, read from
 * ProbeSystem at construction and on each update() call; getClone returns a shallow copy, or null
 * if cloning fails.
 */
package com.welnomex.probe;

import com.welnomex.kernel.common.LeaseExtension;

import java.io.Serializable;

public class ControllerAVMData implements ControllerAVM, LeaseExtension, Serializable, Cloneable {


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)34   1.5   ppe.probe/src/java/com/welnomex/probe/ControllerAVMData.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:26:37\n";



	private static final String COPYRIGHT_WELNOMEX = "(c) 2002 Welnomex Systems Corp.  All Rights Reserved";

	String componentId;
	boolean probeEnabled;
	int modLevel;

	public ControllerAVMData() {
		update();
	}

	/**
	 * All three fields are overwritten on each call, so a clone taken earlier keeps the older
	 * values.
	 */
	public void update() {
		componentId = ProbeSystem.getCommandAgentId();
		probeEnabled = ProbeSystem.isProbeEnabled();
		modLevel = ProbeSystem.getModLevel();
	}


    public final String getComponentID() 	{	return componentId;		}
	public final boolean isProbeEnabled() 			{return probeEnabled;} 
	public final int getModLevel()			{	return modLevel;		}

    public Object getClone() {
        try {
            return this.clone();
        }
        catch(Exception e) {
            return null;
        }
    }
}
