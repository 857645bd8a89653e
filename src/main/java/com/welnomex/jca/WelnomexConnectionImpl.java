/*
 * Wraps a CCI connection and forwards each of its five operations unchanged to the wrapped
 * connection. Interactions, transactions, metadata and result-set info therefore all come from
 * that connection.
 */
package com.welnomex.jca;

import java.util.Hashtable;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

/**
 * The CCI connection handed to the application in place of the client's one.
 */
public class WelnomexConnectionImpl implements Connection {

	private Hashtable jcaProps_;
	private Connection conn_;


	/** Create a WelnomexConnectionImpl object from a CCI Connection */
	public WelnomexConnectionImpl(Hashtable jcaProps, Connection conn) {
		// Both arguments are stored as given; a null conn makes every later call throw
		// NullPointerException.
		jcaProps_ = jcaProps;
		conn_ = conn;
	}

	public Interaction createInteraction() throws ResourceException {
		return conn_.createInteraction();
	}

	public LocalTransaction getLocalTransaction() throws ResourceException {
		return conn_.getLocalTransaction();
	}

	public ConnectionMetaData getMetaData() throws ResourceException {
		return conn_.getMetaData();
	}

	public ResultSetInfo getResultSetInfo() throws ResourceException {
		return conn_.getResultSetInfo();
	}

	public void close() throws ResourceException {
		// Closing this wrapper closes the wrapped connection itself.
		conn_.close();
	}
}
