/*
 * Post-match screen. show builds a stage and background, picks the title image by result, reads
 * the stored score and closes the match through actionResolver. render scrolls the camera and
 * moves the title and meteor along with it so they stay in view, then switches to a new MainMenu
 * once summed delta passes 4 seconds. resize, pause, resume and dispose come from
 * ApplicationAdapter's empty methods.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

/**
 * Result screen after a multiplayer match. It shows win.png when won is true and loose.png
 * otherwise. After 4 seconds it returns to MainMenu.
 */
public class MultiGameOver extends ApplicationAdapter implements Screen {
	
	Stage stage;
	
	float width, height;
	
	private BackgroundManager background;
	
	private float index = 0.0f;
	
	private Sprite  titulo;
	float timeRotation = 0.0f;
	private float speedBackground = 10.0f;
	
	private MeteoMenuAnimation meteo;
	
	Array<MeteoMenuAnimation> meteos = new Array<MeteoMenuAnimation>();
	
	private int score;
	
	/**
	 * Seconds since the screen started rendering, summed from delta.
	 */
	float time = 0.0f;
	
	private ActionResolver actionResolver;
	
	boolean won;
	
	public MultiGameOver(ActionResolver actionResolver, boolean won){
		this.actionResolver = actionResolver;
		actionResolver.showOrNotAdd(true);
		this.won = won;
	}
	
	
	@Override
	public void show() {
		
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		
		meteo = new MeteoMenuAnimation(new Sprite(TextureManager.getInstance().load("meteoMenu.png")), ParticleManager.getInstance().make("meteo.p", 0, 0), true);
		// Placed using the raw screen size, before width and height are replaced by the viewport's
		// world size below.
		meteo.setPosition(width/2 - meteo.getWidth()/2, height/3);

		meteos.add(new MeteoMenuAnimation(new Sprite(TextureManager.getInstance().load("meteoMenu.png")), ParticleManager.getInstance().make("meteo.p", 0, 0), true));
		meteos.add(new MeteoMenuAnimation(new Sprite(TextureManager.getInstance().load("halleyMenu.png")), ParticleManager.getInstance().make("halley.p", 0, 0), true));
		meteos.add(new MeteoMenuAnimation(new Sprite(TextureManager.getInstance().load("sputnikMenu.png")), ParticleManager.getInstance().make("sputnik.p", 0, 0), true));
		meteos.add(new MeteoMenuAnimation(new Sprite(TextureManager.getInstance().load("ramosMenu.png")), ParticleManager.getInstance().make("ramos.p", 0, 0), true));
		
		Audio.getInstance().playMusic("menu.mp3");
		
		stage = new Stage();
		Gdx.input.setInputProcessor(stage);
		width = stage.getViewport().getWorldWidth();
		height = stage.getViewport().getWorldHeight();
		background = new BackgroundManager(width, height,
				stage.getCamera().position.x,
				stage.getCamera().position.y, stage.getHeight());
		
		if(won){
			titulo = new Sprite(TextureManager.getInstance().load("win.png"));
		}
		else{
			titulo = new Sprite(TextureManager.getInstance().load("loose.png"));
		}
		titulo.setSize(width * 4/5, width/3);	
		// With width 480 and height 800, the title is 384 by 160 and its bottom sits at y 560.
		titulo.setPosition(width/2 - titulo.getWidth()/2, height/2+titulo.getHeight());
		
		Preferences prefs = Gdx.app.getPreferences("data");
		score = prefs.getInteger("score", 0);
		
		// The match connection is closed as soon as the result screen is shown.
		actionResolver.actionDisconnect();
		
		if(!actionResolver.getSignedInGPGS()){
			actionResolver.loginGPGS();
		}
	}

	@Override
	public void render(float delta) {

		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT| GL20.GL_DEPTH_BUFFER_BIT);
        	
		// The camera rises 10 units each frame. The title and meteor are shifted by the same
		// amount below, which keeps them fixed on screen while the background scrolls.
		stage.getCamera().position.y += speedBackground;
		stage.getCamera().update();
		
		time += delta;
		
		// hide disposes the stage, so the rest of this frame is skipped once the screen switches.
		if(time > 4f){
			((Game) Gdx.app.getApplicationListener()).setScreen(new MainMenu(actionResolver));
			return;
		}
		
		titulo.setY(titulo.getY()+speedBackground);
		meteo.setY(meteo.getY()+speedBackground);
		
		stage.getBatch().begin();
		
		background.draw(stage.getBatch(), stage.getCamera().position.y, score);
		meteo.draw(stage.getBatch(), delta);
		
		titulo.draw(stage.getBatch());
		
		index -= 2f;
		
		
		stage.getBatch().end();

		
		stage.draw();
		stage.act();
	}

	@Override
	public void hide() {
		// Only the stage is disposed here.
		stage.dispose();
	}

}
