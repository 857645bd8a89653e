/*
 * A checked exception that carries only a message text. Because it extends Exception rather than
 * RuntimeException, methods that throw it must declare it, and callers must catch it or pass it
 * on.
 */
package com.welnomex.probe;

/**
 * <code>VersionException</code> is thrown when the probe
 * version information cannot be determined.
 */
public class VersionException extends Exception {
    public static final String	COPYRIGHT =
        "Licensed Materials - Property of Example Corp\n" +
        "\n" +
        "\n" +
        "(C) Copyright Example Corp. 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
        "\n" +
        "@(#)54   1.5   ppe.probe/src/java/com/welnomex/probe/VersionException.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:46\n";

    /**
     * The message is handed to Exception unchanged and is what getMessage later returns.
     */
    public VersionException(String s) {
        super(s);
    }
}
