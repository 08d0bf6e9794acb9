/*
 * Events AJavaTools reports back: opened web-view urls and alert results by callback name.
 */
package com.nordanix.plugins.ajavatools;

public interface AJavaToolsCallbacks {
	void onWebViewEvent(String url);

	void onAlertEvent(String callbackName, String code);
}
