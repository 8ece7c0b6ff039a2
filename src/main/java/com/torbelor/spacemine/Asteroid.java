/*
 * Creates a dynamic circular Box2D obstacle whose texture and damage value depend on an
 * AsteroidSize, and gives it the same contact reactions as Allien. It is disposed on touching a
 * black-hole centre or a PowerUpBeast, attracted or repelled while touching a BlackHole or
 * PowerUpMagnet, and given an outward velocity by a SpringSphere or Explosion. endCollision ends
 * the attraction or repulsion started in startCollision.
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
import com.badlogic.gdx.physics.box2d.World;

public class Asteroid extends AstronomicalObject 
{
    public enum AsteroidSize { S, M, L, XL };
    private float damage;

    public Asteroid(World world, AsteroidSize size, float x, float y) {
        super(world);
        Texture texture;
        
        // Only the small size deals no damage; every other size gives 0.1. The default branch is
        // not reached for the four enum values, and a null size throws before any branch runs.
        switch (size) 
        {
            case S : 
                texture = TextureManager.getInstance().load("asteroid_small.png");
                damage = 0.0f;
                break;
            case M : 
                texture = TextureManager.getInstance().load("asteroid_medium.png");
                damage = 0.1f;
                break;
            case L: 
                texture = TextureManager.getInstance().load("asteroid_large.png");
                damage = 0.1f;
                break;
            case XL :
                texture = TextureManager.getInstance().load("asteroid_extra_large.png");
                damage = 0.1f;
                break;
            default:
                texture = TextureManager.getInstance().load("asteroid_medium.png");
                damage = 0.1f;
                break;
        }

		// 128 pixels per world meter
		float scl = texture.getWidth() / 128f;
        sprite = new Sprite(texture);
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
		// Density 15 makes asteroids three times as heavy per unit area as the density-5 Allien,
		// so collisions change their velocity less.
		fixtureDef.density = 15f;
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
    
    /**
     * Returns the value fixed in the constructor: 0.0 for S and 0.1 for M, L and XL.
     */
    public float getDamage()
    {
        return this.damage;
    }
    
    @Override
        public void startCollision(Collidable obj, Vector2 collisionPoint) 
        {
            // The first three tests form one chain, so a contact triggers at most one of disposal,
            // attraction or repulsion; the later tests run only when none of them matched.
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
                    // Example: an asteroid at (3, 4) and an explosion at (0, 0) give (3, 4),
                    // normalised to (0.6, 0.8), then scaled to velocity (12, 16), a speed of 20
                    // whatever the distance.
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
