package com.torbelor.spacemine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

/**
 * A power-up magnet
 */
public class PowerUpMagnet extends PowerUp {
    
    private ArrayList<Body> repelling = new ArrayList<Body>();
    
    /**
     * Constructor
     * @param body 
     */
    public PowerUpMagnet(Body body) {
        super(body);
        
        // Finite lifetime with a ten-second countdown.
        infinite = false;
        countdown = 10.f;
        
        pe = ParticleManager.getInstance().makeFree("powerup_magnet.p");
        pe.setPosition(body.getPosition().x, body.getPosition().y);
        pe.start();
        
        /**
         * Magnetic disturbance
         */
        CircleShape circle = new CircleShape();
        // Sensor field of radius 3 around the body. The player's category and mask let it overlap
        // every category, which is how satellites (obstacles) report entering it.
        circle.setRadius(3.f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = Collidable.CAT_PLAYER;
        fixtureDef.filter.maskBits = Collidable.MASK_PLAYER;
        fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
        circle.dispose();
    }
    
    @Override
    public void update(float deltaT) {
        super.update(deltaT);
        repel();
    }
    
    /**
     * Add body 
     * @param body
     */
    public void startRepelling(Body body) {
        // Pair each add with one stopRepelling call; remove drops a single occurrence, so a body
        // added twice stays tracked.
        repelling.add(body);
    }
    
    /**
     * Push every tracked body away from the magnet
     */
    public void repel() {
        for (Body body: repelling) {
            Vector2 v = body.getPosition();
            v.sub(this.body.getPosition());
            v.nor();
            // Force scales with mass, so every body gets the same acceleration of 30 away from the
            // magnet: mass 2 gives a force of 60.
            v.scl(30.f * body.getMass());
            body.applyForceToCenter(v, true);
        }
    }
    
    /**
     * Remove body 
     * @param body
     */
    public void stopRepelling(Body body) {
        repelling.remove(body);
    }
    
}
