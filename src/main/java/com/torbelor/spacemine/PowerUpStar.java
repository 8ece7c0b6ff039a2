package com.torbelor.spacemine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

/**
 * A power-up star
 */
public class PowerUpStar extends PowerUp {
    
    private ArrayList<Body> attracting = new ArrayList<Body>();
    
    /**
     * Constructor
     * @param body 
     */
    public PowerUpStar(Body body) {
        super(body);
        
        // Finite lifetime with a ten-second countdown.
        infinite = false;
        countdown = 10.f;
        
        pe = ParticleManager.getInstance().makeFree("powerup_star.p");
        pe.setPosition(body.getPosition().x, body.getPosition().y);
        pe.start();
        
        /**
         * Gravity disturbance
         */
        CircleShape circle = new CircleShape();
        // Sensor field of radius 3 around the body. The player's category and mask let it overlap
        // every category.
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
        attract();
    }
    
    /**
     * Add body 
     * @param body
     */
    public void startAttracting(Body body) {
        // Pair each add with one stopAttracting call; remove drops a single occurrence, so a body
        // added twice stays tracked.
        attracting.add(body);
    }
    
    /**
     * Pull every tracked body towards the star
     */
    public void attract() {
        for (Body body: attracting) {
            Vector2 v = this.body.getPosition();
            v = v.sub(body.getPosition());
            v.nor();
            // Force scales with mass, so every body gets the same acceleration of 30 towards the
            // star: mass 2 gives a force of 60.
            v = v.scl(30.f * body.getMass());
            body.applyForceToCenter(v, true);
        }
    }
    
    /**
     * Remove body 
     * @param body
     */
    public void stopAttracting(Body body) {
        attracting.remove(body);
    }
    
}
