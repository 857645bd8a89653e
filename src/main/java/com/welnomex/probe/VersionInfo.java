package com.welnomex.probe;

/**
 * The version of the probe.
 */
public interface VersionInfo {

    public String getReleaseVersion();

    public String getPTFVersion();

    public String getPatchLevel();
}
