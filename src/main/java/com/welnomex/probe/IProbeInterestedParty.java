/*
 * Callback contract for parties that observe instrumented work. A before method is called as an
 * operation starts and the matching after method when it ends, for servlets, EJBs, JMS, MQ, JDBC,
 * JCA, JNDI lookups and data source connections. getEventsInterestedIn returns a bit mask of the
 * INTERESTED_PROBE_* flags naming the categories a party wants.
 */
package com.welnomex.probe;

import java.sql.Connection;

import javax.jms.MessageConsumer;
import javax.jms.QueueBrowser;
import javax.jms.QueueSender;
import javax.jms.TopicPublisher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

/**
 * Receives probe events before and after instrumented requests.
 * 
 */
public interface IProbeInterestedParty {

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n\n5724-L62\n\n(C) Copyright Examplesoft Inc. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n@(#)41   1.6   ppe.probe/src/java/com/welnomex/probe/IProbeInterestedParty.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:27:00\n";

    public static final int INTERESTED_PROBE_SERVLET_EVENTS = 0x00000100;
    public static final int INTERESTED_PROBE_EJB_EVENTS = 0x00000200;
    public static final int INTERESTED_PROBE_JMS_EVENTS = 0x00000400;
    public static final int INTERESTED_PROBE_MQ_EVENTS = 0x00000800;
    public static final int INTERESTED_PROBE_JDBC_EVENTS = 0x00001000;
    public static final int INTERESTED_PROBE_JCA_EVENTS = 0x00002000;
    /**
     * Each flag is a distinct bit, from 0x100 up to 0x4000, and INTERESTED_PROBE_All_EVENTS below,
     * 0x7F00, is the OR of these seven flags.
     */
    public static final int INTERESTED_PROBE_JNDI_EVENTS = 0x00004000;

    // generic (all about probe events)
    public static final int INTERESTED_PROBE_All_EVENTS = 0x00007F00;

    /**
     * Returns an OR of INTERESTED_PROBE_* flags, so each category can be tested with mask & flag;
     * for example, servlet plus JDBC is 0x100 | 0x1000 = 0x1100.
     */
    public int getEventsInterestedIn();

    public void beforeSERVLETRequest(HttpServletRequest httpRequest,
	    HttpServletResponse httpResponse, String servletClsName);

    public void afterSERVLETRequest(HttpServletRequest httpRequest,
	    HttpServletResponse httpResponse, String servletClsName);

    public void beforeEJBRequest(String clsName, String methName, String keyStr);

    /**
     * Like most after methods, this takes no arguments, so anything an implementation needs from
     * the matching before call must be kept by the implementation itself.
     */
    public void afterEJBRequest();

    public void beforeJMSRequestSend(String queueName, String provUrl,
	    QueueSender jmsQueue);

    public void beforeJMSRequestBrowse(String queueName, String provUrl,
	    QueueBrowser browser);

    public void beforeJMSRequestReceive(String qtName, String provUrl,
	    MessageConsumer consumer);

    public void beforeJMSRequestPublish(String queueName, String provUrl,
	    TopicPublisher topicPublisher);

    public void afterJMSRequestSend();

    public void afterJMSRequestBrowse();

    public void afterJMSRequestReceive();

    public void afterJMSRequestPublish();

    public void beforeMQRequestBrowse(String qmgr, String qname, Object mqObject);

    public void beforeMQRequestGet(String qmgr, String qname, Object mqObject);

    public void beforeMQRequestPut(String qmgr, String qname, Object mqObject);

    /**
     * Unlike the browse, get and put variants, this generic form names the operation only through
     * the reqType string and carries no queue or MQ object.
     */
    public void beforeMQRequest(String qmgr, String reqType);

    public void afterMQRequestBrowse(String qmgr, String qname, Object mqObject);

    public void afterMQRequestGet(String qmgr, String qname, Object mqObject);

    public void afterMQRequestPut(String qmgr, String qname, Object mqObject);

    public void afterMQRequest(String qmgr, String reqType);

    public void beforeJdbcStatement(String sqlText, String datasourcename,
	    Object sqlStatement);

    public void afterJdbcStatement();

    public void beforeJcaExecute(String eisname);

    public void afterJcaExecute();

    public void beforeJndiLookup(String jndiName, String lurl);

    public void afterJndiLookup();

    public void beforeDataSourceGetConnection(DataSource ds);

    /**
     * Receives the same data source as the before call together with the connection it returned.
     */
    public void afterDataSourceGetConnection(DataSource ds,
	    Connection conn);

}
