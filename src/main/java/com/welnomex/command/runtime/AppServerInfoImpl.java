/*
 * Holds application-server facts as a plain mutable bean: product name, edition, version, startup
 * directory, transports and four counts. Each setter stores its value as given, and each getter
 * returns it unchanged, with no validation or defaults. Strings and the transports array stay null
 * until set, and counts stay 0. toString renders everything as indented lines, one per transport
 * as host:port followed by a protocol label.
 */
package com.welnomex.command.runtime;

public class AppServerInfoImpl implements AppServerInfo {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "\n" +
        "\n" +
        "(C) Copyright Example Vendor 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
        "\n" +
        "@(#)41   1.5   ppe.probe/src/java/com/welnomex/command/runtime/AppServerInfoImpl.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:04\n";

    private String productName;
    private String productEdition;
    private String productVersion;
    private String startupDirectory;
    /**
     * Stored by reference in setTransports and handed back by reference from getTransports, so
     * later edits to that array through either side show up here and in toString.
     */
    private Transport[] transports;

    private int totalServlets;
    private int totalEJBs;
    private int totalEARs;
    /**
     * Backs the ConnectionPools setter and getter, but toString labels it numberOfDataPools.
     */
    private int totalDataPools;

    public void setProductName(String val) {
        this.productName = val;
    }

    public void setProductVersion(String val) {
        this.productVersion = val;
    }

    public void setProductEdition(String val) {
        this.productEdition = val;
    }

    public void setStartupDirectory(String val) {
        this.startupDirectory = val;
    }

    /**
     * Keeps the caller's array itself, not a copy; null is accepted and makes toString skip the
     * transport section.
     */
    public void setTransports(Transport[] val) {
        this.transports = val;
    }

    /**
     * Accessor names use NumberOf... while the fields use total..., so for example setNumberOfEARs
     * writes totalEARs.
     */
    public void setNumberOfEARs(int val) {
        this.totalEARs = val;
    }

    public void setNumberOfServlets(int val) {
        this.totalServlets = val;
    }

    public void setNumberOfEJBs(int val) {
        this.totalEJBs = val;
    }

    public void setNumberOfConnectionPools(int val) {
        this.totalDataPools = val;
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

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("AppServerInfo\n");
        sb.append(" productName = " + this.productName + "\n");
        sb.append(" productEdition = " + this.productEdition + "\n");
        sb.append(" productVersion = " + this.productVersion + "\n");
        sb.append(" startupDirectory = " + this.startupDirectory + "\n");
        // A null array prints no Transports header at all, while an empty array prints the header
        // with no entries under it.
        if (transports != null) {
            sb.append(" Transports\n");
            for (int i = 0; i < transports.length; ++i) {
                sb.append("   " + transports[i].getHostname() + ":" + transports[i].getPort() + " ");
                // Protocol codes map 2001 to HTTP and 2002 to HTTPS, and any other int prints
                // UNKNOWN. For example, host h, port 9080 and code 2001 give the line "   h:9080
                // HTTP".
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

        // Counts print whether or not a setter ran, so an unset count shows as 0.
        sb.append(" numberOfServlets: " + totalServlets + "\n");
        sb.append(" numberOfEJBs: " + totalEJBs + "\n");
        sb.append(" numberOfEARs: " + totalEARs + "\n");
        sb.append(" numberOfDataPools: " + totalDataPools + "\n");

        return sb.toString();
    }
}
