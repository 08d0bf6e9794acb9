/*
 * Shows the product's name with Alipay, phone-bill and cancel buttons. Each button hands productID
 * to the matching Cocos2dAGlucnIAP path and then closes the activity. The phone-bill button is
 * hidden when the carrier has no billing code for the product.
 */
package com.nordanix.plugins.glucn.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.IAP.Configs;
import com.nordanix.plugins.glucn.Utils.Util;

/**
 * Lets the player pay for productID with Alipay or, where the carrier bills the product, the phone bill.
 */
public class PreDoBuyActivity extends Activity {

	private String productID;
	private boolean singlePay;

	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(Util.getResID(this, "glucn_ui_predobuy", "layout"));

		productID = getIntent().getStringExtra("productID");

		TextView product = (TextView) findViewById(Util.getResID(this, "glucn_ui_predobuy_product", "id"));
		// The name is picked from Configs.ProductName at Cocos2dAGlucnIAP.billingIndex, the index
		// the carrier classes' GetBillingCode records.
		product.setText(Util.getResString(Configs.ProductName[Cocos2dAGlucnIAP.billingIndex]));

		Button btnAlipay = (Button) findViewById(Util.getResID(this, "glucn_ui_predobuy_alipay", "id"));
		Button btnPhone = (Button) findViewById(Util.getResID(this, "glucn_ui_predobuy_phone", "id"));
		Button btnCancel = (Button) findViewById(Util.getResID(this, "glucn_ui_predobuy_cancel", "id"));

		// without a carrier billing code only Alipay can sell the product
		String billingCode = Cocos2dAGlucnIAP.iap.GetBillingCode(productID);
		// Null or empty means the carrier cannot bill this product, and Alipay becomes the only
		// choice.
		singlePay = billingCode == null || billingCode.equals("");
		if (singlePay) {
			btnPhone.setVisibility(View.GONE);
		}

		btnAlipay.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Alipay is told whether it is the sole payment route.
				Cocos2dAGlucnIAP.alipay.BuyProduct(productID, singlePay);
				PreDoBuyActivity.this.finish();
			}
		});

		btnPhone.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Takes the carrier billing path through Cocos2dAGlucnIAP.
				Cocos2dAGlucnIAP.BuyProduct(productID);
				PreDoBuyActivity.this.finish();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Cancelling reports a cancelled purchase so the caller still gets a result.
				Cocos2dAGlucnIAP.Instance.onPurchaseCanceled(productID);
				PreDoBuyActivity.this.finish();
			}
		});
	}
}
