/* Stand-in for the Bazaar billing client's Inventory: the purchases owned; the stand-in's holds none. */
package com.Mitalio.BazarPurchase.util;

public class Inventory {
	public boolean hasPurchase(String sku) {
		return false;
	}
}
