/*
 * Runs a background loop that waits for a configured interval and then, while the probe is
 * enabled, asks native code to send a status event. The constructor reads the interval in
 * milliseconds from a system property. Each round waits on a private monitor for that long, checks
 * ProbeUtils.isProbeEnabled and calls the native sendStatusEvent. stopThread sets a flag and
 * interrupts the thread, which cuts the current wait short so the loop ends. Errors from a round
 * are discarded, so one failure does not end the thread.
 */
package com.welnomex.probe;

public class PSStatusThread extends Thread {

  //---------------------------------------------------------------------------- 
  //                              Constants 
  //---------------------------------------------------------------------------- 
  public static final String COPYRIGHT =
    "Licensed Materials - Property of Exemplar Holdings\n\n" +
    "\n(C) Copyright Exemplar Holdings 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Exemplar Holdings.\n" +
    "\n@(#)45   1.8   ppe.probe/src/java/com/welnomex/probe/PSStatusThread.java, am_ppe.probe, itcam6, 20061220000000 10/7/05 10:44:12\n";

  //---------------------------------------------------------------------------- 
  //                               Attributes 
  //---------------------------------------------------------------------------- 
  private Object lock_ = new Object();

  /**
   * Default of 60000 ms, which is kept if the system property cannot be parsed.
   */
  private long timeOut_ = 60 * 1000;

  private boolean stop_ = false;

  //---------------------------------------------------------------------------- 
  //                              Constructors 
  //---------------------------------------------------------------------------- 

  //---------------------------------------------------------------------------- 
  // constructor
  //---------------------------------------------------------------------------- 
  public PSStatusThread() {
    try {
      // With the property unset, the default string yields the same 60000 ms. A non-numeric value
      // throws NumberFormatException, which is caught, so timeOut_ keeps its initial value. A
      // value of 0 makes each wait block until an interrupt, since nothing in this class notifies
      // lock_.
      String str = System.getProperty("internal.psstatus.frequency", "60000");
      timeOut_ = Long.parseLong(str);
    }
    catch (Throwable ex) {
      // Swallow, chew, digest...
    }
  }

  //---------------------------------------------------------------------------- 
  // stop
  //---------------------------------------------------------------------------- 
  public synchronized void stopThread() {
    // The flag is set before interrupting because the InterruptedException thrown by wait clears
    // the interrupted status. The loop then depends on stop_ already being true when it retests
    // its condition.
    stop_ = true;
    try {
      interrupt();
    }
    catch (Exception ex) {};
  }

  //---------------------------------------------------------------------------- 
  //                               Methods 
  //---------------------------------------------------------------------------- 

  //---------------------------------------------------------------------------- 
  // run
  //---------------------------------------------------------------------------- 
  @Override
public void run() {

    // Both conditions are needed: stop_ catches a stop whose interrupt was consumed by wait, and
    // isInterrupted catches an interrupt that arrives outside wait.
    while (isInterrupted() == false && stop_ == false) {

        // Each round is wrapped so that any Throwable, including errors from the native call, is
        // dropped and the loop goes on to the next wait.
        try {
          synchronized (lock_) {
            // The wait must hold lock_'s monitor, or it throws IllegalMonitorStateException.
            // Because the send follows the wait, 60000 means the first status attempt comes a
            // minute after start and roughly every minute after that.
            lock_.wait(timeOut_);
          }

          // If the probe is enabled send the status message
          if (ProbeUtils.isProbeEnabled() == true) {
            // The filename argument is always null here. While the probe is disabled the send is
            // skipped, but the loop keeps waiting and rechecks after each interval.
            sendStatusEvent(null);
          }
        }
        catch (InterruptedException ex) {
          // Swallow exception, give it to a pig
        }
        catch (Throwable ex) {
          // ignored
        }
      } // while
    }

  //---------------------------------------------------------------------------- 
  // native methods
  //---------------------------------------------------------------------------- 
  private native void sendStatusEvent(String filename);

  //------------------------------------------------------------------------------
}
