package com.welnomex.probe.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.bcm.BcmUtil;
import com.welnomex.command.CaiExtended;
import com.welnomex.model.heap.HeapDumpData;
import com.welnomex.probe.ProbeFixture;
import com.welnomex.probe.ProbeUtils;
import com.welnomex.publish.pe_lookup;
import com.welnomex.standin.publish.PublishingServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class NetworkAgentTest {

  private static PublishingServer ps;

  @BeforeClass
  public static void start() throws Exception {
    System.setProperty("probe.network.retry", "100");
    ProbeFixture.startKernel();
    ps = PublishingServer.start(0);
    ProbeFixture.startProbe("probe1");
  }

  /** What the PS received of that type (record lines or heap dumps) starting with the prefix, once it has n of them. */
  private static List received(Class type, String prefix, int n) throws Exception {
    // The result is rebuilt from the whole received list on each pass, so matches are not counted
    // twice. After about 10 s it returns what it has, which may be fewer than n, and a caller's
    // get then throws.
    ArrayList result = new ArrayList();
    for (int i = 0; i < 100 && result.size() < n; i++) {
      Thread.sleep(100);
      result.clear();
      List all = ps.getReceived();
      for (int j = 0; j < all.size(); j++)
        if (type.isInstance(all.get(j)) && all.get(j).toString().startsWith(prefix))
          result.add(all.get(j));
    }
    return result;
  }

  @Test
  public void requestRecordAndHeapDumpsReachThePS() throws Exception {
    HashMap map = new HashMap();
    map.put("verb", "Create");
    map.put("objectType", "Customer");
    BcmUtil.beforeUserDefinedRequest("Adapter", "doVerbFor", map);
    BcmUtil.afterUserDefinedRequest("Adapter", "doVerbFor", map);
    String record = (String) received(String.class, "REQUEST|Create", 1).get(0);
    // For example, "REQUEST|Create.Customer|Create.Customer|42|probe1-agent" matches. The verb and
    // object type are joined with a dot in both name fields.
    assertTrue(record, record.matches("REQUEST\\|Create\\.Customer\\|Create\\.Customer\\|\\d+\\|probe1-agent"));

    ((CaiExtended) ProbeFixture.find("PPEPROBE", "probe1-agent")).performHeapDump("dump1", false, 0);
    // The prefix is empty, so every HeapDumpData counts, and the start marker is expected to
    // arrive before the end marker.
    List dumps = received(HeapDumpData.class, "", 2);
    assertEquals("dump1 " + HeapDumpData.START_DUMP, ((HeapDumpData) dumps.get(0)).getIdentifier() + " " + ((HeapDumpData) dumps.get(0)).getDumpType());
    assertEquals("dump1 " + HeapDumpData.END_DUMP, ((HeapDumpData) dumps.get(1)).getIdentifier() + " " + ((HeapDumpData) dumps.get(1)).getDumpType());
  }

  @Test
  public void recordsFlowAgainWhenThePSComesBack() throws Exception {
    ps.stop();
    // the stopped PS is still registered, as a killed one is
    assertEquals(0, pe_lookup.initialize());
    ProbeUtils.beginMailRequest("while gone", "smtp://mail");
    ProbeUtils.endMailRequest("while gone", "smtp://mail");
    // ps now points to the new server, so received reads what reached it. A count of exactly 1
    // means the record made while the server was gone arrived there once.
    ps = PublishingServer.start(0);
    assertEquals(1, received(String.class, "REQUEST|while gone|smtp://mail|", 1).size());
  }
}
