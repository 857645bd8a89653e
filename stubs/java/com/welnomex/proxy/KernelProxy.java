// Stand-in for the port consolidator's kernel proxy interface (com.welnomex.proxy), which can't be had:
// a probe joins through it, and the consolidator forwards the kernel's calls to the probe.
package com.welnomex.proxy;

import com.welnomex.kernel.common.ServiceAttribute;

import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface KernelProxy extends Remote {

  public void joinProxy(MarshalledObject service, ServiceAttribute attr, Object leaseExt) throws RemoteException;

  public void leaveProxy(String componentId) throws RemoteException;
}
