/*
 * Keeps one process-wide pair of class include and exclude arrays for the BCM engine, read and
 * replaced under the single instance's lock.
 */
package com.welnomex.bcm.bootstrap;

/**
 * Holds the include and exclude lists of classes for the BCM engine.
 */
public class BcmRoot {

    private static BcmRoot root_ = new BcmRoot();

    /**
     * Both arrays stay null until setIncludeExcludeList is called, and they are stored as passed.
     */
    private String[] includeList_ = null;
    private String[] excludeList_ = null;

    private BcmRoot() {
    }

    public static BcmRoot getBcmRoot() {
        return root_;
    }

    public synchronized void setIncludeExcludeList(String[] includeList, String[] excludeList) {
        includeList_ = includeList;
        excludeList_ = excludeList;
    }

    public synchronized String[] getIncludeList() {
        return includeList_;
    }

    public synchronized String[] getExcludeList() {
        return excludeList_;
    }
}
