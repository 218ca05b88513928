/*
 * Builds a three-segment physics limb in Box2D through AndEngine: two box bodies side by side,
 * each with a rectangle kept in sync with it, then a circle body at the far end that has no drawn
 * shape. A revolute joint lets the first box pivot against the second, and a weld joint fixes the
 * circle to the second box. create must run before setSensor or either getter, because they read
 * the bodies and rectangles it sets up.
 */
package com.Mitalio.Human;

import com.Mitalio.salar.MainActivity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;

public class Hand {
	
	public Body part1;
	public Body part2;
	public Body part3;
	
	FixtureDef handFixture;
	
	public Rectangle part1Rect;
	public Rectangle part2Rect;
	
	public Vector2 part3Pos = new Vector2();
	
	/**
	 * Passed to the revolute joint as its maximum motor torque.
	 */
	float torque;
	
	RevoluteJoint joint1;
	WeldJoint joint2;

	// Pixel-to-meter ratio of the physics world
	float rat = 32f;
	
	MainActivity act;
	Scene mScene;
	
	public Hand(MainActivity act, Scene s){
		this.act = act;
		this.mScene = s;
	}
	public void create(float x, float y, float width, float height, float TORQUE){
		torque = TORQUE;
		
		// Shared by all three bodies: density 1.01, elasticity 0.5, friction 10, not a sensor,
		// collision category and mask taken from the activity, group 0.
		handFixture = PhysicsFactory.createFixtureDef(1.01f, 0.5f, 10f, false, act.CATEGORYBIT_HAND, act.MASKBITS_HAND, (short)0);
		part1Rect = new Rectangle(x, y, width, height, act.getVertexBufferObjectManager());
		part1 = PhysicsFactory.createBoxBody(act.mPhysicsWorld, part1Rect, BodyDef.BodyType.DynamicBody, handFixture);
		part1.setUserData("Human");
		
		part1Rect.setZIndex(-1);
		part1Rect.setColor(1f, 0f, 0f);
        // The connector moves the rectangle to follow the body on each physics update.
        act.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(part1Rect, part1));
		part1Rect.setColor(0f, 0f, 1f);

		mScene.attachChild(part1Rect);
		
		// Starts where part1 ends, so the two boxes touch edge to edge.
		part2Rect = new Rectangle(x + width, y, width, height, act.getVertexBufferObjectManager());
		part2 = PhysicsFactory.createBoxBody(act.mPhysicsWorld, part2Rect, BodyDef.BodyType.DynamicBody, handFixture);
		part2.setUserData("Human");
		
		part2Rect.setZIndex(-1);
		part2Rect.setColor(1f, 0f, 0f);
        act.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(part2Rect, part2));
		part2Rect.setColor(0f, 0f, 1f);

		mScene.attachChild(part2Rect);
		
		// With x=100, y=50, width=40, height=20, the center is (190, 60) and the radius is 10, so
		// the circle's left edge at 180 meets part2's right edge.
		part3Pos.x = width * 2 + height / 2 + x;
		part3Pos.y = y + height / 2;
		part3 = PhysicsFactory.createCircleBody(act.mPhysicsWorld, part3Pos.x, part3Pos.y, height / 2, BodyDef.BodyType.DynamicBody, handFixture);
		part3.setUserData("Human");
		
		addJoints();
	}
	public void setSensor(final boolean isSensor){
		// Index 0 is the only fixture each body gets in create.
		part1.getFixtureList().get(0).setSensor(isSensor);
		part2.getFixtureList().get(0).setSensor(isSensor);
		part3.getFixtureList().get(0).setSensor(isSensor);
	}
	public void addJoints(){
		RevoluteJointDef mRevolute = new RevoluteJointDef();
		Vector2 pos1 = part2.getWorldCenter();
		// Moves the anchor to part2's left edge in meters; for width 40 that is 40/2/32 = 0.625.
		pos1.x -= part2Rect.getWidth() / 2 / rat;
		mRevolute.initialize(part1, part2, pos1);
		// Keeps the joined segments from colliding with each other.
		mRevolute.collideConnected = false;
		mRevolute.maxMotorTorque = torque;
		joint1 = (RevoluteJoint) act.mPhysicsWorld.createJoint(mRevolute);
		WeldJointDef mWeld = new WeldJointDef();
		Vector2 pos2 = part3.getWorldCenter();
		// Uses half the height as the circle's radius, putting the weld anchor on the circle's
		// left edge.
		pos2.x -= part2Rect.getHeight() / 2 / rat;
		mWeld.initialize(part2, part3, pos2);
		mWeld.collideConnected = false;
		joint2 = (WeldJoint) act.mPhysicsWorld.createJoint(mWeld);
	}
	public Vector2 getPart1JoinVector2(){
		// Returns part1's outer left end in world meters.
		return part1.getWorldPoint(new Vector2(-part1Rect.getWidth() / 2 / this.rat, 0));
	}
	public Vector2 getPart3JoinVector2(){
		// All segments share one height, so half of part1's height is the circle's radius; this
		// gives the circle's outer rim point in world meters.
		return part3.getWorldPoint(new Vector2(part1Rect.getHeight() / 2 / this.rat, 0));
	}
}
