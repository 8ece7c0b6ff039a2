/*
 * Forwards each Box2D contact start and end to both Collidable objects stored as fixture user
 * data, passing each one the other party and the first contact point.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Handles all contacts between collidable objects in the map.
 */
public class CollisionHandler implements ContactListener {

    @Override
    public void beginContact(Contact contact) {
        Collidable collA = (Collidable) contact.getFixtureA().getUserData();
        Collidable collB = (Collidable) contact.getFixtureB().getUserData();
        // Contacts where either fixture lacks user data are ignored; user data of any other type
        // makes the cast throw.
        if (collA != null && collB != null) {
            // The point is copied into a new vector, so both callbacks see the same value and may
            // keep it.
            Vector2 collPoint = new Vector2(contact.getWorldManifold().getPoints()[0]);
            collA.startCollision(collB, collPoint);
            collB.startCollision(collA, collPoint);
        }
    }

    @Override
    public void endContact(Contact contact) {
        Collidable collA = (Collidable) contact.getFixtureA().getUserData();
        Collidable collB = (Collidable) contact.getFixtureB().getUserData();
        if (collA != null && collB != null) {
            Vector2 collPoint = new Vector2(contact.getWorldManifold().getPoints()[0]);
            collA.endCollision(collB, collPoint);
            collB.endCollision(collA, collPoint);
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

}
