/*
 * Builds a Box2D contact listener tied to the game's MainActivity, and provides handlers that
 * react to contacts between bodies tagged by user data strings such as "ground", "ceil" or a wheel
 * tag beginning with 'w'. While the activity's endGame flag is clear, each begin-contact event is
 * checked for a ceiling touching ground, which ends the game and sets endGame so later contacts
 * are ignored. Other methods spawn short-lived smoke or spark particle systems at contact points,
 * and track per-wheel ground contact in the car's wheelTouch array. Particle counts are capped by
 * counters in sceneManager that a timer decrements when each system is detached and disposed.
 */
package com.Mitalio.Contact;

import android.opengl.GLES20;

import com.Mitalio.salar.MainActivity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;

public class ContactFactory {
    /**
     * Shared game state: supplies the endGame flag, sceneManager, car, camera and engine used by
     * every handler.
     */
    MainActivity activity;

    public ContactFactory(MainActivity act){
        activity = act;
    }


    /**
     * Returns a new listener on each call; only beginContact does any work, and the other three
     * callbacks are empty.
     */
    public ContactListener makeContact() {

        // Create contact listener

        ContactListener cl = new ContactListener() {

            public void preSolve(Contact contact, Manifold oldManifold) {}

            public void endContact(Contact contact) {}

            public void postSolve(Contact contact, ContactImpulse impulse) {}

            public void beginContact(Contact contact) {
                Fixture fixture1 = contact.getFixtureA();
                Fixture fixture2 = contact.getFixtureB();
                // chapKardan can set endGame, so after the game ends later contacts skip all
                // handling.
                if (!(activity.endGame))
                {
                    chapKardan(contact,fixture1,fixture2);

                }
            }

        };
        return cl;
    }

    /**
     * Emits smoke at a wheel that touches ground. Intensity is the relative speed at the first
     * contact point times the product of both frictions; for example speed 10 with frictions 0.8
     * and 0.9 gives 7.2, which is above 5, so smoke spawns.
     */
    private void wheelParticle(Contact contact) {
        Fixture fixture1 = contact.getFixtureA();
        Fixture fixture2 = contact.getFixtureB();
        String data1 = fixture1.getBody().getUserData().toString();
        String data2 = fixture2.getBody().getUserData().toString();
        if ((data1.charAt(0) == 'w' && data2 == "ground")
                || (data2.charAt(0) == 'w' && data1 == "ground"))
        {
            // Checked before incrementing, so at most 11 smoke systems can be alive at once.
            if(activity.sceneManager.activeSmokeParticle>10)
                return;
            // Scale between scene pixels and physics units; the sprite centre is divided and then
            // multiplied back, so the emitter lands on the wheel sprite centre.
            final float rat = 32;
            WorldManifold world = contact.getWorldManifold();
            // Only the first manifold point is used, both for velocities and for sliding speed.
            Vector2 worldPoint = world.getPoints()[0];
            Vector2 v1 = fixture1.getBody().getLinearVelocityFromWorldPoint(worldPoint);
            Vector2 v2 = fixture2.getBody().getLinearVelocityFromWorldPoint(worldPoint);
            Vector2 minus = new Vector2(v1.x - v2.x, v1.y - v2.y);
            float relativeSpeed = minus.len();
            float fric = fixture1.getFriction() * fixture2.getFriction();
            float intensity = relativeSpeed*fric;

            int wheelNumber;
            // The wheel tag holds its index after the first space, so "w 2" selects
            // wheelSprite[2].
            if(data1.charAt(0) == 'w')
                wheelNumber = Integer.valueOf(data1.split(" ")[1]);
            else
                wheelNumber = Integer.valueOf(data2.split(" ")[1]);
            float X = activity.car.wheelSprite[wheelNumber].getX()+activity.car.wheelSprite[wheelNumber].getWidth()/2;
            float Y = activity.car.wheelSprite[wheelNumber].getY()+activity.car.wheelSprite[wheelNumber].getHeight()/2;
            Vector2 worldPoint1 = new Vector2(X/rat,Y/rat);
            if (intensity > 5)
            {
                // The constructor position is replaced immediately by setCenter.
                PointParticleEmitter particleEmitter = new PointParticleEmitter(-1000, -1000);
                particleEmitter.setCenter(worldPoint1.x* rat ,worldPoint1.y * rat);
                // Emits 1 to 3 particles per second with at most 10 alive.
                final SpriteParticleSystem particleSystem = new SpriteParticleSystem(particleEmitter, 1, 3, 10, activity.sceneManager.mParticleSmokeTextureRegion, activity.getVertexBufferObjectManager());

                particleSystem.addParticleInitializer(new ColorParticleInitializer<>(1, 1, 0));
                particleSystem.addParticleInitializer(new AlphaParticleInitializer<>(1));
                particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
                // Smoke particles start with the car body's velocity at the moment of contact.
                float velX = activity.car.body.getLinearVelocity().x;
                float velY = activity.car.body.getLinearVelocity().y;
                particleSystem.addParticleInitializer(new VelocityParticleInitializer<>(velX,velY));
                particleSystem.addParticleInitializer(new ExpireParticleInitializer<>(1.5f));
                // Over 1.5 seconds the colour goes from black to white, overriding the initial
                // yellow and matching the expiry time.
                particleSystem.addParticleModifier(new ColorParticleModifier<>(0, 1.5f, 0, 1, 0, 1, 0, 1));
                activity.sceneManager.gameScene.attachChild(particleSystem);
                activity.sceneManager.activeSmokeParticle++;

                // The timer matches the particle lifetime; without it the counter would stay high
                // and block further smoke. The callback unregisters itself before decrementing.
                activity.getEngine().registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback()
                {
                    public void onTimePassed(final TimerHandler pTimerHandler)
                    {
                        activity.getEngine().unregisterUpdateHandler(pTimerHandler);
                        activity.sceneManager.activeSmokeParticle--;
                        activity.sceneManager.gameScene.detachChild(particleSystem);
                        particleSystem.dispose();
                    }
                }));
            }
        }
    }

    /**
     * Ends the game when a "ceil" body touches "ground"; a swap puts the ceiling fixture first, so
     * either fixture order is handled.
     */
    private void chapKardan(Contact contact, Fixture fixture1, Fixture fixture2){
        String data1 = fixture1.getBody().getUserData().toString();
        // put the ceiling fixture first
        if(fixture2.getBody().getUserData().toString() == "ceil" && data1 == "ground") {
            Fixture f = fixture1;
            fixture1 = fixture2;
            fixture2 = f;
        }
        // Re-read after the possible swap so data1 and data2 follow the new fixture order.
        data1 = fixture1.getBody().getUserData().toString();
        String data2 = fixture2.getBody().getUserData().toString();
        if(data1 == "ceil" && data2 == "ground")
        {
            activity.sceneManager.endTheGame(true);
            // Stops the camera following the car once the game ends.
            activity.cam.setChaseEntity(null);
            activity.endGame = true;
        }
    }

    /**
     * Emits sparks when a polygon fixture touches a chain fixture and relative speed times the
     * friction product exceeds 20; for example speed 25 with frictions 1 and 1 gives 25, which
     * spawns sparks.
     */
    public void particleContacts(Contact contact, Fixture fixture1,
                                 Fixture fixture2) {
        if ((fixture1.getType() == Shape.Type.Polygon
                && fixture2.getType() == Shape.Type.Chain)
                || (fixture2.getType() == Shape.Type.Polygon
                && fixture1.getType() == Shape.Type.Chain))
        {
            // Same cap as smoke but on its own counter, so up to 11 spark systems can be alive.
            if(activity.sceneManager.activeParticle>10)
                return;

            final float rat = 32;
            WorldManifold world = contact.getWorldManifold();
            Vector2 worldPoint = world.getPoints()[0];
            Vector2 v1 = fixture1.getBody().getLinearVelocityFromWorldPoint(worldPoint);
            Vector2 v2 = fixture2.getBody().getLinearVelocityFromWorldPoint(worldPoint);
            Vector2 minus = new Vector2(v1.x - v2.x, v1.y - v2.y);
            float relativeSpeed = minus.len();
            float fric = fixture1.getFriction() * fixture2.getFriction();

            if (relativeSpeed*fric > 20)
            {
                PointParticleEmitter particleEmitter = new PointParticleEmitter(-1000, -1000);
                particleEmitter.setCenter(worldPoint.x * rat,worldPoint.y * rat);
                final SpriteParticleSystem particleSystem = new SpriteParticleSystem(particleEmitter, 3, 10, 100, activity.sceneManager.mParticleTextureRegion, activity.getVertexBufferObjectManager());

                particleSystem.addParticleInitializer(new ColorParticleInitializer<>(1, 1, 0));
                particleSystem.addParticleInitializer(new AlphaParticleInitializer<>(1));
                particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
                // At relative speeds over 10, vertical velocity ranges from -100 to -20 instead of
                // -10 to 0, which throws sparks farther.
                if (minus.len() > 10)
                    particleSystem.addParticleInitializer(new VelocityParticleInitializer<>(-10, 0, -100, -20));
                else
                    particleSystem.addParticleInitializer(new VelocityParticleInitializer<>(-10, 0, -10, 0));
                particleSystem.addParticleInitializer(new RotationParticleInitializer<>(15, -15));
                particleSystem.addParticleInitializer(new ExpireParticleInitializer<>(0.5f));
                // Scale runs from 1 to 2 over 5 seconds and alpha from 1 to 0 over 1.3 seconds,
                // but particles expire at 0.5 seconds, reaching about scale 1.1 and alpha 0.62.
                particleSystem.addParticleModifier(new ScaleParticleModifier<>(0, 5, 1, 2));
                particleSystem.addParticleModifier(new AlphaParticleModifier<>(0, 1.3f, 1, 0));
                activity.sceneManager.gameScene.attachChild(particleSystem);
                activity.sceneManager.activeParticle++;

                // Removes the spark system after its 0.5 second particle lifetime and frees its
                // slot in activeParticle.
                activity.getEngine().registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
                {
                    public void onTimePassed(final TimerHandler pTimerHandler)
                    {
                        activity.getEngine().unregisterUpdateHandler(pTimerHandler);
                        activity.sceneManager.activeParticle--;
                        activity.sceneManager.gameScene.detachChild(particleSystem);
                        particleSystem.dispose();
                    }
                }));
            }
        }
    }

    /**
     * Marks a wheel as touching ground; the wheel index is parsed from the text after the first
     * space of its tag.
     */
    public void wheelBeginContact(Contact contact){
        Fixture fixture1 = contact.getFixtureA();
        Fixture fixture2 = contact.getFixtureB();

        String data1 = fixture1.getBody().getUserData().toString();
        String data2 = fixture2.getBody().getUserData().toString();
        //check if it is wheel contact with ground
        if(data2.charAt(0) == 'w' && data1 == "ground") {
            Fixture f = fixture1;
            fixture1 = fixture2;
            fixture2 = f;
        }
        // Re-read after the swap so the wheel tag is in data1.
        data1 = fixture1.getBody().getUserData().toString();
        data2 = fixture2.getBody().getUserData().toString();
        if(data1.charAt(0) == 'w' && data2 == "ground"){
            int wheelNumber = Integer.valueOf(data1.split(" ")[1]);
            activity.car.wheelTouch[wheelNumber]=true;
        }
    }
    /**
     * Mirror of wheelBeginContact, clearing the same wheelTouch entry when the wheel leaves
     * ground.
     */
    public void wheelEndContact(Contact contact){
        Fixture fixture1 = contact.getFixtureA();
        Fixture fixture2 = contact.getFixtureB();

        String data1 = fixture1.getBody().getUserData().toString();
        String data2 = fixture2.getBody().getUserData().toString();
        //check if it is wheel contact with ground
        if(data2.charAt(0) == 'w' && data1 == "ground") {
            Fixture f = fixture1;
            fixture1 = fixture2;
            fixture2 = f;
        }
        data1 = fixture1.getBody().getUserData().toString();
        data2 = fixture2.getBody().getUserData().toString();
        if(data1.charAt(0) == 'w' && data2 == "ground"){
            int wheelNumber = Integer.valueOf(data1.split(" ")[1]);
            activity.car.wheelTouch[wheelNumber]=false;
        }
    }
}
