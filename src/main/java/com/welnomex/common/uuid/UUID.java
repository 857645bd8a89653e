package com.welnomex.common.uuid;

import java.util.Arrays;

/**
 * The UUID class is used to hold a UUID (36 character format). The
 * format is as follows:
 * <p>
 * xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
 * <p>
 * The UUID class allows access to the UUID in an on-the-wire byte array format
 * as well as a standard hexidecimal string representation. The conversion
 * back-and-forth between these two representations is defined in the class
 * (look at the toString() method for hex generation and the constructor
 * that takes a string as an argument).
 * 
 *
 */
public class UUID implements UUIDConstants{
	private static final String COPYRIGHT_WELNOMEX = "(c) 2002 Sample Software Ltd.";
		public static final String COPYRIGHT = 	"""
Licensed Materials - Property of Example Vendor


(C) Copyright Example Vendor 2005 All Rights Reserved.

US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with Example Vendor.

@(#)66   1.5   ppe.probe/src/java/com/welnomex/common/uuid/UUID.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:33
""";
		
		
	private byte mByteArray[];
	private String mHexRep = null;
	
	// Byte array constructor
	public UUID(byte bytes[]) {
		mByteArray = bytes;
	}

	// String constructor
	public UUID(String hexRep) throws NumberFormatException {
		mByteArray = UUIDGenerator.getInstance().parseHexRep(hexRep);
		mHexRep = hexRep;
	}

	public UUID() {
		mByteArray = UUIDGenerator.getInstance().generateUUID();
		mHexRep = null;
	}

	// Copy constructor
	public UUID(UUID copyCons) {
		mByteArray = copyCons.getByteArray();
		mHexRep = copyCons.getHexRep();
	}

	// Get the byte array
	public byte[] getByteArray() {
		return mByteArray;
	}

	/**
	 * Determine whether two UUIDs are equal (standard Java
	 * object equality). This can be used a regular object equality
	 * test and as such Hashtable can use UUIDs as keys.
	 */	
	public boolean equals(Object obj) {
		if (! (obj instanceof UUID)) {
			return false;
		}
		UUID otherID = (UUID)obj;
		return Arrays.equals(mByteArray, otherID.getByteArray());
	}

	public int hashCode() {
		return Arrays.hashCode(mByteArray);
	}


	/**
	 * Returns the hexadecimal string representation of this UUID,
	 * computing and caching it on first use.
	 */
	public String toString() {
		if (mHexRep == null) {
			if (mByteArray == null) {
				mHexRep = NULL_UUID_STRING;
			} else {
				mHexRep = UUIDGenerator.getInstance().generateHexRep(mByteArray);
			}
		}
		return mHexRep;
	}
	
	/**
	 * Returns the cached string representation of this UUID, which is
	 * the string this UUID was created from or the one computed by
	 * toString(); null if neither is available yet.
	 */
	String getHexRep() {
		return mHexRep;
	}
	
	public static void main(String[] argv) {
		new UUID();
	}
	
}
