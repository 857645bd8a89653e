package com.welnomex.kernel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.probe.ProbeFixture;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class KernelClientTest {

  public interface Echo extends Remote {
    public String echo(String s) throws RemoteException;
  }

  static class EchoImpl implements Echo {
    public String echo(String s) {
      return "echo " + s;
    }
  }

  public static class Lease implements LeaseExtension, Serializable {
    static volatile int updates = 0;

    public void update() {
      updates++;
    }

    public Object getClone() {
      return this;
    }
  }

  @BeforeClass
  public static void startKernel() throws Exception {
    System.setProperty("kernel.lease.period", "50");
    ProbeFixture.startKernel();
  }

  @Test
  public void joinedServiceFoundCalledRenewedAndGoneAfterLeave() throws Exception {
    ServiceAttribute attr = new ServiceAttribute("ECHO:Linux", "echo1", 0, "Linux");
    String id = new JoinAgent().join(UnicastRemoteObject.exportObject(new EchoImpl(), 0), attr, new Lease());
    assertEquals(attr.getServiceID(), id);
    ServiceProxyList list = new LookupAgent().getAllProxies("ECHO");
    assertEquals(1, list.size());
    assertEquals("echo hi", ((Echo) list.next().getService()).echo("hi"));
    LookupAgent lookup = LookupAgentFactory.getInstance().getLookupAgent();
    assertEquals(id, lookup.lookup(new ServiceAttribute("ECHO", "echo1")).getServiceAttribute().getServiceID());
    assertEquals(id, lookup.lookup(new ServiceAttribute("ECHO", null)).getServiceAttribute().getServiceID());
    assertNull(lookup.lookup(new ServiceAttribute("ECHO", "other")));
    for (int i = 0; i < 100 && Lease.updates == 0; i++)
      Thread.sleep(20);
    assertTrue(Lease.updates > 0);

    new JoinAgent().leave(id);
    assertEquals(0, lookup.getAllProxies("ECHO").size());
    assertNull(lookup.lookup(new ServiceAttribute("ECHO", "echo1")));
  }

  @Test
  public void configurationStoreByKnownAndUnknownId() throws Exception {
    ProbeConfig config = new ProbeConfigAgent().getProbeConfigByControllerID("probe1");
    Properties detail = config.getDetail();
    assertEquals("config1 sched1 1 1002", config.getConfigID() + " " + config.getScheduleID() + " "
        + detail.getProperty("ENABLED") + " " + detail.getProperty("OVERRIDDEN_MOD_LEVEL"));
    assertEquals("0,2,-1,-1,-1,1001", new ScheduleConfigAgent().getScheduleConfigByScheduleID("sched1").getDetail().getProperty("event1"));
    assertEquals("1002", new SystemConfigAgent().getSystemConfig().getDetail().getProperty("MOD_LEVEL"));
    assertNull(new ProbeConfigAgent().getProbeConfigByControllerID("unknown"));
    assertNull(new ScheduleConfigAgent().getScheduleConfigByScheduleID("unknown"));

    String port = System.getProperty("kernel.port");
    System.setProperty("kernel.port", String.valueOf(ProbeFixture.freePort()));
    try {
      new ProbeConfigAgent().getProbeConfigByControllerID("probe1");
      fail("no kernel");
    } catch (KernelException e) {
      // the kernel can't be reached
    } finally {
      System.setProperty("kernel.port", port);
    }
  }
}
