// Stand-in for the logging toolkit's logger interface (com.ibm.tivoli.logging.jflt), which can't be had.
package com.ibm.tivoli.logging.jflt;

public interface IExtendedLogger {

  public boolean isLogging(LogLevel level);

  public void entry(LogLevel level, Object source, String method);

  public void entry(LogLevel level, Object source, String method, Object param);

  public void entry(LogLevel level, Object source, String method, Object param1, Object param2);

  public void exit(LogLevel level, Object source, String method);

  public void exit(LogLevel level, Object source, String method, Object result);

  public void exception(LogLevel level, Object source, String method, Throwable t);

  public void log(LogLevel level, Object source, String method, String text);

  public void message(LogLevel level, Object source, String method, String key);

  public void message(LogLevel level, Object source, String method, String key, Object param);

  public void message(LogLevel level, Object source, String method, String key, Object param1, Object param2);

  /**
   * Changes the level while running; null logs nothing.
   */
  public void setLevel(LogLevel level);

  public LogLevel getLevel();
}
