/*
 * Runs the whole game as one AndEngine activity. Startup goes through the engine callbacks in
 * order. The camera is 800 units wide, with its height taken from the display's aspect ratio; then
 * the scene manager, prices, fonts, saved money and music are set up, and the main menu is shown.
 * Every scene touch comes to onSceneTouchEvent, which sends it to a handler chosen by the current
 * scene and, in the upgrade scene, by the current tab. Those handlers move the player through main
 * menu, map selector, car selector, wheel selector, upgrade scene and game. The handlers share the
 * selector, money, database, camera and the three selector packages. Pausing saves the best
 * distance and the money, and resuming restarts the matching music.
 */
package com.Mitalio.salar;

import android.content.Intent;
import android.view.Display;
import android.view.KeyEvent;

import com.Mitalio.BazarPurchase.PurchaseScene;
import com.Mitalio.Buy.Price;
import com.Mitalio.DB.DBHelper;
import com.Mitalio.DB.DataBase;
import com.Mitalio.MusicPlayer.MusicPlayer;
import com.Mitalio.Player.Player;
import com.Mitalio.Terrain.Terrain;
import com.Mitalio.Upgrade.Upgrade;
import com.Mitalio.salar.MaxStepPhysicsEngine.MaxStepPhysicsWorld;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

/**
 * Listens to both the accelerometer and scene touches, but only the touch callback does any work.
 */
public class MainActivity extends BaseGameActivity implements IAccelerationListener,IOnSceneTouchListener
{
	/**
	 * Virtual screen size in camera units, set once in onCreateEngineOptions. Every conversion
	 * from raw touch pixels in this class scales into this space.
	 */
	public  int CAMERA_WIDTH,CAMERA_HEIGHT;
	public Font mFont,priceFont,levelFont,lockFont,airFont,purchaseFont;
	
	public SceneManager sceneManager;
	public MaxStepPhysicsWorld mPhysicsWorld;
	/**
	 * Wraps persistence for money, unlocks, selections and level scores. It is created with the
	 * activity as its context.
	 */
	public DataBase db = new DataBase(this);
	/**
	 * Holds the current map, car and wheel numbers, all counted from 1. They start at 1, and each
	 * selector screen overwrites its own one before the game scene is built from them.
	 */
	public Selector selector = new Selector(1, 1, 1);
	
	/**
	 * Flags telling whether the gas or brake control is held. onSceneTouchEvent clears both before
	 * every game-scene touch, so each event decides them again from scratch.
	 */
	public boolean endGame;
	
	Boolean isGas  = false;
	Boolean isBrake= false;
	public SmoothCamera cam;
	Player mPlayer = new Player();
	Upgrade upgrade = new Upgrade(this);
	/**
	 * Coins held in memory. Only setMoney(..., true) and onPauseGame write this value to the
	 * database.
	 */
	public  int money = 0;
	public static boolean DEBUG_DRAW_ENABLE = false;
	public MusicPlayer musicPlayer;
	public Price prices;
	
	/**
	 * Current item index, lock states, prices and drag state for each selector screen. A new
	 * package is made every time the matching selector scene is created.
	 */
	Rectangle cameraBody;
	public Car car;
	Terrain terrain;
	public PurchaseScene purchaseScene;
	ChangAblePackage mapSelectorChange,wheelSelectorChange;
	public ChangAblePackage carSelectorChange;
	
	/**
	 * Box2D collision category bits. Each is a different power of two, so every fixture type owns
	 * exactly one bit.
	 */
	public short 	CATEGORYBIT_WALL = 1,
					CATEGORYBIT_CAR = 2,
					CATEGORYBIT_WHEEL = 4,
					CATEGORYBIT_COIN = 8 ,
					CATEGORYBIT_KAPOOT = 16,
					CATEGORYBIT_HAND = 32,
					CATEGORYBIT_HUMAN = 64,
					CATEGORYBIT_HEAD = 128;

	/**
	 * Each mask adds up distinct category bits, which gives the same result as a bitwise OR. For
	 * example, the wall mask is 1 + 2 + 4 = 7, meaning walls, cars and wheels. Box2D lets two
	 * fixtures collide only when each one's mask contains the other's category. The coin mask of 0
	 * therefore makes coins collide with nothing.
	 */
	public short 	MASKBITS_WALL  = (short)(CATEGORYBIT_WALL + CATEGORYBIT_CAR + CATEGORYBIT_WHEEL),
					MASKBITS_CAR   = (short)(CATEGORYBIT_WALL + CATEGORYBIT_HAND + CATEGORYBIT_HUMAN + CATEGORYBIT_CAR),
					MASKBITS_WHEEL = (short)(CATEGORYBIT_WALL + CATEGORYBIT_KAPOOT + CATEGORYBIT_HAND + CATEGORYBIT_HUMAN),
					MASKBITS_COIN  = (short)(0),
					MASKBITS_KAPOOT= (short)(CATEGORYBIT_WHEEL),
					MASKBITS_HAND  = (short)(CATEGORYBIT_WHEEL + CATEGORYBIT_WALL ),
					MASKBITS_HUMAN = (short)(CATEGORYBIT_WHEEL + CATEGORYBIT_WALL ),
					MASKBITS_HEAD  = (short)(CATEGORYBIT_WHEEL + CATEGORYBIT_WALL);
	
	/**
	 * Builds full-screen landscape engine options around the SmoothCamera. RatioResolutionPolicy
	 * keeps the camera's aspect ratio when the view is scaled.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		
		final Display display = getWindow().getWindowManager().getDefaultDisplay();
		float w = display.getWidth();
		float h = display.getHeight();
		// On a 1920x1080 display the ratio is about 1.778, so CAMERA_HEIGHT becomes (int)(800 /
		// 1.778) = 450. Taller screens give a larger height in camera units.
		float ratio = w / h;
		
		CAMERA_WIDTH  = 800;
		CAMERA_HEIGHT = (int)(CAMERA_WIDTH/ratio);
	
		// The very large move speeds make centre changes appear almost at once. The selectors
		// still call setCenterDirect when they need an immediate jump.
		this.cam = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,1000000, 1000000, 0.1f);

		EngineOptions engineOptions = new EngineOptions(true,ScreenOrientation.LANDSCAPE_SENSOR,new RatioResolutionPolicy(CAMERA_WIDTH,CAMERA_HEIGHT),cam);
		
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		
		return engineOptions;
	}
	/**
	 * Caps engine updates at 60 per second, so per-frame handlers like the one in mainLoop run at
	 * most that often.
	 */
	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) 
	{
		return new LimitedFPSEngine(pEngineOptions, 60);
	}
	/**
	 * The order matters here. sceneManager must exist before loadFonts, because loadFonts stores
	 * moneyText on it. The saved sound setting is applied only after background playback has
	 * started.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception 
	{
		sceneManager = new SceneManager(MainActivity.this,mEngine,cam,db);
		prices = new Price(this);
		prices.loadPrices();
		loadFonts();
		money = db.getMoney();
		musicPlayer = new MusicPlayer(MainActivity.this);
		musicPlayer.playBG();
		if(db.getSettingSound()) {
			musicPlayer.setSoundON();
		}else {
			musicPlayer.setSoundOFF();
		}
		sceneManager.loadALLScene();
		// Tells AndEngine that resources are ready. The engine only calls onCreateScene after this
		// callback.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	/**
	 * Marks the main menu as the current scene and brings the database up to date before handing
	 * the main menu scene to the engine.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception 
	{
		sceneManager.createMainMenuScene();
		sceneManager.setCurrentScene(SceneManager.ALLScenes.MAINMENU);
		DBHelper.updateDB(db);
		pOnCreateSceneCallback.onCreateSceneFinished(sceneManager.createMainMenuScene());
	}
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception 
	{
		// Adds an FPSLogger update handler to the engine.
		this.getEngine().registerUpdateHandler(new FPSLogger());
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	/**
	 * Converts the raw screen position to camera units. These HUD coordinates ignore camera
	 * scrolling, unlike getX and getY, which are in scene space. For example, a raw x of 960 on a
	 * 1920-pixel-wide display becomes 400. The touch then goes only to the handler for the current
	 * scene.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
		float tx = pSceneTouchEvent.getMotionEvent().getRawX();
		float ty = pSceneTouchEvent.getMotionEvent().getRawY();
		final Display display = getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();
		tx=(tx/displayWidth)*CAMERA_WIDTH;
		ty=(ty/displayHeight)*CAMERA_HEIGHT;
		
		// In the upgrade scene the active tab chooses the handler: 1 is for performance upgrades,
		// 2 for height and music, and 3 for the coin button only.
		if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.UPGRADESCENE1) {
			if(sceneManager.upgradeTab.getCurrentTab() == 1) {
				upgradeSceneTouch1(pSceneTouchEvent);
			}
			if(sceneManager.upgradeTab.getCurrentTab() == 2) {
				upgradeSceneTouch2(pSceneTouchEvent);
			}
			if(sceneManager.upgradeTab.getCurrentTab() == 3) {
				upgradeSceneTouch3(pSceneTouchEvent);
			}
		}else if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.CARSELECTOR) {
			carSelectorSceneTouch(pSceneTouchEvent);
		}else if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.WHEELSELECTOR) {
			wheelSelectorSceneTouch(pSceneTouchEvent);
		}else if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.MAPSELECTOR) {
			mapSelectorSceneTouch(pSceneTouchEvent);
		}else if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.GAME) {
			isBrake = isGas = false;
			gameSceneOnTouch(tx, ty, pSceneTouchEvent);
		}else if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.MAINMENU) {
			mainMenuSceneOnTouch(tx, ty, pSceneTouchEvent);
		}else if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.ENDGAME) {
			endGameSceneTouch(pSceneTouchEvent);
		}
		// Always returns false, so the engine does not treat the touch as consumed here.
		return false;
	}
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) 
	{
		
	}
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) 
	{
	}
	/**
	 * If the game scene is running and not paused, the in-game track resumes; any other scene
	 * restarts background music. Exceptions are only printed, so resuming goes on even if the
	 * music call fails.
	 */
	@Override
	public void onResumeGame() 
	{
	    super.onResumeGame();
	    System.gc();
	    try{
	    	if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.GAME) {
		    	if(!sceneManager.isMenuShown)
		    	    musicPlayer.play();
		    }else {
		    	musicPlayer.playBG();
		    }
	    }catch (Exception e) {
	    	e.printStackTrace();
		}
	}
	/**
	 * Leaving the game mid-run forces the pause menu open. It also saves the level's best distance
	 * and the current money. Outside the game only the background music pauses.
	 */
	@Override
	public void onPauseGame()
	{
		super.onPauseGame();
		if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.GAME) {
		    if(!sceneManager.isMenuShown) {
		    	sceneManager.isMenuShown = true;
		        sceneManager.pauseMenuSprite.setAlpha(1.0f);
				// Centres the pause menu on the camera. For example, a camera 800 wide and a menu
				// 300 wide give menuX = 250.
				float menuX =(CAMERA_WIDTH-sceneManager.pauseMenuTextureRegion.getWidth() )/2;
				float menuY =(CAMERA_HEIGHT-sceneManager.pauseMenuTextureRegion.getHeight())/2;
				sceneManager.pauseMenuSprite.setPosition(menuX , menuY);
				sceneManager.gameSceneHUD.attachChild(sceneManager.pauseMenuSprite);
				// Stores the larger of this run's maximum distance and the stored score, so a
				// worse run never lowers the record.
				db.setLevelScore(selector.terrainNum, Math.max(car.maxDistance , db.getLevelScore(selector.terrainNum)));
				db.setMoney(String.valueOf(money));
		        musicPlayer.pause();
		    }
	    }else {
	    	musicPlayer.pauseBG();
	    }
		
	}
	/**
	 * Creates six fonts, each with its own 256x256 atlas, from the font/ asset folder. Five use
	 * price.ttf at sizes 20, 30 or 40, and one uses lock.ttf. Each font must be loaded before any
	 * Text can draw with it.
	 */
	public void loadFonts() 
	{
		FontFactory.setAssetBasePath("font/");
		 BitmapTextureAtlas mFontTexture 		  = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 BitmapTextureAtlas lockFontTexture 	  = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 BitmapTextureAtlas priceFontTexture 	  = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 BitmapTextureAtlas levelFontTexture 	  = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 BitmapTextureAtlas airFontTexture 	  	  = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 BitmapTextureAtlas purchaseFontTexture   = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 
		 mFont = FontFactory.createFromAsset(this.getFontManager(),mFontTexture, this.getAssets(), "price.ttf",40f, true, Color.WHITE.hashCode());
		 airFont = FontFactory.createFromAsset(this.getFontManager(),airFontTexture, this.getAssets(), "price.ttf",40f, true, Color.WHITE.hashCode());
		 lockFont = FontFactory.createFromAsset(this.getFontManager(),lockFontTexture, this.getAssets(),"lock.ttf",40f, true, Color.WHITE.hashCode());
		 priceFont = FontFactory.createFromAsset(this.getFontManager(),priceFontTexture, this.getAssets(),"price.ttf",20f, true, Color.WHITE.hashCode());
		 levelFont = FontFactory.createFromAsset(this.getFontManager(),levelFontTexture, this.getAssets(),"price.ttf",20f, true, Color.WHITE.hashCode());
		 purchaseFont = FontFactory.createFromAsset(this.getFontManager(),purchaseFontTexture, this.getAssets(),"price.ttf",30f, true, Color.WHITE.hashCode());
		 
		 airFont.load();
		 levelFont.load();
		 priceFont.load();
		 mFont.load();
		 lockFont.load();
		 purchaseFont.load();
		 
		 // AndEngine sizes a Text's buffer by its starting string. The nine-character placeholder
		 // therefore lets moneyText show up to nine characters later.
		 sceneManager.moneyText = new Text(45, 5, mFont, "123456789", this.getVertexBufferObjectManager());
	}
	/**
	 * The float amount is added with +=, which narrows back to int. For example, 10 + 2.7 becomes
	 * 12. The gas goes to the current car.
	 */
	public void addMoney(float amount,float gas) 
	{
		money += amount;
		car.addGas(gas);
	}
	/**
	 * Adds a per-frame handler to the game scene that drives the car, refreshes the score and
	 * distance labels, and extends the terrain. Each call adds one more handler, so it must run
	 * only once per game scene built.
	 */
	public void mainLoop() {
		sceneManager.gameScene.registerUpdateHandler(new IUpdateHandler(){

			@Override
			public void onUpdate(float pSecondsElapsed) {
				car.run(sceneManager.isMenuShown);
				sceneManager.scoreText.setText(""+money);
				// The label shows this run's distance, then the best of this run and the terrain's
				// stored record. For example, 120 and a record of 300 show "120 (300)".
				int maxDist = Math.max(terrain.distanceRecord,car.maxDistance);
				sceneManager.distanceText.setText(""+car.maxDistance+" ("+maxDist+')');
				
				terrain.extendChain();
			}

			@Override
			public void reset() {
			}});
	}

	/**
	 * While the pause menu is open, only releases count. The three 275x60 rectangles, in HUD
	 * coordinates, resume, restart with the same selector, or leave to the upgrade scene.
	 * Otherwise, press and move events set the gas and brake flags, and releases can switch songs.
	 */
	private void gameSceneOnTouch(float tx, float ty, TouchEvent pSceneTouchEvent) {
		if(sceneManager.isMenuShown) {
			if(pSceneTouchEvent.isActionUp()) {
				if(sceneManager.isInRectangle(tx, ty, 260, 110,275,60 , true)) {
					sceneManager.isMenuShown = false;
			        sceneManager.gameSceneHUD.detachChild(sceneManager.pauseMenuSprite);
			        musicPlayer.play();
				}
				if(sceneManager.isInRectangle(tx, ty,260, 210,275,60 , true)) {
					sceneManager.setGameScene(selector);
				}else if(sceneManager.isInRectangle(tx, ty,260, 310,275,60 , true)) {
					// Leaving for the upgrade scene needs all of this. The game scene is torn down
					// and the scenes reloaded, the camera stops chasing the car, and the zoom is
					// reset to 1. The money label is refreshed without a database write, and the
					// in-game track is replaced with background music.
					sceneManager.destroyGameScene();
					sceneManager.loadALLScene();
					this.cam.setChaseEntity(null);
					sceneManager.createUpgradeScene1();
					sceneManager.setCurrentScene(SceneManager.ALLScenes.UPGRADESCENE1);
					cam.setZoomFactorDirect(1);
					setMoney(money,false);
					musicPlayer.reset();
					musicPlayer.playBG();
				}
			}
		}else {
			// Only press and move events can hold a control. Any other action lands in the else
			// branch and releases both.
			if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
				float w = sceneManager.gasSprite.getWidth();
				float h = sceneManager.gasSprite.getHeight();
				float x = sceneManager.gasSprite.getX() - w;
				float y = sceneManager.gasSprite.getY();
				// the gas area extends one button width to the left
				w += w;
				Rectangle gasArea = new Rectangle(x, y, w, h, getVertexBufferObjectManager());
				if(sceneManager.isInRectangle(tx, ty, gasArea, false)) {
					isGas = true;isBrake = false;
				}else if(sceneManager.isInRectangle(tx, ty, sceneManager.brakeSprite, false)) {
					isBrake = true;isGas = false;
				}else if(pSceneTouchEvent.isActionMove()) {
					isGas = false;
					isBrake = false;
				}
			}else {
				isGas = isBrake = false;
			}
			if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
				if(sceneManager.isInRectangle(tx, ty, sceneManager.nextSong,true)) {
					musicPlayer.next();
				}
				if(sceneManager.isInRectangle(tx, ty, sceneManager.prevSong,true)) {
					musicPlayer.prev();
				}
			}
		}
	}

	/**
	 * Acts only on release. While the exit dialog is open, only its two buttons respond: the first
	 * closes the dialog and the second ends the process. The play and sound buttons work only when
	 * neither the exit dialog nor the info panel is open.
	 */
	private void mainMenuSceneOnTouch(float tx, float ty, TouchEvent pSceneTouchEvent) {
		if(pSceneTouchEvent.isActionUp()) {
			if(sceneManager.isExitShown) {
				if(sceneManager.isInRectangle(tx, ty, 260, 210,275,60 , true)) {
					sceneManager.isExitShown = false;
				}
				if(sceneManager.isInRectangle(tx, ty,260, 310,275,60 , true)) {
					System.exit(0);
				}
			}else if(!sceneManager.isInfoShown){
				if(sceneManager.isInRectangle(tx, ty,sceneManager.mainMenuPlaySprite , true)) {
					// Reloads money and the last chosen map from the database, then builds the map
					// selector centred on that map.
					setMoney(db.getMoney(),false);
					selector.terrainNum = db.getSelectedMap();
					mapSelectorChange = sceneManager.createMapSelectorScene(selector.terrainNum,"mapselect/");
					sceneManager.setCurrentScene(SceneManager.ALLScenes.MAPSELECTOR);
				}
				
				// Only the sprite that matches the current sound setting reacts, so one tap
				// toggles exactly once.
				if(sceneManager.isInRectangle(tx, ty,sceneManager.soundOnSprite , false) && musicPlayer.setting) {
					musicPlayer.makeClickSound();
					musicPlayer.switchSound();
				}else if(sceneManager.isInRectangle(tx, ty,sceneManager.soundOFFSprite , false) && !musicPlayer.setting) {
					musicPlayer.makeClickSound();
					musicPlayer.switchSound();
				}
			}
		}
	}
	/**
	 * Handles the map carousel. The buyer dialog, when open, takes every touch. HUD buttons
	 * respond only after a press has been seen in this scene. Press, move and release events drag
	 * the camera and then snap it to the nearest map. After a map is chosen, isDone blocks
	 * everything until a new package is made.
	 */
	public void mapSelectorSceneTouch(TouchEvent pSceneTouchEvent) 
	{
		if(mapSelectorChange.isDone) return;
		if(sceneManager.mapSelectorBuyer.isActive) {
			boolean bought = sceneManager.mapSelectorBuyer.onSceneTouch(pSceneTouchEvent);
			if(bought) {
				// Maps are numbered from 1 in the database but from 0 in the package arrays. After
				// a purchase the lock shapes are removed, and only shape 0 of that item is kept.
				int selected = mapSelectorChange.getCurrent()+1;
				db.setUnLockLevel(selected, "true");
				mapSelectorChange.isLocked[selected-1] = mapSelectorChange.UNLOCK;
				for(int i = 1;i < mapSelectorChange.moveShapes[selected-1].size();i++) {
					mapSelectorChange.moveShapes[selected-1].get(i).detachSelf();
					mapSelectorChange.moveShapes[selected-1].get(i).dispose();
				}
			}
			return;
		}
		float tX,tY;
		// touchInNextArea is set by the first press in this handler. A release that arrives
		// without one cannot trigger next, back or coin.
		if(mapSelectorChange.touchInNextArea) {
			tX = pSceneTouchEvent.getX();
			tY = pSceneTouchEvent.getY();
			float hudTX = pSceneTouchEvent.getMotionEvent().getRawX();
			float hudTY = pSceneTouchEvent.getMotionEvent().getRawY();
			final Display display = getWindowManager().getDefaultDisplay();
			int displayWidth = display.getWidth();
			int displayHeight = display.getHeight();
			// Scales the raw position into camera units, because the next, back and coin sprites
			// live on the HUD and do not scroll with the camera.
			hudTX=(hudTX/displayWidth)*CAMERA_WIDTH;
			hudTY=(hudTY/displayHeight)*CAMERA_HEIGHT;
			if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
				if(sceneManager.isInRectangle(hudTX, hudTY, sceneManager.nextSprite, true)) {
					int selected = mapSelectorChange.getCurrent();
					// Moving on needs an unlocked map. The choice is stored counting from 1, and
					// isDone makes sure later touches land in the car selector instead. A locked
					// map opens the buyer at that map's price.
					if(mapSelectorChange.isLocked[selected] != mapSelectorChange.LOCK) {
						selector.terrainNum = mapSelectorChange.getCurrent()+1;
						mapSelectorChange.isDone = true;
						selector.carNum = db.getSelectedCar();
						db.setSelectedMap(selector.terrainNum);

						carSelectorChange = sceneManager.createCarSelectorScene(selector.carNum,"carselect/");
						sceneManager.setCurrentScene(SceneManager.ALLScenes.CARSELECTOR);
						
						return ;
					}else {
						sceneManager.mapSelectorBuyer.buy(mapSelectorChange.prices[selected]);
					}
				}
				if(sceneManager.isInRectangle(hudTX, hudTY, sceneManager.prevSprite, true)) {
					selector.terrainNum = mapSelectorChange.getCurrent() + 1;
					db.setSelectedMap(selector.terrainNum);
					// Going back resets the camera to its home centre and removes the selector HUD
					// before the main menu is rebuilt.
					cam.setCenterDirect(cam.getWidth()/2, cam.getHeight()/2);
					cam.setHUD(null);
					sceneManager.createMainMenuScene();
					sceneManager.setCurrentScene(SceneManager.ALLScenes.MAINMENU);
					
					return ;
				}
				if(sceneManager.isInRectangle(hudTX, hudTY, sceneManager.coinSprite, true)) {
					showPurchaseScene(SceneManager.ALLScenes.MAPSELECTOR, 1);
					return ;
				}
			}			
		}
		// Records where the camera centre was at the press, so the release can tell a tap from a
		// drag. While the snap animation runs, the touch start is not updated.
		if(TouchEvent.ACTION_DOWN == pSceneTouchEvent.getAction()){
			mapSelectorChange.touchInNextArea = true;
			mapSelectorChange.isFirstTouch = true;
			mapSelectorChange.firstX = cam.getCenterX();
			mapSelectorChange.firstY = cam.getCenterY();
			
			if(mapSelectorChange.isChasing) {
				return;
			}
			mapSelectorChange.touchX = pSceneTouchEvent.getX();
			mapSelectorChange.touchY = pSceneTouchEvent.getY();
		}
		if(TouchEvent.ACTION_MOVE == pSceneTouchEvent.getAction()){
			if(!mapSelectorChange.isFirstTouch || mapSelectorChange.isChasing) {
				return;
			}
			tX = pSceneTouchEvent.getX();
			// The camera moves against the finger. The new centre is then clamped between 1 and
			// items × (width + padding) − 20. For example, 5 items, 300 wide with 100 padding,
			// allow at most 1980.
			float dragDeltaX = tX - mapSelectorChange.touchX;
			float cx = cam.getCenterX();
			float cy = cam.getCenterY();
			float lastX = cx - dragDeltaX;
			if(lastX < 1) {
				lastX = 1;
			}
			float maxX =mapSelectorChange.numberOfSprites
					*(mapSelectorChange.widthSize+mapSelectorChange.padding) -20;
			if(lastX > maxX) {
				lastX = maxX;
			}
			cam.setCenterDirect(lastX, cy);
		}
		// On release during a snap nothing happens. Otherwise a tap may select, and then the
		// camera snaps to the current item.
		if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
			if(mapSelectorChange.isChasing) {
				return ;
			}
			float cx = cam.getCenterX();
			float cy = cam.getCenterY();
			float startCenterX = mapSelectorChange.firstX;
			float dragDistance = Math.abs(cx - startCenterX);
			tX = pSceneTouchEvent.getX();
			tY = pSceneTouchEvent.getY();

			// a tap (no drag) on the centered item selects it
			if(dragDistance < 3 && sceneManager.isInRectangle(tX, tY,cx-150 ,cy-75,300,150 , true)) {
				int selected = mapSelectorChange.getCurrent();
				if(mapSelectorChange.isLocked[selected] != mapSelectorChange.LOCK) {
					selector.terrainNum = mapSelectorChange.getCurrent()+1;
					mapSelectorChange.isDone = true;
					selector.carNum = db.getSelectedCar();
					db.setSelectedMap(selector.terrainNum);
					carSelectorChange = sceneManager.createCarSelectorScene(selector.carNum,"carselect/");
					sceneManager.setCurrentScene(SceneManager.ALLScenes.CARSELECTOR);
					
					return ;
				}else {
					sceneManager.mapSelectorBuyer.buy(mapSelectorChange.prices[selected]);
				}
			}
			// Snaps the camera by making it chase an invisible 2x2 rectangle. The rectangle moves
			// from the present centre to the current item's centre in 0.05 s. When it arrives, it
			// detaches itself and clears the chase and isChasing.
			float endX = mapSelectorChange.getCenterCurrentX();
			int sz = 1;
			final Rectangle rect = new Rectangle(cx-sz, cy-sz, 2*sz,2*sz, getVertexBufferObjectManager());
			rect.setAlpha(0);
			rect.registerEntityModifier(new MoveModifier(0.05f, cx-sz, endX-sz, cy-sz, cy-sz){
				@Override
				protected void onModifierFinished(IEntity pItem) {
					rect.detachSelf();
					MainActivity.this.cam.setChaseEntity(null);
					mapSelectorChange.isChasing = false;		
					super.onModifierFinished(pItem);
				}
			});
			int curr = mapSelectorChange.getCurrent();
			// Grows every shape of the item being snapped to from scale 1 to 1.2 over 0.2 s.
			for(int i = 0;i < mapSelectorChange.moveShapes[curr].size();i++) {
				mapSelectorChange.moveShapes[curr].get(i).registerEntityModifier(new ScaleModifier(0.2f, 1,1.2f));
			}
			cam.setChaseEntity(rect);
			sceneManager.mapSelectorScene.attachChild(rect);
			// isChasing stays true until the move finishes. Until then, new drags and taps are
			// ignored.
			mapSelectorChange.isChasing = true;
			return ;
		}
	}

	/**
	 * Works the same way as the map carousel. One difference is that a car marked PURCHASE also
	 * counts as unavailable and goes to the buyer. The other is that choosing a car loads its
	 * upgrades and prices before the wheel selector opens.
	 */
	public void carSelectorSceneTouch(TouchEvent pSceneTouchEvent) 
	{
		if(carSelectorChange.isDone) return;
		if(sceneManager.carSelectorBuyer.isActive) {
			boolean bought = sceneManager.carSelectorBuyer.onSceneTouch(pSceneTouchEvent);
			if(bought) {
				int selected = carSelectorChange.getCurrent()+1;

				// Unlocks the car in the database, counting from 1, and in the package array,
				// counting from 0. Lock shapes from index 1 onward are then removed.
				db.setCarUnlock(selected, "true");
				carSelectorChange.isLocked[selected-1] = carSelectorChange.UNLOCK;
				for(int i = 1;i < carSelectorChange.moveShapes[selected-1].size();i++) {
					carSelectorChange.moveShapes[selected-1].get(i).detachSelf();
					carSelectorChange.moveShapes[selected-1].get(i).dispose();
				}
			}
			return;
		}
		float tX,tY;
		if(carSelectorChange.touchInNextArea) {
			tX = pSceneTouchEvent.getX();
			tY = pSceneTouchEvent.getY();
			float hudTX = pSceneTouchEvent.getMotionEvent().getRawX();
			float hudTY = pSceneTouchEvent.getMotionEvent().getRawY();
			final Display display = getWindowManager().getDefaultDisplay();
			int displayWidth = display.getWidth();
			int displayHeight = display.getHeight();
			hudTX=(hudTX/displayWidth)*CAMERA_WIDTH;
			hudTY=(hudTY/displayHeight)*CAMERA_HEIGHT;
			if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
				if(sceneManager.isInRectangle(hudTX, hudTY, sceneManager.nextSprite, true)) {
					int selected = carSelectorChange.getCurrent();
					// Upgrades and player values for the car, counted from 1, are loaded first.
					// Wheel prices must also be loaded before the wheel selector is created,
					// because the wheel handler reads prices.wheelPrices. Upgrade prices for the
					// same car are loaded last.
					if(carSelectorChange.isLocked[selected] != carSelectorChange.LOCK && carSelectorChange.isLocked[selected] != carSelectorChange.PURCHASE) {
						upgrade.getUpgrades(selected+1);
						mPlayer.set(upgrade);

						selector.carNum = carSelectorChange.getCurrent()+1;
						db.setSelectedCar(selector.carNum);
						carSelectorChange.isDone = true;
						
						prices.loadWheelPrices(selected+1);
						wheelSelectorChange = sceneManager.createWheelSelectorScene(db.getSelectedWheelFromCar(selector.carNum), selector.carNum);
						sceneManager.setCurrentScene(SceneManager.ALLScenes.WHEELSELECTOR);
						prices.loadUpgradePrices(selected+1);						
						return ;
					}else {
						sceneManager.carSelectorBuyer.buy(carSelectorChange.prices[selected]);
					}
				}
				// Going back keeps the car under the carousel as the selected car and rebuilds the
				// map selector at the saved map.
				if(sceneManager.isInRectangle(hudTX, hudTY, sceneManager.prevSprite, true)) {
					selector.carNum = carSelectorChange.getCurrent() + 1;
					db.setSelectedCar(selector.carNum);
					mapSelectorChange = sceneManager.createMapSelectorScene(db.getSelectedMap(),"mapselect/");
					sceneManager.setCurrentScene(SceneManager.ALLScenes.MAPSELECTOR);
					
					return ;
				}
				if(sceneManager.isInRectangle(hudTX, hudTY, sceneManager.coinSprite, true)) {
					showPurchaseScene(SceneManager.ALLScenes.CARSELECTOR, 2);
					return ;
				}
			}
		}
		if(TouchEvent.ACTION_DOWN == pSceneTouchEvent.getAction()){
			carSelectorChange.touchInNextArea = true;
			carSelectorChange.isFirstTouch = true;
			carSelectorChange.firstX = cam.getCenterX();
			carSelectorChange.firstY = cam.getCenterY();
			
			if(carSelectorChange.isChasing) {
				return;
			}
			carSelectorChange.touchX = pSceneTouchEvent.getX();
			carSelectorChange.touchY = pSceneTouchEvent.getY();
		}
		if(TouchEvent.ACTION_MOVE == pSceneTouchEvent.getAction()){
			if(!carSelectorChange.isFirstTouch || carSelectorChange.isChasing) {
				return;
			}
			tX = pSceneTouchEvent.getX();
			float dragDeltaX = tX - carSelectorChange.touchX;
			float cx = cam.getCenterX();
			float cy = cam.getCenterY();
			float lastX = cx - dragDeltaX;
			if(lastX < 1) {
				lastX = 1;
			}
			// The same clamp as the map carousel, here using the car package's item count, width
			// and padding.
			float maxX =carSelectorChange.numberOfSprites
					*(carSelectorChange.widthSize+carSelectorChange.padding) -20;
			if(lastX > maxX) {
				lastX = maxX;
			}
			cam.setCenterDirect(lastX, cy);
		}
		if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
			if(carSelectorChange.isChasing) {
				return ;
			}
			float cx = cam.getCenterX();
			float cy = cam.getCenterY();
			float startCenterX = carSelectorChange.firstX;
			float dragDistance = Math.abs(cx - startCenterX);
			tX = pSceneTouchEvent.getX();
			tY = pSceneTouchEvent.getY();

			// a tap (no drag) on the centered item selects it
			if(dragDistance < 3 && sceneManager.isInRectangle(tX, tY,cx-150 ,cy-75,300,150 , true)) {
				
				int selected = carSelectorChange.getCurrent();
				if(carSelectorChange.isLocked[selected] != carSelectorChange.LOCK && carSelectorChange.isLocked[selected] != carSelectorChange.PURCHASE) {
					upgrade.getUpgrades(selected+1);
					mPlayer.set(upgrade);
					selector.carNum = carSelectorChange.getCurrent()+1;
					db.setSelectedCar(selector.carNum);
					carSelectorChange.isDone = true;
					
					prices.loadWheelPrices(selected+1);
					wheelSelectorChange = sceneManager.createWheelSelectorScene(db.getSelectedWheelFromCar(selector.carNum), selector.carNum);
					sceneManager.setCurrentScene(SceneManager.ALLScenes.WHEELSELECTOR);
					prices.loadUpgradePrices(selected+1);
					
					return ;
				}else {
					sceneManager.carSelectorBuyer.buy(carSelectorChange.prices[selected]);
				}
			}
			float endX = carSelectorChange.getCenterCurrentX();
			int sz = 1;
			final Rectangle rect = new Rectangle(cx-sz, cy-sz, 2*sz,2*sz, getVertexBufferObjectManager());
			rect.setAlpha(0);
			rect.registerEntityModifier(new MoveModifier(0.05f, cx-sz, endX-sz, cy-sz, cy-sz){
				@Override
				protected void onModifierFinished(IEntity pItem) {
					rect.detachSelf();
					MainActivity.this.cam.setChaseEntity(null);
					carSelectorChange.isChasing = false;		
					super.onModifierFinished(pItem);
				}
			});
			int curr = carSelectorChange.getCurrent();
			for(int i = 0;i < carSelectorChange.moveShapes[curr].size();i++) {
				carSelectorChange.moveShapes[curr].get(i).registerEntityModifier(new ScaleModifier(0.2f, 1,1.2f));
			}
			cam.setChaseEntity(rect);
			sceneManager.carSelectorScene.attachChild(rect);
			carSelectorChange.isChasing = true;
			return ;
		}
	}

	/**
	 * A carousel for the wheels of the selected car. Unlike the others, it checks HUD buttons only
	 * on a release after a press. Wheel prices come from prices.wheelPrices, not the package, and
	 * unlocks and selections are stored per car.
	 */
	public void wheelSelectorSceneTouch(TouchEvent pSceneTouchEvent) 
	{
		if(wheelSelectorChange.isDone) return;
		if(sceneManager.wheelSelectorBuyer.isActive) {
			boolean bought = sceneManager.wheelSelectorBuyer.onSceneTouch(pSceneTouchEvent);
			if(bought) {
				int selected = wheelSelectorChange.getCurrent()+1;
				// The unlock is keyed by both the car number and the wheel number counted from 1,
				// so buying a wheel unlocks it only for this car.
				db.setWheelUnlock(selector.carNum, selected, "true");
				wheelSelectorChange.isLocked[selected-1] = wheelSelectorChange.UNLOCK;
				for(int i = 1;i < wheelSelectorChange.moveShapes[selected-1].size();i++) {
					wheelSelectorChange.moveShapes[selected-1].get(i).detachSelf();
					wheelSelectorChange.moveShapes[selected-1].get(i).dispose();
				}
			}
			return;
		}
		float tX,tY;
		if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction() && wheelSelectorChange.touchInNextArea) {
			tX = pSceneTouchEvent.getX();
			tY = pSceneTouchEvent.getY();
			float hudTX = pSceneTouchEvent.getMotionEvent().getRawX();
			float hudTY = pSceneTouchEvent.getMotionEvent().getRawY();
			final Display display = getWindowManager().getDefaultDisplay();
			int displayWidth = display.getWidth();
			int displayHeight = display.getHeight();
			hudTX=(hudTX/displayWidth)*CAMERA_WIDTH;
			hudTY=(hudTY/displayHeight)*CAMERA_HEIGHT;
			if(sceneManager.isInRectangle(hudTX, hudTY, sceneManager.nextSprite, true)) {
				int selected = wheelSelectorChange.getCurrent();
				// A locked wheel opens the buyer and stops handling this release. Any other state
				// stores the wheel for this car and moves on to the upgrade scene.
				if(wheelSelectorChange.isLocked[selected] == wheelSelectorChange.LOCK) {
					sceneManager.wheelSelectorBuyer.buy(prices.wheelPrices[selected]);
					return ;
				}else {
					wheelSelectorChange.isDone = true;	
					selector.wheelNum = wheelSelectorChange.getCurrent()+1;
					db.setSelectedWheelFromCar(selector.carNum, selector.wheelNum);
				
					sceneManager.createUpgradeScene1();
					sceneManager.setCurrentScene(SceneManager.ALLScenes.UPGRADESCENE1);
					return ;
				}
			}
			
			if(sceneManager.isInRectangle(hudTX, hudTY, sceneManager.prevSprite, true)) 
			{
				// Going back stores the wheel under the carousel for this car, then rebuilds the
				// car selector at the saved car.
				selector.wheelNum = wheelSelectorChange.getCurrent() + 1;
				db.setSelectedWheelFromCar(selector.carNum, selector.wheelNum);
				carSelectorChange = sceneManager.createCarSelectorScene(db.getSelectedCar(),"carselect/");
				sceneManager.setCurrentScene(SceneManager.ALLScenes.CARSELECTOR);
				
				return ;
			}

			
			if(sceneManager.isInRectangle(hudTX, hudTY, sceneManager.coinSprite, true)) {
				showPurchaseScene(SceneManager.ALLScenes.WHEELSELECTOR, 1);
				return ;
			}
		}
		if(TouchEvent.ACTION_DOWN == pSceneTouchEvent.getAction()){
			wheelSelectorChange.isFirstTouch = true;
			wheelSelectorChange.touchInNextArea = true;
			wheelSelectorChange.firstX = cam.getCenterX();
			wheelSelectorChange.firstY = cam.getCenterY();
			
			if(wheelSelectorChange.isChasing) {
				return;
			}
			wheelSelectorChange.touchX = pSceneTouchEvent.getX();
			wheelSelectorChange.touchY = pSceneTouchEvent.getY();
		}
		if(TouchEvent.ACTION_MOVE == pSceneTouchEvent.getAction()){
			if(!wheelSelectorChange.isFirstTouch || wheelSelectorChange.isChasing) {
				return;
			}
			
			tX = pSceneTouchEvent.getX();
			float dragDeltaX = tX - wheelSelectorChange.touchX;

			float cx = cam.getCenterX();
			float cy = cam.getCenterY();
			float lastX = cx - dragDeltaX;
			if(lastX < 1) {
				lastX = 1;
			}
			// The same clamp as the other carousels, using the wheel package's item count, width
			// and padding.
			float maxX =wheelSelectorChange.numberOfSprites
					*(wheelSelectorChange.widthSize+wheelSelectorChange.padding) -20;
			if(lastX > maxX) {
				lastX = maxX;
			}
			
			cam.setCenterDirect(lastX, cy);
		}
		if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
			if(wheelSelectorChange.isChasing) {
				return ;
			}
			float cx = cam.getCenterX();
			float cy = cam.getCenterY();
			float startCenterX = wheelSelectorChange.firstX;
			float dragDistance = Math.abs(cx - startCenterX);
			tX = pSceneTouchEvent.getX();
			tY = pSceneTouchEvent.getY();

			// a tap (no drag) on the centered item selects it
			if(dragDistance < 3 && sceneManager.isInRectangle(tX, tY,cx-150 ,cy-75,300,150 , true)) {
				int selected = wheelSelectorChange.getCurrent();
				if(wheelSelectorChange.isLocked[selected] != wheelSelectorChange.LOCK) {
					wheelSelectorChange.isDone = true;	
					selector.wheelNum = wheelSelectorChange.getCurrent()+1;
					db.setSelectedWheelFromCar(selector.carNum, selector.wheelNum);
					
					sceneManager.createUpgradeScene1();
					sceneManager.setCurrentScene(SceneManager.ALLScenes.UPGRADESCENE1);
					
					return ;
				}else {
					sceneManager.wheelSelectorBuyer.buy(prices.wheelPrices[selected]);
				}
			}
			float endX = wheelSelectorChange.getCenterCurrentX();
			int sz = 1;
			final Rectangle rect = new Rectangle(cx-sz, cy-sz, 2*sz,2*sz, getVertexBufferObjectManager());
			rect.setAlpha(0);
			rect.registerEntityModifier(new MoveModifier(0.05f, cx-sz, endX-sz, cy-sz, cy-sz){
				@Override
				protected void onModifierFinished(IEntity pItem) {
					rect.detachSelf();
					MainActivity.this.cam.setChaseEntity(null);
					wheelSelectorChange.isChasing = false;		
					super.onModifierFinished(pItem);
				}
			});
			int curr = wheelSelectorChange.getCurrent();
			for(int i = 0;i < wheelSelectorChange.moveShapes[curr].size();i++) {
				wheelSelectorChange.moveShapes[curr].get(i).registerEntityModifier(new ScaleModifier(0.2f, 1,1.2f));
			}
			cam.setChaseEntity(rect);
			sceneManager.wheelSelectorScene.attachChild(rect);
			wheelSelectorChange.isChasing = true;
			return ;
		}
	}
	
	/**
	 * The buyer dialog opens on a button release. The matching upgrade is applied only when the
	 * dialog later reports a purchase, and touchedButton remembers which button opened it. Each
	 * upgrade updates both the player values and the stored upgrade levels, then refreshes the
	 * displayed attributes.
	 */
	public void upgradeSceneTouch1(TouchEvent pSceneTouchEvent)
	{
		if(sceneManager.upgradeSceneBuyer1.isActive) {
			boolean bought = sceneManager.upgradeSceneBuyer1.onSceneTouch(pSceneTouchEvent);
			if(bought) {
				int selected = sceneManager.touchedButton;
				if(selected == 1) {
					mPlayer.addEngine();
					upgrade.upgradeEngine();
					sceneManager.setUpgradeAtt();
				}
				if(selected == 2) {
					mPlayer.addSuspensionDamp();
					upgrade.upgradeSuspension();
					sceneManager.setUpgradeAtt();
				}
				if(selected == 3) {
					mPlayer.addTireFriction();
					upgrade.upgradeTire();
					sceneManager.setUpgradeAtt();
				}
				if(selected == 4) {
					mPlayer.addGas();
					upgrade.upgradeFuel();
					sceneManager.setUpgradeAtt();
				}
			}
		}else {
			float tX,tY;
			tX = pSceneTouchEvent.getX();
			tY = pSceneTouchEvent.getY();
			if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
				// Four 150x150 buttons in scene coordinates, at x 40, 230, 420 and 610. A level
				// counts from 0 and doubles as the price index. For example, engine level 2 costs
				// up1Prices[2]. Once the level reaches sz1, no more purchase is offered.
				if(sceneManager.isInRectangle(tX, tY, 40,100,150,150, true)) {
					int nowLVL = Integer.valueOf(upgrade.EngLVL);
					int maxLVL = prices.sz1;
					if(nowLVL < maxLVL) {
						sceneManager.touchedButton = 1;
						sceneManager.upgradeSceneBuyer1.buy(prices.up1Prices[Integer.valueOf(upgrade.EngLVL)]);
					}
				}
				if(sceneManager.isInRectangle(tX, tY, 230,100,150,150, true)) {
					int nowLVL = Integer.valueOf(upgrade.SusLVL);
					int maxLVL = prices.sz2;
					if(nowLVL < maxLVL) {
						sceneManager.touchedButton = 2;
						sceneManager.upgradeSceneBuyer1.buy(prices.up2Prices[Integer.valueOf(upgrade.SusLVL)]);
					}
				}
				if(sceneManager.isInRectangle(tX, tY, 420,100,150,150, true)) {
					int nowLVL = Integer.valueOf(upgrade.TireLVL);
					int maxLVL = prices.sz3;
					if(nowLVL < maxLVL) {
						sceneManager.touchedButton = 3;
						sceneManager.upgradeSceneBuyer1.buy(prices.up3Prices[Integer.valueOf(upgrade.TireLVL)]);
					}
				}
				if(sceneManager.isInRectangle(tX, tY, 610,100,150,150, true)) {
					int nowLVL = Integer.valueOf(upgrade.FuelLVL);
					int maxLVL = prices.sz4;
					if(nowLVL < maxLVL) {
						sceneManager.touchedButton = 4;
						sceneManager.upgradeSceneBuyer1.buy(prices.up4Prices[Integer.valueOf(upgrade.FuelLVL)]);
					}
				}
				if(sceneManager.isInRectangle(tX, tY, sceneManager.coinSprite, true)) {
					showPurchaseScene(SceneManager.ALLScenes.UPGRADESCENE1, 1);
				}
			}
		}
	}
	/**
	 * The third upgrade tab only reacts to the coin button, which opens the purchase scene.
	 */
	public void upgradeSceneTouch3(TouchEvent pSceneTouchEvent)
	{
			float tX,tY;
			tX = pSceneTouchEvent.getX();
			tY = pSceneTouchEvent.getY();
			if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
				if(sceneManager.isInRectangle(tX, tY, sceneManager.coinSprite, true)) {
					showPurchaseScene(SceneManager.ALLScenes.UPGRADESCENE1, 1);
				}
			}
	}	
	/**
	 * Height can be lowered or raised, and the music level increased. The outcome is applied after
	 * the buyer reports a purchase, using the button stored in touchedButton.
	 */
	public void upgradeSceneTouch2(TouchEvent pSceneTouchEvent) 
	{
		if(sceneManager.upgradeSceneBuyer1.isActive) {
			boolean bought = sceneManager.upgradeSceneBuyer1.onSceneTouch(pSceneTouchEvent);
			if(bought) {
				int selected = sceneManager.touchedButton;
				if(selected == 1) {
					mPlayer.susMIN();
					upgrade.upgradeHeightMIN();
					sceneManager.setUpgrade2ATT();
				}
				if(selected == 2) {
					mPlayer.susADD();
					upgrade.upgradeHeightADD();
					sceneManager.setUpgrade2ATT();
				}
				if(selected == 3) {
					mPlayer.musicLVL++;
					upgrade.upgradeCarMusic();
					sceneManager.setUpgrade2ATT();
				}
			}
		}else {
			float tX,tY;
			tX = pSceneTouchEvent.getX();
			tY = pSceneTouchEvent.getY();
			if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
				// height levels run from -sz5/2 to sz5/2, prices are indexed from 0
				if(sceneManager.isInRectangle(tX, tY, sceneManager.upgrade2LeftSprite, true)) {
					int nowLVL = Integer.valueOf(upgrade.HeightLVL);
					// For example, if sz5 is 6, levels go from −3 to 3 and the price index is
					// level + 3. Level −1 therefore uses up5Prices[2]. The lower bound keeps that
					// index from dropping below 0.
					int minLVL = -prices.sz5/2;
					if(nowLVL > minLVL) {
						sceneManager.touchedButton = 1;
						sceneManager.upgradeSceneBuyer1.buy(prices.up5Prices[Integer.valueOf(upgrade.HeightLVL)+prices.sz5/2]);
					}
				}
				if(sceneManager.isInRectangle(tX, tY, sceneManager.upgrade2RightSprite, true)) {
					int nowLVL = Integer.valueOf(upgrade.HeightLVL);
					int maxLVL = prices.sz5/2;
					if(nowLVL < maxLVL) {
						sceneManager.touchedButton = 2;
						sceneManager.upgradeSceneBuyer1.buy(prices.up5Prices[Integer.valueOf(upgrade.HeightLVL)+prices.sz5/2]);
					}
				}
				if(sceneManager.isInRectangle(tX, tY, sceneManager.upgradeMusicSprite, true)) {
					int nowLVL = Integer.valueOf(upgrade.musicPlayerLVL);
					int maxLVL = prices.sz6;
					if(nowLVL < maxLVL) {
						sceneManager.touchedButton = 3;
						sceneManager.upgradeSceneBuyer1.buy(prices.up6Prices[Integer.valueOf(upgrade.musicPlayerLVL)]);
					}
				}
				if(sceneManager.isInRectangle(tX, tY, sceneManager.coinSprite, true)) {
					showPurchaseScene(SceneManager.ALLScenes.UPGRADESCENE1, 1);
				}
			}
		}
	}
	/**
	 * Restart rebuilds the game scene from the same selector. Exit destroys and reloads every
	 * scene, then opens the upgrade scene.
	 */
	public void endGameSceneTouch(TouchEvent pSceneTouchEvent) 
	{
		float tX,tY;
		tX = pSceneTouchEvent.getX();
		tY = pSceneTouchEvent.getY();
		if(TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
			if(sceneManager.isInRectangle(tX, tY, sceneManager.endGameSceneRestart, true)) {
				sceneManager.setGameScene(selector);
			}else if(sceneManager.isInRectangle(tX, tY, sceneManager.endGameSceneExit, true)) {
				sceneManager.destroyALLScene();
				sceneManager.loadALLScene();
				sceneManager.createUpgradeScene1();
				sceneManager.setCurrentScene(SceneManager.ALLScenes.UPGRADESCENE1);			
			}
		}		
	}
	/**
	 * Sets the in-memory money and its label. The database is written only when addToDB is true,
	 * and the amount is stored as a string.
	 */
	public void setMoney(int m,boolean addToDB) 
	{
		money = m;
		sceneManager.moneyText.setText(String.valueOf(money));
		if(addToDB) db.setMoney(String.valueOf(m));
	}
	/**
	 * The back key never reaches super.onKeyDown, and it is ignored until the scenes have loaded.
	 * In the game it pauses. In the main menu it first closes the info panel, otherwise opens the
	 * exit dialog, and does nothing more once that dialog is open.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
 
        boolean value = false;
 
        if (keyCode == KeyEvent.KEYCODE_BACK) {
 
        	if(sceneManager.isSceneLoaded) {
	            if (sceneManager.getCurrentScene() == SceneManager.ALLScenes.PURCHASE) {
	                purchaseScene.onBackKeyPressed();
	            } else {
	            	if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.GAME) {
	            		sceneManager.pauseTheGame();
	            	}
	            	if(sceneManager.getCurrentScene() == SceneManager.ALLScenes.MAINMENU) {
	            		if(sceneManager.isInfoShown) {
	            			sceneManager.isInfoShown = false;
	            		}else if(!sceneManager.isExitShown){
	            			sceneManager.isExitShown = true;
	            		}
	            	}
	            }
        	}
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }
	
	/**
	 * Activity results reach the in-app billing helper only while the purchase scene is current.
	 * In any other scene they are dropped without calling super.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 
        if (sceneManager.getCurrentScene() == SceneManager.ALLScenes.PURCHASE) {
 
            super.onActivityResult(requestCode, resultCode, data);
 
            if (!purchaseScene.purchaseHelper.mHelper.handleActivityResult(requestCode, resultCode, data)) {

                super.onActivityResult(requestCode, resultCode, data);
            }
        } 
    }
	/**
	 * Builds a new purchase scene for every call, telling it the scene to return to and the tab to
	 * open. It sets the current scene and the engine's scene directly from that new object.
	 */
	public void showPurchaseScene(SceneManager.ALLScenes prevScene,int currentTab) 
	{
		purchaseScene = new PurchaseScene(MainActivity.this);
    	this.purchaseScene.create(prevScene,currentTab);
		sceneManager.setCurrentScene(SceneManager.ALLScenes.PURCHASE);
        this.mEngine.setScene(this.purchaseScene.mScene);
        
	}
}
