/*
 * Holds state shared by the gift screen: the registered item sender, the last server reply, the
 * request URL parts, and the status codes a code check returns, where zero is success and failures
 * are negative.
 */
package com.nordanix.plugins.glucn.Gift;

public class Config {
	public static GameSenderInterface m_goodsSender = null;
	/**
	 * Reset to empty at the start of each check, then filled with the first reply line, which
	 * ParseCode splits on '|'.
	 */
	public static String m_strServerText = "";
	
	public static final String m_strURL = "http://activation.example:8090/ActivityCode/AllActivityCode/com.nordanix.servlet.All_ActivityCode_Servlet?code=";
	public static final String m_strParam = "&id=";
	
	public static final int CONNECT_OK = 0;
	public static final int CONNECT_Error_UrlObject = -1;
	public static final int CONNECT_Error_ConnectionObject = -2;
	public static final int CONNECT_Error_ConnectTimeout = -3;
	public static final int CONNECT_Error_ConnectException = -4;
	public static final int CONNECT_Error_ConnectReadbuffer = -5;
	
	public static final int CONNECT_Error_NullCode = -6;
	public static final int CONNECT_Error_NullText = -7;
	public static final int CONNECT_Error_MalformedURLException = -8;
}
