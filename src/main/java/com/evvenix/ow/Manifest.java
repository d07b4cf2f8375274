package com.evvenix.ow;

/**
 * Both permission names embed the application id com.evvenix.ow.
 */
public final class Manifest {
	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.evvenix.ow.permission.MIPUSH_RECEIVE";
		public static final String ow = "getui.permission.GetuiService.com.evvenix.ow";
	}
}
