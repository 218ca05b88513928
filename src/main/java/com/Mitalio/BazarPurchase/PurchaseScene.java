/*
 * Builds and tears down an in-game shop screen with three tabs. create first saves the engine's
 * current scene, HUD and camera centre. It then loads textures and builds a fresh Scene of
 * background sprites, invisible tab hit areas, purchase items and a live money readout, and starts
 * the purchase helper. Shapes and textures it makes go into dShape and dTexture so clearDShape can
 * free them. onBackKeyPressed frees them before restoring the saved view. The visible background
 * is decided on every frame from currentTab, which the tab areas change through setTab.
 */
package com.Mitalio.BazarPurchase;

import android.util.Log;

import com.Mitalio.BazarPurchase.util.IabHelper;
import com.Mitalio.TextureHelper.TextureHelper;
import com.Mitalio.salar.MainActivity;
import com.Mitalio.salar.SceneManager;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;

public class PurchaseScene
{

	MainActivity act;

	public Scene mScene;
	
	/**
	 * Tab number read by the background sprites on every draw; create overwrites this default with
	 * firstTab.
	 */
	int currentTab = 1;

	/**
	 * Ownership lists: clearDShape detaches and disposes these shapes and unloads these textures,
	 * while dIAB only collects the purchase helper's IabHelper.
	 */
	public ArrayList<Shape> dShape = new ArrayList<Shape>();
	public ArrayList<ITexture> dTexture = new ArrayList<ITexture>();
	public ArrayList<IabHelper> dIAB = new ArrayList<IabHelper>();

	public PurchaseHelper purchaseHelper;

	public PurchaseScene(MainActivity a)
	{
		act = a;
	}

	static final int size = 10;
	
	ITextureRegion texture[] = new ITextureRegion[size];

	ITextureRegion bg1TextureRegion;
	ITextureRegion bg2TextureRegion;
	ITextureRegion bg3TextureRegion;
	
	/**
	 * texture[i] comes from file i+1, so 1.jpg through 10.jpg fill texture[0..9]; every texture,
	 * backgrounds included, is appended to dTexture for later unloading.
	 */
	public void loadResources()
	{		
		for (int i = 0; i < size; i++)
			texture[i] = TextureHelper.loadTexture(act, "gfx/scene/purchase/" + String.valueOf(i + 1) + ".jpg", dTexture);
		
		bg1TextureRegion = TextureHelper.loadTexture(act, "gfx/scene/purchase/bg1.jpg", dTexture);
		bg2TextureRegion = TextureHelper.loadTexture(act, "gfx/scene/purchase/bg2.jpg", dTexture);
		bg3TextureRegion = TextureHelper.loadTexture(act, "gfx/scene/purchase/bg3.jpg", dTexture);
	}

	Scene backupScene;
	SceneManager.ALLScenes backupSceneType;

	HUD backupHUD;

	float backupCamX, backupCamY;

	/**
	 * firstTab is the tab shown first; the tab buttons below use 1, 2 and 3. The current scene,
	 * HUD and camera centre are captured here so onBackKeyPressed can restore them.
	 */
	public void create(SceneManager.ALLScenes backupSceneType, int firstTab)
	{
		currentTab = firstTab;
		
		setTab(currentTab);
		
		this.backupSceneType = backupSceneType;

		// Captured before the camera is re-centred and the HUD cleared below, so onBackKeyPressed
		// restores the caller's view rather than the shop's.
		this.backupScene = act.getEngine().getScene();

		this.backupHUD = act.getEngine().getCamera().getHUD();
		this.backupCamX = act.getEngine().getCamera().getCenterX();
		this.backupCamY = act.getEngine().getCamera().getCenterY();

		// Must run before the sprites below, which read the regions it fills.
		loadResources();

		act.cam.setCenter(act.CAMERA_WIDTH / 2, act.CAMERA_HEIGHT / 2);
		act.cam.setHUD(null);
		
		mScene = new Scene();
		mScene.setOnSceneTouchListener(act);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		mScene.setTouchAreaBindingOnActionMoveEnabled(true);

		Sprite spr = new Sprite(0, 0, bg1TextureRegion, act.getVertexBufferObjectManager())
		{			
			// Alpha is set before every draw, so changing currentTab swaps the visible background
			// without rebuilding anything; bg1 shows on tab 2, bg2 on tab 1 and bg3 on tab 3.
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera)
			{
				if (currentTab == 2)
					setAlpha(1);
				else
					setAlpha(0);

				super.onManagedDraw(pGLState, pCamera);
			}
		};

		mScene.attachChild(spr);

		dShape.add(spr);
		
		spr = new Sprite(0, 0, bg2TextureRegion, act.getVertexBufferObjectManager())
		{
			
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera)
			{
				if (currentTab == 1)
					setAlpha(1);
				else
					setAlpha(0);
				
				super.onManagedDraw(pGLState, pCamera);
			}
		};

		mScene.attachChild(spr);

		dShape.add(spr);
		
		spr = new Sprite(0, 0, bg3TextureRegion, act.getVertexBufferObjectManager())
		{
			
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera)
			{
				if (currentTab == 3)
					setAlpha(1);
				else
					setAlpha(0);
				
				super.onManagedDraw(pGLState, pCamera);
			}
		};

		mScene.attachChild(spr);

		dShape.add(spr);

		// Hit area for tab 1; alpha 0 hides it but it still gets touches once registered, and the
		// tab changes only on finger up.
		Rectangle r = new Rectangle(195, 20, 190, 60, act.getVertexBufferObjectManager()) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionUp())
				{
					act.musicPlayer.makeClickSound();
					
					setTab(1);
				}
				
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		mScene.attachChild(r);
		mScene.registerTouchArea(r);
		
		r.setAlpha(0);
		
		dShape.add(r);
		
		r = new Rectangle(386, 20, 220, 60, act.getVertexBufferObjectManager()) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionUp())
				{
					act.musicPlayer.makeClickSound();
					
					setTab(2);
				}
				
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		mScene.attachChild(r);
		mScene.registerTouchArea(r);
		
		r.setAlpha(0);
		
		dShape.add(r);
		
		r = new Rectangle(500, 20, 220, 60, act.getVertexBufferObjectManager()) 
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionUp())
				{
					act.musicPlayer.makeClickSound();
					
					setTab(3);
				}
				
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		mScene.attachChild(r);
		mScene.registerTouchArea(r);
		
		r.setAlpha(0);
		
		dShape.add(r);

		// Tab 1 has six items in a 3 by 2 grid (columns at x 40, 285, 530, rows at y 100 and 265),
		// tab 2 three in a row at y 200, tab 3 one; each item's index matches its texture index.
		PurchaseItem[] item = new PurchaseItem[size];

		item[0] = new PurchaseItem(act, mScene, 40, 100, texture[0], 0, true, 5000, 500, 0);
		item[1] = new PurchaseItem(act, mScene, 285, 100, texture[1], 1, true, 12500, 1000, 15);
		item[2] = new PurchaseItem(act, mScene, 530, 100, texture[2], 2, true, 40000, 2500, 40);

		item[3] = new PurchaseItem(act, mScene, 40, 265, texture[3], 3, true, 150000, 6000, 60);
		item[4] = new PurchaseItem(act, mScene, 285, 265, texture[4], 4, true, 400000, 10000, 75);
		item[5] = new PurchaseItem(act, mScene, 530, 265, texture[5], 5, true, 1500000, 15000, 90);

		for (int i = 0; i <= 5; i++)
			item[i].tabNum = 1;

		item[6] = new PurchaseItem(act, mScene, 40, 200, texture[6], 6, false, 0, 0, 0);
		item[7] = new PurchaseItem(act, mScene, 285, 200, texture[7], 7, false, 0, 0, 0);
		item[8] = new PurchaseItem(act, mScene, 530, 200, texture[8], 8, false, 0, 0, 0);
		
		for (int i = 6; i <= 8; i++)
			item[i].tabNum = 2;
		
		// The eleven-character placeholder sets the Text's character capacity in AndEngine; the
		// number is refreshed from act.money before every draw.
		Text moneyText = new Text(60, 15, act.purchaseFont, "12345678910", act.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera)
			{
				setText("" + act.money);
				
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		
		mScene.attachChild(moneyText);
		dShape.add(moneyText);
		
		item[9] = new PurchaseItem(act, mScene, 85, 150, texture[9], 9, false, 0, 0, 0);
		item[9].tabNum = 3;
		
		// A failure is only logged: the scene still shows, but purchaseHelper may be unset and
		// dIAB stays empty.
		try
		{
			purchaseHelper = new PurchaseHelper(act);
			purchaseHelper.init();

			dIAB.add(purchaseHelper.mHelper);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		    Log.e("Tag", e.toString());
		}

	}

	public void setTab(int currentTab)
	{
		this.currentTab = currentTab;
	}

	public void setAlpha(ArrayList<PurchaseItem> arr, float a)
	{
		for (int i = 0; i < arr.size(); i++)
		{
			arr.get(i).sprite.setAlpha(a);
		}

	}

	/**
	 * Frees the shop's objects first, then restores HUD, camera centre, engine scene and scene
	 * type from create; an exception skips the remaining steps.
	 */
	public void onBackKeyPressed()
	{
		try
		{
			clearDShape(true);

			act.cam.setHUD(backupHUD);

			act.cam.setCenterDirect(backupCamX, backupCamY);

			act.getEngine().setScene(backupScene);

			act.sceneManager.setCurrentScene(backupSceneType);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Null or already disposed shapes are skipped; both lists end empty, so a repeat call only
	 * does the optional System.gc.
	 */
	public void clearDShape(boolean GC)
	{
		int i;
		
		if (dShape.size() > 0)
		{
			for (i = 0; i < dShape.size(); i++)
			{
				if (dShape.get(i) != null && !dShape.get(i).isDisposed())
				{
					dShape.get(i).detachSelf();
					dShape.get(i).dispose();
				}
			}

			dShape.removeAll(dShape);
		}

		if (dTexture.size() > 0)
		{
			for (i = 0; i < dTexture.size(); i++)
				dTexture.get(i).unload();

			dTexture.removeAll(dTexture);
		}

		if (GC)
			System.gc();
	}

}
