/*
 * Implements both AJavaToolsCallbacks events as empty methods, so web view and alert events are
 * ignored.
 */
package com.nordanix.plugins.ajavatools;

public class Cocos2dAJavaToolsCallbacks implements AJavaToolsCallbacks {
	@Override
	public void onWebViewEvent(String url) {
	}

	@Override
	public void onAlertEvent(String callbackName, String code) {
	}
}
