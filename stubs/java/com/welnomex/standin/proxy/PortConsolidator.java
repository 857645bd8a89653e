// Stand-in for the port consolidator (the proxy between the kernel and the probes), which can't be had.
// At each start it takes a new component id, exports one object on the setting proxy.port (default 1100)
// and joins the kernel (kernel.host/kernel.port) with it as KERNELPROXY, PROBECONTROLLERPROXY and
// COMMANDAGENTPROXY, host = java.rmi.server.hostname (else this host's address). It keeps what each probe
// joins with joinProxy, by component id, and forwards each call method(octigateId, args...) that the proxy
// wrappers make to method(args...) of that probe's service.
package com.welnomex.standin.proxy;

import com.welnomex.common.uuid.UUID;
import com.welnomex.kernel.common.JoinAgent;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.proxy.KernelProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;

public class PortConsolidator implements InvocationHandler {

  private static final String[] NAMES = { "KERNELPROXY", "PROBECONTROLLERPROXY", "COMMANDAGENTPROXY" };

  private static PortConsolidator running;

  private String componentId = new UUID().toString();
  private HashMap probes = new HashMap();
  private Remote impl;
  private String[] serviceIds = new String[NAMES.length];

  public static void main(String[] args) throws Exception {
    start(Integer.getInteger("proxy.port", 1100).intValue());
  }

  public static PortConsolidator start(int port) throws Exception {
    PortConsolidator consolidator = new PortConsolidator();
    consolidator.impl = (Remote) Proxy.newProxyInstance(PortConsolidator.class.getClassLoader(),
        new Class[] { KernelProxy.class, ProbeControllerProxy.class, CommandAgentProxy.class }, consolidator);
    Remote stub = UnicastRemoteObject.exportObject(consolidator.impl, port);
    try {
      JoinAgent joinAgent = new JoinAgent();
      for (int i = 0; i < NAMES.length; i++) {
        consolidator.serviceIds[i] = joinAgent.join(stub, new ServiceAttribute(NAMES[i], consolidator.componentId, port, ""), null);
      }
    } catch (Exception e) {
      UnicastRemoteObject.unexportObject(consolidator.impl, true);
      throw e;
    }
    System.out.println("Port consolidator " + consolidator.componentId + ": listening on port " + port);
    // held here: an exported object that nothing references is collected
    running = consolidator;
    return consolidator;
  }

  public void stop() throws Exception {
    try {
      JoinAgent joinAgent = new JoinAgent();
      for (int i = 0; i < NAMES.length; i++) {
        joinAgent.leave(serviceIds[i]);
      }
    } finally {
      UnicastRemoteObject.unexportObject(impl, true);
    }
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    String name = method.getName();
    if (method.getDeclaringClass() == Object.class) {
      if (name.equals("equals")) {
        return Boolean.valueOf(proxy == args[0]);
      }
      if (name.equals("hashCode")) {
        return new Integer(System.identityHashCode(proxy));
      }
      return "PortConsolidator " + componentId;
    }
    if (name.equals("joinProxy")) {
      ServiceAttribute attr = (ServiceAttribute) args[1];
      synchronized (probes) {
        probes.put(attr.getComponentID(), args[0]);
      }
      System.out.println("Port consolidator: joinProxy " + attr);
      return null;
    }
    if (name.equals("leaveProxy")) {
      synchronized (probes) {
        probes.remove(args[0]);
      }
      System.out.println("Port consolidator: leaveProxy " + args[0]);
      return null;
    }
    return forward(name, method.getParameterTypes(), args);
  }

  private Object forward(String name, Class[] types, Object[] args) throws RemoteException {
    MarshalledObject service;
    synchronized (probes) {
      service = (MarshalledObject) probes.get(args[0]);
    }
    if (service == null) {
      throw new RemoteException("No probe joined with component id " + args[0]);
    }
    Class[] restTypes = new Class[types.length - 1];
    Object[] restArgs = new Object[args.length - 1];
    System.arraycopy(types, 1, restTypes, 0, restTypes.length);
    System.arraycopy(args, 1, restArgs, 0, restArgs.length);
    Throwable failure;
    try {
      Object target = service.get();
      return target.getClass().getMethod(name, restTypes).invoke(target, restArgs);
    } catch (InvocationTargetException e) {
      failure = e.getTargetException();
    } catch (Exception e) {
      failure = e;
    }
    if (failure instanceof RemoteException) {
      throw (RemoteException) failure;
    }
    throw new RemoteException("Cannot forward " + name + " to " + args[0], failure);
  }
}
