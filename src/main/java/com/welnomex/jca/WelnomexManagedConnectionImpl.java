package com.welnomex.jca;

import com.welnomex.probe.Logger;
import com.welnomex.probe.log.ProbeLogger;

import java.io.PrintWriter;
import java.util.Hashtable;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

/**
 * Wraps a ManagedConnection and forwards every call to it unchanged; getConnection is the only
 * method that adds behavior.
 */
public class WelnomexManagedConnectionImpl implements WelnomexManagedConnection {


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)86   1.5   ppe.probe/src/java/com/welnomex/jca/WelnomexManagedConnectionImpl.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:38:02\n";



    private WelnomexManagedConnectionFactory cynMCFac_;
	private ManagedConnection mConn_;
	private Hashtable jcaProps_;
	private boolean debug_ = false;


	/** Create a WelnomexManagedConnectionImpl object from a ManagedConnection */
	public WelnomexManagedConnectionImpl(WelnomexManagedConnectionFactory cynMCFac, Hashtable jcaProps, ManagedConnection mConn) {
		// Null arguments are only logged at INFO and the object is still built, so a null
		// connection surfaces later as a NullPointerException on the first forwarded call.
		if (cynMCFac == null || jcaProps == null || mConn == null) {
			String logKey = "PROBE_JCA_MANAGED_CONNECTION";
			ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{cynMCFac, jcaProps, mConn});
		}
		cynMCFac_ = cynMCFac;
		jcaProps_ = jcaProps;
		mConn_ = mConn;
	}


	/** Get the ManagedConnection of the client */
	public ManagedConnection getClientManagedConnection() {
		return mConn_;
	}
	
	/** Get the WelnomexManagedConnectionFactory of the client */
	public WelnomexManagedConnectionFactory getCynManagedConnectionFactory() {
		return cynMCFac_;
	}
	
	/** Returns a connection object for the generic connection factory */
	public Object getConnection(Subject subject, ConnectionRequestInfo connInfo) throws ResourceException {
		// Exceptions from the wrapped connection propagate unchanged.
		Object genConn = mConn_.getConnection(subject, connInfo);
		// Only CCI Connection handles are wrapped, each call in a new WelnomexConnectionImpl that
		// carries jcaProps_. Any other handle type is returned as is.
		if (genConn instanceof Connection) {
			Connection conn = (Connection)genConn;
			return new WelnomexConnectionImpl(jcaProps_, conn);
		}
		else
			return genConn;
	}
	
	/** Destroys the connection */
	public void destroy() throws ResourceException {
		// Lifecycle calls pass straight through; this wrapper keeps no state of its own to
		// release.
		mConn_.destroy();
	}
	
	/** Cleans up the connection */
	public void cleanup() throws ResourceException {
		mConn_.cleanup();
	}
	
	/** Associate the client connection with this managed connection */
	public void associateConnection(Object conn) throws ResourceException {
		mConn_.associateConnection(conn);
	}
	
	/** Adds an event listener to this connection */
	public void addConnectionEventListener(ConnectionEventListener listener) {
		mConn_.addConnectionEventListener(listener);
	}
	
	/** Removes the given listener from the connection */
	public void removeConnectionEventListener(ConnectionEventListener listener) {
		mConn_.removeConnectionEventListener(listener);
	}
	
	/** Returns an XAResource object */
	public XAResource getXAResource() throws ResourceException {
		return mConn_.getXAResource();
	}
	
	/** Returns an LocalTransaction object */
	public LocalTransaction getLocalTransaction() throws ResourceException {
		return mConn_.getLocalTransaction();
	}
	
	/** Returns a ManagedConnectionMetaData object for this ManagedConnection */
	public ManagedConnectionMetaData getMetaData() throws ResourceException {
		return mConn_.getMetaData();
	}
	
	/** Sets a specific PrintWriter log writer to be used by this connection */
	public void setLogWriter(PrintWriter out) throws ResourceException {
		mConn_.setLogWriter(out);
	}
	
	/** Returns the PrintWriter log writer used by this ManagedConnection */
	public PrintWriter getLogWriter() throws ResourceException {
		return mConn_.getLogWriter();
	}
	
}
