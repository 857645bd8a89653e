/*
 * Provides one message logger and one trace logger to every class that implements this interface,
 * such as ScheduleManager and ProbeUtils.
 */
package com.welnomex.probe;

import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;

public interface ProbeConstants {

  public static final IExtendedLogger MSG_LOGGER =
    LogUtil.getMessageLogger("CYN.msg.datacollector", "com.ibm.tivoli.probe.resource.LogMessages");
  public static final IExtendedLogger TRC_LOGGER = LogUtil.getTraceLogger("CYN.trc.datacollector");
}
