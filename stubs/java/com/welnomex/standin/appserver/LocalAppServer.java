// Stand-in for the application server that hosts the probe, which can't be had here.
// It answers from this JVM and from settings: am.appserver.name, am.adminserver.name, am.adminserver.port,
// am.appserver.cluster, am.appserver.product.name/.version/.edition, am.appserver.platform, am.appserver.root,
// am.appserver.transports (comma list of URLs such as http://localhost:9080). It hosts no J2EE resources.
package com.welnomex.standin.appserver;

import com.welnomex.command.monitoring.ClusterRuntime;
import com.welnomex.command.monitoring.JMSRuntime;
import com.welnomex.command.monitoring.JTARuntime;
import com.welnomex.command.monitoring.MonitoringFacade;
import com.welnomex.command.monitoring.ORBData;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.command.monitoring.PerfSummaryImpl;
import com.welnomex.command.monitoring.ServerRuntime;
import com.welnomex.command.runtime.AppServerInfo;
import com.welnomex.command.runtime.AppServerInfoImpl;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.command.runtime.RemoteFileSystem;
import com.welnomex.command.runtime.Transport;
import com.welnomex.probe.AppServer;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Answers the probe's questions about its host server from this JVM and from system properties,
 * with fixed defaults when a property is unset. getAppServerInfo gathers the product, directory,
 * transport and count getters into one AppServerInfoImpl. Transports come from a comma list of
 * URIs; each gives its host, its port (-1 when the URI has none) and protocol 2002 for https or
 * 2001 otherwise. All J2EE counts are zero, and the monitoring facade returns empty sets or null
 * except for the thread dump and getStackTrace, which read Thread.getAllStackTraces. getStackTrace
 * ignores the virtual machine name, takes the first thread with a matching name and gives an empty
 * list when none matches. setProbeEnabled only stores the flag, which dumpInfo prints, and
 * stopServer ends the whole JVM through System.exit.
 */
public class LocalAppServer implements AppServer {

    private boolean probeEnabled = false;

    private MonitoringFacade facade = new LocalMonitoringFacade();

    private static void say(String text) {
        System.out.println("[appserver] " + text);
    }

    public void initialize() {
    }

    public String getAppServerName() {
        return System.getProperty("am.appserver.name", "server1");
    }

    public String getClusterName() {
        return System.getProperty("am.appserver.cluster");
    }

    public String getAdminServerName() {
        return System.getProperty("am.adminserver.name", "admin");
    }

    public int getAdminServerPort() {
        return Integer.getInteger("am.adminserver.port", 0).intValue();
    }

    public AppServerInfo getAppServerInfo() {
        AppServerInfoImpl info = new AppServerInfoImpl();
        ArrayList transports = getTransports();
        info.setProductName(getProductName());
        info.setProductVersion(getProductVersion());
        info.setProductEdition(getProductEdition());
        info.setStartupDirectory(getStartupDirectory());
        info.setTransports((Transport[]) transports.toArray(new Transport[transports.size()]));
        info.setNumberOfEARs(getNumberOfEARs());
        info.setNumberOfServlets(getNumberOfServlets());
        info.setNumberOfEJBs(getNumberOfEJBs());
        info.setNumberOfConnectionPools(getNumberOfConnectionPools());
        return info;
    }

    public String getProductName() {
        return System.getProperty("am.appserver.product.name", "Local Application Server");
    }

    public String getProductVersion() {
        return System.getProperty("am.appserver.product.version", "1.0");
    }

    public String getProductEdition() {
        return System.getProperty("am.appserver.product.edition", "Base");
    }

    public String getAppServerPlatform() {
        return System.getProperty("am.appserver.platform", "J2EE");
    }

    public String getStartupDirectory() {
        return System.getProperty("user.dir");
    }

    public ArrayList getTransports() {
        ArrayList list = new ArrayList();
        StringTokenizer st = new StringTokenizer(System.getProperty("am.appserver.transports", ""), ",");
        while (st.hasMoreTokens()) {
            URI uri = URI.create(st.nextToken().trim());
            int protocol = "https".equalsIgnoreCase(uri.getScheme()) ? 2002 : 2001;
            list.add(new LocalTransport(uri.getHost(), uri.getPort(), protocol));
        }
        return list;
    }

    public ArrayList getRootBinaries(int depth) {
        ArrayList list = new ArrayList();
        list.add(RemoteFileSystem.getRemoteFile(getAppInstallRoot(), depth));
        return list;
    }

    public RemoteFile getRemoteFile(String fileName, int depth) {
        return RemoteFileSystem.getRemoteFile(fileName, depth);
    }

    public RemoteFile getRemoteFile(RemoteFile file, int depth, boolean performMD5) {
        return RemoteFileSystem.getRemoteFile(file, depth, performMD5);
    }

    public void dumpInfo() {
        say(getAppServerName() + " (admin " + getAdminServerName() + ", platform " + getAppServerPlatform()
            + ", root " + getAppInstallRoot() + ", probe enabled " + probeEnabled + ")");
        say(getAppServerInfo().toString());
    }

    public int getNumberOfEARs() {
        return 0;
    }

    public int getNumberOfServlets() {
        return 0;
    }

    public int getNumberOfEJBs() {
        return 0;
    }

    public int getNumberOfConnectionPools() {
        return 0;
    }

    public Object[] getDataSources() {
        return new Object[0];
    }

    public void stopServer(boolean wait) {
        say("stopping server " + getAppServerName());
        System.exit(0);
    }

    public void setProbeEnabled(boolean flag) {
        probeEnabled = flag;
        say("probe enabled: " + flag);
    }

    public PerfSummary getPerfSummary(boolean flush) {
        return new PerfSummaryImpl(flush);
    }

    public PerfSnapshot getPerfSnapshot() {
        return new LocalPerfSnapshot();
    }

    public MonitoringFacade getMonitoringFacade() {
        return facade;
    }

    public String getUserId(HttpServletRequest req) {
        return req.getRemoteUser();
    }

    public String getAppInstallRoot() {
        return System.getProperty("am.appserver.root", System.getProperty("user.dir"));
    }

    public static class LocalTransport implements Transport {
        private String hostname;
        private int port;
        private int protocol;

        public LocalTransport(String hostname, int port, int protocol) {
            this.hostname = hostname;
            this.port = port;
            this.protocol = protocol;
        }

        public String getHostname() {
            return hostname;
        }

        public int getPort() {
            return port;
        }

        public int getProtocol() {
            return protocol;
        }
    }

    /** Heap and thread figures of this JVM at the time it was taken. */
    public static class LocalPerfSnapshot implements PerfSnapshot {
        private long time = System.currentTimeMillis();
        private long totalMemory = Runtime.getRuntime().totalMemory();
        private long freeMemory = Runtime.getRuntime().freeMemory();
        private int threadCount = Thread.activeCount();

        public String toString() {
            return "PerfSnapshot time=" + time + " totalMemory=" + totalMemory + " freeMemory=" + freeMemory
                + " threads=" + threadCount;
        }
    }

    /** This JVM's threads; there are no J2EE resources. */
    public static class LocalMonitoringFacade implements MonitoringFacade {

        public Set getExecuteQueues() {
            return new HashSet();
        }

        public Set getJDBCConnectionPools() {
            return new HashSet();
        }

        public Set getServletSessions() {
            return new HashSet();
        }

        public JMSRuntime getJMSRuntime() {
            return null;
        }

        public ORBData getORBData() {
            return null;
        }

        public JTARuntime getJTARuntime() {
            return null;
        }

        public ClusterRuntime getClusterRuntime() {
            return null;
        }

        public ServerRuntime getServerRuntime() {
            return null;
        }

        public Set getApplications() {
            return new HashSet();
        }

        public Set getWebAppComponents() {
            return new HashSet();
        }

        public Set getEJBComponents() {
            return new HashSet();
        }

        public Set getConnectorConnectionPools() {
            return new HashSet();
        }

        public Set getConnectorConnections() {
            return new HashSet();
        }

        public Set getJTARuntimes() {
            return new HashSet();
        }

        public String getThreadDump() {
            StringBuffer sb = new StringBuffer();
            Iterator it = Thread.getAllStackTraces().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Thread thread = (Thread) entry.getKey();
                StackTraceElement[] frames = (StackTraceElement[]) entry.getValue();
                sb.append("\"" + thread.getName() + "\" id=" + thread.getId() + " " + thread.getState() + "\n");
                for (int i = 0; i < frames.length; i++) {
                    sb.append("\tat " + frames[i] + "\n");
                }
                sb.append("\n");
            }
            return sb.toString();
        }

        public ArrayList getStackTrace(String virtualmachineName, String threadName) {
            ArrayList list = new ArrayList();
            Iterator it = Thread.getAllStackTraces().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (((Thread) entry.getKey()).getName().equals(threadName)) {
                    StackTraceElement[] frames = (StackTraceElement[]) entry.getValue();
                    for (int i = 0; i < frames.length; i++) {
                        list.add(frames[i].toString());
                    }
                    break;
                }
            }
            return list;
        }
    }
}
