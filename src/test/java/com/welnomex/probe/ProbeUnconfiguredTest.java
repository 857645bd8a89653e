package com.welnomex.probe;

import static org.junit.Assert.*;

import com.welnomex.kernel.common.LookupAgent;

import java.util.Hashtable;

import org.junit.Test;

/** The probe started with am.itcam.enable=no, and a controller whose id has no configuration in the kernel. */
public class ProbeUnconfiguredTest {

  // held: an exported controller that nothing references is collected
  private static ProbeController unconfigured;

  @Test
  public void startsUnconfigured() throws Exception {
    System.setProperty("am.itcam.enable", "no");
    ProbeFixture.startKernel();
    ProbeFixture.startProbe("probe1");
    assertNotNull(ProbeSystem.getProbeController());
    assertFalse(new LookupAgent().getAllProxies("PPECONTROLLER").hasNext());
    assertEquals("false", ProbeSystem.getStateTable().get("PROBE_CONFIGURED"));
    assertEquals(1000, ProbeSystem.getModLevel());

    System.clearProperty("am.itcam.enable");
    unconfigured = new ProbeController("probe9", "0");
    unconfigured.run();
    ProbeControllerIntf controller = (ProbeControllerIntf) ProbeFixture.find("PPECONTROLLER", "probe9");
    Hashtable info = controller.getInfo("DCINFO");
    assertEquals("false", info.get("PROBE_CONFIGURED"));
    assertEquals("false", info.get("PROBE_ENABLED"));
    assertEquals(1000, controller.getMonitoringLevel());
  }
}
