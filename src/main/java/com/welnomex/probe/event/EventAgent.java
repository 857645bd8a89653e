/*
 * Hands event records posted from any thread to one daemon worker that forwards them, in posting
 * order, to NetworkAgent.sendRecord. postRecord appends to the registered agent's queue and wakes
 * the worker. run takes one record under the queue's monitor and forwards it only after releasing
 * that monitor. startEventAgent must run first to register the instance; stopEventAgent
 * unregisters it, discards queued records and waits up to 2000 ms for the thread.
 */
package com.welnomex.probe.event;

import static com.welnomex.probe.ProbeUtils.isTraceLoggingEnabled_;

import com.welnomex.probe.ProbeConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.LinkedList;

/**
 * Takes the probe's event records in order and hands them to the NetworkAgent.
 */
public class EventAgent extends Thread implements ProbeConstants {

  private static final String CLASS = EventAgent.class.getName();

  /**
   * Read without a lock by postRecord; volatile so that registering and clearing show at once in
   * other threads.
   */
  private static volatile EventAgent runningAgent_ = null;

  private LinkedList queue_ = new LinkedList();

  private volatile boolean stop_ = false;

  public EventAgent() {
    super("EventAgent");
    setDaemon(true);
  }

  public void startEventAgent() {
    final String METHOD = "startEventAgent()";
    if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
    runningAgent_ = this;
    start();
    if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  }

  public void stopEventAgent() {
    final String METHOD = "stopEventAgent()";
    if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
    synchronized (EventAgent.class) {
      // Cleared only while it is still this instance, so stopping an old agent keeps a newer one
      // registered.
      if (runningAgent_ == this) {
        runningAgent_ = null;
      }
    }
    synchronized (queue_) {
      stop_ = true;
      queue_.clear();
      queue_.notifyAll();
    }
    try {
      join(2000);
    }
    catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
    }
    if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  }

  /**
   * Queue a record for the running agent; dropped when none runs.
   */
  public static void postRecord(String record) {
    EventAgent agent = runningAgent_;
    if (agent == null) {
      if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
        TRC_LOGGER.log(LogLevel.DEBUG_MAX, CLASS, "postRecord(String record)", "No EventAgent running, record dropped: " + record);
      }
      return;
    }
    synchronized (agent.queue_) {
      agent.queue_.addLast(record);
      agent.queue_.notify();
    }
  }

  public void run() {
    final String METHOD = "run()";
    while (true) {
      String record;
      synchronized (queue_) {
        while (queue_.isEmpty() && !stop_) {
          try {
            queue_.wait();
          }
          catch (InterruptedException ex) {
            // checked by the loop
          }
        }
        if (stop_) {
          break;
        }
        record = (String) queue_.removeFirst();
      }
      try {
        NetworkAgent.sendRecord(record);
      }
      catch (Throwable t) {
        // Any failure is logged and the loop goes on, so one bad record cannot end the worker.
        TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, t);
      }
    }
  }
}
