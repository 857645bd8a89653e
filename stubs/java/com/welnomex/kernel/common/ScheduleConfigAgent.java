// Stand-in for the kernel client library's schedule reader (com.welnomex.kernel.common), which can't be had.
package com.welnomex.kernel.common;

import java.rmi.RemoteException;

public class ScheduleConfigAgent {

  /**
   * The kernel's schedule with that id, or null when it has none.
   */
  public ScheduleConfig getScheduleConfigByScheduleID(String scheduleId) throws KernelException {
    try {
      return LookupAgentFactory.getKernel().getScheduleConfig(scheduleId);
    } catch (RemoteException e) {
      throw new KernelException("Cannot read the schedule " + scheduleId, e);
    }
  }
}
