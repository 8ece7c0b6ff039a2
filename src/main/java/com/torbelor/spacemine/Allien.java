/*
 * Builds a dynamic circular Box2D obstacle whose sprite follows its body through the inherited
 * update, and reacts to contacts reported through startCollision and endCollision. A hit from a
 * ShootingStar only records a distance-joint definition; the next update call creates the joint,
 * counts its age and removes it after five seconds. Black holes, magnets, spring spheres, beasts
 * and explosions each either change this body's velocity, hand the body to the other object's
 * attract or repel handling, or flag it for disposal.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

public class Allien extends AstronomicalObject 
{
	Texture texture;
        /**
         * isJoint and destroyJoint form a one-way cycle: once the joint has been destroyed,
         * destroyJoint stays true, so later star hits set isJoint again but no new joint is ever
         * created.
         */
        boolean isJoint = false;
        boolean destroyJoint = false;
        /**
         * Seconds the current joint has existed, summed from update deltas.
         */
        float deltaJoint;
        Joint joint;
        DistanceJointDef jointDef;
        private float damage;
        
	public Allien(World world, float x, float y) 
	{
		super(world);
		
                Texture texture = TextureManager.getInstance().load("allien.png");
                damage = 0.1f;
		// 128 pixels per world meter
		float scl = texture.getWidth() / 128f;
		sprite = new Sprite(texture);
		// A 64-pixel-wide texture gives scl 0.5, so the sprite is 0.5 by 0.5 world units and the
		// circle below has radius 0.25, matching the drawn image.
		sprite.setSize(scl, scl);
		sprite.setOrigin(scl/2, scl/2);
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y);
		body = world.createBody(bodyDef);
		
		CircleShape shape = new CircleShape();
		shape.setRadius(scl/2);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 5f;
		fixtureDef.friction = 0.2f;
		fixtureDef.restitution = 0.8f;
		fixtureDef.filter.categoryBits = Collidable.CAT_OBSTACLE;
		// This fixture can touch fixtures in the player and obstacle categories, provided their own
		// masks accept obstacles.
		fixtureDef.filter.maskBits = Collidable.MASK_OBSTACLE;
		
		Fixture fixture = body.createFixture(fixtureDef);
		fixture.setUserData(this);
		shape.dispose();
		
	}

	@Override
	public void update(float deltaT) {
            
            
            
		super.update(deltaT);
                
                if (isJoint && !destroyJoint) 
                {
                    if (joint == null) 
                    {
                        // The joint is built here instead of in startCollision because Box2D
                        // refuses to create joints while the world is stepping, which is when
                        // contact callbacks run.
                        joint = world.createJoint(jointDef);
                    }
                    
                    deltaJoint = deltaJoint + deltaT;
                    // The check runs after the add, so the joint is removed on the first update
                    // whose accumulated time passes five seconds.
                    if (deltaJoint > 5.0f) {
                        world.destroyJoint(joint);
                        isJoint = false;
                        destroyJoint = true;
                    }
                }
	}
        
        @Override
        public void startCollision(Collidable obj, Vector2 collisionPoint) {
            if (obj instanceof ShootingStar) {
                Audio.getInstance().playSound("allien.mp3", 15.0f);
                jointDef = new DistanceJointDef();
                jointDef.bodyA = body;
                jointDef.bodyB = ((ShootingStar) obj).body();
                jointDef.length = 1f;
                isJoint = true;
            }
            if(obj instanceof BlackHoleCenter) {
                setDisposable();
            } else if(obj instanceof BlackHole) {
                BlackHole bh = (BlackHole) obj;
                bh.startAttracting(body);
            }
            else if(obj instanceof PowerUpMagnet)
            {
                PowerUpMagnet pu = (PowerUpMagnet) obj;
                pu.startRepelling(body);
            }
            else
            {
                if(obj instanceof SpringSphere) 
                {
                    SpringSphere ss = (SpringSphere)obj;
                    Vector2 v = body.getPosition();
                    v.sub(ss.body().getPosition());
                    v.nor();
                    // The new velocity points from the sphere's centre to this body's centre, with
                    // a length equal to the sphere's spring value. If both centres coincide, nor
                    // leaves a zero vector and the body stops.
                    v.scl(ss.getSpring());
                    body.setLinearVelocity( v );
                    
                   Audio.getInstance().playSound("boing.mp3");
                }
                if(obj instanceof PowerUpBeast)
                {
                   setDisposable();
                   ParticleEffect collisionEffect = ParticleManager.getInstance().make("collision.p", body.getPosition());
                   collisionEffect.scaleEffect(1f);
                   
                   Audio.getInstance().playSound("blast.mp3");
                }
                if(obj instanceof Explosion)
                {
                    Explosion e = (Explosion) obj;
                    Vector2 v = body.getPosition();
                    v.sub(e.body.getPosition());
                    v.nor();                
                    v.scl(20f);
                    body.setLinearVelocity( v );
                }
            }
	}
        
        @Override
        public void endCollision(Collidable obj, Vector2 collisionPoint) {
            if(obj instanceof BlackHole) {
            BlackHole bh = (BlackHole) obj;
            bh.stopAttracting(body);
            } else if(obj instanceof PowerUpMagnet) {
                PowerUpMagnet pu = (PowerUpMagnet) obj;
                pu.stopRepelling(body);
            }
	}

    
}
