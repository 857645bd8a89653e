package com.welnomex.command.runtime;

import java.io.Serializable;

/**
 * Serializable view of one thread's name, class loader, priority and state flags, linked back to
 * its ThreadGroupNode.
 */
public interface ThreadNode extends Serializable
{
public String getThreadName();

public String getClassLoader();

public int getPriority();

public boolean isAlive();

public boolean isDaemon();

public boolean isInterrupted();

public ThreadGroupNode getThreadGroup();
}
