/*
 * Holds the car's tuning values (suspension length, engine power, suspension damping, tire
 * friction and fuel) plus the music player level. set rebuilds all of them from an Upgrade's
 * levels. The add methods raise one value by the same step that a single level adds in set, and
 * susMIN lowers the suspension by one step. Getters and setters expose the values directly.
 */
package com.Mitalio.Player;

import com.Mitalio.Upgrade.Upgrade;

import org.andengine.util.color.Color;

public class Player {
    /**
     * These defaults apply only to the no-argument constructor. set starts the suspension from 0
     * rather than 10.
     */
    private float suspensionLength = 10;
    private float enginePower = 1;
    private float suspensionDamp = 0;
    private float tireFriction = 0;
    private float gas = 0;

    public int musicLVL;
    
    public Color carColor;

    public Player(){

    }
    public Player(float suspensionLength, float enginePower, float suspensionDamp, float tireFriction, float gas){
        this.suspensionLength = suspensionLength;
        this.enginePower = enginePower;
        this.suspensionDamp = suspensionDamp;
        this.tireFriction = tireFriction;
        this.gas = gas;
    }
    
    public void set(Upgrade up)
    {
    	 // Resetting first makes set replace the values rather than add to them, so each value
    	 // depends only on the levels. For example, EngLVL 3 and HeightLVL 2 give an enginePower
    	 // of about 1.3 and a suspensionLength of 4.
    	 suspensionLength = 0;
         enginePower = 1;
         suspensionDamp = 0;
         tireFriction = 0;
         gas = 0;
         
    	enginePower += Float.valueOf(up.EngLVL) * 0.1f;
    	suspensionDamp = Float.valueOf(up.SusLVL) * 0.1f;
    	tireFriction = Float.valueOf(up.TireLVL) * 0.1f;
    	gas = Float.valueOf(up.FuelLVL);
    	suspensionLength += Float.valueOf(up.HeightLVL) * 2.0f;
    	musicLVL = up.musicPlayerLVL;
    }

    /**
     * Each step of 2 matches one HeightLVL in set.
     */
    public void susADD(){
        suspensionLength += 2f;
    }

    public void susMIN(){
        suspensionLength -= 2f;
    }

    public void addEngine(){
        enginePower += 0.1;
    }

    public void addSuspensionDamp(){
        suspensionDamp += 0.1;
    }

    public void addTireFriction(){
        tireFriction += 0.1;
    }

    public void addGas(){
        gas += 1;
    }

    public float getSuspensionLength() {
        return suspensionLength;
    }

    public void setSuspensionLength(float suspensionLength) {
        this.suspensionLength = suspensionLength;
    }

    public float getEnginePower() {
        return enginePower;
    }

    public void setEnginePower(float enginePower) {
        this.enginePower = enginePower;
    }

    public float getSuspensionDamp() {
        return suspensionDamp;
    }

    public void setSuspensionDamp(float suspensionDamp) {
        this.suspensionDamp = suspensionDamp;
    }

    public float getTireFriction() {
        return tireFriction;
    }

    public void setTireFriction(float tireFriction) {
        this.tireFriction = tireFriction;
    }

    public float getGas() {
        return gas;
    }

    public void setGas(float gas) {
        this.gas = gas;
    }
}
