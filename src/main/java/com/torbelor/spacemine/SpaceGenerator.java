/*
 * Spawns and manages the scrolling field of space objects. update adds up elapsed time and
 * scrolled distance, and when a counter passes its threshold a generateRandom method picks a spawn
 * point. That point is just above the camera view, or on its bottom edge for comets, and goes to a
 * makeRandom method that rolls which object to build. Every object built here except a
 * ShootingStar is appended to the shared astros list, which draw walks to update, render and cull
 * objects. Spawn heights come from camPositionY, which the second constructor and both update
 * overloads refresh from the camera.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class SpaceGenerator {
    private World world;
    private OrthographicCamera cam;
    private SpriteBatch batch;
    /**
     * Every live object spawned here; entries leave only through culling in draw or through
     * dispose.
     */
    private ArrayList<AstronomicalObject> astros;
    /**
     * Camera height captured at the last update, used as the base height for spawn points.
     */
    private float camPositionY;
    /**
     * Scrolled distance since the last asteroid; the constellation, power-up and black-hole
     * counters work the same way, while counterComet counts seconds instead.
     */
    private float asteroidCounter;
    private float constellationCounter;
    /**
     * Position passed to each Comet's update; only the Vector2 overload of update sets it.
     */
    private Vector2 shootingPosition;
    private Random rand;
    private float counterComet;
    private float blackHoleCounter;
    private float powerUpCounter;
    SpaceGenerator(World world, SpriteBatch batch, OrthographicCamera cam) {
        this.world = world;
        this.batch = batch;
        this.cam = cam;
        rand = new Random();
        constellationCounter = 0;
        asteroidCounter = 0;
        blackHoleCounter = 0;
        powerUpCounter = 0;
        astros = new ArrayList<>();
    }

    /**
     * Takes the random source from the caller, so a seeded Random makes every spawn roll
     * repeatable; also snapshots the camera height at once.
     */
    SpaceGenerator(World world, SpriteBatch batch, OrthographicCamera cam, Random rand) {
        this.world = world;
        this.batch = batch;
        this.cam = cam;
        this.rand = rand;
        constellationCounter = 0;
        asteroidCounter = 0;
        blackHoleCounter = 0;
        powerUpCounter = 0;
        astros = new ArrayList<>();
        camPositionY = cam.position.y;
    }

    /**
     * Removal happens at the top of the loop, so an object flagged in this pass is still updated
     * and drawn once and is dropped on the next draw call; Iterator.remove keeps the list
     * consistent while walking it.
     */
    public void draw(float deltaT) {
        Iterator<AstronomicalObject> iter = astros.iterator();
        while (iter.hasNext()) {
            AstronomicalObject astro = iter.next();
            if (astro.disposable()) {
                astro.dispose();
                iter.remove();
                continue;
            }

            // Comets, which spawn at the bottom edge, are culled once they are more than one full
            // viewport height above or below the camera centre; everything else is culled only
            // when it falls that far below.
            if (astro instanceof Comet) {
                if (astro.body().getPosition().y > cam.position.y + cam.viewportHeight / 1.0f
                        || astro.body().getPosition().y < cam.position.y - cam.viewportHeight / 1.0f) {
                    astro.setDisposable();
                }
            } else if (astro.body().getPosition().y < cam.position.y - cam.viewportHeight / 1.0f) {
                astro.setDisposable();
            }

            // Comets need the current shooting position for their update; other objects only take
            // the time step.
            if(astro instanceof Comet) {
                ((Comet) astro).update(deltaT, shootingPosition);
            } else {
                astro.update(deltaT);
            }
            astro.draw(batch);
        }
    }

    /**
     * Per-frame spawner driven by elapsed time deltaT and scrolled distance deltaY. Every 7
     * seconds it rolls nextInt(10): a comet spawns on 8 or 9 (2 in 10), and a satellite
     * independently on 6 to 9 (4 in 10).
     */
    public void update(float deltaT, float deltaY, Vector2 sPosition) {
        counterComet += deltaT;
        if (counterComet > 7f) {
            if (rand.nextInt(10) > 7) {
                generateRandomComet();
            }
            if (rand.nextInt(10) > 5) {
                generateRandomSatellite();
            }
            counterComet = 0;
        }
        shootingPosition = sPosition;
        camPositionY = cam.position.y;
        // Distance thresholds scale with the viewport: with a height of 18 units an asteroid comes
        // every 2 units scrolled, a constellation every 9, a black-hole roll every 18 and a
        // power-up roll every 108. Counters reset to zero rather than subtracting, so any
        // overshoot is discarded.
        asteroidCounter += deltaY;

        if (asteroidCounter > cam.viewportHeight / 9f) {
            asteroidCounter = 0;
            generateRandomAsteroid();
        }
        constellationCounter += deltaY;
        if (constellationCounter > cam.viewportHeight / 2f) {
            constellationCounter = 0;
            generateRandomConstellation();
        }
        powerUpCounter += deltaY;
        if (powerUpCounter > cam.viewportHeight * 6f) {
            powerUpCounter = 0;
            generateRandomPowerUpItem();
        }
        blackHoleCounter += deltaY;
        if (blackHoleCounter > cam.viewportHeight * 1.0f) {
            blackHoleCounter = 0;
            generateRandomBlackHole();
        }
    }
    /**
     * Variant that takes the camera height directly: it spawns no comets or satellites, leaves
     * shootingPosition unchanged and rolls power-ups every five viewport heights instead of six.
     */
    public void update(float deltaT, float deltaY, float camY) {
        camPositionY = camY;
        asteroidCounter += deltaY;

        if (asteroidCounter > cam.viewportHeight / 9f) {
            asteroidCounter = 0;
            generateRandomAsteroid();
        }
        constellationCounter += deltaY;
        if (constellationCounter > cam.viewportHeight / 2f) {
            constellationCounter = 0;
            generateRandomConstellation();
        }
        powerUpCounter += deltaY;
        if (powerUpCounter > cam.viewportHeight * 5f) {
            powerUpCounter = 0;
            generateRandomPowerUpItem();
        }
        blackHoleCounter += deltaY;
        if (blackHoleCounter > cam.viewportHeight * 1.0f) {
            blackHoleCounter = 0;
            generateRandomBlackHole();
        }
    }

    /**
     * Disposes and removes every tracked object; shooting stars from makeShootingStar are not in
     * the list and are left to their owner.
     */
    public void dispose() {
        Iterator<AstronomicalObject> iter = astros.iterator();
        while (iter.hasNext()) {
            AstronomicalObject astro = iter.next();
            astro.dispose();
            iter.remove();
        }
    }

// GENERATION :
    public void generateRandomAsteroid() {
        // x is uniform across one viewport width centred on world x 0, not on the camera's x. y
        // falls in a band a tenth of a viewport tall that starts one full height above the camera
        // centre, which is half a viewport above the top edge. The satellite, constellation,
        // black-hole and power-up generators use the same placement.
        float width = cam.viewportWidth;
        float height = cam.viewportHeight;

        float x = rand.nextFloat() * width - width / 2;
        float y = rand.nextFloat() * (height / 10) + camPositionY + height;

        makeRandomAsteroid(x, y);
    }
    public void generateRandomComet() {
        float width = cam.viewportWidth;

        float x = rand.nextFloat() * width - width / 2;
        // Comets start on the bottom edge of the view rather than above it.
        float y = camPositionY - cam.viewportHeight / 2;

        makeRandomComet(x, y);
    }
    public void generateRandomSatellite() {
        float width = cam.viewportWidth;
        float height = cam.viewportHeight;

        float x = rand.nextFloat() * width - width / 2;
        float y = rand.nextFloat() * (height / 10) + camPositionY + height;

        makeRandomSatellite(x, y);
    }
    public void generateRandomConstellation() {
        float width = cam.viewportWidth;
        float height = cam.viewportHeight;

        float x = rand.nextFloat() * width - width / 2;
        float y = rand.nextFloat() * (height / 10) + camPositionY + height;

        makeRandomConstellation(x, y);
    }
    public void generateRandomBlackHole() {
        float width = cam.viewportWidth;
        float height = cam.viewportHeight;

        float x = rand.nextFloat() * width - width / 2;
        float y = rand.nextFloat() * (height / 10) + camPositionY + height;

        makeRandomBlackHole(x, y);
    }

    public void generateRandomPowerUpItem() {
        float width = cam.viewportWidth;
        float height = cam.viewportHeight;

        float x = rand.nextFloat() * width - width / 2;
        float y = rand.nextFloat() * (height / 10) + camPositionY + height;

        makeRandomPowerUpItem(x, y);
    }

    // MAKE :
    public void makeRandomPowerUpItem(float x, float y) {
        // Rolls 0 to 9: 0 or 1 gives STAR (20%), while 2 gives MAGNET, 3 BEAST and 4 GRAVITY (10%
        // each); 5 to 9 spawn nothing, so half of the power-up rolls are empty.
        int random = rand.nextInt(10);
        switch (random) {
            case 0:
            case 1:
                makePowerUpItem(PowerUpItem.PowerUpType.STAR, x, y);
                break;
            case 2:
                makePowerUpItem(PowerUpItem.PowerUpType.MAGNET, x, y);
                break;
            case 3:
                makePowerUpItem(PowerUpItem.PowerUpType.BEAST, x, y);
                break;
            case 4:
                makePowerUpItem(PowerUpItem.PowerUpType.GRAVITY, x, y);
                break;
            default:
                break;
        }
    }

    public void makeRandomBlackHole(float x, float y) {
        // Split of 0 to 99: 50% black hole at (x, y), 30% dust cloud, 2% each for a large black
        // hole pinned at x -5 or x 5 regardless of x, and 16% wormhole.
        int random = rand.nextInt(100);
        if (random < 50) {
            makeBlackHole(x,y);
        } else if (random < 80) {
            makeCosmosDustCloud(y);
        } else if (random < 82) {
            makeLateralBlackHole(-5f, y);
        } else if (random < 84) {
            makeLateralBlackHole(5f, y);
        } else if (random < 100) {
            makeWormHole(x,y);

        }
    }

    public void makeRandomConstellation(float x, float y) {
        // 50% a five-star line, 45% a six-star arc, 5% a 30-star field.
        int random = rand.nextInt(100);
        if (random < 50) {
            makeStraightConstellation(x,y);
        } else if (random < 95) {
            makeRoundConstellation(x,y);
        } else {
            makeStarField(x,y);
        }
    }

    /**
     * d starts at (1, 1), is turned to a random angle and normalised, so the five stars sit one
     * unit apart on a straight line starting at (x, y).
     */
    public void makeStraightConstellation(float x, float y) {
        Vector2 d = new Vector2(1f,1f );
        d.rotate(rand.nextFloat() * 360);
        d.nor();
        for(int i = 0; i < 5; i++) {
            makeStar(d.x * i + x, d.y * i + y);
        }
    }

    public void makeRoundConstellation(float x, float y) {
        // A radius-2 vector stepped by 36 degrees six times places stars at 0, 36 and so on up to
        // 180 degrees from a random start, a half circle around (x, y).
        Vector2 d = new Vector2(2.0f, 0.0f);
        d.rotate(rand.nextFloat() * 360);
        for (int i = 0; i < 6; i++) {
            makeStar(d.x + x, d.y + y);
            d.rotate(36f);
        }
    }

    /**
     * Scatters 30 stars across the viewport width and up to half a viewport above y; the x
     * argument is not used.
     */
    public void makeStarField(float x, float y) {
        float width = cam.viewportWidth;
        float height = cam.viewportHeight;

        for (int i = 0; i < 30; i++) {
            float randX = rand.nextFloat() * width - width / 2;
            float randY = rand.nextFloat() * height / 2;
            makeStar(randX, y + randY);
        }
    }

    public void makeRandomComet(float x, float y) {
        Comet comet = new Comet(world, x, y);
        // Spin is uniform in [-5, 5) rad/s; satellites, asteroids and aliens get the same range.
        comet.body().setAngularVelocity(rand.nextFloat() * 10f -5f);
        astros.add(comet);
    }

    public void makeRandomSatellite(float x, float y) {
        Satellite sat = new Satellite(world, x, y);
        sat.body().setAngularVelocity(rand.nextFloat() * 10f -5f);
        astros.add(sat);
    }

    public void makeRandomAsteroid(float x, float y) {
        // Split of 0 to 99: 45% small asteroid, 5% alien, 30% medium, 15% large, 4% extra large
        // and 1% spring sphere (roll 99 only).
        int random = rand.nextInt(100);
        if (random < 45) {
            makeAsteroid(Asteroid.AsteroidSize.S, x, y);
        } else if (random < 50){
            makeAllien(Asteroid.AsteroidSize.S, x, y);
        } else if (random < 80) {
            makeAsteroid(Asteroid.AsteroidSize.M, x, y);
        } else if (random < 95) {
            makeAsteroid(Asteroid.AsteroidSize.L, x, y);
        } else if (random < 99) {
            makeAsteroid(Asteroid.AsteroidSize.XL, x, y);
        } else {
            makeSpringSphere(x,y);
        }
    }

    /**
     * Maps indexMeteo 1, 2 and 3 to their skins and any other value to METEO. The result is not
     * added to astros, so the caller updates, draws and disposes it.
     */
    public ShootingStar makeShootingStar(float x, float y, int indexMeteo)
    {
        ShootingStar.CharacterSkin skin;
        switch (indexMeteo){
            case 1:
                skin = ShootingStar.CharacterSkin.HALLEY;
                break;
            case 2:
                skin = ShootingStar.CharacterSkin.SPUTNIK;
                break;
            case 3:
                skin = ShootingStar.CharacterSkin.RAMOS;
                break;
            default:
                skin = ShootingStar.CharacterSkin.METEO;
        }
        return new ShootingStar(world, skin, x, y);
    }



    public PowerUpItem makePowerUpItem(PowerUpItem.PowerUpType type, float x, float y) {
        PowerUpItem powerUpItem = new PowerUpItem(world, type, x, y);
        astros.add(powerUpItem);
        return powerUpItem;
    }

    /**
     * Stars and black holes get a fixed spin instead of a random one.
     */
    public Star makeStar(float x, float y) {
        Star star = new Star(world, x, y);
        star.body().setAngularVelocity(5.0f);
        astros.add(star);
        return star;
    }
    private Asteroid makeAsteroid(Asteroid.AsteroidSize size, float x, float y) {
        Asteroid asteroid = new Asteroid(world, size ,x, y );
        asteroid.body().setAngularVelocity(rand.nextFloat() * 10f -5f);
        astros.add(asteroid);
        return asteroid;
    }
    private Allien makeAllien(Asteroid.AsteroidSize size, float x, float y) {
        Allien et = new Allien(world, x, y);
        et.body().setAngularVelocity(rand.nextFloat() * 10f -5f);
        astros.add(et);
        return et;
    }

    public BlackHole makeBlackHole(float x, float y) {
        BlackHole bh = new BlackHole(world, BlackHole.BlackHoleSize.M, x, y);
        bh.body().setAngularVelocity(5.0f);
        astros.add(bh);
        return bh;
    }

    /**
     * Places one to three dust clouds at random x positions across the viewport, stacked 3 units
     * apart upward from y.
     */
    public void makeCosmosDustCloud(float y) {
        float width = cam.viewportWidth;
        int random = rand.nextInt(3) + 1;

        for (int i = 0; i < random; i++) {
            float x = rand.nextFloat() * width - width / 2;
            makeCosmosDust(x, i * 3f + y);
        }
    }

    public CosmosDust makeCosmosDust(float x, float y) {
        CosmosDust cd = new CosmosDust(world, x, y);
        astros.add(cd);
        return cd;
    }
    /**
     * Uses the XL size and a slow spin of 1 rad/s; callers pass an x of -5 or 5 to put it at the
     * side.
     */
    public BlackHole makeLateralBlackHole(float x, float y) {
        BlackHole bh = new BlackHole(world, BlackHole.BlackHoleSize.XL, x,y);
        bh.body().setAngularVelocity(1.0f);
        astros.add(bh);
        return bh;
    }

    public WormHole makeWormHole(float x, float y) {
        WormHole wormHole = new WormHole(world, x,y);
        wormHole.body().setAngularVelocity(5f);
        astros.add(wormHole);
        return wormHole;
    }

    public SpringSphere makeSpringSphere(float x, float y) {
        SpringSphere sS = new SpringSphere(world, x, y);
        astros.add(sS);
        return sS;
    }
}
