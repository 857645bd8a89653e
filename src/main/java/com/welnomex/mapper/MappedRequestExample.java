/*
 * Minimal immutable holder for MappedRequest: both strings are fixed when the object is built and
 * the getters return them unchanged.
 */
package com.welnomex.mapper;

public class MappedRequestExample implements MappedRequest {
	
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n@(#)21   1.4   ppe.probe/src/java/com/welnomex/mapper/MappedRequestExample.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:38:38\n";



    private String CRS;
    private String DRS;
    
    /**
     * The parameter order is CRS then DRS, and arguments are stored as given, so null values pass
     * straight through to the getters.
     */
    public MappedRequestExample(String myCRS, String myDRS) {
        CRS = myCRS;
        DRS = myDRS;
    }
    
    public String getCRS() {return CRS;}
    public String getDRS() {return DRS;}

	
}
