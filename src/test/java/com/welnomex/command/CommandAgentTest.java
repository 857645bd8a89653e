/*
 * Tests the probe's command agent through the remote interface found as "probe1-agent". It asks
 * for system, JVM, thread, file, performance and heap information, runs thread commands on a
 * thread of its own, and checks how log level codes and returnData arguments are accepted or
 * refused. start launches the kernel and probe once and writes a one-entry temporary jar used by
 * the file tests.
 */
package com.welnomex.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.LogLevel;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.command.runtime.RemoteFileSystem;
import com.welnomex.probe.ProbeConstants;
import com.welnomex.probe.ProbeControllerIntfExtended;
import com.welnomex.probe.ProbeFixture;
import com.welnomex.probe.ProbeSystem;
import com.welnomex.probe.log.ChangeLogLevel;
import com.welnomex.probe.log.ProbeLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommandAgentTest {

  /**
   * The MD5 the tests expect for the jar's single entry a.txt.
   */
  private static final String HELLO_MD5 = "b1946ac92492d2347c6235b4d2611184";
  private static Object kernel; // held: a forced GC would collect the unreferenced kernel
  /**
   * The agent found under PPEPROBE / probe1-agent, shared by all tests.
   */
  private static cai agent;
  private static File jar;

  @BeforeClass
  public static void start() throws Exception {
    kernel = ProbeFixture.startKernel();
    ProbeFixture.startProbe("probe1");
    agent = (cai) ProbeFixture.find("PPEPROBE", "probe1-agent");
    // A temporary jar holding only a.txt, removed when the JVM exits.
    jar = File.createTempFile("cmd", ".jar");
    jar.deleteOnExit();
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
    out.putNextEntry(new ZipEntry("a.txt"));
    out.write("hello\n".getBytes());
    out.close();
  }

  @Test
  public void answersCommandsFromAnotherClient() throws Exception {
    // The same agent seen through its extended interface for the perf, heap, EJB and returnData
    // calls.
    CaiExtended ext = (CaiExtended) agent;
    assertEquals("Command Agent", agent.ping());
    assertEquals(System.getProperty("os.name"), agent.getSystemInfo().getOSName());
    assertEquals(System.getProperty("java.home"), agent.getJREInfo().getJavaHome());
    assertEquals("Local Application Server", agent.getAppServerInfo().getProductName());
    assertEquals("system", agent.getThreadGroupNode().getThreadGroupName());
    // The status map is keyed by Integer thread ids, so the current thread's long id is narrowed
    // to int.
    assertTrue(agent.getAllThreadIdWithStatus().containsKey(new Integer((int) Thread.currentThread().getId())));
    assertTrue(new String(agent.getFullThreadDump()).contains("\"ThreadStatusEnquirer\""));
    // The first root binary must be the canonical path of the working directory.
    assertEquals(new File(".").getCanonicalPath(), ((RemoteFile) agent.getRootBinaries(0).get(0)).getAbsolutePath());
    // The jar read back as a RemoteFile lists its entries as files, and the first entry's digest
    // must match HELLO_MD5.
    RemoteFile file = agent.getRemoteFile(agent.getRemoteFile(jar.getPath(), 1), 1, true);
    assertEquals(HELLO_MD5, file.getFiles()[0].getMD5String());
    assertNotNull(ext.getPerfSummary(true).getProperties().getProperty("diskspace"));
    assertTrue(ext.getHeapSnapShot(true).getHeapUsed() > 0);
    assertTrue(ext.getEJBComponents().isEmpty());
    assertNotNull(ext.returnData("Lock", null));
    assertTrue(agent.dumpState().toString().contains("COMMAND_AGENT_ALIVE=true"));
  }

  @Test
  public void changeLogLevelToolSetsTheProbesTraceLevel() throws Exception {
    // Standard input is given "0" for the tool to read, so it runs without a console.
    System.setIn(new ByteArrayInputStream("0".getBytes()));
    // Level "5" for JTRC_LOGGER must leave the trace logger at DEBUG_MIN.
    ChangeLogLevel.main(new String[] { "JTRC_LOGGER", "5" });
    assertEquals(LogLevel.DEBUG_MIN, ProbeConstants.TRC_LOGGER.getLevel());
  }

  @Test
  public void remoteFileSystemMainPrintsTheMD5s() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    // Output is captured; the finally block puts System.out back even when main throws.
    System.setOut(new PrintStream(out));
    try {
      RemoteFileSystem.main(new String[] { jar.getPath() });
    } finally {
      System.setOut(stdout);
    }
    // The captured output is used as the failure message so a mismatch shows what was printed.
    assertTrue(out.toString(), out.toString().contains("MD5           : " + HELLO_MD5));
  }

  @Test
  public void threadCommandsFindTheThreadById() throws Exception {
    // The sleeper stays alive for the thread commands; if it is interrupted the catch lets run
    // return and the thread end.
    Thread sleeper = new Thread("sleeper") {
      public void run() {
        try {
          Thread.sleep(60000);
        } catch (InterruptedException e) {
        }
      }
    };
    sleeper.start();
    int id = (int) sleeper.getId();
    assertEquals("sleeper", agent.getThreadName(id));
    agent.setThreadPriority(id, 3);
    assertEquals(3, sleeper.getPriority());
    // The stack trace is limited to the 2 frames asked for.
    assertEquals(2, agent.getStackTrace(id, 2).length);
    agent.softKillThread(id);
    // Waits up to 5 s for the soft kill to end the thread before checking that it is dead.
    sleeper.join(5000);
    assertFalse(sleeper.isAlive());
    // Once the thread has ended, its id must be refused with a RemoteException.
    try {
      agent.getThreadName(id);
      fail("thread " + id + " has ended");
    } catch (RemoteException e) {
    }
  }

  @Test
  public void changeLogLevelDecodesLoggerAndLevel() throws Exception {
    // A single int selects both logger and level: 3 and 2 turn probe log debug on and off, 25, 10,
    // 36 and 41 set the message, trace and native loggers, and 5, 18, 50 and -1 must be refused.
    agent.changeLogLevel(3);
    assertTrue(ProbeLogger.getInstance().isDebug());
    agent.changeLogLevel(2);
    assertFalse(ProbeLogger.getInstance().isDebug());
    agent.changeLogLevel(25);
    assertEquals(LogLevel.DEBUG_MIN, ProbeConstants.MSG_LOGGER.getLevel());
    agent.changeLogLevel(10);
    assertNull(ProbeConstants.TRC_LOGGER.getLevel());
    agent.changeLogLevel(36);
    assertEquals(LogLevel.DEBUG_MID, LogUtil.getTraceLogger("CYN.trc.native").getLevel());
    agent.changeLogLevel(41);
    assertEquals(LogLevel.FATAL, LogUtil.getMessageLogger("CYN.msg.native", null).getLevel());
    int[] wrong = { 5, 18, 50, -1 };
    for (int i = 0; i < wrong.length; i++) {
      try {
        agent.changeLogLevel(wrong[i]);
        fail("level " + wrong[i]);
      } catch (RemoteException e) {
      }
    }
  }

  @Test
  public void returnDataChecksTheHeapArguments() throws Exception {
    CaiExtended ext = (CaiExtended) agent;
    Map params = new HashMap();
    params.put("classMask", "java.lang.String");
    params.put("level", ProbeControllerIntfExtended.MEDIUM_HEAP_LEVEL);
    // At level 1002 heap data is not collected, so Heap is refused with NoHeapCollectionException;
    // at 1003 the same call returns one entry.
    ProbeSystem.getProbeController().setMonitoringLevel(1002);
    assertRejected(ext, "Heap", params, "NoHeapCollectionException");
    ProbeSystem.getProbeController().setMonitoringLevel(1003);
    assertEquals(1, ext.returnData("Heap", params).size());
    // An unknown function name, a level of 4, a level given as the String "2" and a missing level
    // are each refused with an "Error:" message.
    assertRejected(ext, "Disk", params, "Error:");
    params.put("level", new Integer(4));
    assertRejected(ext, "Heap", params, "Error:");
    params.put("level", "2");
    assertRejected(ext, "Heap", params, "Error:");
    params.remove("level");
    assertRejected(ext, "Heap", params, "Error:");
  }

  /**
   * Fails when returnData returns normally, and checks that the RemoteException's message holds
   * the expected text.
   */
  private static void assertRejected(CaiExtended ext, String function, Map params, String message) {
    try {
      ext.returnData(function, params);
      fail(function + " " + params);
    } catch (RemoteException e) {
      assertTrue(e.getMessage(), e.getMessage().contains(message));
    }
  }
}
