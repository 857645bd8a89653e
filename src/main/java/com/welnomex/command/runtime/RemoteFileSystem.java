/*
 * Builds RemoteFileImpl trees from local files. The public getRemoteFile overloads turn a path or
 * an existing RemoteFile into a canonical File and pass it to one of two private recursive
 * walkers, which copy File metadata into each node and attach children through setFiles. The
 * walker that takes a MessageDigest also lists ear, jar and war entries as child nodes, and it
 * stores MD5 hex strings when the digest is non-null. The public entry points log failures to
 * TRC_LOGGER and return null, and dumpTree prints a finished tree.
 */
package com.welnomex.command.runtime;

import com.ibm.tivoli.cyn.logging.util.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class RemoteFileSystem {
    public static final String COPYRIGHT =
          "Licensed Materials - Property of Example Vendor\n\n"+
          "\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\n" +
          "US Government Users Restricted Rights - Use, duplication or\n" +
          "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n" +
          "@(#) @(#)46   1.6   ppe.probe/src/java/com/welnomex/command/runtime/RemoteFileSystem.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:10\n" +
          "@(#) 137546[133953]";

public static final String MSGS_COMPONENT  = "CYN.msg.datacollector";
public static final String TRACE_COMPONENT = "CYN.trc.datacollector";
public static final String DATACOLLECTOR_MSGS = "com.ibm.tivoli.probe.resource.LogMessages"; 

public static final IExtendedLogger MSG_LOGGER = LogUtil.getMessageLogger (
             MSGS_COMPONENT, DATACOLLECTOR_MSGS);
public static final IExtendedLogger TRC_LOGGER = LogUtil.getTraceLogger (
             TRACE_COMPONENT);

/**
 * Copies the named path's metadata into a single node without canonicalising it or listing
 * children or archive entries; a missing file yields exists false with the zero values File
 * reports.
 */
public static RemoteFileImpl getRemoteFile(String filename)
	{
		File metaFile = new File(filename);
		RemoteFileImpl result = new RemoteFileImpl(filename);
		result.fileName = metaFile.getName();
		result.absolutePath = metaFile.getAbsolutePath();
		result.path = metaFile.getPath();
		result.parent = metaFile.getParent();
		result.lastModified = metaFile.lastModified();
		result.length = metaFile.length();
		result.directory = metaFile.isDirectory();
		result._exists = metaFile.exists();
		return result;
	}
public static RemoteFileImpl getRemoteFile(String rootFile, int depth)
{
	try
	{
		// Only a depth of exactly 1 uses the walker that never opens archives; every other depth,
		// including 0, goes through the digest walker with a null digest, so archive entries are
		// listed but nothing is hashed.
		if (depth == 1)
		{
			return getRemoteFile((new File(rootFile)).getCanonicalFile(), depth);
		}
		else
		{
			return getRemoteFile((new File(rootFile)).getCanonicalFile(), depth, null);
		}
	}
	catch (IOException e) 
	{
		TRC_LOGGER.exception (
                      LogLevel.ERROR, 
                      "com.welnomex.command.runtime.RemoteFileSystem", 
                      "getRemoteFile", e
		      );
		return null;
	}
}
public static RemoteFileImpl getRemoteFile(RemoteFile file, int depth, boolean performMD5)
{
	try
	{
		// Only the node's absolute path is used, so the tree is rebuilt from disk instead of
		// reusing the node's existing children.
		String physicalFileName = file.getAbsolutePath();
		if (performMD5)
		{
			
			// A missing MD5 provider throws NoSuchAlgorithmException, which the general catch
			// below turns into a logged null result.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return getRemoteFile((new File(physicalFileName)).getCanonicalFile(), depth, md5);
		}
		else
		{
			return getRemoteFile((new File(physicalFileName)).getCanonicalFile(), depth, null);
		}
	}
	catch (IOException e) 
	{
		TRC_LOGGER.exception (LogLevel.ERROR, "com.welnomex.command.runtime.RemoteFileSystem", "getRemoteFile", e);
		return null;
	}
	catch (java.lang.Exception e)
	{
		TRC_LOGGER.exception (LogLevel.ERROR, "com.welnomex.command.runtime.RemoteFileSystem", "getRemoteFile", e);
		return null;
	}
}
private static RemoteFileImpl getRemoteJarEntry(File jar, JarEntry entry)
{
	// The entry name becomes the file name, the archive path serves as both absolute path and
	// parent, and path stays null; archiveEntry true makes getFileType classify by the entry name,
	// and JarEntry.getSize gives -1 when the size is unknown.
	RemoteFileImpl result = new RemoteFileImpl(entry.getName());
	result.absolutePath = jar.getAbsolutePath();
	result.archiveEntry = true;
	result.parent = jar.getAbsolutePath();
	result.lastModified = entry.getTime();
	result.length = entry.getSize();
	result.directory = entry.isDirectory();
	result._exists = true;
		
	return result;
}
/**
 * Depth counts directory levels still to list: with depth 2 the root lists children at depth 1,
 * they list theirs at depth 0, and those stop; a negative depth never reaches 0, so the whole
 * subtree is walked, and a null listFiles result leaves files null.
 */
private static RemoteFileImpl getRemoteFile(File metaFile, int depth)
{

	RemoteFileImpl result = new RemoteFileImpl(metaFile.getName());
	result.fileName = metaFile.getName();
	result.absolutePath = metaFile.getAbsolutePath();
	result.path = metaFile.getPath();
	result.parent = metaFile.getParent();
	result.lastModified = metaFile.lastModified();
	result.length = metaFile.length();
	result.directory = metaFile.isDirectory();
	result._exists = metaFile.exists();
	if (!result.exists()) return result;
	if (result.isDirectory()) 
	{
		if (depth == 0) return result;
		File[] list = metaFile.listFiles();
		if (list != null) 
		{
			RemoteFileImpl[] files = new RemoteFileImpl[list.length];
			for (int i = 0; i < list.length; i++) 
			{
				files[i] = getRemoteFile(list[i], depth-1);
			}
			result.setFiles(files);
			return result;
		}
	}
	return result;
}
/**
 * Depth limits only directory recursion here, so an archive file is opened and its entries listed
 * whatever depth remains.
 */
private static RemoteFileImpl getRemoteFile(File metaFile, int depth, MessageDigest digest)
{
	RemoteFileImpl result = new RemoteFileImpl(metaFile.getName());
	result.fileName = metaFile.getName();
	result.absolutePath = metaFile.getAbsolutePath();
	result.path = metaFile.getPath();
	result.parent = metaFile.getParent();
	result.lastModified = metaFile.lastModified();
	result.length = metaFile.length();
	result.directory = metaFile.isDirectory();
	result._exists = metaFile.exists();
	if (!result.exists()) return result;
	if (result.isDirectory()) 
	{
		if (depth == 0) return result;
		File[] list = metaFile.listFiles();
		if (list != null) 
		{
			RemoteFileImpl[] files = new RemoteFileImpl[list.length];
			for (int i = 0; i < list.length; i++) 
			{
				files[i] = getRemoteFile(list[i], depth-1, digest);
			}
			result.setFiles(files);
		}
	}
	else if (result.exists()) // for files - get the jar/zip entries info
	{
		int type = result.getFileType();
		switch (type)
		{
			case 1: // ear
			case 2: // jar
			case 4: // war
				try
				{
					// Passing false opens the archive without signature verification; the array is
					// sized from jar.size() and filled in enumeration order.
					JarFile jar = new JarFile(metaFile, false);
					Enumeration e = jar.entries();
					int size = jar.size();
					if (size != 0)
					{
						RemoteFileImpl[] files = new RemoteFileImpl[size];
						int i = 0;
						while (e.hasMoreElements())
						{
							JarEntry entry = (JarEntry)e.nextElement();
							files[i] = getRemoteJarEntry(metaFile, entry);
							if (digest != null)
							{
								try
								{
									InputStream in = jar.getInputStream(entry);
									try
									{
										files[i].setMD5Hash(getDigestString(digest,in));
									}
									finally
									{
										in.close();//Close input stream
									}
								}
								catch (Exception digestException)
								{
									// A failure hashing one entry is printed and leaves that
									// entry's MD5 null while the loop moves on to the next entry.
									digestException.printStackTrace();
								}
							}
							i++;
						}
						result.setFiles(files);
					} 
					jar.close();
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}
				break;
			default:
		}	
	}
	// The node's own bytes are hashed after any archive entries; getDigestString resets the shared
	// digest again, so this hash covers only this stream.
	if (digest != null)
	{
		try
		{
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(metaFile.getAbsolutePath()));
			try
			{
				result.setMD5Hash(getDigestString(digest,in));
			}
			finally
			{
				in.close();//Close input stream
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}	
	return result;
}
private static  String getDigestString(MessageDigest digest, InputStream in) throws IOException
{
	in.available();
	int defaultBufferSize = 8192;
	byte[] buffer = new byte[defaultBufferSize];
	// Clear any state left in the shared digest
	digest.reset();
	int count = 0;
	// Reads 8192-byte chunks until end of stream and feeds only the count bytes actually read, so
	// a short final read adds no stale buffer bytes.
	while((count = in.read(buffer,0,defaultBufferSize)) != -1)
	{
			digest.update(buffer,0,count);
	}
	return md5toHex(digest.digest());
}
/**
 * Writes each byte as two lowercase hex digits, high nibble first; the 0x0f mask drops sign
 * extension, so byte 0xA3 (-93) shifts to -6, masks to 10 and gives 'a', then the low 3 gives '3',
 * making "a3", and a 16-byte MD5 yields 32 characters.
 */
private static String md5toHex(byte[] bytes)
{
	char[] hex = {'0', '1', '2', '3','4','5','6','7','8','9','a','b','c','d','e','f'};
	StringBuffer sb = new StringBuffer(2*bytes.length);
		for (int i = 0; i < bytes.length; i++)
		{
			sb.append(hex[(bytes[i] >> 4) & 0x0f]);
			sb.append(hex[bytes[i] & 0x0f]);
		}
		return sb.toString();
}
/**
 * Prints each node's dump before its children in array order, a pre-order walk, and stops at nodes
 * whose files array is null.
 */
public static void dumpTree(PrintStream out, RemoteFile file, int indent) {
	out.print(file.dump());

	RemoteFile[] files = file.getFiles();
	if (files != null)
	{
		for (int i = 0; i < files.length; i++)
		{
			dumpTree(out, files[i], indent+1);
		}
	}
}
public static void main(String[] args)
{
	// Depth 0 lists no directory children but still lists entries when args[0] is an archive; the
	// second call rebuilds the node from its absolute path with MD5 hashes.
	RemoteFile file = RemoteFileSystem.getRemoteFile(args[0], 0);
	file = RemoteFileSystem.getRemoteFile(file, 0, true);
	RemoteFileSystem.dumpTree(System.out, file, 0);
}

}
