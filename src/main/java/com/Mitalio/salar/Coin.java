/*
 * A coin pickup placed in the scene. Its sprite's per-frame update tests overlap with the car's
 * main body sprite and each wheel sprite, credits value and gas to the activity once, and then
 * either spins a gas-free coin or clears the end-game timer flag for a gas coin. A caption showing
 * the integer value follows the sprite on every draw. After collection, each external call to
 * run() lifts the kinematic body and fades the sprite, and destroy() removes the sprite, the text
 * and the body once the coin has risen 150 units.
 */
package com.Mitalio.salar;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;

public class Coin {
	private float x, y; // pos
	private float value;
	private float gas;
	/**
	 * Set by the sprite update on overlap with the car, and read by run() to start the float-away.
	 */
	boolean isCollected = false;
	boolean isDead = false; // for destroy check
	
	private MainActivity activity;
	private PhysicsWorld mPhysicsWorld; 
	private Camera camera;
	private Scene scene;
	ITextureRegion coinTextureRegion;
	private Car mCar;
	Sprite coinSprite;
	Text valText;
	
	Body coinBody;
	PhysicsConnector coinConnector;
	
	public Coin(float pX, float pY, float pValue, float pGas, ITextureRegion pTextureRegion, MainActivity act,
			PhysicsWorld pPhysicsWorld, Camera mCamera, Scene pScene, Car pCar){
		
		x = pX; y = pY; value = pValue; gas = pGas;
		activity = act;
		mPhysicsWorld = pPhysicsWorld;
		camera = mCamera;
		scene = pScene;
		mCar = pCar;
		
		this.coinSprite = new Sprite(pX, pY, pTextureRegion,
				activity.getVertexBufferObjectManager()){
				
			@Override
			protected void onManagedUpdate(float pSecondsElapsed){
				
				// Any one overlapping wheel is enough, and the loop keeps checking the rest
				// without stopping.
				boolean collide = false;
				for(int i = 0; i < mCar.getWheelNum(); i++){
					if( mCar.wheelSprite[i].collidesWith(this) ){
						collide = true;
					}
				}
				
				if( (mCar.bodySpriteMain.collidesWith(this)) || collide ){
					// only once
					if(!isCollected){
						activity.addMoney(value, gas);		
						if(gas == 0){
							coinSprite.registerEntityModifier(new RotationModifier(3f, 0, 1800));
						}
						else{
							// A coin carrying gas clears the end-game timer flag instead of
							// spinning.
							activity.sceneManager.isEndGameTimerShouldGo = false;
						}
					}
					// Set after the credit, so later overlapping frames skip the block above.
					isCollected = true;
				}

				super.onManagedUpdate(pSecondsElapsed);
			}					
		};
		// value text over coin
		this.valText = new Text(pX, pY, act.levelFont, ""+(int)pValue, act.getVertexBufferObjectManager()){
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				// These offsets centre the text inside the coin texture, and they are recomputed
				// each draw because the sprite moves and rotates.
				final float x = (pTextureRegion.getWidth() - valText.getWidth())/2;
				final float y = (pTextureRegion.getHeight() - valText.getHeight())/2;
				setPosition(coinSprite.getX() + x, coinSprite.getY() + y);
				setRotation(coinSprite.getRotation());
				super.onManagedDraw(pGLState, pCamera);
			}
		};
		this.valText.setColor(0, 0, 0);
		this.valText.setZIndex(100);
		// A coin of value zero or less never shows the caption, though the caption is still
		// created and later disposed.
		if(pValue > 0){
			scene.attachChild(valText);
		}
		
		scene.attachChild(coinSprite);
		scene.sortChildren(); // so valText is on the coinSprite
		// physics
		FixtureDef fix = PhysicsFactory.createFixtureDef(0, 0, 0, false, 
				act.CATEGORYBIT_COIN, act.MASKBITS_COIN, (short) 0);
		coinBody = PhysicsFactory.createCircleBody(mPhysicsWorld, coinSprite,
				BodyDef.BodyType.KinematicBody, fix);
		// The body drives the sprite's position but not its rotation, so the spin modifier is not
		// overwritten.
		coinConnector = new PhysicsConnector(coinSprite, coinBody, true, false);
		mPhysicsWorld.registerPhysicsConnector(coinConnector);
	}
	
	public void run(){
		if(!isDead){	
			final float MAX_DIST = 150;
			final float SPEED = 9;
			
			if(isCollected){
				coinBody.setLinearVelocity(0, -SPEED);
				// Upward velocity lowers the sprite's y, so dist grows from 0; at 75 units, alpha
				// is 1 - 75/150 = 0.5, and at 150 the coin is destroyed.
				float dist = y - coinSprite.getY();
				coinSprite.setAlpha(1 - dist/MAX_DIST);	
				if( dist >= MAX_DIST){ // if too far
					destroy();
				}
			}

		}
	}
	
	/**
	 * The sprite and text are released at once, but body removal is queued for the update thread
	 * so the world is not changed mid-step.
	 */
	void destroy(){
		scene.detachChild(coinSprite);
		coinSprite.detachSelf();
		coinSprite.dispose();
		valText.detachSelf();
		valText.dispose();
		// body removal happens on the update thread
		activity.getEngine().runOnUpdateThread(new Runnable(){

			@Override
			public void run() {
				coinBody.setActive(false);
				mPhysicsWorld.unregisterPhysicsConnector(coinConnector);
				mPhysicsWorld.destroyBody(coinBody);
			}
		});
		// Later run() calls then do nothing, so destroy is not reached again through run().
		isDead = true;
	}
}
