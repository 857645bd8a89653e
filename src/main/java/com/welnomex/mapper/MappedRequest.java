/*
 * Read-only pair of request strings, DRS and CRS, that a request mapper returns for an incoming
 * servlet request.
 */
package com.welnomex.mapper;

public interface MappedRequest {


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)20   1.4   ppe.probe/src/java/com/welnomex/mapper/MappedRequest.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:38:37\n";



    public String getDRS();
    public String getCRS();

}
