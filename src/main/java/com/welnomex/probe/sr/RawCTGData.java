/*
 * Carries one response-time sample for a gateway, server and program as four public fields set
 * once by the constructor.
 */
package com.welnomex.probe.sr;

/**
 * No run method is defined here, so starting an instance runs only Thread's default run.
 */
public class RawCTGData extends Thread {
   public static final String COPYRIGHT =
                                  "Licensed Materials - Property of Acme Systems\n\n" +
                                  "\n(C) Copyright Acme Systems 2005 All Rights Reserved.\n\n" +
                                  "US Government Users Restricted Rights - Use, duplication or\n" +
                                  "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n" +
                                  "@(#)61   1.5   ppe.probe/src/java/com/welnomex/probe/sr/RawCTGData.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:42\n";

   public String gatewayName;
   public String serverName;
   public String progName;
   public long respTime;

   /**
    * Copies the arguments straight into the fields with no checks, so null names and any time
    * value, negative included, are kept as given.
    */
   public RawCTGData(String gateway, String server, String program, long time) {
      gatewayName = gateway;
      serverName  = server;
      progName    = program;
      respTime    = time;
   }
}
