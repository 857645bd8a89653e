/*
 * Carries an immutable record of the request a thread is running: its name, application, type code
 * and thread id. CommandAgent.getRequestInfo builds it from the thread's active request, and it is
 * serializable so it can cross RMI.
 */
package com.welnomex.command;

import java.io.Serializable;

/**
 * The request a thread is running.
 */
public class RequestInfo implements Serializable {

  private String requestName;
  private String applicationName;
  private short requestType;
  private int threadId;

  public RequestInfo(String requestName, String applicationName, short requestType, int threadId) {
    this.requestName = requestName;
    this.applicationName = applicationName;
    this.requestType = requestType;
    this.threadId = threadId;
  }

  public String getRequestName() {
    return requestName;
  }

  public String getApplicationName() {
    return applicationName;
  }

  public short getRequestType() {
    return requestType;
  }

  public int getThreadId() {
    return threadId;
  }

  /**
   * Renders, for example, RequestInfo[thread 7: /buy, application shop, type 1] for logs.
   */
  public String toString() {
    return "RequestInfo[thread " + threadId + ": " + requestName + ", application " + applicationName
      + ", type " + requestType + "]";
  }
}
