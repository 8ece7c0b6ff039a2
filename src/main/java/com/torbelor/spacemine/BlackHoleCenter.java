/*
 * Attaches a 1-unit circular sensor to a given body and tags it with itself as user data, so the
 * contact listener reports touches with this inner core as a separate Collidable. Its own
 * collision callbacks do nothing.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class BlackHoleCenter implements Collidable {

    public BlackHoleCenter(Body body) {
        //Physics
        CircleShape shape = new CircleShape();
        FixtureDef fixtureDef = new FixtureDef();
        shape.setRadius(1.0f);

        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = Collidable.CAT_OBSTACLE;
        fixtureDef.filter.maskBits = Collidable.MASK_OBSTACLE;

        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);

        shape.dispose();
    }

    @Override
    public void startCollision(Collidable other, Vector2 point) { }

    @Override
    public void endCollision(Collidable other, Vector2 point) {

    }
}
