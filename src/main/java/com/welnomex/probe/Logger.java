/*
 * Routes every probe log write through one shared ProbeLogger, obtained once when the class
 * initializes, so callers use static methods without holding a logger. The single-argument
 * overload wraps a throwable under the ERROR_EXCEPTION key at ERROR level. The three-argument
 * overload passes level, key and arguments straight through.
 */
package com.welnomex.probe;

import com.welnomex.probe.log.ProbeLogger;

//------------------------------------------------------------------------------
//  Static entry points for writing to the probe log.
//------------------------------------------------------------------------------
public class Logger {

  //---------------------------------------------------------------------------- 
  //                              Constants 
  //---------------------------------------------------------------------------- 
  public static final String COPYRIGHT =
    "Licensed Materials - Property of Exemplar Holdings\n\n" +
    "\n(C) Copyright Exemplar Holdings 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Exemplar Holdings.\n" +
    "\n@(#)44   1.6   ppe.probe/src/java/com/welnomex/probe/Logger.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:23\n";

  // The log levels
  public final static int ERROR = -2;
  /**
   * Levels rise with detail, from ERROR at -2 through INFO at zero to TRACE at 2. No level is
   * filtered in this class, so any filtering happens inside ProbeLogger.
   */
  public final static int WARN  = -1;
  public final static int INFO  = 0;
  public final static int DEBUG = 1;
  public final static int TRACE = 2;

  //---------------------------------------------------------------------------- 
  //                         Static Attributes 
  //---------------------------------------------------------------------------- 
  // The probe logger class
  private static ProbeLogger log_ = ProbeLogger.getInstance();

  //---------------------------------------------------------------------------- 
  //                           Static Methods 
  //---------------------------------------------------------------------------- 


  //------------------------------------------------------------------------------
  /**
   *  Write an exception to the log at ERROR level.
   */
  public static void log(Throwable ex) {
    // The throwable becomes the sole element of the argument array, so this call has the same
    // key-plus-arguments form as the other overload.
    Object[] arg = new Object[] { ex };
    log_.writeLog(ERROR, "ERROR_EXCEPTION", arg);
  }

  //------------------------------------------------------------------------------
  // Log a message at a specific level with arguments.
  //------------------------------------------------------------------------------ 

  public static void log(int level, String msgKey, Object[] args) {
    // No checks are made on level, key or args, so any value, null included, reaches the shared
    // logger unchanged.
    log_.writeLog(level, msgKey, args);
  }
}
