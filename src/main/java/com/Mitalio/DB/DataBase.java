/*
 * Keeps a game's persistent progress and preferences in a local SQLite database: player money,
 * level names, locks and scores, and per-car names, locks, upgrade levels and wheel and colour
 * unlocks. It also keeps the chosen map, car, wheel and colour, and the sound, rate and ads flags.
 * Each method of the outer class builds a fresh myDatabase helper, makes one call on it, and
 * converts between the ints or booleans callers use and the TEXT the tables hold. Car-indexed
 * calls first pass the caller's id through Sorter.carPos to get the row key or column index. The
 * helper creates and seeds every table on first open and migrates older schema versions in
 * onUpgrade. The Player, Selector, Color and Setting tables each hold one row with ID 1, which all
 * their readers and writers target.
 */
package com.Mitalio.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Mitalio.Sorter.Sorter;

/**
 * Holds only the Context and caches no query results, so every getter reads the database afresh
 * and every setter writes through at once.
 */
public class DataBase {

	Context context;
	/**
	 * Every method reassigns this to a newly built helper, so it only ever refers to the helper
	 * from the most recent call; nothing reads it between calls.
	 */
	myDatabase myDB;
	
	public DataBase(Context c)
	{
		context = c;
	}
	
	/**
	 * Returns the stored name for level row lvlNum; onCreate seeds rows 1 to 25. A number with no
	 * row makes the helper's cursor read throw rather than return null.
	 */
	public String getLevelName(int lvlNum) {
		myDB = new myDatabase (context);
		String myReturn = myDB.levelName(lvlNum);
		return myReturn;
	}
	
	/**
	 * The score is stored as text and parsed by the helper with Integer.valueOf, so a stored
	 * non-numeric value throws NumberFormatException here.
	 */
	public int getLevelScore(int lvlNum) {
		myDB = new myDatabase (context);
		int myReturn = myDB.levelScore(lvlNum);
		return myReturn;
	}
	
	/**
	 * The score is written as its decimal text, for example 1250 becomes "1250"; an unknown lvlNum
	 * updates no row, and nothing reports it.
	 */
	public void setLevelScore(int lvlNum, int Score) {
		myDB = new myDatabase (context);
		myDB.setLevelScore(lvlNum, String.valueOf(Score));
	}
	
	/**
	 * Returns the raw text flag rather than a boolean; in the seeded data it is "true" only for
	 * level 1 and "false" for the rest.
	 */
	public String isLevelUnLocked(int lvlNum) {
		myDB = new myDatabase (context);
		String myReturn = myDB.isLevelUnLocked(lvlNum);
		return myReturn;
	}
	
	/**
	 * Passes on the update's row count: 1 for an existing level, 0 when lvlNum has no row.
	 */
	public int setUnLockLevel(int lvlNum, String isUnLocked) {
		myDB = new myDatabase (context);
		int myReturn = myDB.unLockLevel(lvlNum, isUnLocked);
		return myReturn;
	}
	
	/**
	 * Money is text in the single Player row, seeded "100". Integer.valueOf parses it, so any
	 * non-integer stored through setMoney makes this throw NumberFormatException.
	 */
	public int getMoney()
	{
		myDB = new myDatabase (context);
		String myReturn = myDB.playerMoney();
		return Integer.valueOf(myReturn);  
	}
	
	/**
	 * Takes the amount as a String and stores it unchecked; getMoney can read it back only if it
	 * is a decimal integer such as "350".
	 */
	public void setMoney( String money )
	{
		myDB = new myDatabase (context);
		myDB.setPlayerMoney(money);
	}
	
	/**
	 * Returns five upgrade levels in the order engine, suspension, tire, fuel, height, from the
	 * Cars row Sorter.carPos[id]; the music level is kept apart and read by getCarMusicLVL.
	 */
	public String[] getCarATT(int id)
	{
		myDB = new myDatabase (context);
		String[] ret = myDB.carUpgrades(Sorter.carPos[id]);
		return ret;
	}
	
	/**
	 * input needs at least five entries, in the same order getCarATT returns; they overwrite the
	 * five upgrade columns of row Sorter.carPos[id] in one update.
	 */
	public void setCarATT(int id, String[] input)
	{
		myDB = new myDatabase (context);
		myDB.setCarATT(Sorter.carPos[id],input);
	}
	
	/**
	 * id is a caller-side index, not the row key: if Sorter.carPos[2] held 5, this would read row
	 * 5, which is seeded with the name "pride".
	 */
	public String getCarName(int id)
	{
		myDB = new myDatabase (context);
		String ret = myDB.carName(Sorter.carPos[id]);
		return ret;
	}
	
	/**
	 * Stores s verbatim, so all three seeded states, "true", "false" and "purchase", round-trip
	 * unchanged.
	 */
	public void setCarUnlock(int id, String s)
	{
		myDB = new myDatabase (context);
		myDB.unLockCar(Sorter.carPos[id], s);
	}
	
	/**
	 * Returns the raw text rather than a boolean, so a "purchase" state stays distinct from
	 * "false".
	 */
	public String getCarUnlock(int id)
	{
		myDB = new myDatabase (context);
		String ret = myDB.isCarUnLocked(Sorter.carPos[id]);
		return ret;
	}
	
	/**
	 * Stores lvl as decimal text in the row given by the mapped key, as every car call does.
	 */
	public void setCarMusicLVL(int id, int lvl)
	{
		myDB = new myDatabase (context);
		myDB.setCarMusicLVL(Sorter.carPos[id],String.valueOf(lvl));
	}
	
	/**
	 * Parses the stored text with Integer.valueOf, so a null or non-numeric cell throws
	 * NumberFormatException.
	 */
	public int getCarMusicLVL(int id)
	{
		myDB = new myDatabase (context);
		String ret = myDB.getCarMusicLVL(Sorter.carPos[id]);
		return Integer.valueOf(ret);
	}
	
	/**
	 * WheelID picks a column name from fw. Only fw[1] to fw[10] were created as Cars columns, so
	 * valid wheel ids are 1 to 10.
	 */
	public void setWheelUnlock(int CarID, int WheelID, String s)
	{
		myDB = new myDatabase (context);
		myDB.unLockWheel( Sorter.carPos[CarID], WheelID, s);
	}
	
	/**
	 * Boolean.valueOf yields true only for the text "true", in any letter case; any other content,
	 * including a null cell, reads as false.
	 */
	public boolean getWheelUnlock(int CarID, int WheelID)
	{
		myDB = new myDatabase (context);
		String ret = myDB.isWheelUnLocked(Sorter.carPos[CarID], WheelID);
		return Boolean.valueOf(ret);
	}
	
	/**
	 * The map choice sits in the single Selector row, seeded "1", and is parsed to an int.
	 */
	public int getSelectedMap()
	{
		myDB = new myDatabase (context);
		String ret = myDB.getSelectorMap();
		return Integer.valueOf(ret);
	}
	
	/**
	 * Returns the car selection exactly as setSelectedCar saved it; unlike the per-car methods, it
	 * is not passed through Sorter.carPos.
	 */
	public int getSelectedCar()
	{
		myDB = new myDatabase (context);
		String ret = myDB.getSelectorCar();
		return Integer.valueOf(ret);
	}
	
	/**
	 * Sorter.carPos[carID] selects the per-car column in the single Selector row; only indexes 1
	 * to 34 of fSelectorWheel exist as columns, each seeded "1".
	 */
	public int getSelectedWheelFromCar(int carID)
	{
		myDB = new myDatabase (context);
		String ret = myDB.getSelectorWheelFromCar(Sorter.carPos[carID]);
		return Integer.valueOf(ret);
	}
	
	/**
	 * Written as decimal text to the Selector row with ID 1, so getSelectedMap reads back the same
	 * int.
	 */
	public void setSelectedMap( int input )
	{
		myDB = new myDatabase (context);
		myDB.setSelectorMap( String.valueOf(input) );
	}
	
	public void setSelectedCar( int input )
	{
		myDB = new myDatabase (context);
		myDB.setSelectorCar( String.valueOf(input) );
	}
	
	/**
	 * Updates one column of the shared Selector row; the other cars' wheel choices and the map and
	 * car selections keep their values.
	 */
	public void setSelectedWheelFromCar(int carID, int wheelID)
	{
		myDB = new myDatabase (context);
		myDB.setSelectorWheelFromCar(Sorter.carPos[carID],String.valueOf(wheelID));
	}
	
	/**
	 * Reads the car's chosen colour from the single Color row, where every car column starts at
	 * "0"; the column is fColorCar[Sorter.carPos[carID]], valid for positions 1 to 34.
	 */
	public int getColorFromCar(int carID)
	{
		myDB = new myDatabase (context);
		String ret = myDB.getColorFromCar(Sorter.carPos[carID]);
		return Integer.valueOf(ret);
	}
	
	/**
	 * Stores colorID as text, replacing only that car's column of the shared row.
	 */
	public void setColorFromCar(int carID, int colorID)
	{
		myDB = new myDatabase (context);
		myDB.setColorFromCar(Sorter.carPos[carID],String.valueOf(colorID));
	}
	
	/**
	 * colorID picks a column name from fc in the car's Cars row; columns exist only for fc[0] to
	 * fc[15], so colorID must be 0 to 15.
	 */
	public void setColorUnlock(int CarID, int colorID, String s)
	{
		myDB = new myDatabase (context);
		myDB.unLockColor( Sorter.carPos[CarID], colorID, s);
	}
	
	/**
	 * Parses the same way as getWheelUnlock: only "true", in any case, gives true.
	 */
	public boolean getColorUnlock(int CarID, int colorID)
	{
		myDB = new myDatabase (context);
		String ret = myDB.isColorUnLocked(Sorter.carPos[CarID], colorID);
		return Boolean.valueOf(ret);
	}
	
	/**
	 * The sound, rate and ads flags share the single Setting row. Each getter parses with
	 * Boolean.valueOf and each setter writes "true" or "false" through String.valueOf, so they
	 * round-trip exactly.
	 */
	public boolean getSettingSound()
	{
		myDB = new myDatabase (context);
		String ret = myDB.getSettingSound();
		return Boolean.valueOf(ret);
	}
	
	public void setSettingSound(boolean input)
	{
		myDB = new myDatabase (context);
		myDB.setSettingSound(String.valueOf(input));		
	}
	
	public boolean getSettingRate()
	{
		myDB = new myDatabase (context);
		String ret = myDB.getSettingRate();
		return Boolean.valueOf(ret);
	}
	
	public void setSettingRate(boolean input)
	{
		myDB = new myDatabase (context);
		myDB.setSettingRate(String.valueOf(input));		
	}
	
	/**
	 * Seeded "true" on a fresh install; the upgrade from versions below 3 also adds this column
	 * with default 'true'.
	 */
	public boolean getSettingAds()
	{
		myDB = new myDatabase (context);
		String ret = myDB.getSettingAds();
		return Boolean.valueOf(ret);
	}
	
	public void setSettingAds(boolean input)
	{
		myDB = new myDatabase (context);
		myDB.setSettingAds(String.valueOf(input));		
	}
	
	
	
	
	/**
	 * A SQLiteOpenHelper opened under the name myDB at DB_VERSION. The platform calls onCreate
	 * when no database file exists, and onUpgrade when the file's stored version is lower; both
	 * run before the first getReadableDatabase or getWritableDatabase call returns. Each accessor
	 * opens the database itself and closes only its cursor.
	 */
	static class myDatabase extends SQLiteOpenHelper {
				
		
		
		/**
		 * Raising this makes existing installs run onUpgrade with their old version, so each
		 * schema step must be added both there and in onCreate for fresh and migrated databases to
		 * match.
		 */
		static final int DB_VERSION = 3;

		// DataBase Names
		public static final String dbName = "myDB";

		// Player Table
		public static final String tPlayer = "Player";
			// Player Colums
			public static final String fPlayerID = "PlayerNum";
			public static final String fPlayerMoney = "PlayerMoney";

		// Levels Table
		public static final String tLevels = "Levels";
			// Levels Colums
			public static final String fLevelID = "levelNum";
			public static final String fLevelName = "levelName";
			public static final String fLevelUnLocked = "levelLocked";
			public static final String fLevelScore = "levelScore";		

		// Cars Table
		public static final String tCars = "Cars";
			// Cars Colums			
			public static final String fCarID = "carNum";
			public static final String fCarName = "carName";
			public static final String fCarUnLocked = "carLocked";
			/**
			 * Wheel unlock column names, indexed by wheel id; the Cars table has columns for
			 * indexes 1 to 10 only, and index 0 has none.
			 */
			public static final String[] fw = {	"w","ww","www","a","aa","aaa","b","bb","bbb","c","cc"	};
			/**
			 * Colour unlock column names, indexed by colour id; both onCreate and the version 1
			 * upgrade create columns for indexes 0 to 15 only.
			 */
			public static final String[] fc = {	"c0","c1","c2","c3","c4","c5","c6","c7","c8","c9","c10","c11","c12","c13","c14","c15","c16","c17","c18","c19","c20","c21","c22"	};
			public static final String fCarEngineLevel = "engineLevel";
			public static final String fCarSuspensionLevel = "suspentionLevel";
			public static final String fCarTireLevel = "tireLevel";
			public static final String fCarFuelLevel = "fuelLevel";
			public static final String fCarMusicLevel = "musicLevel";
			public static final String fCarHeightLevel = "heightLevel";
		
		// Selector table
		public static final String tSelector = "Selector";
		/**
		 * Per-car wheel selection column names in the Selector table, indexed by mapped car
		 * position; only indexes 1 to 34 become columns.
		 */
		public static final String[] fSelectorWheel = {"car0","car1","car2","car3","car4","car5","car6","car7","car8","car9","car10","car11","car12","car13","car14","car15","car16","car17","car18","car19","car20","car21","car22","car23","car24","car25","car26","car27","car28","car29","car30","car31","car32","car33","car34" };
			public static final String fSelectorMap = "Map";
			public static final String fSelectorCar = "Car";
			public static final String fSelectorID = "ID";
			
		// Color table
		public static final String tColor = "Color";
		/**
		 * Per-car chosen colour column names in the Color table; as with fSelectorWheel, index 0
		 * is never a column.
		 */
		public static final String[] fColorCar = {"car0","car1","car2","car3","car4","car5","car6","car7","car8","car9","car10","car11","car12","car13","car14","car15","car16","car17","car18","car19","car20","car21","car22","car23","car24","car25","car26","car27","car28","car29","car30","car31","car32","car33","car34" };
			public static final String fColorID = "ID";
		
		// Setting table
		static final String tSetting = "Setting";
			static final String fSettingID = "ID";
			static final String fSettingSound = "Sound";
			static final String fSettingRate = "Rate";
			static final String fSettingAds = "Ads";
		
		public myDatabase(Context context) {
			super(context, dbName, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.e("Tag", "OnCreate");
			
			// Setting is created here with all four columns, so the oldVersion < 3 ALTERs in
			// onUpgrade apply only to installs made before version 3; a fresh install never runs
			// them.
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + tSetting + " (" +
					fSettingID + " INTEGER PRIMARY KEY , " +
					fSettingSound + " TEXT, " +
					fSettingAds + " TEXT, " +
					fSettingRate + " TEXT)");		
		
			// One ContentValues is reused across tables. clear() after each insert keeps one
			// table's columns out of the next table's row, where an unknown column would make the
			// insert fail.
			ContentValues cv=new ContentValues();
			
			// ID 1 is the fixed key that every Setting reader and writer queries.
			cv.put(fSettingID,1);
			cv.put(fSettingSound,"true");
			cv.put(fSettingRate,"false");
			cv.put(fSettingAds,"true");
			db.insert(tSetting, null, cv);
			cv.clear();
			
			
			// create Player table
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + tPlayer + " (" + fPlayerID + " INTEGER PRIMARY KEY , "
					+ fPlayerMoney + " TEXT)");

			cv.put(fPlayerID, 1);
			// The starting balance is stored as text; getMoney parses it to 100.
			cv.put(fPlayerMoney, "100");
			db.insert(tPlayer, null, cv);
			cv.clear();
						
			// create Levels table
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + tLevels + " (" + fLevelID + " INTEGER PRIMARY KEY , "
					+ fLevelName + " TEXT, " + fLevelUnLocked + " TEXT, " + fLevelScore + " TEXT)");

			// Levels 1 to 25 are seeded; only level 1 starts unlocked, and every score starts at
			// "0".
			DBHelper.createLevel(db, 1, "shahrak", "true", "0");
			DBHelper.createLevel(db, 2, "velenjak", "false", "0");
			DBHelper.createLevel(db, 3, "tape", "false", "0");
			DBHelper.createLevel(db, 4, "hemmat", "false", "0");
			DBHelper.createLevel(db, 5, "darband", "false", "0");
			DBHelper.createLevel(db, 6, "khatar", "false", "0");
			// Levels 7 to 25 get the placeholder name "X".
			for (int i=7;i<=25;i++)
				DBHelper.createLevel(db, i, "X", "false", "0");	
		
			// create Cars table
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + tCars + " (" + fCarID + " INTEGER PRIMARY KEY , "
					+ fCarName + " TEXT, " + fCarUnLocked + " TEXT, "
					+ fw[1] + " TEXT, " + fw[2] + " TEXT, "	
					+ fw[3] + " TEXT, " + fw[4] + " TEXT, "	+ fw[5] + " TEXT, "
					+ fw[6] + " TEXT, " + fw[7] + " TEXT, " + fw[8] + " TEXT, "
					+ fw[9] + " TEXT, " + fw[10] + " TEXT, "
					+
					fc[0] + " TEXT, " + fc[1] + " TEXT, " + fc[2] + " TEXT, "
					+ fc[3] + " TEXT, " + fc[4] + " TEXT, " + fc[5] + " TEXT, "
					+ fc[6] + " TEXT, " + fc[7] + " TEXT, " + fc[8] + " TEXT, "
					+ fc[9] + " TEXT, " + fc[10] + " TEXT, " + fc[11] + " TEXT, "
					+ fc[12] + " TEXT, " + fc[13] + " TEXT, " + fc[14] + " TEXT, "
					+ fc[15] + " TEXT, "
					+
					fCarEngineLevel + " TEXT, " + fCarSuspensionLevel + " TEXT, "
					+ fCarTireLevel + " TEXT, " + fCarFuelLevel + " TEXT, "
					+ fCarMusicLevel + " TEXT, "
					+ fCarHeightLevel + " TEXT)");

			ContentValues cv2=new ContentValues();
			// Cars 1 to 30 are seeded through DBHelper.createCar. The unlock argument is "true"
			// only for car 1, "purchase" for cars 9, 10, 11, 12 and 14, and "false" for the rest.
			DBHelper.createCar(db, 1, "xian", "true", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 2, "volex", "false", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 3, "peykan", "false", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 4, "504", "false", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 5, "pride", "false", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 6, "samand", "false", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 7, "gavi", "false", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 8, "2002", "false", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 9, "206", "purchase", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 10, "405", "purchase", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 11, "patrol", "purchase", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 12, "limo", "purchase", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 13, "persia", "false", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 14, "xantia", "purchase", "1", "1", "1", "1", "0", "1");
			DBHelper.createCar(db, 15, "peykanVanet", "false", "1", "1", "1", "1", "0", "1");
			// Cars 16 to 30 are named "X". Rows exist only for 1 to 30, so Sorter.carPos values
			// used with Cars must fall in that range.
			for (int i=16;i<=30;i++)
				DBHelper.createCar(db, i, "X", "false", "1", "1", "1", "1", "0", "1");	
			cv2.clear();
			
			// create Selector table
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + tSelector + " (" + fSelectorID + " INTEGER PRIMARY KEY , "
					+ fSelectorMap + " TEXT, " + fSelectorCar + " TEXT, " +
					fSelectorWheel[1] + " TEXT, " + fSelectorWheel[2] + " TEXT, " +	fSelectorWheel[3] + " TEXT, " + fSelectorWheel[4] + " TEXT, " +	fSelectorWheel[5] + " TEXT, " +
					fSelectorWheel[6] + " TEXT, " + fSelectorWheel[7] + " TEXT, " +	fSelectorWheel[8] + " TEXT, " +	fSelectorWheel[9] + " TEXT, " +	fSelectorWheel[10] + " TEXT, " +
					fSelectorWheel[11] + " TEXT, " + fSelectorWheel[12] + " TEXT, " +	fSelectorWheel[13] + " TEXT, " +	fSelectorWheel[14] + " TEXT, " +	fSelectorWheel[15] + " TEXT, " +
					fSelectorWheel[16] + " TEXT, " + fSelectorWheel[17] + " TEXT, " +	fSelectorWheel[18] + " TEXT, " +	fSelectorWheel[19] + " TEXT, " +	fSelectorWheel[20] + " TEXT, " +
					fSelectorWheel[21] + " TEXT, " + fSelectorWheel[22] + " TEXT, " +	fSelectorWheel[23] + " TEXT, " +	fSelectorWheel[24] + " TEXT, " +	fSelectorWheel[25] + " TEXT, " +
					fSelectorWheel[26] + " TEXT, " + fSelectorWheel[27] + " TEXT, " +	fSelectorWheel[28] + " TEXT, " +	fSelectorWheel[29] + " TEXT, " +	fSelectorWheel[30] + " TEXT, " +	
					fSelectorWheel[31] + " TEXT, " + fSelectorWheel[32] + " TEXT, " +	fSelectorWheel[33] + " TEXT, " +	fSelectorWheel[34] + " TEXT)");
			
			// This is the single Selector row: the map and car both start at "1", and so does each
			// per-car wheel choice.
			cv2.put(fSelectorID, 1);
			cv2.put(fSelectorMap, "1");
			cv2.put(fSelectorCar, "1");
			
			// Starts at 1 because fSelectorWheel[0] is not a column of the table, and putting it
			// would make the insert fail.
			for (int i=1;i<=34;i++)
				cv2.put(fSelectorWheel[i],"1");
			
			db.insert(tSelector, null, cv2);
			cv2.clear();
			
			// create Color table
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + tColor + " (" + fColorID + " INTEGER PRIMARY KEY , " +
					fColorCar[1] + " TEXT, " + fColorCar[2] + " TEXT, " +	fColorCar[3] + " TEXT, " + fColorCar[4] + " TEXT, " +	fColorCar[5] + " TEXT, " +
					fColorCar[6] + " TEXT, " + fColorCar[7] + " TEXT, " +	fColorCar[8] + " TEXT, " +	fColorCar[9] + " TEXT, " +	fColorCar[10] + " TEXT, " +
					fColorCar[11] + " TEXT, " + fColorCar[12] + " TEXT, " +	fColorCar[13] + " TEXT, " +	fColorCar[14] + " TEXT, " +	fColorCar[15] + " TEXT, " +
					fColorCar[16] + " TEXT, " + fColorCar[17] + " TEXT, " +	fColorCar[18] + " TEXT, " +	fColorCar[19] + " TEXT, " +	fColorCar[20] + " TEXT, " +
					fColorCar[21] + " TEXT, " + fColorCar[22] + " TEXT, " +	fColorCar[23] + " TEXT, " +	fColorCar[24] + " TEXT, " +	fColorCar[25] + " TEXT, " +
					fColorCar[26] + " TEXT, " + fColorCar[27] + " TEXT, " +	fColorCar[28] + " TEXT, " +	fColorCar[29] + " TEXT, " +	fColorCar[30] + " TEXT, " +	
					fColorCar[31] + " TEXT, " + fColorCar[32] + " TEXT, " +	fColorCar[33] + " TEXT, " +	fColorCar[34] + " TEXT)");
			
			// The single Color row, keyed 1; every car's chosen colour starts at "0".
			cv2.put(fColorID, 1);
			
			for (int i=1;i<=34;i++)
				cv2.put(fColorCar[i],"0");
			
			db.insert(tColor, null, cv2);
			cv2.clear();			
			
		}

		/**
		 * Migrations add up by oldVersion. From 1, both blocks run: the colour unlock columns and
		 * Color table, then the Setting columns. From 2, only the second block runs. For example,
		 * a version 1 install opened at DB_VERSION 3 gets oldVersion 1 and newVersion 3, and
		 * passes both checks.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.e("Tag", "OnUpgrade : "+oldVersion+" To "+newVersion);			
			
			if (oldVersion==1)
			{
				// Colour 0 defaults to 'true', so existing car rows read colour 0 as unlocked,
				// while colours 1 to 15 take the default false; existing rows pick up each
				// column's default.
				db.execSQL("ALTER TABLE " + tCars	+ " ADD COLUMN " + fc[0] + " TEXT default 'true'");
				for (int i=1;i<=15;i++)
					db.execSQL("ALTER TABLE " + tCars	+ " ADD COLUMN " + fc[i] + " TEXT default false");
			
				// The same schema and seed row as onCreate's Color table, so a migrated install
				// matches a fresh one.
				db.execSQL( "CREATE TABLE IF NOT EXISTS " + tColor + " (" + fColorID + " INTEGER PRIMARY KEY , " +
						fColorCar[1] + " TEXT, " + fColorCar[2] + " TEXT, " +	fColorCar[3] + " TEXT, " + fColorCar[4] + " TEXT, " +	fColorCar[5] + " TEXT, " +
						fColorCar[6] + " TEXT, " + fColorCar[7] + " TEXT, " +	fColorCar[8] + " TEXT, " +	fColorCar[9] + " TEXT, " +	fColorCar[10] + " TEXT, " +
						fColorCar[11] + " TEXT, " + fColorCar[12] + " TEXT, " +	fColorCar[13] + " TEXT, " +	fColorCar[14] + " TEXT, " +	fColorCar[15] + " TEXT, " +
						fColorCar[16] + " TEXT, " + fColorCar[17] + " TEXT, " +	fColorCar[18] + " TEXT, " +	fColorCar[19] + " TEXT, " +	fColorCar[20] + " TEXT, " +
						fColorCar[21] + " TEXT, " + fColorCar[22] + " TEXT, " +	fColorCar[23] + " TEXT, " +	fColorCar[24] + " TEXT, " +	fColorCar[25] + " TEXT, " +
						fColorCar[26] + " TEXT, " + fColorCar[27] + " TEXT, " +	fColorCar[28] + " TEXT, " +	fColorCar[29] + " TEXT, " +	fColorCar[30] + " TEXT, " +	
						fColorCar[31] + " TEXT, " + fColorCar[32] + " TEXT, " +	fColorCar[33] + " TEXT, " +	fColorCar[34] + " TEXT)");
				
				ContentValues cv = new ContentValues();
				
				cv.put(fColorID,1);
				
				for (int i=1;i<=34;i++)
					cv.put(fColorCar[i],"0");
				
				db.insert(tColor, null, cv);
				cv.clear();		
				
				// Records in DBHelper's static fields that the version 1 migration ran, and
				// between which versions.
				DBHelper.UpdateDB = true;
				DBHelper.oldVersion = oldVersion;
				DBHelper.newVersion = newVersion;
			}
			
			
			// Databases below version 3 lack the Rate and Ads columns; adding them gives the
			// existing Setting row the column defaults.
			if (oldVersion < 3)
			{
				db.execSQL("ALTER TABLE " + tSetting	+ " ADD COLUMN " + fSettingRate + " TEXT default false");
				db.execSQL("ALTER TABLE " + tSetting	+ " ADD COLUMN " + fSettingAds + " TEXT default 'true'");
			}
		}

		/**
		 * The reader pattern every getter below follows: a query with the key bound to ?,
		 * moveToFirst onto the single matching row, then getString by column index. If no row
		 * matches, moveToFirst returns false and getString throws instead of returning null.
		 */
		public String isLevelUnLocked(int ID) {
			String myAnswer;

			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(ID) };

			Cursor myCursor = myDB.rawQuery("SELECT " + fLevelUnLocked + " FROM " + tLevels
					+ " WHERE " + fLevelID + "=?", mySearch);
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fLevelUnLocked);

			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}

		/**
		 * Writers use update with the key bound as a where argument. The count is 1 for an
		 * existing level and 0 otherwise, and no row is inserted for a missing ID.
		 */
		public int unLockLevel(int ID, String isUnLocked) {
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fLevelUnLocked, isUnLocked);
			int numRowsAffected = myDB
					.update(tLevels, cv, fLevelID + "=?", new String[] {String.valueOf(ID)});

			return numRowsAffected;
		}

		/**
		 * Parses inside the helper, so a stored non-numeric score throws NumberFormatException
		 * before DataBase sees it.
		 */
		public int levelScore(int ID) {
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(ID) };

			Cursor myCursor = myDB.rawQuery("SELECT " + fLevelScore + " FROM " + tLevels
					+ " WHERE " + fLevelID + "=?", mySearch);
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fLevelScore);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return Integer.valueOf(myAnswer);
		}

		public void setLevelScore(int ID, String score) {
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fLevelScore, score);
			myDB.update(tLevels, cv, fLevelID + "=?", new String[] {	String.valueOf(ID) });
		}

		public String levelName(int ID) {
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(ID) };
			Cursor myCursor = myDB.rawQuery("SELECT " + fLevelName + " FROM " + tLevels
					+ " WHERE " + fLevelID + "=?", mySearch);
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fLevelName);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}

		/**
		 * Reads all five upgrade columns in one query; the repeated moveToFirst calls stay on the
		 * same single row, so every value comes from that car.
		 */
		public String[] carUpgrades(int ID) {
			String[] returnString = new String[5];
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(ID) };

			Cursor myCursor = myDB
					.rawQuery("SELECT " + fCarEngineLevel + "," + fCarSuspensionLevel + "," + fCarTireLevel + "," +
							fCarFuelLevel + "," + fCarHeightLevel + " FROM " + tCars + " WHERE " + fCarID + "=?", mySearch);
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fCarEngineLevel);
			returnString[0] = myCursor.getString(index);
			
			myCursor.moveToFirst();
			index = myCursor.getColumnIndex(fCarSuspensionLevel);
			returnString[1] = myCursor.getString(index);
			
			myCursor.moveToFirst();
			index = myCursor.getColumnIndex(fCarTireLevel);
			returnString[2] = myCursor.getString(index);
			
			myCursor.moveToFirst();
			index = myCursor.getColumnIndex(fCarFuelLevel);
			returnString[3] = myCursor.getString(index);
			
			myCursor.moveToFirst();
			index = myCursor.getColumnIndex(fCarHeightLevel);
			returnString[4] = myCursor.getString(index);

			myCursor.close();

			return returnString;
		}

		/**
		 * att[0] to att[4] map to engine, suspension, tire, fuel and height, the order carUpgrades
		 * fills; an array with fewer than five entries throws ArrayIndexOutOfBoundsException
		 * before any write.
		 */
		public void setCarATT(int ID, String[] att) {
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fCarEngineLevel, att[0]);
			cv.put(fCarSuspensionLevel, att[1]);
			cv.put(fCarTireLevel, att[2]);
			cv.put(fCarFuelLevel, att[3]);
			cv.put(fCarHeightLevel, att[4]);
			myDB.update(tCars, cv, fCarID + "=?", new String[] {
					String.valueOf(ID)	});
		}

		/**
		 * Returns whatever text the unlock column holds, so "purchase" comes back as is.
		 */
		public String isCarUnLocked(int ID) {
			String myAnswer;

			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(ID) };

			Cursor myCursor = myDB.rawQuery("SELECT " + fCarUnLocked + " FROM " + tCars
					+ " WHERE " + fCarID + "=?", mySearch);
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fCarUnLocked);

			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}

		/**
		 * Returns the update's row count: 0 when no Cars row has this ID.
		 */
		public int unLockCar(int ID, String isUnLocked) {

			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fCarUnLocked, isUnLocked);
			int numRowsAffected = myDB
					.update(tCars, cv, fCarID + "=?", new String[] {	String.valueOf(ID)	});

			return numRowsAffected;
		}

		public String carName(int ID) {
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(ID) };
			Cursor myCursor = myDB.rawQuery("SELECT " + fCarName + " FROM " + tCars
					+ " WHERE " + fCarID + "=?", mySearch);
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fCarName);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}

		/**
		 * Reads only the music level column, which carUpgrades and setCarATT leave out.
		 */
		public String getCarMusicLVL(int ID) {
			
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(ID) };
			Cursor myCursor = myDB
					.rawQuery("SELECT " + fCarMusicLevel + " FROM " + tCars + " WHERE " + fCarID
							+ "=?", mySearch);
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fCarMusicLevel);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}

		public int setCarMusicLVL(int ID, String musicLevel) {

			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fCarMusicLevel, musicLevel);
			int numRowsAffected = myDB.update(tCars, cv, fCarID + "=?", new String[] {
					String.valueOf(ID)	});

			return numRowsAffected;
		}

		/**
		 * Always reads Player row 1, the only row onCreate inserts.
		 */
		public String playerMoney() {
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(1) };
			Cursor myCursor = myDB
					.rawQuery("SELECT " + fPlayerMoney + " FROM " + tPlayer + " WHERE " + fPlayerID
							+ "=?", mySearch);
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fPlayerMoney);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}

		public void setPlayerMoney(String money) {
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fPlayerMoney, money);
			myDB.update(tPlayer, cv, fPlayerID + "=?", new String[] {String.valueOf(1)});
		}

		/**
		 * WheelID indexes fw to choose the column name built into the SQL text; the name comes
		 * from the constant array, so only the car ID is bound. An index outside fw throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public String isWheelUnLocked(int carID, int WheelID) {
			String myAnswer;

			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(carID) };

			Cursor myCursor = myDB.rawQuery("SELECT " + fw[WheelID] + " FROM " + tCars
					+ " WHERE " + fCarID + "=?", mySearch);
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fw[WheelID]);

			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}

		/**
		 * Writes only the chosen wheel column of the car's row; the other wheel and colour flags
		 * keep their values.
		 */
		public void unLockWheel(int carID, int wheelID, String isUnLocked) {

			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fw[wheelID], isUnLocked);
			myDB.update(tCars, cv, fCarID + "=?", new String[] { String.valueOf(carID) });
		}
		
		/**
		 * colorID must be 0 to 15 to name an existing fc column; rows migrated from version 1 read
		 * 'true' for colour 0 unless it has been overwritten since.
		 */
		public String isColorUnLocked(int carID, int colorID) {
			String myAnswer;

			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(carID) };

			Cursor myCursor = myDB.rawQuery("SELECT " + fc[colorID] + " FROM " + tCars
					+ " WHERE " + fCarID + "=?", mySearch);
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fc[colorID]);

			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}

		public void unLockColor(int carID, int colorID, String isUnLocked) {

			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fc[colorID], isUnLocked);
			myDB.update(tCars, cv, fCarID + "=?", new String[] { String.valueOf(carID) });
		}
		
		/**
		 * Selector getters and setters always target row 1, the only row the table holds.
		 */
		public String getSelectorMap()
		{
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(1) };
			Cursor myCursor = myDB.rawQuery("SELECT " + fSelectorMap + " FROM " + tSelector + " WHERE " + fSelectorID + "=?", mySearch);
			
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fSelectorMap);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}
		
		public void setSelectorMap(String input)
		{
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fSelectorMap, input);
			myDB.update(tSelector, cv, fSelectorID + "=?", new String[] {String.valueOf(1)});
		}
		
		public String getSelectorCar()
		{
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(1) };
			Cursor myCursor = myDB.rawQuery("SELECT " + fSelectorCar + " FROM " + tSelector + " WHERE " + fSelectorID + "=?", mySearch);
			
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fSelectorCar);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}
		
		public void setSelectorCar(String input)
		{
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fSelectorCar, input);
			myDB.update(tSelector, cv, fSelectorID + "=?", new String[] {String.valueOf(1)});
		}
		
		/**
		 * carID here is already the mapped position; it indexes fSelectorWheel and must be 1 to
		 * 34.
		 */
		public String getSelectorWheelFromCar(int carID)
		{
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(1) };
			Cursor myCursor = myDB.rawQuery("SELECT " + fSelectorWheel[carID] + " FROM " + tSelector + " WHERE " + fSelectorID + "=?", mySearch);
			
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fSelectorWheel[carID]);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}
		
		/**
		 * Only the one wheel column is in the ContentValues, so the other columns of the shared
		 * row keep their values.
		 */
		public void setSelectorWheelFromCar(int carID, String wheelSelect)
		{
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fSelectorWheel[carID], wheelSelect);		
			myDB.update(tSelector, cv, fSelectorID + "=?", new String[] {String.valueOf(1)});
		
		}
		
		/**
		 * Returns the stored text for that car; DataBase parses it to an int.
		 */
		public String getColorFromCar(int carID)
		{
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(1) };
			Cursor myCursor = myDB.rawQuery("SELECT " + fColorCar[carID] + " FROM " + tColor + " WHERE " + fColorID + "=?", mySearch);
			
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fColorCar[carID]);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}
		
		public void setColorFromCar(int carID, String colorSelect)
		{
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fColorCar[carID], colorSelect);
			myDB.update(tColor, cv, fColorID + "=?", new String[] {String.valueOf(1)});
		
		}
		
		/**
		 * Each Setting getter returns the raw text from row 1, and DataBase turns it into a
		 * boolean.
		 */
		public String getSettingSound()
		{
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(1) };
			Cursor myCursor = myDB.rawQuery("SELECT " + fSettingSound + " FROM " + tSetting + " WHERE " + fSettingID + "=?", mySearch);
			
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fSettingSound);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}
		
		/**
		 * Overwrites only the Sound column of the single Setting row.
		 */
		public void setSettingSound(String input)
		{	
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fSettingSound, input);
			myDB.update(tSetting, cv, fSettingID + "=?", new String[] {String.valueOf(1)});		
		}
		
		public String getSettingRate()
		{
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(1) };
			Cursor myCursor = myDB.rawQuery("SELECT " + fSettingRate + " FROM " + tSetting + " WHERE " + fSettingID + "=?", mySearch);
			
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fSettingRate);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}
		
		/**
		 * Overwrites only the Rate column; on databases migrated from below version 3, the column
		 * exists only because onUpgrade added it.
		 */
		public void setSettingRate(String input)
		{	
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fSettingRate, input);
			myDB.update(tSetting, cv, fSettingID + "=?", new String[] {String.valueOf(1)});		
		}
		
		public String getSettingAds()
		{
			String myAnswer;
			SQLiteDatabase myDB = getReadableDatabase();

			String[] mySearch = { String.valueOf(1) };
			Cursor myCursor = myDB.rawQuery("SELECT " + fSettingAds + " FROM " + tSetting + " WHERE " + fSettingID + "=?", mySearch);
			
			myCursor.moveToFirst();
			int index = myCursor.getColumnIndex(fSettingAds);
			myAnswer = myCursor.getString(index);

			myCursor.close();

			return myAnswer;
		}
		
		/**
		 * Overwrites only the Ads column of Setting row 1, leaving sound and rate unchanged.
		 */
		public void setSettingAds(String input)
		{	
			SQLiteDatabase myDB = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put(fSettingAds, input);
			myDB.update(tSetting, cv, fSettingID + "=?", new String[] {String.valueOf(1)});		
		}

	}
}
