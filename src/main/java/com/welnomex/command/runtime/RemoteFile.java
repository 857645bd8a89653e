/*
 * Serializable description of a file or archive entry: its names, paths, length, last-modified
 * time, checksum string, type and separator. getFiles returns its child entries. The directory,
 * archive-entry and existence flags each have two accessors, such as getExists and exists.
 */
package com.welnomex.command.runtime;

import java.io.Serializable;

public interface RemoteFile extends Serializable {

public String getFileName();

public String getAbsolutePath();

public String getPath();

public long getLastModified();

public String getParent();

public boolean getDirectory();

public boolean getArchiveEntry();

public RemoteFile[] getFiles();

public boolean getExists();

public String getMD5String();

public long getLength();

public char getSeparatorChar();

public int getFileType();

public boolean isDirectory();

public boolean isArchiveEntry();

public boolean exists();

public String dump();

public String getAppInstallRoot();
}
