// Stand-in for the kernel client library's class download switch (com.welnomex.kernel.common), which
// can't be had: classes are downloaded from the kernel when the setting kernel.codebase is set.
package com.welnomex.kernel.common;

public class FileDownLoader {

  public static boolean useFileDownLoader() {
    String codebase = System.getProperty("kernel.codebase");
    return codebase != null && codebase.length() > 0;
  }
}
