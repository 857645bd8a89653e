/*
 * Keeps a record of one request in progress: its type, its name and application name, both cut to
 * a length limit read once from a system property, the lock it is waiting for, and the set of
 * locks it holds. Changes to and reads of the held-lock set are synchronized. The wait field is
 * set and cleared without synchronization.
 */
package com.welnomex.probe;

import com.welnomex.probe.l3trace.ActiveRequestIntf;
import com.welnomex.probe.lock.LockWait;
import com.welnomex.probe.lock.ObjectLocked;

import java.util.HashSet;
import java.util.Iterator;

/**
 * This class models a request that is currently in progress in
 * the application server, together with the locks it holds and
 * the lock it is waiting for.
 */


public class ActiveRequest implements ActiveRequestIntf {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)48   1.8   ppe.probe/src/java/com/welnomex/probe/ActiveRequest.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:26:32\n";



    private String requestName;
	private String applicationName;
	private short  requestType;
	private LockWait waitForLockObject;
    private HashSet locksHeld;
    
    /**
     * Starts at 60, and the static block below may replace it with the system property's value. A
     * value that is not an integer falls back to 60, and zero or a negative value turns truncation
     * off.
     */
    private static int limitOnRequestNameSize = 60;
    private static String REQUEST_NAME_LIMIT_PROPERTY_NAME = "internal.requestname.maxchars";
    
    static {
        String sLimitOnRequestNameSize = System.getProperty(REQUEST_NAME_LIMIT_PROPERTY_NAME, "60");
        try {
            limitOnRequestNameSize = Integer.parseInt(sLimitOnRequestNameSize);
        } catch (NumberFormatException nfe) {
            limitOnRequestNameSize = 60;
        }
    }
	
	/**
	 * When the limit is positive, both names must be non-null because their length() is read. For
	 * example, with a limit of 60, a 75-character name keeps its first 60 characters.
	 */
	public ActiveRequest(short requestType, String requestName, String applicationName) {
		this.requestType = requestType;
        // Limit the request name to the configured limit
        if (limitOnRequestNameSize > 0) {
            // A name exactly as long as the limit is kept whole.
            if (limitOnRequestNameSize < requestName.length()) {
                this.requestName = requestName.substring(0, limitOnRequestNameSize);
            } else {
                this.requestName = requestName;
            }
            if (limitOnRequestNameSize < applicationName.length()) {
                this.applicationName = applicationName.substring(0, limitOnRequestNameSize);
            } else {
                this.applicationName = applicationName;
            }
        } else {
            this.requestName = requestName;
            this.applicationName = applicationName;
        }
		locksHeld = new HashSet();
	}

	public short getRequestType() {
		return requestType;
	}
	
	public String getRequestName() {
		return requestName;
	}
	
	public String getApplicationName() {
		return applicationName;
	}

	public void setLockWait(LockWait waitForLockObject) {
        this.waitForLockObject = waitForLockObject;
     }
     
	/**
	 * After this call, getLockWait returns null until setLockWait is called again.
	 */
	public void notWaitingForLock() {
        this.waitForLockObject = null;
     }


	public synchronized void newLockAcquired(ObjectLocked objectLocked) {
		locksHeld.add(objectLocked);
	}

	public synchronized void lockNowFreed(ObjectLocked objectFreed) {
		locksHeld.remove(objectFreed);
	}
	
	public synchronized Iterator getIteratorForHeldLocks() {
		// Iterates a snapshot copy, so a later add or remove from another thread cannot make this
		// iterator throw ConcurrentModificationException.
		return new HashSet(locksHeld).iterator();
	}


    public LockWait getLockWait() { return waitForLockObject; }
}
