/*
 * Builds the two server endpoint URLs from the houseparty.server JVM property, falling back to a
 * local address, and holds the WeChat app ID.
 */
package com.alvatix.domain;

public class Constants implements IConstants {

	// 服务器地址: JVM 属性 houseparty.server
	private static final String SERVER = System.getProperty("houseparty.server", "http://127.0.0.1:8010");
	public static final String URL = SERVER + "/API/ShopInterface.aspx";
	public static final String URL1 = SERVER + "/API/HouseInterface.aspx";
	public static final String WEIXIN_APPID = "wx0000000000000000";
}
