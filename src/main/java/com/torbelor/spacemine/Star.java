/*
 * A collectible star drawn from wish.png, with a dynamic sensor body that reports overlaps without
 * any physical response. startCollision marks it for removal when a shooting star or black-hole
 * centre touches it. It also registers its body with a power-up star or black hole for attraction,
 * and endCollision unregisters it when the overlap ends.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Star extends AstronomicalObject {

    public Star(World world, float x, float y) {
        super(world);
        Texture texture = TextureManager.getInstance().load("wish.png");

        // Diameter uses 128 texture pixels per world unit.
        float diameter = texture.getWidth() / 128f;

        sprite = new Sprite(texture);
        sprite.setSize(diameter, diameter);
        sprite.setOrigin(diameter / 2f, diameter / 2f);

        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.position.set(x, y);
        body = world.createBody(bd);

        CircleShape circle = new CircleShape();
        circle.setRadius(diameter / 2f);

        FixtureDef def = new FixtureDef();
        def.shape = circle;
        def.isSensor = true;

        def.filter.categoryBits = Collidable.CAT_STAR;
        def.filter.maskBits = Collidable.MASK_STAR;

        Fixture fixture = body.createFixture(def);
        fixture.setUserData(this);
        circle.dispose();
    }

    @Override
    public void startCollision(Collidable other, Vector2 point) {
        if (other instanceof ShootingStar) {
            setDisposable();
        } else if (other instanceof PowerUpStar) {
            PowerUpStar pu = (PowerUpStar)other;
            pu.startAttracting(body);
        } else if (other instanceof BlackHoleCenter) {
            setDisposable();
        } else if (other instanceof BlackHole) {
            BlackHole bh = (BlackHole)other;
            bh.startAttracting(body);
        }
    }
    /**
     * Mirrors the attraction cases in startCollision, releasing the body that was registered on
     * entry.
     */
    @Override
    public void endCollision(Collidable other, Vector2 point) {
        if (other instanceof PowerUpStar) {
            PowerUpStar pu = (PowerUpStar)other;
            pu.stopAttracting(body);
        } else if (other instanceof BlackHole) {
            BlackHole bh = (BlackHole)other;
            bh.stopAttracting(body);
        }
    }
}
