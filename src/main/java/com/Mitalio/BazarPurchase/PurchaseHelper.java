/*
 * Connects the game's shop to an in-app billing helper. init sets up the helper and fills
 * hasPurchased from an inventory query. makePurchase either grants an owned permanent item again
 * or starts a purchase flow, and the purchase callback then grants the reward through unlockStuff.
 * The pending item's index and whether it is consumable are kept in fields that makePurchase sets
 * and the callback reads later, so only one purchase can be pending at a time. Rewards either add
 * coins to the activity's money or mark cars, colors and wheels unlocked in its database.
 */
package com.Mitalio.BazarPurchase;

import android.util.Log;
import android.widget.Toast;

import com.Mitalio.BazarPurchase.util.IabHelper;
import com.Mitalio.BazarPurchase.util.IabResult;
import com.Mitalio.BazarPurchase.util.Inventory;
import com.Mitalio.BazarPurchase.util.Purchase;
import com.Mitalio.Sorter.Sorter;
import com.Mitalio.salar.MainActivity;
import com.Mitalio.salar.SceneManager;

public class PurchaseHelper {
	static final String TAG = "onlinePremium";
	public IabHelper mHelper;
	static final int RC_REQUEST = 10001;
	/**
	 * Indexes here line up with SKU_masrafiI, hasPurchased and the cases of unlockStuff: 0 to 5
	 * are coin packs and 6 to 9 are permanent unlocks.
	 */
	static final String[] SKU_STRINGS = { "coin1", "coin2", "coin3", "coin4",
	"coin5", "coin6",
	"pego", "limo", "pat", "sepcial" };
	// Consumable items (coin packs) are consumed right after purchase
	static final boolean SKU_masrafiI[] = { true, true, true, true, true, true,
	false, false, false, false, };
	String base64EncodedPublicKey = "YOUR_BAZAAR_RSA_PUBLIC_KEY";
	MainActivity act;
	boolean isPurchaseMasrafi;
	int toBeBuyID;

	PurchaseHelper(MainActivity act) {
		this.act = act;
	}

	public void init() {
		mHelper = new IabHelper(act.getApplicationContext(),
				base64EncodedPublicKey);
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					Log
							.d(TAG, "Problem setting up In-app Billing: "
									+ result);
				}
				// The inventory query still runs when setup reports a failure, as long as dispose
				// has not cleared the helper.
				if (mHelper != null)
					mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	public void makePurchase(int i) {

		// Ends any async operation the helper still marks as running, so a new flow can begin.
		if (mHelper != null)
			mHelper.flagEndAsync();

		// Only an owned permanent item skips billing. Its reward is granted again, and unlockCar
		// leaves cars that are already unlocked unchanged. Coin packs always go to the purchase
		// flow.
		if (hasPurchased[i] && !SKU_masrafiI[i]) {
			makeToast("اینو قبلا خریدی",Toast.LENGTH_SHORT);
			unlockStuff(i);
		} else {
			// These two fields carry the choice to mPurchaseFinishedListener, so starting a second
			// purchase before the first finishes overwrites them.
			isPurchaseMasrafi = SKU_masrafiI[i];
			toBeBuyID = i;
			String payload = "chakkereBax";
			mHelper.launchPurchaseFlow(act, SKU_STRINGS[i], RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}
	}

	/**
	 * The inventory query fills only the first size entries of hasPurchased, and the rest stay
	 * false.
	 */
	int size = 10;
	boolean[] hasPurchased = new boolean[100];
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// A null helper means dispose has run, so the result is ignored.
			if (mHelper == null)
				return;
			// Is it a failure?
			Log.d(TAG, "Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);
				return;
			}
			Log.d(TAG, "Query inventory was successful.");

			for (int i = 0; i < size; i++) {
				hasPurchased[i] = inventory.hasPurchase(SKU_STRINGS[i]);
			}
			
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);
			if (result.isFailure()) {
				makeToast("قسمت نشد",Toast.LENGTH_SHORT);
				Log.d(TAG, "Error purchasing: " + result);
				return;
			} else {
				// Coin packs are consumed before the coins are granted, so they can be bought
				// again. If consumption fails, nothing is granted.
				if (isPurchaseMasrafi) {
					mHelper.consumeAsync(purchase,
							new IabHelper.OnConsumeFinishedListener() {
								public void onConsumeFinished(Purchase purchase, IabResult result) {
									if(result.isSuccess())
										unlockStuff(toBeBuyID);
								}
							});
				} else
					unlockStuff(toBeBuyID);
				Log.d(TAG, "Purchase successful.");
			}
		}
	};

	/**
	 * Grants the reward for index i. Coin cases parse the amount and add it to act.money; for
	 * example, i = 1 with 3000 coins held calls setMoney(15500, true). Car cases map a position
	 * through Sorter.getFromCarPos and pass the resulting car id to unlockCar. Indexes outside 0
	 * to 9 do nothing.
	 */
	protected void unlockStuff(int i) {
		String coin;
		switch (i) {
		case 0:
			coin = "5000";
			makeToast("خرید" + coin + "سکه با موفقیت انجام شد",Toast.LENGTH_LONG);
			act.setMoney(act.money + Integer.valueOf(coin), true);
			break;
		case 1:
			coin = "12500";
			makeToast("خرید" + coin + "سکه با موفقیت انجام شد",Toast.LENGTH_LONG);
			act.setMoney(act.money + Integer.valueOf(coin), true);
			break;
		case 2:
			coin = "40000";
			makeToast("خرید" + coin + "سکه با موفقیت انجام شد",Toast.LENGTH_LONG);
			act.setMoney(act.money + Integer.valueOf(coin), true);
			break;
		case 3:
			coin = "150000";
			makeToast("خرید" + coin + "سکه با موفقیت انجام شد",Toast.LENGTH_LONG);
			act.setMoney(act.money + Integer.valueOf(coin), true);
			break;
		case 4:
			coin = "400000";
			makeToast("خرید" + coin + "سکه با موفقیت انجام شد",Toast.LENGTH_LONG);
			act.setMoney(act.money + Integer.valueOf(coin), true);
			break;
		case 5:
			coin = "1500000";
			makeToast("خرید" + coin + "سکه با موفقیت انجام شد",Toast.LENGTH_LONG);
			act.setMoney(act.money + Integer.valueOf(coin), true);
			break;
		case 6:
			makeToast("تبریک! پژو 405 و 206 را باز کردید",Toast.LENGTH_LONG);
			unlockCar(Sorter.getFromCarPos(9));
			unlockCar(Sorter.getFromCarPos(10));
			break;
		case 7:
			makeToast("تبریک! پیکان شیش در را باز کردید",Toast.LENGTH_LONG);
			unlockCar(Sorter.getFromCarPos(12));
			break;
		case 8:
			makeToast("تبریک!زانتیا و پاترول را باز کردید",Toast.LENGTH_LONG);
			unlockCar(Sorter.getFromCarPos(11));
			unlockCar(Sorter.getFromCarPos(14));
			break;
		case 9:
			makeToast("تبریک! بسته ویژه را خریداری کردید ",Toast.LENGTH_LONG);

			// Unlocks every car position from 1 to CAR_NUM and, for car id j, colors 0 to 9 and
			// wheels 1 to 10.
			for (int j = 1; j <= SceneManager.CAR_NUM; j++) {
				unlockCar(Sorter.getFromCarPos(j));
				for (int b = 0; b < 10; b++) {
					act.db.setColorUnlock(j, b, "true");
					act.db.setWheelUnlock(j, b + 1, "true");
				}
			}

			break;
		default:
			break;
		}
	}

	public void dispose() {
		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
		}
		// The field is cleared in every case, so listeners that check mHelper ignore any later
		// results.
		mHelper = null;
	}

	/**
	 * Returns true only when the car was locked and is now stored as unlocked; the stored value is
	 * compared to "true" ignoring case. The selector item index is car - 1, so car ids start at 1.
	 */
	public boolean unlockCar(int car) {
		boolean returnValue;
		Log.e("Tag", "Unlocking : " + Sorter.getFromCarPos(car));
		if (act.db.getCarUnlock(car).equalsIgnoreCase("true"))
			returnValue = false;
		else {
			act.db.setCarUnlock(car, "true");
			if (act.carSelectorChange != null) {
				act.carSelectorChange.unlockItem(car - 1);
			}
			returnValue = true;
		}
		return returnValue;
	}


	/**
	 * Posts the toast to the UI thread, because Toast must be shown there, so this method can also
	 * be called from billing callbacks.
	 */
	public void makeToast(final String str, final int time) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(act.getApplicationContext(), str, time).show();
			}
		});
	}

}
