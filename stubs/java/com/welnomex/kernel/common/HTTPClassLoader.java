// Stand-in for the kernel client library's downloading class loader (com.welnomex.kernel.common), which
// can't be had: loads classes from the kernel codebase URLs (space separated, as an RMI codebase).
package com.welnomex.kernel.common;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

public class HTTPClassLoader extends URLClassLoader {

  public HTTPClassLoader(String codebase, ClassLoader parent) throws MalformedURLException {
    super(toURLs(codebase), parent);
  }

  private static URL[] toURLs(String codebase) throws MalformedURLException {
    StringTokenizer st = new StringTokenizer(codebase);
    URL[] urls = new URL[st.countTokens()];
    for (int i = 0; i < urls.length; i++) {
      urls[i] = new URL(st.nextToken());
    }
    return urls;
  }
}
