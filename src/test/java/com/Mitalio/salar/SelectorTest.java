/*
 * Walks the map, car and wheel selectors. Each selector is opened by tapping the centred item of
 * the one before, moved with swipes or the next and prev buttons, and locked items are bought
 * through the buyer dialog. Position is read from the camera centre: item n sits at 330n + 150, so
 * 150, 480 and 810 mean items 0, 1 and 2. Purchases are checked in activity.money and in the
 * database. The coin shop's tab is read from which background is fully opaque.
 */
package com.Mitalio.salar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;

import com.Mitalio.salar.SceneManager.ALLScenes;

/** Jobs 6 to 8: the map, car and wheel selectors. Items are 300 wide in 330-unit slots. */
public class SelectorTest extends GameTest {
	private void openMapSelector() {
		tap(360, 215);
	}

	private void openCarSelector() {
		openMapSelector();
		tapItem();
	}

	private void openWheelSelector() {
		openCarSelector();
		tapItem();
	}

	/**
	 * Taps the screen centre, which hits the item under the camera. The extra 0.2 s lets a scene
	 * change finish.
	 */
	private void tapItem() {
		tap(400, 240);
		run(0.2f);
	}

	private void next() {
		tap(750, 394);
	}

	private void prev() {
		tap(50, 394);
	}

	private void coin() {
		tap(740, 25);
	}

	private void dialogTop() {
		tap(400, 230);
	}

	private void dialogBottom() {
		tap(400, 330);
	}

	/**
	 * Down, move and up each let 0.05 s pass inside touch. The final 0.2 s lets the snap finish.
	 */
	private void swipe(float fromX, float toX) {
		touch(MotionEvent.ACTION_DOWN, fromX, 240);
		touch(MotionEvent.ACTION_MOVE, toX, 240);
		touch(MotionEvent.ACTION_UP, toX, 240);
		run(0.2f);
	}

	/**
	 * Each swipe drags 330 units to the left (565 to 235), exactly one slot, so it moves forward
	 * one item.
	 */
	private void nextItems(int n) {
		for (int i = 0; i < n; i++)
			swipe(565, 235);
	}

	private float camX() {
		return activity.cam.getCenterX();
	}

	private void assertInSlot(int item) {
		// For item 1 the centre must lie in [330, 660). The index reported by mapSelectorChange
		// must match.
		assertTrue(camX() >= 330 * item && camX() < 330 * (item + 1));
		assertEquals(item, activity.mapSelectorChange.getCurrent());
	}

	private String price(ChangAblePackage strip) {
		return strip.priceText.getText().toString();
	}

	/**
	 * Takes the first Text child of the map scene other than the price as the record label.
	 * Returns null if there is none.
	 */
	private String record() {
		Scene s = activity.sceneManager.mapSelectorScene;
		for (int i = 0; i < s.getChildCount(); i++) {
			IEntity e = s.getChildByIndex(i);
			if (e instanceof Text && e != activity.mapSelectorChange.priceText)
				return ((Text) e).getText().toString();
		}
		return null;
	}

	/** The coin shop shows the background of its tab: children 0, 1, 2 belong to tabs 2, 1, 3. */
	private int shopTab() {
		// Lets 0.05 s pass so the alpha changes made by the tab switch apply before they are read.
		run(0.05f);
		int[] tabs = { 2, 1, 3 };
		for (int i = 0; i < 3; i++)
			if (activity.purchaseScene.mScene.getChildByIndex(i).getAlpha() == 1)
				return tabs[i];
		return 0;
	}

	@Test
	public void playOpensMapSelectorAndTapOnUnlockedMapOpensCarSelector() {
		openMapSelector();
		assertEquals(ALLScenes.MAPSELECTOR, scene());
		assertSame(activity.sceneManager.mapSelectorScene, activity.getEngine().getScene());
		assertEquals(150, camX(), 0.5);
		tapItem();
		assertEquals(ALLScenes.CARSELECTOR, scene());
		assertSame(activity.sceneManager.carSelectorScene, activity.getEngine().getScene());
		assertEquals(1, activity.selector.terrainNum);
		assertEquals(150, camX(), 0.5);
	}

	@Test
	public void dragScrollsClampedAndReleaseSnapsToItemUnderCentre() {
		openMapSelector();
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		// Dragging 400 left from the start centre of 150 gives 550. Release then snaps to slot 1,
		// below 550.
		touch(MotionEvent.ACTION_MOVE, 0, 240);
		assertEquals(550, camX(), 0.5);
		touch(MotionEvent.ACTION_UP, 0, 240);
		run(0.2f);
		assertTrue(camX() < 550);
		assertInSlot(1);

		touch(MotionEvent.ACTION_DOWN, 100, 240);
		// Dragging 600 right from slot 1 would pass the start, so the centre is clamped at 1. It
		// then snaps to item 0.
		touch(MotionEvent.ACTION_MOVE, 700, 240);
		assertEquals(1, camX(), 0.5);
		touch(MotionEvent.ACTION_UP, 700, 240);
		run(0.2f);
		assertTrue(camX() > 1);
		assertInSlot(0);
		assertEquals(ALLScenes.MAPSELECTOR, scene());
	}

	@Test
	public void unlockedMapShowsBestDistanceLockedMapShowsPrice() {
		// Map 1 shows its saved best, 1234, with no price. Map 2 is locked, so it shows the price
		// 500 and an empty record.
		activity.db.setLevelScore(1, 1234);
		openMapSelector();
		run(0.1f);
		assertEquals("", price(activity.mapSelectorChange));
		assertEquals("1234", record());
		nextItems(1);
		assertEquals("500", price(activity.mapSelectorChange));
		assertEquals("", record());
	}

	@Test
	public void lockedMapWithEnoughCoinsIsBoughtSavedAndThenChosen() {
		activity.db.setMoney("1000");
		openMapSelector();
		nextItems(1);
		next();
		assertTrue(activity.sceneManager.mapSelectorBuyer.isActive);
		dialogBottom();
		assertFalse(activity.sceneManager.mapSelectorBuyer.isActive);
		// 1000 coins minus the 500 map price leaves 500. The newly bought map then shows record
		// "0".
		assertEquals(500, activity.money);
		assertEquals(500, activity.db.getMoney());
		assertEquals("true", activity.db.isLevelUnLocked(2));
		run(0.1f);
		assertEquals("0", record());
		// Next on the now unlocked map opens the car selector and saves map 2 as selected.
		next();
		assertEquals(ALLScenes.CARSELECTOR, scene());
		assertEquals(2, activity.db.getSelectedMap());
	}

	@Test
	public void lockedMapWithoutCoinsClosesOrOffersCoinShop() {
		openMapSelector();
		nextItems(1);
		tapItem();
		assertTrue(activity.sceneManager.mapSelectorBuyer.isActive);
		// Without enough coins, the top button closes the prompt and leaves item 1 centred at 480.
		// The bottom button opens the coin shop on tab 1 and saves nothing.
		dialogTop();
		assertFalse(activity.sceneManager.mapSelectorBuyer.isActive);
		assertEquals(ALLScenes.MAPSELECTOR, scene());
		assertEquals(480, camX(), 0.5);

		next();
		assertTrue(activity.sceneManager.mapSelectorBuyer.isActive);
		dialogBottom();
		assertEquals(ALLScenes.PURCHASE, scene());
		assertEquals(1, shopTab());
		assertEquals(100, activity.db.getMoney());
		assertEquals("false", activity.db.isLevelUnLocked(2));
	}

	@Test
	public void mapPrevSavesShownMapAndReturnsToMenuThatReopensThere() {
		openMapSelector();
		nextItems(1);
		// Prev from item 1 saves map 2 and returns to the menu. Reopening starts at 480 instead of
		// 150.
		prev();
		assertEquals(ALLScenes.MAINMENU, scene());
		assertSame(activity.sceneManager.mainMenuScene, activity.getEngine().getScene());
		assertNull(activity.cam.getHUD());
		assertEquals(2, activity.db.getSelectedMap());
		openMapSelector();
		assertEquals(480, camX(), 0.5);
	}

	@Test
	public void coinButtonsOpenCoinShopOnTheirTab() {
		openMapSelector();
		// The coin button opens the shop on tab 1 from the map and wheel selectors and on tab 2
		// from the car selector. Back returns to the selector it came from.
		coin();
		assertEquals(1, shopTab());
		back();
		assertEquals(ALLScenes.MAPSELECTOR, scene());
		tapItem();
		coin();
		assertEquals(ALLScenes.PURCHASE, scene());
		assertEquals(2, shopTab());
		back();
		assertEquals(ALLScenes.CARSELECTOR, scene());
		tapItem();
		coin();
		assertEquals(ALLScenes.PURCHASE, scene());
		assertEquals(1, shopTab());
	}

	@Test
	public void nextOnUnlockedCarSavesItAndLoadsItsWheelSelector() {
		// Car 1's attributes are set before opening, so the wheel selector is expected to load
		// engine level "3". Car 1 is also expected to have prices 80 and 50 and three wheel
		// sprites.
		activity.db.setCarATT(1, new String[] { "3", "2", "1", "1", "0" });
		openCarSelector();
		next();
		assertEquals(ALLScenes.WHEELSELECTOR, scene());
		assertSame(activity.sceneManager.wheelSelectorScene, activity.getEngine().getScene());
		assertEquals(1, activity.selector.carNum);
		assertEquals(1, activity.db.getSelectedCar());
		assertEquals("3", activity.upgrade.EngLVL);
		assertEquals(80, activity.prices.wheelPrices[1]);
		assertEquals(50, activity.prices.up1Prices[1]);
		assertEquals(3, activity.wheelSelectorChange.numberOfSprites);
		assertEquals(150, camX(), 0.5);
	}

	@Test
	public void lockedCarWithEnoughCoinsIsBoughtSavedAndThenChosen() {
		activity.db.setMoney("1000");
		openCarSelector();
		nextItems(1);
		assertEquals("150", price(activity.carSelectorChange));
		tapItem();
		assertTrue(activity.sceneManager.carSelectorBuyer.isActive);
		dialogBottom();
		// 1000 coins minus the 150 car price leaves 850. Once bought, the price text clears.
		assertEquals(850, activity.money);
		assertEquals(850, activity.db.getMoney());
		assertEquals("true", activity.db.getCarUnlock(2));
		run(0.1f);
		assertEquals("", price(activity.carSelectorChange));
		tapItem();
		assertEquals(ALLScenes.WHEELSELECTOR, scene());
		assertEquals(2, activity.db.getSelectedCar());
		assertEquals(2, activity.selector.carNum);
	}

	@Test
	public void storeOnlyCarShowsNoPriceAndItsPromptClosesOrOpensCoinShopOnTab2() {
		activity.db.setMoney("100000");
		openCarSelector();
		// The bazaar lock texture must already be loaded when the car selector opens.
		assertTrue(activity.sceneManager.dTexture.contains(activity.carSelectorChange.bazaarLockTextureRegion.getTexture()));
		nextItems(1);
		tapItem();
		// The prompt raised on item 1 is answered with its top button. Nine more swipes then reach
		// index 10, a car stored as "purchase".
		dialogTop();
		nextItems(9);
		assertEquals(10, activity.carSelectorChange.getCurrent());
		assertEquals("purchase", activity.db.getCarUnlock(11));
		assertEquals("", price(activity.carSelectorChange));
		next();
		assertTrue(activity.sceneManager.carSelectorBuyer.isActive);
		// A tap beside the prompt's buttons, on the coin dialog's buy button, buys nothing.
		tap(260, 330);
		assertTrue(activity.sceneManager.carSelectorBuyer.isActive);
		assertEquals("purchase", activity.db.getCarUnlock(11));
		dialogBottom();
		assertFalse(activity.sceneManager.carSelectorBuyer.isActive);
		assertEquals(ALLScenes.CARSELECTOR, scene());
		next();
		dialogTop();
		assertEquals(ALLScenes.PURCHASE, scene());
		assertEquals(2, shopTab());
		assertEquals(100000, activity.db.getMoney());
		assertEquals("purchase", activity.db.getCarUnlock(11));
	}

	@Test
	public void carPrevSavesShownCarAndReturnsToMapSelectorThatLeadsBackThere() {
		openCarSelector();
		nextItems(2);
		// Prev on item 2 saves car 3 and returns to the map selector at 150. Tapping in again
		// brings back item 2 at 810 (330 × 2 + 150).
		prev();
		assertEquals(ALLScenes.MAPSELECTOR, scene());
		assertSame(activity.sceneManager.mapSelectorScene, activity.getEngine().getScene());
		assertEquals(150, camX(), 0.5);
		assertEquals(3, activity.db.getSelectedCar());
		tapItem();
		assertEquals(ALLScenes.CARSELECTOR, scene());
		assertEquals(810, camX(), 0.5);
	}

	@Test
	public void tapOnUnlockedWheelSavesItAndOpensUpgradeScene() {
		openWheelSelector();
		// Tapping the first wheel saves it for car 1 and opens the first upgrade scene.
		tapItem();
		assertEquals(ALLScenes.UPGRADESCENE1, scene());
		assertSame(activity.sceneManager.upgradeScene1, activity.getEngine().getScene());
		assertEquals(1, activity.selector.wheelNum);
		assertEquals(1, activity.db.getSelectedWheelFromCar(1));
	}

	@Test
	public void lockedWheelIsBoughtForThisCarOnlyThenChosen() {
		openWheelSelector();
		nextItems(1);
		assertEquals("80", price(activity.wheelSelectorChange));
		next();
		assertTrue(activity.sceneManager.wheelSelectorBuyer.isActive);
		// Wheel 2 costs 80, so 100 − 80 = 20 remain. It unlocks for car 1 only, not car 2.
		dialogBottom();
		assertEquals(20, activity.money);
		assertEquals(20, activity.db.getMoney());
		assertTrue(activity.db.getWheelUnlock(1, 2));
		assertFalse(activity.db.getWheelUnlock(2, 2));
		next();
		assertEquals(ALLScenes.UPGRADESCENE1, scene());
		assertEquals(2, activity.selector.wheelNum);
		assertEquals(2, activity.db.getSelectedWheelFromCar(1));
	}

	@Test
	public void wheelPrevSavesShownWheelAndReturnsToCarSelector() {
		openWheelSelector();
		nextItems(2);
		// Prev on item 2 saves wheel 3 for car 1 and returns to the car selector at 150. Next
		// returns to the wheel selector at 810.
		prev();
		assertEquals(ALLScenes.CARSELECTOR, scene());
		assertSame(activity.sceneManager.carSelectorScene, activity.getEngine().getScene());
		assertEquals(150, camX(), 0.5);
		assertEquals(3, activity.db.getSelectedWheelFromCar(1));
		next();
		assertEquals(ALLScenes.WHEELSELECTOR, scene());
		assertEquals(810, camX(), 0.5);
	}
}
