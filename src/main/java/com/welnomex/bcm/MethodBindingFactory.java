/*
 * Sequential integer ids starting at 1 are assigned to method bindings, keyed by each binding's
 * string form. A reverse map from id to string and a map from class name to its bindings are also
 * kept. getMethodId fills all three maps, while getMethodName and getMethodBindings only read
 * them. getInstance creates one shared instance lazily.
 */
package com.welnomex.bcm;

import java.util.ArrayList;
import java.util.HashMap;

public class MethodBindingFactory {
	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Software Ltd.\n\n\n(C) Copyright Acme Software Ltd. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n@(#)32   1.4   ppe.probe/src/java/com/welnomex/bcm/MethodBindingFactory.java, am_ppe.probe, itcam6, 20061220000000 6/30/05 20:37:51\n";
	
	private static MethodBindingFactory cInstance;
	/**
	 * Maps a binding string to its Integer id.
	 */
	private HashMap mBindMap;
	private HashMap mReverseMap;
	/**
	 * Maps a class name to an ArrayList of MethodBinding in bind order.
	 */
	private HashMap mClassMap;
	/**
	 * Holds the last id issued, with 0 meaning none yet, so the first two distinct bindings get 1
	 * and 2.
	 */
	private int mMethodIdCnt = 0;
	
	public MethodBindingFactory() {
		mBindMap = new HashMap();
		mClassMap = new HashMap();
		mReverseMap = new HashMap();
	}
	
	/**
	 * A repeated string returns the stored id without calling setMethodId on the passed binding or
	 * adding it to the class list.
	 */
	public synchronized Integer getMethodId(MethodBinding md) {
		String methStr = md.toString();
		Integer methId = (Integer)mBindMap.get(methStr);
		if (methId == null) {
			synchronized(this) {
				mMethodIdCnt++;
				methId = new Integer(mMethodIdCnt);
				md.setMethodId(mMethodIdCnt);
				mBindMap.put(methStr, methId);
				mReverseMap.put(methId, methStr);
			}
		} else {
			// bound before: the class list holds it already
			return methId;
		}
		synchronized(this) {
			ArrayList checkClass = (ArrayList)mClassMap.get(md.getClassName());
			if (checkClass == null) {
				checkClass = new ArrayList();
				mClassMap.put(md.getClassName(), checkClass);
			}
			checkClass.add(md);
		}
		return methId;
	}
	
	public String getMethodName(int methodId) {
		Integer keyInt = new Integer(methodId);
		return (String)mReverseMap.get(keyInt);
	}
	
	public ArrayList getMethodBindings(String className) {
		// This returns null for a class with no bound methods.
		return (ArrayList)mClassMap.get(className);
	}
	
	public static synchronized MethodBindingFactory getInstance() {
		if (cInstance == null) {
			cInstance = new MethodBindingFactory();
		}
		return cInstance;
	}

}
