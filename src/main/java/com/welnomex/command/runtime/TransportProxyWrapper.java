package com.welnomex.command.runtime;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * A proxy wrapper for Transport
*/

public class TransportProxyWrapper implements Transport {

    private String hostname;
    private int port;
    private int protocol;

    /**
     * Retrieve the Transport information from an underlying class loader
     * @param obj The underlying class loader's Transport class instance.
     */
    public TransportProxyWrapper(Object obj) {
        if (obj != null) {
            try {
                Class clazz = obj.getClass();    // get hold of the Transport class from its class loader

                Method meth_getHostname = clazz.getMethod("getHostname", null);
                Method meth_getPort = clazz.getMethod("getPort", null);
                Method meth_getProtocol = clazz.getMethod("getProtocol", null);

                this.hostname = (String) meth_getHostname.invoke(obj, null);
                this.port = ((Integer) meth_getPort.invoke(obj, null)).intValue();
                this.protocol = ((Integer) meth_getProtocol.invoke(obj, null)).intValue();
            }
            catch (RuntimeException e1) {
                throw e1;
            }
            catch (Exception e2) {
                throw new UndeclaredThrowableException(e2, "Undeclared check exception");
            }
        }
    }

    public String getHostname() {
        return this.hostname;
    }

    public int getPort() {
        return this.port;
    }

    public int getProtocol() {
        return this.protocol;
    }
}
