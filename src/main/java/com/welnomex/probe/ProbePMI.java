/*
 * Keeps one shared web container, ORB object and data source factory class in static fields, each
 * replaced by its own setter. It also declares initializeProbe, which runs native code.
 */
package com.welnomex.probe;

public class ProbePMI {
    /**
     * Static and shared by all callers, so a later setter call replaces the earlier value.
     */
    private static Object webcontainer;
    private static Object orb;
    private static Class dataSourceFactory;

    public ProbePMI() {
    }

    public static final void setWebContainer(Object webc) {
        webcontainer = webc;
    }

    public static final void setDataSourceFactory(Class factory) {
        dataSourceFactory = factory;
    }

    public static final void setORB(Object orbObject) {
        orb = orbObject;
    }
    

    /**
     * Native method: calling it before its native implementation is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void initializeProbe();
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n\n\n" + "(C) Copyright Northwind Systems 2005 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n" + "@(#)49   1.5   ppe.probe/src/java/com/welnomex/probe/ProbePMI.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:34\n";
}
