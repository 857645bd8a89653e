// Stand-in for the kernel client library's service base class (com.welnomex.kernel.common), which
// can't be had: a service joins and leaves the kernel through it.
package com.welnomex.kernel.common;

import java.rmi.RemoteException;

public class WelnomexService {

  public String join(Object service, ServiceAttribute attr, Object leaseExt) throws KernelException, RemoteException {
    return new JoinAgent().join(service, attr, leaseExt);
  }

  public void leave(String serviceId) throws KernelException, RemoteException {
    new JoinAgent().leave(serviceId);
  }
}
