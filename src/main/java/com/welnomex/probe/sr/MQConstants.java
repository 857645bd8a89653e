/*
 * Holds byte codes for thirteen MQ operations, numbered 0 to 12 in declaration order, plus two int
 * counts.
 */
package com.welnomex.probe.sr;

public class MQConstants
{
   public static final String COPYRIGHT =
                                  "Licensed Materials - Property of Acme Systems\n\n" +
                                  "\n(C) Copyright Acme Systems 2005 All Rights Reserved.\n\n" +
                                  "US Government Users Restricted Rights - Use, duplication or\n" +
                                  "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n" +
                                  "@(#)60   1.5   ppe.probe/src/java/com/welnomex/probe/sr/MQConstants.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:41\n";
   /**
    * These fields are static but not final, so they can be reassigned at run time and are not
    * compile-time constants, which keeps them out of switch case labels.
    */
   public static byte BACK = 0;
   public static byte BEGIN = 1;
   public static byte CLOSE = 2;
   public static byte CMIT = 3;
   public static byte CONN = 4;
   public static byte CONNX = 5;
   public static byte DISC = 6;
   public static byte GET = 7;
   public static byte INQ = 8;
   public static byte OPEN = 9;
   public static byte PUT = 10;
   public static byte PUT1 = 11;
   public static byte SET = 12;
   /**
    * Equals SET plus one, so an array indexed by operation code 0 to 12 needs exactly this many
    * slots.
    */
   public static int NUMBER_OF_MQ_OPERATIONS = 13;

   public static int NUMBER_OF_MQ_QUEUE_OPERATIONS = 3;
}
