/*
 * Reads integer price tables from text assets, each list being a count line followed by one number
 * per line. loadPrices fills car prices, reordered through Sorter.carPos, and map prices.
 * loadWheelPrices and loadUpgradePrices read files in a car's folder chosen by
 * Sorter.carPos[carID]. Results stay in public arrays for callers to read after the matching load
 * call. An IOException is logged and leaves arrays as far as they got.
 */
package com.Mitalio.Buy;

import android.content.res.AssetManager;
import android.util.Log;

import com.Mitalio.Sorter.Sorter;
import com.Mitalio.salar.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.debug.Debug;

public class Price
{

	MainActivity activity;

	public Price(MainActivity act)
	{
		activity = act;
	}

	public int[] wheelPrices;

	public void loadWheelPrices(int carID)
	{
		InputStream is;
		DataInputStream in;

		try
		{
			AssetManager assetManager = activity.getAssets();
			is = assetManager.open("gfx/car/" + Sorter.carPos[carID] + "/wheelprice.price");
			in = new DataInputStream(is);

			String line = in.readLine();
			int count = Integer.valueOf(line);

			// Holds count+1 slots but fills only indices 0 to count-1, so the last slot stays 0.
			wheelPrices = new int[count + 1];

			for (int i = 0; i < count; i++)
			{
				line = in.readLine();
				wheelPrices[i] = Integer.valueOf(line);
			}
			in.close();
		}
		catch (IOException e)
		{
			Debug.e(e);
		}
	}

	int carNum;
	public int []carPrices;

	int mapNum;
	public int []mapPrices;

	public void loadPrices()
	{
		InputStream is;
		DataInputStream in;
		
		int i;
		
		try
		{
			is = activity.getAssets().open("price/cars.price");
			in = new DataInputStream(is);

			String line = in.readLine();
			carNum = Integer.valueOf(line);

			carPrices = new int[carNum];
			int [] tmpCarPrices = new int[carNum];
			
			for (i = 0; i < carNum; i++)
			{
				line = in.readLine();
				tmpCarPrices[i] = Integer.valueOf(line);
			}
			
			// carPrices[i] takes list entry number Sorter.carPos[i+1]; with carPos[1] = 3, the
			// first car gets the third price in the file.
			for (i = 0; i < carNum; i++)
				carPrices[i] = tmpCarPrices[Sorter.carPos[i + 1] - 1];
			
			in.close();
			
			is = activity.getAssets().open("price/maps.price");
			in = new DataInputStream(is);

			line = in.readLine();
			mapNum = Integer.valueOf(line);
			mapPrices = new int[mapNum];

			for (i = 0; i < mapNum; i++)
			{
				line = in.readLine();
				mapPrices[i] = Integer.valueOf(line);
			}
			in.close();
			
		}
		catch (IOException e)
		{
			Debug.e(e);
		}
	}
	
	
	public int sz1, sz2, sz3, sz4, sz5, sz6;
	public int[] up1Prices;
	public int[] up2Prices;
	public int[] up3Prices;
	public int[] up4Prices;
	public int[] up5Prices;
	public int[] up6Prices;
	
	public int[] colorPrices;
	public int colorSize;
	
	public void loadUpgradePrices(int carID)
	{
		InputStream is;
		DataInputStream in;

		try
		{
			AssetManager assetManager = activity.getAssets();
			is = assetManager.open("gfx/car/" + Sorter.carPos[carID] + "/upgradeprice.price");
			in = new DataInputStream(is);

			// Six blocks follow, each a count then that many lines; blocks 1 to 4 and 6 are stored
			// from index 1 with slot 0 left 0, while block 5 starts at index 0.
			String line = in.readLine();

			sz1 = Integer.valueOf(line);
			up1Prices = new int[sz1 + 1];

			for (int i = 1; i <= sz1; i++)
			{
				line = in.readLine();
				up1Prices[i] = Integer.valueOf(line);
			}
			
			line = in.readLine();
			
			sz2 = Integer.valueOf(line);
			up2Prices = new int[sz2 + 1];

			for (int i = 1; i <= sz2; i++)
			{
				line = in.readLine();
				up2Prices[i] = Integer.valueOf(line);
			}
			
			line = in.readLine();
			
			sz3 = Integer.valueOf(line);
			up3Prices = new int[sz3 + 1];

			for (int i = 1; i <= sz3; i++)
			{
				line = in.readLine();
				up3Prices[i] = Integer.valueOf(line);
			}
			
			line = in.readLine();
			
			sz4 = Integer.valueOf(line);
			up4Prices = new int[sz4 + 1];

			for (int i = 1; i <= sz4; i++)
			{
				line = in.readLine();
				up4Prices[i] = Integer.valueOf(line);
			}
			
			line = in.readLine();
			
			sz5 = Integer.valueOf(line);
			up5Prices = new int[sz5];

			for (int i = 0; i < sz5; i++)
			{
				line = in.readLine();
				up5Prices[i] = Integer.valueOf(line);
			}
			
			line = in.readLine();
			
			sz6 = Integer.valueOf(line);
			up6Prices = new int[sz6 + 1];

			for (int i = 1; i <= sz6; i++)
			{
				line = in.readLine();
				up6Prices[i] = Integer.valueOf(line);
			}
			in.close();

			is = assetManager.open("gfx/car/" + Sorter.carPos[carID] + "/color/price.price");
			in = new DataInputStream(is);

			line = in.readLine();
			colorSize = Integer.valueOf(line);
			colorPrices = new int[colorSize];

			for (int i = 0; i < colorSize; i++)
			{
				line = in.readLine();
				colorPrices[i] = Integer.valueOf(line);
			}
			in.close();
			
		}
		catch (IOException e)
		{
			Log.e("Tag", e.toString());
			Debug.e(e);
		}
	}

}
