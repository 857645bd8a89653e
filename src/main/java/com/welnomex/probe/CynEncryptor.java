/*
 * Obscures a password reversibly with a key string and stores it next to a user id in a
 * colon-separated file. encode splits each character into two 4-bit halves with makeHalves, then
 * encrypt repeats each half once per key character, XORing each copy with that character. decode
 * reverses this through decrypt and joinHalves. The permit given to the constructor gates decode
 * and every file reader: a different permit gets null. generatePasswordFile chains encode, a
 * decode round-trip check, writeToFile and both readers.
 */
package com.welnomex.probe;

import com.welnomex.probe.log.ProbeLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CynEncryptor {

    static public final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n\n\n(C) Copyright Examplesoft Inc. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n@(#)36   1.5   ppe.probe/src/java/com/welnomex/probe/CynEncryptor.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:26:39\n";

    /**
     * Each character of this key XORs one copy of every half, so its length sets how many output
     * characters each half becomes.
     */
    private transient String magicKey_ = null;
    /**
     * Compared with equals against the permit argument of decode and the file readers; only an
     * exact match lets them proceed.
     */
    private transient String permit_ = null;
    /**
     * Longest password, in characters, that generatePasswordFile will encode; a longer one makes
     * it return without writing.
     */
    private static int MAX_LEN = 1000;

    public CynEncryptor(String magickey, String permit) {
	this.magicKey_ = magickey;
	this.permit_ = permit;
    }

    /**
     * Output length is input length times 2 times the key length: a 3-character password with a
     * 4-character key gives 24 characters. Null input returns null.
     */
    public String encode(String input) {
	if (input == null)
	    return null;
	String halfs = this.makeHalves(input, input.length());
	int newLen = halfs.length();
	// Guard that makeHalves produced exactly two halves per input character.
	if (newLen != (input.length() * 2))
	    return null;
	String result = this.encrypt(halfs, newLen);
	halfs = null;
	return (result);
    }

    /**
     * Undoes encode only when permit equals the constructor's permit; any run that decrypt cannot
     * verify makes the whole result null.
     */
    public String decode(String input, String permit) {
	if ((input == null) || (permit == null))
	    return null;
	if (!permit.equals(this.permit_)) {
	    return (null);
	}
	int len = input.length();
	String dec = this.decrypt(input, len);
	if (dec == null)
	    return null;
	int newLen = dec.length();
	String result = this.joinHalves(dec, newLen);
	dec = null;
	return (result);
    }

    /**
     * Checks the permit, then logs an INFO message naming this method when filename is null;
     * otherwise the id comes from readUserIdFromFile, which repeats the permit check.
     */
    public String getUidFromFile(String filename, String pmt)
	    throws IOException {
	if ((pmt == null) || (pmt.equals(this.permit_) == false)) {
	    return null;
	} else {
	    if (filename == null) {
		String logKey = "PROBE_MAIN_CYNENCRYPTOR_INVALID_PARAM";
		ProbeLogger.getInstance().writeLog(Logger.INFO, logKey,
			new Object[] {
				"getUidFromFile()"
			});
		return null;
	    }
	    String ruid = readUserIdFromFile(filename, pmt);
	    if (ruid == null) {
		return null;
	    } else {
		return (ruid);
	    }
	}
    }

    /**
     * Takes the stored text after the colon and runs it through decode, so the caller gets the
     * plain password, or null if the permit, file or decoding fails.
     */
    public String getPasswdFromFile(String filename, String pmt)
	    throws IOException {
	if ((pmt == null) || (pmt.equals(this.permit_) == false)) {
	    return (null);
	}

	if (filename == null) {
	    return (null);
	}

	String rpaswd = readPasswdFromFile(filename, pmt);
	if (rpaswd == null) {
	    return null;
	} else {
	    String tempPswd = decode(rpaswd, pmt);
	    if (tempPswd == null) {
		return (null);
	    } else {
		return (tempPswd);
	    }
	}
    }

    public String readUserIdFromFile(String filename, String pmt)
	    throws IOException {

	if ((pmt == null) || (pmt.equals(this.permit_) == false)) {
	    return (null);
	}
	if (filename == null) {
	    return null;
	} else {

	    File file = new File(filename);

	    // File.length returns 0 for a missing file as well as an empty one, so both return null
	    // here instead of throwing.
	    long length = file.length();

	    if (length == 0) {
		return null;
	    }

	    byte[] byte_buffer = new byte[(int) length];
	    FileInputStream file_is = null;
	    try {
		file_is = new FileInputStream(file);
		int n = file_is.read(byte_buffer);

		if (n == -1) {
		    throw (new IOException(filename + " is empty"));
		}
	    } catch (IOException e) {
		throw (e);
	    } finally {
		try {
		    if (file_is != null)
			file_is.close();
		} catch (IOException Ignore) {
		}
	    }

	    // Bytes become characters in the platform default charset, the same one getBytes uses in
	    // writeToFile.
	    String buffer = new String(byte_buffer);

	    // The user id is everything before the first colon; with no colon, index is -1 and
	    // substring throws StringIndexOutOfBoundsException.
	    int index = buffer.indexOf(':');
	    String user = buffer.substring(0, index);
	    return (user);
	}
    }

    public String readPasswdFromFile(String filename, String pmt)
	    throws IOException {

	if ((pmt == null) || (pmt.equals(this.permit_) == false)) {
	    return (null);
	}
	if (filename == null) {
	    return (null);
	} else {
	    File file = new File(filename);

	    long length = file.length();

	    if (length == 0) {
		return (null);
	    }

	    byte[] byte_buffer = new byte[(int) length];
	    FileInputStream file_is = null;
	    try {
		file_is = new FileInputStream(file);

		int n = file_is.read(byte_buffer);
		if (n == -1) {
		    throw (new IOException(filename + " is empty"));
		}
	    } catch (IOException e) {
		throw (e);
	    } finally {
		try {
		    if (file_is != null)
			file_is.close();
		} catch (IOException Ignore) {
		}
	    }

	    String buffer = new String(byte_buffer);

	    // Everything after the first colon is the password, so the encoded text may itself contain
	    // colons; with no colon, index + 1 is 0 and the whole file is returned.
	    int index = buffer.indexOf(':');
	    String pswd = buffer.substring(index + 1, buffer.length());
	    return (pswd);
	}
    }

    /**
     * Writes admin, a colon and pswd, replacing any existing content; a null filename, admin or
     * pswd returns without writing.
     */
    public void writeToFile(String filename, String admin, String pswd,
	    int paswdLen) throws IOException {

	if ((filename == null) || (admin == null) || (pswd == null)) {
	    return;
	}

	File file = new File(filename);

	String buffer = new String(admin + ":" + pswd);

	byte[] byte_buffer = buffer.getBytes();

	FileOutputStream ots = null;

	try {
	    ots = new FileOutputStream(file);
	    ots.write(byte_buffer);
	} catch (IOException e) {
	    throw (e);
	} finally {
	    try {
		if (ots != null)
		    ots.close();
	    } catch (IOException Ignore) {
	    }
	}
    }

    public void generatePasswordFile(String uid, String inputPswd,
	    String filename) throws IOException {

	if ((uid == null) || (inputPswd == null) || (filename == null)) {
	    return;
	}

	if (inputPswd.length() > MAX_LEN) { // Max length of the password
	    // allowed
	    return;
	}
	String enpaswd = encode(inputPswd);

	// Round-trips before touching the file; a character above 0xFF keeps only its low byte through
	// makeHalves, so it fails this comparison and nothing is written.
	String actpaswd = decode(enpaswd, this.permit_);

	if (inputPswd.compareTo(actpaswd) != 0) {
	    return;
	}

	writeToFile(filename, uid, enpaswd, enpaswd.length());

	// Reads back what was just written; these checks only end the method early, and the caller
	// receives no result either way.
	String user = readUserIdFromFile(filename, this.permit_);

	String paswd = readPasswdFromFile(filename, this.permit_);

	String decodedPaswd = decode(paswd, this.permit_);

	if (uid.compareTo(user) != 0) {
	    return;
	}

	if (inputPswd.compareTo(decodedPaswd) != 0) {
	    return;
	}
    }

    //
    // Splits every character into its two low nibbles.
    //
    private String makeHalves(String input, int len) {
	if (input == null)
	    return null;
	// Each character yields bits 4-7 and then bits 0-3, each a value 0-15: 'A' (0x41) becomes
	// 0x04, 0x01.
	int reslen = 2 * len;
	int i, fhalf, shalf, k = 0;
	char[] result = new char[reslen];
	char[] inputchar = input.toCharArray();

	for (i = 0; i < len; i++) {
	    fhalf = (inputchar[i] >> 4) & 0x0F;
	    shalf = ((inputchar[i]) & 0x0F);
	    result[k++] = (char) fhalf;
	    result[k++] = (char) shalf;
	}
	String res = new String(result);
	return res;
    }

    private String joinHalves(String input, int len) {
	if (input == null)
	    return null;
	int reslen = len / 2;
	char[] result = new char[reslen];
	int k = 0;
	char[] inputchar = input.toCharArray();
	for (int i = 0; i < len; i += 2) {
	    // Rebuilds one character per pair: 0x04, 0x01 gives 0x40 | 0x01 = 0x41. An odd length
	    // would index past the end, so input must come in pairs as encode makes them.
	    int fhalf = (inputchar[i] << 4) & 0xF0;
	    int shalf = (inputchar[i + 1] & 0x0F);
	    result[k++] = (char) (fhalf | shalf);
	}
	return (new String(result));
    }

    private String encrypt(String input, int len) {
	if (input == null)
	    return null;
	int magLen = this.magicKey_.length();
	int reslen = len * magLen;
	char[] result = new char[reslen];
	int enChar, i, j;
	int k = 0;
	char[] inputchar = input.toCharArray();
	char[] magicKeychar = this.magicKey_.toCharArray();

	// Half h is emitted as h^k0, h^k1, and so on for each key character, giving a run of
	// key-length characters per half.
	for (i = 0; i < len; i++) {
	    for (j = 0; j < magLen; j++) {
		enChar = inputchar[i] ^ magicKeychar[j];
		result[k++] = (char) enChar;
	    }
	}
	String res = new String(result);
	return res;
    }

    private String decrypt(String input, int len) {
	if (input == null)
	    return null;
	int magLen = this.magicKey_.length();
	int i, j;
	int deChar;
	int reslen = len / magLen;
	int k = 0;
	char[] result = new char[reslen];
	// Steps through runs of key length; a run cut short by the end of the input returns null.
	for (i = 0; i < len; i += magLen) {
	    char prevChar = 0;
	    for (j = 0; j < magLen; j++) {
		if ((i + j) >= len)
		    return null;
		char[] inputchar = input.toCharArray();
		char[] magicKeychar = this.magicKey_.toCharArray();
		deChar = inputchar[i + j] ^ magicKeychar[j];

		// XORing each run character with its key character must give the same value every time;
		// the first is kept, and any mismatch, from altered text or a different key, returns null.
		if (j > 0) {
		    if (prevChar != (char) deChar) {
			result = null;
			return null;
		    }
		} else {
		    prevChar = ((char) deChar);
		    result[k++] = ((char) deChar);
		}
	    }
	}
	String res = new String(result);
	return (new String(res));
    }
}
