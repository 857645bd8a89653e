// Stand-in for the kernel client library's service description (com.welnomex.kernel.common), which
// can't be had: name[:type], component id, host, port and platform of a service, and its service id.
package com.welnomex.kernel.common;

import com.welnomex.common.uuid.UUID;

import java.io.Serializable;
import java.net.InetAddress;

public class ServiceAttribute implements Serializable {

  private String nameAndType;
  private String componentID;
  private int port;
  private String platform;
  private String host;
  private String serviceID;

  public ServiceAttribute(String nameAndType, String componentID) {
    this(nameAndType, componentID, 0, null);
  }

  public ServiceAttribute(String nameAndType, String componentID, int port, String platform) {
    this.nameAndType = nameAndType;
    this.componentID = componentID;
    this.port = port;
    this.platform = platform;
    // the address of java.rmi.server.hostname when set, else of this host
    try {
      String name = System.getProperty("java.rmi.server.hostname");
      host = (name == null || name.length() == 0) ? InetAddress.getLocalHost().getHostAddress()
          : InetAddress.getByName(name).getHostAddress();
    } catch (Exception e) {
      host = System.getProperty("java.rmi.server.hostname");
    }
    serviceID = new UUID().toString();
  }

  public String getServiceName() {
    int i = nameAndType.indexOf(':');
    return i < 0 ? nameAndType : nameAndType.substring(0, i);
  }

  public String getServiceID() {
    return serviceID;
  }

  public String getComponentID() {
    return componentID;
  }

  public int getPort() {
    return port;
  }

  public String getHost() {
    return host;
  }

  public String toString() {
    return nameAndType + " component " + componentID + " at " + host + ":" + port + " (" + platform + "), service id " + serviceID;
  }
}
