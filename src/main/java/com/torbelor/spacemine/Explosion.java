/*
 * Adds a 4-unit sensor to an existing body and pushes away the bodies registered with
 * startAttracting each time blast is called. applyBlastImpulse offers a separate one-off impulse
 * whose strength depends on distance. Its collision callbacks do nothing, so registration is left
 * to other code.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

public class Explosion implements Collidable{

    private ArrayList<Body> attracting = new ArrayList<Body>();
    private float gravity;
    public Body body;

    public Explosion(Body body) {
        //Physics
        CircleShape shape = new CircleShape();
        FixtureDef fixtureDef = new FixtureDef();
        gravity = 30.0f;
        this.body = body;

        shape.setRadius(4.0f);

        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = Collidable.CAT_OBSTACLE;
        fixtureDef.filter.maskBits = Collidable.MASK_OBSTACLE;

        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);

        shape.dispose();
    }

    @Override
    public void startCollision(Collidable other, Vector2 point) {
    }

    @Override
    public void endCollision(Collidable other, Vector2 point) {

    }

    public void startAttracting(Body body) {
        this.attracting.add(body);
    }

    /**
     * The force points from this body to each listed body with a magnitude of 30 times that body's
     * mass, giving every one the same outward acceleration whatever its distance.
     */
    public void blast() {
        for (Body b : this.attracting) {
            Vector2 direction = b.getPosition();
            direction.sub(body.getPosition());
            direction.nor();
            float innerFactor = gravity * b.getMass();
            direction.scl(innerFactor);
            b.applyForceToCenter(direction, true);
       }
    }

    public void stopAttracting(Body body) {
        this.attracting.remove(body);
    }

    /**
     * Acts on the body passed in, not on the field of the same name.
     */
    public void applyBlastImpulse(Body body, Vector2 blastCenter, Vector2 applyPoint, float blastPower) {

        Vector2 blastDir = new Vector2(applyPoint).sub(blastCenter);

        float distance = blastDir.len();
        blastDir.nor();

        // Impulse falls off with the square of the distance
        if (distance != 0) {
            float invDistance = 1 / distance;
            // With power 8 at distance 2, the impulse is 8 times 0.25, that is 2, along the line
            // from the centre to the point; at distance 0 nothing is applied.
            float impulseMag = blastPower * invDistance * invDistance;
            body.applyLinearImpulse(blastDir.scl(impulseMag), applyPoint, true);
        }

    }
}
