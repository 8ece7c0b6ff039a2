/*
 * This is the player's star. The constructor builds a dynamic Box2D circle with a skin texture, an
 * eyes sprite and two copies of a trail particle effect. Each update moves the sprites and effects
 * onto the body, drains life, applies gravity by hand and advances the active power-up. The
 * collision callbacks apply damage and velocity changes at once, but only set flags and counters
 * for teleporting, power-up pickup and dust slowdown. Update acts on those flags later. Life runs
 * from 0 to 2, and any part above 1 fades in the second trail.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class ShootingStar extends AstronomicalObject {

    public static enum CharacterSkin { METEO, HALLEY, SPUTNIK, RAMOS }
    private ParticleEffect explosion;
    private boolean onePlay = false;
    /**
     * deltaDustRestriction counts time since the last dust slowdown step, and deltaColor counts
     * time since the last blink toggle.
     */
    private float deltaDustRestriction = 0, deltaColor;
    /**
     * True while the sprite shows its normal tint and false while the red flash is shown.
     */
    boolean changeColor = true;
    /**
     * Number of CosmosDust fixtures touching the player right now, raised in startCollision and
     * lowered in endCollision. The slowdown in update runs while it is positive.
     */
    private int indexDustCollision;
    private Vector2 vectorTeletransport;
    /**
     * Set when a WormHole is touched and cleared by teletransport, so the move happens in update
     * rather than inside the contact callback.
     */
    private boolean teletransport = false;
    private ParticleEffect trail;
    private ParticleEffect overtrail;
    /**
     * doHeal caps life at 2, doDamage pulls it down to at most 1, and doFade and doDamage floor it
     * at 0.
     */
    private float life = 1.0f; // Initial life
    float diameter;
    /**
     * A power-up pickup waiting to be built in the next update, with powerUpType saying which
     * kind.
     */
    private boolean applyPowerUp = false;
    private PowerUpItem.PowerUpType powerUpType;
    private PowerUp powerUp = null;
    private Texture texturePowerUp;
    private Sprite eyes;
    private Color textureColor;

    public ShootingStar(World world, CharacterSkin skin, float x, float y) {
        super(world);


        Texture texture;
        // trail and overtrail load the same effect file as two separate instances, so each can be
        // given its own transparency in update.
        switch (skin) {
            case HALLEY:
                texture = TextureManager.getInstance().load("halley.png");
                this.trail = ParticleManager.getInstance().makeFree("halley.p");
                this.overtrail = ParticleManager.getInstance().makeFree("halley.p");
                break;

            case SPUTNIK:
                texture = TextureManager.getInstance().load("sputnik.png");
                this.trail = ParticleManager.getInstance().makeFree("sputnik.p");
                this.overtrail = ParticleManager.getInstance().makeFree("sputnik.p");
                break;

            case RAMOS:
                texture = TextureManager.getInstance().load("ramos.png");
                this.trail = ParticleManager.getInstance().makeFree("ramos.p");
                this.overtrail = ParticleManager.getInstance().makeFree("ramos.p");
                break;

            case METEO:
            default:
                texture = TextureManager.getInstance().load("meteo.png");
                this.trail = ParticleManager.getInstance().makeFree("meteo.p");
                this.overtrail = ParticleManager.getInstance().makeFree("meteo.p");
                break;

        }
        // One world unit across, so the sprite and eyes are 1x1 and the circle's radius is 0.5.
        diameter = 1.0f;
        texturePowerUp = texture;
        sprite = new Sprite(texturePowerUp);
        sprite.setSize(diameter, diameter);
        sprite.setOrigin(diameter / 2, diameter / 2);


        eyes = new Sprite(TextureManager.getInstance().load("meteo_eyes.png"));
        eyes.setSize(diameter, diameter);
        eyes.setOrigin(diameter / 2, diameter / 2);

        trail.setPosition(x, y);
        trail.start();

        overtrail.setPosition(x, y);
        overtrail.start();

        // Create Body
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        body = world.createBody(bodyDef);

        // Define fixture of the body.
        CircleShape shape = new CircleShape();
        shape.setRadius(diameter / 2);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;

        // Box2D mass is density times area, so 5 × π × 0.25 gives a mass of about 3.93.
        fixtureDef.density = 5.0f;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = 0.5f;
        fixtureDef.filter.categoryBits = Collidable.CAT_PLAYER;
        // Colliding with any fixture of the four categories.
        fixtureDef.filter.maskBits = Collidable.MASK_PLAYER;
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
        // The fixture keeps its own copy of the shape, so the native shape can be freed here.
        shape.dispose();

        // A copy, kept so blinkAdvice can restore the normal tint after the red flash: setColor
        // changes the sprite's own color object in place.
        textureColor = new Color(sprite.getColor());
    }

    /**
     * Moves the body to the point with its angle reset to 0 and its velocity kept, then clears the
     * pending flag.
     */
    public void teletransport(Vector2 point) {
        body.setTransform(point, 0.0f);
        teletransport = false;
        Audio.getInstance().playSound("wormhole.mp3", 4);
    }

    @Override
    public void update(float deltaT) {
        super.update(deltaT);

        // Unit vector of the direction of motion, which stays zero when the body is at rest
        // because nor leaves a zero-length vector unchanged.
        Vector2 v = body.getLinearVelocity();
        v.nor();

        float x = body.getPosition().x;
        float y = body.getPosition().y;
        float angle = (float) Math.toDegrees(body.getAngle());

        sprite.setCenter(x, y);

        // The eyes lead the body by a quarter unit in the direction of travel. Moving straight up
        // puts them 0.25 above the center.
        eyes.setCenter(x + v.x / 4, y + v.y / 4);

        // Fade
        doFade(deltaT / 15);

        trail.update(deltaT);
        trail.setPosition(x, y);
        trail.getEmitters().first().getTransparency()
                .setHigh(life);

        overtrail.update(deltaT);
        overtrail.setPosition(x, y);
        // The overtrail shows only the part of life above 1. At life 1.4 its alpha is 0.4, and at
        // life 1 or less it is invisible.
        float alpha = 0;
        if (life > 1) {
            alpha = (life - 1);
        }
        overtrail.getEmitters().first().getTransparency()
                .setHigh(alpha);

        // Physics
        body.applyForceToCenter(0, -9.8f * body.getMass(), true);
        // The active power-up is disposed and dropped once it reports disposable, and advanced
        // otherwise. This check runs before a pending pickup below assigns a new one.
        if (powerUp != null) {
            if (powerUp.disposable()) {
                powerUp.dispose();
                powerUp = null;
            } else {
                powerUp.update(deltaT);
            }
        }
        // Builds the power-up queued by startCollision. The switch is the same as in setPowerUp.
        if (applyPowerUp) {
            applyPowerUp = false;
            switch (powerUpType) {
                case MAGNET:
                    powerUp = new PowerUpMagnet(body);
                    break;
                case GRAVITY:
                    powerUp = new PowerUpGravity(body);
                    break;
                case BEAST:
                    powerUp = new PowerUpBeast(body, texturePowerUp);
                    break;
                case STAR:
                default:
                    powerUp = new PowerUpStar(body);
                    break;

            }
        }
        // Cosmos dust effect
        if (indexDustCollision > 0) {
            // The first frame in dust only starts the timer. After that, at 60 fps (about 0.0167 s
            // per frame), the velocity is cut by 10% on every frame.
            if (deltaDustRestriction > 0.005) {
                body.setLinearVelocity(body.getLinearVelocity().scl(0.9f));
                deltaDustRestriction = 0;
            }

            deltaDustRestriction += deltaT;
        }
        // Advice
        if (life < 0.3 || !changeColor) {
            blinkAdvice(deltaT);
        }
        if (teletransport) {
            teletransport(vectorTeletransport);
        }

    }

    /**
     * Every 0.1 s of accumulated time, switches between a half-transparent red tint and the saved
     * normal color.
     */
    public void blinkAdvice(float deltaT) {
        deltaColor += deltaT;

        if (deltaColor > 0.1f) {
            deltaColor = 0;
            if (changeColor) {
                changeColor = false;
                sprite.setColor(1, 0, 0, 0.5f);
            } else {
                changeColor = true;
                sprite.setColor(textureColor);
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Draw order: trail under the body, power-up over it, then overtrail, with the eyes on
        // top. The body sprite is skipped while the Beast power-up is active.
        trail.draw(batch);
        // Draw sprite
        if (!(powerUp instanceof PowerUpBeast)) {
            sprite.draw(batch);
        }
        if (powerUp != null) {
            powerUp.draw(batch);
        }
        overtrail.draw(batch);

        // Draw eyes
        eyes.draw(batch);
    }

    /**
     * Heal can raise life up to 2. Any later doDamage call cuts this back, for example 1.8 minus
     * 0.2 gives 1.6, which is then clamped to 1.0.
     */
    public float doHeal(float heal) {
        this.life += heal;

        if (life > 2.0f) this.life = 2.0f;

        return life;
    }

    public float doFade(float fade) {
        this.life -= fade;

        if (life < 0.0f) this.life = 0.0f;

        return life;
    }

    public float doDamage(float dmg) {
        this.life -= dmg;

        if (life > 1.0f) this.life = 1.0f;
        if (life < 0.0f) this.life = 0.0f;

        return life;
    }

    public float getLife() {
        return this.life;
    }

    /**
     * Meant to be called every frame after death. The first call plays the sound and creates and
     * starts the explosion, and every call advances and draws it. The explosion's x is the screen
     * width times the absolute value of percentX, and its y is used as given.
     */
    public void deadAnimation(Batch batch, float deltaT,
                              float percentX, float yExplosion) {
        if (percentX < 0) {
            percentX = -percentX;
        }

        if (!onePlay) {
            Audio.getInstance().playSound("explosionDead.mp3");
            explosion = ParticleManager.getInstance().makeFree("explotion.p");
            explosion.setPosition(Gdx.graphics.getWidth()
                            * percentX,
                    yExplosion);
            explosion.scaleEffect(2);
            explosion.start();
            onePlay = true;
        }
        explosion.update(deltaT);
        explosion.draw(batch);
    }

    /**
     * Builds the power-up at once, unlike the deferred pickup path through applyPowerUp.
     */
    public void setPowerUp(PowerUpItem.PowerUpType type) {
        switch (type) {
            case MAGNET:
                powerUp = new PowerUpMagnet(body);
                break;
            case GRAVITY:
                powerUp = new PowerUpGravity(body);
                break;
            case BEAST:
                powerUp = new PowerUpBeast(body, texturePowerUp);
                break;
            case STAR:
            default:
                powerUp = new PowerUpStar(body);
                break;

        }
    }


    @Override
    public void dispose() {
        super.dispose();

        trail.dispose();
        overtrail.dispose();
        // The explosion exists only after deadAnimation has run.
        if (explosion != null) explosion.dispose();
    }

    @Override
    public void startCollision(Collidable other, Vector2 point) {
        // Only remembers the exit point here, and update carries out the move.
        if (other instanceof WormHole) {
            this.teletransport = true;
            this.vectorTeletransport = ((WormHole) other).outPut;
        }
        // An Asteroid hit skips every other check below, because all of them are in the else
        // branch.
        if (other instanceof Asteroid) {
            Asteroid asteroid = (Asteroid) other;

            this.doDamage(asteroid.getDamage());
            Audio.getInstance().playSound("asteroid.mp3");
            ParticleEffect collisionEffect = ParticleManager.getInstance()
                    .make("collision.p", point);
            collisionEffect.scaleEffect(0.25f);
        } else {
            if (other instanceof Comet) {
                Comet comet = (Comet) other;

                this.doDamage(comet.getDamage());
                Audio.getInstance().playSound("asteroid.mp3");

                ParticleEffect collisionEffect = ParticleManager.getInstance()
                        .make("collision.p", point);
                collisionEffect.scaleEffect(0.25f);
            }

            // Attraction starts here and is stopped in endCollision.
            if (other instanceof BlackHole) {
                BlackHole bh = (BlackHole) other;
                bh.startAttracting(this.body);
            } else if (other instanceof Star) {
                doHeal(0.1f);
                Audio.getInstance().playSound("wish.mp3");
            } else {
                if (other instanceof CosmosDust) {
                    indexDustCollision++;
                }
                // Marks the current power-up disposable and queues the new type for update to
                // build.
                if (other instanceof PowerUpItem) {
                    PowerUpItem item = (PowerUpItem) other;
                    applyPowerUp = true;
                    this.powerUpType = item.getType();
                    if (powerUp != null) powerUp.setDisposable();
                }

                if (other instanceof BlackHoleCenter) {

                    doDamage(0.2f);

                } else {
                    // Replaces the velocity with a push straight away from the sphere's center,
                    // scaled by getSpring. With the player directly above and a spring of 15, the
                    // result is (0, 15).
                    if (other instanceof SpringSphere) {
                        SpringSphere ss = (SpringSphere) other;
                        Vector2 v = this.body.getPosition();
                        v.sub(ss.body().getPosition());
                        v.nor();
                        v.scl(ss.getSpring());
                        this.body.setLinearVelocity(v);

                        Audio.getInstance().playSound("boing.mp3");
                    }
                    // Costs 0.3 life and launches the player at speed 25 directly away from the
                    // explosion's body.
                    if (other instanceof Explosion) {
                        Explosion explosion = (Explosion) other;
                        Vector2 v = this.body.getPosition();
                        v.sub(explosion.body.getPosition());
                        v.nor();
                        this.doDamage(0.3f);
                        this.body.setLinearVelocity(v.scl(25.0f));
                    }
                }
            }
        }
    }

    @Override
    public void endCollision(Collidable other, Vector2 point) {
        // Undoes what startCollision began for black holes and dust. Other contacts need no
        // cleanup.
        if (other instanceof BlackHole) {
            BlackHole bh = (BlackHole) other;
            bh.stopAttracting(this.body);
        } else if (other instanceof CosmosDust) {
            indexDustCollision--;
        }
    }
}
