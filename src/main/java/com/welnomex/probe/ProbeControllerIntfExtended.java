/*
 * RMI remote interface with a single entry point, setMonitor, which takes a function name and a
 * parameter map. It also defines level constants for heap and lock analysis.
 */
package com.welnomex.probe;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Dynamic monitoring of the probe controller: heap and lock analysis levels.
 */
public interface ProbeControllerIntfExtended extends Remote {

    /**
     * The levels are Integer objects so they can go straight into setMonitor's parameter map. Heap
     * levels run from 0 to 3.
     */
    public static final Integer NONE_HEAP_LEVEL = Integer.valueOf(0);
    public static final Integer LOW_HEAP_LEVEL = Integer.valueOf(1);
    public static final Integer MEDIUM_HEAP_LEVEL = Integer.valueOf(2);
    public static final Integer HIGH_HEAP_LEVEL = Integer.valueOf(3);

    public static final Integer NONE_LOCK_LEVEL = Integer.valueOf(0);
    public static final Integer LOW_LOCK_LEVEL = Integer.valueOf(1);
    public static final Integer HIGH_LOCK_LEVEL = Integer.valueOf(2);

    public void setMonitor(String functionRequired, Map parameters) throws RemoteException;
}
