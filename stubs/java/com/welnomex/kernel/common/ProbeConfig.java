// Stand-in for the kernel client library's probe configuration (com.welnomex.kernel.common), which
// can't be had: one probe controller's settings from the kernel's configuration store.
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

public class ProbeConfig implements Serializable {

  private String configID;
  private String scheduleID;
  private Properties detail;

  public ProbeConfig(String configID, String scheduleID, Properties detail) {
    this.configID = configID;
    this.scheduleID = scheduleID;
    this.detail = detail;
  }

  public String getConfigID() {
    return configID;
  }

  public String getScheduleID() {
    return scheduleID;
  }

  public Properties getDetail() {
    return detail;
  }

  public String toString() {
    return "ProbeConfig " + configID + " schedule " + scheduleID + " " + detail;
  }
}
