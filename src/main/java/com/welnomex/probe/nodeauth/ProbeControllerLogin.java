/*
 * Remote login endpoint that checks a caller's certificate, signature and credentials through the
 * shared ServerLoginHelper instance and, on success, returns the delegate remote object in a
 * MarshalledObject. The constructor sets the helper's user id before obtaining the helper
 * instance; register exports this object for RMI and unregister withdraws it.
 */
package com.welnomex.probe.nodeauth;

import com.welnomex.probe.Logger;

import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.cert.X509Certificate;

public class ProbeControllerLogin implements LoginStubIntf {
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n\n" +
                                           "\n(C) Copyright Acme Systems 2005 All Rights Reserved.\n\n" +
                                           "US Government Users Restricted Rights - Use, duplication or\n" +
                                           "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n" +
                                           "@(#)58   1.5   ppe.probe/src/java/com/welnomex/probe/nodeauth/ProbeControllerLogin.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:27\n";
  /**
   * Transient, so left out of this object's serialization; wrapped once in the constructor and the
   * same instance is returned on every successful login.
   */
  private transient MarshalledObject delegate_ = null;
  private int rmiPort_ = -1;
  private String uid_ = "fabrikamdc";

  /**
   * ProbeControllerLogin constructor.
   *
   * @param delegate The remote object to expose as the marshalled object
   * @param port     The RMI port
   */
  public ProbeControllerLogin(Remote delegate , final int port) throws Exception {
    super();
    // Falls back to the default when the property is not set.
    uid_ = System.getProperty("nodeauth.userid", "fabrikamdc");
    ServerLoginHelper.setUserId(uid_);
    delegate_ = new MarshalledObject(delegate);
    rmiPort_ = port;
    // The result is discarded, so the call runs only for whatever setup getInstance performs, at
    // construction rather than at the first login.
    ServerLoginHelper.getInstance();
  }

  public void register() throws RemoteException {
    // Exports on an anonymous port; login cannot be called remotely until this has run.
    UnicastRemoteObject.exportObject(this);
  }

  public void unregister() throws RemoteException {
    // With force set to true the object is unexported even while calls are still in progress.
    UnicastRemoteObject.unexportObject(this, true);
  }

  /**
   * Implements the login interface method
   */
  public MarshalledObject login(X509Certificate cert,
                                byte[] signature,
                                String uid,
                                String pswd,
                                String ipadd) throws RemoteException {
    try {
      ServerLoginHelper serHelp = ServerLoginHelper.getInstance();
      serHelp.login(cert, signature, uid, pswd, ipadd);
    } catch(Throwable exc) {
      Logger.log(exc);
      throw new RemoteException ("Fabrikam DC: Security Exception", exc);
    }
    return delegate_;
  }

}
