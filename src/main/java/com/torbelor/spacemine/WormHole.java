/*
 * Builds a wormhole from an entry sprite on a kinematic sensor circle and an exit sprite placed
 * randomly above it. The fixture's user data is the wormhole itself, so contact handling can reach
 * it from the fixture. Each update puts the entry sprite on the body and spins the exit sprite the
 * opposite way, and draw renders both sprites.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Random;

public class WormHole extends AstronomicalObject {

    Vector2 outPut;
    Sprite in, out;

    public WormHole(World world, float x, float y) {
        super(world);
        Texture texture = TextureManager.getInstance().load("worm_hole_in.png");
        // 64 texture pixels make one world unit of diameter, so a 256-pixel-wide texture gives
        // radius 2.
        float radius = texture.getWidth() / 128f;


        Random rand = new Random();
        // The exit's x is one of -2, -1, 0 or 1, and its y lies 5 to 14 units above the entry,
        // since nextInt's bound is exclusive.
        outPut = new Vector2(rand.nextInt(4) - 2, rand.nextInt(10) + 5 + y);

        this.in = new Sprite(texture);
        this.out = new Sprite(TextureManager.getInstance().load("worm_hole_out.png"));

        in.setSize(radius * 2f, radius * 2f);
        in.setOrigin(radius, radius);

        out.setSize(radius * 2f, radius * 2f);
        out.setOrigin(radius, radius);

        in.setPosition(x, y);
        // setPosition sets the lower-left corner, so outPut is the exit sprite's corner, not its
        // centre, and nothing moves it later.
        out.setPosition(outPut.x, outPut.y);


        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;


        bodyDef.position.set(x, y);
        this.body = world.createBody(bodyDef);

        CircleShape cirShape = new CircleShape();
        cirShape.setRadius(radius);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = cirShape;
        // A sensor reports contacts but does not push overlapping bodies.
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = Collidable.CAT_OBSTACLE;
        fixtureDef.filter.maskBits = Collidable.MASK_OBSTACLE;

        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
        cirShape.dispose();
    }

    @Override
    public void update(float deltaT) {
        in.setCenter(body.getPosition().x, body.getPosition().y);
        in.setRotation((float) Math.toDegrees(body.getAngle())); //because body in radians
        out.setRotation(in.getRotation() * -1);
        super.update(deltaT);
    }

    @Override
    public void draw(SpriteBatch batch) {
        in.draw(batch);
        out.draw(batch);
    }
}
