/*
 * Serializable snapshot of probe state: a copied key-value table plus two agent liveness flags,
 * rendered by toString as one sorted line.
 */
package com.welnomex.probe;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A snapshot of the probe state, as returned by ProbeController.dumpState().
 */
public class ProbeInfo implements Serializable {

    private Hashtable state;
    private boolean commandAgentAlive = false;
    private boolean eventAgentAlive = false;

    ProbeInfo(Hashtable state) {
        // The table is copied, so later changes to the caller's table do not alter the snapshot; a
        // null table throws NullPointerException.
        this.state = new Hashtable(state);
    }

    public void setCommandAgentAlive(boolean alive) {
        commandAgentAlive = alive;
    }

    public void setEventAgentAlive(boolean alive) {
        eventAgentAlive = alive;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("ProbeInfo[");
        // The TreeMap gives a stable key order but needs keys that can be compared with each
        // other. For example, {b=2, a=1} with only the command agent alive prints ProbeInfo[a=1,
        // b=2, COMMAND_AGENT_ALIVE=true, EVENT_AGENT_ALIVE=false].
        Iterator iter = new TreeMap(state).entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append(", ");
        }
        sb.append("COMMAND_AGENT_ALIVE=").append(commandAgentAlive);
        sb.append(", EVENT_AGENT_ALIVE=").append(eventAgentAlive).append(']');
        return sb.toString();
    }
}
