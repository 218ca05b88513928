/* Stand-in for the Bazaar billing client's Purchase: the product id of one purchase. Only a test makes one. */
package com.Mitalio.BazarPurchase.util;

public class Purchase {
	private final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "Purchase: " + mSku;
	}
}
