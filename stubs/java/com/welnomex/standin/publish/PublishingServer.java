// Stand-in for the publishing server, which can't be had. It joins the kernel (kernel.host/kernel.port) as
// PPEPUBLISH, listens on the TCP port of the setting ps.port (0 = any) and prints each record line it
// receives ("PS received: ") and each heap dump ("PS heap dump: "). Stopping it does not leave the kernel,
// as when the process is killed.
package com.welnomex.standin.publish;

import com.welnomex.common.uuid.UUID;
import com.welnomex.kernel.common.JoinAgent;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.model.heap.HeapDumpData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublishingServer implements PSProxy, Runnable {

  private static PublishingServer running;

  private ServerSocket server;
  private String host;
  private ArrayList connections = new ArrayList();
  private ArrayList received = new ArrayList();

  public static void main(String[] args) throws Exception {
    start(Integer.getInteger("ps.port", 0).intValue());
  }

  public static PublishingServer start(int tcpPort) throws Exception {
    PublishingServer ps = new PublishingServer();
    ps.server = new ServerSocket(tcpPort);
    ServiceAttribute attr = new ServiceAttribute("PPEPUBLISH", new UUID().toString(), ps.server.getLocalPort(), "");
    ps.host = attr.getHost();
    try {
      new JoinAgent().join(UnicastRemoteObject.exportObject(ps, 0), attr, null);
    } catch (Exception e) {
      ps.stop();
      throw e;
    }
    Thread acceptor = new Thread(ps, "PS acceptor");
    acceptor.setDaemon(true);
    acceptor.start();
    System.out.println("PS: listening on " + ps.host + ":" + ps.server.getLocalPort());
    // held here: an exported object that nothing references is collected
    running = ps;
    return ps;
  }

  public void stop() throws Exception {
    server.close();
    synchronized (connections) {
      Iterator it = connections.iterator();
      while (it.hasNext()) {
        ((Socket) it.next()).close();
      }
    }
    UnicastRemoteObject.unexportObject(this, true);
  }

  /**
   * The record lines (String) and heap dumps (HeapDumpData) received so far.
   */
  public List getReceived() {
    synchronized (received) {
      return new ArrayList(received);
    }
  }

  public String getHostName() {
    return host;
  }

  public Integer getPortNumber() {
    return new Integer(server.getLocalPort());
  }

  public Integer getSendBufferSize() {
    return new Integer(8192);
  }

  public void sendHeapDumpData(HeapDumpData data) {
    System.out.println("PS heap dump: " + data);
    synchronized (received) {
      received.add(data);
    }
  }

  public void run() {
    try {
      while (true) {
        final Socket socket = server.accept();
        synchronized (connections) {
          connections.add(socket);
        }
        Thread reader = new Thread("PS reader") {
          public void run() {
            read(socket);
          }
        };
        reader.setDaemon(true);
        reader.start();
      }
    } catch (Exception e) {
      // the server socket was closed by stop()
    }
  }

  private void read(Socket socket) {
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
      String line;
      while ((line = in.readLine()) != null) {
        System.out.println("PS received: " + line);
        synchronized (received) {
          received.add(line);
        }
      }
    } catch (Exception e) {
      // the connection was closed
    }
    synchronized (connections) {
      connections.remove(socket);
    }
  }
}
