package com.welnomex.jca;

import javax.resource.spi.ManagedConnection;

/**
 * A ManagedConnection of the client wrapped by the probe.
 */
public interface WelnomexManagedConnection extends ManagedConnection {

	/** Get the ManagedConnection of the client */
	public ManagedConnection getClientManagedConnection();

	/** Get the WelnomexManagedConnectionFactory of the client */
	public WelnomexManagedConnectionFactory getCynManagedConnectionFactory();
}
