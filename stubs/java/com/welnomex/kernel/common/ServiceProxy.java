// Stand-in for the kernel client library's joined-service handle (com.welnomex.kernel.common), which
// can't be had: the service's attribute and the service object (an RMI stub or a serialized object).
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;

public class ServiceProxy implements Serializable {

  private ServiceAttribute attr;
  private MarshalledObject service;

  public ServiceProxy(ServiceAttribute attr, MarshalledObject service) {
    this.attr = attr;
    this.service = service;
  }

  public Object getService() throws RemoteException {
    try {
      return service.get();
    } catch (Exception e) {
      throw new RemoteException("Cannot unmarshal service " + attr.getServiceName(), e);
    }
  }

  public ServiceAttribute getServiceAttribute() {
    return attr;
  }
}
