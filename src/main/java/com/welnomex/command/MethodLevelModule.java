/*
 * Declares static native hooks whose bodies live outside Java. They take a class name with arrays
 * of int ids, method names and signatures, a class name on its own, and single int ids.
 */
package com.welnomex.command;

public class MethodLevelModule {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "\n" +
        "\n" +
        "(C) Copyright Example Vendor 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
        "\n" +
        "@(#)37   1.5   ppe.probe/src/java/com/welnomex/command/MethodLevelModule.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:03\n";

	/**
	 * Being native, this links only after a native library supplying it is loaded; calling it
	 * before that makes the JVM throw UnsatisfiedLinkError.
	 */
	public static native void initializeClass(String className,
											  int[] autoIds,
											  String[] methodNames,
											  String[] methodSignatures);
	public static native void unloadClass(String className);

	/**
	 * Takes the same int id type that initializeClass receives in its autoIds array.
	 */
	public static native void beforeMethod(int autoId);
	public static native void afterMethod(int autoId);
}
