/*
 * Marks JTA runtime data as Serializable so RMI can return it.
 */
package com.welnomex.command.monitoring;

import java.io.Serializable;

public interface JTARuntime extends Serializable {
}
