/*
 * Checks the records the parser builds from one period of data. With a 1000 ms period, the test
 * adds three MQ operations on Q1, a connect on QM1 and two CTG calls. It waits for three records
 * and compares them without their 13-digit time field.
 */
package com.welnomex.probe.sr;

import static org.junit.Assert.assertEquals;

import com.welnomex.probe.ProbeFixture;
import com.welnomex.standin.publish.PublishingServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SRDataParserTest {

  @Test
  public void recordsPerQueueManagerQueueAndProgramReachThePS() throws Exception {
    ProbeFixture.startKernel();
    PublishingServer ps = PublishingServer.start(0);
    ProbeFixture.startProbe("probe1");
    SRDataParser.SLEEP_TIME = 1000;
    SRDataParser parser = SRDataParser.getInstance();
    // past the first (empty) period, well before the next
    Thread.sleep(100);
    // The GETs of 10 and 30 give count 2 and average 20, and the PUT of 5 gives count 1 and
    // average 5.
    parser.addMQData(new RawMQData(MQConstants.GET, "Q1", "QM1", 10));
    parser.addMQData(new RawMQData(MQConstants.GET, "Q1", "QM1", 30));
    parser.addMQData(new RawMQData(MQConstants.PUT, "Q1", "QM1", 5));
    // The connect names no queue, so it shows only in the queue manager record, not in the Q1
    // record.
    parser.addMQData(new RawMQData(MQConstants.CONN, "QM1", 4));
    // The CTG calls of 100 and 200 give count 2 and average 150.
    parser.addCTGData("GW1", "SRV1", "PROG1", 100);
    parser.addCTGData("GW1", "SRV1", "PROG1", 200);
    List received = ps.getReceived();
    for (int i = 0; i < 100 && received.size() < 3; i++) {
      Thread.sleep(100);
      received = ps.getReceived();
    }
    HashSet records = new HashSet();
    for (int i = 0; i < received.size(); i++)
      records.add(((String) received.get(i)).replaceFirst("\\|\\d{13}\\|", "|"));
    // type:count:average response time, per MQ operation
    assertEquals(new HashSet(Arrays.asList(new String[] {"MQI|QM1||4:1:4,7:2:20,10:1:5", "MQI|QM1|Q1|7:2:20,10:1:5",
        "CTG|GW1|SRV1|PROG1|2|150"})), records);
  }
}
