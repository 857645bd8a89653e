/*
 * RMI server socket factory that opens plain ServerSockets; instances differ only by their id.
 */
package com.welnomex.probe;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

/**
 * Server socket factory for the probe's RMI objects.
 */
public class CynServerSocketFactory implements RMIServerSocketFactory, Serializable {

    private int id_;

    public CynServerSocketFactory(int id) {
        id_ = id;
    }

    public ServerSocket createServerSocket(int port) throws IOException {
        // As with any ServerSocket, a port of 0 lets the system choose a free port.
        return new ServerSocket(port);
    }

    public boolean equals(Object obj) {
        return (obj instanceof CynServerSocketFactory) && ((CynServerSocketFactory) obj).id_ == id_;
    }

    public int hashCode() {
        return id_;
    }
}
