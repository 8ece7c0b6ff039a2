/*
 * A pickup that sits in the Box2D world as a kinematic circular sensor, with a texture chosen by
 * its power-up type and a particle effect that follows its body. The constructor derives both
 * sprite size and collision radius from the texture width, and registers itself as fixture user
 * data so contact callbacks can map the fixture back to it. Each frame, update advances the
 * particles before the superclass update, and draw renders them beneath the sprite. Contact with a
 * ShootingStar marks it for disposal, and dispose releases the particle effect before the
 * superclass resources.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * A power-up item that sits around on the field
 */
public class PowerUpItem extends AstronomicalObject {
    
    public enum PowerUpType {
        STAR, MAGNET, GRAVITY, BEAST
    }
    
    private PowerUpType type;
    private ParticleEffect pe;
    
    public PowerUpItem(World world, PowerUpType type, float x, float y) {
        super(world);
        this.type = type;
        Texture texture;
        // Any type other than BEAST, GRAVITY or MAGNET falls to the default, so STAR uses the star
        // texture; a null type throws a NullPointerException at the switch.
        switch (type) {
            case BEAST:
                texture = TextureManager.getInstance().load("powerup_beast.png");
                break;
            case GRAVITY:
                texture = TextureManager.getInstance().load("powerup_gravity.png");
                break;
            case MAGNET:
                texture = TextureManager.getInstance().load("powerup_magnet.png");
                break;
            default:
                texture = TextureManager.getInstance().load("powerup_star.png");
                break;
        }
        
        // Texture pixels become world units at 64 per unit, so a 128-pixel-wide texture gives a
        // diameter of 2 and a radius of 1. Only the width is used, so the sprite is square
        // whatever the texture's height.
        float diameter = texture.getWidth() / 64.f;
        
        sprite = new Sprite(texture);
        sprite.setSize(diameter, diameter);
        sprite.setOrigin(diameter / 2.f, diameter / 2.f);
        
        BodyDef bodyDef = new BodyDef();
        // A kinematic body ignores forces and gravity, so the item stays where it was placed
        // unless a velocity is set on it.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        body = world.createBody(bodyDef);
        
        CircleShape circle = new CircleShape();
        circle.setRadius(diameter / 2.f);
        
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        // A sensor reports contacts without any physical response. Like a star, it only touches the
        // player's category.
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = Collidable.CAT_STAR;
        fixtureDef.filter.maskBits = Collidable.MASK_STAR;
        
        Fixture fixture = body.createFixture(fixtureDef);
        // Contact handling reads this user data to find the item behind the fixture.
        fixture.setUserData(this);
        
        // Box2D copies the shape into the fixture, so the native shape can be released right after
        // createFixture.
        circle.dispose();
        
        pe = ParticleManager.getInstance().makeFree("powerup.p");
        pe.setPosition(body.getPosition().x, body.getPosition().y);
        pe.start();
        // Scaling after start halves the effect's size and velocities for this instance only.
        pe.scaleEffect(0.5f);
    }
    
    /**
     * Get the power-up type
     * @return 
     */
    public PowerUpType getType() {
        return type;
    }
    
    @Override
    public void update(float deltaT) {
        if (pe != null) {
            pe.update(deltaT);
            // The effect is moved after its update so it is drawn at the body's current position.
            pe.setPosition(body.getPosition().x, body.getPosition().y);
        }
        super.update(deltaT);
    }
    
    @Override
    public void startCollision(Collidable object, Vector2 impact) {
        // Only a ShootingStar removes the item; every other collidable is ignored.
        if (object instanceof ShootingStar) {
            setDisposable();
        }
    }
    
    @Override
    public void draw(SpriteBatch batch) {
        // The particles are drawn first so the sprite appears on top of them.
        pe.draw(batch);
        super.draw(batch);
    }
    
    @Override
    public void dispose() {
        pe.dispose();
        super.dispose();
    }
    
}
