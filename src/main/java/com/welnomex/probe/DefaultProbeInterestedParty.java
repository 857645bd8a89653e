/*
 * Gives empty bodies for the servlet, EJB, JMS, MQ, JDBC, JCA, JNDI and DataSource before and
 * after callbacks of IProbeInterestedParty and returns 0 from getEventsInterestedIn. A subclass
 * overrides only the hooks it needs; the class is abstract, so it cannot be instantiated directly.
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

public abstract class DefaultProbeInterestedParty implements
	IProbeInterestedParty {
    static public final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n\n\n(C) Copyright Examplesoft Inc. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n @(#)35   1.6   ppe.probe/src/java/com/welnomex/probe/DefaultProbeInterestedParty.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:26:44";

    /**
     * Returns 0 unless a subclass overrides it; the callbacks here do nothing whatever this value
     * is.
     */
    public int getEventsInterestedIn() {
	return 0;
    }

    /**
     * Receives the live request, response and servlet class name; this default neither reads nor
     * changes them.
     */
    public void beforeSERVLETRequest(HttpServletRequest httpRequest,
	    HttpServletResponse httpResponse, String servletClsName) {
    }

    public void afterSERVLETRequest(HttpServletRequest httpRequest,
	    HttpServletResponse httpResponse, String servletClsName) {
    }

    public void beforeEJBRequest(String clsName, String methName, String keyStr) {
    }

    /**
     * Takes no arguments, so a subclass that needs data from beforeEJBRequest must keep it itself
     * between the two calls.
     */
    public void afterEJBRequest() {
    }

    /**
     * Each JMS hook gets the destination name, provider URL and the sender, browser, consumer or
     * publisher object; the matching after methods take nothing.
     */
    public void beforeJMSRequestSend(String queueName, String provUrl,
	    QueueSender jmsQueue) {
    }

    public void beforeJMSRequestBrowse(String queueName, String provUrl,
	    QueueBrowser browser) {
    }

    public void beforeJMSRequestReceive(String qtName, String provUrl,
	    MessageConsumer consumer) {
    }

    public void beforeJMSRequestPublish(String queueName, String provUrl,
	    TopicPublisher topicPublisher) {
    }

    public void afterJMSRequestSend() {
    }

    public void afterJMSRequestBrowse() {
    }

    public void afterJMSRequestReceive() {
    }

    public void afterJMSRequestPublish() {
    }

    /**
     * MQ hooks pass the manager and queue names with the MQ object typed only as Object, so an
     * override must cast it.
     */
    public void beforeMQRequestBrowse(String qmgr, String qname, Object mqObject) {
    }

    public void beforeMQRequestGet(String qmgr, String qname, Object mqObject) {
    }

    public void beforeMQRequestPut(String qmgr, String qname, Object mqObject) {
    }

    public void beforeMQRequest(String qmgr, String reqType) {
    }

    public void afterMQRequestBrowse(String qmgr, String qname, Object mqObject) {
    }

    public void afterMQRequestGet(String qmgr, String qname, Object mqObject) {
    }

    public void afterMQRequestPut(String qmgr, String qname, Object mqObject) {
    }

    public void afterMQRequest(String qmgr, String reqType) {
    }

    /**
     * The statement also arrives as an Object; only the SQL text and data source name are typed.
     */
    public void beforeJdbcStatement(String sqlText, String datasourcename,
	    Object sqlStatement) {
    }

    public void afterJdbcStatement() {
    }

    public void beforeJcaExecute(String eisname) {
    }

    public void afterJcaExecute() {
    }

    public void beforeJndiLookup(String jndiName, String lurl) {
    }

    public void afterJndiLookup() {
    }

    public void beforeDataSourceGetConnection(DataSource ds) {
    }

    /**
     * Gets both the data source and the connection obtained from it, unlike the argument-free
     * after hooks.
     */
    public void afterDataSourceGetConnection(DataSource ds, Connection conn) {
    }

}
