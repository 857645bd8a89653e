package com.welnomex.probe;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ServiceAttribute;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Wrapper for JoinProxyTask.
 * 
 */

public class JoinProxyAgent {
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n\n\n(C) Copyright Examplesoft Inc. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n@(#)42   1.5   ppe.probe/src/java/com/welnomex/probe/JoinProxyAgent.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:06\n";

    static private JoinProxyAgent _singleton;

    private HashMap _tasks = new HashMap();

    private JoinProxyAgent() {
    }

    public static JoinProxyAgent getInstance() {
	if (_singleton == null) {
	    _singleton = new JoinProxyAgent();
	}

	return _singleton;
    }

    /**
     * Wrapper for join. Where lease extension is not needed.
     * 
     * @return ServiceId
     */

    public String join(Object proxy, ServiceAttribute attr)
	    throws KernelException, RemoteException, IOException {
	// Null means no lease extension object is handed to the task.
	return join(proxy, attr, null);
    }

    /**
     * Use JoinProxyTask to join a service with lease extension capability.
     * 
     * @return ServiceId
     */
    public String join(Object proxy, ServiceAttribute attr, Object leaseExt)
	    throws KernelException, RemoteException, IOException {
	JoinProxyTask task = new JoinProxyTask(proxy, attr, leaseExt);

	// The task is started before the id is read from attr. The map is keyed by that id, so joining
	// the same id again replaces the earlier task in the map.
	task.start();
	String serviceId = attr.getServiceID();
	_tasks.put(serviceId, task);

	return serviceId;
    }

    /**
     * This method stops lease extension task for a service, and it would also
     * leave the service.
     * 
     * @param serviceID
     * @param octigateId
     */
    public void leave(String serviceID, String octigateId)
	    throws KernelException, RemoteException {
	// An id with no recorded task throws RemoteException rather than being ignored.
	JoinProxyTask task = (JoinProxyTask) _tasks.get(serviceID);
	if (task != null) {
	    // Stop and removal sit in finally, so they happen even when leaving throws.
	    try {
		task.leave(serviceID, octigateId);
	    } finally {
		// stops lease extension task.
		task.stop(true);

		_tasks.remove(serviceID);
	    }
	} else {
	    throw new RemoteException("Can't get JoinProxyTask for "
		    + serviceID);
	}
    }
}
