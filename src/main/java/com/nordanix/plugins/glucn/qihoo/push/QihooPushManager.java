/*
 * Forwards each push call unchanged to Push. init has to come first, because Push stores the
 * context it then passes to every QPushAgent call.
 */
package com.nordanix.plugins.glucn.qihoo.push;

import android.content.Context;

import java.util.Set;

public class QihooPushManager {

	public static void init(Context mContext) {
		Push.init(mContext);
	}

	public static void setTags(Set<String> tags) {
		Push.setTags(tags);
	}

	public static void setAlias(String alias) {
		Push.setAlias(alias);
	}

	public static void setTagsAndAlias(Set<String> tags, String alias) {
		Push.setTagsAndAlias(tags, alias);
	}
	
	public static String getAppId(){
		return Push.getAppId();
	}
	
	public static String getRegisterId(){
		return Push.getRegisterId();
	}

}
