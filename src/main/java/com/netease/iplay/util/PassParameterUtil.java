/*
 * Static one-object slot; getParameter returns the object and clears the slot.
 */
package com.netease.iplay.util;

public class PassParameterUtil {
	public static Object object=null;
	public static void setParameter(Object o)
	{
		object=o;
	}
	
	public static Object getParameter(){
		Object o=object;
		object=null;
		return o;
	}
}
