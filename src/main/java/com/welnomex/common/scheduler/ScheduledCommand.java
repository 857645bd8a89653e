/*
 * One schedule entry of ScheduleManager: five time fields in which -1 is a wildcard, the listener
 * to call, and the last firing time. ScheduleManager reads and writes these fields directly
 * through package access.
 */
package com.welnomex.common.scheduler;

import java.util.Calendar;
import java.util.Date;

/**
 * A command of the ScheduleManager: its schedule (-1 = any), its listener and when it last fired.
 */
public class ScheduledCommand {

  int minute;
  int hour;
  int dayOfMonth;
  int month;
  int dayOfWeek;
  CommandListener listener;
  Date fired = null;

  ScheduledCommand(int minute, int hour, int dayOfMonth, int month, int dayOfWeek, CommandListener listener) {
    this.minute = minute;
    this.hour = hour;
    this.dayOfMonth = dayOfMonth;
    this.month = month;
    this.dayOfWeek = dayOfWeek;
    this.listener = listener;
  }

  /**
   * All five fields must match at once. So dayOfMonth 1 with dayOfWeek 2 (Monday) matches only on
   * a 1st that falls on a Monday. Month is compared one-based: Calendar.MONTH is 2 for March, so
   * month 3 matches March.
   */
  boolean matches(Calendar cal) {
    return (minute == -1 || minute == cal.get(Calendar.MINUTE))
      && (hour == -1 || hour == cal.get(Calendar.HOUR_OF_DAY))
      && (dayOfMonth == -1 || dayOfMonth == cal.get(Calendar.DAY_OF_MONTH))
      && (month == -1 || month == cal.get(Calendar.MONTH) + 1)
      && (dayOfWeek == -1 || dayOfWeek == cal.get(Calendar.DAY_OF_WEEK));
  }

  public String toString() {
    return new StringBuffer("ScheduledCommand[minute=").append(minute)
      .append(", hour=").append(hour)
      .append(", dayOfMonth=").append(dayOfMonth)
      .append(", month=").append(month)
      .append(", dayOfWeek=").append(dayOfWeek)
      .append(", listener=").append(listener)
      .append(", fired=").append(fired)
      .append(']').toString();
  }
}
