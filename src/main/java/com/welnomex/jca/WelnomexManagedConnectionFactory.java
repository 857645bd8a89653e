package com.welnomex.jca;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * Wraps the ManagedConnectionFactory of the client so that its managed connections
 * and the connections they hand out go through the probe.
 */
public class WelnomexManagedConnectionFactory implements ManagedConnectionFactory {

	private ManagedConnectionFactory mcFac_;
	private Hashtable jcaProps_;


	/** Create a WelnomexManagedConnectionFactory from the client's factory and its JCA properties */
	public WelnomexManagedConnectionFactory(ManagedConnectionFactory mcFac, Hashtable jcaProps) {
		mcFac_ = mcFac;
		jcaProps_ = jcaProps;
	}

	/** Returns the client's connection factory; it allocates its connections from this factory */
	public Object createConnectionFactory(final ConnectionManager cxManager) throws ResourceException {
		return mcFac_.createConnectionFactory(new ConnectionManager() {
			public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo connInfo) throws ResourceException {
				return cxManager.allocateConnection(WelnomexManagedConnectionFactory.this, connInfo);
			}
		});
	}

	/** Returns the client's connection factory for a non-managed environment */
	public Object createConnectionFactory() throws ResourceException {
		return createConnectionFactory(new ConnectionManager() {
			public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo connInfo) throws ResourceException {
				return mcf.createManagedConnection(null, connInfo).getConnection(null, connInfo);
			}
		});
	}

	/** Creates a managed connection of the client and wraps it */
	public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo connInfo) throws ResourceException {
		return new WelnomexManagedConnectionImpl(this, jcaProps_, mcFac_.createManagedConnection(subject, connInfo));
	}

	/** Lets the client's factory match among the client connections of the given set */
	public ManagedConnection matchManagedConnections(Set connSet, Subject subject, ConnectionRequestInfo connInfo) throws ResourceException {
		HashMap wrappers = new HashMap();
		Iterator iter = connSet.iterator();
		while (iter.hasNext()) {
			Object conn = iter.next();
			if (conn instanceof WelnomexManagedConnection)
				wrappers.put(((WelnomexManagedConnection)conn).getClientManagedConnection(), conn);
		}
		ManagedConnection matched = mcFac_.matchManagedConnections(wrappers.keySet(), subject, connInfo);
		return (ManagedConnection)wrappers.get(matched);
	}

	public void setLogWriter(PrintWriter out) throws ResourceException {
		mcFac_.setLogWriter(out);
	}

	public PrintWriter getLogWriter() throws ResourceException {
		return mcFac_.getLogWriter();
	}
}
