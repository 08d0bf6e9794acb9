/*
 * Shows a full-screen, landscape-locked splash image chosen from the app's package name, then
 * launches DinerDashX after a delay and closes itself. onCreate builds the layout and starts a
 * timer thread held in m_timer. onDestroy interrupts that thread, so a splash that goes away early
 * does not start the game.
 */
package com.nordanix.plugins.glucn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordanix.plugins.glucn.Utils.Debug;
import com.lormetro.dinerdashx.DinerDashX;

public class LogoActivity extends Activity {
	ImageView m_mainView;
	Thread m_timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(params);
		this.setContentView(layout);
		LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
		
		m_mainView = new ImageView(this);
		m_mainView.setLayoutParams(pp);
		Resources res=getApplicationContext().getResources();  
		 String packageName = getPackageName();
		 Debug.LogDebug("packageName = "+packageName);
		 String logoName="";
		 // The first matching substring wins, so branch order matters: a name containing both
		 // "cncu" and "baidu" gets logo_cu. With no match, logoName stays empty.
		 if(packageName.contains("cncu")){
			 logoName="logo_cu";
		 }else if(packageName.contains("cnct")){
			 logoName="logo_ct";
		 }else if(packageName.contains("cn360")){
			 logoName="logo_qihoo";
		 }else if(packageName.contains("baidu")){
			 logoName="logo_baidu";
		 }else if(packageName.contains("wdj")){
			 logoName="logo_wdj";
		 }
		 // getIdentifier returns 0 when no drawable of that name exists in this package.
		 int resId = res.getIdentifier(logoName, "drawable",  getPackageName()); 
		m_mainView.setImageResource(resId);
		
		layout.addView(m_mainView);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Runs off the UI thread. It sleeps 3000 ms, then starts the game and finishes this
		// activity so Back does not return to the splash. An interrupt during the sleep, as when the
		// splash is destroyed first, skips both steps.
		m_timer = new Thread(){ 
	            @Override 
	            public void run() { 
	                   try { 
	                           sleep(3000); 
	                           Intent i = new Intent(LogoActivity.this, DinerDashX.class);
	                           startActivity(i);
	                           finish(); 
	                   } catch (InterruptedException e) { 
	                           e.printStackTrace(); 
	                   } 
	            } 
	    };

	    m_timer.start();
	}
	@Override
	protected void onResume() {
		// Reapplies the landscape lock from onCreate each time the activity comes back to the
		// foreground.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		m_timer.interrupt();
		super.onDestroy();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == 
		    	Configuration.ORIENTATION_LANDSCAPE) {
		}
		else if (this.getResources().getConfiguration().orientation == 
		   	Configuration.ORIENTATION_PORTRAIT) {
		}
	}
}
