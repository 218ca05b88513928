/*
 * Plays whole runs through touches. A held press at y 350 on the right gives gas and one on the
 * left brakes, while run lets game time pass. Car state is always read through activity.car,
 * because restarting a run replaces the Car object. The tests cover fuel burn, coin and fuel-can
 * pickups, camera and HUD, air flips and their pay, the three-second end after an empty tank, and
 * the pause menu, checking the saved best score and money.
 */
package com.Mitalio.salar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.Mitalio.ImageText.ImageText;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.TexturedPolygon;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;

/** Jobs 12 to 14: driving a run, its end, and the pause menu. */
public class DriveTest extends GameTest {
	/**
	 * One tap opens the map selector and five taps on its next position lead into the game scene.
	 */
	private void startGame() {
		tap(350, 210);
		for (int i = 0; i < 5; i++) tap(750, 394);
		assertEquals(SceneManager.ALLScenes.GAME, scene());
	}

	/**
	 * press stays down until release sends an up at (400,200).
	 */
	private void press(float x) { touch(MotionEvent.ACTION_DOWN, x, 350); }
	private void release() { touch(MotionEvent.ACTION_UP, 400, 200); }
	private Car car() { return activity.car; }
	private float x() { return car().body.getPosition().x; }
	private float fuel() { return car().getGasTank(); }
	private String hudDistance() { return activity.sceneManager.distanceText.mText.getText().toString(); }
	private String endText(int i) { return ((Text) activity.sceneManager.endGameScene.getChildByIndex(i)).getText().toString(); }

	@Test
	public void gasDrivesForwardBurnsFuelCollectsCoinsAndFuelCanWithCameraAndHud() {
		// Music level 3 is set for the selected car before the run. Later the test expects the
		// on-screen taps to switch between tracks 1 and 2.
		activity.db.setCarMusicLVL(activity.db.getSelectedCar(), 3);
		startGame();
		Scene scene = activity.sceneManager.gameScene;
		// Exactly one ground polygon is expected on screen, at the current terrain piece's
		// yBalancer.
		int grounds = 0;
		for (int i = 0; i < scene.getChildCount(); i++)
			if (scene.getChildByIndex(i) instanceof TexturedPolygon) {
				grounds++;
				assertEquals(activity.terrain.onScreenTerrainPiece.yBalancer, ((TexturedPolygon) scene.getChildByIndex(i)).getY(), 0);
			}
		assertEquals(1, grounds);
		float x0 = x();
		press(660);
		run(2);
		assertTrue(x() > x0 + 10);
		assertTrue(fuel() < car().gasTankFull);
		// While driving, the camera's left edge follows the car sprite within 2 units and the zoom
		// drops below 0.95.
		assertEquals(car().bodySpriteMain.getX(), activity.cam.getXMin(), 2);
		assertTrue(activity.cam.getZoomFactor() < 0.95f);
		int d = car().maxDistance;
		assertTrue(d > 10);
		// The HUD shows "distance (best)". On a first run both are maxDistance, e.g. "42 (42)".
		assertEquals(d + " (" + d + ")", hudDistance());

		run(6);
		assertTrue(activity.money > 100);
		assertEquals("" + activity.money, activity.sceneManager.scoreText.getText().toString());
		// Only picking up a fuel can during these 6 seconds brings the tank back within 2 of full.
		assertTrue("refilled by a fuel can", fuel() > car().gasTankFull - 2);

		release();
		tap(544, 364);
		// The tap at (544,364) is expected to start track 1. Two taps at (239,364) end on track 2.
		assertEquals(1, activity.musicPlayer.currentMusic);
		assertTrue(activity.musicPlayer.music[1].isPlaying());
		tap(239, 364);
		tap(239, 364);
		assertEquals(2, activity.musicPlayer.currentMusic);
	}

	@Test
	public void gasOnlyWhileHeldOnPedalBrakeSlowsThenReverses() {
		startGame();
		press(600);
		run(2);
		assertTrue(x() > 15);
		// Sliding the finger off the pedal stops the gas: fuel stays exactly the same for a full
		// second.
		touch(MotionEvent.ACTION_MOVE, 400, 200);
		float fuel = fuel();
		run(1);
		assertEquals(fuel, fuel(), 0);

		// A press at x 100 brakes. Speed falls by more than 2 m/s in half a second and later turns
		// negative, which burns fuel.
		press(100);
		float v = car().body.getLinearVelocity().x;
		run(0.5f);
		assertTrue(car().body.getLinearVelocity().x < v - 2);
		run(3);
		assertTrue(car().body.getLinearVelocity().x < -1);
		assertTrue(fuel() < fuel);
	}

	@Test
	public void inTheAirGasTiltsWithoutBurningFuelAndFlipsAndAirTimePay() {
		startGame();
		// All four bodies get the same upward speed so the car leaves the ground as one piece.
		for (Body b : new Body[] { car().body, car().ceilBody, car().wheelBody[0], car().wheelBody[1] })
			b.setLinearVelocity(0, -20);
		run(0.2f);
		float fuel = fuel();
		int money = activity.money;
		press(660);
		// Gas in the air spins the body faster than -3 rad/s but burns no fuel. Air time pays
		// exactly 100 within 1.4 s.
		run(1.4f);
		assertEquals(fuel, fuel(), 0);
		assertTrue(car().body.getAngularVelocity() < -3);
		assertEquals(money + 100, activity.money);
		release();
		run(4);
		Car.AirHandler air = car().airHandler;
		// After landing, the gain must exceed 100 per counted back flip.
		assertTrue(activity.money > money + 100 * air.totalBackFlipCounter);
	}

	@Test
	public void rockingAboutAFlipEdgePaysOnceAndHudTextModifierRunsOncePerFrame() {
		startGame();
		Car.AirHandler air = car().airHandler;
		int money = activity.money;
		// The angle is set by hand and runFlip is called after each step. Rocking between 3.2 and
		// 3.1 and then jumping to -3.2 must count one flip and one back flip, 200 coins in all,
		// not one per crossing.
		for (float angle : new float[] { 3.2f, 3.1f, 3.2f, 3.1f, -3.2f }) {
			car().body.setTransform(car().body.getPosition(), angle);
			air.runFlip();
		}
		assertEquals(1, air.totalFlipCounter);
		assertEquals(1, air.totalBackFlipCounter);
		assertEquals(money + 200, activity.money);

		ImageText text = activity.sceneManager.airScoreText;
		// A 1 s rotation from 0 to 90 degrees is set on the ImageText. After 0.5 s updates of the
		// sprite and then the text, both parts must read 45 degrees, so the shared modifier
		// advanced only half a second in total.
		text.registerEntityModifier(new RotationModifier(1, 0, 90));
		text.mSprite.onUpdate(0.5f);
		text.mText.onUpdate(0.5f);
		assertEquals(45, text.mSprite.getRotation(), 1e-3);
		assertEquals(45, text.mText.getRotation(), 1e-3);
	}

	@Test
	public void emptyTankEndsRunAfterThreeSecondsThenRestartAndExit() {
		startGame();
		press(660);
		run(8);
		release();
		// With an empty tank the game is still running at 2.5 s and shows the end scene by 3.2 s.
		car().setGasTank(0);
		run(2.5f);
		assertEquals(SceneManager.ALLScenes.GAME, scene());
		run(0.7f);
		assertEquals(SceneManager.ALLScenes.ENDGAME, scene());
		int best = activity.db.getLevelScore(1);
		// End-scene children 1 to 4 hold the distance and three zeros. The saved best must be at
		// least this run's distance.
		assertEquals("" + car().maxDistance, endText(1));
		assertEquals("0", endText(2));
		assertEquals("0", endText(3));
		assertEquals("0", endText(4));
		assertTrue(best >= car().maxDistance);
		assertEquals(activity.money, activity.db.getMoney());
		assertTrue(activity.money > 100);

		Car old = car();
		ITextureRegion pause = activity.sceneManager.pauseButtonTextureRegion;
		// Restart keeps the same pause texture and builds a new Car with a full tank. The HUD then
		// shows the saved best in brackets.
		tap(560, 380);
		assertSame(pause, activity.sceneManager.pauseButtonTextureRegion);
		assertEquals(SceneManager.ALLScenes.GAME, scene());
		assertNotSame(old, car());
		assertEquals(car().gasTankFull, fuel(), 0);
		assertTrue(hudDistance().endsWith("(" + best + ")"));

		car().setGasTank(0);
		run(3.2f);
		// On the end scene a tap at (230,380) leads to the first upgrade scene.
		tap(230, 380);
		assertEquals(SceneManager.ALLScenes.UPGRADESCENE1, scene());
	}

	@Test
	public void fuelCanReachedWithinThreeSecondsOfAnEmptyTankKeepsTheRunGoing() {
		startGame();
		press(660);
		run(5);
		car().setGasTank(0);
		// After 5 s of driving, a fuel can is reached within 3.5 s of emptying the tank, so the
		// game scene stays and fuel is above zero.
		run(3.5f);
		assertEquals(SceneManager.ALLScenes.GAME, scene());
		assertTrue(fuel() > 0);
	}

	@Test
	public void pauseButtonFreezesRunAndSavesThenResumeContinues() {
		startGame();
		press(660);
		run(2);
		// The pause button saves maxDistance as the level score and stops the music. It also
		// freezes the run: position stays within 1e-4 and fuel is unchanged over 2 s, even with
		// gas held.
		tap(730, 40);
		assertTrue(activity.sceneManager.isMenuShown);
		assertTrue(activity.sceneManager.pauseMenuSprite.hasParent());
		assertEquals(car().maxDistance, activity.db.getLevelScore(1));
		assertTrue(car().maxDistance > 0);
		assertFalse(activity.musicPlayer.isPlaying);
		float x = x(), fuel = fuel();
		press(660);
		run(2);
		assertEquals(x, x(), 1e-4);
		assertEquals(fuel, fuel(), 0);

		tap(400, 140);
		assertFalse(activity.sceneManager.isMenuShown);
		assertTrue(activity.musicPlayer.isPlaying);
		press(660);
		run(1);
		assertTrue(x() > x + 5);
	}

	@Test
	public void activityPauseAndBackKeyAlsoPauseAndSaveThenRestartAndExit() {
		startGame();
		press(660);
		run(8);
		// Pausing the activity shows the pause menu and saves both the best distance and the
		// money. After resume, a tap at (400,240) restarts with a new Car.
		controller.pause();
		assertTrue(activity.sceneManager.isMenuShown);
		int best = car().maxDistance;
		assertEquals(best, activity.db.getLevelScore(1));
		assertTrue(activity.money > 100);
		assertEquals(activity.money, activity.db.getMoney());
		controller.resume();
		run(0.2f);
		Car old = car();
		tap(400, 240);
		assertNotSame(old, car());
		assertFalse(activity.sceneManager.isMenuShown);
		assertEquals(car().gasTankFull, fuel(), 0);

		press(660);
		run(2);
		// The back key during a run also shows the pause menu. The saved best stays at the first
		// run's value.
		back();
		assertTrue(activity.sceneManager.isMenuShown);
		assertEquals(best, activity.db.getLevelScore(1));
		car().setGasTank(0);
		// While the menu is shown, an empty tank does not end the run: after 4 s the game scene is
		// still current.
		run(4);
		assertEquals(SceneManager.ALLScenes.GAME, scene());
		// A tap at (400,340) leaves for the upgrade scene and the background music plays again.
		tap(400, 340);
		assertEquals(SceneManager.ALLScenes.UPGRADESCENE1, scene());
		assertTrue(activity.musicPlayer.bgMusic.isPlaying());
	}
}
