/*
 * Runs one probe, started with ProbeSystem and configured through the kernel, and drives it
 * through its PPECONTROLLER remote interface. Tests run in name order and share the probe, so
 * aStarts… sees the startup state, zStop… shuts everything down last, and the levels and
 * configurations set by one test carry into the next. start loads the kernel properties, drops
 * every system.* key, picks a free port range and names the secondary collector and request mapper
 * classes in system properties before the probe starts. Collector, Party and Mapper record what
 * the probe hands them so the tests can check it.
 */
package com.welnomex.probe;

import static org.junit.Assert.*;

import com.welnomex.bcm.bootstrap.BcmRoot;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.kernel.common.ScheduleConfig;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.SystemConfigAgent;
import com.welnomex.mapper.MappedRequest;
import com.welnomex.mapper.RequestMapper;
import com.welnomex.probe.heap.HeapAnalysisRuntime;

import java.io.FileInputStream;
import java.lang.management.ManagementFactory;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The probe started by ProbeSystem, configured by the kernel stand-in and controlled through PPECONTROLLER. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProbeControllerTest {

  /**
   * The kernel's properties, changed later by modLevelInheritsTheSystemDefault and read back
   * through SystemConfigAgent.
   */
  static Properties kernel = new Properties();
  static ProbeControllerIntf controller;
  /**
   * First port of the ten-port range offered to the controller.
   */
  static int port;

  @BeforeClass
  public static void start() throws Exception {
    FileInputStream in = new FileInputStream("stubs/kernel.properties");
    kernel.load(in);
    in.close();
    // No system.* keys: the system configuration has empty details and the probe keeps its defaults.
    for (String key : kernel.stringPropertyNames())
      if (key.startsWith("system.")) kernel.remove(key);
    ProbeFixture.startKernel(kernel);
    port = ProbeFixture.freePort();
    // The range is given as "first-last", for example 40000-40009; the controller listens on one
    // port in it and getListeningPort returns the whole string.
    System.setProperty("probe.controller.ports", port + "-" + (port + 9));
    // The probe loads this collector, whose init receives the controller and registers Party.
    System.setProperty("com.ibm.tivoli.cyn.secondary.data.collector1", Collector.class.getName());
    System.setProperty("am.requestmapper", Mapper.class.getName());
    ProbeFixture.startProbe("probe1");
    controller = (ProbeControllerIntf) ProbeFixture.find("PPECONTROLLER", "probe1");
  }

  static Hashtable info() throws Exception {
    return controller.getInfo("DCINFO");
  }

  /** The kernel's configuration of probe1 with one setting changed. */
  static ProbeConfig config(String key, String value) throws Exception {
    ProbeConfig config = new ProbeConfigAgent().getProbeConfigByControllerID("probe1");
    config.getDetail().setProperty(key, value);
    return config;
  }

  /**
   * The lookup gives null while the probe's agent is not registered, which several tests check.
   */
  static ServiceProxy agent() throws Exception {
    return new LookupAgent().lookup(new ServiceAttribute("PPEPROBE", "probe1-agent"));
  }

  static Map params(Integer level) {
    Map params = new HashMap();
    params.put("level", level);
    params.put("classMask", "java.lang.String");
    return params;
  }

  @Test
  public void aStartsConfiguredFromTheKernel() throws Exception {
    assertEquals("Probe Controller", controller.ping());
    Hashtable info = info();
    assertEquals("config1", info.get("PROBE_CONFIG_ID"));
    assertEquals("sched1", info.get("SCHEDULE_ID"));
    // Level 1002, the sampling rates and the exclude list below are what the probe starts with
    // under this configuration.
    assertEquals("1002", info.get("MOD_LEVEL"));
    assertEquals("100,50,10", info.get("PROBE_SAMPLING_RATES"));
    int p = Integer.parseInt((String) info.get("CONTROLLER_PORT"));
    assertTrue(p >= port && p <= port + 9);
    assertEquals(1002, controller.getMonitoringLevel());
    assertArrayEquals(new String[] {"java.*", "javax.*", "sun.*"}, BcmRoot.getBcmRoot().getExcludeList());
    assertTrue(controller.dumpState().toString().endsWith("COMMAND_AGENT_ALIVE=true, EVENT_AGENT_ALIVE=true]"));
  }

  @Test
  public void includeExcludeListsReachTheNativeProbeOnlyWhenChanged() throws Exception {
    // Sending the same ENABLED value again must leave the include list array the same instance;
    // only the EXCLUDED_LIST change replaces both lists.
    controller.updatedProbeConfig(config("ENABLED", "1"));
    String[] include = BcmRoot.getBcmRoot().getIncludeList();
    controller.updatedProbeConfig(config("ENABLED", "1"));
    assertSame(include, BcmRoot.getBcmRoot().getIncludeList());
    controller.updatedProbeConfig(config("EXCLUDED_LIST", "org.*"));
    assertArrayEquals(new String[] {"*"}, BcmRoot.getBcmRoot().getIncludeList());
    assertArrayEquals(new String[] {"org.*"}, BcmRoot.getBcmRoot().getExcludeList());
  }

  @Test
  public void modLevelInheritsTheSystemDefault() throws Exception {
    // 1010 is refused and the level stays 1002; the system default 1003 then applies, and clearing
    // it brings back 1002.
    controller.setMonitoringLevel(1010);
    assertEquals(1002, controller.getMonitoringLevel());
    kernel.setProperty("system.detail.MOD_LEVEL", "1003");
    controller.updatedSystemConfig(new SystemConfigAgent().getSystemConfig());
    assertEquals(1003, controller.getMonitoringLevel());
    assertEquals("true", info().get("AT_DEFAULT_MOD_LEVEL"));
    kernel.setProperty("system.detail.MOD_LEVEL", "");
    controller.updatedSystemConfig(new SystemConfigAgent().getSystemConfig());
    assertEquals(1002, controller.getMonitoringLevel());
    // After an explicit setMonitoringLevel the probe no longer follows a new system default, so
    // 1001 survives the change to 1002.
    controller.setMonitoringLevel(1001);
    kernel.setProperty("system.detail.MOD_LEVEL", "1002");
    controller.updatedSystemConfig(new SystemConfigAgent().getSystemConfig());
    assertEquals(1001, controller.getMonitoringLevel());
  }

  @Test
  public void nestedRequestsAreSuppressedAtL1() throws Exception {
    // At 1001 the SQL request inside doVerbFor does not become the current request; at 1002 it
    // does, and in both cases ending it leaves the outer request current.
    for (int level = 1001; level <= 1002; level++) {
      controller.setMonitoringLevel(level);
      ThreadManager.beginDoVerbForReq("/outer", "app", null);
      Object outer = ThreadManager.getCurrentActiveRequest();
      ProbeUtils.beginSQLRequest("select 1", "pool");
      assertEquals(level == 1001, outer == ThreadManager.getCurrentActiveRequest());
      ProbeUtils.endSQLRequest("select 1", "pool");
      assertSame(outer, ThreadManager.getCurrentActiveRequest());
      ThreadManager.endDoVerbForReq("/outer", "app", null);
      assertNull(ThreadManager.getCurrentActiveRequest());
    }
  }

  @Test
  public void remoteConfigurationStopsAndStartsTheProbe() throws Exception {
    // ENABLED 0 turns the probe off and unregisters its agent; removing the configuration does the
    // same through PROBE_CONFIGURED, and a new update brings both back.
    controller.updatedProbeConfig(config("ENABLED", "0"));
    assertEquals("false", info().get("PROBE_ENABLED"));
    assertNull(agent());
    controller.updatedProbeConfig(config("ENABLED", "1"));
    assertEquals("true", info().get("PROBE_ENABLED"));
    assertNotNull(agent());
    controller.removedProbeConfig(config("ENABLED", "1"));
    assertEquals("false", info().get("PROBE_CONFIGURED"));
    assertNull(agent());
    controller.updatedProbeConfig(config("ENABLED", "1"));
    assertEquals("true", info().get("PROBE_CONFIGURED"));
    assertNotNull(agent());
  }

  @Test
  public void remoteServiceCommands() throws Exception {
    assertEquals(port + "-" + (port + 9), controller.getListeningPort());
    assertEquals("probe1-agent", controller.getProbeId());
    assertEquals(System.getProperty("java.version"), controller.getJREInfo().getJavaVersion());
    assertNotNull(controller.getAppServerInfo());
    // stopService unregisters the agent; restartService must register it again under a different
    // service id.
    controller.stopService();
    assertNull(agent());
    controller.startService();
    String started = agent().getServiceAttribute().getServiceID();
    controller.restartService();
    assertFalse(started.equals(agent().getServiceAttribute().getServiceID()));
  }

  @Test
  public void samplingRatesAreReadAsPercentages() throws Exception {
    // "0.53" is read as 53 percent, while the unparsable "half" and the empty L3 rate leave 50 and
    // 10; DEF_SAMPLING_RATE_USED "0" reads as false.
    ProbeConfig config = config("L1_SAMPLING_RATE", "0.53");
    config.getDetail().setProperty("L2_SAMPLING_RATE", "half");
    config.getDetail().setProperty("L3_SAMPLING_RATE", "");
    config.getDetail().setProperty("DEF_SAMPLING_RATE_USED", "0");
    controller.updatedProbeConfig(config);
    assertEquals("53,50,10", info().get("PROBE_SAMPLING_RATES"));
    assertEquals("false", info().get("DEF_SAMPLING_RATE_USED"));
  }

  @Test
  public void scheduleEventAtTheCurrentTimeSetsTheLevel() throws Exception {
    controller.setMonitoringLevel(1002);
    Properties events = new Properties();
    Calendar now = Calendar.getInstance();
    // Two events, this minute and the next, both setting 1003, so one still matches if the minute
    // rolls over during the test.
    for (int i = 1; i <= 2; i++, now.add(Calendar.MINUTE, 1))
      events.setProperty("event" + i, now.get(Calendar.MINUTE) + "," + now.get(Calendar.HOUR_OF_DAY) + ",-1,-1,-1,1003");
    controller.updatedScheduleConfig(new ScheduleConfig("sched2", events));
    assertEquals("sched2", info().get("SCHEDULE_ID"));
    // Polls every 100 ms for up to about 5 s until the schedule has set the level.
    for (int i = 0; i < 50 && controller.getMonitoringLevel() != 1003; i++)
      Thread.sleep(100);
    assertEquals(1003, controller.getMonitoringLevel());
    // The schedule is emptied; the configuration then names schedule schGone, after which
    // SCHEDULE_ID reads empty and OVERRIDDEN_MOD_LEVEL sets the level to 1001.
    controller.updatedScheduleConfig(new ScheduleConfig("sched3", new Properties()));
    ProbeConfig config = config("OVERRIDDEN_MOD_LEVEL", "1001");
    controller.updatedProbeConfig(new ProbeConfig(config.getConfigID(), "schGone", config.getDetail()));
    assertEquals("", info().get("SCHEDULE_ID"));
    assertEquals(1001, controller.getMonitoringLevel());
  }

  @Test
  public void secondaryCollectorGetsTheControllerAndItsPartySetsTheFlags() throws Exception {
    // The collector must have been given the controller itself and an instance of the mapper named
    // in am.requestmapper.
    assertSame(ProbeSystem.getProbeController(), Collector.manager);
    assertTrue(Collector.mapper instanceof Mapper);
    // Party asks only for JDBC events, so the JDBC flag is set and the EJB flag is not, and
    // deregistering it clears the JDBC flag.
    assertTrue(ProbeUtils.interestedInJDBCEvents_);
    assertFalse(ProbeUtils.interestedInEJBEvents_);
    ProbeUtils.beginSQLRequest("select 2", "pool");
    ProbeUtils.endSQLRequest("select 2", "pool");
    assertEquals("select 2", Collector.party.sql);
    Collector.manager.deregisterProbeInterestedParty(Collector.party);
    assertFalse(ProbeUtils.interestedInJDBCEvents_);
  }

  @Test
  public void setMonitorReachesTheRuntimesAndRefusesWrongArguments() throws Exception {
    ProbeControllerIntfExtended monitor = (ProbeControllerIntfExtended) controller;
    controller.setMonitoringLevel(1003);
    // With heap level HIGH and mask java.lang.String, one sample matches java.lang.* and none
    // match java.lang.Integer; NONE leaves no samples at all.
    monitor.setMonitor("Heap", params(ProbeControllerIntfExtended.HIGH_HEAP_LEVEL));
    HeapAnalysisRuntime heap = HeapAnalysisRuntime.getHeapAnalysisRuntime();
    assertEquals(1, heap.collectSamples("java.lang.*", (byte) 4).size());
    assertEquals(0, heap.collectSamples("java.lang.Integer", (byte) 4).size());
    monitor.setMonitor("Heap", params(ProbeControllerIntfExtended.NONE_HEAP_LEVEL));
    assertEquals(0, heap.collectSamples(null, (byte) 4).size());
    // The lock level switches the JVM's thread contention monitoring: off at NONE, on at LOW.
    monitor.setMonitor("Lock", params(ProbeControllerIntfExtended.NONE_LOCK_LEVEL));
    assertFalse(ManagementFactory.getThreadMXBean().isThreadContentionMonitoringEnabled());
    monitor.setMonitor("Lock", params(ProbeControllerIntfExtended.LOW_LOCK_LEVEL));
    assertTrue(ManagementFactory.getThreadMXBean().isThreadContentionMonitoringEnabled());
    // Lock with level 3, Heap with a null level and Trace with level 1 must each be refused with a
    // RemoteException.
    Map[] wrong = {params(Integer.valueOf(3)), params(null), params(Integer.valueOf(1))};
    for (int i = 0; i < wrong.length; i++) {
      try {
        monitor.setMonitor(new String[] {"Lock", "Heap", "Trace"}[i], wrong[i]);
        fail(wrong[i].toString());
      } catch (RemoteException e) {
      }
    }
  }

  @Test
  public void zStopLeavesTheKernel() throws Exception {
    // Stopping must shut the collector down, unregister both the controller and the agent, switch
    // contention monitoring off and leave the controller unreachable.
    ProbeSystem.stop();
    assertTrue(Collector.shutdown);
    assertNull(new LookupAgent().lookup(new ServiceAttribute("PPECONTROLLER", "probe1")));
    assertNull(agent());
    assertFalse(ManagementFactory.getThreadMXBean().isThreadContentionMonitoringEnabled());
    try {
      controller.ping();
      fail();
    } catch (RemoteException e) {
    }
  }

  /**
   * Fields are static so the tests can read what the probe's own instance of this class received.
   */
  public static class Collector implements ISecondaryDataCollector {
    static IProbeControllerSecondaryDCManager manager;
    static RequestMapper mapper;
    static Party party = new Party();
    static boolean shutdown;

    public boolean init(IProbeControllerSecondaryDCManager m) { manager = m; m.registerProbeInterestedParty(party); return true; }
    /**
     * The assignment gives true, so shutdown both records the call and reports success.
     */
    public boolean shutdown() { return shutdown = true; }
    public void setRequestMapper(RequestMapper m) { mapper = m; }
  }

  public static class Party extends DefaultProbeInterestedParty {
    String sql;

    /**
     * Asks only for JDBC events; each statement's SQL text is kept in sql for the test to read.
     */
    public int getEventsInterestedIn() { return INTERESTED_PROBE_JDBC_EVENTS; }
    public void beforeJdbcStatement(String sqlText, String ds, Object stmt) { sql = sqlText; }
  }

  public static class Mapper implements RequestMapper {
    /**
     * Maps no request: every call returns null.
     */
    public MappedRequest mapRequest(String drs, HttpServletRequest request) { return null; }
  }
}
