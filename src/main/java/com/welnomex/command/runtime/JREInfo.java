/*
 * Serializable, read-only view of a Java runtime: version, vendor, home, security setting, class
 * and library paths, and minimum and maximum heap sizes.
 */
package com.welnomex.command.runtime;

import java.io.Serializable;

public interface JREInfo extends Serializable {

    public String getJavaVersion();

    public String getJavaVendor();

    public String getJavaHome();

    public String getJavaSecurity();

    public String getClassPath();

    public String getLibraryPath();

    public long getMinimumHeapSize();

    public long getMaximumHeapSize();
}
