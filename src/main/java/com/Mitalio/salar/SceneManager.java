/*
 * Loads each screen's textures from the app's assets and builds every AndEngine scene: splash,
 * main menu, the map, car and wheel selectors, the three-tab upgrade garage, the race and the end
 * screen. It also switches the engine between these scenes. Each create method first calls
 * clearDShape to dispose the previous screen's entities, then records its new entities in dShape.
 * Textures go into dTexture and are unloaded only by destroyALLScene, except the end-screen
 * background, which is released on its own. A scene's region fields must be filled by its load
 * method before its create method runs; createGameScene loads game textures itself when
 * isGameResourceLoaded is false. A scene becomes visible only after setCurrentScene hands it to
 * the engine. The race's physics world lives on the activity and is torn down by destroyGameScene,
 * while the garage's world is owned here.
 */
package com.Mitalio.salar;

import android.content.Intent;
import android.content.res.AssetManager;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.Log;

import com.Mitalio.Buy.Buyer;
import com.Mitalio.Contact.ContactFactory;
import com.Mitalio.DB.DataBase;
import com.Mitalio.ImageText.ImageText;
import com.Mitalio.Player.Player;
import com.Mitalio.Sorter.Sorter;
import com.Mitalio.Tab.Tab;
import com.Mitalio.Tab.TabColorRectangle;
import com.Mitalio.Tab.TabSprite;
import com.Mitalio.Tab.TabText;
import com.Mitalio.Terrain.Terrain;
import com.Mitalio.TextureHelper.TextureHelper;
import com.Mitalio.Upgrade.Upgrade;
import com.Mitalio.salar.MaxStepPhysicsEngine.MaxStepPhysicsWorld;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.debugdraw.DebugRenderer;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class SceneManager {

	/**
	 * Screen identifiers; setCurrentScene maps every value except SPLASH and PURCHASE to one of
	 * the scene fields below.
	 */
	public enum ALLScenes {
		SPLASH, MAINMENU, GAME, MAPSELECTOR, CARSELECTOR, WHEELSELECTOR, UPGRADESCENE1, ENDGAME, PURCHASE
	}

	/**
	 * Number of car slots: createCarSelectorScene asks the database about cars 1 through CAR_NUM,
	 * so index 0 of its lock array is car 1.
	 */
	public static int CAR_NUM = 15;
	/**
	 * Written only by setCurrentScene, even for values that do not change the engine's scene.
	 */
	private ALLScenes currentScene;

	private MainActivity activity;
	private Engine engine;
	private SmoothCamera camera;

	/**
	 * Entities belonging to the screen currently on show; clearDShape detaches and disposes every
	 * entry and then empties the list, so only entities added here are released that way.
	 */
	public ArrayList<Shape> dShape = new ArrayList<Shape>();
	/**
	 * Every texture loaded by the load methods; destroyALLScene unloads them all and empties the
	 * list, while a restart keeps them loaded.
	 */
	public ArrayList<ITexture> dTexture = new ArrayList<ITexture>();

	public Scene splashScene;

	/**
	 * Splash image region, set by loadSplashResources and read only by createSplashScene.
	 */
	private ITextureRegion splashTR;

	/* Game Resources */
	public Scene gameScene;

	public ITextureRegion mainONTextureRegion;

	public ITextureRegion mainOFFTextureRegion;

	public ITextureRegion exitDialogTextureRegion;

	public ITextureRegion playTextureRegion;

	public ITextureRegion mainCoinTextureRegion;

	ITextureRegion nextMapTextureRegion;

	ITextureRegion coinMapTextureRegion;

	ITextureRegion prevMapTextureRegion;

	ITextureRegion sceneBackMapTextureRegion;

	ITextureRegion nextCarTextureRegion;

	ITextureRegion coinCarTextureRegion;

	ITextureRegion prevCarTextureRegion;

	ITextureRegion sceneBackCarTextureRegion;

	ITextureRegion nextWheelTextureRegion;

	ITextureRegion coinWheelTextureRegion;

	ITextureRegion prevWheelTextureRegion;

	ITextureRegion sceneBackWheelTextureRegion;

	ITextureRegion nextUpgrade1TextureRegion;

	ITextureRegion coinUpgrade1TextureRegion;

	ITextureRegion prevUpgrade1TextureRegion;

	ITextureRegion sceneBackUp1TextureRegion;

	ITextureRegion nextUpgrade2TextureRegion;

	ITextureRegion coinUpgrade2TextureRegion;

	ITextureRegion prevUpgrade2TextureRegion;

	ITextureRegion sceneBackUp2TextureRegion;

	public ITextureRegion rateDoneTextureRegion;
	public ITextureRegion rateNotDoneTextureRegion;

	/* GameScene */
	ITextureRegion hudDistanceTextureRegion;

	public Sprite soundOFFSprite;

	public Sprite soundOnSprite;

	Sprite nextSprite;

	Sprite prevSprite;

	Sprite coinSprite;

	public ITextureRegion mainInfoTextureRegion;

	public ITextureRegion mainInfoDialogTextureRegion;

	ITextureRegion pauseButtonTextureRegion;

	ITextureRegion flipTextTextureRegion;

	ITextureRegion pauseMenuTextureRegion;

	/**
	 * Built in createGameScene but attached to the race HUD only when pauseTheGame runs.
	 */
	Sprite pauseMenuSprite;

	/**
	 * Map Chooser Stuff
	 */

	public Scene mapSelectorScene;
	/**
	 * Rebuilt by createMapSelectorScene each time the map selector is created.
	 */
	public Buyer mapSelectorBuyer;

	/**
	 * Car Chooser Stuff
	 */

	public Scene carSelectorScene;
	/**
	 * Rebuilt by createCarSelectorScene each time the car selector is created.
	 */
	public Buyer carSelectorBuyer;

	/**
	 * Wheel chooser Stuff
	 */

	public Scene wheelSelectorScene;
	/**
	 * Rebuilt by createWheelSelectorScene each time the wheel selector is created.
	 */
	public Buyer wheelSelectorBuyer;

	/**
	 * Gas and brake pedals
	 */
	Sprite brakeSprite;
	/**
	 * Loaded by loadGameResources and placed at the left of the race HUD.
	 */
	ITextureRegion brakeTextureRegion;
	/**
	 * Placed at the right of the race HUD; its x is 800 minus its width minus 50.
	 */
	Sprite gasSprite;
	ITextureRegion gasTextureRegion;

	/**
	 * Car and wheel upgrade
	 */
	public Scene upgradeScene1;
	/**
	 * Rebuilt by createUpgradeScene1 together with the upgrade scene it serves.
	 */
	public Buyer upgradeSceneBuyer1;

	/**
	 * Upgrade tab 3
	 */

	ITextureRegion carT1;
	ITextureRegion carT2;
	ITextureRegion carT3;
	ITextureRegion wheelT;
	/**
	 * One colour button per entry in the car's colour file; createUpgradeTab3 sizes it to colorNum
	 * and createUpgradeGaragePhysics binds each button to the garage car.
	 */
	TabColorRectangle[] changeButton;
	/**
	 * Body colours parsed from the colour file; createUpgradeScene1 picks one by the id stored for
	 * the car.
	 */
	Color[] color1;
	/**
	 * Shade colours, index-matched with color1.
	 */
	Color[] color2;
	/**
	 * Entry count read from the first line of the colour file; it bounds both colour arrays and
	 * the button array.
	 */
	int colorNum;
	/**
	 * Width of the car image region; the garage walls are spaced from it.
	 */
	float carLength;
	int touchedButton;

	/**
	 * The db argument is not kept; database access in this class goes through activity.db.
	 */
	public SceneManager(MainActivity act, Engine eng, SmoothCamera cam,
			DataBase db) {
		this.activity = act;
		this.engine = eng;
		this.camera = cam;
	}

	/**
	 * Returns the last value passed to setCurrentScene, or null before the first call.
	 */
	public ALLScenes getCurrentScene() {
		return currentScene;
	}

	/**
	 * resource loader
	 */

	public void loadSplashResources() {
		// An IOException is logged and aborts the rest of the block, so fields assigned after the
		// failing step keep their previous values.
		try {

			// The opener reads the asset each time the texture needs its bitmap, so the path is
			// resolved through activity.getAssets() rather than the file system.
			ITexture splashTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {

						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/splash/splash.png");
						}
					});
			ITexture coinTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets()
									.open("gfx/coin.png");
						}
					});

			splashTexture.load();
			// Extracts a region covering the whole texture; the other load methods do the same for
			// their regions.
			splashTR = TextureRegionFactory.extractFromTexture(splashTexture);
			dTexture.add(splashTexture);

			coinTexture.load();
			// This coin region is shared with createGameScene, which builds a fresh
			// moneyCoinSprite from it.
			coinTextureRegion = TextureRegionFactory
					.extractFromTexture(coinTexture);
			// Created here so the selector and upgrade screens can move this sprite into their own
			// HUD or scene before any race has been built.
			moneyCoinSprite = new Sprite(0, 5, coinTextureRegion,
					activity.getVertexBufferObjectManager());

		} catch (IOException e) {
			Debug.e(e);
		}

	}

	public void loadMenuResources() {
		// All eight textures are constructed before any is loaded, so a failure while opening one
		// asset leaves none of this method's textures loaded or registered.
		try {
			ITexture exitDialogTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mainmenu/exitdialog.png");
						}
					});
			ITexture playTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mainmenu/play.png");
						}
					});

			ITexture bgTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mainmenu/menuback.jpg");
						}
					});

			ITexture coinTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mainmenu/coin.png");
						}
					});

			ITexture infoTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mainmenu/info.png");
						}
					});

			ITexture onTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mainmenu/on.png");
						}
					});

			ITexture offTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mainmenu/off.png");
						}
					});

			ITexture infoDialogTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mainmenu/infodialog.jpg");
						}
					});

			// Textures are uploaded here, before their regions are extracted below.
			exitDialogTexture.load();
			playTexture.load();
			bgTexture.load();
			offTexture.load();
			onTexture.load();
			infoTexture.load();
			coinTexture.load();
			infoDialogTexture.load();

			// Registered so destroyALLScene can unload them later.
			dTexture.add(exitDialogTexture);
			dTexture.add(playTexture);
			dTexture.add(bgTexture);
			dTexture.add(offTexture);
			dTexture.add(onTexture);
			dTexture.add(infoTexture);
			dTexture.add(coinTexture);
			dTexture.add(infoDialogTexture);

			exitDialogTextureRegion = TextureRegionFactory
					.extractFromTexture(exitDialogTexture);
			playTextureRegion = TextureRegionFactory
					.extractFromTexture(playTexture);
			mainMenuBGTextureRegion = TextureRegionFactory
					.extractFromTexture(bgTexture);
			mainOFFTextureRegion = TextureRegionFactory
					.extractFromTexture(offTexture);
			mainONTextureRegion = TextureRegionFactory
					.extractFromTexture(onTexture);
			mainInfoTextureRegion = TextureRegionFactory
					.extractFromTexture(infoTexture);
			mainCoinTextureRegion = TextureRegionFactory
					.extractFromTexture(coinTexture);
			mainInfoDialogTextureRegion = TextureRegionFactory
					.extractFromTexture(infoDialogTexture);

		} catch (IOException e) {
			Debug.e(e);
		}

		// These two go through TextureHelper outside the try block, with dTexture passed along, so
		// a failure in the block above does not skip them.
		rateDoneTextureRegion = TextureHelper.loadTexture(activity,
				"gfx/scene/mainmenu/ratedone.png", dTexture);
		rateNotDoneTextureRegion = TextureHelper.loadTexture(activity,
				"gfx/scene/mainmenu/ratenotdone.png", dTexture);

	}

	public void loadMapSelectorResources() {
		// Loads the back, next, previous and coin images for the map selector; the same pattern
		// serves the car and wheel selectors below, each from its own asset folder.
		try {
			ITexture backTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mapselector/back.jpg");
						}
					});
			ITexture nextTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mapselector/next.png");
						}
					});
			ITexture coinTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mapselector/coin.png");
						}
					});

			ITexture prevTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/mapselector/prev.png");
						}
					});
			backTexture.load();
			nextTexture.load();
			prevTexture.load();
			coinTexture.load();

			sceneBackMapTextureRegion = TextureRegionFactory
					.extractFromTexture(backTexture);
			nextMapTextureRegion = TextureRegionFactory
					.extractFromTexture(nextTexture);
			coinMapTextureRegion = TextureRegionFactory
					.extractFromTexture(coinTexture);
			prevMapTextureRegion = TextureRegionFactory
					.extractFromTexture(prevTexture);

			// Registered for destroyALLScene; the order of registration has no effect on
			// unloading.
			dTexture.add(nextTexture);
			dTexture.add(coinTexture);
			dTexture.add(prevTexture);
			dTexture.add(backTexture);
		} catch (IOException e) {
			Debug.e(e);
		}
	}

	public void loadCarSelectorResources() {
		// Fills the four car-selector regions that createCarSelectorScene reads.
		try {
			ITexture backTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/carselector/back.jpg");
						}
					});
			ITexture nextTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/carselector/next.png");
						}
					});
			ITexture coinTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/carselector/coin.png");
						}
					});

			ITexture prevTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/carselector/prev.png");
						}
					});
			backTexture.load();
			nextTexture.load();
			prevTexture.load();
			coinTexture.load();

			nextCarTextureRegion = TextureRegionFactory
					.extractFromTexture(nextTexture);
			coinCarTextureRegion = TextureRegionFactory
					.extractFromTexture(coinTexture);
			prevCarTextureRegion = TextureRegionFactory
					.extractFromTexture(prevTexture);
			sceneBackCarTextureRegion = TextureRegionFactory
					.extractFromTexture(backTexture);

			dTexture.add(backTexture);
			dTexture.add(nextTexture);
			dTexture.add(coinTexture);
			dTexture.add(prevTexture);
		} catch (IOException e) {
			Debug.e(e);
		}
	}

	public void loadWheelSelectorResources() {
		// Fills the four wheel-selector regions that createWheelSelectorScene reads.
		try {
			ITexture nextTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/wheelselector/next.png");
						}
					});
			ITexture coinTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/wheelselector/coin.png");
						}
					});

			ITexture prevTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/wheelselector/prev.png");
						}
					});

			ITexture backTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/wheelselector/back.jpg");
						}
					});

			backTexture.load();
			nextTexture.load();
			prevTexture.load();
			coinTexture.load();

			sceneBackWheelTextureRegion = TextureRegionFactory
					.extractFromTexture(backTexture);
			nextWheelTextureRegion = TextureRegionFactory
					.extractFromTexture(nextTexture);
			coinWheelTextureRegion = TextureRegionFactory
					.extractFromTexture(coinTexture);
			prevWheelTextureRegion = TextureRegionFactory
					.extractFromTexture(prevTexture);

			dTexture.add(backTexture);
			dTexture.add(nextTexture);
			dTexture.add(coinTexture);
			dTexture.add(prevTexture);
		} catch (IOException e) {
			Debug.e(e);
		}
	}

	public void loadGameResources() {
		// Called lazily from createGameScene whenever isGameResourceLoaded is false, including
		// after destroyALLScene has unloaded every registered texture.
		try {
			ITexture particleTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"particle/15.png");
						}
					});

			ITexture smokeTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"particle/smoke.png");
						}
					});

			ITexture gasTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/hud/gas.png");
						}
					});

			ITexture brakeTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/hud/brake.png");
						}
					});

			ITexture pauseMenuTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/game/gamemenu.png");
						}
					});

			ITexture nextSongTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/hud/next.png");
						}
					});

			ITexture prevSongTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/hud/back.png");
						}
					});

			ITexture fuelBarTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/hud/fuelbar.png");
						}
					});

			ITexture fuelBarArrowTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/hud/fuelbararrow.png");
						}
					});

			ITexture flipTextTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/game/imagetext/flip.png");
						}
					});

			ITexture airTimeTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/game/imagetext/airtime.png");
						}
					});

			ITexture distanceTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/hud/distance.png");
						}
					});

			ITexture fuelOnTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/hud/f1.png");
						}
					});

			ITexture fuelOffTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/hud/f2.png");
						}
					});

			ITexture pauseTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/hud/pause.png");
						}
					});

			// Every game texture is loaded before any region is extracted from it.
			flipTextTexture.load();
			airTimeTexture.load();
			particleTexture.load();
			gasTexture.load();
			brakeTexture.load();
			pauseMenuTexture.load();
			smokeTexture.load();
			nextSongTexture.load();
			prevSongTexture.load();
			fuelBarTexture.load();
			fuelBarArrowTexture.load();
			distanceTexture.load();
			fuelOffTexture.load();
			fuelOnTexture.load();
			pauseTexture.load();

			dTexture.add(airTimeTexture);
			dTexture.add(flipTextTexture);
			dTexture.add(particleTexture);
			dTexture.add(gasTexture);
			dTexture.add(brakeTexture);
			dTexture.add(pauseMenuTexture);
			dTexture.add(smokeTexture);
			dTexture.add(nextSongTexture);
			dTexture.add(prevSongTexture);
			dTexture.add(fuelBarTexture);
			dTexture.add(fuelBarArrowTexture);
			dTexture.add(distanceTexture);
			dTexture.add(fuelOffTexture);
			dTexture.add(fuelOnTexture);
			dTexture.add(pauseTexture);

			fuelOffTextureRegion = TextureRegionFactory
					.extractFromTexture(fuelOffTexture);
			fuelOnTextureRegion = TextureRegionFactory
					.extractFromTexture(fuelOnTexture);
			airScoreTextureRegion = TextureRegionFactory
					.extractFromTexture(airTimeTexture);
			flipTextTextureRegion = TextureRegionFactory
					.extractFromTexture(flipTextTexture);
			mParticleTextureRegion = TextureRegionFactory
					.extractFromTexture(particleTexture);
			mParticleSmokeTextureRegion = TextureRegionFactory
					.extractFromTexture(smokeTexture);
			gasTextureRegion = TextureRegionFactory
					.extractFromTexture(gasTexture);
			brakeTextureRegion = TextureRegionFactory
					.extractFromTexture(brakeTexture);
			pauseMenuTextureRegion = TextureRegionFactory
					.extractFromTexture(pauseMenuTexture);
			gameNextSongTextureRegion = TextureRegionFactory
					.extractFromTexture(nextSongTexture);
			gamePrevSongTextureRegion = TextureRegionFactory
					.extractFromTexture(prevSongTexture);
			fuelBarTextureRegion = TextureRegionFactory
					.extractFromTexture(fuelBarTexture);
			fuelBarArrowTextureRegion = TextureRegionFactory
					.extractFromTexture(fuelBarArrowTexture);
			hudDistanceTextureRegion = TextureRegionFactory
					.extractFromTexture(distanceTexture);
			pauseButtonTextureRegion = TextureRegionFactory
					.extractFromTexture(pauseTexture);

			// Set only after every texture and region above succeeded; an IOException leaves the
			// flag false, so the next createGameScene tries again.
			isGameResourceLoaded = true;
		} catch (IOException e1) {
			Debug.e(e1);
		}
	}

	public void loadUpgradeResources1() {
		// Fills the tab-1 regions (engine, suspension, tire, fuel, background) and the navigation
		// sprites' regions for the upgrade scene.
		try {
			ITexture engineTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade/engine.png");
						}
					});
			ITexture susTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade/suspention.png");
						}
					});
			ITexture tireTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade/tire.png");
						}
					});
			ITexture fuelTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade/fuel.png");
						}
					});

			ITexture nextTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade/next.png");
						}
					});

			ITexture coinTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade/coin.png");
						}
					});

			ITexture prevTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade/prev.png");
						}
					});

			ITexture backTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade/back.jpg");
						}
					});

			backTexture.load();
			nextTexture.load();
			prevTexture.load();
			coinTexture.load();
			engineTexture.load();
			susTexture.load();
			tireTexture.load();
			fuelTexture.load();

			dTexture.add(backTexture);
			dTexture.add(engineTexture);
			dTexture.add(susTexture);
			dTexture.add(tireTexture);
			dTexture.add(fuelTexture);
			dTexture.add(nextTexture);
			dTexture.add(coinTexture);
			dTexture.add(prevTexture);

			// Background for tab 1; tab 2's background comes from loadUpgradeResources2.
			sceneBackUp1TextureRegion = TextureRegionFactory
					.extractFromTexture(backTexture);
			upgradeEngineTextureRegion1 = TextureRegionFactory
					.extractFromTexture(engineTexture);
			upgradeSuspensionTextureRegion1 = TextureRegionFactory
					.extractFromTexture(susTexture);
			upgradeTireTextureRegion1 = TextureRegionFactory
					.extractFromTexture(tireTexture);
			upgradeFuelTextureRegion1 = TextureRegionFactory
					.extractFromTexture(fuelTexture);
			nextUpgrade1TextureRegion = TextureRegionFactory
					.extractFromTexture(nextTexture);
			coinUpgrade1TextureRegion = TextureRegionFactory
					.extractFromTexture(coinTexture);
			prevUpgrade1TextureRegion = TextureRegionFactory
					.extractFromTexture(prevTexture);

		} catch (IOException e) {
			Debug.e(e);
		}

	}

	public void loadUpgradeResources2() {
		// Fills the tab-2 regions (height arrows, music, background) and a second set of
		// navigation regions.
		try {
			ITexture rightTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade2/right.png");
						}
					});
			ITexture leftTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade2/left.png");
						}
					});

			ITexture nextTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade2/next.png");
						}
					});

			ITexture coinTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade2/coin.png");
						}
					});

			ITexture prevTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade2/prev.png");
						}
					});

			ITexture musicTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade2/music.png");
						}
					});

			ITexture backTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/upgrade2/back.jpg");
						}
					});

			backTexture.load();
			nextTexture.load();
			prevTexture.load();
			coinTexture.load();
			leftTexture.load();
			rightTexture.load();
			musicTexture.load();

			dTexture.add(backTexture);
			dTexture.add(nextTexture);
			dTexture.add(prevTexture);
			dTexture.add(coinTexture);
			dTexture.add(leftTexture);
			dTexture.add(rightTexture);
			dTexture.add(musicTexture);

			sceneBackUp2TextureRegion = TextureRegionFactory
					.extractFromTexture(backTexture);
			upgradeRightTextureRegion2 = TextureRegionFactory
					.extractFromTexture(rightTexture);
			upgradeLeftTextureRegion2 = TextureRegionFactory
					.extractFromTexture(leftTexture);
			nextUpgrade2TextureRegion = TextureRegionFactory
					.extractFromTexture(nextTexture);
			coinUpgrade2TextureRegion = TextureRegionFactory
					.extractFromTexture(coinTexture);
			prevUpgrade2TextureRegion = TextureRegionFactory
					.extractFromTexture(prevTexture);
			upgradeMusicTextureRegion2 = TextureRegionFactory
					.extractFromTexture(musicTexture);

		} catch (IOException e) {
			Debug.e(e);
		}
	}

	public void loadEndGameResources() {
		// A restart keeps dTexture, so the copy from the previous end screen is released here.
		if (sceneBackEndGameTextureRegion != null)
			sceneBackEndGameTextureRegion.getTexture().unload();
		try {
			ITexture backTexture = new BitmapTexture(
					activity.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(
									"gfx/scene/endgame/back.jpg");
						}
					});
			// Loaded before extraction, as in the other load methods.
			backTexture.load();
			sceneBackEndGameTextureRegion = TextureRegionFactory
					.extractFromTexture(backTexture);
			// Also registered, so destroyALLScene unloads it along with the rest.
			dTexture.add(backTexture);
		} catch (IOException e) {
			Debug.e(e);
		}

	}

	/**
	 * Scene Creator
	 */

	/* Splash Scene */
	public Scene createSplashScene() {
		// isSceneLoaded is false while a scene is being built and becomes true once it is
		// complete; every create method brackets its work this way.
		isSceneLoaded = false;
		splashScene = new Scene();
		splashScene.setBackground(new Background(0.0f, 0.0f, 0.0f));

		Sprite icon = new Sprite(0, 0, splashTR,
				activity.getVertexBufferObjectManager());
		// Centres the image: with a camera 800 wide and an icon 400 wide, x = (800 - 400) / 2 =
		// 200.
		float x = (camera.getWidth() - icon.getWidth()) / 2;
		float y = (camera.getHeight() - icon.getHeight()) / 2;
		icon.setPosition(x, y);

		splashScene.attachChild(icon);
		// Recorded so createMainMenuScene's clearDShape disposes the splash icon.
		dShape.add(icon);

		isSceneLoaded = true;
		return splashScene;
	}

	/* Game Scene */

	public ITextureRegion gameSceneBGTextureRegion;

	/* Main Menu Scene */
	public Scene mainMenuScene;
	private ITextureRegion mainMenuBGTextureRegion;
	public Sprite mainMenuPlaySprite;

	public Sprite exitSprite;

	public int MAP_NUM = 6;

	boolean isRate;

	public Scene createMainMenuScene() {
		// Disposes whatever the previous screen left in dShape, including the splash icon, before
		// the old splash and menu scenes are dropped.
		clearDShape(true);
		deleteScene(splashScene);

		deleteScene(mainMenuScene);
		// Both dialogs start hidden on each new menu.
		isExitShown = false;
		isInfoShown = false;
		isSceneLoaded = false;

		mainMenuScene = new Scene();
		// Pins the camera centre on every frame, so the menu's fixed-position sprites stay in view
		// wherever the previous screen left the camera.
		mainMenuScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				camera.setCenterDirect(activity.CAMERA_WIDTH / 2,
						activity.CAMERA_HEIGHT / 2);
			}
		});
		Sprite bg = new Sprite(0, 0, mainMenuBGTextureRegion,
				activity.getVertexBufferObjectManager());
		mainMenuScene.attachChild(bg);
		dShape.add(bg);

		// Raw touches go to the activity's listener, while the sprites registered below handle
		// their own area touches.
		mainMenuScene.setOnSceneTouchListener(activity);
		mainMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
		mainMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);

		// The dialog is always attached and hidden by alpha; each frame its opacity follows
		// isExitShown.
		exitSprite = new Sprite(0, 0, exitDialogTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				if (isExitShown)
					this.setAlpha(1f);
				else
					this.setAlpha(0f);
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		// A high z-index puts the dialog above the menu once sortChildren runs at the end of this
		// method.
		exitSprite.setZIndex(100);
		mainMenuScene.attachChild(exitSprite);
		dShape.add(exitSprite);

		// Drawn the same way as the exit dialog, but following isInfoShown.
		Sprite infoDialogSprite = new Sprite(0, 0, mainInfoDialogTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				if (isInfoShown)
					this.setAlpha(1f);
				else
					this.setAlpha(0f);
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		infoDialogSprite.setZIndex(100);
		mainMenuScene.attachChild(infoDialogSprite);
		dShape.add(infoDialogSprite);

		Sprite coinSprite = new Sprite(565, 60, mainCoinTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// A tap opens the purchase screen only when neither dialog is open, so the dialogs
				// block it.
				if (pSceneTouchEvent.isActionUp() && !isInfoShown
						&& !isExitShown) {
					activity.musicPlayer.makeClickSound();
					activity.showPurchaseScene(ALLScenes.MAINMENU, 3);
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};

		// The on and off icons share one position; each frame exactly one is opaque, chosen by
		// activity.musicPlayer.setting.
		soundOnSprite = new Sprite(680, 60, mainONTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				if (activity.musicPlayer.setting) {
					this.setAlpha(1f);
				} else {
					this.setAlpha(0f);
				}
				super.onManagedDraw(pGLState, pCamera);
			}
		};

		soundOFFSprite = new Sprite(680, 60, mainOFFTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				if (!activity.musicPlayer.setting) {
					this.setAlpha(1f);
				} else {
					this.setAlpha(0f);
				}
				super.onManagedDraw(pGLState, pCamera);
			}
		};

		Sprite infoSprite = new Sprite(740, 60, mainInfoTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Opens the info dialog unless the exit dialog is already showing.
				if (pSceneTouchEvent.isActionUp() && !isExitShown) {
					activity.musicPlayer.makeClickSound();
					isInfoShown = true;
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};

		// Shared top-left corner of the rating badges and of their 235x130 hit area.
		float RX = 560, RY = 150;
		final Sprite rateDone = new Sprite(RX, RY, rateDoneTextureRegion,
				activity.getVertexBufferObjectManager());
		final Sprite rateNotDone = new Sprite(RX, RY, rateNotDoneTextureRegion,
				activity.getVertexBufferObjectManager());
		// Cached once per menu build; the touch handler and the timer below update it afterwards.
		isRate = activity.db.getSettingRate();

		// Invisible hit area for rating; its draw pass also sets which of the two badges is
		// opaque, based on isRate.
		Rectangle rateRect = new Rectangle(RX, RY, 235, 130,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				this.setAlpha(0);
				if (isRate) {
					rateDone.setAlpha(0);
					rateNotDone.setAlpha(1);
				} else {
					rateDone.setAlpha(1);
					rateNotDone.setAlpha(0);
				}
				super.onManagedDraw(pGLState, pCamera);
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {

					// Once rated, the tap does nothing further. The stored setting counts at once,
					// before the timer below sets isRate.
					if (isRate || activity.db.getSettingRate()) {
						Log.e("Tag", "ghablan ray dadi");
						return false;
					}
					// The setting is stored before the external screen opens, so the reward below
					// can be claimed only once even if that screen fails to start.
					activity.db.setSettingRate(true);

					Intent nazar = new Intent(Intent.ACTION_EDIT,
							Uri.parse("http://cafebazaar.ir/app/com.Mitalio.salar/?l=fa"));

					// A failure to start the activity is only logged; the money reward is still
					// given.
					try {
						activity.startActivity(nazar);
					} catch (Exception e) {
						Log.e("Tag", e.toString());
					}

					// Adds 7000 to the balance; the second argument is passed through to setMoney
					// unchanged.
					activity.setMoney(activity.money + 7000, true);
					// isRate flips only after 5 seconds of scene time; until then the stored
					// database setting is what blocks a second claim.
					mainMenuScene.registerUpdateHandler(new TimerHandler(5,
							new ITimerCallback() {

								@Override
								public void onTimePassed(
										TimerHandler pTimerHandler) {
									isRate = true;

								}
							}));

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		// Attached before the two badges, so with equal z-index its draw, which sets their alpha,
		// runs before theirs in the same frame.
		mainMenuScene.attachChild(rateRect);
		mainMenuScene.attachChild(rateDone);
		mainMenuScene.attachChild(rateNotDone);
		// Of the rating entities, only the hit rectangle receives touches.
		mainMenuScene.registerTouchArea(rateRect);

		mainMenuScene.registerTouchArea(coinSprite);
		mainMenuScene.registerTouchArea(infoSprite);
		mainMenuScene.attachChild(coinSprite);
		mainMenuScene.attachChild(soundOFFSprite);
		mainMenuScene.attachChild(soundOnSprite);
		mainMenuScene.attachChild(infoSprite);

		dShape.add(coinSprite);
		dShape.add(soundOFFSprite);
		dShape.add(soundOnSprite);
		dShape.add(infoSprite);

		// The play sprite is not registered as a touch area here.
		mainMenuPlaySprite = new Sprite(211, 142, playTextureRegion,
				activity.getVertexBufferObjectManager());
		mainMenuScene.attachChild(mainMenuPlaySprite);
		dShape.add(mainMenuPlaySprite);
		mainMenuPlaySprite.setZIndex(1);
		// Applies the z-indices set above, so the dialogs at 100 draw above the play button at 1
		// and above everything else at 0.
		mainMenuScene.sortChildren();
		isSceneLoaded = true;
		return mainMenuScene;

	}

	Rectangle leftWall;
	Rectangle rightWall;
	Rectangle ground;

	/**
	 * Replaced by the player passed to createGameScene.
	 */
	Player mPlayer = new Player();

	Body groundBody;

	/**
	 * Armed by endTheGame and cleared by createGameScene; the end-of-race timers act only while it
	 * is true, so a timer from an earlier race does nothing after a restart.
	 */
	boolean isEndGameTimerShouldGo;

	ITextureRegion gameNextSongTextureRegion;

	ITextureRegion gamePrevSongTextureRegion;

	public int activeParticle = 0, activeSmokeParticle = 0;
	public Scene endGameScene;

	ITextureRegion sceneBackEndGameTextureRegion;

	Text moneyText;

	public Text scoreText;

	/**
	 * While true, the race scene updates with zero elapsed time, which freezes its physics and
	 * timers.
	 */
	boolean isMenuShown;

	ITextureRegion fuelBarTextureRegion;

	ITextureRegion fuelBarArrowTextureRegion;

	public SpriteParticleSystem particleSystem;

	public PointParticleEmitter particleEmitter;

	public DebugRenderer debug;

	public ITextureRegion mParticleTextureRegion;
	public ITextureRegion mParticleSmokeTextureRegion;

	Sprite moneyCoinSprite;

	ITextureRegion coinTextureRegion;

	HUD gameSceneHUD;

	Sprite nextSong;
	ITextureRegion fuelOnTextureRegion;
	ITextureRegion fuelOffTextureRegion;

	Sprite prevSong;

	ImageText distanceText;

	public ImageText airScoreText;

	ITextureRegion airScoreTextureRegion;

	public ImageText airFlipText;

	/**
	 * False while a create method is building a scene, true once that scene is complete.
	 */
	boolean isSceneLoaded;

	boolean isExitShown;

	boolean isInfoShown;

	/**
	 * True after loadGameResources succeeds; destroyALLScene clears it because it unloads those
	 * textures too.
	 */
	boolean isGameResourceLoaded;

	/**
	 * Records the screen and hands its scene to the engine; the scene must already have been
	 * created by the matching create method.
	 */
	public void setCurrentScene(ALLScenes currentScene) {
		this.currentScene = currentScene;
		switch (currentScene) {
		case CARSELECTOR:
			engine.setScene(carSelectorScene);
			break;
		case ENDGAME:
			engine.setScene(endGameScene);
			break;
		case GAME:
			engine.setScene(gameScene);
			break;
		case MAPSELECTOR:
			engine.setScene(mapSelectorScene);
			break;
		case MAINMENU:
			engine.setScene(mainMenuScene);
			break;
		case UPGRADESCENE1:
			engine.setScene(upgradeScene1);
			break;
		case WHEELSELECTOR:
			engine.setScene(wheelSelectorScene);
			break;
		// SPLASH and PURCHASE are recorded in currentScene but leave the engine's scene unchanged.
		default:
			break;
		}
	}

	/**
	 * Inclusive bounds test: with x1 = 100 and w = 50, x = 150 is inside and 150.1 is not. The
	 * click sound plays only on a hit when sound is true.
	 */
	public boolean isInRectangle(float x, float y, float x1, float y1,
			float w, float h, boolean sound) {

		boolean inside = x >= x1 && x <= x1 + w && y >= y1 && y <= y1 + h;
		if (inside && sound) {
			activity.musicPlayer.makeClickSound();
		}
		return inside;
	}

	/**
	 * Uses the rectangle's position and size, so the touch point must be in the same coordinates
	 * as that position.
	 */
	public boolean isInRectangle(float tx, float ty, Rectangle r, boolean sound) {
		return isInRectangle(tx, ty, r.getX(), r.getY(), r.getWidth(),
				r.getHeight(), sound);
	}

	/**
	 * Sprite variant of the same test, using the sprite's position and size.
	 */
	public boolean isInRectangle(float tx, float ty, Sprite s, boolean sound) {
		return isInRectangle(tx, ty, s.getX(), s.getY(), s.getWidth(),
				s.getHeight(), sound);
	}

	/**
	 * Scene destroyer
	 **/

	public void clearDShape(boolean runGC) {
		// Null entries and entities already disposed are skipped; each remaining one is detached
		// before it is disposed.
		if (dShape.size() > 0) {
			for (int i = 0; i < dShape.size(); i++) {
				if (dShape.get(i) != null && !dShape.get(i).isDisposed()) {
					dShape.get(i).detachSelf();
					dShape.get(i).dispose();
				}
			}
			// Empties the list so the next screen starts with no entries.
			dShape.removeAll(dShape);
		}
		if (runGC)
			System.gc();

	}

	/**
	 * Releases everything the menus and selectors use. The race and end scenes are not deleted
	 * here.
	 */
	public void destroyALLScene() {
		// Game textures are in dTexture and are unloaded below, so the next race must reload them.
		isGameResourceLoaded = false;
		clearDShape(false);
		if (dTexture.size() > 0) {
			for (int i = 0; i < dTexture.size(); i++) {
				dTexture.get(i).unload();
			}
			dTexture.removeAll(dTexture);
		}
		deleteScene(mainMenuScene);
		deleteScene(mapSelectorScene);
		deleteScene(carSelectorScene);
		deleteScene(wheelSelectorScene);
		deleteScene(upgradeScene1);
		System.gc();
	}

	/**
	 * The disposed check makes repeat calls on the same scene, or calls with null, do nothing.
	 */
	public void deleteScene(Scene scene) {
		if (scene != null && !scene.isDisposed()) {
			scene.clearChildScene();
			scene.detachChildren();
			scene.reset();
			scene.detachSelf();
			scene.dispose();
		}

	}

	public void destroyGameScene() {
		deleteScene(gameScene);
		// The car's bodies go first. Then every remaining joint is destroyed before the bodies
		// they connect, and finally the world itself. A failure on any single joint or body is
		// swallowed so the sweep continues.
		activity.car.destroyBody();
		Iterator<Joint> allMyJoints = activity.mPhysicsWorld.getJoints();
		while (allMyJoints.hasNext()) {
			try {
				Joint myCurrentJoint = allMyJoints.next();
				activity.mPhysicsWorld.destroyJoint(myCurrentJoint);
			} catch (Exception e) {
			}
		}

		Iterator<Body> allMyBodies = activity.mPhysicsWorld.getBodies();
		while (allMyBodies.hasNext()) {
			try {
				Body myCurrentBody = allMyBodies.next();
				activity.mPhysicsWorld.destroyBody(myCurrentBody);
			} catch (Exception e) {
			}
		}
		activity.mPhysicsWorld.dispose();
		System.gc();
	}

	/**
	 * Loads every menu, selector and upgrade texture in one pass. Game textures load lazily in
	 * createGameScene and the end-screen background loads in createEndGameScene.
	 */
	public void loadALLScene() {
		loadSplashResources();
		loadMenuResources();
		loadMapSelectorResources();
		loadCarSelectorResources();
		loadWheelSelectorResources();
		loadUpgradeResources1();
		loadUpgradeResources2();
	}

	/**
	 * Car and Wheel Upgrade Scene
	 */

	boolean isGarageCreated = false;
	MaxStepPhysicsWorld garageWorld;
	Car garageCar;

	/**
	 * Builds a fresh race. With isRestart false it first runs destroyALLScene, so menu textures
	 * are dropped and game textures are reloaded. A restart keeps every texture and relies on
	 * destroyGameScene having already disposed the previous physics world.
	 */
	public Scene createGameScene(Selector select, Player pPlayer,
			boolean isRestart) {

		clearDShape(true);

		deleteScene(gameScene);
		if (!isRestart)
			destroyALLScene();

		// Pedal state from the previous race is cleared, so a new race does not start with the gas
		// or brake held.
		activity.isGas = false;
		activity.isBrake = false;

		isSceneLoaded = false;

		// Game textures load only when they are missing, which after destroyALLScene is always the
		// case.
		if (!isGameResourceLoaded)
			loadGameResources();
		mPlayer = pPlayer;

		activity.endGame = false;
		isMenuShown = false;
		isEndGameTimerShouldGo = false;

		// While the pause menu is up, the scene still runs its update pass but with zero elapsed
		// time, so the physics world and timers registered on it stand still.
		gameScene = new Scene() {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (isMenuShown)
					super.onManagedUpdate(0);
				else
					super.onManagedUpdate(pSecondsElapsed);

			}
		};

		// A new world is created for each race and stored on the activity, where the terrain, car
		// and contact listener below all read it.
		activity.mPhysicsWorld = new MaxStepPhysicsWorld(MaxStepPhysicsWorld.STEPSPERSECOND_DEFAULT, new Vector2(0,
				SensorManager.GRAVITY_EARTH), false);
		// The world steps as an update handler of this scene, which is why pausing the scene also
		// pauses physics.
		gameScene.registerUpdateHandler(activity.mPhysicsWorld);
		activity.mPhysicsWorld.setContactListener(new ContactFactory(activity).makeContact());

		// The terrain is created before the car, because car.create reads terrain.startX and
		// terrain.startY.
		activity.terrain = new Terrain(activity, engine,
				activity.mPhysicsWorld, camera, gameScene);
		activity.terrain.createTerrain(select);

		activity.car = new Car(activity, activity.mPhysicsWorld, gameScene,
				camera, mPlayer);
		activity.car.loadResources(select);
		activity.car.create(activity.terrain.startX, activity.terrain.startY,
				select);

		// Sprites
		gasSprite = new Sprite(800 - gasTextureRegion.getWidth() - 50, 300,
				gasTextureRegion, activity.getVertexBufferObjectManager());

		// Placed 50 pixels from the left edge, mirroring the gas pedal on the right.
		brakeSprite = new Sprite(50, 300, brakeTextureRegion,
				activity.getVertexBufferObjectManager());

		// Replaces the sprite built in loadSplashResources, which clearDShape may already have
		// disposed.
		moneyCoinSprite = new Sprite(0, 0, coinTextureRegion,
				activity.getVertexBufferObjectManager());

		distanceText = new ImageText(activity, 0, 60, hudDistanceTextureRegion,
				activity.priceFont, "123456 (1234569)", 10, true);

		// An AndEngine Text built without a length can never show more characters than its initial
		// string, so this sample reserves room for 18 characters.
		scoreText = new Text(45, 0, activity.mFont,
				"Money = 1234567899", activity.getVertexBufferObjectManager());

		airScoreText = new ImageText(activity, 500, 220, airScoreTextureRegion,
				activity.airFont, "AirScore = 123456789", 25, false);
		airScoreText.setColor(0.4f, 0.4f, 0.4f);

		airFlipText = new ImageText(activity, 245, 245, flipTextTextureRegion,
				activity.airFont, "12345", 15, false);
		airFlipText.setColor(0.4f, 0.4f, 0.4f);

		nextSong = new Sprite(520, 340, gameNextSongTextureRegion,
				activity.getVertexBufferObjectManager());
		prevSong = new Sprite(215, 340, gamePrevSongTextureRegion,
				activity.getVertexBufferObjectManager());

		Sprite fuelBarSprite = new Sprite(290, 305, fuelBarTextureRegion,
				activity.getVertexBufferObjectManager());
		// Centres the needle on the gauge: with a bar 200 wide and a needle 20 wide, x = 290 + 100
		// - 10 = 380.
		final Sprite fuelBarArrowSprite = new Sprite(290 + fuelBarTextureRegion
				.getWidth() / 2 - fuelBarArrowTextureRegion.getWidth() / 2,
				305, fuelBarArrowTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void draw(GLState pGLState, Camera pCamera) {
				// Maps the tank level onto a needle sweep of -58..58 degrees
				float angle = activity.car.getGasTank()
						/ activity.car.gasTankFull * 116 - 58;
				// A half tank gives 0.5 * 116 - 58 = 0, so the needle points straight up. An empty
				// tank gives -58 and a full tank gives 58.
				setRotation(angle);
				super.draw(pGLState, pCamera);
			}
		};
		fuelBarArrowSprite.setRotationCenter(0, 100);
		// The two lamps share one position, and their alpha is complementary: below a quarter tank
		// only the off lamp shows. For example, 20 out of 100 gives a ratio of 0.2, which lights
		// the off lamp.
		final Sprite fuelOnSprite = new Sprite(320, 380, fuelOnTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				float g = activity.car.getGasTank();
				float full = activity.car.gasTankFull;
				float rat = g / full;
				if (rat < 0.25) {
					this.setAlpha(0f);
				} else {
					this.setAlpha(1f);
				}
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		final Sprite fuelOffSprite = new Sprite(320, 380, fuelOffTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				float g = activity.car.getGasTank();
				float full = activity.car.gasTankFull;
				final float rat = g / full;
				if (rat < 0.25) {
					this.setAlpha(1f);
				} else {
					this.setAlpha(0f);
				}
				super.onManagedDraw(pGLState, pCamera);
			}
		};

		// Always returns false. A second tap while paused skips the click sound, and pauseTheGame
		// ignores it.
		Sprite pauseButton = new Sprite(700, 10, pauseButtonTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					if (!isMenuShown)
						activity.musicPlayer.makeClickSound();
					pauseTheGame();

				}
				return false;
			}
		};

		// Race HUD. Of its entities only the pause button is registered here as a touch area.
		gameSceneHUD = new HUD();
		gameSceneHUD.attachChild(moneyCoinSprite);
		gameSceneHUD.attachChild(brakeSprite);
		gameSceneHUD.attachChild(gasSprite);
		gameSceneHUD.attachChild(scoreText);
		gameSceneHUD.attachChild(nextSong);
		gameSceneHUD.attachChild(prevSong);

		gameSceneHUD.attachChild(fuelBarSprite);
		gameSceneHUD.attachChild(fuelBarArrowSprite);
		gameSceneHUD.attachChild(fuelOnSprite);
		gameSceneHUD.attachChild(fuelOffSprite);
		gameSceneHUD.attachChild(distanceText.mSprite);
		gameSceneHUD.attachChild(distanceText.mText);
		gameSceneHUD.attachChild(pauseButton);
		// The button is also added to dShape so clearDShape disposes it.
		gameSceneHUD.registerTouchArea(pauseButton);

		dShape.add(fuelOffSprite);

		dShape.add(fuelOnSprite);
		dShape.add(moneyCoinSprite);
		dShape.add(brakeSprite);
		dShape.add(scoreText);
		dShape.add(nextSong);
		dShape.add(prevSong);
		dShape.add(fuelBarSprite);
		dShape.add(fuelBarArrowSprite);
		dShape.add(pauseButton);

		// Replaces any selector HUD the camera was showing.
		camera.setHUD(gameSceneHUD);

		// Kept detached until pauseTheGame centres it and adds it to the HUD.
		pauseMenuSprite = new Sprite(0, 0, pauseMenuTextureRegion,
				activity.getVertexBufferObjectManager());

		// Scene-level touches go to the activity, as on every other screen here.
		gameScene.setOnSceneTouchListener(activity);
		gameScene.setTouchAreaBindingOnActionDownEnabled(true);
		gameScene.setTouchAreaBindingOnActionMoveEnabled(true);

		// LoopUpdater
		activity.mainLoop();
		// Applies any z-indices the terrain and car set when they attached their entities.
		gameScene.sortChildren();

		// CameraManager
		activity.cameraBody = new Rectangle(0, 0, 1, 1,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				// The camera follows the car only until the race ends. The first centring puts the
				// camera centre at the car's right edge, x1 = sx + w. The second centring uses x1
				// + sx - (x1 - W/2) = sx + W/2, which leaves the camera's left edge exactly at the
				// car sprite's x; for example sx = 1000 and W = 800 give a centre of 1400. The y
				// value converts the body's physics position at 32 pixels per unit.
				if (!activity.endGame) {
					float x = activity.car.bodySpriteMain.getX()
							+ activity.car.bodySpriteMain.getWidth();
					float y = activity.car.body.getPosition().y * 32;
					this.setPosition(x, y);

					camera.setCenterDirect(x, y);

					x = x + activity.car.bodySpriteMain.getX() - camera.getXMin();
					camera.setCenterDirect(x, y);
					super.onManagedDraw(pGLState, pCamera);
				}

			}

		};
		// Invisible marker whose draw pass drives the camera.
		activity.cameraBody.setAlpha(0);
		gameScene.attachChild(activity.cameraBody);
		dShape.add(activity.cameraBody);

		// Selects the track for the player's music level, then stops the menu background music
		// before starting the race track.
		activity.musicPlayer.setMusicNum(pPlayer.musicLVL);
		activity.musicPlayer.stopBG();
		activity.musicPlayer.play();

		isSceneLoaded = true;

		VertexBufferObjectManager VBO = activity
				.getVertexBufferObjectManager();

		// Black background colour with a parallax speed of 5. The single layer has a factor of 0,
		// so it does not scroll.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(
				0, 0, 0, 5);

		autoParallaxBackground
				.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f,
						new Sprite(0, 0, gameSceneBGTextureRegion, VBO)));

		gameScene.setBackground(autoParallaxBackground);

		return gameScene;
	}

	/**
	 * Restart path. It disposes the old race's scene and physics first, then rebuilds with
	 * isRestart true so every texture stays loaded. It reads activity.selector and
	 * activity.mPlayer.
	 */
	public void setGameScene(Selector select) {
		destroyGameScene();
		createGameScene(activity.selector, activity.mPlayer, true);
		setCurrentScene(ALLScenes.GAME);
		// Re-applies the current balance after the rebuild.
		activity.setMoney(activity.money, true);
	}

	/**
	 * Either way the end screen waits 3 seconds of scene time, which stops while the game is
	 * paused. A crash ends the race unconditionally; running dry ends it only if the tank is still
	 * empty when the timer fires.
	 */
	public void endTheGame(boolean isDead) {
		isEndGameTimerShouldGo = true;
		if (isDead) {
			activity.car.isDead = true;
			gameScene.registerUpdateHandler(new TimerHandler(3f,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							if (isEndGameTimerShouldGo) {
								// A SmoothCamera reports its width divided by the zoom factor, so
								// the zoom is reset before createEndGameScene's calculateDist
								// reads that width.
								camera.setZoomFactorDirect(1f);
								createEndGameScene();
								setCurrentScene(ALLScenes.ENDGAME);
								activity.musicPlayer.pause();
								activity.musicPlayer.playBG();
							}

						}
					}));
		} else {
			gameScene.registerUpdateHandler(new TimerHandler(3f,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							// Fuel picked up during the 3-second wait cancels the end of the race.
							if (activity.car.getGasTank() <= 0
									&& isEndGameTimerShouldGo) {
								camera.setZoomFactorDirect(1f);
								Log.e("Tag", "Fuel == 0");
								createEndGameScene();
								setCurrentScene(ALLScenes.ENDGAME);
								activity.musicPlayer.pause();
								activity.musicPlayer.playBG();

							}

						}
					}));
		}
	}

	/**
	 * Shared screen positions for the next, previous and coin sprites on every selector and on the
	 * upgrade screen.
	 */
	static float nextSpriteX = 710, nextSpriteY = 354, coinSpriteX = 680,
			coinSpriteY = 0;
	static float prevSpriteX = 10, prevSpriteY = 354;

	/**
	 * Builds the car selector around a ChangAblePackage, with each car's lock state taken from the
	 * database. It returns the package so the caller can keep driving it.
	 */
	public ChangAblePackage createCarSelectorScene(int cr, String add) {
		clearDShape(true);
		deleteScene(carSelectorScene);
		isSceneLoaded = false;

		carSelectorScene = new Scene();
		int[] isLocked = new int[CAR_NUM];
		for (int i = 0; i < CAR_NUM; i++) {
			String type = activity.db.getCarUnlock(i + 1);
			// The stored value is compared case-insensitively against three words; any other value
			// leaves the entry at the array default of 0.
			if (type.equalsIgnoreCase("false")) {
				isLocked[i] = ChangAblePackage.LOCK;
			}
			if (type.equalsIgnoreCase("true")) {
				isLocked[i] = ChangAblePackage.UNLOCK;
			}
			if (type.equalsIgnoreCase("purchase")) {
				isLocked[i] = ChangAblePackage.PURCHASE;
			}
		}
		// The package is given the scene, camera, slot count, lock states and prices, then used in
		// a fixed order: loadResources, then create with the starting index cr, then run.
		ChangAblePackage change = new ChangAblePackage(activity,
				carSelectorScene, camera, CAR_NUM, isLocked,
				activity.prices.carPrices);
		change.loadResources(add, false, false);
		change.create(cr, false, false);
		change.run();

		carSelectorBuyer = new Buyer(activity, carSelectorScene,
				ALLScenes.CARSELECTOR);

		carSelectorScene.setOnSceneTouchListener(activity);
		carSelectorScene.setTouchAreaBindingOnActionDownEnabled(true);
		carSelectorScene.setTouchAreaBindingOnActionMoveEnabled(true);

		HUD hud = new HUD();

		nextSprite = new Sprite(nextSpriteX, nextSpriteY, nextCarTextureRegion,
				activity.getVertexBufferObjectManager());
		prevSprite = new Sprite(prevSpriteX, prevSpriteY, prevCarTextureRegion,
				activity.getVertexBufferObjectManager());
		coinSprite = new Sprite(coinSpriteX, coinSpriteY,
				coinCarTextureRegion, activity.getVertexBufferObjectManager());

		// The background is moved to the camera's top-left corner on each draw, so it stays fixed
		// on screen while the camera scrolls.
		Sprite back = new Sprite(0, 0, sceneBackCarTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				this.setPosition(camera.getXMin(), camera.getYMin());
				super.onManagedDraw(pGLState, pCamera);
			}
		};

		carSelectorScene.attachChild(back);
		dShape.add(back);

		hud.attachChild(nextSprite);
		hud.attachChild(prevSprite);
		hud.attachChild(coinSprite);
		dShape.add(nextSprite);
		dShape.add(prevSprite);
		dShape.add(coinSprite);

		// These entities are moved, not copied. AndEngine refuses to attach an entity that still
		// has a parent, so each one is detached first.
		moneyText.detachSelf();
		hud.attachChild(moneyText);
		moneyCoinSprite.detachSelf();
		hud.attachChild(moneyCoinSprite);

		camera.setHUD(hud);
		isSceneLoaded = true;
		// A negative z-index puts the background behind the package's entities once the children
		// are sorted.
		back.setZIndex(-1);
		carSelectorScene.sortChildren();
		return change;
	}

	/**
	 * Reads the car's wheel file: the first line is the wheel count and each following line is one
	 * integer stored in selector.wheelZ. If the file cannot be opened, wheelCount stays 0, so the
	 * selector is built with no slots; a non-numeric line throws NumberFormatException, which this
	 * catch does not handle.
	 */
	public ChangAblePackage createWheelSelectorScene(int cr, int carNum) {
		clearDShape(true);
		deleteScene(wheelSelectorScene);
		isSceneLoaded = false;
		int wheelCount = 0, i;
		boolean locked;
		try {
			AssetManager assetManager = activity.getAssets();
			InputStream is = assetManager.open("gfx/car/"
					+ Sorter.carPos[carNum] + "/wheel.wheel");

			DataInputStream dis = new DataInputStream(is);

			String in = "";

			in = dis.readLine();
			wheelCount = Integer.valueOf(in);
			activity.selector.wheelZ = new int[wheelCount];

			for (i = 0; i < wheelCount; i++) {
				in = dis.readLine();
				activity.selector.wheelZ[i] = Integer.valueOf(in);
			}
			dis.close();

		} catch (IOException e) {
			Debug.e(e);
		}

		wheelSelectorScene = new Scene();
		int[] isLocked = new int[wheelCount];
		for (i = 0; i < wheelCount; i++) {

			// Boolean.valueOf accepts only "true", ignoring case, so any other stored value,
			// including null, marks the wheel as locked.
			locked = !Boolean.valueOf(activity.db.getWheelUnlock(carNum, i + 1));

			if (locked)
				isLocked[i] = ChangAblePackage.LOCK;
			else
				isLocked[i] = ChangAblePackage.UNLOCK;
		}

		ChangAblePackage change = new ChangAblePackage(activity,
				wheelSelectorScene, camera, wheelCount, isLocked,
				activity.prices.wheelPrices);

		// Wheel images come from the selected car's own folder.
		String add = "gfx/car/" + Sorter.carPos[carNum] + "/wheelselect/";
		change.loadResources(add, false, true);
		change.create(cr, false, true);
		change.run();

		wheelSelectorBuyer = new Buyer(activity, wheelSelectorScene,
				ALLScenes.WHEELSELECTOR);

		wheelSelectorScene.setOnSceneTouchListener(activity);
		wheelSelectorScene.setTouchAreaBindingOnActionDownEnabled(true);
		wheelSelectorScene.setTouchAreaBindingOnActionMoveEnabled(true);

		HUD hud = new HUD();

		nextSprite = new Sprite(nextSpriteX, nextSpriteY,
				nextWheelTextureRegion, activity.getVertexBufferObjectManager());
		prevSprite = new Sprite(prevSpriteX, prevSpriteY,
				prevWheelTextureRegion, activity.getVertexBufferObjectManager());
		coinSprite = new Sprite(coinSpriteX, coinSpriteY,
				coinWheelTextureRegion, activity.getVertexBufferObjectManager());

		Sprite back = new Sprite(0, 0, sceneBackWheelTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				this.setPosition(camera.getXMin(), camera.getYMin());
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		wheelSelectorScene.attachChild(back);
		dShape.add(back);

		hud.attachChild(nextSprite);
		hud.attachChild(prevSprite);
		hud.attachChild(coinSprite);
		dShape.add(nextSprite);
		dShape.add(prevSprite);
		dShape.add(coinSprite);

		moneyText.detachSelf();
		hud.attachChild(moneyText);
		moneyCoinSprite.detachSelf();
		hud.attachChild(moneyCoinSprite);

		camera.setHUD(hud);
		isSceneLoaded = true;
		back.setZIndex(-1);
		wheelSelectorScene.sortChildren();
		return change;

	}

	/**
	 * Same layout as the car selector, with MAP_NUM levels queried as level 1 through 6.
	 */
	public ChangAblePackage createMapSelectorScene(int cr, String add) {
		clearDShape(true);
		deleteScene(mapSelectorScene);
		isSceneLoaded = false;
		mapSelectorScene = new Scene();

		int[] isLocked = new int[MAP_NUM];
		boolean locked;
		for (int i = 0; i < MAP_NUM; i++) {

			// Boolean.valueOf is true only for "true", ignoring case; anything else keeps the
			// level locked.
			locked = !Boolean.valueOf(activity.db.isLevelUnLocked(i + 1));

			if (locked)
				isLocked[i] = ChangAblePackage.LOCK;
			else
				isLocked[i] = ChangAblePackage.UNLOCK;
		}

		ChangAblePackage change = new ChangAblePackage(activity,
				mapSelectorScene, camera, MAP_NUM, isLocked,
				activity.prices.mapPrices);
		change.loadResources(add, true, false);
		change.create(cr, true, false);
		change.run();

		mapSelectorBuyer = new Buyer(activity, mapSelectorScene,
				ALLScenes.MAPSELECTOR);

		mapSelectorScene.setOnSceneTouchListener(activity);
		mapSelectorScene.setTouchAreaBindingOnActionDownEnabled(true);
		mapSelectorScene.setTouchAreaBindingOnActionMoveEnabled(true);

		HUD hud = new HUD();

		nextSprite = new Sprite(nextSpriteX, nextSpriteY,
				nextMapTextureRegion, activity.getVertexBufferObjectManager());
		prevSprite = new Sprite(prevSpriteX, prevSpriteY,
				prevMapTextureRegion, activity.getVertexBufferObjectManager());
		coinSprite = new Sprite(coinSpriteX, coinSpriteY, coinMapTextureRegion,
				activity.getVertexBufferObjectManager());

		Sprite back = new Sprite(0, 0, sceneBackMapTextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				this.setPosition(camera.getXMin(), camera.getYMin());
				super.onManagedDraw(pGLState, pCamera);
			}
		};

		mapSelectorScene.attachChild(back);
		dShape.add(back);

		hud.attachChild(nextSprite);
		hud.attachChild(prevSprite);
		hud.attachChild(coinSprite);
		dShape.add(nextSprite);
		dShape.add(prevSprite);
		dShape.add(coinSprite);

		moneyText.detachSelf();
		hud.attachChild(moneyText);
		moneyCoinSprite.detachSelf();
		hud.attachChild(moneyCoinSprite);

		camera.setHUD(hud);
		isSceneLoaded = true;
		// Pushed far back, so it stays behind whatever the package attaches.
		back.setZIndex(-100);
		mapSelectorScene.sortChildren();
		return change;
	}

	/**
	 * Builds one scene holding three tabs: upgrades, height and music, and a garage that previews
	 * the car's colours. Each TabSprite and TabText is given the number of the tab it belongs to
	 * and the shared Tab, which starts on tab 1.
	 */
	public void createUpgradeScene1() {
		clearDShape(true);
		deleteScene(upgradeScene1);

		isSceneLoaded = false;

		upgradeScene1 = new Scene();

		upgradeSceneBuyer1 = new Buyer(activity, upgradeScene1,
				ALLScenes.UPGRADESCENE1);

		upgradeScene1.setOnSceneTouchListener(activity);
		upgradeScene1.setTouchAreaBindingOnActionDownEnabled(true);
		upgradeScene1.setTouchAreaBindingOnActionMoveEnabled(true);

		// This screen uses no HUD; the money display is attached to the scene instead, and the
		// camera is centred on the fixed layout.
		camera.setHUD(null);
		camera.setCenterDirect(activity.CAMERA_WIDTH / 2,
				activity.CAMERA_HEIGHT / 2);

		upgradeTab = new Tab(1);

		TabSprite engineSprite = new TabSprite(activity, 40, 115,
				upgradeEngineTextureRegion1, 1, upgradeTab,
				activity.getVertexBufferObjectManager());
		upgradeEngineText = new TabText(activity, 45, 313,
				activity.levelFont, "100/100", 1, upgradeTab,
				activity.getVertexBufferObjectManager());
		price1 = new TabText(activity, 45, 275, activity.priceFont,
				"123456789", 1, upgradeTab,
				activity.getVertexBufferObjectManager());

		TabSprite suspensionSprite = new TabSprite(activity, 230, 115,
				upgradeSuspensionTextureRegion1, 1, upgradeTab,
				activity.getVertexBufferObjectManager());
		upgradeSuspensionText = new TabText(activity, 235, 313,
				activity.levelFont, "100/100", 1, upgradeTab,
				activity.getVertexBufferObjectManager());
		price2 = new TabText(activity, 235, 275, activity.priceFont,
				"123456789", 1, upgradeTab,
				activity.getVertexBufferObjectManager());

		TabSprite tireSprite = new TabSprite(activity, 420, 115,
				upgradeTireTextureRegion1, 1, upgradeTab,
				activity.getVertexBufferObjectManager());
		upgradeTireText = new TabText(activity, 425, 313,
				activity.levelFont, "100/100", 1, upgradeTab,
				activity.getVertexBufferObjectManager());
		price3 = new TabText(activity, 425, 275, activity.priceFont,
				"123456789", 1, upgradeTab,
				activity.getVertexBufferObjectManager());

		TabSprite fuelSprite = new TabSprite(activity, 610, 115,
				upgradeFuelTextureRegion1, 1, upgradeTab,
				activity.getVertexBufferObjectManager());
		upgradeFuelText = new TabText(activity, 615, 313,
				activity.levelFont, "100/100", 1, upgradeTab,
				activity.getVertexBufferObjectManager());
		price4 = new TabText(activity, 615, 275, activity.priceFont,
				"123456789", 1, upgradeTab,
				activity.getVertexBufferObjectManager());

		nextSprite = new Sprite(nextSpriteX, nextSpriteY,
				nextUpgrade1TextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// From tab 1 or 2, next opens the garage tab and builds its car. From tab 3, it
				// tears the garage down and starts a race with isRestart false, which also unloads
				// the menu textures.
				if (pSceneTouchEvent.isActionUp()) {
					if (upgradeTab.getCurrentTab() == 2
							|| upgradeTab.getCurrentTab() == 1) {
						upgradeTab.setCurrentTab(3);
						createUpgradeGaragePhysics();
						return false;
					} else if (upgradeTab.getCurrentTab() == 3) {
						deleteUpgradeGaragePhysics();
						// Resets the music index before the race picks its track.
						activity.musicPlayer.currentMusic = 0;
						createGameScene(activity.selector, activity.mPlayer,
								false);
						setCurrentScene(ALLScenes.GAME);
						return false;
					}

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		prevSprite = new Sprite(prevSpriteX, prevSpriteY,
				prevUpgrade1TextureRegion,
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Back leaves for the wheel selector, reopened at the wheel stored for the current
				// car, and deletes any garage car first.
				if (pSceneTouchEvent.isActionUp()) {
					deleteUpgradeGaragePhysics();
					activity.musicPlayer.makeClickSound();
					activity.wheelSelectorChange = createWheelSelectorScene(
							activity.db
									.getSelectedWheelFromCar(activity.selector.carNum),
							activity.selector.carNum);
					setCurrentScene(ALLScenes.WHEELSELECTOR);
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		upgradeScene1.registerTouchArea(nextSprite);
		upgradeScene1.registerTouchArea(prevSprite);

		coinSprite = new Sprite(coinSpriteX, coinSpriteY,
				coinUpgrade1TextureRegion,
				activity.getVertexBufferObjectManager());

		upgradeScene1.attachChild(nextSprite);
		upgradeScene1.attachChild(prevSprite);
		upgradeScene1.attachChild(coinSprite);
		dShape.add(nextSprite);
		dShape.add(prevSprite);
		dShape.add(coinSprite);

		// Navigation sprites stay above the tab backgrounds, whose z-index is -1, after sorting.
		nextSprite.setZIndex(1000);
		prevSprite.setZIndex(1000);
		coinSprite.setZIndex(1000);

		// Each background carries the number of the tab it belongs to.
		TabSprite back1 = new TabSprite(activity, 0, 0, sceneBackUp1TextureRegion,
				1, upgradeTab, activity.getVertexBufferObjectManager());
		upgradeScene1.attachChild(back1);
		dShape.add(back1);

		TabSprite back2 = new TabSprite(activity, 0, 0, sceneBackUp2TextureRegion,
				2, upgradeTab, activity.getVertexBufferObjectManager());
		upgradeScene1.attachChild(back2);
		dShape.add(back2);

		upgradeScene1.attachChild(engineSprite);
		upgradeScene1.attachChild(upgradeEngineText);

		upgradeScene1.attachChild(price1);
		upgradeScene1.attachChild(suspensionSprite);
		upgradeScene1.attachChild(upgradeSuspensionText);
		upgradeScene1.attachChild(price2);
		upgradeScene1.attachChild(tireSprite);

		upgradeScene1.attachChild(upgradeTireText);
		upgradeScene1.attachChild(price3);
		upgradeScene1.attachChild(fuelSprite);

		upgradeScene1.attachChild(upgradeFuelText);
		upgradeScene1.attachChild(price4);

		dShape.add(engineSprite);
		dShape.add(upgradeEngineText);

		dShape.add(price1);
		dShape.add(suspensionSprite);
		dShape.add(upgradeSuspensionText);
		dShape.add(price2);
		dShape.add(tireSprite);

		dShape.add(upgradeTireText);
		dShape.add(price3);
		dShape.add(fuelSprite);

		dShape.add(upgradeFuelText);
		dShape.add(price4);

		// Runs after the texts above exist, because it writes levels and prices into them.
		setUpgradeAtt();

		// Moved into the scene rather than a HUD, since the HUD was cleared above, and placed at
		// z-index 1000 to stay on top.
		moneyText.detachSelf();
		moneyText.setZIndex(1000);
		moneyCoinSprite.setZIndex(1000);
		upgradeScene1.attachChild(moneyText);
		moneyCoinSprite.detachSelf();
		upgradeScene1.attachChild(moneyCoinSprite);

		isSceneLoaded = true;

		// Tab 3 must be built before the colour lookup at the end of this method, because it fills
		// color1 and color2.
		createUpgradeTab2(upgradeTab);
		createUpgradeTab3(upgradeTab);

		// Invisible tab headers, each 130x40 at y 20..60, covering x 185..315, 316..446 and
		// 450..580.
		Rectangle tab1Area = new Rectangle(185, 20, 130, 40,
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					// Leaving for tab 1 or tab 2 removes the garage car; the call does nothing if
					// no garage car exists.
					deleteUpgradeGaragePhysics();
					upgradeTab.setCurrentTab(1);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		Rectangle tab2Area = new Rectangle(316, 20, 130, 40,
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					deleteUpgradeGaragePhysics();
					upgradeTab.setCurrentTab(2);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		Rectangle tab3Area = new Rectangle(450, 20, 130, 40,
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {

					// A second tap on tab 3 is ignored, so the garage car is never built twice.
					if (upgradeTab.getCurrentTab() == 3)
						return false;
					upgradeTab.setCurrentTab(3);
					createUpgradeGaragePhysics();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		tab1Area.setAlpha(0);
		tab2Area.setAlpha(0);
		tab3Area.setAlpha(0);
		upgradeScene1.registerTouchArea(tab1Area);
		upgradeScene1.registerTouchArea(tab2Area);
		upgradeScene1.registerTouchArea(tab3Area);
		upgradeScene1.attachChild(tab1Area);
		upgradeScene1.attachChild(tab2Area);
		upgradeScene1.attachChild(tab3Area);

		back1.setZIndex(-1);
		back2.setZIndex(-1);
		upgradeScene1.sortChildren();

		// The stored colour id indexes the arrays read from the colour file, so it must be below
		// colorNum.
		int id = activity.db.getColorFromCar(activity.selector.carNum);

		activity.selector.carBodyColor = color1[id];
		activity.selector.carBodyShadeColor = color2[id];

	}

	Tab upgradeTab;

	TabText upgradeEngineText, upgradeSuspensionText, upgradeTireText,
			upgradeFuelText;
	ITextureRegion upgradeEngineTextureRegion1,
			upgradeSuspensionTextureRegion1, upgradeTireTextureRegion1,
			upgradeFuelTextureRegion1, upgradeRightTextureRegion2,
			upgradeLeftTextureRegion2, upgradeMusicTextureRegion2;
	TabSprite upgradeMusicSprite;

	TabText price1, price2, price3, price4, upgrade2HeightText,
			upgrade2MusicPriceText, upgrade2PriceText, upgrade2MusicLVLText;
	TabSprite upgrade2LeftSprite, upgrade2RightSprite;

	/**
	 * Adds the height and music controls to tab 2 and fills their texts from the current upgrade
	 * levels.
	 */
	public void createUpgradeTab2(Tab upgradeTab) {
		upgrade2LeftSprite = new TabSprite(activity, 230, 190,
				upgradeLeftTextureRegion2, 2, upgradeTab,
				activity.getVertexBufferObjectManager());
		upgrade2RightSprite = new TabSprite(activity, 230, 115,
				upgradeRightTextureRegion2, 2, upgradeTab,
				activity.getVertexBufferObjectManager());

		upgradeScene1.attachChild(upgrade2LeftSprite);
		upgradeScene1.attachChild(upgrade2RightSprite);
		dShape.add(upgrade2LeftSprite);
		dShape.add(upgrade2RightSprite);

		upgrade2HeightText = new TabText(activity, 235, 313,
				activity.levelFont, "LVL=12345", 2, upgradeTab,
				activity.getVertexBufferObjectManager());
		upgrade2PriceText = new TabText(activity, 235, 275,
				activity.priceFont, "P=1234567", 2, upgradeTab,
				activity.getVertexBufferObjectManager());

		upgradeScene1.attachChild(upgrade2HeightText);
		upgradeScene1.attachChild(upgrade2PriceText);
		dShape.add(upgrade2HeightText);
		dShape.add(upgrade2PriceText);

		upgrade2MusicLVLText = new TabText(activity, 45, 313,
				activity.levelFont, "12345689", 2, upgradeTab,
				activity.getVertexBufferObjectManager());
		upgrade2MusicPriceText = new TabText(activity, 45, 275,
				activity.priceFont, "12345689", 2, upgradeTab,
				activity.getVertexBufferObjectManager());
		upgradeMusicSprite = new TabSprite(activity, 40, 115,
				upgradeMusicTextureRegion2, 2, upgradeTab,
				activity.getVertexBufferObjectManager());

		upgradeScene1.attachChild(upgrade2MusicLVLText);
		upgradeScene1.attachChild(upgrade2MusicPriceText);
		upgradeScene1.attachChild(upgradeMusicSprite);
		dShape.add(upgrade2MusicLVLText);
		dShape.add(upgrade2MusicPriceText);
		dShape.add(upgradeMusicSprite);

		setUpgrade2ATT();

	}

	public void createUpgradeTab3(Tab upgradeTab) {
		// Loads the garage background, the selected car's body, background, shade and wheel
		// images, and the button textures, then lays out one colour button per file entry and
		// builds the static garage world.
		ITextureRegion tab3Back = TextureHelper.loadTexture(activity,
				"gfx/scene/upgrade3/back.jpg", dTexture);

		TabSprite back = new TabSprite(activity, 0, 0, tab3Back, 3, upgradeTab,
				activity.getVertexBufferObjectManager());
		upgradeScene1.attachChild(back);

		carT1 = TextureHelper.loadTexture(activity, "gfx/car/"
				+ Sorter.carPos[activity.selector.carNum] + "/img.png", dTexture);

		carT2 = TextureHelper.loadTexture(activity, "gfx/car/"
				+ Sorter.carPos[activity.selector.carNum] + "/bgimg.png", dTexture);
		carT3 = TextureHelper.loadTexture(activity, "gfx/car/"
				+ Sorter.carPos[activity.selector.carNum] + "/shade.png", dTexture);
		wheelT = TextureHelper.loadTexture(activity, "gfx/car/"
				+ Sorter.carPos[activity.selector.carNum] + "/w"
				+ activity.selector.wheelNum + ".png", dTexture);

		// The wall spacing below depends on this width.
		carLength = carT1.getWidth();

		ITextureRegion tab3priceT = TextureHelper.loadTexture(activity,
				"gfx/scene/upgrade3/price.png", dTexture);
		ITextureRegion tab3colorT = TextureHelper.loadTexture(activity,
				"gfx/scene/upgrade3/color.png", dTexture);

		try {
			AssetManager assetManager = activity.getAssets();
			InputStream is = assetManager.open("gfx/car/"
					+ Sorter.carPos[activity.selector.carNum] + "/color/col.col");

			DataInputStream dis = new DataInputStream(is);

			String in = "";
			String s[];
			in = dis.readLine();
			colorNum = Integer.valueOf(in);
			color1 = new Color[colorNum];
			color2 = new Color[colorNum];
			changeButton = new TabColorRectangle[colorNum];

			// Buttons are 150x50 and stacked 6 apart from y 75. A column wraps once the next
			// button would pass y 350, so the buttons sit at y 75, 131, 187, 243 and 299, and the
			// sixth starts a new column at x 20 + 166 = 186.
			float cW = 150, cH = 50, x = 20, y = 75, padd = 6;

			// Each color entry is a body line, a shade line and a skipped line
			for (int i = 0; i < colorNum; i++) {
				in = dis.readLine();
				s = in.split(" ");
				// RGB fields are divided by 255 and the fourth field by 100, so a line "255 0 0
				// 100" gives opaque red (1, 0, 0, 1).
				color1[i] = new Color(Float.valueOf(s[0]) / 255,
						Float.valueOf(s[1]) / 255, Float.valueOf(s[2]) / 255,
						Float.valueOf(s[3]) / 100);
				in = dis.readLine();
				s = in.split(" ");
				color2[i] = new Color(Float.valueOf(s[0]) / 255,
						Float.valueOf(s[1]) / 255, Float.valueOf(s[2]) / 255,
						Float.valueOf(s[3]) / 100);
				in = dis.readLine();
				changeButton[i] = new TabColorRectangle(activity,
						upgradeScene1, x, y, cW, cH, 3, upgradeTab, null, null,
						color1[i], color2[i], i);
				changeButton[i].setTextures(tab3priceT, tab3colorT);
				y += cH + padd;
				if (y + cH > 350) {
					y = 75;
					x += padd + cW + 10;
				}
			}
			dis.close();
		} catch (IOException e) {
			Debug.e(e);
		}
		float centerX = 580;

		// The previous garage world, if any, is disposed before it is replaced.
		if (garageWorld != null)
			garageWorld.dispose();
		// Registered on the upgrade scene so it steps with that scene's updates.
		garageWorld = new MaxStepPhysicsWorld(MaxStepPhysicsWorld.STEPSPERSECOND_DEFAULT, new Vector2(0,
				SensorManager.GRAVITY_EARTH), true);
		upgradeScene1.registerUpdateHandler(garageWorld);

		// The ground spans x -500..1500 with its top at y 300. The walls leave a gap of carLength
		// + 10 centred on x 580; for example, a width of 200 puts the walls at 465..475 and
		// 685..695.
		ground = new Rectangle(-500, 300, 2000, 200,
				activity.getVertexBufferObjectManager());

		rightWall = new Rectangle(carLength / 2 + centerX + 5, 0, 10, 500,
				activity.getVertexBufferObjectManager());
		leftWall = new Rectangle(centerX - carLength / 2 - 15, 0, 10, 500,
				activity.getVertexBufferObjectManager());

		// Density 1, elasticity 0.1 and friction 100 for every static garage body.
		final FixtureDef f = PhysicsFactory.createFixtureDef(1.0f, 0.1f, 100f);
		// The rectangles only size the static bodies; they are not attached to the scene here.
		groundBody = PhysicsFactory.createBoxBody(garageWorld, ground,
				BodyDef.BodyType.StaticBody, f);
		PhysicsFactory
				.createBoxBody(garageWorld, leftWall, BodyDef.BodyType.StaticBody, f);
		PhysicsFactory.createBoxBody(garageWorld, rightWall,
				BodyDef.BodyType.StaticBody, f);

		upgradeScene1.sortChildren();
	}

	/**
	 * Requires createUpgradeTab3 to have run, since it reads garageWorld, the rectangles, the car
	 * textures and changeButton. The static bodies are rebuilt because deleteUpgradeGaragePhysics
	 * destroys every body in the world, including them.
	 */
	public void createUpgradeGaragePhysics() {
		final FixtureDef f = PhysicsFactory.createFixtureDef(1.0f, 0.1f, 100f);
		groundBody = PhysicsFactory.createBoxBody(garageWorld, ground,
				BodyDef.BodyType.StaticBody, f);
		PhysicsFactory
				.createBoxBody(garageWorld, leftWall, BodyDef.BodyType.StaticBody, f);
		PhysicsFactory.createBoxBody(garageWorld, rightWall,
				BodyDef.BodyType.StaticBody, f);

		garageCar = new Car(activity, garageWorld, upgradeScene1, camera,
				activity.mPlayer);
		// The car is placed at x 580, the centre of the gap between the two walls.
		garageCar.create(580, 150, activity.selector, carT1, carT2, carT3,
				wheelT);

		for (int i = 0; i < colorNum; i++) {
			// Binds each colour button to the new car's body sprites, so a button press recolours
			// this car.
			changeButton[i].setChangeableSprite(garageCar.bodySpriteMain,
					garageCar.bodySpriteLayer1);
		}

		isGarageCreated = true;

	}

	public void deleteUpgradeGaragePhysics() {
		// Destroys every joint, then every body, then the car's sprites. Each failure is logged
		// and skipped, and the flag is cleared even if the whole block fails.
		if (isGarageCreated) {
			try {
				Iterator<Joint> allMyJoints = garageWorld.getJoints();
				while (allMyJoints.hasNext()) {
					try {
						Joint myCurrentJoint = allMyJoints.next();
						garageWorld.destroyJoint(myCurrentJoint);
					} catch (Exception e) {
						Log.e("Tag", "Joint : " + e.toString());
					}
				}

				Iterator<Body> allMyBodies = garageWorld.getBodies();
				while (allMyBodies.hasNext()) {
					try {
						Body myCurrentBody = allMyBodies.next();
						if (myCurrentBody != null)
							garageWorld.destroyBody(myCurrentBody);
					} catch (Exception e) {
						Log.e("Tag", "Body : " + e.toString());
					}
				}
				garageCar.destroyBodySprites();
			} catch (Exception e) {
				Log.e("Tag", e.toString());
			}
			System.gc();
			isGarageCreated = false;

		}

	}

	Rectangle endGameSceneRestart;

	Rectangle endGameSceneExit;

	/**
	 * Loads its background anew on each call, after the previous race screen's entities have been
	 * disposed.
	 */
	public void createEndGameScene() {
		clearDShape(true);
		deleteScene(endGameScene);
		loadEndGameResources();
		isSceneLoaded = false;
		endGameScene = new Scene();

		Sprite back = new Sprite(0, 0, sceneBackEndGameTextureRegion,
				activity.getVertexBufferObjectManager());

		endGameScene.attachChild(back);
		dShape.add(back);

		// These two 275x60 areas at y 350 are not attached or registered as touch areas here; the
		// fields only hold their bounds.
		endGameSceneRestart = new Rectangle(425, 350, 275, 60,
				activity.getVertexBufferObjectManager());
		endGameSceneExit = new Rectangle(95, 350, 275, 60,
				activity.getVertexBufferObjectManager());
		Text lengthText, flipText, backFlipText, totalAirTimeText;
		float tmpStartX = 75;
		// Each text is sized to its initial string, the race's final statistic read from the car.
		lengthText = new Text(tmpStartX, 65, activity.mFont,
				"" + activity.car.maxDistance, activity
						.getVertexBufferObjectManager());
		flipText = new Text(tmpStartX, 135, activity.mFont,
				"" + activity.car.airHandler.totalFlipCounter, activity
						.getVertexBufferObjectManager());
		backFlipText = new Text(tmpStartX, 205, activity.mFont, ""
				+ activity.car.airHandler.totalBackFlipCounter, activity
				.getVertexBufferObjectManager());
		totalAirTimeText = new Text(tmpStartX, 275, activity.mFont, ""
				+ activity.car.airHandler.totalAirTime, activity
				.getVertexBufferObjectManager());

		// calculateDist reads the camera here, before the recenter at the end of this method.
		// Moved below that recenter, the stored score would be 0. endTheGame's timers reset the
		// zoom to 1 before calling this method.
		activity.db.setLevelScore(
				activity.selector.terrainNum,
				Math.max(calculateDist(), activity.db
						.getLevelScore(activity.selector.terrainNum)));
		// The current balance is stored as a string.
		activity.db
				.setMoney(String.valueOf(activity.money));

		endGameScene.attachChild(lengthText);
		endGameScene.attachChild(flipText);
		endGameScene.attachChild(backFlipText);
		endGameScene.attachChild(totalAirTimeText);

		dShape.add(endGameSceneRestart);
		dShape.add(endGameSceneExit);
		dShape.add(lengthText);
		dShape.add(flipText);
		dShape.add(backFlipText);
		dShape.add(totalAirTimeText);

		endGameScene.setOnSceneTouchListener(activity);
		endGameScene.setTouchAreaBindingOnActionDownEnabled(true);
		endGameScene.setTouchAreaBindingOnActionMoveEnabled(true);

		// Stops any chase, removes the race HUD and recentres the camera for the fixed layout.
		camera.setChaseEntity(null);
		camera.setHUD(null);
		camera.setCenterDirect(camera.getWidth() / 2,
				camera.getHeight() / 2);
		isSceneLoaded = true;

	}

	/**
	 * Does nothing while the menu is already shown. Otherwise it freezes the race through
	 * isMenuShown, centres the menu on the HUD, saves the best distance and the balance, and
	 * pauses the music. For example, an 800-wide camera and a 400-wide menu give x = 200.
	 */
	public void pauseTheGame() {
		if (!isMenuShown) {
			isMenuShown = true;
			pauseMenuSprite.setAlpha(1.0f);
			float centerX = (activity.CAMERA_WIDTH - pauseMenuTextureRegion
					.getWidth()) / 2f;
			float centerY = (activity.CAMERA_HEIGHT - pauseMenuTextureRegion
					.getHeight()) / 2f;

			pauseMenuSprite.setPosition(centerX, centerY);
			gameSceneHUD.attachChild(pauseMenuSprite);
			// At pause the score comes from the car's maxDistance, while the end screen uses
			// calculateDist.
			activity.db.setLevelScore(
					activity.selector.terrainNum,
					Math.max(activity.car.maxDistance,
							activity.db
									.getLevelScore(activity.selector.terrainNum)));
			activity.db
					.setMoney(String.valueOf(activity.money));
			activity.musicPlayer.pause();

		}
	}

	/**
	 * Each text shows current level and maximum; each price shows the entry at the current level's
	 * index, which is the next level's cost, or "-" once the maximum is reached. For example,
	 * EngLVL 3 with sz1 = 5 shows up1Prices[3].
	 */
	public void setUpgradeAtt() {
		Upgrade up = activity.upgrade;
		upgradeEngineText.setText(up.EngLVL + "/"
				+ activity.prices.sz1);
		upgradeSuspensionText.setText(up.SusLVL + "/"
				+ activity.prices.sz2);
		upgradeTireText.setText(up.TireLVL + "/"
				+ activity.prices.sz3);
		upgradeFuelText.setText(up.FuelLVL + "/"
				+ activity.prices.sz4);

		if (Integer.valueOf(up.EngLVL) < activity.prices.sz1) {
			price1.setText(""
					+ activity.prices.up1Prices[Integer
							.valueOf(up.EngLVL)]);
		} else
			price1.setText("-");
		if (Integer.valueOf(up.SusLVL) < activity.prices.sz2) {
			price2.setText(""
					+ activity.prices.up2Prices[Integer
							.valueOf(up.SusLVL)]);
		} else
			price2.setText("-");
		if (Integer.valueOf(up.TireLVL) < activity.prices.sz3) {
			price3.setText(""
					+ activity.prices.up3Prices[Integer
							.valueOf(up.TireLVL)]);
		} else
			price3.setText("-");
		if (Integer.valueOf(up.FuelLVL) < activity.prices.sz4) {
			price4.setText(""
					+ activity.prices.up4Prices[Integer
							.valueOf(up.FuelLVL)]);
		} else
			price4.setText("-");
	}

	/**
	 * Height levels are shown as min/current/max, with min -sz5/2 and max sz5/2 using integer
	 * division; for example, sz5 = 10 and level -2 show "-5/-2/5" and price index 3. The index
	 * stays non-negative only while HeightLVL is at least -sz5/2.
	 */
	public void setUpgrade2ATT() {
		Upgrade up = activity.upgrade;
		upgrade2HeightText.setText((-activity.prices.sz5 / 2) + "/"
				+ up.HeightLVL + "/" + activity.prices.sz5 / 2);
		// Height levels are centred on zero, so shift them into the price table
		upgrade2PriceText
				.setText(""
						+ activity.prices.up5Prices[Integer
								.valueOf(up.HeightLVL)
								+ activity.prices.sz5 / 2]);

		upgrade2MusicLVLText.setText(up.musicPlayerLVL + "/"
				+ activity.prices.sz6);

		// The music price falls back to "-" at the top level, as the tab-1 prices do.
		if (Integer.valueOf(up.musicPlayerLVL) < activity.prices.sz6) {
			upgrade2MusicPriceText
					.setText(""
							+ activity.prices.up6Prices[Integer
									.valueOf(up.musicPlayerLVL)]);
		} else
			upgrade2MusicPriceText.setText("-");

	}

	/**
	 * Converts the camera's left edge from pixels to units at 32 pixels each. The race camera
	 * keeps that edge at the car sprite's x, so a centre of 1400 with width 800 gives (1400 - 400)
	 * / 32 = 31.
	 */
	public int calculateDist() {
		return (int) ((camera.getCenterX() - camera.getWidth() / 2) / 32);
	}

}
