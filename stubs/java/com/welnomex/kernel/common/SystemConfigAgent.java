// Stand-in for the kernel client library's system configuration reader (com.welnomex.kernel.common),
// which can't be had.
package com.welnomex.kernel.common;

import java.rmi.RemoteException;

public class SystemConfigAgent {

  /**
   * The kernel's system configuration, or null when it has none.
   */
  public SystemConfig getSystemConfig() throws KernelException {
    try {
      return LookupAgentFactory.getKernel().getSystemConfig();
    } catch (RemoteException e) {
      throw new KernelException("Cannot read the system configuration", e);
    }
  }
}
