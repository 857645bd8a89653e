// Stand-in for the kernel client library's join agent (com.welnomex.kernel.common), which can't be had.
// While a service with a LeaseExtension is joined, its lease is renewed every kernel.lease.period ms
// (default 30000).
package com.welnomex.kernel.common;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers a service with the kernel found through LookupAgentFactory, sending the RMI stub when
 * the object is exported. It then keeps one renewal task per service id on a shared daemon Timer
 * until leave cancels it; a failed renewal waits for the next period.
 */
public class JoinAgent {

  private static Timer timer;
  private static HashMap renewals = new HashMap();

  public String join(Object service, ServiceAttribute attr, Object leaseExt) throws KernelException, RemoteException {
    Object obj = service;
    if (service instanceof Remote) {
      try {
        obj = RemoteObject.toStub((Remote) service);
      } catch (NoSuchObjectException e) {
        // not exported: the object itself is registered
      }
    }
    String serviceId;
    try {
      serviceId = LookupAgentFactory.getKernel().join(new MarshalledObject(obj), attr,
          leaseExt == null ? null : new MarshalledObject(leaseExt));
    } catch (IOException e) {
      throw new KernelException("Join of " + attr.getServiceName() + " failed", e);
    }
    if (leaseExt instanceof LeaseExtension) {
      renew(serviceId, (LeaseExtension) leaseExt);
    }
    return serviceId;
  }

  public void leave(String serviceId) throws KernelException, RemoteException {
    synchronized (renewals) {
      TimerTask task = (TimerTask) renewals.remove(serviceId);
      if (task != null) {
        task.cancel();
      }
    }
    try {
      LookupAgentFactory.getKernel().leave(serviceId);
    } catch (RemoteException e) {
      throw new KernelException("Leave of " + serviceId + " failed", e);
    }
  }

  private static void renew(final String serviceId, final LeaseExtension lease) {
    TimerTask task = new TimerTask() {
      public void run() {
        try {
          lease.update();
          LookupAgentFactory.getKernel().renew(serviceId, new MarshalledObject(lease.getClone()));
        } catch (Throwable t) {
          // the kernel is not reachable now: renewed at the next period
        }
      }
    };
    long period = Long.getLong("kernel.lease.period", 30000).longValue();
    synchronized (renewals) {
      if (timer == null) {
        timer = new Timer(true);
      }
      TimerTask old = (TimerTask) renewals.put(serviceId, task);
      if (old != null) {
        old.cancel();
      }
      timer.schedule(task, period, period);
    }
  }
}
