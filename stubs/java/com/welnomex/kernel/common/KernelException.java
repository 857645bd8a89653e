// Stand-in for the kernel client library's exception (com.welnomex.kernel.common), which can't be had:
// the kernel could not be reached or refused a request.
package com.welnomex.kernel.common;

public class KernelException extends Exception {

  public KernelException(String message, Throwable cause) {
    super(message, cause);
  }
}
