package com.welnomex.probe;

import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.ServiceProxyList;
import com.welnomex.kernel.server.KernelServer;

import java.io.FileInputStream;
import java.net.ServerSocket;
import java.util.Properties;

/**
 * Starts the kernel stand-in on a free loopback port and the probe in this JVM, as README does
 * with separate processes. Each test class runs in its own JVM (surefire reuseForks=false).
 */
public class ProbeFixture {

  public static int freePort() throws Exception {
    // Port 0 makes the OS choose an unused port, and it is released for the caller to bind.
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    return port;
  }

  /** The kernel with the README's example configuration (stubs/kernel.properties). */
  public static KernelServer startKernel() throws Exception {
    Properties config = new Properties();
    FileInputStream in = new FileInputStream("stubs/kernel.properties");
    config.load(in);
    in.close();
    return startKernel(config);
  }

  public static KernelServer startKernel(Properties config) throws Exception {
    int port = freePort();
    // The port is published as a system property before the probe starts.
    System.setProperty("kernel.port", String.valueOf(port));
    return KernelServer.start(port, config);
  }

  /** Starts ProbeSystem.main for the controller id and waits until the controller has started (main waits for stop). */
  public static void startProbe(String controllerId) throws Exception {
    System.setProperty("probe.controller.id", controllerId);
    // Callers of find use this agent id: the controller id plus "-agent".
    System.setProperty("probe.commandagent.id", controllerId + "-agent");
    Thread main = new Thread() {
      public void run() {
        ProbeSystem.main(new String[0]);
      }
    };
    // The thread is a daemon so the JVM can exit while main still waits for stop.
    main.setDaemon(true);
    main.start();
    // Start-up counts as done once main's thread reaches WAITING, checked for up to 20 s. A
    // timeout raises nothing here, so a later find returns null.
    for (int i = 0; i < 200 && main.getState() != Thread.State.WAITING; i++)
      Thread.sleep(100);
  }

  /** The service of that name and component id, waiting up to 20 s for it to join; null if it does not. */
  public static Object find(String name, String componentId) throws Exception {
    // Polls 200 times at 100 ms intervals.
    for (int i = 0; i < 200; i++) {
      ServiceProxyList list = new LookupAgent().getAllProxies(name);
      while (list.hasNext()) {
        ServiceProxy proxy = list.next();
        if (componentId.equals(proxy.getServiceAttribute().getComponentID()))
          return proxy.getService();
      }
      Thread.sleep(100);
    }
    return null;
  }
}
