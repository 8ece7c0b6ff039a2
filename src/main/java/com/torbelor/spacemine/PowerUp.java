/*
 * Base power-up tied to a physics body, with an optional particle effect that follows the body and
 * an optional countdown. When a finite countdown reaches zero, the power-up flags itself
 * disposable; the owner polls disposable and calls dispose, which removes only its fixture and
 * effect and leaves the body itself.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

public class PowerUp implements Collidable {

    protected Body body;
    protected Fixture fixture;
    protected ParticleEffect pe;
    protected boolean disposeMe;
    protected boolean infinite;
    protected float countdown;

    /**
     * Defaults to no fixture, no effect and no time limit; subclasses set these in their
     * constructors.
     */
    public PowerUp(Body body) {
        this.body = body;
        fixture = null;
        pe = null;
        disposeMe = false;
        infinite = true;
        countdown = 0f;
    }

    @Override
    public void startCollision(Collidable other, Vector2 point) {
    }

    @Override
    public void endCollision(Collidable other, Vector2 point) {
    }

    public void update(float deltaT) {
        if (pe != null) {
            pe.update(deltaT);
            pe.setPosition(body.getPosition().x, body.getPosition().y);
        }

        if (!infinite) {
            // Example: with countdown 10 and deltaT 0.5, the twentieth update brings it to 0 and
            // marks the power-up disposable.
            countdown -= deltaT;
            if (countdown <= 0) {
                setDisposable();
            }
        }

    }

    public void draw(SpriteBatch batch) {
        if (pe != null) pe.draw(batch);
    }

    public void setDisposable() {
        disposeMe = true;
    }

    public boolean disposable() {
        return disposeMe;
    }

    public void dispose() {
        if (fixture != null)
            body.destroyFixture(fixture);

        if (pe != null)
            pe.dispose();
    }
}
