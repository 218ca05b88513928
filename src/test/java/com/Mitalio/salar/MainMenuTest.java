/*
 * Taps fixed main-menu positions to switch sound, open the info panel, raise the exit dialog with
 * back, and trigger the rate action. Each check covers both the live music player and the saved
 * settings. One test restarts the activity by hand to show that a saved sound-off setting is
 * applied at launch.
 */
package com.Mitalio.salar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

/** Jobs 2 to 5: the main menu's sound switch, info panel, exit dialog and rate area. */
public class MainMenuTest extends GameTest {
	@Test
	public void soundIconSwitchesAllSoundOffAndOn() {
		// Switching sound off sets every checked sound to volume 0 and stops the background music.
		// A second tap restores volume 1 and restarts it.
		tap(690, 70);
		assertFalse(activity.musicPlayer.setting);
		assertFalse(activity.db.getSettingSound());
		assertEquals(0f, activity.musicPlayer.bgMusic.getVolume(), 0);
		assertEquals(0f, activity.musicPlayer.music[0].getVolume(), 0);
		assertEquals(0f, activity.musicPlayer.clickSound.getVolume(), 0);
		assertFalse(activity.musicPlayer.bgMusic.isPlaying());

		tap(690, 70);
		assertTrue(activity.musicPlayer.setting);
		assertTrue(activity.db.getSettingSound());
		assertEquals(1f, activity.musicPlayer.buySound.getVolume(), 0);
		assertTrue(activity.musicPlayer.bgMusic.isPlaying());
	}

	@Test
	public void savedSoundOffIsAppliedAtLaunch() {
		tap(690, 70);
		// Full teardown followed by a new launch builds a fresh activity over the same database.
		controller.pause().stop().destroy();
		launch();
		assertFalse(activity.musicPlayer.setting);
		assertEquals(0f, activity.musicPlayer.bgMusic.getVolume(), 0);
	}

	@Test
	public void infoIconShowsPanelAndBackClosesIt() {
		tap(750, 70);
		assertTrue(activity.sceneManager.isInfoShown);
		back();
		assertFalse(activity.sceneManager.isInfoShown);
		assertFalse(activity.sceneManager.isExitShown);
	}

	@Test
	public void backShowsExitDialogAndItsStayButtonClosesIt() {
		back();
		assertTrue(activity.sceneManager.isExitShown);
		// While the dialog is up, the menu's buttons do not respond.
		tap(750, 70);
		assertFalse(activity.sceneManager.isInfoShown);
		tap(300, 230);
		assertFalse(activity.sceneManager.isExitShown);
		assertEquals(SceneManager.ALLScenes.MAINMENU, scene());
	}

	@Test
	public void rateStartsStorePageOnceAndPaysOnce() {
		// Rate starts an ACTION_EDIT intent and pays 7000 once: 100 becomes 7100, both live and
		// saved.
		tap(600, 200);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(Intent.ACTION_EDIT, started.getAction());
		assertEquals(7100, activity.money);
		assertEquals(7100, activity.db.getMoney());
		assertTrue(activity.db.getSettingRate());
		// A second tap starts nothing and pays nothing. The same holds after 6 s, because the paid
		// state is kept in the saved rate flag.
		tap(600, 200);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(7100, activity.money);

		run(6);
		tap(600, 200);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(7100, activity.db.getMoney());
	}
}
