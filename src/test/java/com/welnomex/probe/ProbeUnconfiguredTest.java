package com.welnomex.probe;

import static org.junit.Assert.*;

import com.welnomex.kernel.common.LookupAgent;

import java.util.Hashtable;
import java.util.Properties;

import org.junit.Test;

/**
 * The probe started with am.itcam.enable=no, a controller whose id has no configuration in the kernel
 * and one whose configuration sets no monitoring level.
 */
public class ProbeUnconfiguredTest {

  // held: an exported controller that nothing references is collected
  private static ProbeController unconfigured;
  private static ProbeController noLevel;

  @Test
  public void startsUnconfigured() throws Exception {
    // With am.itcam.enable=no the probe still starts, but it registers no controller, stays
    // unconfigured and keeps level 1000.
    System.setProperty("am.itcam.enable", "no");
    Properties kernel = new Properties();
    // The kernel has configuration only for probe8, with a schedule but no MOD_LEVEL; probe1 and
    // probe9 have none.
    kernel.setProperty("probe.probe8.scheduleId", "sched8");
    kernel.setProperty("probe.probe8.detail.L1_SAMPLING_RATE", "0.4");
    kernel.setProperty("schedule.sched8.detail.event1", "0,2,-1,-1,-1,1001");
    ProbeFixture.startKernel(kernel);
    ProbeFixture.startProbe("probe1");
    assertNotNull(ProbeSystem.getProbeController());
    assertFalse(new LookupAgent().getAllProxies("PPECONTROLLER").hasNext());
    assertEquals("false", ProbeSystem.getStateTable().get("PROBE_CONFIGURED"));
    assertEquals(1000, ProbeSystem.getModLevel());

    // The property is cleared first so probe9's controller does register in the kernel.
    System.clearProperty("am.itcam.enable");
    unconfigured = new ProbeController("probe9", "0");
    unconfigured.run();
    ProbeControllerIntf controller = (ProbeControllerIntf) ProbeFixture.find("PPECONTROLLER", "probe9");
    Hashtable info = controller.getInfo("DCINFO");
    assertEquals("false", info.get("PROBE_CONFIGURED"));
    assertEquals("false", info.get("PROBE_ENABLED"));
    assertEquals(1000, controller.getMonitoringLevel());

    // the rest of the configuration is applied without a level
    noLevel = new ProbeController("probe8", "0");
    noLevel.run();
    assertEquals("sched8", ProbeSystem.getStateTable().get("SCHEDULE_ID"));
    // The rate 0.4 is read as 40 percent.
    assertTrue(((String) ProbeSystem.getStateTable().get("PROBE_SAMPLING_RATES")).startsWith("40,"));
  }
}
