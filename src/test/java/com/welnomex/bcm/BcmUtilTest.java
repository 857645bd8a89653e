/*
 * Checks BcmUtil's instrumentation hooks against a running probe. The user-defined request hooks
 * must open a named active request on the current thread and close it again, with names and pool
 * names taken from the map of call arguments. Method ids asked for before the probe starts are
 * queued and flushed later, and BCM is switched on or off by the monitoring level. A method bound
 * from two threads at once must get a single id.
 */
package com.welnomex.bcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.probe.ProbeController;
import com.welnomex.probe.ProbeFixture;
import com.welnomex.probe.ProbeSystem;
import com.welnomex.probe.ThreadManager;
import com.welnomex.probe.l3trace.ActiveRequestIntf;
import com.welnomex.stdalone.MonitoringAdapter;

import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class BcmUtilTest {

  /**
   * Result of flushing app.Early before any kernel or probe exists, checked in the method id test.
   */
  private static int flushedBeforeEnabled;

  /**
   * Passed as the statement object; the request name is expected to come from its getOriginalSql,
   * here "select 1".
   */
  public static class OraclePreparedStatement {
    public String getOriginalSql() {
      return "select 1";
    }
  }

  /**
   * Passed as the statement object for execSP; the request name is expected to be its getName,
   * "proc1".
   */
  public static class JDBCStoredProcedureInfo {
    public String getName() {
      return "proc1";
    }
  }

  @BeforeClass
  public static void startProbe() throws Exception {
    // Asked for before the kernel starts, so app.Early stays in the unflushed class queue, which
    // the method id test asserts.
    BcmUtil.getMethodId("app.Early", "run", "()V");
    flushedBeforeEnabled = BcmUtil.flushMethodIds("app.Early");
    ProbeFixture.startKernel();
    ProbeFixture.startProbe("probe1");
  }

  private static HashMap map(String key1, Object value1, String key2, Object value2) {
    HashMap map = new HashMap();
    map.put(key1, value1);
    map.put(key2, value2);
    return map;
  }

  @Test
  public void doVerbForAndPollForEventsRequestsBeginAndEnd() {
    // The doVerbFor request name joins verb and objectType with a dot, giving "Create.Customer".
    HashMap map = map("verb", "Create", "objectType", "Customer");
    long verbs = MonitoringAdapter.getInstance().getDoVerbForCount();
    BcmUtil.beforeUserDefinedRequest("Adapter", "doVerbFor", map);
    assertEquals("Create.Customer", ThreadManager.getCurrentActiveRequest().getRequestName());
    assertEquals(verbs + 1, MonitoringAdapter.getInstance().getDoVerbForCount());
    BcmUtil.afterUserDefinedRequest("Adapter", "doVerbFor", map);
    assertNull(ThreadManager.getCurrentActiveRequest());

    long polls = MonitoringAdapter.getInstance().getPollForEventsCount();
    // pollForEvents ignores the map's values and always uses the fixed name "WBI Event
    // Notification".
    BcmUtil.beforeUserDefinedRequest("Adapter", "pollForEvents", map);
    assertEquals("WBI Event Notification", ThreadManager.getCurrentActiveRequest().getRequestName());
    assertEquals(polls + 1, MonitoringAdapter.getInstance().getPollForEventsCount());
    BcmUtil.afterUserDefinedRequest("Adapter", "pollForEvents", map);
    assertNull(ThreadManager.getCurrentActiveRequest());
  }

  /** Begins and ends a SQL request; "statement|pool" of the request, null if none began. */
  private static String sql(String method, Object statement, String pool) {
    HashMap map = map("sqlString", statement, "poolName", pool);
    BcmUtil.beforeUserDefinedRequest("Adapter", method, map);
    // Read between the two hooks because afterUserDefinedRequest leaves no current request.
    ActiveRequestIntf request = ThreadManager.getCurrentActiveRequest();
    BcmUtil.afterUserDefinedRequest("Adapter", method, map);
    assertNull(ThreadManager.getCurrentActiveRequest());
    return request == null ? null : request.getRequestName() + "|" + request.getApplicationName();
  }

  @Test
  public void sqlStatementAndPoolParsed() {
    // The pool text's "source = jdbc/Ora" line becomes the application name; a null pool, "null"
    // or "no pool" give an empty one, and a statement string is read from its "SQL = " line.
    assertEquals("select 1|jdbc/Ora", sql("execPrepStmt", new OraclePreparedStatement(), "DataSource\n source = jdbc/Ora\n"));
    Vector statement = new Vector();
    statement.add("update T set x = 1");
    assertEquals("update T set x = 1|", sql("execPrepCUDStmt", statement, null));
    assertEquals("proc1|", sql("execSP", new JDBCStoredProcedureInfo(), "null"));
    assertEquals("delete from T|", sql("execPrepDeleteStmt", "Statement\n SQL = delete from T\n", "no pool"));
    // With a null statement setValuesOnPrepStmt starts no request, so sql returns null.
    assertNull(sql("setValuesOnPrepStmt", null, "DataSource\n source = jdbc/Ora\n"));
  }

  @Test
  public void methodIdsQueuedUntilEnabledAndGatedByModLevel() throws Exception {
    assertEquals(1, flushedBeforeEnabled);
    assertTrue(BcmUtil.cUnflushedClassQueue.contains("app.Early"));
    int id = BcmUtil.getMethodId("app.Late", "go", "(I)V");
    // app.Late and the queued app.Early go to the native stand-in
    assertEquals(0, BcmUtil.flushMethodIds("app.Late"));
    // The hooks run on the new id and the unload must leave BCM enabled and not fatal.
    BcmUtil.beforeMethod(id);
    BcmUtil.afterMethod(id);
    BcmUtil.classUnload("app.Late");
    assertTrue(BcmUtil.isBcmEnabled());
    assertFalse(BcmUtil.cBcmFatal);

    ProbeController controller = ProbeSystem.getProbeController();
    // At 1000 BCM is off and the probe reports no BCM support; 1001 turns it back on, and the test
    // leaves the level at 1002 for the other tests.
    controller.setMonitoringLevel(1000);
    assertFalse(BcmUtil.isBcmEnabled());
    assertFalse(BcmUtil.doesProbeSupportBcm());
    controller.setMonitoringLevel(1001);
    assertTrue(BcmUtil.isBcmEnabled());
    controller.setMonitoringLevel(1002);
  }

  @Test
  public void aMethodBoundOnTwoThreadsAtOnceGetsOneId() throws Exception {
    // Each thread stores its own id here; the two Integers are compared with equals once both
    // threads are joined.
    final Integer[] ids = new Integer[2];
    Thread[] threads = new Thread[2];
    for (int i = 0; i < 2; i++) {
      final int n = i;
      threads[i] = new Thread() {
        public void run() {
          // Both threads bind the same class, method and signature, so one id is expected for
          // both.
          ids[n] = MethodBindingFactory.getInstance().getMethodId(new MethodBinding("app.Twice", "run", "()V") {
            // the other thread looks the method up while this one binds it, unless the factory keeps it out
            public void setMethodId(int id) {
              try {
                Thread.sleep(200);
              } catch (InterruptedException e) {
              }
              super.setMethodId(id);
            }
          });
        }
      };
      threads[i].start();
    }
    threads[0].join();
    threads[1].join();
    assertEquals(ids[0], ids[1]);
  }
}
