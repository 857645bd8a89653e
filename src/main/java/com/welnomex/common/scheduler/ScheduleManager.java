/*
 * Runs a daemon thread that, about once a second, checks each registered command against the
 * current local time and calls its listener when the schedule matches. Commands sit in a Vector
 * that addCommand and clearSchedule may change from other threads, while the loop works on a
 * snapshot of it. A command fires at most once per minute; its fired timestamp records the minute.
 */
package com.welnomex.common.scheduler;

import com.welnomex.probe.ProbeConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Fires commands at the minutes their schedule matches. Each field is -1 for any,
 * month is 1-12 and dayOfWeek as in java.util.Calendar (1 = Sunday).
 */
public class ScheduleManager implements Runnable, ProbeConstants {

  private static final String CLASS = ScheduleManager.class.getName();

  private Vector commands_ = new Vector();

  /**
   * The field is volatile so the loop in run sees stop's null, or a newer thread, and exits. A
   * thread keeps looping only while it is the one stored here.
   */
  private volatile Thread thread_ = null;

  public ScheduleManager() {
  }

  public synchronized void start() {
    final String METHOD = "start()";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
    // A second call to start does nothing, and a call after stop creates a fresh thread.
    if (thread_ == null) {
      thread_ = new Thread(this, "ScheduleManager");
      // The thread is a daemon, so a running scheduler does not keep the JVM alive.
      thread_.setDaemon(true);
      thread_.start();
    }
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  }

  public synchronized void stop() {
    final String METHOD = "stop()";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
    Thread thread = thread_;
    thread_ = null;
    if (thread != null) {
      thread.interrupt();
    }
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  }

  public void clearSchedule() {
    final String METHOD = "clearSchedule()";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
    // The thread keeps running; it simply finds nothing to fire.
    commands_.clear();
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  }

  public void addCommand(int minute, int hour, int dayOfMonth, int month, int dayOfWeek, CommandListener l) {
    final String METHOD = "addCommand(int minute, int hour, int dayOfMonth, int month, int dayOfWeek, CommandListener l)";
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN)) {
      TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASS, METHOD, "Command added: " + minute + "," + hour + ","
          + dayOfMonth + "," + month + "," + dayOfWeek + " " + l);
    }
    commands_.add(new ScheduledCommand(minute, hour, dayOfMonth, month, dayOfWeek, l));
  }

  public void run() {
    final String METHOD = "run()";
    while (thread_ == Thread.currentThread()) {
      try {
        fireCommands(System.currentTimeMillis());
        // One-second polling visits every minute, and the per-minute check in fireCommands
        // prevents repeats.
        Thread.sleep(1000);
      }
      catch (InterruptedException ex) {
        // stop() interrupts
      }
      catch (Throwable t) {
        // Any other failure is logged and the loop continues, so one bad pass does not end the
        // schedule.
        TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, t);
      }
    }
  }

  private void fireCommands(long now) {
    final String METHOD = "fireCommands(long now)";
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(now);
    // This is the minute index since the epoch. For example, now = 125000 ms gives 2, and so does
    // any later time below 180000 ms.
    long minute = now / 60000;
    // The snapshot means commands added or cleared during a pass take effect on the next pass.
    Object[] commands = commands_.toArray();
    for (int i = 0; i < commands.length; i++) {
      ScheduledCommand cmd = (ScheduledCommand) commands[i];
      // once a matching minute
      if ((cmd.fired == null || cmd.fired.getTime() / 60000 != minute) && cmd.matches(cal)) {
        // This is set before the listener runs, so a listener that throws still counts as fired
        // for this minute. Example: a command for minute 30 fires at 10:30:00.4. The polls at
        // 10:30:01.4 and later in that minute get the same index and skip it.
        cmd.fired = new Date(now);
        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN)) {
          TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASS, METHOD, "Firing " + cmd);
        }
        try {
          cmd.listener.handleCommand(cmd);
        }
        catch (Throwable t) {
          // Exceptions are caught per command, so a failing listener does not stop later commands
          // from firing.
          TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, t);
        }
      }
    }
  }
}
