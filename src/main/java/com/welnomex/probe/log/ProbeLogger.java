/*
 * Writes probe messages through one shared instance that wraps the logging library's trace logger
 * "CYN.probe.log". getInstance creates the instance on first use, reading the starting level from
 * the system property probe.log.level. writeLog drops any message whose level is above level_,
 * looks up its text in the resource bundle, and maps the probe level to the library's LogLevel.
 * setLevel and isDebug read and change the same level_ that writeLog checks.
 */
package com.welnomex.probe.log;

import com.welnomex.probe.Logger;
import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The probe log: messages from the bundle com.welnomex.probe.log.LogMessages, written
 * when their level (com.welnomex.probe.Logger: -2 ERROR .. 2 TRACE) is within the log level.
 */
public class ProbeLogger {

    private static final String BUNDLE = "com.welnomex.probe.log.LogMessages";
    private static final LogLevel[] LEVELS = {
        LogLevel.ERROR, LogLevel.WARN, LogLevel.INFO, LogLevel.DEBUG_MIN, LogLevel.DEBUG_MAX
    };

    private static ProbeLogger instance_ = null;

    private IExtendedLogger logger_ = LogUtil.getTraceLogger("CYN.probe.log");
    private ResourceBundle bundle_ = null;
    private int level_;

    private ProbeLogger() {
        // Integer.getInteger falls back to Logger.INFO when the property is absent or not a
        // number.
        level_ = Integer.getInteger("probe.log.level", Logger.INFO).intValue();
        // the level of the probe log decides what is written
        logger_.setLevel(LogLevel.DEBUG_MAX);
        try {
            bundle_ = ResourceBundle.getBundle(BUNDLE);
        } catch (Exception e) {
            bundle_ = null;
        }
    }

    public static synchronized ProbeLogger getInstance() {
        // The check runs under the class lock, so threads that race here still share a single
        // instance.
        if (instance_ == null)
            instance_ = new ProbeLogger();
        return instance_;
    }

    public void setLevel(int level) {
        level_ = level;
    }

    public boolean isDebug() {
        return level_ >= Logger.DEBUG;
    }

    public void writeLog(int level, String key, Object[] params) {
        // Larger numbers are more verbose, so a message is kept only when its level is at or below
        // level_; dropped messages are never formatted.
        if (level > level_)
            return;
        String text = null;
        try {
            text = MessageFormat.format(bundle_.getString(key), params);
        } catch (Exception e) {
            // Reached when the bundle failed to load (bundle_ is null), the key is missing or
            // formatting fails; the key and each parameter are joined with spaces, for example key
            // "K" with params {1, "a"} gives "K 1 a".
            StringBuffer sb = new StringBuffer(String.valueOf(key));
            for (int i = 0; params != null && i < params.length; i++)
                sb.append(' ').append(params[i]);
            text = sb.toString();
        }
        // level + 2 is clamped to 0..4: -2 gives ERROR, 1 gives DEBUG_MIN, and 7 or -9 clamp to
        // DEBUG_MAX or ERROR.
        LogLevel logLevel = LEVELS[Math.max(0, Math.min(level + 2, LEVELS.length - 1))];
        logger_.log(logLevel, this, "writeLog", text);
    }
}
