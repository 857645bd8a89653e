/*
 * Records one MQ call sample: an operation code, queue and queue-manager names, and a response
 * time. The four-argument constructor passes the incoming code through a switch onto MQConstants
 * values, while the three-argument one stores the code unchanged and sets the queue name to null.
 */
package com.welnomex.probe.sr;

public class RawMQData {
   public static final String COPYRIGHT =
                                  "Licensed Materials - Property of Acme Systems\n\n" +
                                  "\n(C) Copyright Acme Systems 2005 All Rights Reserved.\n\n" +
                                  "US Government Users Restricted Rights - Use, duplication or\n" +
                                  "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n" +
                                  "@(#)62   1.3.1.4   ppe.probe/src/java/com/welnomex/probe/sr/RawMQData.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:43\n";
   public byte reqType;         // one of the MQConstants operation codes
   public String queueName;
   public String queueMgrName;
   public long respTime;

   public RawMQData(byte reqType, String queueName, String queueMgrName, long respTime) {
      // Stored before the switch so that a code no case matches keeps the caller's value.
      this.reqType      = reqType;
      this.queueName    = queueName;
      this.queueMgrName = queueMgrName;
      this.respTime     = respTime;

      // While the MQConstants fields keep their initial values, codes 0 to 12 map to themselves
      // and only 13 changes, to GET (7); any other code falls to the empty default, so for example
      // 20 stays 20.
      switch (reqType) {
        case 0:  this.reqType = MQConstants.BACK;  break;   // backout
        case 1:  this.reqType = MQConstants.BEGIN; break;   // begin
        case 2:  this.reqType = MQConstants.CLOSE; break;   // close
        case 3:  this.reqType = MQConstants.CMIT;  break;   // commit
        case 4:  this.reqType = MQConstants.CONN;  break;   // connect
        case 5:  this.reqType = MQConstants.CONNX; break;   // connect x
        case 6:  this.reqType = MQConstants.DISC;  break;   // disconnect
        case 7:  this.reqType = MQConstants.GET;   break;   // MQGET
        case 8:  this.reqType = MQConstants.INQ;   break;   // MQINQ
        case 9:  this.reqType = MQConstants.OPEN;  break;   // MQOPEN
        case 10: this.reqType = MQConstants.PUT;   break;   // MQPUT
        case 11: this.reqType = MQConstants.PUT1;  break;   // MQPUT1
        case 12: this.reqType = MQConstants.SET;   break;   // MQSET
        // A code of 13 lies outside the 0 to 12 range and is folded into GET, so it is counted
        // with ordinary gets.
        case 13: this.reqType = MQConstants.GET;   break;   // counted as MQGET
        default:
      }
   }

   /**
    * Skips the switch, so a code of 13 or any other value is stored unchanged.
    */
   public RawMQData(byte reqType, String queueMgrName, long respTime) {
      this.reqType      = reqType;
      this.queueMgrName = queueMgrName;
      this.respTime     = respTime;
      this.queueName    = null;
   }
}
