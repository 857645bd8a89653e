package com.welnomex.command.runtime;

import java.io.Serializable;

/**
 * Serializable node of a thread-group tree. Each group reports its counts, priority and flags, and
 * links up through getParentThreadGroup and down through its active threads and subgroups.
 */
public interface ThreadGroupNode extends Serializable
{
	public String getThreadGroupName();

	public int getActiveThreadCount();

	public int getActiveThreadGroupCount();

	public int getMaxPriority();

	public ThreadGroupNode getParentThreadGroup();

	public boolean isDaemonThreadGroup();

	public boolean isDestroyed();

	public ThreadNode[] getActiveThreads();

	public ThreadGroupNode[] getActiveThreadGroups();
}
