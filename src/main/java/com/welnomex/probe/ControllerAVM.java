package com.welnomex.probe;

/**
 * The availability data of a probe controller, sent to the kernel as its lease extension.
 */
public interface ControllerAVM {

    public String getComponentID();

    /**
     * The enabled flag of the probe, as carried in the lease extension.
     */
    public boolean isProbeEnabled();

    public int getModLevel();

    public void update();
}
