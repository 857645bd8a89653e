// Stand-in for the kernel client library's lease extension interface (com.welnomex.kernel.common), which
// can't be had: data a joined service sends to the kernel with each lease renewal.
package com.welnomex.kernel.common;

public interface LeaseExtension {

  public void update();

  public Object getClone();
}
