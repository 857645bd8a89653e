/*
 * RMI client socket factory that opens CynSockets and applies the configured timeout to each new
 * socket.
 */
package com.welnomex.probe;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/**
 * Client socket factory for the probe's RMI objects: CynSockets with a read timeout.
 */
public class CynClientSocketFactory implements RMIClientSocketFactory, Serializable {

    private int id_;
    private int timeout_;

    public CynClientSocketFactory(int id, int timeout) {
        id_ = id;
        timeout_ = timeout;
    }

    public void setTimeOut(int timeout) {
        timeout_ = timeout;
    }

    public Socket createSocket(String host, int port) throws IOException {
        CynSocket socket = new CynSocket(host, port);
        // A negative timeout leaves the socket untouched; zero and above are passed on.
        if (timeout_ >= 0)
            socket.setCynSoTimeout(timeout_);
        return socket;
    }

    /**
     * RMI compares factories with equals and hashCode, so factories with the same id and timeout
     * are treated as interchangeable. For example, id 2 with timeout 5000 hashes to 2 * 31 + 5000
     * = 5062.
     */
    public boolean equals(Object obj) {
        return (obj instanceof CynClientSocketFactory) && ((CynClientSocketFactory) obj).id_ == id_
            && ((CynClientSocketFactory) obj).timeout_ == timeout_;
    }

    public int hashCode() {
        return id_ * 31 + timeout_;
    }
}
