/*
 * A Socket whose read timeout can be changed only through setCynSoTimeout, because the standard
 * setSoTimeout is overridden to do nothing, so code holding it as a plain Socket cannot alter the
 * timeout.
 */
package com.welnomex.probe;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

public class CynSocket extends Socket {

    static public final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n\n\n(C) Copyright Examplesoft Inc. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n@(#)39   1.5   ppe.probe/src/java/com/welnomex/probe/CynSocket.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:26:43\n";

    public CynSocket() throws IOException {

    }

    public CynSocket(String host, int port) throws IOException {
	super(host, port);
    }

    /**
     * set the socket SO_TIMEOUT
     * 
     * @param timeout
     * @throws SocketException
     */
    public synchronized void setCynSoTimeout(int timeout)
	    throws SocketException {
	// Calls the superclass directly, going around the no-op override below, so the timeout
	// actually reaches the socket.
	super.setSoTimeout(timeout);
    }

    /**
     * Ignored; the timeout is only changed through setCynSoTimeout.
     */
    public synchronized void setSoTimeout(int timeout) throws SocketException {
	// NOP
    }
}
