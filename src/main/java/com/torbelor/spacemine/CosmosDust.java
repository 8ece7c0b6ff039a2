/*
 * Places a patch of dust as a kinematic 4-unit sensor circle, turned to a random angle so
 * neighbouring patches look different. It does not push bodies. It only reports contacts and
 * carries a deterrent value, 10 by default, that other code can read or change.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Random;

public class CosmosDust extends AstronomicalObject {

    public float deterrent;


    public CosmosDust(World world, float x, float y) {
        super(world);
        Random rand = new Random();

        this.deterrent = 10.0f;
        Texture texture = TextureManager.getInstance().load("dust_bg.png");
        float diameter = 4.0f;

        this.sprite = new Sprite(texture);
        this.sprite.setSize(diameter, diameter);
        this.sprite.setOrigin(diameter / 2.0f, diameter / 2.0f);

        // Physics
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(x, y);
        // nextFloat gives 0 up to 360 degrees, which is converted because Box2D angles are in
        // radians.
        def.angle = (float) Math.toRadians(rand.nextFloat() * 360.0f);
        this.body = world.createBody(def);

        CircleShape shape = new CircleShape();
        shape.setRadius(diameter / 2.0f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // As a sensor, the fixture reports overlap without producing any collision response.
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = Collidable.CAT_OBSTACLE;
        fixtureDef.filter.maskBits = Collidable.MASK_OBSTACLE;

        Fixture fixture = this.body.createFixture(fixtureDef);
        fixture.setUserData(this);

        shape.dispose();
    }

    public void setDeterrent(float det){
        this.deterrent = det;
    }

    public float getDeterrent(){
        return this.deterrent;
    }
}
