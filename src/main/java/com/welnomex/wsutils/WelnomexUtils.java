/*
 * Asks a probe class, found by reflection at run time, whether probing is enabled, so this code
 * needs no compile-time link to it; any failure counts as disabled.
 */
package com.welnomex.wsutils;

import java.lang.reflect.Method;

public class WelnomexUtils {
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)12   1.5   ppe.probe/src/java/com/welnomex/wsutils/WelnomexUtils.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:32:43\n";

    public static boolean isProbeEnabled () {
        try {
            Class cls = Class.forName("com.welnomex.probe.ProbeSystem");
            Method meth = cls.getMethod("isProbeEnabled");
            // The target method is static, so the receiver is ignored; the empty array passes no
            // arguments.
            Boolean st = (Boolean)meth.invoke(cls, new Class[0]);
            return st.booleanValue();
        } catch (Throwable exc) {
            // Swallow it
        }
        return false;
    }
}
