package com.welnomex.common.scheduler;

import java.util.Date;

/**
 * A command fired by the ScheduleManager: its schedule (-1 = any), its listener and when it fired.
 */
public class ScheduledCommand {

  private int minute_;
  private int hour_;
  private int dayOfMonth_;
  private int month_;
  private int dayOfWeek_;
  private CommandListener listener_;
  private Date time_;

  public ScheduledCommand(int minute, int hour, int dayOfMonth, int month, int dayOfWeek,
                          CommandListener listener, Date time) {
    minute_ = minute;
    hour_ = hour;
    dayOfMonth_ = dayOfMonth;
    month_ = month;
    dayOfWeek_ = dayOfWeek;
    listener_ = listener;
    time_ = time;
  }

  public int getMinute() {
    return minute_;
  }

  public int getHour() {
    return hour_;
  }

  public int getDayOfMonth() {
    return dayOfMonth_;
  }

  public int getMonth() {
    return month_;
  }

  public int getDayOfWeek() {
    return dayOfWeek_;
  }

  public CommandListener getListener() {
    return listener_;
  }

  public Date getTime() {
    return time_;
  }

  public String toString() {
    return new StringBuffer("ScheduledCommand[minute=").append(minute_)
      .append(", hour=").append(hour_)
      .append(", dayOfMonth=").append(dayOfMonth_)
      .append(", month=").append(month_)
      .append(", dayOfWeek=").append(dayOfWeek_)
      .append(", listener=").append(listener_)
      .append(", fired=").append(time_)
      .append(']').toString();
  }
}
