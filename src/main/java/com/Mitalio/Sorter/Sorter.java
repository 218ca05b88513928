/*
 * Looks up a car ID's panel position in the static carPos table.
 */
package com.Mitalio.Sorter;

import com.Mitalio.salar.MainActivity;
import com.Mitalio.salar.SceneManager;

public class Sorter {
	MainActivity act;
	public static int[] carPos = 
		{0, 1, 2, 3, 4, 5, 15, 6, 7, 8, 13, 9, 10, 11, 14, 12}; // panel position -> car ID
	
	public static int getFromCarPos(int CarID){
		// Index 0 is skipped; no match gives -1.
		for(int i = 1; i<= SceneManager.CAR_NUM; i++){
			if(carPos[i] == CarID) return i;
		}
		return -1;
	}
	
}
