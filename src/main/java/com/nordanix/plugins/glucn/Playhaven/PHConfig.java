package com.nordanix.plugins.glucn.Playhaven;

import com.nordanix.plugins.ajavatools.AJTUtil;
import com.nordanix.plugins.glucn.Utils.Util;

/**
 * Playhaven credentials per channel, from the properties file; null where the channel has none.
 */
public class PHConfig {

	public static String GetPHToken(String channel) {
		return AJTUtil.getProperties(Util.GetGameActivity()).get("PLAYHAVEN_TOKEN_" + channel);
	}

	public static String GetPHSecret(String channel) {
		return AJTUtil.getProperties(Util.GetGameActivity()).get("PLAYHAVEN_SECRET_" + channel);
	}
}
