/*
 * Drives the game by taps in camera units and by frame time passed through run(), then checks
 * coins, saved car data, label texts and the garage car. Every test first calls toUpgrades to
 * reach the first upgrade scene, and starts with 100 coins unless it calls setMoney. Purchases go
 * through one confirm dialog, which buyAt opens and closes. All saved data read here is for car 1.
 */
package com.Mitalio.salar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.util.color.Color;
import org.junit.Test;

/** Jobs 9 to 11: the upgrade scene's tabs 1 and 2 and the garage on tab 3. */
public class UpgradeTest extends GameTest {
	/**
	 * Channel values are divided by 255 because Color takes floats from 0 to 1; colour() compares
	 * these against the selector and the garage sprite.
	 */
	private static final Color RED = new Color(220 / 255f, 40 / 255f, 40 / 255f, 1);
	private static final Color WHITE = new Color(230 / 255f, 230 / 255f, 230 / 255f, 1);

	private SceneManager sm() {
		return activity.sceneManager;
	}

	/**
	 * The first tap is followed by three rounds of waiting 0.3 s and tapping (750, 394), then a
	 * short wait, and the result must be UPGRADESCENE1.
	 */
	private void toUpgrades() {
		tap(350, 210);
		for (int i = 0; i < 3; i++) {
			run(0.3f);
			tap(750, 394);
		}
		run(0.2f);
		assertEquals(SceneManager.ALLScenes.UPGRADESCENE1, scene());
	}

	private void tab(int n) {
		// n must be 1 to 3, since it indexes the array at n - 1; for example, tab(2) taps (380,
		// 40).
		tap(new float[] { 250, 380, 515 }[n - 1], 40);
		run(0.1f);
	}

	/**
	 * With enough coins, the tap at (400, 340) confirms the purchase and closes the dialog; with
	 * too few coins, the same tap leads to the PURCHASE scene.
	 */
	private void buyAt(float x, float y) {
		tap(x, y);
		assertTrue(sm().upgradeSceneBuyer1.isActive);
		tap(400, 340);
		assertFalse(sm().upgradeSceneBuyer1.isActive);
	}

	/**
	 * Both the in-memory coins and the saved coins must match.
	 */
	private void money(int m) {
		assertEquals(m, activity.money);
		assertEquals(m, activity.db.getMoney());
	}

	/**
	 * Index 0 changes with engine buys and index 4 with height buys.
	 */
	private String att(int i) {
		return activity.db.getCarATT(1)[i];
	}

	/**
	 * The 0.1 s wait lets the colour reach the sprite before it is read.
	 */
	private void colour(Color c) {
		run(0.1f);
		assertEquals(c, activity.selector.carBodyColor);
		assertEquals(c, sm().garageCar.bodySpriteMain.getColor());
	}

	@Test
	public void engineBuyTakesCoinsRaisesAndSavesLevel() {
		toUpgrades();
		assertEquals("1/5", sm().upgradeEngineText.getText().toString());
		assertEquals("50", sm().price1.getText().toString());
		buyAt(115, 175);
		// 100 coins minus the price of 50 leaves 50, and the next engine level costs 100.
		money(50);
		assertEquals("2", att(0));
		assertEquals("2/5", sm().upgradeEngineText.getText().toString());
		assertEquals("100", sm().price1.getText().toString());
	}

	@Test
	public void heightUpOnTab2IsBoughtAndSaved() {
		toUpgrades();
		tab(2);
		assertEquals("-2/0/2", sm().upgrade2HeightText.getText().toString());
		buyAt(305, 150);
		money(50);
		assertEquals("1", att(4));
		assertEquals("-2/1/2", sm().upgrade2HeightText.getText().toString());
		assertEquals("60", sm().upgrade2PriceText.getText().toString());
	}

	@Test
	public void lockedColourIsBoughtForThisCarAndColourOnly() {
		toUpgrades();
		// On the upgrade scene itself, this tap opens tab 3.
		tap(750, 394);
		assertEquals(3, sm().upgradeTab.getCurrentTab());
		colour(WHITE);
		tap(50, 156);
		// The colour costs 40 coins: 100 - 40 = 60.
		money(60);
		assertTrue(activity.db.getColorUnlock(1, 1));
		assertFalse(activity.db.getColorUnlock(1, 2));
		assertFalse(activity.db.getColorUnlock(2, 1));
		assertEquals(1, activity.db.getColorFromCar(1));
		assertEquals(0, activity.db.getColorFromCar(2));
		colour(RED);
	}

	@Test
	public void otherTab1ButtonsRaiseOnlyTheirOwnLevel() {
		activity.setMoney(1000, true);
		toUpgrades();
		buyAt(305, 175);
		buyAt(495, 175);
		buyAt(685, 175);
		// Three buys at 50 each: 1000 - 150 = 850.
		money(850);
		assertEquals("1", att(0));
		for (int i = 1; i < 4; i++)
			assertEquals("2", att(i));
		assertEquals("2/5", sm().upgradeFuelText.getText().toString());
		assertEquals("100", sm().price3.getText().toString());
	}

	@Test
	public void dialogWithoutEnoughMoneyOffersCoinShopOrClosesAndCancelKeepsAll() {
		toUpgrades();
		tap(115, 175);
		// (400, 240) closes the dialog without buying.
		tap(400, 240);
		assertFalse(sm().upgradeSceneBuyer1.isActive);
		money(100);
		buyAt(115, 175);
		tap(115, 175);
		assertTrue(sm().upgradeSceneBuyer1.isActive);
		tap(400, 240);
		assertFalse(sm().upgradeSceneBuyer1.isActive);
		tap(115, 175);
		tap(400, 340);
		assertEquals(SceneManager.ALLScenes.PURCHASE, scene());
		money(50);
		assertEquals("2", att(0));
		assertEquals("100", sm().price1.getText().toString());
	}

	@Test
	public void lastEngineLevelShowsDashAndOpensNoDialog() {
		activity.setMoney(1000, true);
		toUpgrades();
		for (int i = 0; i < 4; i++)
			buyAt(115, 175);
		// Engine prices double at each level: 1000 - (50 + 100 + 200 + 400) = 250.
		money(250);
		assertEquals("5", att(0));
		assertEquals("5/5", sm().upgradeEngineText.getText().toString());
		assertEquals("-", sm().price1.getText().toString());
		tap(115, 175);
		assertFalse(sm().upgradeSceneBuyer1.isActive);
		money(250);
	}

	@Test
	public void heightStaysWithinHalfTheTableEachWay() {
		activity.setMoney(1000, true);
		toUpgrades();
		tab(2);
		buyAt(305, 150);
		buyAt(305, 150);
		tap(305, 150);
		assertFalse(sm().upgradeSceneBuyer1.isActive);
		assertEquals("2", att(4));
		for (int i = 0; i < 4; i++)
			buyAt(305, 225);
		tap(305, 225);
		assertFalse(sm().upgradeSceneBuyer1.isActive);
		// Two raises cost 50 and 60; four lowerings cost 70, 60, 50 and 60. Taps beyond either end
		// open no dialog.
		money(1000 - 50 - 60 - 70 - 60 - 50 - 60);
		assertEquals("-2", att(4));
		assertEquals("-2/-2/2", sm().upgrade2HeightText.getText().toString());
		assertEquals("70", sm().upgrade2PriceText.getText().toString());
	}

	@Test
	public void musicPlayerLevelIsBoughtUpToItsLast() {
		activity.setMoney(5000, true);
		toUpgrades();
		tab(2);
		assertEquals("70", sm().upgrade2MusicPriceText.getText().toString());
		buyAt(115, 190);
		assertEquals(2, activity.db.getCarMusicLVL(1));
		assertEquals("2/5", sm().upgrade2MusicLVLText.getText().toString());
		assertEquals("140", sm().upgrade2MusicPriceText.getText().toString());
		for (int i = 0; i < 3; i++)
			buyAt(115, 190);
		tap(115, 190);
		assertFalse(sm().upgradeSceneBuyer1.isActive);
		// Music prices double from 70 up to level 5.
		money(5000 - 70 - 140 - 280 - 560);
		assertEquals(5, activity.db.getCarMusicLVL(1));
		assertEquals("-", sm().upgrade2MusicPriceText.getText().toString());
		assertEquals("1", att(0));
	}

	@Test
	public void garageCarSettlesOnTheGarageFloorEachTimeTab3Opens() {
		toUpgrades();
		// The loop runs with tab 3 and then tab 1; the second pass switches back to tab 3, so the
		// car is checked on each opening.
		for (int tab = 3; tab > 0; tab -= 2) {
			tab(tab);
			if (tab == 1)
				tab(3);
			Car car = sm().garageCar;
			// After 4 s of frames, the wheel bottoms rest at y 300 and the body is still and
			// level.
			run(4);
			for (int i = 0; i < car.getWheelNum(); i++)
				assertEquals(300, car.wheelSprite[i].getY() + car.wheelSprite[i].getHeight(), 1);
			assertEquals(0, car.body.getLinearVelocity().len(), 0.01f);
			assertEquals(0, car.body.getAngle(), 0.02f);
			float x = car.bodySpriteMain.getX();
			assertTrue(x >= 494 && x + car.bodySpriteMain.getWidth() <= 666);
		}
	}

	@Test
	public void unlockedColourIsAppliedAndKeptForTheCar() {
		toUpgrades();
		tab(3);
		tap(50, 156);
		tap(50, 100);
		money(60);
		assertEquals(0, activity.db.getColorFromCar(1));
		colour(WHITE);
		tap(50, 156);
		// The colour is already unlocked, so choosing it again costs nothing.
		money(60);
		colour(RED);
		// Leaving the scene and coming back keeps red for the car.
		tap(40, 394);
		run(0.3f);
		tap(750, 394);
		run(0.2f);
		assertEquals(RED, activity.selector.carBodyColor);
	}

	@Test
	public void colourTooDearLeavesEverythingUnchanged() {
		toUpgrades();
		tab(3);
		// 100 coins are not enough for this colour, so nothing changes.
		tap(50, 268);
		money(100);
		assertFalse(activity.db.getColorUnlock(1, 3));
		assertEquals(0, activity.db.getColorFromCar(1));
		colour(WHITE);
	}
}
