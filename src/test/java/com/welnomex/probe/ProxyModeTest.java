/*
 * Checks that the probe, configured to reach the kernel through a port consolidator, joins through
 * it, answers calls through it and leaves through it. The kernel starts with the README
 * configuration, and the consolidator starts on its own free port. The proxy settings point the
 * probe at that port before it starts. The test then finds the controller and command agent,
 * checks that both are proxy wrappers, and calls each once. After ProbeSystem.stop, it expects
 * both registrations gone and any further agent call refused.
 */
package com.welnomex.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.command.CommandAgentProxyWrapper;
import com.welnomex.command.cai;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.standin.proxy.PortConsolidator;

import java.rmi.RemoteException;

import org.junit.Test;

public class ProxyModeTest {

  private static Object[] held = new Object[2]; // the kernel and the consolidator, kept from GC

  @Test
  public void joinsCallsAndLeavesThroughThePortConsolidator() throws Exception {
    held[0] = ProbeFixture.startKernel();
    int port = ProbeFixture.freePort();
    held[1] = PortConsolidator.start(port);
    // These settings must be in place before startProbe, because ProbeSystem.main runs on the
    // fixture's thread as soon as startProbe is called.
    System.setProperty("probe.proxy.enabled", "true");
    System.setProperty("probe.proxy.host", "localhost");
    System.setProperty("probe.proxy.port", String.valueOf(port));
    System.setProperty("join.task.sleep", "200");
    ProbeFixture.startProbe("probe1");

    ProbeControllerIntf controller = (ProbeControllerIntf) ProbeFixture.find("PPECONTROLLER", "probe1");
    cai agent = (cai) ProbeFixture.find("PPEPROBE", "probe1-agent");
    assertTrue(controller instanceof ProbeControllerProxyWrapper);
    assertTrue(agent instanceof CommandAgentProxyWrapper);
    assertEquals("Probe Controller", controller.ping());
    assertEquals("1002", controller.getInfo("DCINFO").get("MOD_LEVEL"));
    assertEquals(System.getProperty("java.home"), agent.getJREInfo().getJavaHome());

    ProbeSystem.stop();
    // After stop, a lookup by name and component id gives null for both services.
    assertNull(new LookupAgent().lookup(new ServiceAttribute("PPECONTROLLER", "probe1")));
    assertNull(new LookupAgent().lookup(new ServiceAttribute("PPEPROBE", "probe1-agent")));
    try {
      agent.ping();
      fail("the consolidator still forwards to the probe");
    } catch (RemoteException e) {
      // The refusal may be wrapped, so the loop walks the cause chain looking for the
      // consolidator's message. String.valueOf turns a null message into "null", so contains never
      // throws. t ends non-null only if some link in the chain carries the text.
      Throwable t = e;
      while (t != null && !String.valueOf(t.getMessage()).contains("No probe joined"))
        t = t.getCause();
      assertNotNull(t);
    }
  }
}
