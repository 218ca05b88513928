/*
 * Static helpers that insert rows into the Cars and Levels tables and apply one-time data changes
 * after a database version change. createCar writes a car's attributes plus one flag column per
 * wheel and per colour, unlocking only wheel 1 and colour 0. updateDB uses the static version
 * fields and a pending flag that must be set before the call, then clears the flag so the changes
 * run once.
 */
package com.Mitalio.DB;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.Mitalio.Sorter.Sorter;

public class DBHelper {
    /**
     * Column names for wheels come from fw indices 1 to 10 and for colours from fc indices 0 to
     * 15.
     */
    public static void createCar(SQLiteDatabase db, int id, String carName, String unlock, String engineLevel, String suspensionLevel, String tireLevel, String fuelLevel, String heightLevel, String musicLevel)
    {
        //Create a new row of Data and insert it to db
        ContentValues cv = new ContentValues();
        cv.put("carNum", id);
        cv.put("carName", carName);
        cv.put("carLocked", unlock);
        cv.put("engineLevel", engineLevel);
        cv.put("suspentionLevel", suspensionLevel);
        cv.put("tireLevel", tireLevel);
        cv.put("fuelLevel", fuelLevel);
        cv.put("heightLevel", heightLevel);
        cv.put("musicLevel", musicLevel);

        //init car first wheel
        cv.put(DataBase.myDatabase.fw[1], "true");
        for(int i=2 ; i<=10 ; i++)
            cv.put(DataBase.myDatabase.fw[i], "false");

        //init car first car color
        cv.put(DataBase.myDatabase.fc[0], "true");
        for(int i=1 ; i<=15 ; i++)
            cv.put(DataBase.myDatabase.fc[i], "false");

        db.insert("Cars", null, cv);
    }

    public static void createLevel(SQLiteDatabase db, int id, String LVLname, String unlock, String Score)
    {
        ContentValues cv = new ContentValues();
        cv.put("levelNum", id);
        cv.put("levelName", LVLname);
        cv.put("levelLocked", unlock);
        cv.put("levelScore", Score);

        db.insert("Levels", null, cv);
    }

    public static boolean UpdateDB = false;
    /**
     * Both versions stay -1 until assigned.
     */
    public static int oldVersion=-1;
    public static int newVersion=-1;
    public static void updateDB(DataBase db){
        if(UpdateDB){
            Log.e("Tag", "updating database : old = "+oldVersion+" new = "+newVersion);
            // Upgrading from version 1 changes the lock state of the cars at sorted positions 13
            // to 15; "purchase" is a lock value besides "true" and "false".
            if(oldVersion == 1) {
                db.setCarUnlock(Sorter.getFromCarPos(13), "false");
                db.setCarUnlock(Sorter.getFromCarPos(14), "purchase");
                db.setCarUnlock(Sorter.getFromCarPos(15), "false");
            }

            UpdateDB=false;
        }
    }
}
