/*
 * Contract the probe uses to reach the hosting application server. It covers server and cluster
 * identity and product details, transports and root binaries, and remote file retrieval. It also
 * covers counts of deployed EARs, servlets, EJBs and connection pools, and data sources.
 * Performance access comes through summaries, snapshots and a monitoring facade. Control calls
 * stop the server or switch the probe on and off. getUserId pulls a user id out of an HTTP servlet
 * request, and every returned value comes from the implementing class.
 */
package com.welnomex.probe;

import com.welnomex.command.monitoring.MonitoringFacade;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.command.runtime.AppServerInfo;
import com.welnomex.command.runtime.RemoteFile;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public interface AppServer {
	

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)33   1.5   ppe.probe/src/java/com/welnomex/probe/AppServer.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:26:35\n";



	public void initialize();
	public String getAppServerName();
	public String getClusterName();
	public String getAdminServerName();
	public int getAdminServerPort();
	public AppServerInfo getAppServerInfo();
	public String getProductName();
	public String getProductVersion();
	public String getProductEdition();
	public String getAppServerPlatform();
	public String getStartupDirectory();
	public ArrayList getTransports();
	public ArrayList getRootBinaries(int type);
	public RemoteFile getRemoteFile(String fileName, int fileType);
	public RemoteFile getRemoteFile(RemoteFile file, int afterLineIndex, boolean nextByteNode);
	public void dumpInfo();
	public int getNumberOfEARs();
	public int getNumberOfServlets();
	public int getNumberOfEJBs();
	public int getNumberOfConnectionPools();
	public Object [] getDataSources();
	public void stopServer(boolean wait);
	public void setProbeEnabled(boolean flag);
	public PerfSummary getPerfSummary(boolean flush);
	public PerfSnapshot getPerfSnapshot();
	public MonitoringFacade getMonitoringFacade();
	public String getUserId(HttpServletRequest req);
	public String getAppInstallRoot();
	
}
