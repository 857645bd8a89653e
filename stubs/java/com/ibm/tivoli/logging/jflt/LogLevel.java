// Stand-in for the logging toolkit's level type (com.ibm.tivoli.logging.jflt), which can't be had.
package com.ibm.tivoli.logging.jflt;

public class LogLevel {

  public static final LogLevel FATAL = new LogLevel("FATAL", 1);
  public static final LogLevel ERROR = new LogLevel("ERROR", 2);
  public static final LogLevel WARN = new LogLevel("WARN", 3);
  public static final LogLevel INFO = new LogLevel("INFO", 4);
  public static final LogLevel DEBUG_MIN = new LogLevel("DEBUG_MIN", 5);
  public static final LogLevel DEBUG_MID = new LogLevel("DEBUG_MID", 6);
  public static final LogLevel DEBUG_MAX = new LogLevel("DEBUG_MAX", 7);

  private static final LogLevel[] LEVELS = { FATAL, ERROR, WARN, INFO, DEBUG_MIN, DEBUG_MID, DEBUG_MAX };

  private String name;
  private int value;

  private LogLevel(String name, int value) {
    this.name = name;
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * The level with the given value, or null (nothing logged) for 0.
   */
  public static LogLevel getLevel(int value) {
    if (value < 0 || value > LEVELS.length) {
      throw new IllegalArgumentException("No log level " + value);
    }
    return value == 0 ? null : LEVELS[value - 1];
  }

  /**
   * The level with the given name, or null when there is none.
   */
  public static LogLevel getLevel(String name) {
    for (int i = 0; i < LEVELS.length; i++) {
      if (LEVELS[i].name.equalsIgnoreCase(name)) {
        return LEVELS[i];
      }
    }
    return null;
  }

  public String toString() {
    return name;
  }
}
