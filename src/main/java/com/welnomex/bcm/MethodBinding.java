/*
 * Holds the class name, method name and signature that identify one method, plus an integer id
 * that callers assign later. The constructor fixes the three strings; the id is set separately
 * through setMethodId.
 */
package com.welnomex.bcm;

public class MethodBinding {
	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Software Ltd.\n\n\n(C) Copyright Acme Software Ltd. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n@(#)31   1.4   ppe.probe/src/java/com/welnomex/bcm/MethodBinding.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:37:50\n";

	private String mClassName;
	private String mMethodName;
	private String mSignature;
	/**
	 * Not set by the constructor, so it reads 0 until setMethodId is called.
	 */
	private int mMethodId;
	
	public MethodBinding(String className, String methodName, String signature) {
		mClassName = className;
		mMethodName = methodName;
		mSignature = signature;
		
	}

	public String getClassName() {
		return mClassName;
	}

	public String getMethodName() {
		return mMethodName;
	}

	public String getMethodSignature() {
		return mSignature;
	}
	
	public int getMethodId() {
		return mMethodId;
	}
	
	public void setMethodId(int methId) {
		mMethodId = methId;
	}
	
	public String toString() {
		// Joins the parts as class.method_signature, e.g. class "A", method "run", signature "()V"
		// gives "A.run_()V".
		StringBuffer methName = new StringBuffer(mClassName);
		methName.append(".");
		methName.append(mMethodName);
		methName.append("_");
		methName.append(mSignature);
		return methName.toString();
	}
}
