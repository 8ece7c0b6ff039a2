/*
 * A kinematic bumper whose sprite plays a six-frame animation after a shooting star or an asteroid
 * hits it. The constructor slices the strip, sizes the sprite and circle from one frame and builds
 * a fully elastic obstacle fixture. startCollision arms the animation, and update steps through it
 * and then resets.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class SpringSphere extends AstronomicalObject {
    private TextureRegion[] regions;
    private int indexRegion;
    private float timeAnimation;
    private boolean bounce;
    /**
     * Frame counter for the running animation: starts at 0.05 and gains 1 per frame step.
     */
    private float difTime;
    /**
     * Fixed strength of 25, returned by getSpring for other code to read.
     */
    private float spring;

    public SpringSphere(World world, float x, float y) {
        super(world);
        regions = new TextureRegion[6];
        indexRegion = 0;
        bounce = false;
        difTime = 0.05f;
        spring = 25f;

        Texture texture = TextureManager.getInstance().load("springSphere_bounce.png");

        // The texture is a horizontal strip of six equal frames, and diameter converts one frame's
        // pixel width at 128 pixels per world unit: a 768-pixel strip gives 128-pixel frames and a
        // 1-unit sphere.
        int width = texture.getWidth() / 6;
        int height = texture.getHeight();

        regions[0] = new TextureRegion(texture, 0, 0, width, height);
        regions[1] = new TextureRegion(texture, width, 0, width, height);
        regions[2] = new TextureRegion(texture, width * 2, 0, width, height);
        regions[3] = new TextureRegion(texture, width * 3, 0, width, height);
        regions[4] = new TextureRegion(texture, width * 4, 0, width, height);
        regions[5] = new TextureRegion(texture, width * 5, 0, width, height);

        float diameter = width / 128f;

        sprite = new Sprite(regions[0]);
        sprite.setSize(diameter, diameter);
        sprite.setOrigin(diameter / 2f, diameter / 2f);

        BodyDef bd = new BodyDef();
        // Kinematic, so contacts never push it; restitution 1 returns the full impact speed to
        // whatever hits it.
        bd.type = BodyDef.BodyType.KinematicBody;
        bd.position.set(x, y);
        body = world.createBody(bd);


        CircleShape circle = new CircleShape();
        circle.setRadius(diameter / 2f);


        FixtureDef def = new FixtureDef();
        def.shape = circle;
        def.density = 15.0f;
        def.friction = 0.2f;
        def.restitution = 1f;

        def.filter.categoryBits = Collidable.CAT_OBSTACLE;
        def.filter.maskBits = Collidable.MASK_OBSTACLE;

        Fixture fixture = body.createFixture(def);
        fixture.setUserData(this);

        circle.dispose();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        timeAnimation += delta;
        // timeAnimation keeps growing while idle, so the first step after a hit comes on the next
        // update. Each step past 0.05 s advances a frame; after six steps difTime reaches 6.05,
        // which passes 6, so the frame goes back to 0 and bounce is cleared.
        if (bounce && timeAnimation > 0.05) {
            indexRegion++;
            if (indexRegion >= regions.length) {
                indexRegion = 0;
            }
            timeAnimation = 0f;
            difTime += 1f;
            if (difTime > 6) {
                difTime = 0.05f;
                indexRegion = 0;
                bounce = false;
            }
            sprite.setRegion(regions[indexRegion]);
        }
    }

    public float getSpring() {
        return spring;
    }

    @Override
    public void startCollision(Collidable other, Vector2 point) {
        if (other instanceof ShootingStar || other instanceof Asteroid) {
            bounce = true;
        }
    }
}
