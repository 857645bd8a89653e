/*
 * Command-line tool that takes a log level and an optional logger type as arguments, lists every
 * service proxy a lookup returns for "PPEPROBE", reads the user's choice of probe from standard
 * input, and sends the level to the chosen service. main parses the arguments into static fields,
 * then calls setUp, which picks the service, and only then changeLogLevel, which uses it. Any
 * failure during lookup or the level change prints a stack trace and exits with status 1.
 */
package com.welnomex.probe.log;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.ServiceProxyList;

public class ChangeLogLevel {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n\n" +
                                           "\n(C) Copyright Acme Systems 2005 All Rights Reserved.\n\n" +
                                           "US Government Users Restricted Rights - Use, duplication or\n" +
                                           "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n" +
                                           "@(#)55   1.9   ppe.probe/src/java/com/welnomex/probe/log/ChangeLogLevel.java, am_ppe.probe, itcam6, 20061220000000 8/23/05 14:27:51\n";
    private static int logLevel;
    private static String logType;
    private static cai service = null;

    public static void main(String[] argv) throws Exception {
        if (argv.length == 0) {
            System.out.println("Error: logLevel and trace type is not specified");
            return;
        } else if (argv.length==1) {
            // With one argument the level is sent as given, with no logger offset; a non-numeric
            // argument makes parseInt throw out of main.
            logLevel = Integer.parseInt(argv[0]);
         } else if (argv.length == 2) {
            logType = argv[0];
            // For example, "JMSG_LOGGER 3" sends 3 + 20 = 23; an unknown type returns before any
            // lookup is made.
            logLevel = Integer.parseInt(argv[1]);
            // the logger type is encoded in the tens digit of the level
            if (logType.equals("JTRC_LOGGER"))
                logLevel += 10;
            else if (logType.equals("JMSG_LOGGER"))
                logLevel += 20;
            else if (logType.equals("CTRC_LOGGER"))
                logLevel += 30;
            else if (logType.equals("CMSG_LOGGER"))
                logLevel += 40;
            else {
                System.out.println("Error: Invalid log type specified - " + logType);
                return;
            }
        } else {
            System.out.println("Error: Invalid number of arguments specified");
            return;
        }

        // setUp must come first because it is the only place that assigns service.
        setUp();
        changeLogLevel();
    }

    private static void setUp() {
        int i = 0;

        try {
            LookupAgent lookupagent = new LookupAgent();

            ServiceProxyList proxies = lookupagent.getAllProxies("PPEPROBE");

            ServiceProxy[] proxyArray = new ServiceProxy[proxies.size()];
            // Both arrays are filled at the same index i in iteration order, and the printed i is
            // the number the user types.
            cai[]          serviceArray = new cai[proxies.size()];
            proxies.first();
            i = 0;
            while(proxies.hasNext()) {
               proxyArray[i] = proxies.next();
               // A service of another type throws ClassCastException, which is caught below and
               // ends the program.
               serviceArray[i] = (cai)proxyArray[i].getService();
               System.out.println(i + " " + serviceArray[i].getAdminServerName() + ":" +
                                        serviceArray[i].getAppServerName() + " " +
                                        proxyArray[i].getServiceAttribute().getComponentID());
               i++;
            }
            // the user picks a probe by typing its single-digit index
            System.out.print("--> ");
            // read() returns a single byte, so subtracting '0' turns '2' (50) into 2; only the
            // first ten probes can be chosen, and end of input (-1) becomes -49.
            int index = System.in.read();
            index -= '0';
            // Rejects non-digit characters, indexes past the list, and every input when no proxies
            // were found.
            if (index < 0 || index >= proxies.size()) {
               System.err.println("invalid input");
               System.exit(1);
            }
            service = serviceArray[index];

       } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    private static void changeLogLevel() {
        try {
            // service is non-null here because every failure in setUp exits.
            service.changeLogLevel(logLevel);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
