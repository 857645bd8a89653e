package com.welnomex.probe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class is used to determine the probe version.
 */
public class ProbeVersion implements VersionInfo {
    public static final String	COPYRIGHT =
        "Licensed Materials - Property of Example Corp\n" +
        "\n" +
        "\n" +
        "(C) Copyright Example Corp. 2005 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
        "\n" +
        "@(#)52   1.6   ppe.probe/src/java/com/welnomex/probe/ProbeVersion.java, am_ppe.probe, itcam6, 20061220000000 10/3/05 16:06:54\n";

    private static final String VERSION_KEY = "probe.release.version";
    private static final String PTF_KEY     = "probe.ptf.version";
    private static final String PATCH_KEY   = "probe.patch.level";
    private static final String PATCH_FILE_PREFIX = "patch_";
    private static final String PATCH_DIRECTORY = "patches";
    private static final String PATCH_DELIMITER = ";";

    private String releaseVersion;
    private String ptfVersion;
    private String patchLevel;

    /**
     * Create a new ProbeVersion object.
     * @param  versionDir
     * @throws VersionException
     */
    public ProbeVersion(String versionDir)
        throws VersionException {
        // Only an IOException from closing the stream reaches here, since read failures are caught
        // inside.
        try {
            loadVersionInfo(versionDir);
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new VersionException("Cannot determine probe version information");
        }
    }
    
    /**
     * Accessor method for release version.
     */
    public String getReleaseVersion() {
        return releaseVersion;
    }

    /**
     * Accessor method for PTF version,
     */
    public String getPTFVersion() {
        return ptfVersion;
    }

    /**
     * Accessor method for patch level.
     */
    public String getPatchLevel() {
        return patchLevel;
    }

    /**
     * Patches will be listed as patch_*.
     * The version information will then be next.
     */
    private class PatchNameFilter implements FilenameFilter {
        /**
         * Tests if a file name should be included in a file name list.
         * Parameters:
         * dir The directory containing the file
         * name The file name to be tested
         * Returns:
         * true if and only if name should be included
         */
        public boolean accept(File dir, String name) {
            if (name == null)
                return false;
            // Any entry whose name starts with the prefix is accepted, with no check on the rest
            // of the name.
            if (name.startsWith(PATCH_FILE_PREFIX))
                return true;
            return false;
        }
    }

    /**
     * Checks to see if there are any applied patches that need to be factored
     * in. The patches exist in the etc/patches directory.
     * The files in this directory are of the format patch_*, where the version is
     * appended to the patch file prefix.
     *  
     * @param versionDir   Version directory string.
     */
    public void loadPatches(String versionDir) {
        // versionDir is joined without a separator, so it must end with one; "etc/" gives
        // "etc/patches".
        File f = new File(versionDir + PATCH_DIRECTORY);

        if (f.exists() == false || f.isDirectory() == false) {
            // no patch directory, so no patches
            return;
        }

        // File.list gives no guaranteed order, so patch entries follow the listing order.
        String[] fList = f.list(new PatchNameFilter());
        if (fList == null)
            // the directory could not be listed, nothing to do
            return;
        
        StringBuffer verList = new StringBuffer();
        int sublen = PATCH_FILE_PREFIX.length();
        for (int i = 0; i < fList.length; ++i) {
            if (i > 0)
                verList.append(PATCH_DELIMITER);
            // Strips the prefix, so "patch_1.2" contributes "1.2".
            verList.append(fList[i].substring(sublen));
        }

        // add the patches to the version information
        if (patchLevel != null && patchLevel.length() != 0 && fList.length != 0) {
            patchLevel = patchLevel + PATCH_DELIMITER;
        }
        // A null level becomes the list itself, which is "" when no patch files exist.
        patchLevel = (patchLevel == null) ? verList.toString() : patchLevel + verList.toString();
    }

    /**
     * Returns the version as a string.
     * @return String  Returns the version as a string.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("release version " + releaseVersion + "\n");
        sb.append("ptf version " + ptfVersion + "\n");
        sb.append("patch version " + patchLevel + "\n");
        return sb.toString();
    }

    /**
     * Load the version properties file.
     * @param   versionDir Name of the directory that contains the version properties file.
     * @throws  IOException
     */
    public void loadVersionInfo(String versionDir)
        throws IOException {
        // As with the patch directory, versionDir needs a trailing separator here.
        String versionFile = versionDir + "version.properties";
        Properties props = new Properties();
        InputStream istream = null;
        try {
            istream = new FileInputStream(versionFile);
            props.load(istream);
        }
        catch (FileNotFoundException e) {
            // okay, will use default properties
        }
        catch (IOException e) {}
        finally {
            if (istream != null)
                istream.close();
        }
        // Current field values serve as defaults, so a missing key or file keeps what is already
        // set (null on first load).
        releaseVersion = props.getProperty(VERSION_KEY, releaseVersion);
        ptfVersion = props.getProperty(PTF_KEY, ptfVersion);
        patchLevel = props.getProperty(PATCH_KEY, patchLevel);
        // Patches are scanned even when no properties file was read.
        loadPatches(versionDir);
    }

    public static void main(String[] args) {
        try {
            ProbeVersion pt = new ProbeVersion("/nfs/home/probeuser/projects_latest/.deploy/dc/dc_home/etc/");
            System.out.println(pt);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }

    }
}
