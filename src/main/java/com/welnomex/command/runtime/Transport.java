/*
 * Serializable host, port and protocol code of a connection endpoint.
 */
package com.welnomex.command.runtime;

import java.io.Serializable;

public interface Transport extends Serializable {

    public String getHostname();

    public int getPort();

    /** 2001 for HTTP, 2002 for HTTPS */
    public int getProtocol();
}
