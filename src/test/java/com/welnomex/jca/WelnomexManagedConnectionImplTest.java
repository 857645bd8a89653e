/*
 * Checks that the wrapping connection factory passes each client call through to the proxied
 * resource adapter in order. Every proxy sends its calls to this test's invoke, which records
 * method names in calls. When the wrapper creates a connection factory, invoke keeps the
 * ConnectionManager it receives, so a client getConnection goes back through
 * manager.allocateConnection and so into createManagedConnection and the managed connection's
 * getConnection.
 */
package com.welnomex.jca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;

import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

import org.junit.Test;

/**
 * The client's resource adapter (factory, managed connection, connection) is played by proxies
 * that record the calls reaching them.
 */
public class WelnomexManagedConnectionImplTest implements InvocationHandler {

  private ArrayList calls = new ArrayList();
  private ConnectionManager manager;

  /**
   * A proxy of one interface whose every call reaches invoke below.
   */
  private Object client(Class type) {
    return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, this);
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    String name = method.getName();
    // Object methods are answered without recording: equals by identity, hashCode by identity hash
    // and anything else with "client", so the proxies work as map or set keys.
    if (method.getDeclaringClass() == Object.class)
      return name.equals("equals") ? Boolean.valueOf(proxy == args[0]) : name.equals("hashCode") ? (Object) new Integer(System.identityHashCode(proxy)) : "client";
    calls.add(name);
    if (name.equals("createConnectionFactory")) {
      // The manager the wrapper supplies is kept so that ConnectionFactory calls can allocate
      // through it.
      manager = (ConnectionManager) args[0];
      return client(ConnectionFactory.class);
    }
    if (method.getDeclaringClass() == ConnectionFactory.class)
      return manager.allocateConnection(null, null);
    if (name.equals("createManagedConnection"))
      return client(ManagedConnection.class);
    if (name.equals("getConnection"))
      return client(Connection.class);
    // matchManagedConnections picks the first candidate; every other recorded call returns null.
    return name.equals("matchManagedConnections") ? ((Collection) args[0]).iterator().next() : null;
  }

  @Test
  public void connectionThroughTheWrapperReachesTheClients() throws Exception {
    WelnomexManagedConnectionFactory factory = new WelnomexManagedConnectionFactory((ManagedConnectionFactory) client(ManagedConnectionFactory.class), new Hashtable());
    Connection conn = ((ConnectionFactory) factory.createConnectionFactory()).getConnection();
    assertTrue(conn instanceof WelnomexConnectionImpl);
    conn.createInteraction();
    conn.close();
    // getConnection appears twice: first on the client factory, then on the client managed
    // connection made while allocating.
    assertEquals(Arrays.asList(new String[] {"createConnectionFactory", "getConnection", "createManagedConnection",
        "getConnection", "createInteraction", "close"}), calls);

    WelnomexManagedConnection managed = (WelnomexManagedConnection) factory.createManagedConnection(null, null);
    assertSame(factory, managed.getCynManagedConnectionFactory());
    // Matching a set that holds only the wrapper returns that same wrapper.
    assertSame(managed, factory.matchManagedConnections(Collections.singleton(managed), null, null));
  }
}
