/*
 * Builds a black hole as a kinematic circular sensor that does not block bodies. On every update
 * it pulls the bodies registered with startAttracting toward its centre. A second, 1-unit fixture
 * is added through BlackHoleCenter, so contacts with the core can be told apart from contacts with
 * the outer circle.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class BlackHole extends AstronomicalObject {

    public enum BlackHoleSize {
        M, XL
    }

    private ArrayList<Body> attracting = new ArrayList<Body>();
    private float gravity;
    private BlackHoleCenter blackHoleCenter;

    public BlackHole(World world, BlackHoleSize size, float x, float y) {
        super(world);
        Texture texture = TextureManager.getInstance().load("black_hole.png");
        gravity = 20.0f;
        float radius = texture.getWidth() / 128.0f;

        this.sprite = new Sprite(texture);

        // XL has four times the radius of M, a blue tint and half the pull, and its x is pushed
        // away from 0 by half the radius. With a 256 px texture the radius goes from 2 to 8, and x
        // = 3 becomes 7.
        if (size == BlackHoleSize.XL) {
            sprite.setColor(Color.BLUE);
            gravity = 10.0f;
            radius = texture.getWidth() / 32.0f;
            if (x < 0) {
                x -= radius / 2.0f;
            } else {
                x += radius / 2.0f;
            }

        }

        this.sprite.setSize(radius * 2.0f, radius * 2.0f);
        this.sprite.setOrigin(radius, radius);
        // Physics
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(x, y);
        this.body = world.createBody(def);
        CircleShape shape = new CircleShape();
        shape.setRadius(radius);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = Collidable.CAT_OBSTACLE;
        fixtureDef.filter.maskBits = Collidable.MASK_OBSTACLE;
        Fixture fixture = this.body.createFixture(fixtureDef);
        fixture.setUserData(this);
        shape.dispose();
        blackHoleCenter = new BlackHoleCenter(this.body);
    }

    @Override
    public void startCollision(Collidable other, Vector2 point) {
    }

    @Override
    public void update(float deltaT) {
        super.update(deltaT);
        this.attract();
    }

    /**
     * Each call adds an entry, even for a body already listed; stopAttracting removes one entry
     * per call.
     */
    public void startAttracting(Body body) {
        this.attracting.add(body);
    }

    /**
     * The force points from each body to this centre with a magnitude of gravity times that body's
     * mass. Every pulled body therefore gains the same acceleration (20 for M, 10 for XL),
     * whatever its size or distance.
     */
    public void attract() {
        for (Body b : this.attracting) {
            Vector2 direction = this.body.getPosition();
            direction.sub(b.getPosition());
            direction.nor();
            float innerFactor = this.gravity * b.getMass();
            direction.scl(innerFactor);
            b.applyForceToCenter(direction, true);
        }
    }

    public void stopAttracting(Body body) {
        this.attracting.remove(body);
    }

}
