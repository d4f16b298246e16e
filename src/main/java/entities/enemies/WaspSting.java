/*
 * Fires a short-lived projectile that flies in a straight line, stops on contact with solid
 * ground, or hurts the hero once on contact, driven by a small state machine. The constructor sets
 * an initial velocity from the direction angle, attaches a trail particle effect, and registers
 * two sensor contact handlers. Ground contact moves "flying" to "stopped", which halts the body
 * and fades the sprite over two seconds. A hero hit moves "flying" to "exploding", which passes to
 * "dead" at once. Once "dead" is active, the handlers and the particle effect report that they can
 * be removed, and isDead returns true.
 */
package entities.enemies;

import camera.Camera;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import entities.IHitCB;
import entities.MyEntity;

import particles.ParticleManager;

import physics.FixtureFixtureContactHandler;
import physics.FixtureGroundContactHandler;
import physics.Simulator;

import servicelocator.SL;

import utils.Box2DUtils;
import utils.DrawUtils;
import utils.DynamicVisualArea;
import utils.FC;
import utils.MySpriteBatch;
import utils.StateMachine;
import utils.TextureLoader;

public class WaspSting extends MyEntity<WaspSting.WaspStingData> {

    /**
     * Speed in world units per second, split into x and y by the direction angle at construction.
     */
    private final float SPEED = 8f;
    private final StateMachine stateMachine;
    private final ParticleEffect particleEffect;

    public WaspSting(WaspStingData d) {
        super(d, null);
        stateMachine = new StateMachine();
        setRepresentation(new WaspStingRepresentation());
        // The remove checker polls isDead, so the trail is dropped once the state machine reaches
        // "dead"; it is never paused.
        particleEffect = SL.get(ParticleManager.class).add("waspStingMove1", d.position.x, d.position.y, new ParticleManager.RemoveChecker() {
            @Override
            public boolean shouldRemove() {
                return isDead();
            }
        }, new ParticleManager.PauseChecker() {
            @Override
            public boolean isPaused() {
                return false;
            }
        });

        stateMachine.addState("flying", new StateMachine.BaseState());
        // After two seconds in "stopped" the machine moves to "dead". The draw code reads the
        // progress through this state to fade the sprite.
        stateMachine.addState("stopped", new StateMachine.TimedState(2f, "dead") {
            @Override
            public void onEnter(Object payload) {
                // Zeroing velocity pins the sting where it struck; allowCompletion lets the
                // trail's running particles finish rather than cutting it off.
                body.setLinearVelocity(0f, 0f);
                particleEffect.allowCompletion();
            }
        });
        stateMachine.addState("dead", new StateMachine.BaseState());
        // A zero-length timed state, so a hit sting passes straight to "dead" on the next state
        // machine update.
        stateMachine.addState("exploding", new StateMachine.TimedState(0f, "dead"));
        stateMachine.setState("flying");

        // create ground sensor
        Fixture groundSensor = Box2DUtils.createCircleFixture(body, .1f, new Vector2(), 0f, 0f, FC.Enemy, new FC[]{ FC.Solid }, true, this);
        // listen for ground contact
        SL.get(Simulator.class).getContactListener().addHandler(new FixtureGroundContactHandler(groundSensor) {
            @Override
            public void onBegin(Contact contact, Fixture fixtureA, Fixture fixtureB) {
                super.onBegin(contact, fixtureA, fixtureB);
                // Only a flying sting reacts, so later ground contacts while stopped or exploding
                // do not restart the two-second timer.
                if (stateMachine.isActive("flying"))
                    stateMachine.setState("stopped");
            }

            @Override
            public boolean removeMe() {
                return stateMachine.isActive("dead");
            }
        });
        // create hero sensor
        Fixture heroSensor = Box2DUtils.createCircleFixture(body, .1f, new Vector2(), 0f, 0f, FC.Enemy, new FC[]{ FC.Hero }, true, this);
        // listen for hero contact
        SL.get(Simulator.class).getContactListener().addHandler(new FixtureFixtureContactHandler<IHitCB>(heroSensor, IHitCB.class) {

            @Override
            public void onBegin(Contact contact, Fixture fixtureA, Fixture fixtureB, IHitCB target) {
                super.onBegin(contact, fixtureA, fixtureB, target);
                // hit, if flying
                if (target.canBeHit() && stateMachine.isActive("flying")) {
                    stateMachine.setState("exploding");
                    // The target gets its own copy of the current position, so it cannot change
                    // the sting's position vector.
                    target.hit(new Vector2(d.position), 2f);
                }
            }

            @Override
            public boolean removeMe() {
                return stateMachine.isActive("dead");
            }
        });

        // Splits SPEED along the angle in radians: dir 0 gives (8, 0), and dir π/2 gives (0, 8).
        body.setLinearVelocity((float)Math.cos(d.dir) * SPEED, (float)Math.sin(d.dir) * SPEED);
    }

    @Override
    public void update(float dTime) {
        super.update(dTime);

        stateMachine.update(dTime);
        // The effect is placed at the body position multiplied by 8.
        particleEffect.setPosition(d.position.x * 8f, d.position.y * 8f);
    }

    @Override
    protected Body createBody(final Vector2 position) {
        return Box2DUtils.createBody(position, BodyDef.BodyType.DynamicBody, 0f, true);
    }

    @Override
    public boolean isDead() {
        return stateMachine.isActive("dead");
    }

    public static class WaspStingData extends MyEntityData {

        /**
         * Flight angle in radians, used both for the launch velocity and for rotating the sprite.
         */
        private final float dir;

        public WaspStingData(Vector2 position, float dir) {
            super(position, 0L);
            this.dir = dir;
        }
    }

    private class WaspStingRepresentation extends MyEntity.Representation {
        private final TextureRegion base;

        public WaspStingRepresentation() {
            base = TextureLoader.loadPacked("entities", "waspSting");

            // The visual area is a 1 by 1 box that follows the entity's live position.
            visualArea = new DynamicVisualArea(new DynamicVisualArea.IPositionCallback() {
                @Override
                public float getY() {
                    return d.position.y;
                }

                @Override
                public float getX() {
                    return d.position.x;
                }
            }, 1f, 1f);
        }

        @Override
        public void draw(MySpriteBatch sb, Camera c) {
            super.draw(sb, c);

            float alpha;
            // While stopped, alpha drops from 1 to 0 over the two-second timer; for example, at
            // 25% through the state alpha is 0.75. A dead sting is fully transparent.
            if (stateMachine.isActive("stopped"))
                alpha = 1f - stateMachine.percentageFinished();
            else if (stateMachine.isActive("dead"))
                alpha = 0f;
            else
                alpha = 1f;
            // The batch color is tinted only when fading and is reset to white afterwards, so
            // other sprites are not affected.
            if (alpha < 1f)
                sb.setColor(1f, 1f, 1f, alpha);

            DrawUtils.draw(sb, base,
                           getPP(d.position.x, 0f), getPP(d.position.y, 0f),
                           d.dir + MathUtils.PI * .25f
            );

            if (alpha < 1f)
                sb.setColor(Color.WHITE);
        }

        @Override
        public void update(float dTime) {
            super.update(dTime);
        }
    }
}
