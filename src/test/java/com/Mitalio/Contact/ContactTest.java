/*
 * Runs the game's own physics world after entering a run. It checks the arm that Hand builds, a
 * run ending when the roof hits the ground, the wheel-contact flags, and the particle effect on
 * landing. Where a test needs a single contact handler in isolation, listen swaps the world's
 * contact listener for one that forwards begin and end events to the matching ContactFactory
 * method, so only that handler reacts. Positions from Box2D are in metres and are turned into
 * scene units by the factor 32.
 */
package com.Mitalio.Contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.Mitalio.Human.Hand;
import com.Mitalio.salar.GameTest;
import com.Mitalio.salar.SceneManager;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.junit.Test;

/** Jobs 17 and 18: the physics arm and the contact effects, in the game's own world. */
public class ContactTest extends GameTest {
	/**
	 * Taps at (350,210), then five times at (750,394), to reach the game scene. It then runs half
	 * a second so bodies settle before a test pushes them.
	 */
	private void startGame() {
		tap(350, 210);
		for (int i = 0; i < 5; i++) tap(750, 394);
		assertEquals(SceneManager.ALLScenes.GAME, scene());
		run(0.5f);
	}

	private interface OnContact { void on(Contact c, boolean begin); }

	/**
	 * setContactListener replaces the listener the game installed, so from here on only the given
	 * callback sees contacts. preSolve and postSolve are left empty.
	 */
	private void listen(OnContact l) {
		activity.mPhysicsWorld.setContactListener(new ContactListener() {
			public void beginContact(Contact c) { l.on(c, true); }
			public void endContact(Contact c) { l.on(c, false); }
			public void preSolve(Contact c, Manifold m) {}
			public void postSolve(Contact c, ContactImpulse i) {}
		});
	}

	/**
	 * Drains the iterator. Tests count bodies and joints before and after creating hands, so only
	 * the difference is asserted.
	 */
	private static int count(Iterator<?> i) {
		int n = 0;
		for (; i.hasNext(); i.next()) n++;
		return n;
	}

	/**
	 * Converts metres to scene units with AndEngine's default ratio of 32, e.g. 9.375 m becomes
	 * 300.
	 */
	private static float y(Body b) { return b.getPosition().y * 32; }

	/**
	 * Reads the first joint edge of from and asserts that it leads to to. It relies on that joint
	 * being first in from's list.
	 */
	private static JointType link(Body from, Body to) {
		JointEdge e = from.getJointList().get(0);
		assertSame(to, e.other);
		return e.joint.getType();
	}

	@Test
	public void handBuildsThreeLinkedBodiesAndSetSensorLetsThemFallThroughGround() {
		startGame();
		int bodies = count(activity.mPhysicsWorld.getBodies()), joints = count(activity.mPhysicsWorld.getJoints());
		Scene scene = activity.sceneManager.gameScene;
		Hand solid = new Hand(activity, scene), sensor = new Hand(activity, scene);
		solid.create(600, 150, 40, 10, 50);
		sensor.create(800, 150, 40, 10, 50);
		// Each hand adds three bodies and two joints, so two hands add 6 and 4.
		assertEquals(bodies + 6, count(activity.mPhysicsWorld.getBodies()));
		assertEquals(joints + 4, count(activity.mPhysicsWorld.getJoints()));
		assertEquals(JointType.RevoluteJoint, link(solid.part1, solid.part2));
		assertEquals(JointType.WeldJoint, link(solid.part3, solid.part2));
		assertTrue(solid.part1Rect.hasParent());
		// The distance between the welded parts is compared again after the fall to show the weld
		// kept its length, within 0.02 m.
		float gap = solid.part3.getPosition().dst(solid.part2.getPosition());

		sensor.setSensor(true);
		for (Body b : new Body[] { sensor.part1, sensor.part2, sensor.part3 })
			assertTrue(b.getFixtureList().get(0).isSensor());
		// After 1.5 s the solid hand rests near y 300 (±15). The sensor hand collides with nothing
		// and has dropped below y 400.
		run(1.5f);
		assertEquals(300, y(solid.part2), 15);
		assertEquals(gap, solid.part3.getPosition().dst(solid.part2.getPosition()), 0.02f);
		assertTrue(y(sensor.part3) > 400);
		sensor.setSensor(false);
		assertFalse(sensor.part1.getFixtureList().get(0).isSensor());
	}

	@Test
	public void roofHittingGroundEndsRunWithFuelLeft() {
		startGame();
		// Sends the car up at 12 m/s with 2 m/s forward while gas is held. endGame must still be
		// false after 1 s but true after 2 s with fuel left. The end scene appears within 3 more
		// seconds.
		activity.car.body.setLinearVelocity(2, -12);
		touch(MotionEvent.ACTION_DOWN, 660, 350);
		run(1);
		assertFalse(activity.endGame);
		run(1);
		assertTrue(activity.endGame);
		assertTrue(activity.car.getGasTank() > 0);
		assertEquals(SceneManager.ALLScenes.GAME, scene());
		run(3);
		assertEquals(SceneManager.ALLScenes.ENDGAME, scene());
	}

	@Test
	public void wheelContactsSetAndClearThatWheelsTouch() {
		startGame();
		ContactFactory f = new ContactFactory(activity);
		boolean[] touch = activity.car.wheelTouch;
		List<String> seen = new ArrayList<>();
		// Before each event both flags are set to the opposite of the expected result, so the
		// recorded array shows exactly what the factory changed. A begin sets one flag true and an
		// end sets one false.
		listen((c, begin) -> {
			Arrays.fill(touch, !begin);
			if (begin) f.wheelBeginContact(c); else f.wheelEndContact(c);
			seen.add(c.getFixtureA().getBody().getUserData() + "|" + c.getFixtureB().getBody().getUserData()
					+ (begin ? " begin " : " end ") + Arrays.toString(touch));
		});
		activity.car.body.setLinearVelocity(0, -12);
		run(3);
		// For example, "ground|wheeel 0 end [false, true]" means an end between ground and wheel 0
		// cleared index 0 only.
		assertTrue(seen.toString(), seen.containsAll(Arrays.asList(
				"ground|wheeel 0 end [false, true]", "ground|wheeel 1 end [true, false]",
				"ground|wheeel 0 begin [true, false]", "ground|wheeel 1 begin [false, true]")));
		// A contact without a wheel must leave the prefilled flags untouched.
		for (String s : seen)
			assertTrue(s, s.contains("wheeel") || s.endsWith("begin [false, false]") || s.endsWith("end [true, true]"));
	}

	@Test
	public void fastPolygonOnGroundEmitsParticlesForHalfASecondSlowOneDoesNot() {
		startGame();
		ContactFactory f = new ContactFactory(activity);
		// Only begin events reach particleContacts.
		listen((c, begin) -> { if (begin) f.particleContacts(c, c.getFixtureA(), c.getFixtureB()); });
		Scene scene = activity.sceneManager.gameScene;
		// A box dropped from rest produces no particles. One moving at 40 m/s creates particle
		// systems within 0.1 s, and their count must equal activeParticle. Both return to zero
		// after 0.6 s more.
		box(700, 260, 0);
		run(1);
		assertEquals(0, particles(scene));
		box(600, 250, 40);
		run(0.1f);
		assertTrue(particles(scene) > 0);
		assertEquals(particles(scene), activity.sceneManager.activeParticle);
		run(0.6f);
		assertEquals(0, particles(scene));
		assertEquals(0, activity.sceneManager.activeParticle);
	}

	/**
	 * Builds a 20 by 20 dynamic body with density 1, elasticity 0 and friction 1. The Rectangle
	 * only supplies size and position and is not attached to the scene here.
	 */
	private void box(float x, float y, float speed) {
		Rectangle r = new Rectangle(x, y, 20, 20, activity.getVertexBufferObjectManager());
		Body b = PhysicsFactory.createBoxBody(activity.mPhysicsWorld, r, BodyDef.BodyType.DynamicBody,
				PhysicsFactory.createFixtureDef(1, 0, 1));
		b.setLinearVelocity(0, speed);
	}

	/**
	 * Counts only the scene's direct children that are particle systems.
	 */
	private static int particles(Scene s) {
		int n = 0;
		for (int i = 0; i < s.getChildCount(); i++)
			if (s.getChildByIndex(i) instanceof SpriteParticleSystem) n++;
		return n;
	}
}
