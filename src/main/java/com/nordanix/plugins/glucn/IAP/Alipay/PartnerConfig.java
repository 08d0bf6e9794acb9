/*
 * Holds fixed Alipay settings as static constants: a plugin APK file name and an RSA public key
 * string.
 */
package com.nordanix.plugins.glucn.IAP.Alipay;

public class PartnerConfig
{
	//plugin file names.
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
	
    /**
     * The key text is built from concatenated literals, and the spaces inside them are part of the
     * value.
     */
    public static final String  RSA_ALIPAY_PUBLIC = 
    		"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZxlOU4flLabrQXcXc9I4QmEtLs+tA9p7hfWQo "
    	+ "IbWitl0Iv9ZHmIuEs/3hHpz0f7NE3gLmZHNKWa+UoEc75qdtj5VPseUJSZGV4uXblqXE85MmunG2 "
    	+ "wP1VaaBSugY4oSZy9WEtXIU2I9VDJ30Mve5cAySMl8VksORWNUcbGlBMWQIDAQAB";
    
}
