/*
 * Wraps QPushAgent, keeping the Context from init in a static field and passing it to every later
 * agent call. Any method called before init hands the agent a null context.
 */
package com.nordanix.plugins.glucn.qihoo.push;

import android.content.Context;

import com.qihoo.psdk.QPushAgent;

import java.util.Set;

public class Push {

	/**
	 * Shared by all calls and replaced on each init, so the last context passed in wins.
	 */
	private static Context context;

	public static void init(Context mContext) {
		context = mContext;
		QPushAgent.init(context);
	}

	/**
	 * 消息标签
	 */
	public static void setTags(Set<String> tags) {
		QPushAgent.setTags(context, tags);
	}

	/**
	 * 别名
	 */
	public static void setAlias(String alias) {
		QPushAgent.setAlias(context, alias);
	}

	/**
	 * 消息标签和别名
	 */
	public static void setTagsAndAlias(Set<String> tags, String alias) {
		// The agent takes alias before tags, the reverse of this method's parameter order.
		QPushAgent.setTagsAndAlias(context, alias , tags);
		
	}
	
	public static String getAppId(){
		return QPushAgent.getAppId(context);
	}
	
	public static String getRegisterId(){
		return QPushAgent.getRegisterId(context);
	}

}
