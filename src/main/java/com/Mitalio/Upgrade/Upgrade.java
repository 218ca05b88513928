package com.Mitalio.Upgrade;

import com.Mitalio.salar.MainActivity;

/**
 * 
 * this class is coded for getting data of user-car, changing & loading them.
 * 
 */
public class Upgrade {

	/**
	 * upgrade levels.
	 */
	public String EngLVL, SusLVL, TireLVL, FuelLVL, HeightLVL;
	public int musicPlayerLVL;
	public int carID;
	MainActivity activity;

	public Upgrade(MainActivity act) {
		activity = act;
	}

	/**
	 * get car upgrade data from database: engine, suspension, tire, fuel,
	 * height and music player level.
	 */
	public void getUpgrades(int carID) {
		// getUpgrades must run before any upgrade method, because it sets carID and the level
		// strings those methods parse.
		this.carID = carID;
		// The attribute array is read as engine, suspension, tire, fuel, height, and setCarATT is
		// always given the same order.
		String[] att = activity.db.getCarATT(carID);
		EngLVL = att[0];
		SusLVL = att[1];
		TireLVL = att[2];
		FuelLVL = att[3];
		HeightLVL = att[4];
		musicPlayerLVL = activity.db.getCarMusicLVL(carID);
	}

	/**
	 * increment engine level
	 */
	public void upgradeEngine() {
		// Levels are kept as decimal strings, so each change parses, adjusts by one and formats
		// back; for example "3" becomes "4".
		EngLVL = String.valueOf(Integer.valueOf(EngLVL) + 1);
		String[] out = { EngLVL, SusLVL, TireLVL, FuelLVL, HeightLVL };
		activity.db.setCarATT(carID, out);
	}

	/**
	 * increment suspension level
	 */
	public void upgradeSuspension() {
		SusLVL = String.valueOf(Integer.valueOf(SusLVL) + 1);
		String[] out = { EngLVL, SusLVL, TireLVL, FuelLVL, HeightLVL };
		activity.db.setCarATT(carID, out);
	}

	/**
	 * increment tire level
	 */
	public void upgradeTire() {
		TireLVL = String.valueOf(Integer.valueOf(TireLVL) + 1);
		String[] out = { EngLVL, SusLVL, TireLVL, FuelLVL, HeightLVL };
		activity.db.setCarATT(carID, out);
	}

	/**
	 * increment fuel level
	 */
	public void upgradeFuel() {
		FuelLVL = String.valueOf(Integer.valueOf(FuelLVL) + 1);
		String[] out = { EngLVL, SusLVL, TireLVL, FuelLVL, HeightLVL };
		activity.db.setCarATT(carID, out);
	}

	/**
	 * increment height level
	 */
	public void upgradeHeightADD() {
		HeightLVL = String.valueOf(Integer.valueOf(HeightLVL) + 1);
		String[] out = { EngLVL, SusLVL, TireLVL, FuelLVL, HeightLVL };
		activity.db.setCarATT(carID, out);
	}

	/**
	 * decrement height level
	 */
	public void upgradeHeightMIN() {
		// Height is the only level that can also be lowered.
		HeightLVL = String.valueOf(Integer.valueOf(HeightLVL) - 1);
		String[] out = { EngLVL, SusLVL, TireLVL, FuelLVL, HeightLVL };
		activity.db.setCarATT(carID, out);
	}

	/**
	 * increment the car music playability level
	 */
	public void upgradeCarMusic() {
		musicPlayerLVL += 1;
		activity.db.setCarMusicLVL(carID, musicPlayerLVL);
	}
}
