/*
 * Drives the coin shop as a player would. Each test opens the shop from the main menu, picks a tab
 * by tapping the tab strip, and taps a pack. The store's answer is then either left unpaid or a
 * paid result is passed straight into the shop helper's purchase-finished listener. Coins and car
 * unlocks are checked both in the activity's fields and in the saved database, so a change that
 * updates only one of them fails.
 */
package com.Mitalio.BazarPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.Mitalio.BazarPurchase.util.IabHelper;
import com.Mitalio.BazarPurchase.util.IabResult;
import com.Mitalio.BazarPurchase.util.Purchase;
import com.Mitalio.salar.GameTest;
import com.Mitalio.salar.SceneManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the coin shop, its tabs, an unpaid store answer, the back key and a paid answer. */
public class PurchaseTest extends GameTest {
	/**
	 * Carries the billing OK response code. It is handed to the listener directly, so a paid
	 * purchase needs no store round trip.
	 */
	private static final IabResult PAID = new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "paid");

	/**
	 * Checks both the tracked scene enum and the engine's current scene, so the shop must be live
	 * in both before a test goes on.
	 */
	private PurchaseScene openFromMenu() {
		tap(600, 80);
		assertEquals(SceneManager.ALLScenes.PURCHASE, scene());
		assertSame(activity.purchaseScene.mScene, activity.getEngine().getScene());
		return activity.purchaseScene;
	}

	@Test
	public void unpaidPurchaseShowsFailureAndBackRestoresMenu() {
		PurchaseScene shop = openFromMenu();
		// The shop is expected to open on tab 3. Taps at x 290, 450 and 650 along y 50 select tabs
		// 1, 2 and 3.
		assertEquals(3, shop.currentTab);
		tap(290, 50);
		assertEquals(1, shop.currentTab);
		tap(450, 50);
		assertEquals(2, shop.currentTab);
		tap(650, 50);
		assertEquals(3, shop.currentTab);
		tap(290, 50);

		// With no paid answer from the store, tapping the first pack shows the failure toast.
		// Money stays at the starting 100 in memory and on disk.
		tap(150, 170);
		assertEquals("قسمت نشد", ShadowToast.getTextOfLatestToast());
		assertEquals(100, activity.money);
		assertEquals(100, activity.db.getMoney());

		back();
		assertEquals(SceneManager.ALLScenes.MAINMENU, scene());
		assertSame(activity.sceneManager.mainMenuScene, activity.getEngine().getScene());
		// Leaving by back must also remove the camera HUD.
		assertNull(activity.getEngine().getCamera().getHUD());
	}

	@Test
	public void paidCoinPackAddsItsCoins() {
		PurchaseHelper helper = openFromMenu().purchaseHelper;
		tap(290, 50);
		tap(150, 170);
		// Product "coin1" is expected to add 5000 coins: 100 + 5000 = 5100.
		helper.mPurchaseFinishedListener.onIabPurchaseFinished(PAID, new Purchase("coin1"));
		assertEquals(5100, activity.money);
		assertEquals(5100, activity.db.getMoney());
	}

	@Test
	public void paidCarPackUnlocksItsCars() {
		PurchaseHelper helper = openFromMenu().purchaseHelper;
		tap(450, 50);
		tap(100, 250);
		// Pack "pego" is expected to unlock the cars at Sorter positions 9 and 10 and leave
		// position 11 as "purchase". No coins change.
		helper.mPurchaseFinishedListener.onIabPurchaseFinished(PAID, new Purchase("pego"));
		assertEquals("true", activity.db.getCarUnlock(com.Mitalio.Sorter.Sorter.getFromCarPos(9)));
		assertEquals("true", activity.db.getCarUnlock(com.Mitalio.Sorter.Sorter.getFromCarPos(10)));
		assertEquals("purchase", activity.db.getCarUnlock(com.Mitalio.Sorter.Sorter.getFromCarPos(11)));
		assertEquals(100, activity.money);
	}
}
