/*
 * Captures a ThreadGroup as a tree of nodes when constructed: the constructor copies the group's
 * name, counts, maximum priority and flags, then builds ThreadNodeImpl children for its direct
 * threads and ThreadGroupNodeImpl children for its direct sub-groups, each given this node as
 * parent. After that the getters only return the stored snapshot. A null group leaves every field
 * at its default value.
 */
package com.welnomex.command.runtime;

public class ThreadGroupNodeImpl implements ThreadGroupNode
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)48   1.5   ppe.probe/src/java/com/welnomex/command/runtime/ThreadGroupNodeImpl.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:25:12\n"; //$NON-NLS-1$
	/**
	 * Holds the live group but is transient, so Java serialization skips it while the copied
	 * values remain.
	 */
	transient private ThreadGroup _threadGroup;
	private String _name;
	private int _activeThreadCount;
	private int _activeThreadGroupCount;
	private int _maxPriority;
	private ThreadGroupNode _parentThreadGroup;
	private boolean _isDaemonThreadGroup;
	private boolean _isDestroyed;
	private ThreadNode _threads[];
	private ThreadGroupNode _subThreadGroups[];

	public ThreadGroupNodeImpl(ThreadGroupNode parentGroup, ThreadGroup tgroup)
	{
		if (tgroup != null)
		{
			_threadGroup = tgroup;
			_name = tgroup.getName();
			// ThreadGroup.activeCount is an estimate that includes threads in nested groups, so
			// this count can exceed the length of the array getActiveThreads returns.
			_activeThreadCount = tgroup.activeCount();
			_activeThreadGroupCount = tgroup.activeGroupCount();
			_maxPriority = tgroup.getMaxPriority();
			_parentThreadGroup = parentGroup; // can be null
			_isDaemonThreadGroup = tgroup.isDaemon();
			_isDestroyed = tgroup.isDestroyed();
			// Threads are built before sub-groups, so each ThreadNodeImpl receives this node while
			// _subThreadGroups is still null.
			_threads = getThreads(tgroup);
			_subThreadGroups = getSubThreadGroups(tgroup);
		}
	}

	private ThreadNode[] getThreads(ThreadGroup tgroup)
	{
		// The array is sized from the recursive estimate, but enumerate with false copies only
		// direct members, so only the first realCount slots are used; no threads gives null rather
		// than an empty array.
		int count = tgroup.activeCount();
		if (count <= 0)
			return null;
		Thread[] threads = new Thread[count];
		int realCount = tgroup.enumerate(threads,false);
		if (realCount <= 0)
			return null;
		ThreadNode[] threadNodes = new ThreadNode[realCount];
		for (int i = 0 ; i < realCount; i++)
		{
			threadNodes[i] = new ThreadNodeImpl(threads[i], this);
		}
		return threadNodes;
	}

	private ThreadGroupNode[] getSubThreadGroups(ThreadGroup tgroup)
	{
		// Same pattern as getThreads, except each direct sub-group recurses through the
		// constructor to build its own subtree.
		int count = tgroup.activeGroupCount();
		if (count <= 0)
			return null;
		ThreadGroup subGroups[] = new ThreadGroup[count];
		int realCount = tgroup.enumerate(subGroups, false);
		if (realCount <= 0)
			return null;
		ThreadGroupNode[] threadGroupNodes = new ThreadGroupNode[realCount];
		for (int i = 0; i < realCount; i++)
		{
			threadGroupNodes[i] = new ThreadGroupNodeImpl(this,subGroups[i]);
		}
		return threadGroupNodes;
	}

	public String getThreadGroupName()
	{
		return _name;
	}

	public int getActiveThreadCount()
	{
		return _activeThreadCount;
	}

	public int getActiveThreadGroupCount()
	{
		return _activeThreadGroupCount;
	}

	public int getMaxPriority()
	{
		return _maxPriority;
	}

	public ThreadGroupNode getParentThreadGroup()
	{
		return _parentThreadGroup;
	}

	public boolean isDaemonThreadGroup()
	{
		return _isDaemonThreadGroup;
	}

	public boolean isDestroyed()
	{
		return _isDestroyed;
	}

	public ThreadNode[] getActiveThreads()
	{
		return _threads;
	}

	public ThreadGroupNode[] getActiveThreadGroups()
	{
		return _subThreadGroups;
	}
}
