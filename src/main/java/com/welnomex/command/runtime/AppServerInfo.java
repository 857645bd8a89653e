/*
 * Describes the application server's product, edition, startup directory and transports, with
 * counts of EARs, servlets, EJBs and connection pools, serializable for RMI.
 */
package com.welnomex.command.runtime;

import java.io.Serializable;

public interface AppServerInfo extends Serializable {

    public String getProductName();

    public String getProductVersion();

    public String getProductEdition();

    public String getStartupDirectory();

    public Transport[] getTransports();

    public int getNumberOfEARs();

    public int getNumberOfServlets();

    public int getNumberOfEJBs();

    public int getNumberOfConnectionPools();
}
