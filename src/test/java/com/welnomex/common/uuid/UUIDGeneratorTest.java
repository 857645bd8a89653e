/*
 * Checks that generateTimeBytes gives a distinct value on every call, even when two threads call
 * it while the clock stands still. The overridden clock moves forward one millisecond every two
 * reads, so the 100,000 calls see only about 50,000 clock values and the generator must separate
 * calls within one millisecond.
 */
package com.welnomex.common.uuid;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;

public class UUIDGeneratorTest {

  @Test
  public void threadsSharingEachMillisecondGetDistinctTimes() throws Exception {
    final AtomicLong reads = new AtomicLong();
    final UUIDGenerator generator = new UUIDGenerator() {
      // a new millisecond every second read of the clock
      public long getCurrentTimeMillis() {
        // The reads counter is shared by both threads, so one millisecond can be seen by both
        // threads.
        return 2000000000000L + reads.getAndIncrement() / 2;
      }
    };
    final long[][] times = new long[2][50000];
    Thread[] threads = new Thread[2];
    for (int i = 0; i < 2; i++) {
      final long[] mine = times[i];
      threads[i] = new Thread() {
        public void run() {
          for (int j = 0; j < mine.length; j++)
            mine[j] = generator.generateTimeBytes();
        }
      };
      threads[i].start();
    }
    threads[0].join();
    threads[1].join();
    HashSet distinct = new HashSet();
    for (int i = 0; i < 2; i++)
      for (int j = 0; j < times[i].length; j++)
        distinct.add(new Long(times[i][j]));
    // Every one of the 2 × 50,000 values must differ from all the others.
    assertEquals(100000, distinct.size());
  }
}
