/*
 * Callback that receives the item strings granted by a redeemed code.
 */
package com.nordanix.plugins.glucn.Gift;

public abstract interface GameSenderInterface {

	public abstract void sendGoods(String[] strItems);
}
