/*
 * Returns the SDK version as a fixed name and code.
 */
package com.sh.gamesdk;

public class ShVersion {

	/** 当前版本号 */
	public static String getVersionName() {
		return "1.2.5";
	}
	
	/** 当前版本编码 */
	public static int getVersionCode() {
		return 125;
	}

}
