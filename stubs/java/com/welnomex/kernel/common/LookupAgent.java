// Stand-in for the kernel client library's service lookup (com.welnomex.kernel.common), which can't be had.
package com.welnomex.kernel.common;

import java.rmi.RemoteException;

public class LookupAgent {

  public ServiceProxyList getAllProxies(String serviceName) throws KernelException {
    try {
      return new ServiceProxyList(LookupAgentFactory.getKernel().getServices(serviceName));
    } catch (RemoteException e) {
      throw new KernelException("Lookup of " + serviceName + " failed", e);
    }
  }

  /**
   * The first joined service with the attribute's name and, when it has one, its component id; or null.
   */
  public ServiceProxy lookup(ServiceAttribute attr) throws KernelException {
    ServiceProxyList proxies = getAllProxies(attr.getServiceName());
    while (proxies.hasNext()) {
      ServiceProxy proxy = proxies.next();
      if (attr.getComponentID() == null || attr.getComponentID().equals(proxy.getServiceAttribute().getComponentID())) {
        return proxy;
      }
    }
    return null;
  }
}
