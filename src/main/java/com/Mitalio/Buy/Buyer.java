/*
 * Shows a buy-confirmation overlay pinned to the camera's top-left corner and handles the touch
 * that answers it. buy picks the store image when price is -1, the affordable image when price is
 * at most act.money, and the unaffordable image otherwise. onSceneTouch reads finger-up touches
 * relative to that corner. Depending on the button, it opens the purchase scene on a tab, deducts
 * the price, or dismisses. Each of those outcomes calls clean, which unloads the textures and
 * detaches the shown sprite.
 */
package com.Mitalio.Buy;

import com.Mitalio.salar.MainActivity;
import com.Mitalio.salar.SceneManager;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class Buyer
{

	MainActivity activity;

	Scene mScene;

	/**
	 * True from buy until clean runs; clean always resets it.
	 */
	public boolean isActive;

	int price;

	public Buyer(MainActivity pActivity, Scene pScene, SceneManager.ALLScenes pSceneType)
	{
		activity = pActivity;
		mScene = pScene;
		sceneType = pSceneType;
		
		isActive = false;
	}

	Sprite canBuySprite;
	ITexture canTexture;
	ITextureRegion canBuyTextureRegion;

	Sprite cantBuySprite;
	ITexture cantTexture;
	ITextureRegion cantBuyTextureRegion;

	Sprite bazaarBuySprite;
	ITexture bazaarTexture;
	ITextureRegion bazaarTextureRegion;

	SceneManager.ALLScenes sceneType;

	/**
	 * Creates and loads the three textures on every call, paired with the unloads in clean; an
	 * IOException is only logged and leaves the regions unset.
	 */
	public void loadResources()
	{
		try
		{
			canTexture = new BitmapTexture(activity.getTextureManager(), new IInputStreamOpener()
			{
				@Override
				public InputStream open() throws IOException
				{
					return activity.getAssets().open("buyclass/can.png");
				}
			});

			cantTexture = new BitmapTexture(activity.getTextureManager(), new IInputStreamOpener()
			{
				@Override
				public InputStream open() throws IOException
				{
					return activity.getAssets().open("buyclass/cant.png");
				}
			});

			bazaarTexture = new BitmapTexture(activity.getTextureManager(), new IInputStreamOpener()
			{
				@Override
				public InputStream open() throws IOException
				{
					return activity.getAssets().open("buyclass/bazar.png");
				}
			});

			bazaarTexture.load();
			canTexture.load();
			cantTexture.load();

			bazaarTextureRegion = TextureRegionFactory.extractFromTexture(bazaarTexture);
			canBuyTextureRegion = TextureRegionFactory.extractFromTexture(canTexture);
			cantBuyTextureRegion = TextureRegionFactory.extractFromTexture(cantTexture);
		}
		catch (IOException e)
		{
			Debug.e(e);
		}

	}

	boolean canBuy;

	/**
	 * Example: with money 3000, buy(2500) shows the affordable image and buy(4000) the
	 * unaffordable one, while -1 skips the money check; each sprite also goes into the scene
	 * manager's dShape.
	 */
	public void buy(int price)
	{
		loadResources();
		
		this.price = price;

		isActive = true;

		if (price == -1)
		{
			final float bx, by;

			bx = activity.getEngine().getCamera().getXMin();
			by = activity.getEngine().getCamera().getYMin();

			bazaarBuySprite = new Sprite(bx, by, bazaarTextureRegion, activity.getVertexBufferObjectManager());

			mScene.attachChild(bazaarBuySprite);

			activity.sceneManager.dShape.add(bazaarBuySprite);
		}
		else if (price <= activity.money)
		{
			canBuy = true;

			final float cx, cy;

			cx = activity.getEngine().getCamera().getXMin();
			cy = activity.getEngine().getCamera().getYMin();

			canBuySprite = new Sprite(cx, cy, canBuyTextureRegion, activity.getVertexBufferObjectManager());

			mScene.attachChild(canBuySprite);

			activity.sceneManager.dShape.add(canBuySprite);
		}
		else
		{
			canBuy = false;

			final float cx, cy;

			cx = activity.getEngine().getCamera().getXMin();
			cy = activity.getEngine().getCamera().getYMin();

			cantBuySprite = new Sprite(cx, cy, cantBuyTextureRegion, activity.getVertexBufferObjectManager());

			mScene.attachChild(cantBuySprite);

			activity.sceneManager.dShape.add(cantBuySprite);
		}
	}

	public boolean onSceneTouch(TouchEvent pSceneTouchEvent)
	{
		float cx = activity.getEngine().getCamera().getXMin();
		float cy = activity.getEngine().getCamera().getYMin();

		// Camera-relative coordinates let the fixed button rectangles below line up with the
		// overlay wherever the camera has scrolled.
		float touchX = pSceneTouchEvent.getX() - cx;
		float touchY = pSceneTouchEvent.getY() - cy;

		if (pSceneTouchEvent.isActionUp())
		{
			if (price == -1)
			{
				if (activity.sceneManager.isInRectangle(touchX, touchY, 285, 210, 225, 60, true))
				{
					activity.showPurchaseScene(sceneType, 2);
					clean();
					return false;
				}

				if (activity.sceneManager.isInRectangle(touchX, touchY, 285, 310, 250, 60, true))
				{
					isActive = false;
					clean();
					return false;
				}
			}

			else if (canBuy)
			{
				// The only path that spends money: the price is subtracted through setMoney and
				// true is returned, the one case this method reports a purchase.
				if (activity.sceneManager.isInRectangle(touchX, touchY, 250, 310, 300, 60, false))
				{
					activity.musicPlayer.makeBuySound();
					activity.setMoney(activity.money - price, true);
					isActive = false;
					clean();
					return true;
				}

				if (activity.sceneManager.isInRectangle(touchX, touchY, 250, 210, 300, 60, true))
				{
					isActive = false;
					clean();
				}
			}
			else
			{
				if (activity.sceneManager.isInRectangle(touchX, touchY, 250, 310, 300, 60, true))
				{
					activity.showPurchaseScene(sceneType, 1);
					clean();
				}

				if (activity.sceneManager.isInRectangle(touchX, touchY, 250, 210, 300, 60, true))
				{
					isActive = false;
					clean();
				}
			}
		}

		return false;
	}

	/**
	 * Must follow buy: it uses the textures and sprite buy created, choosing the sprite to detach
	 * from the same price and canBuy values.
	 */
	public void clean()
	{
		isActive = false;

		canTexture.unload();
		cantTexture.unload();
		bazaarTexture.unload();


		if (price == -1)
			bazaarBuySprite.detachSelf();
		else
		{
			if (canBuy)
				canBuySprite.detachSelf();
			else
				cantBuySprite.detachSelf();
		}

	}

}
