// Stand-in for the kernel (the managing server), which can't be had: an RMI service bound in a registry
// that keeps the joined services and answers configuration requests from a properties file:
//   probe.<controllerId>.configId, probe.<controllerId>.scheduleId, probe.<controllerId>.detail.<KEY>
//   schedule.<scheduleId>.detail.<key>   (event* = "minute,hour,dayOfMonth,month,dayOfWeek,modLevel", -1 = any)
//   system.detail.<KEY>                  (no system.* key: a system configuration with empty details)
// Settings: kernel.port (default 1099), kernel.config (path of the properties file).
package com.welnomex.kernel.server;

import com.welnomex.kernel.common.Kernel;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ScheduleConfig;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.SystemConfig;

import java.io.FileInputStream;
import java.rmi.MarshalledObject;
import java.rmi.server.ExportException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * Runs an RMI kernel that creates a registry on the given port, or uses one already there, and
 * binds itself under Kernel.NAME; stop unexports the registry only when this server created it.
 * join, renew, leave and getServices are synchronized over the insertion-ordered services map and
 * the leases map. A join removes any entry with the same service id, or with the same name, host,
 * port and component id, before adding the new one. Configuration answers are subsets of the
 * loaded properties under a key prefix, with that prefix stripped.
 */
public class KernelServer implements Kernel {

  private static KernelServer running;

  private Properties config;
  private Registry registry;
  private boolean ownRegistry = false;
  private LinkedHashMap services = new LinkedHashMap();
  private HashMap leases = new HashMap();

  private KernelServer(Properties config) {
    this.config = config;
  }

  public static void main(String[] args) throws Exception {
    Properties config = new Properties();
    String file = System.getProperty("kernel.config");
    if (file != null) {
      FileInputStream in = new FileInputStream(file);
      config.load(in);
      in.close();
    }
    int port = Integer.getInteger("kernel.port", 1099).intValue();
    start(port, config);
    System.out.println("Kernel: listening on port " + port + (file == null ? "" : ", configuration " + file));
  }

  public static KernelServer start(int port, Properties config) throws Exception {
    KernelServer kernel = new KernelServer(config);
    try {
      kernel.registry = LocateRegistry.createRegistry(port);
      kernel.ownRegistry = true;
    } catch (ExportException e) {
      kernel.registry = LocateRegistry.getRegistry(port);
    }
    kernel.registry.rebind(NAME, UnicastRemoteObject.exportObject(kernel, 0));
    // held here: an exported object that nothing references is collected
    running = kernel;
    return kernel;
  }

  public void stop() throws Exception {
    try {
      registry.unbind(NAME);
    } finally {
      UnicastRemoteObject.unexportObject(this, true);
      if (ownRegistry) {
        UnicastRemoteObject.unexportObject(registry, true);
      }
    }
  }

  public synchronized String join(MarshalledObject service, ServiceAttribute attr, MarshalledObject leaseExt) {
    String id = attr.getServiceID();
    StringBuffer replaced = new StringBuffer();
    Iterator it = services.values().iterator();
    while (it.hasNext()) {
      ServiceAttribute old = ((ServiceProxy) it.next()).getServiceAttribute();
      if (old.getServiceID().equals(id) || (old.getServiceName().equals(attr.getServiceName())
          && old.getHost().equals(attr.getHost()) && old.getPort() == attr.getPort()
          && String.valueOf(old.getComponentID()).equals(String.valueOf(attr.getComponentID())))) {
        it.remove();
        leases.remove(old.getServiceID());
        replaced.append(", replaces service id ").append(old.getServiceID());
      }
    }
    services.put(id, new ServiceProxy(attr, service));
    leases.put(id, leaseExt);
    System.out.println("Kernel: joined " + attr + replaced);
    return id;
  }

  public synchronized void renew(String serviceId, MarshalledObject leaseExt) {
    if (services.containsKey(serviceId)) {
      leases.put(serviceId, leaseExt);
    }
  }

  public synchronized void leave(String serviceId) {
    ServiceProxy proxy = (ServiceProxy) services.remove(serviceId);
    leases.remove(serviceId);
    System.out.println("Kernel: left " + (proxy == null ? "unknown service id " + serviceId : proxy.getServiceAttribute().toString()));
  }

  public synchronized ArrayList getServices(String serviceName) {
    ArrayList list = new ArrayList();
    Iterator it = services.values().iterator();
    while (it.hasNext()) {
      ServiceProxy proxy = (ServiceProxy) it.next();
      if (proxy.getServiceAttribute().getServiceName().equals(serviceName)) {
        list.add(0, proxy);
      }
    }
    return list;
  }

  public ProbeConfig getProbeConfig(String controllerId) {
    Properties p = subset(config, "probe." + controllerId + ".");
    return p.isEmpty() ? null : new ProbeConfig(p.getProperty("configId"), p.getProperty("scheduleId"), subset(p, "detail."));
  }

  public ScheduleConfig getScheduleConfig(String scheduleId) {
    Properties p = subset(config, "schedule." + scheduleId + ".");
    return p.isEmpty() ? null : new ScheduleConfig(scheduleId, subset(p, "detail."));
  }

  public SystemConfig getSystemConfig() {
    return new SystemConfig(subset(config, "system.detail."));
  }

  private static Properties subset(Properties from, String prefix) {
    Properties p = new Properties();
    Enumeration names = from.propertyNames();
    while (names.hasMoreElements()) {
      String name = (String) names.nextElement();
      if (name.startsWith(prefix)) {
        p.setProperty(name.substring(prefix.length()), from.getProperty(name));
      }
    }
    return p;
  }
}
