/*
 * Ten-second power-up that adds a radius-3 sensor fixture to its body, runs a star particle
 * effect, and draws a 4.05-unit sprite centred on the body. Each update forces the body's vertical
 * speed to 20 while keeping its horizontal speed.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

public class PowerUpBeast extends PowerUp {

    private ArrayList<Body> attracting;
    Sprite spritePowerUp;
    public PowerUpBeast(Body body, Texture texture) {
        super(body);
        attracting = new ArrayList<Body>();
        infinite = false;
        countdown = 10f;
        pe = ParticleManager.getInstance().makeFree("powerup_star.p");
        pe.setPosition(body.getPosition().x, body.getPosition().y);
        pe.start();

        CircleShape cs = new CircleShape();
        float radius = 3;
        cs.setRadius(radius);

        FixtureDef fDef = new FixtureDef();
        fDef.shape = cs;
        // A sensor reports contacts without pushing bodies apart. The player's mask accepts every
        // category.
        fDef.isSensor = true;
        fDef.filter.categoryBits = Collidable.CAT_PLAYER;
        fDef.filter.maskBits = Collidable.MASK_PLAYER;
        fixture = body.createFixture(fDef);
        fixture.setUserData(this);

        // createFixture copies the shape, so it can be freed right after the fixture is made.
        cs.dispose();
        spritePowerUp = new Sprite(texture);
        spritePowerUp.setSize(4.05f, 4.05f);
    }

    @Override
    public void update(float deltaT) {
        super.update(deltaT);
        body.setLinearVelocity(body.getLinearVelocity().x, 20);
        // Subtracting half the size centres the sprite, since Sprite positions refer to its
        // lower-left corner.
        spritePowerUp.setPosition(body.getPosition().x - spritePowerUp.getWidth()/2,body.getPosition().y - spritePowerUp.getHeight()/2 );
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (pe != null) pe.draw(batch);
        spritePowerUp.draw(batch);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
