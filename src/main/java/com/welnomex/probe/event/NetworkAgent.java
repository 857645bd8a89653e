/*
 * Keeps one connection to the publishing server that pe_lookup reports and writes each queued
 * record to it as a UTF-8 line, in queue order. sendRecord appends to the registered agent's queue
 * from any thread. The daemon run loop connects whenever it has no socket and retries every retry_
 * milliseconds. It peeks at the head record, writes it and removes it only after that, so a failed
 * record is written again after reconnecting. The monitor of queue_ guards the queue, the stop
 * flag and the swap of socket_.
 */
package com.welnomex.probe.event;

import static com.welnomex.probe.ProbeUtils.isTraceLoggingEnabled_;

import com.welnomex.probe.CynSocket;
import com.welnomex.probe.ProbeConstants;
import com.welnomex.publish.pe_lookup;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.LinkedList;

/**
 * Sends the probe's records to the publishing server, one line each.
 */
public class NetworkAgent extends Thread implements ProbeConstants {

  private static final String CLASS = NetworkAgent.class.getName();

  private static volatile NetworkAgent runningAgent_ = null;

  private LinkedList queue_ = new LinkedList();

  private volatile CynSocket socket_ = null;

  /**
   * Pause in milliseconds after a failed connect; a probe.network.retry value that does not parse
   * as a long, such as abc, leaves 5000.
   */
  private long retry_ = 5000;

  private volatile boolean stop_ = false;

  /**
   * Set by nextRecord when the thread had to wait; only the run thread reads or writes it.
   */
  private boolean idle_ = false;

  public NetworkAgent() {
    super("NetworkAgent");
    setDaemon(true);
    try {
      retry_ = Long.parseLong(System.getProperty("probe.network.retry", "5000"));
    }
    catch (Throwable ex) {
      // keep the default
    }
  }

  public void startNetworkAgent() {
    final String METHOD = "startNetworkAgent()";
    if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
    runningAgent_ = this;
    start();
    if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  }

  public void stopNetworkAgent() {
    final String METHOD = "stopNetworkAgent()";
    if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
    synchronized (NetworkAgent.class) {
      if (runningAgent_ == this) {
        runningAgent_ = null;
      }
    }
    synchronized (queue_) {
      stop_ = true;
      queue_.clear();
      queue_.notifyAll();
    }
    closeSocket();
    // Ends the retry sleep or the wait in nextRecord, after which each loop sees stop_ and ends.
    interrupt();
    try {
      join(2000);
    }
    catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
    }
    if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  }

  /**
   * Queue a record for the running agent; dropped when none runs.
   */
  public static void sendRecord(String record) {
    final String METHOD = "sendRecord(String record)";
    NetworkAgent agent = runningAgent_;
    if (agent != null) {
      synchronized (agent.queue_) {
        agent.queue_.addLast(record);
        agent.queue_.notify();
      }
    }
    else if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN)) {
      TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASS, METHOD, "No NetworkAgent running, record dropped: " + record);
    }
  }

  public void run() {
    final String METHOD = "run()";
    while (!stop_) {
      CynSocket socket = socket_;
      if (socket == null) {
        try {
          socket = connect();
        }
        catch (IOException ex) {
          if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN)) {
            TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASS, METHOD, "Cannot connect to the publishing server: " + ex);
          }
          try {
            Thread.sleep(retry_);
          }
          catch (InterruptedException ie) {
            // stopNetworkAgent interrupts
          }
          continue;
        }
      }
      try {
        String record = nextRecord();
        if (record == null) {
          break;
        }
        // The connection is probed only after a wait, when the server may have closed it
        // meanwhile; the resulting IOException leads to a reconnect with the record still queued.
        if (idle_ && isClosedByPeer(socket)) {
          throw new IOException("Connection closed by the publishing server");
        }
        OutputStream out = socket.getOutputStream();
        out.write(new StringBuffer(record).append('\n').toString().getBytes("UTF-8"));
        out.flush();
        synchronized (queue_) {
          // Removed only if the head is still this same object, because stopNetworkAgent may have
          // cleared the queue during the write.
          if (!queue_.isEmpty() && queue_.getFirst() == record) {
            queue_.removeFirst();
          }
        }
      }
      catch (IOException ex) {
        if (!stop_ && TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN)) {
          TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASS, METHOD, "Send to the publishing server failed, reconnecting: " + ex);
        }
        closeSocket();
      }
    }
    closeSocket();
  }

  private CynSocket connect() throws IOException {
    if (pe_lookup.initialize() == 0) {
      throw new IOException("Publishing server not found");
    }
    CynSocket socket = new CynSocket(pe_lookup.getHostName(), pe_lookup.getPort());
    if (pe_lookup.getBufferSize() > 0) {
      socket.setSendBufferSize(pe_lookup.getBufferSize());
    }
    socket.setCynSoTimeout(1);
    // socket_ is set before stop_ is checked again, so a stop whose closeSocket ran during the
    // connect still gets this socket closed here.
    socket_ = socket;
    if (stop_) {
      closeSocket();
    }
    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MIN)) {
      TRC_LOGGER.log(LogLevel.DEBUG_MIN, CLASS, "connect()", "Connected to the publishing server at "
          + pe_lookup.getHostName() + ":" + pe_lookup.getPort());
    }
    return socket;
  }

  /**
   * Wait for the next record; it stays queued until it is sent. Null when stopped.
   */
  private String nextRecord() {
    synchronized (queue_) {
      idle_ = false;
      while (queue_.isEmpty() && !stop_) {
        idle_ = true;
        try {
          queue_.wait();
        }
        catch (InterruptedException ex) {
          // stopNetworkAgent interrupts
        }
      }
      // The head is returned but left queued; run removes it after a successful write.
      return stop_ ? null : (String) queue_.getFirst();
    }
  }

  /**
   * The server never writes, so after an idle time a readable end of stream means it went away.
   */
  private boolean isClosedByPeer(CynSocket socket) {
    try {
      // -1 is end of stream, so true; a timeout means the peer is still there, and any other
      // IOException counts as closed.
      return socket.getInputStream().read() < 0;
    }
    catch (SocketTimeoutException ex) {
      return false;
    }
    catch (IOException ex) {
      return true;
    }
  }

  private void closeSocket() {
    CynSocket socket;
    synchronized (queue_) {
      // The swap under the queue monitor gives each socket to exactly one caller, so run and
      // stopNetworkAgent never both close it.
      socket = socket_;
      socket_ = null;
    }
    if (socket != null) {
      try {
        socket.close();
      }
      catch (IOException ex) {
        // already closed
      }
    }
  }
}
