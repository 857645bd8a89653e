// Stand-in for the kernel client library's system configuration (com.welnomex.kernel.common), which
// can't be had: MOD_LEVEL and the REQ_SAMPLING_RATE_L1..L3 defaults.
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

public class SystemConfig implements Serializable {

  private Properties detail;

  public SystemConfig(Properties detail) {
    this.detail = detail;
  }

  public Properties getDetail() {
    return detail;
  }

  public String toString() {
    return "SystemConfig " + detail;
  }
}
