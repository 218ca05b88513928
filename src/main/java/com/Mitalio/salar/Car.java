/*
 * Builds and drives a Box2D car in an AndEngine scene. Textures come from loadResources or the
 * create overload that takes regions. create attaches three layered body sprites, then parses a
 * per-car asset file that defines the body polygons, a welded ceiling body, the wheels with their
 * wheel joints, and the motor, fuel and down-force numbers. run is meant to be called every
 * update: it reads the activity's gas and brake flags, applies down force, and either sets the
 * wheel motors or, when isInAir finds no wheel near the terrain, turns the body with a torque; it
 * also drains fuel and sets the camera zoom. The inner AirHandler, created by create, turns
 * airtime and body rotation into money, and destroyBody and destroyBodySprites tear down the
 * physics and the sprites.
 */
package com.Mitalio.salar;

import android.content.res.AssetManager;
import android.util.Log;

import com.Mitalio.Player.Player;
import com.Mitalio.Sorter.Sorter;
import com.Mitalio.TextureHelper.TextureHelper;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class Car {

	/**
	 * Starting level only; create overwrites it with gasTankFull, which loadFromBodyFile takes
	 * from the car file plus twice the player's gas level.
	 */
	private float gasTank = 100;
	public float gasTankFull;
	/**
	 * gas and reversing subtract gasStep*1.3 = 0.013 per call while no menu is shown, so a tank of
	 * 13 lasts 1000 driving calls.
	 */
	private float gasStep = 0.01f;

	/**
	 * Read from the car file; each wheel's friction is this plus the player's tire friction.
	 */
	float wheelFriction;

	private MainActivity activity;
	private PhysicsWorld mPhysicsWorld;
	private Scene scene;
	private SmoothCamera camera;
	public AirHandler airHandler;

	ITextureRegion body1TextureRegion;
	ITextureRegion body2TextureRegion;
	ITextureRegion body3TextureRegion;
	ITextureRegion wheelTextureRegion;

	Sprite bodySpriteLayer1;
	Sprite bodySpriteLayer2;
	Sprite bodySpriteMain;
	public Sprite[] wheelSprite;

	public Body body;
	Body[] wheelBody;
	Body ceilBody;
	WheelJoint[] wheelJoint;
	WeldJoint weldJoint;	
	FixtureDef collideWheelFixture;
	private Player mPlayer;
	/**
	 * Largest sceneManager.calculateDist() value seen by run since create reset it to 0.
	 */
	public int maxDistance;
	boolean isDead;

	/**
	 * One entry per wheel from the car file: a 0 flag makes the wheel undriven and any other value
	 * makes it driven; undriven wheels get zero motor torque under gas.
	 */
	private Boolean[] isWheelDrive;
	int wheelNum;

	public Car(MainActivity pActivity, PhysicsWorld pPhysicsWorld, Scene pScene, SmoothCamera pCamera,Player pPlayer) {
		this.activity = pActivity;
		this.mPhysicsWorld = pPhysicsWorld;
		this.scene = pScene;
		this.camera = pCamera;
		this.mPlayer = pPlayer;
	}

	/**
	 * Texture paths are built from Sorter.carPos[select.carNum], and the wheel image also uses
	 * select.wheelNum. An IOException is only logged, so regions not yet assigned keep their
	 * previous values.
	 */
	public void loadResources(final Selector select) {
		try {
			ITexture wheelTexture = new BitmapTexture(activity.getTextureManager(), new IInputStreamOpener() {
				public InputStream open() throws IOException {
					return activity.getAssets().open("gfx/car/" + Sorter.carPos[select.carNum] + "/w" + select.wheelNum + ".png");
				}
			});

			wheelTexture.load();

			int cID = Sorter.carPos[select.carNum];
			body2TextureRegion = TextureHelper.loadTexture(activity,
					"gfx/car/" + cID + "/img.png", activity.sceneManager.dTexture);

			body1TextureRegion = TextureHelper.loadTexture(activity,
					"gfx/car/" + cID + "/bgimg.png", activity.sceneManager.dTexture);

			body3TextureRegion = TextureHelper.loadTexture(activity,
					"gfx/car/" + cID + "/shade.png",activity.sceneManager.dTexture);

			wheelTextureRegion = TextureRegionFactory.extractFromTexture(wheelTexture);

		} catch (IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Stores regions that are already loaded instead of calling loadResources, then builds the car
	 * exactly as the three-argument create does; note that body2 comes first in the parameter
	 * list.
	 */
	public void create(float pX, float pY, Selector select, ITextureRegion pBody2TextureRegion, ITextureRegion pBody1TextureRegion, ITextureRegion pBody3TextureRegion, ITextureRegion pWheelTextureRegion) {
		this.body1TextureRegion = pBody1TextureRegion;
		this.body2TextureRegion = pBody2TextureRegion;
		this.body3TextureRegion = pBody3TextureRegion;
		this.wheelTextureRegion = pWheelTextureRegion;
		create(pX, pY, select);
	}

	/**
	 * The texture regions must be set before this runs. The main sprite must exist before
	 * loadFromBodyFile, which sizes the polygons from it and assigns body. The connector needs
	 * that body, and gasTank can only be filled after the file has set gasTankFull.
	 */
	public void create(float pX, float pY, Selector select) {

		// Only this sprite is tied to the physics body. It takes its tint and alpha from
		// activity.selector.carBodyColor on every draw, so colour changes show immediately.
		bodySpriteMain = new Sprite(pX, pY, body1TextureRegion,activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				if (this.getColor() != activity.selector.carBodyColor) {
					this.setColor(activity.selector.carBodyColor);
				}
				this.setAlpha(activity.selector.carBodyColor.getAlpha());
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		
		bodySpriteMain.setColor(activity.selector.carBodyColor);
		
		// Shade layer with the body3 texture, tinted with carBodyShadeColor. Before each draw it
		// copies the main sprite's position and rotation, so it needs no connector of its own.
		bodySpriteLayer1 = new Sprite(0, 0, body3TextureRegion,activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				
				this.setColor(activity.selector.carBodyShadeColor);
				this.setAlpha(activity.selector.carBodyShadeColor.getAlpha());
				
				this.setPosition(bodySpriteMain.getX(), bodySpriteMain.getY());
				this.setRotation(bodySpriteMain.getRotation());
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		
		// Top layer with the body2 texture; it is drawn opaque and follows the main sprite the
		// same way.
		bodySpriteLayer2 = new Sprite(0, 0, body2TextureRegion,activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				this.setAlpha(1.0f);
				this.setPosition(bodySpriteMain.getX(), bodySpriteMain.getY());
				this.setRotation(bodySpriteMain.getRotation());
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		
		// Z indices 100, 200 and 300 put the main body at the back and img.png on top; they only
		// take effect after scene.sortChildren() at the end of create.
		bodySpriteMain.setZIndex(100);
		bodySpriteLayer1.setZIndex(200);
		bodySpriteLayer2.setZIndex(300);
		
		scene.attachChild(bodySpriteMain);
		scene.attachChild(bodySpriteLayer1);
		scene.attachChild(bodySpriteLayer2);

		// Both fixture defs share density 1, elasticity 0.5 and friction 10 and differ only in
		// collision category and mask; polygons flagged 1 in the body file get
		// collideWheelFixture.
		final FixtureDef BODY_FIX = PhysicsFactory.createFixtureDef(1, 0.5f,
				10f, false, activity.CATEGORYBIT_CAR, activity.MASKBITS_CAR,
				(short) 0);
		collideWheelFixture = PhysicsFactory.createFixtureDef(1, 0.5f,
				10f, false, activity.CATEGORYBIT_KAPOOT, activity.MASKBITS_KAPOOT,
				(short) 0);

		loadFromBodyFile(pX, pY, mPhysicsWorld, bodySpriteMain, BodyDef.BodyType.DynamicBody,
				BODY_FIX, "gfx/car/" + Sorter.carPos[select.carNum] + "/body.body");

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bodySpriteMain,
				body, true, true));

		gasTank = gasTankFull;

		// A new AirHandler starts with fresh airtime and flip counters each time create runs.
		airHandler = new AirHandler(this);

		maxDistance = 0;
		scene.sortChildren();
	}

	/**
	 * x and y are the sprite's top-left position in pixels. The circle body is made from the
	 * positioned sprite, and then a wheel joint links it to body at the wheel centre.
	 */
	private void createWheel(float x, float y, float fqz, Sprite shape,
			FixtureDef fixtureDef, int wheelNumber) {

		shape.setPosition(x, y);

		wheelBody[wheelNumber] = PhysicsFactory.createCircleBody(mPhysicsWorld, shape,
				BodyDef.BodyType.DynamicBody, fixtureDef);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(shape,
				wheelBody[wheelNumber], true, true));
		wheelBody[wheelNumber].setUserData("wheeel " + String.valueOf(wheelNumber));
		scene.attachChild(shape);

		WheelJointDef mWheelJoint = new WheelJointDef();

		// The axis (0, 1) is given in world space and stored relative to body, so the suspension
		// turns with the car. collideConnected lets the wheel collide with the car body where
		// their filters allow.
		mWheelJoint.initialize(body, wheelBody[wheelNumber],
				wheelBody[wheelNumber].getWorldCenter(), new Vector2(0, 1));

		mWheelJoint.collideConnected = true;
		// Suspension upgrades soften the spring: with suspension damp 0.5 and a file frequency of
		// 4, the damping ratio is 2.5 - 1 = 1.5 and the frequency 4 - 1 = 3 Hz.
		mWheelJoint.dampingRatio = 2.5f - mPlayer.getSuspensionDamp()*2;
		mWheelJoint.frequencyHz = fqz - mPlayer.getSuspensionDamp()*2;
		// The motor starts off; gas, brake and doNothing set its speed and torque on each update.
		mWheelJoint.enableMotor = false;
		mWheelJoint.maxMotorTorque = 500;
		mWheelJoint.motorSpeed = 0;
		wheelJoint[wheelNumber] = (WheelJoint) mPhysicsWorld.createJoint(mWheelJoint);
	}

	/**
	 * Reads the car file line by line in a fixed order. First come the polygon count and, for each
	 * polygon, a vertex count, a collide-wheel flag and "x y" vertices. After one skipped line
	 * come a vertex count and the vertices of the ceiling body. After another skipped line come
	 * the wheel friction and the wheel count, then for each wheel a drive flag, an "x y" position,
	 * a suspension length and a spring frequency. After a last skipped line come seven motor
	 * numbers, the tank size and the down force. Parse exceptions are not caught here.
	 */
	private void loadFromBodyFile(float pX, float pY, PhysicsWorld physicsWorld,
			Sprite shape, BodyDef.BodyType bodyType, FixtureDef fixtureDef, String path) {

		// body file coordinates are scaled by the sprite size in physics units
		float width = shape.getWidthScaled() / 32;
		// Example: a 128×64 px sprite gives width 4 and height 2, so a vertex "0.5 -0.25" becomes
		// (2, -0.5) in physics units.
		float height = shape.getHeightScaled() / 32;

		Vector2[] vertices;

		BodyDef mBodyDef = new BodyDef();
		mBodyDef.type = bodyType;
		// The body starts at the sprite's top-left pixel position divided by 32, and the file's
		// vertices are offsets from that origin.
		mBodyDef.position.x = shape.getX() / 32;
		mBodyDef.position.y = shape.getY() / 32;

		// body is assigned before the file is opened, so after an IOException it still exists but
		// has no fixtures.
		body = physicsWorld.createBody(mBodyDef);
		body.setUserData("car");

		try {

			AssetManager assetManager = activity.getAssets();

			InputStream is = assetManager.open(path);
			DataInputStream dis = new DataInputStream(is);

			String in = dis.readLine();
			int polygonCounter = Integer.valueOf(in);

			for (int i = 0; i < polygonCounter; i++) {
				in = dis.readLine();
				int vertexCounter = Integer.valueOf(in);
				in = dis.readLine();
				int isCollideWheel = Integer.valueOf(in);
				vertices = new Vector2[vertexCounter];
				for (int j = 0; j < vertexCounter; j++) {
					in = dis.readLine();
					String[] val = in.split(" ", 2);
					vertices[j] = new Vector2(Float.valueOf(val[0]) * width,
							Float.valueOf(val[1]) * height);
				}
				PolygonShape mPoly = new PolygonShape();
				mPoly.set(vertices);
				// Both fixture defs point at the same shape. Box2D copies the shape into the
				// fixture in createFixture, which is why the shape can be disposed right after.
				fixtureDef.shape = mPoly;
				collideWheelFixture.shape = mPoly;
				if (isCollideWheel == 1) {
					body.createFixture(collideWheelFixture);
				} else {
					body.createFixture(fixtureDef);
				}
				mPoly.dispose();
			}

			in = dis.readLine();
			in = dis.readLine();
			int vertexCounter = Integer.valueOf(in);

			vertices = new Vector2[vertexCounter];
			for (int j = 0; j < vertexCounter; j++) {
				in = dis.readLine();
				String[] val = in.split(" ", 2);
				vertices[j] = new Vector2(Float.valueOf(val[0]) * width,
						Float.valueOf(val[1]) * height);
			}

			// The ceiling polygon is a separate dynamic body placed at the car's position. It is
			// welded with zero local anchors, so it keeps its starting pose relative to the car,
			// and collideConnected false stops the two bodies from colliding.
			BodyDef mBodyDefine = new BodyDef();
			mBodyDefine.type = BodyDef.BodyType.DynamicBody;
			mBodyDefine.position.x = body.getPosition().x;
			mBodyDefine.position.y = body.getPosition().y;
			
			ceilBody = physicsWorld.createBody(mBodyDefine);
			ceilBody.setUserData("ceil");
			PolygonShape mPoly = new PolygonShape();
			mPoly.set(vertices);
			fixtureDef.shape = mPoly;
			ceilBody.createFixture(fixtureDef);
			mPoly.dispose();

			WeldJointDef mWeld = new WeldJointDef();

			mWeld.bodyA = body;
			mWeld.bodyB = ceilBody;
			mWeld.collideConnected = false;

			weldJoint = (WeldJoint) mPhysicsWorld.createJoint(mWeld);

			in = dis.readLine();

			in = dis.readLine();
			wheelFriction = Float.valueOf(in);

			in = dis.readLine();
			wheelNum = Integer.valueOf(in);

			// Every per-wheel array, including the public wheelTouch, is sized from the file's
			// wheel count; the methods below loop up to wheelNum over them.
			wheelSprite = new Sprite[wheelNum];
			wheelBody = new Body[wheelNum];
			isWheelDrive = new Boolean[wheelNum];
			wheelJoint = new WheelJoint[wheelNum];
			wheelTouch = new boolean[wheelNum];

			for (int i = 0; i < wheelNum; i++) {
				final float bounce = 0.3f;
				// Each wheel fixture has density 1 and bounce 0.3; for example, a file friction of
				// 0.8 plus a tire friction of 0.2 gives a friction of 1.0.
				float friction = wheelFriction + mPlayer.getTireFriction();
				final FixtureDef WHEEL_FIX = PhysicsFactory.createFixtureDef(
						1, bounce, friction, false, activity.CATEGORYBIT_WHEEL,
						activity.MASKBITS_WHEEL, (short) 0);

				in = dis.readLine();
				int tmpI = Integer.valueOf(in);
				if (tmpI == 0)
					isWheelDrive[i] = false;
				else
					isWheelDrive[i] = true;

				wheelSprite[i] = new Sprite(0, 0, wheelTextureRegion,activity.getVertexBufferObjectManager());
				// Every wheel takes the z index stored for selector.wheelNum, used as a one-based
				// index into wheelZ.
				wheelSprite[i].setZIndex(activity.selector.wheelZ[activity.selector.wheelNum-1]);

				in = dis.readLine();
				String[] val = in.split(" ", 2);
				float in1 = Float.valueOf(val[0]);
				float in2 = Float.valueOf(val[1]);
				// Wheel offsets are in pixels, because width*32 equals the scaled sprite width: on
				// a 128 px sprite, in1 = 0.25 puts the wheel 32 px right of pX.
				float wx = in1 * width * 32;
				float wy = in2 * height * 32;
				float suspensionLength = Float.valueOf(dis.readLine());
				suspensionLength=suspensionLength+mPlayer.getSuspensionLength();
				float fqz = Float.valueOf(dis.readLine());
				// Subtracting half the sprite size turns the wheel centre into a top-left
				// position. The suspension length, the file value plus the player's upgrade, moves
				// the wheel further along +y in pixels.
				createWheel(pX + wx - wheelSprite[i].getWidth() / 2, pY + wy
						- wheelSprite[i].getHeight() / 2 + suspensionLength, fqz,
						wheelSprite[i], WHEEL_FIX, i);

			}

			in = dis.readLine();
			in = dis.readLine();
			CAR_FORWARDS_TORQUE_NOT_DRIVE = Float.valueOf(in);
			in = dis.readLine();
			CAR_FORWARDS_SPEED_NOT_DRIVE = Float.valueOf(in);

			in = dis.readLine();
			CAR_FORWARDS_TORQUE = Float.valueOf(in);
			in = dis.readLine();
			CAR_FORWARDS_SPEED = Float.valueOf(in);

			in = dis.readLine();
			CAR_BRAKE_TORQUE = Float.valueOf(in);

			in = dis.readLine();
			CAR_REVERSE_TORQUE = Float.valueOf(in);
			in = dis.readLine();
			CAR_REVERSE_SPEED = Float.valueOf(in);

			in = dis.readLine();
			// Example: a file value of 40 with player gas 5 gives a full tank of 50.
			gasTankFull = Float.valueOf(in)+mPlayer.getGas()*2;

			in = dis.readLine();
			CAR_DOWN_FORCE = Float.valueOf(in);
			dis.close();

		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Filled from the car file; the speeds are wheel-joint motor speeds and the torques are
	 * maximum motor torques.
	 */
	private float CAR_FORWARDS_TORQUE;
	private float CAR_FORWARDS_SPEED;
	private float CAR_REVERSE_TORQUE;
	private float CAR_REVERSE_SPEED;
	private float CAR_BRAKE_TORQUE;
	/**
	 * The default of 100 applies only until the file's last line replaces it; run passes the value
	 * to addDownForce on every call.
	 */
	private float CAR_DOWN_FORCE = 100;
	private float CAR_FORWARDS_TORQUE_NOT_DRIVE;
	private float CAR_FORWARDS_SPEED_NOT_DRIVE;

	public boolean[] wheelTouch;

	/**
	 * isMenuShown only stops fuel from draining. Gas wins over brake. In the air, gas becomes a
	 * torque of -100 and brake a torque of +100 on the body, and with neither pressed the motors
	 * go slack.
	 */
	public void run(boolean isMenuShown) {

		boolean endGame = activity.endGame;

		boolean isGas = activity.isGas;
		boolean isBrake = activity.isBrake;

		// Once the game has ended, both inputs are ignored, so the car only coasts with down force
		// applied.
		if (endGame) {
			isGas = false;
			isBrake = false;
		}

		addDownForce(CAR_DOWN_FORCE);

		if (isGas) {
			if (isInAir()){
				body.applyTorque(-100, true);
			}else
				gas(isMenuShown);
		} else{
			if (isBrake) {
				if (isInAir()){
					body.applyTorque(100, true);
				}else
					brake(isMenuShown);
			} else{
				doNothing(isMenuShown);
			}
		}

		// gas and brake clamp the tank to exactly 0, so this exact comparison fires once fuel is
		// spent and fires again on every later call.
		if (getGasTank() == 0f) {
			activity.sceneManager.endTheGame(false);
		}

		airHandler.run();
		maxDistance = Math.max(maxDistance, activity.sceneManager.calculateDist());
		// Zoom falls linearly with horizontal speed: 1.0 at rest, 0.5 + 20*0.01 = 0.7 at 30
		// units/s, and a constant 0.5 from 50 upward.
		float v = Math.abs(body.getLinearVelocity().x);
		float zoom;
		if(v > 50 ){
			zoom = 0.5f;
		}else{
			zoom = 0.5f + (50-v)*0.01f;
		}
		
		if(!activity.sceneManager.isEndGameTimerShouldGo)
			camera.setZoomFactor(zoom);
	}
	
	/**
	 * Airtime and flip bookkeeping. Its run must be called once per update, as Car.run does,
	 * because it reacts to changes between successive isInAir results.
	 */
	public class AirHandler {
		boolean firstInAir = true;
		boolean airTimerActive = false;
		int airTimeCounter = 0;
		/**
		 * totalAirTime counts every airtime tick and, unlike airTimeCounter, is never reset on
		 * landing.
		 */
		int totalAirTime;
		Car car;
		
		boolean counterTimerActive;
		boolean officiallyInAir;

		public AirHandler(Car pCar) {
			this.car = pCar;
			
			firstInAir = true;
			airTimerActive = false;
			
			counterTimerActive = false;
			
			airTimeCounter = 0;
		}

		int airScore;
		TimerHandler airTimer;
		TimerHandler counterTimer;
		
		boolean airScoreShown = false;
		
		/**
		 * The rate per tick grows with the tick count: 3 ticks give 30, 4 give 60, 6 give 150 and
		 * 8 give 400; 0 or a negative count gives 0.
		 */
		int calculateAirTimeMoney(){
			int ret = 0;
			if(airTimeCounter > 0 && airTimeCounter <=3)
				ret = airTimeCounter*10;
			if(airTimeCounter > 3 && airTimeCounter <=5)
				ret = airTimeCounter* 15;
			if(airTimeCounter > 5 && airTimeCounter <=7)
				ret = airTimeCounter* 25;
			if(airTimeCounter > 7)
				ret = airTimeCounter* 50;
					
			return ret;
		}
		
		void run(){
			
			runFlip();
			
			// Leaving the ground arms a one-second timer only once per airtime, guarded by
			// firstInAir and airTimerActive. Landing before it fires cancels it, so short hops
			// earn nothing.
			if(car.isInAir()){
				if(firstInAir)
					{
					airTimeCounter = 0;
					firstInAir = false;
					if(!airTimerActive){
						// After one second airborne, the counter starts at 1 and the score text is
						// shown. A repeating 0.7 s timer then adds one tick each time, so after
						// 3.1 s in the air airTimeCounter is 4 and airScore is 60.
						airTimer = new TimerHandler(1, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								officiallyInAir = true;
								airTimeCounter = 1;
								totalAirTime++;
								airScore = calculateAirTimeMoney();
								activity.sceneManager.airScoreText.attachChild(activity.sceneManager.gameSceneHUD);
								activity.sceneManager.airScoreText.setText(String.valueOf(airScore));
								activity.sceneManager.airScoreText.registerEntityModifier(new ScaleModifier(0.5f, 0.7f, 1.2f));
								airScoreShown = true;
								
								if (counterTimerActive){
									activity.sceneManager.gameScene.unregisterUpdateHandler(counterTimer);
									counterTimerActive = false;
								}
								
								counterTimer = new TimerHandler(0.7f, new ITimerCallback() {
									@Override
									public void onTimePassed(TimerHandler pTimerHandler) {
										totalAirTime++;
										airTimeCounter++;
										airScore = calculateAirTimeMoney();
										activity.sceneManager.airScoreText.setText(String.valueOf(airScore));
										// reset re-arms the same TimerHandler, so it keeps firing
										// every 0.7 s until landing unregisters it.
										counterTimer.reset();
									}}
								);
								
								counterTimerActive = true;
								activity.sceneManager.gameScene.registerUpdateHandler(counterTimer);
								
								// The one-second timer removes itself after firing. The two flags
								// record which handler is registered, and landing reads them to
								// decide what to unregister.
								airTimerActive = false;
								activity.sceneManager.gameScene.unregisterUpdateHandler(airTimer);
								
							}
						});
					
					activity.sceneManager.gameScene.registerUpdateHandler(airTimer);
					airTimerActive = true;
					}
				}
			}else{
				
				// On landing, a shown score is paid out once and its text is removed one second
				// later. All counters and timers return to their starting state, so the next jump
				// starts fresh.
				officiallyInAir = false;
			
				if(airScoreShown){
					activity.sceneManager.gameScene.registerUpdateHandler(new TimerHandler(1,new ITimerCallback() {
        				@Override
        					public void onTimePassed(TimerHandler pTimerHandler) {
        						activity.sceneManager.gameScene.unregisterUpdateHandler(pTimerHandler);
        						activity.sceneManager.airScoreText.detachSelf();
        						airScoreShown = false;
        				}
        			}));
				// airScore holds the value from the last tick, so the payout matches the number on
				// screen.
				activity.setMoney(activity.money+airScore,false);
				}
				airScore = 0;
				airTimeCounter = 0;
				firstInAir = true;
				
				if(airTimerActive)
					activity.sceneManager.gameScene.unregisterUpdateHandler(airTimer);
				
				if(counterTimerActive)
					activity.sceneManager.gameScene.unregisterUpdateHandler(counterTimer);
				
				counterTimerActive = false;
				airTimerActive = false;
			}
		}
		
		//Flip moneys
		
		final static int FLIP_VALUE = 100;
		/**
		 * Counts of front and back flips since this AirHandler was created.
		 */
		int totalBackFlipCounter, totalFlipCounter;
		
		float frontFlipAngle = (float) Math.PI;
		float backFlipAngle = (float) -Math.PI;

		TimerHandler flipTimer;
		boolean flipShown = false;
		
		/**
		 * Box2D angles are not wrapped, so the thresholds start at plus and minus pi. Crossing
		 * either edge counts one flip and leaves the next edge one full turn away on each side.
		 * Starting from 0, reaching pi counts a front flip and moves the window to -pi..3 pi, so
		 * rocking about pi counts nothing more.
		 */
		void runFlip(){
			
			// isDead and body.getAngle() are read from the enclosing Car.
			if (!isDead){
			float r = body.getAngle();
			// Each crossing adds FLIP_VALUE money, shows the amount, and schedules a one-second
			// timer that detaches the text; a new crossing before then reassigns flipTimer.
			if (r >= frontFlipAngle) {
				totalFlipCounter++;
				backFlipAngle = frontFlipAngle - 2 * (float) Math.PI;
				frontFlipAngle += 2 * Math.PI;
				activity.setMoney(activity.money+FLIP_VALUE,false);
				
				activity.sceneManager.airFlipText.setText(String.valueOf(FLIP_VALUE));
				
				if(activity.sceneManager.airFlipText.getParent() == null){
					activity.sceneManager.airFlipText.attachChild(activity.sceneManager.gameSceneHUD);
					activity.sceneManager.airFlipText.registerEntityModifier(new RotationModifier(0.1f, -15, 0));
					activity.sceneManager.gameScene.unregisterUpdateHandler(flipTimer);
				}
				
				flipTimer = new TimerHandler(1, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						activity.sceneManager.airFlipText.detachSelf();
						flipShown = false;
					}});
				activity.sceneManager.gameScene.registerUpdateHandler(flipTimer);
			}
			// Mirror of the front case: from the starting window -pi..pi, reaching -pi counts a
			// back flip and moves the window to -3pi..pi.
			if(r <=backFlipAngle){
				totalBackFlipCounter++;
				frontFlipAngle = backFlipAngle + 2 * (float) Math.PI;
				backFlipAngle -= 2 * Math.PI;
				activity.setMoney(activity.money+FLIP_VALUE,false);		
			
				activity.sceneManager.airFlipText.setText(String.valueOf(FLIP_VALUE));
				
				if(activity.sceneManager.airFlipText.getParent() == null){
					activity.sceneManager.airFlipText.attachChild(activity.sceneManager.gameSceneHUD);
					activity.sceneManager.airFlipText.registerEntityModifier(new RotationModifier(0.1f, -15, 0));
					activity.sceneManager.gameScene.unregisterUpdateHandler(flipTimer);
				}
				
				flipTimer = new TimerHandler(1, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						activity.sceneManager.airFlipText.detachSelf();
						flipShown = false;
					}});
				activity.sceneManager.gameScene.registerUpdateHandler(flipTimer);
				
			}
		}
	}
	
	}

	/**
	 * For each wheel, samples the terrain at the grid index under the wheel's bottom centre and at
	 * the two neighbouring indices. A wheel counts as touching when any terrain value minus the
	 * wheel-bottom y is below 10. Example: with stepSize 20 and wX 105, indices 5, 4 and 6 are
	 * checked. A dead car, or one without wheels, is reported as not in the air.
	 */
	public boolean isInAir(){
		
		if (isDead) return false;
		
		if(wheelNum!= 0){
			for(int i=0;i<wheelNum;i++){
									
				float wX = wheelSprite[i].getX()+wheelSprite[i].getWidth()/2;
				float wY = wheelSprite[i].getY()+wheelSprite[i].getHeight();
				
				int p1 = (int)(wX/activity.terrain.stepSize);
				int p2 = p1-1;
				int p3 = p1+1;
				
				float d1 = activity.terrain.getVertex(p1)-wY;
				float d2 = activity.terrain.getVertex(p2)-wY;
				float d3 = activity.terrain.getVertex(p3)-wY;

				if(d1 < 10 || d2 < 10 || d3 < 10){
					// wheelTouch keeps the per-wheel result from the latest call.
					wheelTouch[i] = true;
				}else wheelTouch[i] = false;
				
			}
			
			for(int i=0;i<wheelNum;i++){
				if(wheelTouch[i]) return false;
			}
			
		}else return false;
		
		return true;
	}
	
	/**
	 * Upgrade example: engine power 2 adds (2-1)*30 = 30 to the motor speed and doubles the
	 * forward torque. With an empty tank the method returns before touching the motors.
	 */
	public final void gas(boolean isMenuShown) {
		
		float ENG = (mPlayer.getEnginePower()-1)*10*1.5f*2;
		
		if (gasTank <= 0f) return;
		for (int i = 0; i < wheelNum; i++) {
			// Undriven wheels keep their motor on with zero torque, so they roll freely.
			if (isWheelDrive[i]) {
				wheelJoint[i].enableMotor(true);
				wheelJoint[i].setMotorSpeed(CAR_FORWARDS_SPEED + ENG);
				wheelJoint[i].setMaxMotorTorque(CAR_FORWARDS_TORQUE*mPlayer.getEnginePower());
			} else {
				wheelJoint[i].enableMotor(true);
				wheelJoint[i].setMaxMotorTorque(0);
			}
		}
		if(!isMenuShown)
			gasTank = (float) (gasTank - gasStep*1.3);
		if (gasTank < 0f) {
			gasTank = 0f;
		}
	}

	public void brake(boolean isMenuShown) {
		// Reverse gets half the engine bonus that gas gets: engine power 2 subtracts 15 from the
		// reverse speed.
		float ENG = (mPlayer.getEnginePower()-1)*10*1.5f;
		
		float vel = body.getLinearVelocity().x;
		boolean isBrake = false;
		for (int i = 0; i < wheelNum; i++) {
			
			// Out of fuel, every wheel is held at speed 0 with brake torque, whatever the speed.
			if (gasTank <= 0f) {
				wheelJoint[i].enableMotor(true);
				wheelJoint[i].setMotorSpeed(0);
				wheelJoint[i].setMaxMotorTorque(CAR_BRAKE_TORQUE);
			}else{
			// Above 10 units/s forward, the wheels are held at speed 0 with brake torque, and a
			// force of 80 is pushed along the body's local +y axis, (-sin θ, cos θ) · 80; braking
			// at speed burns no fuel. At 10 or below, driven wheels reverse instead.
			if(vel > 10){
			wheelJoint[i].enableMotor(true);
			wheelJoint[i].setMotorSpeed(0);
			wheelJoint[i].setMaxMotorTorque(CAR_BRAKE_TORQUE);
			float FORCE= 80;
			double theta = body.getAngle();
			body.applyForceToCenter(-(float) Math.sin(theta)*FORCE, (float) Math.cos(theta)*FORCE, true);
			isBrake = true;
			}else{
				if (isWheelDrive[i]) {
					wheelJoint[i].enableMotor(true);
					wheelJoint[i].setMotorSpeed(CAR_REVERSE_SPEED-ENG);
					wheelJoint[i].setMaxMotorTorque(CAR_REVERSE_TORQUE*mPlayer.getEnginePower());
				} else {
					wheelJoint[i].setMaxMotorTorque(0);
				}
			}
			}
		}
		// Fuel drains only while reversing with the menu hidden, at the same rate as gas.
		if(!isMenuShown){
			if(!isBrake){
				gasTank = (float) (gasTank - gasStep*1.3);
			}
		}
		if (gasTank < 0f) {
			gasTank = 0f;
		}
	}

	/**
	 * Every wheel gets zero motor torque so it free-wheels; the motor stays enabled and no fuel is
	 * used.
	 */
	public void doNothing(boolean isMenuShown) {
		for (int i = 0; i < wheelNum; i++) {
			wheelJoint[i].setMaxMotorTorque(0);
		}
		if (gasTank < 0f) {
			gasTank = 0f;
		}
	}

	/**
	 * Forces below 1 are skipped. The direction is the body angle plus 90 degrees, the body's
	 * local +y axis, and normalising then rescaling keeps the magnitude at f, for example 100 at
	 * any angle.
	 */
	public void addDownForce(float f) {
		if (f < 1)
			return;
		float theta = body.getAngle() + (float) (Math.PI / 2);
		Vector2 force = new Vector2((float) Math.cos(theta) * f, (float) Math.sin(theta) * f);
		float size = (float) Math.sqrt(force.x * force.x + force.y * force.y);
		force.x = force.x * f / size;
		force.y = force.y * f / size;
		body.applyForceToCenter(force, true);
	}

	public void logMotor() {
		for (int i = 0; i < wheelNum; i++) {
			Log.e("Tag", "jSpeed = " + String.valueOf(wheelJoint[i].getJointSpeed()) + " motorSpeed = " + String.valueOf(wheelJoint[i].getMotorSpeed()) + " Torque = " + String.valueOf(wheelJoint[i].getMotorTorque(0)));
		}
	}
	
	public int getWheelNum(){
		return wheelNum;
	}

	public float getGasTank() {
		return gasTank;
	}

	/**
	 * No clamping is done; a value of 0 makes run end the game on its next call.
	 */
	public void setGasTank(float pGasTank) {
		this.gasTank = pGasTank;
	}

	/**
	 * Any positive amount refills the tank to gasTankFull; the amount itself does not matter, and
	 * zero or negative amounts do nothing.
	 */
	public void addGas(float f) {
		if(f >0) gasTank = gasTankFull;
	}

	/**
	 * Joints are destroyed before their bodies, because Box2D also destroys the joints attached to
	 * a body it removes. Wheel count, joints and bodies are read through activity.car, and the
	 * wheel sprites are detached and disposed here as well.
	 */
	public void destroyBody() {
		
		activity.mPhysicsWorld.destroyJoint(weldJoint);
		
		for (int i = 0; i < activity.car.wheelNum; i++) {
			activity.mPhysicsWorld.destroyJoint(activity.car.wheelJoint[i]);
		}

		for (int i = 0; i < activity.car.wheelNum; i++) {
			wheelSprite[i].detachSelf();
			wheelSprite[i].dispose();
			activity.mPhysicsWorld.destroyBody(activity.car.wheelBody[i]);
		}
		
		activity.mPhysicsWorld.destroyBody(activity.car.ceilBody);
		activity.mPhysicsWorld.destroyBody(activity.car.body);

	}

	/**
	 * Exceptions from the three body sprites are printed and swallowed, so the wheel-sprite loop
	 * still runs.
	 */
	public void destroyBodySprites() {
		try{
		bodySpriteMain.detachSelf();
		bodySpriteMain.dispose();
		bodySpriteLayer1.detachSelf();
		bodySpriteLayer1.dispose();
		bodySpriteLayer2.detachSelf();
		bodySpriteLayer2.dispose();
		}catch(Exception e){
			e.printStackTrace();
		}
		for (int i = 0; i < wheelNum; i++) {
			wheelSprite[i].detachSelf();
			wheelSprite[i].dispose();
		}
	}
}
