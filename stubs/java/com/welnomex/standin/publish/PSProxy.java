// Stand-in for the publishing server's remote interface, which can't be had: where the probe sends its
// records (pe_lookup) and where heap dumps go (HeapFacade).
package com.welnomex.standin.publish;

import com.welnomex.model.heap.HeapDumpData;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface PSProxy extends Remote {

  public String getHostName() throws RemoteException;

  public Integer getPortNumber() throws RemoteException;

  public Integer getSendBufferSize() throws RemoteException;

  public void sendHeapDumpData(HeapDumpData data) throws RemoteException;
}
