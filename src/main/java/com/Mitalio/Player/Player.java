package com.Mitalio.Player;

import com.Mitalio.Upgrade.Upgrade;

import org.andengine.util.color.Color;

/**
 * Car tuning values; set derives them from upgrade levels.
 */
public class Player {
    /**
     * The no-argument constructor keeps 10, while set starts from 0.
     */
    private float suspentionLength = 10;
    private float enginePower = 1;
    private float suspentionDamp = 0;
    private float tireFriction = 0;
    private float gas = 0;

    public int musicLVL;
    
    public Color carColor;

    public Player(){

    }
    public Player(float suspentionLength, float enginePower, float suspentionDamp, float tireFriction, float gas){
        this.suspentionLength = suspentionLength;
        this.enginePower = enginePower;
        this.suspentionDamp = suspentionDamp;
        this.tireFriction = tireFriction;
        this.gas = gas;
    }
    
    /**
     * Resets every value before applying the levels, so repeated calls don't accumulate.
     */
    public void set(Upgrade up)
    {
    	 suspentionLength = 0;
         enginePower = 1;
         suspentionDamp = 0;
         tireFriction = 0;
         gas = 0;
         
    	// E.g. engine level 3 gives 1.3, suspension level 5 gives damping 0.5, height level 2
    	// gives length 4.
    	enginePower += Float.valueOf(up.EngLVL) * 0.1f;
    	suspentionDamp = Float.valueOf(up.SusLVL) * 0.1f;
    	tireFriction = Float.valueOf(up.TireLVL) * 0.1f;
    	gas = Float.valueOf(up.FuelLVL);
    	suspentionLength += Float.valueOf(up.HeigthLVL) * 2.0f;
    	musicLVL = up.musicPlayerLVL;
    }

    public void susADD(){
        // One step here equals one height level in set.
        suspentionLength += 2f;
    }

    public void susMIN(){
        suspentionLength -= 2f;
    }

    public void addEngine(){
        // Same 0.1 step per level as set uses.
        enginePower += 0.1;
    }

    public void addSuspentionDamp(){
        suspentionDamp += 0.1;
    }

    public void addTireFriction(){
        tireFriction += 0.1;
    }

    public void addGas(){
        gas += 1;
    }

    public float getSuspentionLength() {
        return suspentionLength;
    }

    public void setSuspentionLength(float suspentionLength) {
        this.suspentionLength = suspentionLength;
    }

    public float getEnginePower() {
        return enginePower;
    }

    public void setEnginePower(float enginePower) {
        this.enginePower = enginePower;
    }

    public float getSuspentionDamp() {
        return suspentionDamp;
    }

    public void setSuspentionDamp(float suspentionDamp) {
        this.suspentionDamp = suspentionDamp;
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
