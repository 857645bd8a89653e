package com.welnomex.common.uuid;

import java.io.IOException;
import java.rmi.server.UID;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UUIDGenerator implements UUIDConstants {
	private static final String COPYRIGHT_WELNOMEX = "(c) 2002 Sample Software Ltd.";

	public static final String COPYRIGHT = 	"""
Licensed Materials - Property of Example Vendor


(C) Copyright Example Vendor 2005 All Rights Reserved.

US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with Example Vendor.

@(#)27   1.5   ppe.probe/src/java/com/welnomex/common/uuid/UUIDGenerator.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:35
""";

	private static UUIDGenerator cUUIDGenerator = null;


		
	private short mClockSequence;
	private byte mNodeByteArray[];
	/**
	 * Field initializers run before the constructor body. A first stamp in this same millisecond
	 * therefore uses the counter.
	 */
	private long mLastTime = getCurrentTimeMillis();
	private short mClockCounter = 0;

	/**
	 * Offset in 100 ns units from the calendar start named in generateTimeBytes to the epoch of
	 * System.currentTimeMillis.
	 */
	static final long CLOCK_OFFSET = 0x01B21DD213814000L;
	/**
	 * One millisecond is 10000 intervals of 100 ns, so 5 ms becomes 50000.
	 */
	static final long CLOCK_MULTIPLIER = 10000L;
	/**
	 * The counter stops at 9999, so offsets 0 to 9999 stay inside one millisecond's 10000
	 * intervals.
	 */
	static final short MAX_COUNTER = 10000;

	
	/**
	 * initGenerator calls overridable methods, so an override runs before the subclass's own
	 * fields are set.
	 */
	public UUIDGenerator() {
		initGenerator();
	}
	
	/**
	 * Creates a standard UUID.
	 */
	public byte[] generateUUID() {
		byte uuidByteArr[] = new byte[UUID_ARRAY_SIZE];
		long timeBytes = generateTimeBytes();
		for (int i = 0; i < 8; i++){
			byte checkByte = (byte)(timeBytes & 0xFFL);
			uuidByteArr[INDEX_TIME_LOW + i] = checkByte;
			timeBytes >>= 8;
		}
		
		short seqBytes = mClockSequence;
		// The low byte of the clock sequence goes to INDEX_CLOCK_SEQUENCE and the high byte to
		// INDEX_CLOCK_LOW.
		uuidByteArr[INDEX_CLOCK_SEQUENCE] = (byte)(seqBytes & 0xFF);
		seqBytes >>= 8;
		uuidByteArr[INDEX_CLOCK_LOW] = (byte)(seqBytes & 0xFF);
		
		byte[] nodeBytes = mNodeByteArray;
		for (int i = 0; i < nodeBytes.length; i++) {
			uuidByteArr[INDEX_NODE + i] = nodeBytes[i];
		}
		return uuidByteArr;
	}
	
	/**
	 * Returns the 64 bit timestamp of the UUID: the number of 100 nanosecond
	 * intervals since the start of the Gregorian calendar (October 1582), plus a
	 * counter for UUIDs created within the same millisecond. The time in milliseconds
	 *  as returned by getCurrentTimeMillis is used as the base for this method.
	 */
	public synchronized long generateTimeBytes() {
		long time = 0;
		int offset = 0;
		boolean waitForTick = true;
		
		while (waitForTick) {
			time = getCurrentTimeMillis();
			// If the time has changed, start the counter again.
			if (mLastTime < time) {
				// A reading equal to or earlier than mLastTime counts as the same tick. The first
				// stamp of a new millisecond gets offset 0.
				mClockCounter = 0;
				offset = 0;
				mLastTime = time;
				waitForTick = false;
			} else {
				// Once the counter is exhausted, spin until the clock ticks
				if (mClockCounter >= MAX_COUNTER - 1) {
					// Busy-waits here, holding the lock, until getCurrentTimeMillis moves past
					// mLastTime.
					;
				} else {
					// We need to grab a unique tick number everytime so a synchronization block is needed
					synchronized (this) {
						offset = ++mClockCounter;
						waitForTick = false;
					}
				}
			}
		}

		// Time 2 ms with offset 3 gives 20000 + CLOCK_OFFSET + 3.
		long timeBytes = time * CLOCK_MULTIPLIER;
		timeBytes += CLOCK_OFFSET;
		timeBytes += offset;
		return timeBytes;
	}
	
	/**
	 * Returns the sixteen bit sequence number to be used
	 * in the UUID creation process.
	 */
	public short getClockSequence() {
		return mClockSequence;
	}
	
	/**
	 * Returns a random 16 bit value.
	 */
	public short generateClockSequence() {
		// Values range from 0 to 65534. The cast wraps those above 32767 to negative, so 40000
		// becomes -25536.
		return (short)(Math.random() * 65535);
	}
	 
	/**
	 * Returns the current time in milliseconds.
	 */
	public long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}
	
	/**
	 * Returns a six byte array containing the local node information.
	 * The local node information is the ethernet address if it can be found
	 * or a name based approximation if it can't be found.
	 */
	public byte[] getNodeByteArray() {
		return mNodeByteArray;
	}
	
	/**
	 * Returns a six byte array containing the local node information.
	 * The local node information is the ethernet address if it can be found
	 * or a name based approximation if it can't be found. This method
	 * should be overridden by implementations using strategies other than
	 * looking up the ethernet address.
	 */
	
	public byte[] generateNodeByteArray() {

		
		try {	
			EthernetAddress localAddress = EthernetAddress.getLocalAddress();
			if (localAddress != null) {
				return localAddress.getByteArray();
			}
		} catch (IOException ioExc) {
			// Fall back to the name based node below
		}
		
		// Okay, if we get here, we couldn't find the local address for the system.
		// We'll use the jvm id, thread name, and free memory of the jvm
		// and do a hash.
		UID jvmId = new UID();
		// The UID makes this text differ on each call, so each generator built this way gets its
		// own node.
		String nameBasedNode = jvmId.toString() + ":" +
			            	Thread.currentThread().getName() + ":" +
			            	Runtime.getRuntime().freeMemory();
	 	
	 	MessageDigest digest = null;
	 	try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException noAlg) {
			noAlg.printStackTrace(System.err);
		}
		digest.reset();
		digest.update(nameBasedNode.getBytes());
		byte[] digestBytes = digest.digest();
		// Keeps the first six of the sixteen MD5 bytes.
		byte[] nodeBytes = new byte[NODE_ARRAY_SIZE];
		for (int i = 0; i < nodeBytes.length && i < digestBytes.length; i++) {
			nodeBytes[i] = digestBytes[i];
		}
		return nodeBytes;
	}

	/**
	 * Converts a byte[] into a string representation of a UUID.
	 */
	public String generateHexRep(byte byteArr[]) {
		// Dashes after bytes 3, 5, 7 and 9 give the 8-4-4-4-12 digit groups.
		StringBuffer buffer = new StringBuffer(UUID_STRING_SIZE);
		for (int i = 0; i < UUID_ARRAY_SIZE; i++) {
			byte uuidByte = byteArr[i];
			int hiByte = (uuidByte & 0xF0) >> 4;
			int loByte = uuidByte & 0x0F;
			buffer.append(HEX_CHARS[hiByte]);
			buffer.append(HEX_CHARS[loByte]);
			
			  switch (i) {
			  case 3:
			  case 5:
			  case 7:
			  case 9:
				  buffer.append(DASH);
				  break;
			  default:
				  break;
			  }
			  
		}
		return buffer.toString();	
	}

	/**
	 * Creates a byte array from a standard UUID string format (36 characters)
	 */
	public byte[] parseHexRep(String hexString) throws NumberFormatException {
		byte[] byteArr = new byte[UUID_ARRAY_SIZE];
		if (hexString.length() != UUID_STRING_SIZE) {
			throw new NumberFormatException("UUID needs to represented in standard hexadecimal format.");
		}
				
		int i = 0;
		for (int j = 0; j < UUID_ARRAY_SIZE; j++) {
			// Also need to verify the existence of the dash at the
			// indexes 8, 13, 18, and 23
			switch (i) {
				  case 8:
				  case 13:
				  case 18:
				  case 23:
					  if (hexString.charAt(i) == DASH) {
					  		i++;
					  } else {
					  		throw new NumberFormatException("UUID needs to represented in standard hexadecimal format.");
					  }
					  break;
				  default:
					  break;
			}
			char ch = hexString.charAt(i);
			byte hexByte = 0;
			if ((ch >= '0') && (ch <= '9')) {
				hexByte = (byte)((ch - '0') << 4);
			} else if ((ch >= 'a') && (ch <= 'f')) {
				hexByte = (byte)((ch - 'a' + 10) << 4);
			} else if ((ch >= 'A') && (ch <= 'F')) {
				hexByte = (byte)((ch - 'A' + 10) << 4);
			} else {
				throw new NumberFormatException("UUID needs to represented in standard hexadecimal format.");
			}
			i++;
			ch = hexString.charAt(i);
			if ((ch >= '0') && (ch <= '9')) {
				hexByte |= (byte)(ch - '0');
			} else if ((ch >= 'a') && (ch <= 'f')) {
				hexByte |= (byte)(ch - 'a' + 10);
			} else if ((ch >= 'A') && (ch <= 'F')) {
				hexByte |= (byte)(ch - 'A' + 10);
			} else {
				throw new NumberFormatException("UUID needs to represented in standard hexadecimal format.");
			}
			i++;
			
			byteArr[j] = hexByte;
		}
		return byteArr;	
	}
	
	protected void initGenerator() {
		mClockSequence = generateClockSequence();
		mNodeByteArray = generateNodeByteArray();
	}
	
	/**
	 * Builds one shared generator on first use, which may run a shell command for the node.
	 * Generators made with new keep their own counter.
	 */
	public static synchronized UUIDGenerator getInstance() {
		if (cUUIDGenerator == null) {
			cUUIDGenerator = new UUIDGenerator();
		}
		return cUUIDGenerator;
	}	
}
