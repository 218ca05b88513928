/*
 * Checks the state one second after GameTest's launch. Both the scene enum and the engine must
 * show the main menu. Money must be the starting 100, background music must be playing, sound must
 * be switched on, and the click volume must be full.
 */
package com.Mitalio.salar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the activity starts the engine, loads everything and shows the main menu. */
public class LaunchTest extends GameTest {
	@Test
	public void launchShowsMainMenuWithSavedMoneyAndMusic() {
		run(1);
		// Printed for the test log only. It does not affect the result.
		System.out.println("scene: " + scene() + ", money: " + activity.money);
		assertEquals(SceneManager.ALLScenes.MAINMENU, scene());
		assertSame(activity.sceneManager.mainMenuScene, activity.getEngine().getScene());
		assertEquals(100, activity.money);
		assertTrue(activity.musicPlayer.bgMusic.isPlaying());
		assertTrue(activity.musicPlayer.setting);
		assertEquals(1f, activity.musicPlayer.clickSound.getVolume(), 0);
	}
}
