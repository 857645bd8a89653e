// Stand-in for the kernel client library's probe configuration reader (com.welnomex.kernel.common),
// which can't be had.
package com.welnomex.kernel.common;

import java.rmi.RemoteException;

public class ProbeConfigAgent {

  /**
   * The kernel's configuration of that probe controller, or null when it has none.
   */
  public ProbeConfig getProbeConfigByControllerID(String controllerId) throws KernelException {
    try {
      return LookupAgentFactory.getKernel().getProbeConfig(controllerId);
    } catch (RemoteException e) {
      throw new KernelException("Cannot read the probe configuration of " + controllerId, e);
    }
  }
}
