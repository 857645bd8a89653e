// Stand-in for the logging toolkit's logger factory (com.ibm.tivoli.cyn.logging.util), which can't be had.
// Trace loggers print to System.err, message loggers to System.out; the initial levels come from the
// settings probe.trace.level (default WARN) and probe.msg.level (default INFO).
package com.ibm.tivoli.cyn.logging.util;

import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LogUtil {

  private static Hashtable loggers = new Hashtable();

  public static IExtendedLogger getTraceLogger(String name) {
    return getLogger(name, null, System.getProperty("probe.trace.level", "WARN"));
  }

  public static IExtendedLogger getMessageLogger(String name, String bundleName) {
    return getLogger(name, bundleName, System.getProperty("probe.msg.level", "INFO"));
  }

  private static synchronized IExtendedLogger getLogger(String name, String bundleName, String level) {
    Logger logger = (Logger) loggers.get(name);
    if (logger == null) {
      logger = new Logger(name, bundleName, LogLevel.getLevel(level));
      loggers.put(name, logger);
    }
    return logger;
  }

  static class Logger implements IExtendedLogger {
    private String name;
    private String bundleName;
    private volatile LogLevel level;

    Logger(String name, String bundleName, LogLevel level) {
      this.name = name;
      this.bundleName = bundleName;
      this.level = level;
    }

    public boolean isLogging(LogLevel l) {
      LogLevel current = level;
      return current != null && l.getValue() <= current.getValue();
    }

    public void setLevel(LogLevel l) {
      level = l;
    }

    public LogLevel getLevel() {
      return level;
    }

    public void entry(LogLevel l, Object source, String method) {
      write(l, source, method, "ENTRY");
    }

    public void entry(LogLevel l, Object source, String method, Object param) {
      write(l, source, method, "ENTRY " + param);
    }

    public void entry(LogLevel l, Object source, String method, Object param1, Object param2) {
      write(l, source, method, "ENTRY " + param1 + " " + param2);
    }

    public void exit(LogLevel l, Object source, String method) {
      write(l, source, method, "EXIT");
    }

    public void exit(LogLevel l, Object source, String method, Object result) {
      write(l, source, method, "EXIT " + result);
    }

    public void exception(LogLevel l, Object source, String method, Throwable t) {
      if (write(l, source, method, "EXCEPTION " + t)) {
        t.printStackTrace(stream());
      }
    }

    public void log(LogLevel l, Object source, String method, String text) {
      write(l, source, method, text);
    }

    public void message(LogLevel l, Object source, String method, String key) {
      message(l, source, method, key, new Object[0]);
    }

    public void message(LogLevel l, Object source, String method, String key, Object param) {
      message(l, source, method, key, new Object[] { param });
    }

    public void message(LogLevel l, Object source, String method, String key, Object param1, Object param2) {
      message(l, source, method, key, new Object[] { param1, param2 });
    }

    private void message(LogLevel l, Object source, String method, String key, Object[] params) {
      if (!isLogging(l)) {
        return;
      }
      String text = key;
      try {
        text = key + " " + MessageFormat.format(ResourceBundle.getBundle(bundleName).getString(key), params);
      } catch (MissingResourceException e) {
        // the key itself stands for the message
      } catch (NullPointerException e) {
        // no bundle
      }
      write(l, source, method, text);
    }

    private boolean write(LogLevel l, Object source, String method, String text) {
      if (!isLogging(l)) {
        return false;
      }
      String src = source instanceof Class ? ((Class) source).getName()
          : source instanceof String ? (String) source : source == null ? "" : source.getClass().getName();
      stream().println(new StringBuffer().append(new Date()).append(" [").append(l).append("] ")
          .append(name).append(' ').append(src).append(' ').append(method).append(": ").append(text).toString());
      return true;
    }

    private PrintStream stream() {
      return bundleName == null ? System.err : System.out;
    }
  }
}
