// Stand-in for the kernel client library's schedule configuration (com.welnomex.kernel.common), which
// can't be had: event entries "minute,hour,dayOfMonth,month,dayOfWeek,modLevel" under keys event*.
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

public class ScheduleConfig implements Serializable {

  private String scheduleID;
  private Properties detail;

  public ScheduleConfig(String scheduleID, Properties detail) {
    this.scheduleID = scheduleID;
    this.detail = detail;
  }

  public String getScheduleID() {
    return scheduleID;
  }

  public Properties getDetail() {
    return detail;
  }

  public String toString() {
    return "ScheduleConfig " + scheduleID + " " + detail;
  }
}
