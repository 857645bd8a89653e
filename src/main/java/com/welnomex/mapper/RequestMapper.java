/*
 * Contract for turning a servlet request, together with a DRS string, into a MappedRequest that
 * carries DRS and CRS values.
 */
package com.welnomex.mapper;

import javax.servlet.http.HttpServletRequest;

public interface RequestMapper {
	

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)22   1.4   ppe.probe/src/java/com/welnomex/mapper/RequestMapper.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:38:39\n";



    /**
     * The DRS is passed in alongside the request; what the returned object holds is decided by
     * each implementation.
     */
    public MappedRequest mapRequest(String DRS, HttpServletRequest request);


}
