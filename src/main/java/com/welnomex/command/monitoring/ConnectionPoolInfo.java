/*
 * Marks connection pool data as Serializable so it can cross RMI.
 */
package com.welnomex.command.monitoring;

import java.io.Serializable;

public interface ConnectionPoolInfo extends Serializable {
}
