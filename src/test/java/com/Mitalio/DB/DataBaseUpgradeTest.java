/*
 * Writes a save in an older format with raw SQL into the file named "myDB" and stamps its user
 * version as 1 or 2. It then starts MainActivity, which opens that same file and upgrades it. The
 * assertions check what the upgrade adds (rate and ads settings, colour data), how car lock states
 * end up, and that saved money carries over.
 */
package com.Mitalio.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Mitalio.Sorter.Sorter;
import com.Mitalio.salar.MainActivity;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: a save written by database version 1 or 2 is upgraded to version 3 when the game starts. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseUpgradeTest {

	/** Writes the save an older version of the game left: version 2 has the colours, version 1 does not. */
	private static void writeOldSave(int version) {
		// Uses the app's database path so the activity opens this file instead of creating a fresh
		// one.
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("myDB"), null);
		db.execSQL("CREATE TABLE Setting (ID INTEGER PRIMARY KEY, Sound TEXT)");
		db.execSQL("INSERT INTO Setting VALUES (1, 'true')");
		db.execSQL("CREATE TABLE Player (PlayerNum INTEGER PRIMARY KEY, PlayerMoney TEXT)");
		db.execSQL("INSERT INTO Player VALUES (1, '2500')");
		db.execSQL("CREATE TABLE Levels (levelNum INTEGER PRIMARY KEY, levelName TEXT, levelLocked TEXT, levelScore TEXT)");
		db.execSQL("INSERT INTO Levels VALUES (1, 'shahrak', 'true', '0')");
		// Car columns take their names from DataBase.myDatabase.fw entries 1 to 10 and, for
		// version 2 only, fc entries 0 to 15. The layout therefore follows whatever those arrays
		// hold.
		StringBuilder cars = new StringBuilder("CREATE TABLE Cars (carNum INTEGER PRIMARY KEY, carName TEXT, carLocked TEXT");
		for (int i = 1; i <= 10; i++)
			cars.append(", ").append(DataBase.myDatabase.fw[i]).append(" TEXT");
		if (version == 2)
			for (int i = 0; i <= 15; i++)
				cars.append(", ").append(DataBase.myDatabase.fc[i]).append(" TEXT");
		db.execSQL(cars + ", engineLevel TEXT, suspentionLevel TEXT, tireLevel TEXT, fuelLevel TEXT, musicLevel TEXT, heightLevel TEXT)");
		for (int id = 1; id <= 15; id++) {
			ContentValues cv = new ContentValues();
			cv.put("carNum", id);
			cv.put("carName", "car" + id);
			// Cars 1 and 13 upward are written as "true". The version 1 test then expects Sorter
			// positions 13 and 15 to read "false" and 14 "purchase". Version 2 keeps them "true".
			cv.put("carLocked", id == 1 || id >= 13 ? "true" : "false");
			if (version == 2)
				cv.put("c0", "true");
			db.insert("Cars", null, cv);
		}
		StringBuilder selector = new StringBuilder("CREATE TABLE Selector (ID INTEGER PRIMARY KEY, Map TEXT, Car TEXT");
		for (int i = 1; i <= 34; i++)
			selector.append(", car").append(i).append(" TEXT");
		db.execSQL(selector + ")");
		db.execSQL("INSERT INTO Selector (ID, Map, Car) VALUES (1, '1', '1')");
		// Only version 2 has a Color table. The version 1 upgrade must create colour data: colour
		// 0 selected and unlocked for car 1, colour 1 locked.
		if (version == 2) {
			db.execSQL("CREATE TABLE Color (ID INTEGER PRIMARY KEY, car1 TEXT)");
			db.execSQL("INSERT INTO Color VALUES (1, '0')");
		}
		// SQLiteOpenHelper compares this user_version with its own to decide whether onUpgrade
		// runs.
		db.setVersion(version);
		// Closed before launch so the activity is the only one holding the file.
		db.close();
	}

	private static MainActivity start() {
		// Turns off CloseGuard so database handles the game leaves open are not reported.
		CloseGuard.setEnabled(false);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void versionOneSaveGetsColoursSettingsAndRelockedCars() {
		writeOldSave(1);
		MainActivity activity = start();
		// The money written as the text '2500' must survive the upgrade as a number.
		assertEquals(2500, activity.money);
		assertFalse(activity.db.getSettingRate());
		assertTrue(activity.db.getSettingAds());
		assertEquals(0, activity.db.getColorFromCar(1));
		assertTrue(activity.db.getColorUnlock(1, 0));
		assertFalse(activity.db.getColorUnlock(1, 1));
		assertEquals("false", activity.db.getCarUnlock(Sorter.getFromCarPos(13)));
		assertEquals("purchase", activity.db.getCarUnlock(Sorter.getFromCarPos(14)));
		assertEquals("false", activity.db.getCarUnlock(Sorter.getFromCarPos(15)));
		assertEquals("true", activity.db.getCarUnlock(1));
	}

	@Test
	public void versionTwoSaveGetsSettingsAndKeepsItsCars() {
		writeOldSave(2);
		MainActivity activity = start();
		assertFalse(activity.db.getSettingRate());
		assertTrue(activity.db.getSettingAds());
		assertTrue(activity.db.getColorUnlock(1, 0));
		assertEquals("true", activity.db.getCarUnlock(Sorter.getFromCarPos(13)));
		assertEquals("true", activity.db.getCarUnlock(Sorter.getFromCarPos(14)));
	}
}
