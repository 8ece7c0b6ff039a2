/*
 * This is the game screen. show builds the physics world, camera, walls, space generator and
 * player, and links the touch and camera managers to the player's body. Each render call updates
 * the camera to get its climb (deltaY), draws the background, space objects and player in one
 * batch, and steps physics. It then either scores the climb or ends the game. After the game ends,
 * every frame goes through gameOver, which saves a new high score once, plays the explosion and
 * then shows the finish message.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class SlidingStar extends ApplicationAdapter implements Screen {

    private ShootingStar meteo;

    private Stage stage;

    private OrthographicCamera cam;

    private WallMaker wallMaker;
    private CollisionHandler collisionHandler;
    private BackgroundManager backgroundMgr;
    private World world;
    private SpriteBatch batch;

    private FinishMessageManager finishMessageMgr;

    private boolean isDead;
    private float deadCounter;
    private int score;
    private float scoreCount;

    private Box2DDebugRenderer debugRenderer;
    private SpaceGenerator spaceGenerator;

    private CameraManager cameraMgr;
    private TouchManager touchMgr;

    private float gameOverTime = 0.0f;
    private int indexMeteo = 0;
    private ActionResolver actionResolver;

    /**
     * indexMeteo is passed to makeShootingStar to pick the player's skin.
     */
    public SlidingStar(ActionResolver resolver, int indexMeteo) {
        this.actionResolver = resolver;
        this.actionResolver.loadInterstital();
        this.indexMeteo = indexMeteo;
    }

    @Override
    public void show() {

        actionResolver.showOrNotAdd(false);
        float width = Gdx.graphics.getWidth(); // Device width.
        float height = Gdx.graphics.getHeight(); // Device height.

        cameraMgr = new CameraManager(10);
        cam = cameraMgr.camera();

        // There is no world gravity, because ShootingStar applies its own downward force.
        world = new World(new Vector2(0, 0.0f), false);
        collisionHandler = new CollisionHandler();
        world.setContactListener(collisionHandler);

        batch = new SpriteBatch();
        ParticleManager.getInstance().setBatch(batch);
        debugRenderer = new Box2DDebugRenderer();
        backgroundMgr = new BackgroundManager(cam.viewportWidth,
                cam.viewportHeight, cam.position.x, cam.position.y,
                cam.viewportHeight);
        stage = new Stage();
        Gdx.input.setInputProcessor(stage);

        finishMessageMgr = new FinishMessageManager(width, height);

        // Spawn the walls that must be between the viewport and game world
        wallMaker = new WallMaker(world, 0, 0, cam.viewportWidth,
                cam.viewportHeight);

        spaceGenerator = new SpaceGenerator(world, batch, cam);

        meteo = spaceGenerator.makeShootingStar(0, 0, indexMeteo);

        touchMgr = new TouchManager(cam);
        // Touch control and the camera both follow the player's body.
        touchMgr.setBody(meteo.body());

        cameraMgr.setBody(meteo.body());

        Audio.getInstance().playMusic("game.mp3");

        // Set initial vertical velocity of the body.
        meteo.body().setLinearVelocity(new Vector2(0, 20.0f));

        // Counters are reset here because show runs again each time the screen is shown.
        scoreCount = 0;
        score = 0;
        deadCounter = 0;
        isDead = false;
    }

    @Override
    public void render(float deltaT) {
        // deltaY is how far the camera moved up this frame, and it drives spawning and scoring.
        float deltaY = cameraMgr.update(deltaT);

        Gdx.gl.glClearColor(0, 0, 0, 1); // Clear screen
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Update projection matrix
        batch.setProjectionMatrix(cameraMgr.camera().combined);
        batch.begin();

        // Update touch manager (sliding or not)
        if (isDead || meteo.getLife() <= 0) {
            // Do not update touch if player is dead
        } else {
            // Touch input stops once the player is dead or out of life.
            touchMgr.update(deltaT);
        }

        wallMaker.update(meteo.body().getPosition().y);
        backgroundMgr.draw(batch, cameraMgr.camera().position.y, score);

        ParticleManager.getInstance().update(deltaT);

        spaceGenerator.update(deltaT, deltaY,
                meteo.body.getPosition());
        spaceGenerator.draw(deltaT);

        meteo.update(deltaT);

        // The effects were advanced above; this pass only draws them again, over the space objects.
        ParticleManager.getInstance().update(0);

        // Draw the player
        meteo.draw(batch);

        batch.end();

        // Physics advances 1/45 s per frame whatever deltaT was.
        world.step(1 / 45.0f, 6, 2);

        // Update score
        if (isDead) {
            // Once dead, every frame only runs the game-over sequence.
            gameOver(deltaT);
            // and do nothing more
            return;
        } else if (meteo.body().getPosition().y < (cam.position.y - cam.viewportHeight)) {
            // The player has fallen more than a full viewport height below the camera's center.
            gameOver(deltaT);
        } else if (meteo.getLife() <= 0) {
            // Out of life, the player has 2 seconds before the game ends. The counter resets if a
            // heal brings life back above zero.
            deadCounter += deltaT;
            if (deadCounter > 2) gameOver(deltaT);
        } else {
            deadCounter = 0;
            // Climb is accumulated and turned into points at one per frame at most. With 0.4 per
            // frame the sum goes 0.4, 0.8, 1.2, which scores one point and keeps 0.2.
            if (deltaY > 0) {
                scoreCount += deltaY;
                if (scoreCount > 1.0f) {
                    score++;
                    scoreCount = scoreCount - 1.0f;
                }
            }
        }
    }

    /**
     * The first call ends the game and stores the score under "score" if it beats the saved one.
     * Every call draws the death animation and the stage.
     */
    private void gameOver(float deltaT) {
        if (!isDead) {
            isDead = true;

            Preferences prefs = Gdx.app.getPreferences("data");
            int highscore = prefs.getInteger("score", 0);

            if (score > highscore) {

                prefs.putInteger("score", score);
                prefs.flush();
            }
        }

        stage.getBatch().begin();

        gameOverTime += Gdx.graphics.getDeltaTime();

        // Falls back to -15 when the player is below the bottom of the view, which is the camera's
        // center minus half the viewport height.
        float yExplosion = -15f;
        if (meteo.body.getPosition().y > cam.position.y - cam.viewportHeight / 2) {
            yExplosion = meteo.body.getPosition().y;
        }
        // Maps world x to a fraction of the screen width. With a viewport width of 10, x = 0 gives
        // 0.5 and x = -2.5 gives 0.25.
        meteo.deadAnimation(stage.getBatch(),
                deltaT,
                (meteo.body.getPosition().x + (cam.viewportWidth / 2))
                        / cam.viewportWidth,
                yExplosion);

        // The finish message and buttons appear 1.5 s after game over.
        if (gameOverTime > 1.5f) {
            finishMessageMgr.draw(stage.getBatch(), score, actionResolver, indexMeteo);
            finishMessageMgr.drawButtons(stage);
        }

        stage.getBatch().end();

        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {

        Audio.getInstance().stopMusic();
        // Frees the space generator and the batch. show builds both again.
        spaceGenerator.dispose();
        // show makes both again. The rest of the frame that switched screens uses neither.
        batch.dispose();
        debugRenderer.dispose();
    }

    @Override
    public void dispose() {

        // Frees everything built in show, plus the player.
        spaceGenerator.dispose();
        finishMessageMgr.dispose();
        stage.dispose();
        world.dispose();
        meteo.dispose();
    }

}
