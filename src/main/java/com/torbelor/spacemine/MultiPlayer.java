/*
 * Runs a two-player race screen in which each device drives its own shooting star and mirrors the
 * other's from network messages. show builds the Box2D world, camera, walls and both stars, and
 * starts them moving upward. Each render frame draws and steps physics, checks for a loss and adds
 * score from the value cameraMgr.update returns, then drains queued messages and sends the local
 * position as JSON every half second. Incoming messages steer the enemy star, set the camHeight
 * passed to spaceGenerator, or end the game. hide releases the resources that show creates.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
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
import com.badlogic.gdx.utils.Json;

import java.util.Random;

public class MultiPlayer extends ApplicationAdapter implements Screen {
    private World world;
    private CollisionHandler collisionHandler;
    private OrthographicCamera cam;

    private ShootingStar meteo;
    private ShootingStar enemy;

    private SpriteBatch batch;
    private SpaceGenerator spaceGenerator;
    private BackgroundManager backgroundMgr;
    private CameraManager cameraMgr;

    private TouchManager touchMgr;
    private WallMaker wallMaker;
    private Json json;

    private FinishMessageManager finishMessageMgr;
    private Stage stage;

    private boolean isDead;
    private float deadCounter;
    private int score;
    private float scoreCount;

    private Box2DDebugRenderer debugRenderer;
    private ActionResolver actionResolver;

    private float gameOverTime = 0;
    private int indexMeteo = 0;
    private Random rand;
    /**
     * Seconds since spaceGenerator.update last ran.
     */
    private float timeSpaceGenerator = 0;
    private float startPosition;
    /**
     * Seconds since the last position send; it is compared against 0.5 in render.
     */
    private float timeSender;
    /**
     * Set from a received "gameStatus" message; when true, render switches to MultiGameOver with
     * true.
     */
    private boolean gameStatus = false;
    private float enemyHeight = 0;
    /**
     * Height handed to spaceGenerator.update: the local camera y while the local star leads,
     * otherwise the last "height" value received.
     */
    private float camHeight;
    /**
     * Starts at the field default of 0 and grows by deltaT until it passes 10, so the loss check
     * and scoring run only after about ten seconds of play.
     */
    float deltaWins;
    /**
     * Stays null until the first "position" message arrives, so the enemy keeps its start velocity
     * until then.
     */
    private Vector2 enemyPosition = null;
    private MultiData data;
	
	public MultiPlayer(ActionResolver actionResolver, int indexMeteo, Random rand, int startPosition) {
		this.actionResolver = actionResolver;
		actionResolver.loadInterstital();
		this.indexMeteo = indexMeteo;
		this.rand = rand;
		this.startPosition = startPosition;
	}

    @Override
    public void show () {
    	actionResolver.showOrNotAdd(false);
    	json = new Json();
    	data = new MultiData();
    	
    	float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        
        cameraMgr = new CameraManager(10.0f);
        cam = cameraMgr.camera();
        
        world = new World(new Vector2(0, 0), false);
        collisionHandler = new CollisionHandler();
        world.setContactListener(collisionHandler);

        batch = new SpriteBatch();
        ParticleManager.getInstance().setBatch(batch);

        debugRenderer = new Box2DDebugRenderer();
        
        backgroundMgr = new BackgroundManager(cam.viewportWidth, cam.viewportHeight, cam.position.x, cam.position.y, cam.viewportHeight);
        
        //Player stage
        stage = new Stage();
        Gdx.input.setInputProcessor(stage);

        finishMessageMgr = new FinishMessageManager(screenWidth, screenHeight);

        wallMaker = new WallMaker(world, 0, 0, cam.viewportWidth, cam.viewportHeight);
        
        spaceGenerator = new SpaceGenerator(world, batch, cam, rand);
        	
        meteo = spaceGenerator.makeShootingStar(-1, 0, 2);
        enemy = spaceGenerator.makeShootingStar(1, 0, 1);
        
        // With startPosition 1 both stars are disposed and rebuilt with their makeShootingStar
        // arguments swapped, so the local star takes the other start.
        if(startPosition == 1){
        	meteo.dispose();
        	enemy.dispose();
        	meteo = spaceGenerator.makeShootingStar(1, 0, 1);
            enemy = spaceGenerator.makeShootingStar(-1, 0, 2);
        }
        
        touchMgr = new TouchManager(cam);
        // Touch input and the camera follow only the local star; the enemy moves only through
        // network messages.
        touchMgr.setBody(meteo.body());

        cameraMgr.setBody(meteo.body());
        Audio.getInstance().playMusic("game.mp3");
        meteo.body().setLinearVelocity(new Vector2(0, 20));
        enemy.body().setLinearVelocity(new Vector2(0, 20));
        scoreCount = 0;
        score = 0;

        deadCounter = 0;
        isDead = false;
        camHeight = cam.position.y;
    }

    @Override	
    public void render(final float deltaT) {

        // Background color, just in case something fails.
        // Use Color class for predefined colors.
        float deltaY = cameraMgr.update(deltaT,1);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(cameraMgr.camera().combined);
        batch.begin();
        if (!isDead && meteo.getLife() > 0) {
            touchMgr.update(deltaT);
        }

        wallMaker.update(meteo.body().getPosition().y);
        backgroundMgr.draw(batch, cameraMgr.camera().position.y, score);

        //Drawing particles
        ParticleManager.getInstance().update(deltaT);
       
        // The timer is checked before it is incremented, so the first frame never updates the
        // generator; at 60 fps (deltaT about 0.0167) every later frame does, because each step
        // exceeds 0.01.
        if(timeSpaceGenerator > .01f){
        	spaceGenerator.update(deltaT, deltaY, camHeight);
        	timeSpaceGenerator = 0;
        }
        spaceGenerator.draw(deltaT);
       

        timeSpaceGenerator += deltaT;
        
        meteo.update(deltaT);
        enemy.update(deltaT);
        
        // The effects were advanced above; this pass only draws them again, over the space objects.
        ParticleManager.getInstance().update(0);

        // Draw objects
        meteo.draw(batch);
        enemy.draw(batch);
        
        batch.end();

        // Fixed 1/45 s step with 6 velocity and 2 position iterations, independent of deltaT.
        world.step(1 / 45f, 6, 2);

        if(deltaWins > 10){
	        if (meteo.getLife() <= 0) {
	        	data.setName("gameStatus");
	        	data.looseGame(true);
	        	// The opponent is told about the loss before the screen changes; the return stops
	        	// the frame, because switching screens calls hide, which disposes the batch, stage
	        	// and world.
	        	actionResolver.sendJSON(json.toJson(data, MultiData.class));
	            ((Game)Gdx.app.getApplicationListener()).setScreen(new MultiGameOver(actionResolver,false));
	            return;
	      	} else {
	            deadCounter = 0;
	            
	            if (deltaY > 0) {
	               // Example: deltaY of 0.4 per frame gives scoreCount 0.4, 0.8, 1.2, then score 1
	               // and scoreCount 0.2; at most one point is added per frame.
	               scoreCount += (deltaY);
	                if (scoreCount > 1) {
	                    score++;
	                    scoreCount--;
	                }
	            }
	        }
        } else {
        	deltaWins += deltaT;
        }
        
        if(gameStatus){
        	((Game)Gdx.app.getApplicationListener()).setScreen(new MultiGameOver(actionResolver,true));
        	return;
        }

//Players messages
    	if(actionResolver.readyPlay())
    	{
    		// processMessage always removes entry 0, null entries included, so the loop ends when
    		// the list is empty.
    		while(actionResolver.getMultiData().size() > 0)
    		{
    			processMessage(actionResolver.getMultiData().get(0));
    		}
    	}//Players messages

        //Send data to enemy
        if (timeSender > .5)
        {
        	if(actionResolver.readyPlay())
        	{
        		data.setName("position");
        		data.myPosition(meteo.body.getPosition());
        		actionResolver.sendJSON(json.toJson(data, MultiData.class));
                // Only the star that is higher sends "height", so the trailing side adopts the
                // leader's camera y for space generation.
                if(meteo.body().getPosition().y > enemy.body().getPosition().y){
                    sendHeight();
                }
        	}
        	
        	timeSender = 0;
        }
        timeSender += deltaT;
        if(meteo.body().getPosition().y > enemy.body().getPosition().y){
            camHeight = cam.position.y;
        }
        
      	setEnemyPosition();
      	
      	if(enemy.getLife() < .75)enemy.doHeal(.5f);
        
    }
    private void setEnemyPosition(){

        if(enemyPosition != null){
        	
        	System.out.println("enemy position "+ enemyPosition);
            // Velocity is set to three times the gap each frame, e.g. 2 units behind gives 6
            // units/s, so the enemy eases toward the reported point and any "gesture" velocity is
            // overwritten on the next frame.
            enemy.body.setLinearVelocity((enemyPosition.x - enemy.body.getPosition().x) * 3, (enemyPosition.y - enemy.body.getPosition().y) * 3);
        }
    }

    private void gameOver(float deltaT){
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

        float yExplosion = -15;
        if (meteo.body.getPosition().y > cam.position.y - cam.viewportHeight / 2) {
            yExplosion = meteo.body.getPosition().y;
        }
        meteo.deadAnimation(stage.getBatch(), deltaT, (meteo.body.getPosition().x + cam.viewportWidth / 2) / cam.viewportWidth, yExplosion);

        if (gameOverTime > 1.5f) {
            finishMessageMgr.draw(stage.getBatch(), score, actionResolver, indexMeteo);
            finishMessageMgr.drawButtons(stage);
        }

        stage.getBatch().end();
        stage.act();
        stage.draw();

    }

    @Override
    public void hide () {
         Audio.getInstance().stopMusic();
         spaceGenerator.dispose();
         // show makes these again; render returns right after it switches screens.
         batch.dispose();
         stage.dispose();
         world.dispose();
         debugRenderer.dispose();
        }

    @Override
    public void dispose () {
        spaceGenerator.dispose();
        finishMessageMgr.dispose();
        stage.dispose();
        world.dispose();
        meteo.dispose();
    }
    
    public void sendPosition(){
    	
		MultiData sendData = new MultiData();
		sendData.setName("position");
		sendData.setVector(new Vector2(1,1));
		actionResolver.sendJSON(json.toJson(sendData, MultiData.class));
    }
    
    /**
     * Sends the local camera y, which the receiver stores as its camHeight.
     */
    public void sendHeight(){
		MultiData sendData = new MultiData();
		sendData.setName("height");
		sendData.setHeight(cam.position.y);
		actionResolver.sendJSON(json.toJson(sendData, MultiData.class));
    }
    
    /**
     * Names are matched exactly; an unknown name is parsed and dropped, and the head of the queue
     * is removed in every case.
     */
    public void processMessage(String datos){
		
		if(datos != null){
			MultiData receivedData = json.fromJson(MultiData.class,datos);
			if(receivedData.getName().equals("position")){
				enemyPosition = receivedData.getEnemyPosition();

			}else if(receivedData.getName().equals("gesture")){
				
				enemy.body().setLinearVelocity(receivedData.getVector());
			}else if(receivedData.getName().equals("height")){
                camHeight = receivedData.getHeight();
                enemyHeight = camHeight;
            }
			else if(receivedData.getName().equals("gameStatus")){
                gameStatus = receivedData.gameWin();
            }
			
		}
		actionResolver.removeFromList(0);
    }
    }
