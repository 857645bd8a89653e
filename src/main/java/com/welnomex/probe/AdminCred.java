package com.welnomex.probe;

import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.File;

public class AdminCred implements ProbeConstants {
	
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)32   1.7   ppe.probe/src/java/com/welnomex/probe/AdminCred.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:26:34\n";



	private transient String id_ = null;
        private transient String pswd_ = null;
	private transient boolean initialized_ = false;
        private final transient String cryptKey = "WELNOMEX";
	private transient String pswdFile_ = null;
	private transient String permit_ = null;

	  private static final String CLASS = AdminCred.class.getName();

        public AdminCred() {
	    initialize();
        }

	public synchronized void initialize() {
		String METHOD = "initialize()";

		try {
                    // The flag is set before any lookup, so it reads true even when loading fails
                    // partway.
                    initialized_ = true;

		    String sUid = System.getProperty("welnomex.jmx.user");
		    String sPaswd = System.getProperty("welnomex.jmx.pswd");

		    // Both properties must be present; if only one is set, the password file is used
		    // instead.
		    if (sUid != null && sPaswd != null) {
		    	id_ = sUid;
		    	pswd_ = sPaswd;
		    }
		    else {

		    	String cynHome = System.getProperty("am.home");
		    	pswdFile_ = System.getProperty("welnomex.pswdfile");
                    	initialized_ = true;

		    	if (cynHome == null) {
		    		MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4053E");
		    		return;
		    	}

		    	if (pswdFile_ == null) {
		    		MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYND4054I");
		    		return;
		    	}

			String fname = new StringBuffer().append(cynHome).append("/etc/").append(pswdFile_).toString();
			File file = new File(fname);

			if (file.exists()) {
		            permit_ = System.getProperty("welnomex.permit"); 
			    id_ = ProbeUtils.getUserId(permit_, fname);
			    pswd_ = ProbeUtils.getPswd(permit_, fname);

		    	    // Once read, the permit and magickey properties are blanked so their values no
		    	    // longer stay in the system properties.
		    	    System.setProperty("welnomex.permit", "");	
			    System.setProperty("welnomex.magickey", "");	
			}
			else {
				MSG_LOGGER.message(LogLevel.ERROR, this, METHOD, "CYND4055E", fname);
			}

                   }
		}
		catch (Exception e) {
			TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
			TRC_LOGGER.log(LogLevel.ERROR,  this, METHOD,
				"Exception occured");
		}
        }



	public String getUid() {
		return id_;
	}

	public String getPswd() {
		return pswd_;
	}

	// Use this to create passwordfile
	public static void main(String [] argv) {

		String METHOD = "main(String argv[])";
		String uid = null;
		String pswd = null;
		String permit = null;	
		String magicKey = null;
                String filename = "pswdfile";

		// Exactly four or five arguments are accepted: uid, password, permit, magic key, and an
		// optional output file name that defaults to pswdfile.
		if ((argv == null) || ((argv != null) && (argv.length != 5 ) && (argv.length != 4)) ) {
				TRC_LOGGER.log(LogLevel.ERROR,  CLASS, METHOD,
				"Incorrect parameters supplied, cannot create password file");
				return;
		}
		else {
				uid = argv[0];
				pswd = argv[1];
				permit = argv[2];	
				magicKey = argv[3];	
				if (argv.length == 5)
                                    filename = argv[4];

				if (uid == null || pswd == null || filename == null ||
					magicKey == null || permit == null){
					TRC_LOGGER.log(LogLevel.ERROR, CLASS, METHOD, 
					"Incorrect parameters supplied, cannot create password file");
					return;
				}

	    	}
				ProbeUtils.generatePasswordFile(uid, pswd, filename, magicKey, permit);
			
	} //end main

	
} //end class
