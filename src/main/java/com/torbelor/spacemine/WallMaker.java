/*
 * Builds two vertical kinematic edge walls in the Box2D world and moves them toward a target
 * height. The constructor gives both the same bouncy, frictionless fixture, filtered to touch only
 * player-category fixtures. After that, update is called with the target y so the walls drift
 * vertically while keeping their x positions.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class WallMaker {
    // categories
    final short CAT_PLAYER = 0x1;
    final short CAT_WALL = 0x2;
    final short CAT_OBSTACLE = 0x4;
    final short CAT_STAR = 0x8;

    //masks
    final short MASK_PLAYER = CAT_WALL | CAT_OBSTACLE | CAT_STAR;
    final short MASK_WALL = CAT_PLAYER;
    final short MASK_OBSTACLE = CAT_PLAYER | CAT_OBSTACLE;
    final short MASK_STAR = CAT_PLAYER;


    World world;
    float camY;

    Body wallLeft, wallRight;
    BodyDef wallLeftDef, wallRightDef;


    protected WallMaker(World world, float camX, float camY, float camWidth, float camHeight) {

        this.world = world;
        this.camY = camY;

        // create walls

        // Create a BodyDef for walls

        BodyDef wallDef = new BodyDef();
        // A kinematic body moves only by the velocity set on it and ignores gravity and impacts,
        // which lets update steer the walls directly.
        wallDef.type = BodyDef.BodyType.KinematicBody;

        wallDef.position.set(camWidth / 2, -camWidth);
        this.wallLeft = world.createBody(wallDef);

        //left
        EdgeShape wallShapeLeft = new EdgeShape();
        // The segment is in body-local space and runs from -camHeight to 2*camHeight, so each wall
        // spans three camera heights.
        wallShapeLeft.set(0, -camHeight, 0, camHeight * 2);

        FixtureDef wallFixtureDefLeft = new FixtureDef();
        wallFixtureDefLeft.shape = wallShapeLeft;
        wallFixtureDefLeft.friction = 0f;
        // Restitution 1 with zero friction sends a colliding body back at the same speed.
        wallFixtureDefLeft.restitution = 1f;
        wallFixtureDefLeft.filter.categoryBits = CAT_WALL;
        wallFixtureDefLeft.filter.maskBits = MASK_WALL;
        wallLeft.createFixture(wallFixtureDefLeft);
        wallShapeLeft.dispose();

        //right
        BodyDef wallDef2 = new BodyDef();
        wallDef.type = BodyDef.BodyType.KinematicBody;
        // The first BodyDef is reused with a mirrored x; the earlier createBody call has already
        // read its old values.
        wallDef.position.set(-camWidth / 2, -camWidth);
        wallRight = world.createBody(wallDef);

        EdgeShape wallShapeRight = new EdgeShape();
        wallShapeRight.set(0, -camHeight, 0, camHeight * 2);

        FixtureDef wallFixtureDefRight = new FixtureDef();
        wallFixtureDefRight.shape = wallShapeRight;
        wallFixtureDefRight.friction = 0f;
        wallFixtureDefRight.restitution = 1f;
        wallFixtureDefRight.filter.categoryBits = CAT_WALL;
        wallFixtureDefRight.filter.maskBits = MASK_WALL;

        wallRight.createFixture(wallFixtureDefRight);
        wallShapeRight.dispose();


    }


    public void update(float meteorY) {
        // The velocity equals the remaining gap, so the wall chases rather than jumps: a wall at y
        // = 0 with meteorY = 10 gets 10 units/s and covers about 0.17 in a 1/60 s step, slowing as
        // the gap closes.
        wallLeft.setLinearVelocity(0, meteorY - wallLeft.getPosition().y);
        wallRight.setLinearVelocity(0, meteorY - wallRight.getPosition().y);

    }
}
