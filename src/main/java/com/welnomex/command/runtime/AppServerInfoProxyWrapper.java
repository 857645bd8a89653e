/*
 * Builds an AppServerInfo snapshot from an object of any class that exposes the same public no-arg
 * getters, reading them by reflection instead of through a cast. The constructor looks up each
 * getter by name, calls it once and copies the result into this object's fields. Each returned
 * transport is wrapped in a TransportProxyWrapper. The accessors here then only return those
 * stored values, so string and count changes in the source after construction are not seen. A null
 * source leaves strings and transports null and counts 0.
 */
package com.welnomex.command.runtime;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * A proxy wrapper for AppServerInfo
*/

public class AppServerInfoProxyWrapper implements AppServerInfo {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "\n" +
        "\n" +
        "(C) Copyright Example Vendor 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
        "\n" +
        "@(#)42   1.5   ppe.probe/src/java/com/welnomex/command/runtime/AppServerInfoProxyWrapper.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:05\n";

    private String productName;
    private String productEdition;
    private String productVersion;
    private String startupDirectory;
    private Transport[] transports;

    private int totalServlets;
    private int totalEJBs;
    private int totalEARs;
    private int totalDataPools;

    /**
     * Retrieve the AppserverInfo information from an underlying class loader
     * @param obj The underlying class loader's AppserverInfo class instance.
     */

    public AppServerInfoProxyWrapper(Object obj) {
        // A null argument is accepted without error: no lookup runs and every field keeps its
        // default.
        if (obj != null) {
            Class clazz = obj.getClass(); // get hold of the AppserverInfo class from its class loader
            
            try {
                // getMethod with a null parameter-type array finds the public method taking no
                // arguments. All nine lookups run before any invoke, so one missing getter throws
                // NoSuchMethodException, and construction aborts before anything is read.
                Method meth_getProductName = clazz.getMethod("getProductName", null);
                Method meth_getProductEdition = clazz.getMethod("getProductEdition", null);
                Method meth_getProductVersion = clazz.getMethod("getProductVersion", null);
                Method meth_getStartupDirectory = clazz.getMethod("getStartupDirectory", null);
                Method meth_getTransports = clazz.getMethod("getTransports", null);
                Method meth_getNumberOfServlets = clazz.getMethod("getNumberOfServlets", null);
                Method meth_getNumberOfEJBs = clazz.getMethod("getNumberOfEJBs", null);
                Method meth_getNumberOfEARs = clazz.getMethod("getNumberOfEARs", null);
                Method meth_getNumberOfConnectionPools = clazz.getMethod("getNumberOfConnectionPools", null);
                
                // invoke with null arguments calls the getter with none; if the source returns a
                // non-String, this cast throws ClassCastException.
                this.productName = (String) meth_getProductName.invoke(obj, null);
                this.productEdition = (String) meth_getProductEdition.invoke(obj, null);
                this.productVersion = (String) meth_getProductVersion.invoke(obj, null);
                this.startupDirectory = (String) meth_getStartupDirectory.invoke(obj, null);
                
                // Read as Object[] so the elements need not be of the Transport type seen here;
                // each is wrapped instead.
                Object[] objects = (Object[]) meth_getTransports.invoke(obj, null);
                this.transports = getTransportProxies(objects);
                
                // Reflection boxes an int return into an Integer, which intValue unboxes. The
                // source's getter may return int or Integer, but anything else fails the cast.
                this.totalServlets = ((Integer) meth_getNumberOfServlets.invoke(obj, null)).intValue();
                this.totalEJBs = ((Integer) meth_getNumberOfEJBs.invoke(obj, null)).intValue();
                this.totalEARs = ((Integer) meth_getNumberOfEARs.invoke(obj, null)).intValue();
                this.totalDataPools = ((Integer) meth_getNumberOfConnectionPools.invoke(obj, null)).intValue();
            }
            catch (RuntimeException e1) {
                throw e1;
            }
            catch (Exception e2) {
                throw new UndeclaredThrowableException(e2, "Undeclared check exception");
            }
        }
    }

    /**
     * Get handles of the underlying transport proxies and wrap them into a TransportProxyWrapper.
     */

    private Transport[] getTransportProxies(Object[] transports) {
        // A null source array maps to null, matching what AppServerInfoImpl.toString expects. An
        // empty array gives an empty wrapper array, and three transports give three wrappers in
        // the same order.
        if (transports != null) {
            // Returning this TransportProxyWrapper[] as Transport[] compiles only because
            // TransportProxyWrapper is a Transport, so callers see the wrappers through the
            // Transport interface.
            TransportProxyWrapper proxies[] = new TransportProxyWrapper[transports.length];
            for (int i = 0; i < transports.length; ++i) {
                proxies[i] = new TransportProxyWrapper(transports[i]);
            }
            return proxies;
        }
        return null;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductVersion() {
        return this.productVersion;
    }

    public String getProductEdition() {
        return this.productEdition;
    }

    public String getStartupDirectory() {
        return this.startupDirectory;
    }

    /**
     * Returns the internal wrapper array itself, so a caller changing its elements changes this
     * object's state.
     */
    public Transport[] getTransports() {
        return this.transports;
    }

    public int getNumberOfEARs() {
        return this.totalEARs;
    }

    public int getNumberOfServlets() {
        return this.totalServlets;
    }

    public int getNumberOfEJBs() {
        return this.totalEJBs;
    }

    public int getNumberOfConnectionPools() {
        return this.totalDataPools;
    }

    /**
     * Uses the same layout as AppServerInfoImpl.toString, so both print identically for equal
     * values. Codes 2001 and 2002 become HTTP and HTTPS, and any other code becomes UNKNOWN.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("AppServerInfo\n");
        sb.append(" productName = " + this.productName + "\n");
        sb.append(" productEdition = " + this.productEdition + "\n");
        sb.append(" productVersion = " + this.productVersion + "\n");
        sb.append(" startupDirectory = " + this.startupDirectory + "\n");
        if (transports != null) {
            sb.append(" Transports\n");
            for (int i = 0; i < transports.length; ++i) {
                sb.append("   " + transports[i].getHostname() + ":" + transports[i].getPort() + " ");
                switch (transports[i].getProtocol()) {
                case 2001:
                    sb.append("HTTP");
                    break;

                case 2002:
                    sb.append("HTTPS");
                    break;

                default:
                    sb.append("UNKNOWN");
                    break;
                }
                sb.append("\n");
            }
        }

        // The counts always print, so a null source shows four zeros here.
        sb.append(" numberOfServlets: " + totalServlets + "\n");
        sb.append(" numberOfEJBs: " + totalEJBs + "\n");
        sb.append(" numberOfEARs: " + totalEARs + "\n");
        sb.append(" numberOfDataPools: " + totalDataPools + "\n");

        return sb.toString();
    }
}
