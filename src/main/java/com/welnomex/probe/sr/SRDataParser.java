/*
 * Gathers per-call MQ and CTG timing records from callers and turns them into periodic summary
 * records for ProbeUtils to send. Callers feed addMQData and addCTGData, which append into shared
 * hashtables under the object's lock. Two background threads drain those tables: this thread for
 * MQ data and CTGComputationThread for CTG data. Each takes the current table under the lock and
 * puts an empty one in its place, so new records keep arriving while the old batch is summed and
 * sent without holding the lock. Both threads are started by the constructor and then loop,
 * sleeping SLEEP_TIME between passes.
 */
package com.welnomex.probe.sr;

import com.welnomex.probe.Logger;
import com.welnomex.probe.ProbeUtils;
import com.welnomex.probe.log.ProbeLogger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SRDataParser extends Thread
{

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Acme Systems\n\n\n" +
		"(C) Copyright Acme Systems 2005 All Rights Reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n" +
		"@(#)63   1.5   ppe.probe/src/java/com/welnomex/probe/sr/SRDataParser.java, am_ppe.probe, itcam6 6/30/05 20:27:44\n";

    public static final String ID =
        "@(#) @(#)63   1.6   ppe.probe/src/java/com/welnomex/probe/sr/SRDataParser.java, am_ppe.probe, itcam6, 20061220000000 10/15/05 11:45:23";

    public static final String MAINT =
        "@(#) 144117";

	//Sleep time between consequent queries to the hashtables
	public static int SLEEP_TIME = 5*1000*2;

	/**
	 * Set by the constructor itself, so getInstance returns whichever instance was built most
	 * recently.
	 */
	private static SRDataParser runningInstance = null;

	//This is the hashtable to store the processed MQ data
	private  Hashtable mqQMData;
	/**
	 * Keyed by queue name alone, with a Vector[] of NUMBER_OF_MQ_QUEUE_OPERATIONS slots indexed by
	 * toQueueIndex. mqQMData uses the same layout, keyed by queue manager name and indexed
	 * directly by the request type code.
	 */
	private  Hashtable mqQData;

	//This is the hashtable to store the processed CTG API data
	private Hashtable ctgPData;

	//Thread controlling the slowdowns due to CTG SR computation on really large systems
	private CTGComputationThread ctgsrThread;

	//Disable CTG Service Record collection completely, however service records will continue to get generated
	private boolean disableCTGSRcollection = false;


	public SRDataParser()
	{
		// The tables must exist before start() below, because the run loop reads them at once.
		mqQMData = new Hashtable();
		mqQData = new Hashtable();
		// Keyed by program name; every swap recreates it with the same initial capacity of 50.
		ctgPData = new Hashtable(50);

		runningInstance = this;
		this.start();

		ctgsrThread = new CTGComputationThread(this);
		ctgsrThread.start();

		try{
			// Only "true" or "yes", ignoring case, disables CTG sending. A missing property or any
			// error while reading it leaves sending enabled.
			String str = System.getProperty("am.disableCTGSRcollection", "false").trim();
			if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes")){
				disableCTGSRcollection = true;
			}
		}catch (Throwable t){}
	}

	/**
	 * When no instance exists yet, a new one is built; it registers itself and starts both
	 * threads.
	 */
	public static SRDataParser getInstance()
	{
		if (runningInstance==null)
			return new SRDataParser();
		else
			return runningInstance;
	}


	/*
	 * This is the SR parser thread. Periodically it takes over the mqQMData
	 * and mqQData hashtables, sets new ones in their place, and then parses
	 * and sends the SR data.
	 */
	public void run()
	{
		try
		{
			while(true)
			{
				try {
					parseAndSendData();
				}
				catch (Exception ignore){
					final String logKey = "PROBE_SR_DATAPARSER_EXCEPTION";
					ProbeLogger.getInstance().writeLog(Logger.ERROR, logKey, new Object[]{ignore});
				};
			 	// Runs after every pass, even a failed one. An interrupt during the sleep ends the
			 	// thread through the outer catch.
			 	Thread.sleep(SLEEP_TIME);
			}
		}
		catch(InterruptedException e)
		{
			return;
		}
	}

	/* This function translates the operation type from MQConstants
	 * to the string for displaying the information on the console
	 */
	private String qmIndexToStr(byte type)
	{
		// Unknown codes give "QUEUE MANAGER ERROR" rather than an exception.
		if (type == MQConstants.BACK)
			return new String("MQBACK");
		else if (type == MQConstants.BEGIN)
			return new String("MQBEGIN");
		else if (type == MQConstants.CLOSE)
			return new String("MQCLOSE");
		else if (type == MQConstants.CMIT)
			return new String("MQCMIT");
		else if (type == MQConstants.CONN)
			return new String("MQCONN");
		else if (type == MQConstants.CONNX)
			return new String("MQCONNX");
		else if (type == MQConstants.DISC)
			return new String("MQDISC");
		else if (type == MQConstants.GET)
			return new String("MQGET");
		else if (type == MQConstants.INQ)
			return new String("MQINQ");
		else if (type == MQConstants.OPEN)
			return new String("MQOPEN");
		else if (type == MQConstants.PUT)
			return new String("MQPUT");
		else if (type == MQConstants.PUT1)
			return new String("MQPUT1");
		else if (type == MQConstants.SET)
			return new String("MQSET");
		else
			return new String("QUEUE MANAGER ERROR");

	}


	/**
	 * Codes other than GET, PUT and PUT1 give "QUEUE ERROR".
	 */
	private String qIndexToStr(byte type)
	{
		//Only queue GET, PUT, and PUT1 are supported
		if (type == MQConstants.GET)
			return new String("MQGET");
		else if (type == MQConstants.PUT)
			return new String("MQPUT");
		else if (type == MQConstants.PUT1)
			return new String("MQPUT1");
		else
			return new String("QUEUE ERROR");
	}


	/**
	 * type, count and respTime are parallel arrays; type's length sets how many rows are logged,
	 * so the other two must be at least as long.
	 */
	private void  outputMQQMData(String qmName, long snapshotTime, byte[] type, int[] count, long[] respTime)
	{
		java.util.Date d = new java.util.Date(snapshotTime);
		final String logKey = "PROBE_SR_DATAPARSER_MESSAGE";
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{new String("-=-=-=-=-=-=-=-=- QM SNAPSHOT at " + d.toString() + " -=-=-=-=-=-=-=-")});
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{new String("Queue Manager Name: " + qmName)});
		for (int i = 0; i < type.length; i++)
		{
			ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{new String("[Type " + qmIndexToStr(type[i]) + "], [Count " + count[i] +"], [RespTime " + respTime[i] + "]" )});
		}
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{"-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-"});
	}

	private void  outputMQQData(String qmName, String qName, long snapshotTime, byte[] type, int[] count, long[] respTime)
	{
		java.util.Date d = new java.util.Date(snapshotTime);
		final String logKey = "PROBE_SR_DATAPARSER_MESSAGE";
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{new String("-=-=-=-=-=-=-=-=- Queue SNAPSHOT at " + d.toString() + " -=-=-=-=-=-=-=-")});
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{new String("Queue Name: " + qName + ", Queue Manager Name: " + qmName)});
		for (int i = 0; i < type.length; i++)
		{
			ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{new String("[Type " + qmIndexToStr(type[i]) + "], [Count " + count[i] +"], [RespTime " + respTime[i] + "]" )});
		}
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{"-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-"});

	}

	private void  outputCTGPData(String gName, String sName, String pName,long snapshotTime, int count, long respTime)
	{
		java.util.Date d = new java.util.Date(snapshotTime);
		final String logKey = "PROBE_SR_DATAPARSER_MESSAGE";
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{new String("-=-=-=-=-=-=-=-=- CTG SNAPSHOT at " + d.toString() + " -=-=-=-=-=-=-=-=-")});
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{new String("Prog Name: " + pName + ", Server Name: " + sName + ", Gateway Name: " + gName)});
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{new String("Count: " + count + ", RespTime: " + respTime)});
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey, new Object[]{"-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-"});
	}




	//Takes over the collected MQ data and sends, per queue manager and per
	//queue, the count and average response time of each operation type
	private void parseAndSendData()
	{
		Hashtable tmpMQQMData;
		// The swap happens under the same lock that addMQData holds, so each record lands in
		// exactly one batch.
		synchronized (this)
		{
			tmpMQQMData = mqQMData;
			mqQMData = new Hashtable();
		}

		Enumeration keys = tmpMQQMData.keys();
		while(keys.hasMoreElements())
		{
			String qmName = (String)keys.nextElement();
			Vector[] qmVector = (Vector[])tmpMQQMData.get(qmName);

			// A queue manager's rows can hold records only for the operation types that actually
			// occurred; rows with no records are left out of the sent arrays.
			boolean[] includeRow = new boolean[MQConstants.NUMBER_OF_MQ_OPERATIONS];
			int rowsToInclude = 0;

			for (int i = 0; i < qmVector.length; i++)
			{
				if (qmVector[i].size() > 0)
				{
					includeRow[i] = true;
					rowsToInclude++;
				}
				else
					includeRow[i] = false;
			}
			byte[] type = new byte[rowsToInclude];
			int[] count = new int[rowsToInclude];
			long[] respTime = new long[rowsToInclude];

			int j = 0;

			for (int i = 0; i < qmVector.length; i++)
			{
				if (includeRow[i] == true) {
					// The row index is the operation code itself, because addMQData files each
					// record under reqType.
					type[j] = (byte)i;

					count[j] = qmVector[i].size();
					long totalRespTime = 0;
					for (int k = 0; k < count[j]; k++)
						totalRespTime += ((RawMQData)qmVector[i].elementAt(k)).respTime;

					// Integer average, e.g. response times 30 and 45 give count 2, total 75,
					// respTime 37. count is at least 1 here, because only non-empty rows are
					// included.
					respTime[j] = totalRespTime/count[j];
					j++;
				}
			}

			// An empty queue name marks a queue-manager-level record. The timestamp is the send
			// time, not the time the records were collected.
			ProbeUtils.sendMQIRecord(qmName.trim(), new String(""), System.currentTimeMillis(), type, count, respTime, type.length);
		}

		Hashtable tmpMQQData;
		synchronized (this)
		{
			tmpMQQData = mqQData;
			mqQData = new Hashtable();
		}

		keys = tmpMQQData.keys();
		while(keys.hasMoreElements())
		{
			String qName = (String)keys.nextElement();
			Vector[] qVector = (Vector[])tmpMQQData.get(qName);

			boolean[] includeRow = new boolean[MQConstants.NUMBER_OF_MQ_QUEUE_OPERATIONS];
			int rowsToInclude = 0;

			for (int i = 0; i < qVector.length; i++)
			{
				if (qVector[i].size() > 0)
				{
					includeRow[i] = true;
					rowsToInclude++;
				}
				else
					includeRow[i] = false;
			}
			byte[] type = new byte[rowsToInclude];
			int[] count = new int[rowsToInclude];
			long[] respTime = new long[rowsToInclude];
			String qmName = null;
			int j = 0;

			for (int i = 0; i < qVector.length; i++)
			{
				if (includeRow[i] == true)
				{
					type[j] = (byte)i;

					count[j] = qVector[i].size();
					long totalRespTime = 0;
					for (int k = 0; k < count[j]; k++)
						totalRespTime += ((RawMQData)qVector[i].elementAt(k)).respTime;

					respTime[j] = totalRespTime/count[j];

					// The queue manager name comes from the first record of the first non-empty
					// row.
					if (qmName == null)
						qmName = ((RawMQData)qVector[i].elementAt(0)).queueMgrName;

					j++;
				}
			}

			// When no row of a queue held records, nothing is sent for that queue.
			if (qmName != null)
			{
				//Map queue indexes back to the MQ operation types
				for(int i = 0; i < type.length; i++)
				{
					// Reverses toQueueIndex: the queue rows were stored at slots 0, 1 and 2, and
					// the sent record needs the real operation codes.
					if (type[i] == 0) type[i] = MQConstants.GET;
					else if (type[i] ==1) type[i] = MQConstants.PUT;
					else if (type[i] ==2) type[i] = MQConstants.PUT1;
				}

				ProbeUtils.sendMQIRecord(qmName.trim(), qName.trim(), System.currentTimeMillis(), type, count, respTime, type.length);
			}
		}

	}

	/**
	 * Any other request type yields -1.
	 */
	private int toQueueIndex(byte reqType)
	{
		if (reqType == MQConstants.GET)
			return 0;
		else if (reqType == MQConstants.PUT)
			return 1;
		else if (reqType == MQConstants.PUT1)
			return 2;
		else return -1;
	}

	/**
	 * reqType is used directly as an array index, so it must lie between 0 and
	 * NUMBER_OF_MQ_OPERATIONS - 1.
	 */
	public synchronized void addMQData(RawMQData mqd)
	{
		if (!mqQMData.containsKey(mqd.queueMgrName))
		{
			Vector[] temp = new Vector[MQConstants.NUMBER_OF_MQ_OPERATIONS];
			for (int i = 0; i < MQConstants.NUMBER_OF_MQ_OPERATIONS; i++)
			{
				temp[i] = new Vector();
			}
			mqQMData.put(mqd.queueMgrName, temp);
		}
		((Vector[])mqQMData.get(mqd.queueMgrName))[mqd.reqType].addElement(mqd);

		// A record without a queue name counts only toward its queue manager.
		if (mqd.queueName != null)
		{
			if (!mqQData.containsKey(mqd.queueName))
			{
				Vector[] temp = new Vector[MQConstants.NUMBER_OF_MQ_QUEUE_OPERATIONS];
				for (int i = 0; i < MQConstants.NUMBER_OF_MQ_QUEUE_OPERATIONS; i++)
				{
					temp[i] = new Vector();
				}
				mqQData.put(mqd.queueName, temp);
			}
			((Vector[])mqQData.get(mqd.queueName))[toQueueIndex(mqd.reqType)].addElement(mqd);
		}
	}

	/**
	 * Calls are grouped by program name only; the gateway and server names stored are those from
	 * the first call for that program in the current batch.
	 */
	public synchronized void addCTGData(String gatewayName, String serverName, String progName, long timeTaken)
	{
		CTGSRRecord ctgR = null;

		if (!ctgPData.containsKey(progName))
		{
			ctgR = new CTGSRRecord(gatewayName, serverName, progName);
			ctgPData.put(progName, ctgR);
		}
		else
		{
			ctgR = (CTGSRRecord)ctgPData.get(progName);
		}

		// Also locks the record itself, because computeCTGSRData reads count and total under this
		// lock after the table has been swapped out.
		synchronized(ctgR)
		{
			ctgR.updaterespTime(timeTaken);
		}

	}

	private void computeCTGSRData()
	{
		// An empty table, or collection disabled, skips the pass, and records keep accumulating.
		// The size check runs outside the lock.
		if ((ctgPData.size() != 0)&&!disableCTGSRcollection){

			// One start time stamps every record sent in this pass.
			long startTime = System.currentTimeMillis();
			Hashtable temp;
			synchronized (this)
			{
				temp = ctgPData;
				ctgPData = new Hashtable(50);
			}
			Enumeration values = temp.elements();
			CTGSRRecord rec = null;
			while(values.hasMoreElements()){
				rec = (CTGSRRecord)values.nextElement();
				synchronized (rec)
				{
					// count is at least 1, because a record is only created inside addCTGData,
					// which updates it at once. For example, totals of 900 over 4 calls send 225.
					ProbeUtils.sendCTGRecord(rec.gatewayName, rec.serverName, rec.progName, startTime, rec.count, rec.totalTimeTaken/rec.count);
				}
				temp.remove(rec.progName);
			}
			temp.clear();
		}
	}

	/**
	 * Throws away all CTG data gathered since the last swap, without sending any of it.
	 */
	private void cleanCTGSRData(){
		Hashtable temp;
		synchronized (this)
		{
			temp = ctgPData;
			ctgPData = new Hashtable(50);
		}
		temp.clear();
	}

	//Accumulated call count and total time for one CTG program
	private class CTGSRRecord {
		String gatewayName;
		String serverName;
		String progName;
		long totalTimeTaken;
		int count;

		private CTGSRRecord(String gateway, String server, String program){
			gatewayName = gateway;
			serverName = server;
			progName = program;
		}

		private void updaterespTime(long time){
			count ++;
			totalTimeTaken += time;
		}

	}

	/**
	 * Static nested so that it reaches the parser only through the reference passed in.
	 */
	private static class CTGComputationThread extends Thread {

		private int timesSlow;
		/**
		 * Defaults to true; it becomes false only when the property is set to something other than
		 * "true" or "yes".
		 */
		private boolean cleanCTGbacklog;
		private long start;
		private long end;
		private final SRDataParser parser;

		private CTGComputationThread(SRDataParser parser){
				super();
				this.parser = parser;
				timesSlow = 0;
				cleanCTGbacklog = true;
				init();
		}

		private void init(){
			setName("CTGSRComputationThread");
			try{
				String str = System.getProperty("am.cleanupCTGSRbacklog", "true").trim();
				if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes")){
					cleanCTGbacklog = true;
				}else{
					cleanCTGbacklog = false;
				}
			}catch (Throwable t){}
		}

		public void run(){
			try
			{
				while(true)
				{
					try{
						start = System.currentTimeMillis();
						parser.computeCTGSRData();
						end = System.currentTimeMillis();

						// A pass counts as slow when it exceeds SLEEP_TIME*6, which is 60000 ms at
						// the default. With cleanup turned off, this test always fails and the
						// counter is reset.
						if ((end - start > SLEEP_TIME*6)&&cleanCTGbacklog)
						{
							timesSlow ++;
							//5 Slows consecutively indicate that we have to completely clear
							//the ctgPData hashtable

							if (timesSlow >= 5)
							{
								parser.cleanCTGSRData();
								timesSlow = 0;
							}
						}
						else
						{
							timesSlow = 0; //Resetting the timesSlow after a run that was not slow
						}
					}
					catch(Throwable t){
						// Any error in a pass is logged, and the loop goes on to the next pass.
						ProbeLogger.getInstance().writeLog(Logger.ERROR, "PROBE_SR_DATAPARSER_EXCEPTION", new Object[]{t});
					};
					Thread.sleep(SLEEP_TIME);
				}
			}
			catch(InterruptedException e)
			{
				return;
			}
		}

	}

}
