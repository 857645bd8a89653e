package com.welnomex.mail;

import com.welnomex.probe.ProbeUtils;

import javax.mail.InternalMailListener;

/*
 * A mail listener implementation that registers with mail 
 * utility and receives mail beginning and ending events 
 * from customer's mail utility.
 */
public class CynMailListener implements InternalMailListener {
	
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)17   1.4   ppe.probe/src/java/com/welnomex/mail/CynMailListener.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:38:34\n";



	/* (non-Javadoc)
	 * @see javax.mail.InternalMailListener#beginMailRequest(java.lang.String, java.lang.String)
	 */
	public void beginMailRequest(String subject, String mailServURL) {

		ProbeUtils.beginMailRequest(subject, mailServURL);

	}

	/* (non-Javadoc)
	 * @see javax.mail.InternalMailListener#endMailRequest(java.lang.String, java.lang.String)
	 */
	public void endMailRequest(String subject, String mailServURL) {

		ProbeUtils.endMailRequest(subject, mailServURL);

	}

}
