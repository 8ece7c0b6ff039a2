/*
 * A dynamic box obstacle that blinks red with a beep while a fuse runs, then explodes and removes
 * itself. The blink and blinked fields drive the colour cycle, and count is first the fuse and
 * then, after being reset, the delay before disposal. The explosion flag links update and draw:
 * once it is set, blinking stops, the sprite is hidden, and draw marks the satellite disposable.
 * Collision callbacks react by the other object's type: a magnet gets the body registered for
 * repelling on contact and dropped again when contact ends, a spring sphere throws it away, and a
 * black-hole centre or beast power-up removes it.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Random;

/**
 * A satellite
 */
public class Satellite extends AstronomicalObject {
    
    /**
     * Additional variables
    */
    private float blink;
    private boolean blinked = false;
    private float count = 0.f;
    private float randomLife = new Random().nextInt(3) + 1;
    private float damage;
    private boolean explosion; // is a explosion being triggered
    private Color defaultColor;
    
    /**
     * Constructor
     * @param world
     * @param x
     * @param y 
    */ 
    public Satellite(World world, float x, float y) {
        super(world);
        Texture texture = TextureManager.getInstance().load("satellite.png");
        damage = 0.f;
        // Texture pixels become world units at 128 per unit, so a 256x128 texture gives a 2x1 box,
        // and setAsBox below takes half extents of 1 and 0.5.
        float width = texture.getWidth() / 128.f;
        float height = texture.getHeight() / 128.f;
        sprite = new Sprite(texture);
        sprite.setSize(width, height);
        sprite.setOrigin(width / 2.f, height / 2.f);
        
        BodyDef bodyDef = new BodyDef();
        // The body must be dynamic, since the magnet and spring sphere move it by force and by
        // velocity.
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        body = world.createBody(bodyDef);
        PolygonShape box = new PolygonShape();
        box.setAsBox(width / 2.f, height / 2.f);
        
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = box;
        // Mass comes from this density times the box area. The magnet's push is 30 times the mass,
        // so every satellite gets the same acceleration of 30 whatever its size.
        fixtureDef.density = 15.f;
        fixtureDef.friction = 0.2f;
        fixtureDef.restitution = 0.8f;
        fixtureDef.filter.categoryBits = Collidable.CAT_OBSTACLE;
        // Collides with player-category fixtures, such as the magnet and star fields, and with other
        // obstacles.
        fixtureDef.filter.maskBits = Collidable.MASK_OBSTACLE;
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
        box.dispose();
        
        // copy, since the sprite's color object is changed in place by setColor
        defaultColor = new Color(sprite.getColor());
    }
    
    /**
     * Get damage
     * @return
     */
    public float getDamage() {
        return damage;
    }
    
    @Override
    public void update(float deltaT) {        
        blink += deltaT;
        
        // Blinking stops once the explosion starts, leaving the colour at whatever the last toggle
        // set.
        if (!explosion) { 
            // Red starts once more than 0.35 s has built up, and the default colour returns after
            // more than 0.25 s more. At 0.1 s frames, that means about four frames before red and
            // three frames of red.
            if (blink > 0.35) {
                sprite.setColor(Color.RED);
                blinked = true;
                blink = 0.f;
                Audio.getInstance().playSound("beep.mp3");
            }
            else if (blinked && blink > 0.25) {
                sprite.setColor(defaultColor);
                blinked = false;
                blink = 0.f;
            }
        }        
        
        if (body != null && sprite != null) {       
            sprite.setCenter(body.getPosition().x, body.getPosition().y);
            sprite.setRotation((float)Math.toDegrees(body.getAngle()));
        }
        
        // Start explosion
        count += deltaT;
        // The fuse runs for just over 2 s of summed deltaT. Resetting count to 0 below reuses it
        // as the timer that draw checks before disposal.
        if (count > 2) {
            Audio.getInstance().playSound("blast.mp3");
            new Explosion(body);
            ParticleEffect pe = ParticleManager.getInstance().make("satelliteExplosion.p", body.getPosition());
            pe.scaleEffect(1.5f);
            explosion = true;
            count = 0;
        }
    }
    
    @Override
    public void draw(SpriteBatch batch) {
        // The sprite is hidden as soon as the explosion begins, while the particle effect plays
        // on.
        if (sprite != null && !explosion) { 
            sprite.draw(batch);
        }
        
        // Disposal is requested only from draw, once more than 1 s has passed since the blast.
        if (explosion && count > 1.f)
            setDisposable();
    }
    
    @Override
    public void startCollision(Collidable object, Vector2 impact) {
        // The black-hole centre is checked first, so touching it removes the satellite before any
        // other case is considered.
        if (object instanceof BlackHoleCenter) {
            setDisposable();
            return;          
        }
        if (object instanceof BlackHole) {
            return;        
        } else if (object instanceof PowerUpMagnet) {
            // The magnet pushes the body on each of its updates until endCollision removes it from
            // the magnet's list.
            PowerUpMagnet pu = (PowerUpMagnet)object;
            pu.startRepelling(body);
            return;
        }
        
        // SpringSphere bounces
        if (object instanceof SpringSphere) {
            SpringSphere ss = (SpringSphere)object;
            // The new velocity points from the sphere's centre to the satellite and has a length
            // equal to the spring value. For example, with the satellite at (3,4) and the sphere
            // at (0,0), the direction is (0.6,0.8) times the spring value. setLinearVelocity
            // replaces the body's current motion rather than adding to it.
            Vector2 v = body.getPosition();
            v = v.sub(ss.body().getPosition());
            v.nor();
            v = v.scl(ss.getSpring());
            body.setLinearVelocity(v);
            Audio.getInstance().playSound("boing.mp3");
        }
        
        // Kill satellite
        if (object instanceof PowerUpBeast) {
            // The beast removes the satellite at once, with a smaller effect than the timed
            // explosion and without creating an Explosion.
            setDisposable();
            ParticleEffect pe = ParticleManager.getInstance().make("satelliteExplosion.p", body.getPosition());
            pe.scaleEffect(1);
            Audio.getInstance().playSound("blast.mp3");
        }
    }
    
    @Override
    public void endCollision(Collidable object, Vector2 impact) {
        // A black hole gets no callback when contact starts here, but it is told to stop
        // attracting the body when contact ends.
        if (object instanceof BlackHole) {
            BlackHole bh = (BlackHole)object;
            bh.stopAttracting(body);
            return;
        }
        
        if (object instanceof PowerUpMagnet) {
            PowerUpMagnet pu = (PowerUpMagnet)object;
            pu.stopRepelling(body);
            return;
        }
        
    }
    
}
