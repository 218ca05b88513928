/*
 * Holds the chosen car, wheel and terrain indices plus the car body colours, and only the body
 * colour has a setter.
 */
package com.Mitalio.salar;

import org.andengine.util.color.Color;

public class Selector {
	public int carNum;
	public int wheelNum;
	public int terrainNum;
	public int wheelZ[]; // array for all wheels
	
	public Color carBodyColor;
	public Color carBodyShadeColor;
	
	Selector(int pCarNum, int pWheelNum, int pTerrainNum){
		carNum = pCarNum; 
		wheelNum = pWheelNum; 
		terrainNum = pTerrainNum; 
	}
	
	public void setBodyColor(Color c){
		carBodyColor = c;
	}
	
}
