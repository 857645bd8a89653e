/*
 * Shared sizes, byte offsets and formatting characters for a 16-byte UUID and its 36-character
 * text form.
 */
package com.welnomex.common.uuid;

public interface UUIDConstants {	
	public static final String COPYRIGHT = 	"""
Licensed Materials - Property of Example Vendor


(C) Copyright Example Vendor 2005 All Rights Reserved.

US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with Example Vendor.

@(#)67   1.5   ppe.probe/src/java/com/welnomex/common/uuid/UUIDConstants.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:34
""";

	/**
	 * A string size of 36 is 32 hex digits plus 4 dashes.
	 */
	public static final byte UUID_ARRAY_SIZE = 16;
	public static final byte UUID_STRING_SIZE = 36;
	public static final byte NODE_ARRAY_SIZE = 6;
	
	/**
	 * Each field starts at its offset and runs to the next one, so time low is bytes 0-3, clock
	 * sequence and clock low are one byte each, and node is 10-15.
	 */
	public static final byte INDEX_TIME_LOW = 0;
	public static final byte INDEX_TIME_MID = 4;
	public static final byte INDEX_TIME_HI = 6;
	public static final byte INDEX_CLOCK_SEQUENCE = 8;
	public static final byte INDEX_CLOCK_LOW = 9;
	public static final byte INDEX_NODE = 10;	
	
	/**
	 * Lowercase digits indexed by nibble value, so 10 maps to 'a'.
	 */
	public static final char HEX_CHARS[] = {'0', '1', '2', '3', '4', '5', '6', '7',
		     							 '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		
	public static final char DASH = '-';
	/**
	 * All-zero UUID in the same dashed 8-4-4-4-12 layout.
	 */
	public static final String NULL_UUID_STRING = "00000000-0000-0000-0000-000000000000";
}
