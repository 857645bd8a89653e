package com.welnomex.common.scheduler;

/**
 * Called by the ScheduleManager when a scheduled command fires.
 */
public interface CommandListener {

  void handleCommand(ScheduledCommand cmd);
}
