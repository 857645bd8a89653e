/*
 * Captures a point-in-time copy of a thread's name, context class loader text, priority, and
 * alive, daemon and interrupted flags, together with the group node the caller supplies. Getters
 * return those copies, so later changes to the thread are not seen.
 */
package com.welnomex.command.runtime;

public class ThreadNodeImpl implements ThreadNode
{
public static final String COPYRIGHT =
	  "Licensed Materials - Property of Example Vendor\n\n\n" +
	  "(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n" +
	  "@(#)49   1.5   ppe.probe/src/java/com/welnomex/command/runtime/ThreadNodeImpl.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:13\n"; //$NON-NLS-1$
/**
 * Marked transient so Java serialization leaves out the live Thread and keeps only the copied
 * values.
 */
transient private Thread _thread;
private String _name;
private String _classLoaderName;
private int _priority;
private boolean _isAlive;
private boolean _isDaemon;
private boolean _isInterrupted;
private ThreadGroupNode _threadGroup;
public ThreadNodeImpl(Thread thread, ThreadGroupNode threadGroup)
{
	// With a null thread no field is assigned: name, loader and group stay null, the flags false
	// and the priority 0, even if a group was passed.
	if (thread != null)
	{
		_thread = thread;
		_name = thread.getName();
		ClassLoader classloader = thread.getContextClassLoader();
		// The loader is recorded as its toString text, or as null when the thread has no context
		// loader.
		if (classloader != null)
		{
			_classLoaderName = thread.getContextClassLoader().toString();
		}
		else
		{
			_classLoaderName = null;
		}
		_priority = thread.getPriority();
		_isAlive = thread.isAlive();
		_isDaemon = thread.isDaemon();
		_isInterrupted = thread.isInterrupted();
		_threadGroup = threadGroup; // can be null
	}
}
public String getThreadName()
{
	return _name;
}
public String getClassLoader()
{
	return _classLoaderName;
}
public int getPriority()
{
	return _priority;
}
public boolean isAlive()
{
	return _isAlive;
}
public boolean isDaemon()
{
	return _isDaemon;
}
public boolean isInterrupted()
{
	return _isInterrupted;
}
public ThreadGroupNode getThreadGroup()
{
	return _threadGroup;
}
}
