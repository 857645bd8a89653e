package com.welnomex.common.uuid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Finds the address by running a shell command and taking the 17 characters after a fixed prefix
 * in its output.
 */
public class ProcessEthernetLookup implements EthernetAddressLookup {
	private static final String COPYRIGHT_WELNOMEX = "(c) 2002 Sample Software Ltd.";
	public static final String COPYRIGHT = 	"""
Licensed Materials - Property of Example Vendor


(C) Copyright Example Vendor 2005 All Rights Reserved.

US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with Example Vendor.

@(#)64   1.5   ppe.probe/src/java/com/welnomex/common/uuid/ProcessEthernetLookup.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:31
""";

	private String mOsName;
	private String mShellCommand;
	private String mPrefix;
	

	public ProcessEthernetLookup(String osName, String command, String prefix) {
		super();
		mOsName = osName;
		mShellCommand = command;
		mPrefix = prefix;
	}
	
	public String getOsName() {
		return mOsName;
	}
	
	public String getShellCommand() {
		return mShellCommand;
	}
	
	public String getPrefix() {
		return mPrefix;
	}
	
	/**
	 * Returns null when no line matches or the text is not a MAC address. An IOException from
	 * running the command propagates.
	 */
	public byte[] lookupEthernetAddress() throws IOException {
		String macAddrString = lookupEthernetAddressString();
		if (macAddrString != null) {
			try {
				return EthernetAddress.parseHexRep(macAddrString);
			} catch (NumberFormatException formatExc) {
				formatExc.printStackTrace(System.err);
				return null;
			}
		}
		return null;	
	}

	public String lookupEthernetAddressString() throws IOException {
		Process shellCommand = Runtime.getRuntime().exec(getShellCommand());
	
		InputStream shellInput = shellCommand.getInputStream();
		try {
			return lookupEthernetAddressString(shellInput);
		} finally {
			// Runs even when reading throws, so the stream is closed and the process destroyed
			// either way.
			shellInput.close();
			shellCommand.destroy();
		}
	}

	// Returns the 17 characters (xx:xx:xx:xx:xx:xx) following the prefix
	// on the first line that contains it.
	public String lookupEthernetAddressString(InputStream shellInput) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(shellInput));
	
		String s = "";
		while ((s = reader.readLine()) != null) {
			int checkIndex = s.indexOf(getPrefix());
			if (checkIndex != -1) {
				int startIndex = checkIndex + getPrefix().length();
				// 36 / 2 - 1 = 17 characters, the length of xx:xx:xx:xx:xx:xx. A line that ends
				// sooner after the prefix throws StringIndexOutOfBoundsException.
				int endIndex = checkIndex + getPrefix().length() + UUIDConstants.UUID_STRING_SIZE / 2 - 1;
				return s.substring(startIndex, endIndex);
			}
		}
		return null;	
	}
}
