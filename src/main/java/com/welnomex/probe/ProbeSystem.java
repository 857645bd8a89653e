/*
 * Holds the probe's process-wide state in static fields and runs its lifecycle: main builds and
 * runs a ProbeController, then blocks on stopLock_ until stop() sets stopped_ and notifies.
 * Setters record configuration such as MOD levels, include/exclude lists, sampling rates, ports
 * and start time. updateStateTable copies that state as strings into one shared Hashtable, which
 * getStateTable and getProbeInfo expose. Integer settings come from DC properties first, then
 * system properties. Host metrics come from the platform OperatingSystemMXBean or from /proc files
 * where those exist.
 */
package com.welnomex.probe;

import static com.welnomex.probe.ProbeUtils.isTraceLoggingEnabled_;

import com.welnomex.common.uuid.UUID;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The global state of the probe, and the start the host calls.
 */
public class ProbeSystem implements ProbeConstants {

    private static final String CLASS = ProbeSystem.class.getName();

    /**
     * Public and written directly by setModLevel; reported as MOD_LEVEL. The start value 1000 maps
     * to native level 0 in getNativeMODLevel.
     */
    public static int mod_level = 1000;

    /**
     * Read without a lock; stop() swaps it to null before stopping the controller.
     */
    private static ProbeController controller_ = null;
    /**
     * Guarded by stopLock_ and never reset, so once stop() has run a later main call does not
     * block after run().
     */
    private static boolean stopped_ = false;
    private static final Object stopLock_ = new Object();

    private static String controllerId_ = null;
    private static String commandAgentId_ = null;
    private static AppServer appServer_ = null;
    private static boolean appServerLoaded_ = false;
    /**
     * Entries here override system properties of the same name in getIntegerProperty.
     */
    private static Properties dcProperties_ = new Properties();
    /**
     * The same instance is returned to callers of getStateTable, so they see later refreshes.
     */
    private static Hashtable stateTable_ = new Hashtable();

    private static boolean configured_ = false;
    private static int systemModLevel_ = 1002;
    private static boolean atDefaultModLevel_ = true;
    private static String includeList_ = null;
    private static String excludeList_ = null;
    private static String mqIncludeList_ = null;
    private static String mqExcludeList_ = null;
    private static boolean mqEnabled_ = false;
    /**
     * Three rates, default 100 each. The setters and getters clone the arrays, so the stored array
     * is not shared with callers.
     */
    private static int[] systemRates_ = new int[] {100, 100, 100};
    private static int[] probeRates_ = new int[] {100, 100, 100};
    private static boolean useDefaultRates_ = true;
    private static int interestedPartyMask_ = 0;
    private static int controllerPort_ = 0;
    /**
     * Set when the class loads; setProbeStartTime replaces it.
     */
    private static Date startTime_ = new Date();

    /**
     * Create the probe controller, run it and wait until stop() is called.
     */
    public static void main(String[] args) {
        final String METHOD = "main(String[] args)";
        if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, CLASS, METHOD);
        // If construction or run throws, the error is logged and main returns without waiting.
        try {
            controller_ = new ProbeController();
            controller_.run();
        } catch (Throwable t) {
            TRC_LOGGER.exception(LogLevel.ERROR, CLASS, METHOD, t);
            return;
        }
        synchronized (stopLock_) {
            // The loop absorbs spurious wakeups. An interrupt also ends the wait, so main can
            // return without stop() having run.
            while (!stopped_) {
                try {
                    stopLock_.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, CLASS, METHOD);
    }

    /**
     * Stop the probe controller and release main.
     */
    public static void stop() {
        final String METHOD = "stop()";
        if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, CLASS, METHOD);
        // Taking and clearing the reference first means a second stop() finds null and skips
        // controller.stop(); getProbeController returns null from then on.
        ProbeController controller = controller_;
        controller_ = null;
        if (controller != null) {
            try {
                // A failure here is only logged, so disabling the probe and releasing main still
                // happen.
                controller.stop();
            } catch (Throwable t) {
                TRC_LOGGER.exception(LogLevel.ERROR, CLASS, METHOD, t);
            }
        }
        setProbeEnabled(false);
        // The flag is set under the lock, and notifyAll wakes main's wait loop.
        synchronized (stopLock_) {
            stopped_ = true;
            stopLock_.notifyAll();
        }
        if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, CLASS, METHOD);
    }

    public static ProbeController getProbeController() {
        return controller_;
    }

    /**
     * Resolved once and cached: the probe.controller.id system property, or a fresh UUID when it
     * is unset or empty. Synchronized so concurrent first callers get the same id.
     */
    public static synchronized String getProbeControllerId() {
        if (controllerId_ == null) {
            controllerId_ = System.getProperty("probe.controller.id");
            if (controllerId_ == null || controllerId_.length() == 0)
                controllerId_ = new UUID().toString();
        }
        return controllerId_;
    }

    /**
     * Same scheme as getProbeControllerId, using probe.commandagent.id.
     */
    public static synchronized String getCommandAgentId() {
        if (commandAgentId_ == null) {
            commandAgentId_ = System.getProperty("probe.commandagent.id");
            if (commandAgentId_ == null || commandAgentId_.length() == 0)
                commandAgentId_ = new UUID().toString();
        }
        return commandAgentId_;
    }

    /**
     * Returned as raw text, with "0" when the property is absent; it is not parsed here.
     */
    public static String getProbeControllerPortRange() {
        return System.getProperty("probe.controller.ports", "0");
    }

    public static String getCommandAgentPortRange() {
        return System.getProperty("probe.commandagent.ports", "0");
    }

    /**
     * Only a case-insensitive "true" enables the proxy; any other value, or no value, gives false.
     */
    public static boolean isProxyEnabled() {
        return "true".equalsIgnoreCase(System.getProperty("probe.proxy.enabled", "false"));
    }

    public static String getProxyHostIP() {
        // Resolves the host to its IP address text; if the lookup fails, the name is returned as
        // given.
        String host = System.getProperty("probe.proxy.host", "localhost");
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return host;
        }
    }

    public static int getProxyPort() {
        // Goes through getIntegerProperty, so a DC entry wins; 0 when the value is absent or not a
        // number.
        return getIntegerProperty("probe.proxy.port", 0);
    }

    public static void setDCProperty(String name, String value) {
        // A null value removes the name, which lets the system property apply again in
        // getIntegerProperty.
        if (value == null)
            dcProperties_.remove(name);
        else
            dcProperties_.setProperty(name, value);
    }

    /**
     * An integer setting: a DC property, else a system property, else the default.
     */
    public static int getIntegerProperty(String name, int defaultValue) {
        // The system property is the default of the DC lookup, so a DC entry wins. Example: DC
        // value " 9000 " with system value 8000 trims to 9000. A non-numeric value returns
        // defaultValue instead of throwing.
        String value = dcProperties_.getProperty(name, System.getProperty(name));
        if (value == null)
            return defaultValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The application server, created once from the class named by am.appserver.
     */
    public static synchronized AppServer getAppServer() {
        final String METHOD = "getAppServer()";
        // Marked loaded before the attempt, so a failing load runs only once and later calls
        // return null without retrying.
        if (!appServerLoaded_) {
            appServerLoaded_ = true;
            String name = System.getProperty("am.appserver");
            if (name != null) {
                try {
                    // The named class needs a public no-arg constructor and must implement
                    // AppServer. Any failure, including ClassCastException or a throw from
                    // initialize(), is caught, logged and leaves null.
                    appServer_ = (AppServer) Class.forName(name).newInstance();
                    // set first: initialize() may ask for it
                    appServer_.initialize();
                } catch (Throwable t) {
                    appServer_ = null;
                    TRC_LOGGER.exception(LogLevel.ERROR, CLASS, METHOD, t);
                }
            }
        }
        return appServer_;
    }

    public static String getAppServerName() {
        // Never returns null: "" when there is no app server or it reports no name.
        AppServer appServer = getAppServer();
        String name = (appServer == null) ? null : appServer.getAppServerName();
        return (name == null) ? "" : name;
    }

    public static String getAdminServerName() {
        AppServer appServer = getAppServer();
        String name = (appServer == null) ? null : appServer.getAdminServerName();
        return (name == null) ? "" : name;
    }

    public static void setProbeEnabled(boolean enabled) {
        // Kept in ProbeUtils.probeEnabled, so the flag is shared with ProbeUtils readers.
        ProbeUtils.probeEnabled = enabled;
    }

    public static boolean isProbeEnabled() {
        return ProbeUtils.probeEnabled;
    }

    public static void setProbeConfigured(boolean configured) {
        configured_ = configured;
    }

    public static void setModLevel(int level) {
        // No range check; values outside 1000..1003 are stored but getNativeMODLevel gives -1 for
        // them.
        mod_level = level;
    }

    public static int getModLevel() {
        return mod_level;
    }

    public static void setSystemDefaultMODLevel(int level) {
        systemModLevel_ = level;
    }

    public static int getSystemDefaultMODLevel() {
        return systemModLevel_;
    }

    public static void setIsAtDefaultMODLevel(boolean atDefault) {
        atDefaultModLevel_ = atDefault;
    }

    public static boolean isAtDefaultMODLevel() {
        return atDefaultModLevel_;
    }

    /**
     * Map a MOD level (1000..1003) to the native level (0..3); -1 for an unknown level.
     */
    public static int getNativeMODLevel(int level) {
        // Example: 1002 gives 2; 999 or 1004 give -1.
        if (level >= 1000 && level <= 1003)
            return level - 1000;
        return -1;
    }

    public static void setIncludeExcludeList(String includeList, String excludeList) {
        includeList_ = includeList;
        excludeList_ = excludeList;
    }

    public static void setMQIncludeExcludeList(String includeList, String excludeList) {
        mqIncludeList_ = includeList;
        mqExcludeList_ = excludeList;
    }

    public static void setMQEnabled(boolean enabled) {
        mqEnabled_ = enabled;
    }

    public static void setSystemReqSamplingRates(int[] rates) {
        // A null array throws NullPointerException. The length is not checked, and the state table
        // prints however many entries there are.
        systemRates_ = rates.clone();
    }

    public static int[] getSystemReqSamplingRates() {
        return systemRates_.clone();
    }

    public static void setProbeReqSamplingRates(int[] rates, boolean useDefault) {
        // The rates and the default flag are replaced together.
        probeRates_ = rates.clone();
        useDefaultRates_ = useDefault;
    }

    public static int[] getProbeReqSamplingRates() {
        return probeRates_.clone();
    }

    public static boolean useDefaultSystemReqSamplingRate() {
        // Returns the flag passed with setProbeReqSamplingRates.
        return useDefaultRates_;
    }

    public static void setInterestedPartyProbeMask(int mask) {
        interestedPartyMask_ = mask;
    }

    public static void setProbeControllerPort(int port) {
        controllerPort_ = port;
    }

    public static void setProbeStartTime(Date startTime) {
        startTime_ = startTime;
    }

    public static Date getStartTime() {
        return startTime_;
    }

    public static int getNumberOfCPUs() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Same value as getNumberOfCPUs, since both read availableProcessors.
     */
    public static int getNumberOfCPUsOnline() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCPUType() {
        return System.getProperty("os.arch");
    }

    public static int getCPUSpeed() {
        // Parses the first "cpu MHz" line after its colon and truncates, e.g. "cpu MHz : 2394.454"
        // gives 2394. A missing file or line gives null, and the resulting exception is caught,
        // returning 0.
        String line = readLine("/proc/cpuinfo", "cpu MHz");
        try {
            return (int) Float.parseFloat(line.substring(line.indexOf(':') + 1).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getTotalMemory() {
        // In bytes, from the com.sun.management bean.
        return osBean().getTotalMemorySize();
    }

    public static double getPlatformCPU() {
        // getCpuLoad is 0..1 or negative when unavailable; it is clamped to 0 and scaled to
        // percent, e.g. 0.25 gives 25.0.
        return Math.max(osBean().getCpuLoad(), 0) * 100;
    }

    public static double getAppServerCPU() {
        return Math.max(osBean().getProcessCpuLoad(), 0) * 100;
    }

    /**
     * Busy CPU time of the platform in ms (the /proc/stat cpu line without idle and iowait).
     */
    public static long getPlatformCPUTime() {
        // No readable "cpu " line gives 0.
        String line = readLine("/proc/stat", "cpu ");
        if (line == null)
            return 0;
        StringTokenizer st = new StringTokenizer(line);
        // Drops the "cpu" label so index 0 is the first counter.
        st.nextToken();
        long busy = 0;
        try {
            for (int i = 0; st.hasMoreTokens(); i++) {
                long ticks = Long.parseLong(st.nextToken());
                // Skips idle (3), iowait (4) and every column from 8 on. Example: "cpu 100 5 50
                // 900 20 3 2 0 0 0" sums 100+5+50+3+2+0 = 160 ticks.
                if (i != 3 && i != 4 && i < 8)
                    busy += ticks;
            }
        } catch (NumberFormatException e) {
            // One non-numeric token discards the whole reading.
            return 0;
        }
        // Each tick counts as 10 ms, so 160 ticks gives 1600.
        return busy * 10;
    }

    /**
     * CPU time of this JVM in ms.
     */
    public static long getAppServerCPUTime() {
        // getProcessCpuTime is in nanoseconds or negative when unavailable; it is clamped, then
        // divided down to milliseconds.
        return Math.max(osBean().getProcessCpuTime(), 0) / 1000000;
    }

    public static String getPlatformType() {
        return System.getProperty("os.name");
    }

    public static String[] getArgumentVector() {
        // These are the JVM's input arguments, not the arguments passed to main.
        List args = ManagementFactory.getRuntimeMXBean().getInputArguments();
        return (String[]) args.toArray(new String[args.size()]);
    }

    /**
     * The DCINFO table, refilled from the current state.
     */
    public static Hashtable getStateTable() {
        // Returns the live shared table, not a copy, after refreshing it.
        updateStateTable();
        return stateTable_;
    }

    /**
     * Overwrites each of its keys on every call. str turns null lists into "" because a Hashtable
     * rejects null values. Keys added through updateStateTable(key, value) stay in place.
     */
    public static synchronized void updateStateTable() {
        stateTable_.put("PROBE_ENABLED", String.valueOf(isProbeEnabled()));
        stateTable_.put("PROBE_CONFIGURED", String.valueOf(configured_));
        stateTable_.put("MOD_LEVEL", String.valueOf(mod_level));
        stateTable_.put("SYSTEM_MOD_LEVEL", String.valueOf(systemModLevel_));
        stateTable_.put("AT_DEFAULT_MOD_LEVEL", String.valueOf(atDefaultModLevel_));
        stateTable_.put("INCLUDE_LIST", str(includeList_));
        stateTable_.put("EXCLUDE_LIST", str(excludeList_));
        stateTable_.put("MQ_ENABLED", String.valueOf(mqEnabled_));
        stateTable_.put("MQ_INCLUDE_LIST", str(mqIncludeList_));
        stateTable_.put("MQ_EXCLUDE_LIST", str(mqExcludeList_));
        // Joined with commas, e.g. {100, 50, 25} becomes "100,50,25".
        stateTable_.put("SYSTEM_SAMPLING_RATES", rates(systemRates_));
        stateTable_.put("PROBE_SAMPLING_RATES", rates(probeRates_));
        stateTable_.put("DEF_SAMPLING_RATE_USED", String.valueOf(useDefaultRates_));
        stateTable_.put("INTERESTED_PARTY_MASK", String.valueOf(interestedPartyMask_));
        stateTable_.put("CONTROLLER_PORT", String.valueOf(controllerPort_));
        // Static synchronized on the same class monitor, so this call re-enters it and may create
        // the id on first use.
        stateTable_.put("CONTROLLER_ID", getProbeControllerId());
        stateTable_.put("COMMANDAGENT_ID", getCommandAgentId());
        stateTable_.put("START_TIME", startTime_.toString());
    }

    public static synchronized void updateStateTable(String key, String value) {
        // A null value is stored as ""; a null key throws, as Hashtable requires.
        stateTable_.put(key, str(value));
    }

    public static synchronized ProbeInfo getProbeInfo() {
        // Refresh and snapshot run under one lock, so neither updateStateTable method can change
        // the table in between.
        updateStateTable();
        return new ProbeInfo(stateTable_);
    }

    private static String str(String s) {
        return (s == null) ? "" : s;
    }

    private static String rates(int[] rates) {
        // An empty array gives "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rates.length; i++) {
            if (i > 0)
                sb.append(',');
            sb.append(rates[i]);
        }
        return sb.toString();
    }

    private static com.sun.management.OperatingSystemMXBean osBean() {
        // Cast to the com.sun.management subtype for memory size and CPU load; a JVM whose bean is
        // not of that type throws ClassCastException here.
        return (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    }

    /**
     * The first line of a file that starts with the prefix, null if none.
     */
    private static String readLine(String fileName, String prefix) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(fileName));
            String line;
            // Returns at the first line that starts with the prefix. Failing to open or read the
            // file, or finding no match, all give null.
            while ((line = in.readLine()) != null) {
                if (line.startsWith(prefix))
                    return line;
            }
        } catch (Exception e) {
            // not available on this platform
        } finally {
            // Runs on every path, including the early return, so the file is always closed once
            // opened; close errors are ignored.
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }
        return null;
    }
}
