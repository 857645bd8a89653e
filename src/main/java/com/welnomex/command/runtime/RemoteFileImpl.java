package com.welnomex.command.runtime;

import com.welnomex.probe.ProbeSystem;

import java.io.File;
import java.util.Date;

public class RemoteFileImpl implements RemoteFile {

public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)45   1.5   ppe.probe/src/java/com/welnomex/command/runtime/RemoteFileImpl.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:09\n"; //$NON-NLS-1$
protected String fileName;      // name of the file
protected String absolutePath;   // The absolute path of the file.  This is the entire path, including the name
protected String path;   // The path of the file
protected String parent; // The parent of a the file
protected String md5Hash;      // MD5 hash of the file
protected char separatorChar; // the file separator character used on the remote system
protected long lastModified;    // the last modification time for the file
protected long length;      // the file byte length
protected boolean directory;      // true if the remote file is  a directory
protected boolean archiveEntry; //true if the file is a jar/zip file entry
protected boolean _exists;
protected int type;
protected RemoteFileImpl files[];
private String appInstallRoot;

public RemoteFileImpl() {
	this(null);
}

public RemoteFileImpl(String s) {
	// initialize the instance variables
	fileName = s;
	absolutePath = null;
	path = null;
	parent = null;
	files = null;
	md5Hash = null;
	lastModified = 0; // The last modified has never occurred
	length = 0;
	type = 536870912; // unknown type, resolved lazily by getFileType()
	separatorChar = File.separatorChar; // use the local file separator
	directory = false;
	_exists = false;

	appInstallRoot = ProbeSystem.getAppServer().getAppInstallRoot();
}
public void setFileName(String value)
{
	fileName = value;
}
public java.lang.String getFileName()
{
	return fileName;
}
public void setAbsolutePath(String value)
{
	absolutePath = value;
}

public java.lang.String getAbsolutePath() {
	return absolutePath;
}
public void setPath(String value)
{
	path = value;
}
public java.lang.String getPath()
{
	return path;
}
public void setLastModified(long value)
{
	lastModified = value;
}
public long getLastModified() {
  	return lastModified; 
}
public void setParent(String value)
{
	parent = value;
}
public String getParent() {
	return parent;
}

public boolean getDirectory() {
	return directory;
}
public void setDirectory(boolean value)
{
	directory = value;
}
public boolean getArchiveEntry()
{
	return archiveEntry;
}

public void setArchiveEntry(boolean b)
{
	archiveEntry = b;
}

public void setFiles(RemoteFileImpl[] value)
{
	files = value;
}
public RemoteFile[] getFiles()
{
	return files;
}
public boolean getExists()
{
	return _exists;
}
public void setExists(boolean value)
{
	_exists = value;
}
public String getMD5String() {
	return md5Hash;
}
public void setMD5Hash(String value)
{
	md5Hash = value;
}
public long getLength() {
	return length;
}
public void setLength(long value)
{
	length = value;
}
/*
 * The file system's file separator character
 */
public char getSeparatorChar() {
	return separatorChar;
}
public int getFileType()
{
	if (type != 536870912) return type;
	else
	{
		String name = null;
		if (this.archiveEntry) name = fileName.toLowerCase();
		else name = absolutePath.toLowerCase();

		if (name.endsWith(".jar")) type = 2;
		else if (name.endsWith(".ear")) type = 1;
		else if (name.endsWith(".war")) type = 4;
		else if (name.endsWith(".class")) type = 8;
		else if (name.endsWith(".jpg")) type = 32;
		else if (name.endsWith(".gif")) type = 64;
		else if (name.endsWith(".png")) type = 128;
		else if (name.endsWith(".html")) type = 1024;
		else if (name.endsWith(".htm")) type = 1024;
		else if (name.endsWith(".jsp")) type = 512;
		else if (name.endsWith(".properties")) type = 4096;
		else type = 268435456; // any other binary file
	}
	return type;
}
public boolean isDirectory()
{
	return directory;
}
public boolean isArchiveEntry()
{
	return archiveEntry;
}

public boolean exists()
{
	return _exists;
}
public String toString()
{
	return getAbsolutePath();
}
public String dump()
{
	StringBuffer buf = new StringBuffer();
	buf.append(" Binary Information: \n");
	buf.append("   Name          : " + fileName + "\n"); 
	buf.append("   Exists        : " + _exists+ "\n");
	buf.append("   isDirectory   : " + isDirectory() + "\n");
	buf.append("   fileType      : " + getFileType() + "\n");
	java.util.Calendar cal = java.util.Calendar.getInstance();
	cal.setTime(new Date(lastModified));


	buf.append("   Modified Date : " + cal.get(java.util.Calendar.YEAR) + "/" +
											(cal.get(java.util.Calendar.MONTH) + 1) + "/" +
											cal.get(java.util.Calendar.DATE) +
									"\n");
	buf.append("   Modified Time : " + cal.get(java.util.Calendar.HOUR_OF_DAY) + ":" +
											cal.get(java.util.Calendar.MINUTE) + "." +
											cal.get(java.util.Calendar.SECOND) +
									"\n");
	if (isDirectory()) 
		buf.append("   Size          : N/A\n");
	else 
		buf.append("   Size          : " + length + "\n");
	buf.append("   Location      : " + ( isDirectory() ? absolutePath : parent ) + "\n");
	buf.append("   MD5           : " + ( isDirectory() ? "N/A" : md5Hash ) + "\n");
	return buf.toString();
}
public String getAppInstallRoot() {
	return this.appInstallRoot;
}
/*
 * Convert the absolute path to a relative path based on 
 * the application installation root.  If the absolutePath 
 * does not contain the application install root then the 
 * absolute path is returned unchanged
 * @param absolutePath - the absolute file path
 * @return the relative file path
 */
private String convertToRelativePath(String absolutePath)
{
	if (this.appInstallRoot == null) return absolutePath;
	else
	{
		if (absolutePath.startsWith(this.appInstallRoot))
		{
			int end = this.appInstallRoot.length();
			return absolutePath.substring(end);
		}
		else return absolutePath;
	}
}
}
