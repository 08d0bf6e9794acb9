/*
 * Keeps one shared instance that holds the game activity. Init sets that activity and registers
 * the item sender in Config; Start, which needs Init first, launches the gift-code screen from
 * that activity.
 */
package com.nordanix.plugins.glucn.Gift;

import android.app.Activity;
import android.content.Intent;

public class GoodsHelper {
	
	public static GoodsHelper m_instance = null;
	public Activity m_activity = null;
	
	public static void Init(Activity act, GameSenderInterface senderInterface) {		
		if(m_instance == null) {
			m_instance = new GoodsHelper();
		}
		
		m_instance.m_activity = act;
		Config.m_goodsSender = senderInterface;
	}
	
	public GoodsHelper() {
        if(m_instance == null) {
       	 m_instance = this;
        }
    }
	
    public static void Start() {
    	 Intent intent = new Intent();
    	 intent.setClass(m_instance.m_activity, GiftSystemActivity.class);
    	 m_instance.m_activity.startActivity(intent);
    }
}
