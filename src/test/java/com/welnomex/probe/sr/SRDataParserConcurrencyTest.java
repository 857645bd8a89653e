/*
 * Checks that no call is lost when several threads add data while the parser flushes every
 * millisecond. Four threads each add 20000 CTG calls and 20000 MQ GETs. The test then sums the
 * counts in the records the publishing server receives and expects 80000 of each.
 */
package com.welnomex.probe.sr;

import static org.junit.Assert.assertEquals;

import com.welnomex.probe.ProbeFixture;
import com.welnomex.standin.publish.PublishingServer;

import java.util.List;

import org.junit.Test;

/** Calls added on several threads while the parser takes the tables over every millisecond. */
public class SRDataParserConcurrencyTest {

  @Test
  public void noCallIsLost() throws Exception {
    ProbeFixture.startKernel();
    PublishingServer ps = PublishingServer.start(0);
    ProbeFixture.startProbe("probe1");
    SRDataParser.SLEEP_TIME = 1;
    final SRDataParser parser = SRDataParser.getInstance();
    Thread[] threads = new Thread[4];
    for (int i = 0; i < threads.length; i++) {
      threads[i] = new Thread() {
        public void run() {
          for (int j = 0; j < 20000; j++) {
            parser.addCTGData("GW1", "SRV1", "PROG1", 1);
            parser.addMQData(new RawMQData(MQConstants.GET, "Q1", "QM1", 10));
          }
        }
      };
      threads[i].start();
    }
    for (int i = 0; i < threads.length; i++)
      threads[i].join();
    long[] calls = new long[2];
    // This polls up to 100 times, 100 ms apart, until both totals reach 4 threads × 20000. calls
    // is reset on each pass because received is the full list.
    for (int n = 0; n < 100 && (calls[0] < 80000 || calls[1] < 80000); n++) {
      Thread.sleep(100);
      List received = ps.getReceived();
      calls = new long[2];
      for (int i = 0; i < received.size(); i++) {
        // The MQ count comes only from records with an empty queue field, so per-queue records do
        // not add the same GETs again.
        String[] fields = ((String) received.get(i)).split("\\|");
        // CTG|gateway|server|program|time|count|average, MQI|manager||time|type:count:average
        if (fields[0].equals("CTG"))
          calls[0] += Long.parseLong(fields[5]);
        else if (fields[2].length() == 0)
          calls[1] += Long.parseLong(fields[4].split(":")[1]);
      }
    }
    assertEquals(80000, calls[0]);
    assertEquals(80000, calls[1]);
  }
}
