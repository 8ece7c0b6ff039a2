/*
 * Ten-second power-up that, on each update, pushes its body upward with a force of 9.8 times its
 * mass, which gives an upward acceleration of 9.8.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.physics.box2d.Body;

public class PowerUpGravity extends PowerUp {

    public PowerUpGravity(Body body) {
        super(body);
        infinite = false;
        countdown = 10f;

        pe = ParticleManager.getInstance().makeFree("powerup_gravity.p");
        pe.setPosition(body.getPosition().x, body.getPosition().y);
        pe.start();
    }

    @Override
    public void update(float deltaT) {
        super.update(deltaT);
        body.applyForceToCenter(0, 9.8f * body.getMass(), true);
    }
}
