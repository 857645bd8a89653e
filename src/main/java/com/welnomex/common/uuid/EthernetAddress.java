/*
 * Holds a hardware address as a byte array and converts it to and from hex text with a separator
 * between bytes. getLocalAddress finds the machine's own address once: getLocalLookup builds OS
 * keys from system properties and asks the shared EthernetAddressLookupFactory for a lookup
 * object, and the bytes that lookup returns are cached in a static field.
 */
package com.welnomex.common.uuid;

import java.io.IOException;

/**
 * This class is used to represent an ethernet address. The class allows
 * access to an array of bytes which is the actual ethernet address
 * as well as a standard string representation of that address 
 * (colon separated hexadecimal bytes, e.g. de:fe:c8:ff:fe:ed). 
 *
 */
public class EthernetAddress implements UUIDConstants {
	private static final String COPYRIGHT_WELNOMEX = "(c) 2002 Sample Software Ltd.";
	public static final String COPYRIGHT = 	"""
Licensed Materials - Property of Example Vendor


(C) Copyright Example Vendor 2005 All Rights Reserved.

US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with Example Vendor.

@(#)60   1.5   ppe.probe/src/java/com/welnomex/common/uuid/EthernetAddress.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:27
""";

	/**
	 * Shared cache for getLocalAddress; it stays null while no lookup succeeds, so each later call
	 * tries again.
	 */
	private static EthernetAddress cLocalAddress = null;

	private byte mByteArray[];

	public EthernetAddress() {
	}
	
	public EthernetAddress(byte byteArray[]) {
		mByteArray = byteArray;
	}

	public EthernetAddress(String hexRep) throws NumberFormatException {
		mByteArray = parseHexRep(hexRep);
	}

	public byte[] getByteArray() {
		return mByteArray;
	}

	public void setByteArray(byte newBytes[]) {
		mByteArray = newBytes;
	}
	
	/**
	 * Returns the local ethernet address.
	 *
	 * @throws java.io.IOException indicates that there was an error in looking up the address.
	 */	 
	public static synchronized EthernetAddress getLocalAddress() throws IOException {
		if (cLocalAddress == null) {
			if (cLocalAddress == null) {			
				EthernetAddressLookup sniffer = getLocalLookup();				
				if (sniffer != null) {
					// Only a non-null result is cached; an IOException from the lookup propagates
					// and leaves the cache empty.
					byte[] addrBytes = sniffer.lookupEthernetAddress();
					if (addrBytes != null) {
						cLocalAddress = new EthernetAddress(addrBytes);
					}
				}
			}
		}
		return cLocalAddress;
	 }

	 protected static EthernetAddressLookup getLocalLookup() {
		String osName = System.getProperty("os.name");
		String osArch = System.getProperty("os.arch");
		String osVersion = System.getProperty("os.version");
		// Keys go from most to least specific, e.g. "Linux:amd64:<version>", then "Linux:amd64",
		// then "Linux", moving on whenever the factory returns null. Because the factory falls
		// back to its "default" entry, registering one makes the first key resolve to it.
		String osKey = osName + ":" + osArch + ":" + osVersion;
		EthernetAddressLookupFactory factory = EthernetAddressLookupFactory.getInstance();
		EthernetAddressLookup sniffer = factory.getAddressLookup(osKey);
		if (sniffer != null) {
			return sniffer;
		}
		osKey = osName + ":" + osArch;
		sniffer = factory.getAddressLookup(osKey);
		if (sniffer != null) {
			return sniffer;
		}
		osKey = osName;
		sniffer = factory.getAddressLookup(osKey);
		if (sniffer != null) {
			return sniffer;
		}		
		return null;
	 }
	 
	 public String toString() {
		// Throws NullPointerException when no byte array was ever set, as after the no-argument
		// constructor.
		return generateHexRep(getByteArray());
	 }
	 	 
	public static String generateHexRep(byte byteArr[]) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < byteArr.length; i++) {
			byte macByte = byteArr[i];
			// Masking before shifting keeps the sign bit out: byte 0xC8 (-56) gives indexes 12 and
			// 8 into HEX_CHARS.
			int hiByte = (macByte & 0xF0) >> 4;
			int loByte = macByte & 0x0F;
			buffer.append(HEX_CHARS[hiByte]);
			buffer.append(HEX_CHARS[loByte]);
			if (i < byteArr.length - 1) {
				buffer.append(':');
			}
		}
		return buffer.toString();	
	}

	// parseHexRep handles mac addresses of form (i) AA:BB:CC:DD:EE:FF or
	//                                          (ii) AA-BB-CC-DD-EE-FF
	// with hex digits in either case.
	 
	public static byte[] parseHexRep(String hexRep) throws NumberFormatException {
		byte nodeArr[] = new byte[NODE_ARRAY_SIZE];
		// Only a minimum length is checked: for six bytes, 3*6-1 = 17 characters, as in
		// de:fe:c8:ff:fe:ed; text after the last parsed pair is ignored.
		if (hexRep.length() < NODE_ARRAY_SIZE * 3 - 1) {
			throw new NumberFormatException("EthernetAddress must follow standard MAC address format");
		}

		int i = 0;
		for (int j = 0; j < NODE_ARRAY_SIZE; j++) {

			// Check for the separator
			if (((i % 3) == 2) && (i > 0)) {
				char checkColon = hexRep.charAt(i);
				if ((checkColon == ':') || (checkColon == '-')) {
					i++;
				} else {
					throw new NumberFormatException("EthernetAddress must follow standard MAC address format");
				}
			}
			
			char ch = hexRep.charAt(i);
			byte hexByte = 0;
			if ((ch >= '0') && (ch <= '9')) {
				// For "c8", 12<<4 = 192 casts to byte 0xC0, and OR-ing the low digit 8 gives 0xC8.
				hexByte = (byte)((ch - '0') << 4);
			} else if ((ch >= 'a') && (ch <= 'f')) {
				hexByte = (byte)((ch - 'a' + 10) << 4);
			} else if ((ch >= 'A') && (ch <= 'F')) {
				hexByte = (byte)((ch - 'A' + 10) << 4);
			} else {
				throw new NumberFormatException("EthernetAddress must follow standard MAC address format");
			}
			i++;
			ch = hexRep.charAt(i);
			if ((ch >= '0') && (ch <= '9')) {
				hexByte |= (byte)(ch - '0');
			} else if ((ch >= 'a') && (ch <= 'f')) {
				hexByte |= (byte)(ch - 'a' + 10);
			} else if ((ch >= 'A') && (ch <= 'F')) {
				hexByte |= (byte)(ch - 'A' + 10);
			} else {
				throw new NumberFormatException("EthernetAddress must follow standard MAC address format");
			}
			i++;
			
			nodeArr[j] = hexByte;
		}
		return nodeArr;	
	}
	
}
