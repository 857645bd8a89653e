// Stand-in for the kernel client library's result list of a lookup (com.welnomex.kernel.common), which
// can't be had.
package com.welnomex.kernel.common;

import java.util.List;

public class ServiceProxyList {

  private List proxies;
  private int next = 0;

  public ServiceProxyList(List proxies) {
    this.proxies = proxies;
  }

  public void first() {
    next = 0;
  }

  public boolean hasNext() {
    return next < proxies.size();
  }

  public ServiceProxy next() {
    return (ServiceProxy) proxies.get(next++);
  }

  public int size() {
    return proxies.size();
  }
}
