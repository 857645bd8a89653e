/*
 * Copies JRE details out of an object of any class, typically one loaded by another class loader,
 * by calling that object's getters through reflection. All values are read once in the constructor
 * and cached in fields, and the getters only return those cached copies. A null source leaves the
 * strings null and the heap sizes at -1. Reflection failures escape the constructor as unchecked
 * exceptions, so callers see no checked exception.
 */
package com.welnomex.command.runtime;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * A proxy wrapper for JREInfo
*/

public class JREInfoProxyWrapper implements JREInfo {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "\n" +
        "\n" +
        "(C) Copyright Example Vendor 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
        "\n" +
        "@(#)44   1.5   ppe.probe/src/java/com/welnomex/command/runtime/JREInfoProxyWrapper.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:08\n";

    private String javaVersion;
    private String javaVendor;
    private String javaHome;
    private String javaSecurity;
    private String classPath;
    private String libraryPath;
    /**
     * These keep -1 only when the constructor is given a null object; otherwise both are
     * overwritten.
     */
    private long minimumHeapSize = -1;
    private long maximumHeapSize = -1;

    /**
     * Retrieve the JREInfo information from an underlying class loader
     * @param obj The underlying class loader's JREInfo class instance.
     */
    public JREInfoProxyWrapper(Object obj) {
        // With a null object nothing is read, so the fields keep their initial values.
        if (obj != null) {
            try {
                Class clazz = obj.getClass();    // get hold of the JREInfo class from its class loader
                
                // Every getter is looked up before any is invoked, so a class lacking one of them
                // fails with NoSuchMethodException before any field is assigned. The null argument
                // list selects a method with no parameters.
                Method meth_getJavaVersion = clazz.getMethod("getJavaVersion", null);
                Method meth_getJavaVendor = clazz.getMethod("getJavaVendor", null);
                Method meth_getJavaHome = clazz.getMethod("getJavaHome", null);
                Method meth_getJavaSecurity = clazz.getMethod("getJavaSecurity", null);
                Method meth_getClassPath = clazz.getMethod("getClassPath", null);
                Method meth_getLibraryPath = clazz.getMethod("getLibraryPath", null);
                Method meth_getMinimumHeapSize = clazz.getMethod("getMinimumHeapSize", null);
                Method meth_getMaximumHeapSize = clazz.getMethod("getMaximumHeapSize", null);

                this.javaVersion = (String) meth_getJavaVersion.invoke(obj, null);
                this.javaVendor = (String) meth_getJavaVendor.invoke(obj, null);
                this.javaHome = (String) meth_getJavaHome.invoke(obj, null);
                this.javaSecurity = (String) meth_getJavaSecurity.invoke(obj, null);
                this.classPath = (String) meth_getClassPath.invoke(obj, null);
                this.libraryPath = (String) meth_getLibraryPath.invoke(obj, null);
                // Reflection boxes a primitive long result as Long, so this cast holds when the
                // getter returns long or Long. Any other type raises ClassCastException, which
                // leaves through the RuntimeException branch.
                this.minimumHeapSize = ((Long) meth_getMinimumHeapSize.invoke(obj, null)).longValue();
                this.maximumHeapSize = ((Long) meth_getMaximumHeapSize.invoke(obj, null)).longValue();
            }
            catch (RuntimeException e1) {
                // Unchecked exceptions, including a ClassCastException from the casts above,
                // propagate unchanged.
                throw e1;
            }
            catch (Exception e2) {
                // Checked reflection failures, such as an InvocationTargetException wrapping an
                // error thrown inside the target getter, are wrapped here so the constructor needs
                // no throws clause.
                throw new UndeclaredThrowableException(e2, "Undeclared check exception");
            }
        }
    }

    public String getJavaVersion() {
        return this.javaVersion;
    }

    public String getJavaVendor() {
        return this.javaVendor;
    }

    public String getJavaHome() {
        return this.javaHome;
    }

    public String getJavaSecurity() {
        return this.javaSecurity;
    }

    public String getClassPath() {
        return this.classPath;
    }

    public String getLibraryPath() {
        return this.libraryPath;
    }

    public long getMinimumHeapSize() {
        return minimumHeapSize;
    }

    public long getMaximumHeapSize() {
        return maximumHeapSize;
    }

    /**
     * Lists only the six string fields, one per line; the heap sizes are not included.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("JREInfo\n");
        sb.append(" javaVersion = " + this.javaVersion + "\n");
        sb.append(" javaVendor = " + this.javaVendor + "\n");
        sb.append(" javaHome = " + this.javaHome + "\n");
        sb.append(" javaSecurity = " + this.javaSecurity + "\n");
        sb.append(" classPath = " + this.classPath + "\n");
        sb.append(" libraryPath = " + this.libraryPath + "\n");

        return sb.toString();
    }
}
