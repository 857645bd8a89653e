/*
 * Static hooks for instrumented code, plus shared flags that steer them. The SQL and mail hooks
 * bracket work with ThreadManager.beginRequest and endRequest. When interestedInJDBCEvents_ is
 * set, the SQL hooks also pass a callback to ProbeController.traverseProbeInterestedParties. The
 * MQI and CTG hooks build a pipe-separated record and post it through EventAgent. The password
 * helpers go through CynEncryptor.
 */
package com.welnomex.probe;

import com.welnomex.probe.event.EventAgent;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.IOException;

/**
 * Probe flags and the hooks that instrumented code calls.
 */
public class ProbeUtils implements ProbeConstants {

    private static final String CLASS = ProbeUtils.class.getName();

    /**
     * This is read once at class load, so later changes to the trace level are not reflected here.
     */
    public static boolean isTraceLoggingEnabled_ = TRC_LOGGER.isLogging(LogLevel.DEBUG_MID);

    public static boolean probeEnabled = false;

    public static boolean interestedInServletEvents_ = false;
    public static boolean interestedInEJBEvents_ = false;
    public static boolean interestedInJMSEvents_ = false;
    public static boolean interestedInMQEvents_ = false;
    public static boolean interestedInJDBCEvents_ = false;
    public static boolean interestedInJCAEvents_ = false;
    public static boolean interestedInJNDIEvents_ = false;
    public static boolean interestedInAllEvents_ = false;

    private static boolean securityFilter_ = false;

    public static boolean isProbeEnabled() {
        return probeEnabled;
    }

    public static void setSecurityFilter(boolean on) {
        securityFilter_ = on;
    }

    /**
     * Write a password file for the user, the password encrypted with the magic key and the permit.
     */
    public static void generatePasswordFile(String uid, String pswd, String filename, String magicKey, String permit) {
        final String METHOD = "generatePasswordFile(String uid, String pswd, String filename, String magicKey, String permit)";
        try {
            // The key is magicKey followed by permit, the same combination getPswd builds from the
            // welnomex.magickey property when reading.
            new CynEncryptor(magicKey + permit, permit).generatePasswordFile(uid, pswd, filename);
        } catch (IOException e) {
            // Write failures are only logged, and the caller gets no error.
            TRC_LOGGER.exception(LogLevel.ERROR, CLASS, METHOD, e);
        }
    }

    /**
     * The user id in the password file; null without a permit.
     */
    public static String getUserId(String permit, String fname) throws IOException {
        return new CynEncryptor(System.getProperty("welnomex.magickey"), permit).getUidFromFile(fname, permit);
    }

    /**
     * The decrypted password in the password file; null without the permit and magic key it was written with.
     */
    public static String getPswd(String permit, String fname) throws IOException {
        String magicKey = System.getProperty("welnomex.magickey");
        // Without the property no key can be built, so no password is returned.
        if (magicKey == null || magicKey.length() == 0)
            return null;
        return new CynEncryptor(magicKey + permit, permit).getPasswdFromFile(fname, permit);
    }

    public static void beginSQLRequest(final String stmt, final String pool) {
        // The request begins before the parties are told, and endSQLRequest tells them before
        // ending it. This ordering makes their before and after calls fall inside the request.
        ThreadManager.beginRequest(ThreadManager.SQL_REQUEST, stmt, pool);
        if (interestedInJDBCEvents_) {
            // stmt and pool are declared final because this anonymous class captures them.
            ProbeController.traverseProbeInterestedParties(new IMultipleInterestedPartyCaller() {
                public void nextInterestedParty(IProbeInterestedParty party) {
                    party.beforeJdbcStatement(stmt, pool, null);
                }
            }, IProbeInterestedParty.INTERESTED_PROBE_JDBC_EVENTS);
        }
    }

    public static void endSQLRequest(String stmt, String pool) {
        if (interestedInJDBCEvents_) {
            ProbeController.traverseProbeInterestedParties(new IMultipleInterestedPartyCaller() {
                public void nextInterestedParty(IProbeInterestedParty party) {
                    party.afterJdbcStatement();
                }
            }, IProbeInterestedParty.INTERESTED_PROBE_JDBC_EVENTS);
        }
        ThreadManager.endRequest();
    }

    public static void beginMailRequest(String subject, String server) {
        ThreadManager.beginRequest(ThreadManager.MAIL_REQUEST, subject, server);
    }

    public static void endMailRequest(String subject, String server) {
        ThreadManager.endRequest();
    }

    /**
     * Post an MQI record: per operation type its count and average response time.
     */
    public static void sendMQIRecord(String qmName, String qName, long time, byte[] type, int[] count, long[] respTime, int num) {
        // Example: qmName QM1, qName Q.A, time 1000, types {1, 2}, counts {3, 4}, times {10, 20}
        // and num 2 give MQI|QM1|Q.A|1000|1:3:10,2:4:20.
        StringBuffer sb = new StringBuffer("MQI|");
        sb.append(field(qmName)).append('|').append(field(qName)).append('|').append(time).append('|');
        // num sets how many array entries are used and must not exceed any array's length; with 0,
        // the record ends with the pipe after time.
        for (int i = 0; i < num; i++) {
            if (i > 0)
                sb.append(',');
            // type[i] is a byte, so it prints as a number.
            sb.append(type[i]).append(':').append(count[i]).append(':').append(respTime[i]);
        }
        EventAgent.postRecord(sb.toString());
    }

    public static void sendCTGRecord(String gateway, String server, String program, long time, int count, long respTime) {
        // The fields are gateway, server, program, time, count and response time, for example
        // CTG|GW|SRV|PROG|1000|5|42.
        StringBuffer sb = new StringBuffer("CTG|");
        sb.append(field(gateway)).append('|').append(field(server)).append('|').append(field(program)).append('|');
        sb.append(time).append('|').append(count).append('|').append(respTime);
        EventAgent.postRecord(sb.toString());
    }

    /**
     * A record field: no separators or line ends in it.
     */
    static String field(String s) {
        // A null becomes an empty field, so the separators still line up.
        if (s == null)
            return "";
        // Replacing '|' keeps a value from shifting the record's fields, and line ends are
        // replaced as well. For example, a|b followed by a line break and c becomes "a b c".
        return s.replace('|', ' ').replace('\n', ' ').replace('\r', ' ');
    }
}
