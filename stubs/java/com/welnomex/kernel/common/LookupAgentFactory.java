// Stand-in for the kernel client library's lookup factory (com.welnomex.kernel.common), which can't be
// had. It also finds the kernel: an RMI registry at the settings kernel.host (default localhost) and
// kernel.port (default 1099).
package com.welnomex.kernel.common;

import java.rmi.registry.LocateRegistry;

public class LookupAgentFactory {

  private static LookupAgentFactory instance = new LookupAgentFactory();

  public static LookupAgentFactory getInstance() {
    return instance;
  }

  public LookupAgent getLookupAgent() {
    return new LookupAgent();
  }

  static Kernel getKernel() throws KernelException {
    String host = System.getProperty("kernel.host", "localhost");
    int port = Integer.getInteger("kernel.port", 1099).intValue();
    try {
      return (Kernel) LocateRegistry.getRegistry(host, port).lookup(Kernel.NAME);
    } catch (Exception e) {
      throw new KernelException("Cannot reach the kernel at " + host + ":" + port, e);
    }
  }
}
