// Stand-in for the kernel server's remote interface (com.welnomex.kernel.common), which can't be had.
// The kernel stand-in (com.welnomex.kernel.server.KernelServer) binds it under NAME in an RMI registry.
package com.welnomex.kernel.common;

import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface Kernel extends Remote {

  public static final String NAME = "WelnomexKernel";

  public String join(MarshalledObject service, ServiceAttribute attr, MarshalledObject leaseExt) throws RemoteException;

  public void renew(String serviceId, MarshalledObject leaseExt) throws RemoteException;

  public void leave(String serviceId) throws RemoteException;

  /**
   * The joined services (ServiceProxy) of that name, the most recently joined first.
   */
  public ArrayList getServices(String serviceName) throws RemoteException;

  public ProbeConfig getProbeConfig(String controllerId) throws RemoteException;

  public ScheduleConfig getScheduleConfig(String scheduleId) throws RemoteException;

  public SystemConfig getSystemConfig() throws RemoteException;
}
