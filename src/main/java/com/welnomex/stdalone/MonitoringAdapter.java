/*
 * Keeps two running request counts in one eagerly created instance; every method locks that
 * instance, so concurrent increments are not lost and reads see the latest value.
 */
package com.welnomex.stdalone;

/**
 * Counts the doVerbFor and pollForEvents requests of a standalone adapter.
 */
public class MonitoringAdapter {

    /**
     * Built at class initialisation, so getInstance needs no locking.
     */
    private static MonitoringAdapter instance_ = new MonitoringAdapter();

    private long doVerbForCount_ = 0;
    private long pollForEventsCount_ = 0;

    private MonitoringAdapter() {
    }

    public static MonitoringAdapter getInstance() {
        return instance_;
    }

    public synchronized void addDoVerbForCount() {
        doVerbForCount_++;
    }

    public synchronized void addPollForEventsCount() {
        pollForEventsCount_++;
    }

    public synchronized long getDoVerbForCount() {
        return doVerbForCount_;
    }

    public synchronized long getPollForEventsCount() {
        return pollForEventsCount_;
    }
}
