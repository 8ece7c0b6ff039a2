/*
 * Creates a comet as a dynamic circle with a particle trail. Each update drives it upward at 10
 * units a second while it slides 2 units a second toward a target x. Contacts override that
 * velocity until the next update: spring spheres bounce it away and explosions fling it away.
 * Touching a PowerUpBeast marks it for disposal, with an effect and a sound.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Comet extends AstronomicalObject {

    public enum AsteroidSize {
        S, M, L, XL
    }

    private float damage;
    /**
     * The trail is taken when the object is created, before the constructor body positions and
     * starts it.
     */
    ParticleEffect trail = ParticleManager.getInstance().makeFree("comet.p");

    public Comet(World world, float x, float y) {
        super(world);
        // Trail particle effect
        trail.setPosition(x, y);
        trail.scaleEffect(0.5f);
        trail.start();

        // Sprite
        Texture texture = TextureManager.getInstance().load("comet.png");
        damage = 0.1f;
        // A 256 px texture gives a diameter of 2, for the sprite and the collision circle alike.
        float diameter = texture.getWidth() / 128.0f;

        this.sprite = new Sprite(texture);
        this.sprite.setSize(diameter, diameter);
        this.sprite.setOrigin(diameter / 2.0f, diameter / 2.0f);

        // Physics
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(x, y);
        this.body = world.createBody(def);


        CircleShape shape = new CircleShape();
        shape.setRadius(diameter / 2.0f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 15.0f;
        fixtureDef.friction = 0.2f;
        fixtureDef.restitution = 0.8f;
        fixtureDef.filter.categoryBits = Collidable.CAT_OBSTACLE;
        fixtureDef.filter.maskBits = Collidable.MASK_OBSTACLE;

        Fixture fixture = this.body.createFixture(fixtureDef);
        fixture.setUserData(this);

        shape.dispose();
    }

    public float getDamage() {
        return damage;
    }

    /**
     * position is a target; when it is null or level with the comet, the horizontal speed is 0.
     * The trail is updated, then moved to the body position read before super.update.
     */
    public void update(float deltaTime, Vector2 position) {

        float x = body.getPosition().x;
        float y = body.getPosition().y;
        float cx = 0.0f;

        if(position != null){
            if(position.x > x){
                cx = 2.0f;
            }else if(position.x < x){
                cx = -2.0f;
            }
        }

        // Setting the velocity rather than applying a force means any speed given in
        // startCollision lasts only until this runs again.
        this.body.setLinearVelocity(cx, 10.0f);

        trail.update(deltaTime);
        trail.setPosition(x, y);

        super.update(deltaTime);
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);
        trail.draw(batch);
    }

    @Override
    public void startCollision(Collidable other, Vector2 point) {
        if (other instanceof SpringSphere) {
            SpringSphere ss = (SpringSphere) other;
            Vector2 v = this.body.getPosition();
            v.sub(ss.body().getPosition());
            v.nor();
            // The velocity points from the sphere's centre to the comet, with a speed equal to the
            // sphere's spring value.
            v.scl(ss.getSpring());
            this.body.setLinearVelocity(v);
            Audio.getInstance().playSound("boing.mp3");
        }

        if (other instanceof PowerUpBeast) {
            this.setDisposable();
            ParticleManager.getInstance().make("collision.p", body.getPosition()).scaleEffect(1f);
            Audio.getInstance().playSound("blast.mp3");
        }

        if (other instanceof Explosion) {
            Explosion explosion = (Explosion) other;

            Vector2 direction = this.body.getPosition();
            direction.sub(explosion.body.getPosition());
            direction.nor();
            // The speed is 30 times the body's mass. Density 15 on a radius-1 circle gives a mass
            // of about 47.1, so the comet leaves at about 1414 units a second.
            float innerFactor = 30.0f * this.body.getMass();
            direction.scl(innerFactor);
            this.body.setLinearVelocity(direction);
        }
    }

    @Override
    public void endCollision(Collidable other, Vector2 point) {
    }

}
