/*
 * Checks the hooks the probe exposes to the running code while the probe runs in this JVM. The
 * kernel and probe start once for the class. A mail request opened through the listener must show
 * as the active request only on its own thread. The held-lock iterator must be a snapshot. Each of
 * the four throwNo…Exception calls must fail with a RemoteException that keeps its marker
 * interface through serialization. A second test checks that an issued trace request traces only
 * the next request.
 */
package com.welnomex.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.command.cai;
import com.welnomex.mail.CynMailListener;
import com.welnomex.probe.heap.NoHeapCollectionExceptionIntf;
import com.welnomex.probe.heap.NoHeapInstrumentationExceptionIntf;
import com.welnomex.probe.l3trace.BcmRuntime;
import com.welnomex.probe.l3trace.ProbeServicesInterface;
import com.welnomex.probe.lock.NoLockCollectionExceptionIntf;
import com.welnomex.probe.lock.NoLockInstrumentationExceptionIntf;
import com.welnomex.probe.lock.ObjectLocked;
import com.welnomex.wsutils.WelnomexUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

public class RuntimeHooksTest {

  /**
   * Both tests use this one listener, so begin and end calls for the same subject and URL pair up
   * across it.
   */
  private static final CynMailListener MAIL = new CynMailListener();

  @BeforeClass
  public static void startProbe() throws Exception {
    ProbeFixture.startKernel();
    ProbeFixture.startProbe("probe1");
  }

  /** The sample as the console gets it over RMI. */
  private static Object sent(Object sample) throws Exception {
    // The object goes through Java serialization and back, so the marker check below sees the
    // exception as rebuilt from its bytes, not the instance the probe threw.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new ObjectOutputStream(bytes).writeObject(sample);
    return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
  }

  @Test
  public void probeServicesAnswerForTheThreadsRequests() throws Exception {
    final ProbeServicesInterface services = BcmRuntime.getBcmRuntime().getProbeServices();
    assertTrue(WelnomexUtils.isProbeEnabled());
    // getCurrentThreadId gives an int, which is widened to compare with Thread.getId's long.
    final int me = services.getCurrentThreadId();
    assertEquals(Thread.currentThread().getId(), me);
    assertFalse(ProbeController.isRequestActive());
    MAIL.beginMailRequest("subject", "smtp://mail");
    assertTrue(ProbeController.isRequestActive());
    assertEquals("subject smtp://mail", services.getActiveRequest().getRequestName() + " " + services.getActiveRequest().getApplicationName());
    // the held locks as they were when asked, while the request takes another
    services.getActiveRequest().newLockAcquired(new ObjectLocked("a"));
    // The iterator is taken after the first lock. The second lock is added after it is taken, and
    // the assertion expects only the first, so the iterator must not see later locks.
    Iterator held = services.getActiveRequest().getIteratorForHeldLocks();
    services.getActiveRequest().newLockAcquired(new ObjectLocked(MAIL));
    assertTrue(held.next() instanceof ObjectLocked && !held.hasNext());
    final Object[] seen = new Object[2];
    // A second thread can look up the request by the owner's thread id, but asking for its own
    // active request gives null because it opened none.
    Thread other = new Thread() {
      public void run() {
        seen[0] = services.getActiveRequestForThread(me);
        seen[1] = services.getActiveRequest();
      }
    };
    other.start();
    // join makes the writes to seen visible here and ensures both lookups ran while the request
    // was still open.
    other.join();
    assertSame(services.getActiveRequest(), seen[0]);
    assertNull(seen[1]);
    MAIL.endMailRequest("subject", "smtp://mail");
    // Once the request ends, the lookup by thread id finds nothing.
    assertNull(services.getActiveRequestForThread(me));
    assertFalse(ProbeController.isRequestActive());

    // kinds and markers are parallel: index i pairs a method name part with the interface its
    // exception must implement.
    String[] kinds = {"HeapCollection", "HeapInstrumentation", "LockCollection", "LockInstrumentation"};
    Class[] markers = {NoHeapCollectionExceptionIntf.class, NoHeapInstrumentationExceptionIntf.class,
        NoLockCollectionExceptionIntf.class, NoLockInstrumentationExceptionIntf.class};
    for (int i = 0; i < kinds.length; i++) {
      try {
        // This builds the method name, for example throwNoHeapCollectionException. Method.invoke
        // wraps what the method throws in InvocationTargetException, so the real exception is
        // getCause.
        ProbeServicesInterface.class.getMethod("throwNo" + kinds[i] + "Exception").invoke(services);
        fail(kinds[i]);
      } catch (InvocationTargetException e) {
        assertTrue(kinds[i], markers[i].isInstance(sent(e.getCause())) && e.getCause() instanceof RemoteException);
      }
    }
  }

  @Test
  public void issuedTraceRequestTracesTheNextRequestOnly() throws Exception {
    ((cai) ProbeFixture.find("PPEPROBE", "probe1-agent")).issueTraceRequest();
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    PrintStream out = System.out;
    String[] logged = new String[2];
    // The stream autoflushes, so each request's lines are in log before it is read. The finally
    // restores the real System.out even if a request throws.
    System.setOut(new PrintStream(log, true));
    try {
      for (int i = 0; i < 2; i++) {
        MAIL.beginMailRequest("request", "smtp://mail");
        MAIL.endMailRequest("request", "smtp://mail");
        // After reading, reset empties the buffer, so logged[1] holds only the second request's
        // output.
        logged[i] = log.toString();
        log.reset();
      }
    } finally {
      System.setOut(out);
    }
    assertTrue(logged[0], logged[0].indexOf("CYND4069I") >= 0);
    assertFalse(logged[1], logged[1].indexOf("CYND4069I") >= 0);
  }
}
