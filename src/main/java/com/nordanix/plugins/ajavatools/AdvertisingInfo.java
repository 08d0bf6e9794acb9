/*
 * Plain data holder pairing an advertising ID with the user's opt-out flag.
 */
package com.nordanix.plugins.ajavatools;

public class AdvertisingInfo {
	public String advertisingId;
	public boolean userOptedOutFromAdvertising;
}
