/*
 * Declares the remote login contract: a caller invokes login over RMI with a certificate,
 * signature bytes, user id, password and address, and gets back a MarshalledObject that stays
 * serialized until the caller calls get on it.
 */
package com.welnomex.probe.nodeauth;

import java.io.Serializable;
import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.cert.X509Certificate;

/**
 * Remote login entry point.  The client passes its credentials and,
 * if they are accepted, receives the marshalled delegate object.
 */

public interface LoginStubIntf extends Remote, Serializable {
  /**
   * Interface fields are implicitly static and final, so every implementing class inherits this
   * text unchanged.
   */
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n\n" +
                                           "\n(C) Copyright Acme Systems 2005 All Rights Reserved.\n\n" +
                                           "US Government Users Restricted Rights - Use, duplication or\n" +
                                           "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n" +
                                           "@(#)57   1.5   ppe.probe/src/java/com/welnomex/probe/nodeauth/LoginStubIntf.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:26\n";
  /**
   * Any RMI transport failure surfaces as RemoteException, which every caller must handle.
   */
  MarshalledObject login(X509Certificate cert,
                                   byte[] signature,
                                   String uid,
                                   String pswd,
                                   String ipadd) throws RemoteException;
}
