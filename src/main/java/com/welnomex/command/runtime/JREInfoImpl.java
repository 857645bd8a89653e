/*
 * Captures a JVM's identity and settings once, at construction, and afterwards only returns them.
 * Version, vendor, home and both paths are read from the given properties. The security entry
 * comes from the security manager of the JVM running this code. The heap sizes come from the -Xms
 * and -Xmx entries of the argument vector, which getHeapSize converts to bytes.
 */
package com.welnomex.command.runtime;

import java.util.Properties;

public class JREInfoImpl implements JREInfo {

    private String javaVersion;
    private String javaVendor;
    private String javaHome;
    private String javaSecurity;
    private String classPath;
    private String libraryPath;
    private long minimumHeapSize;
    private long maximumHeapSize;

    /**
     * @param props the system properties of the JVM
     * @param argv the JVM's argument vector; the heap sizes come from -Xms and -Xmx (0 when absent)
     */
    public JREInfoImpl(Properties props, String[] argv) {
        javaVersion = props.getProperty("java.version");
        javaVendor = props.getProperty("java.vendor");
        javaHome = props.getProperty("java.home");
        SecurityManager sm = System.getSecurityManager();
        // Comes from the running JVM, not from props; it is an empty string when no security
        // manager is installed.
        javaSecurity = (sm == null) ? "" : sm.toString();
        classPath = props.getProperty("java.class.path");
        libraryPath = props.getProperty("java.library.path");
        minimumHeapSize = getHeapSize(argv, "-Xms");
        maximumHeapSize = getHeapSize(argv, "-Xmx");
    }

    /**
     * The size in bytes given by the last argument starting with option (k, m or g suffix allowed).
     */
    private static long getHeapSize(String[] argv, String option) {
        // Stays 0 when argv is null or when no entry starts with the option.
        long size = 0;
        if (argv == null)
            return size;
        // There is no break, so a later match overwrites an earlier one: -Xmx256m followed by
        // -Xmx1g gives 1073741824.
        for (int i = 0; i < argv.length; i++) {
            if (argv[i] == null || !argv[i].startsWith(option))
                continue;
            // Lower-casing lets an upper-case suffix count too: -Xmx2G leaves "2g", which gives 2
            // * 1073741824 = 2147483648.
            String value = argv[i].substring(option.length()).toLowerCase();
            long unit = 1;
            if (value.endsWith("k"))
                unit = 1024L;
            else if (value.endsWith("m"))
                unit = 1024L * 1024;
            else if (value.endsWith("g"))
                unit = 1024L * 1024 * 1024;
            // The suffix is dropped only when one was found: "512m" becomes "512", and 512 *
            // 1048576 = 536870912. A bare "4096" is taken as bytes.
            if (unit != 1)
                value = value.substring(0, value.length() - 1);
            try {
                size = Long.parseLong(value) * unit;
            }
            catch (NumberFormatException e) {
                // An unparsable value gives 0, for example the empty value of a bare -Xmx. It also
                // discards any size read from an earlier match.
                size = 0;
            }
        }
        return size;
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
     * Writes one "name = value" line per field under a JREInfo heading; properties that were
     * absent print as null.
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
        sb.append(" minimumHeapSize = " + this.minimumHeapSize + "\n");
        sb.append(" maximumHeapSize = " + this.maximumHeapSize + "\n");

        return sb.toString();
    }
}
