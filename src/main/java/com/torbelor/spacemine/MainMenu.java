/*
 * Main menu screen for the game. show builds a scene2d stage of image buttons, loads the meteor
 * choices, reads the stored best score to set how many meteors are unlocked, and starts the menu
 * music. Each render scrolls the camera upward and shifts every button and sprite by the same
 * amount, so the background moves while the menu stays in place; it then polls button presses and
 * acts on them. Leaderboard and multiplayer requests wait on flags and half-second timers. The
 * multiplayer handshake ends with both devices switching to MultiPlayer with one shared Random
 * once actionResolver reports they are ready.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.util.Random;

public class MainMenu implements Screen{
	Stage stage;
	float width, height;
	private BackgroundManager background;
	private float index = 0.0f;
	private Sprite  titulo;
	float timeRotation = 0.0f;
	/**
	 * Units the camera climbs per frame. render adds the same value to every button and sprite so
	 * they keep their place on screen.
	 */
	private float speedBackground = 10.0f;
	
	/**
	 * Time gathered since Score was pressed. It only grows while showLeaderBoard is true and
	 * resets to zero when the request fires.
	 */
	private float timeLeaderBoard = 0.0f;
	private boolean showLeaderBoard = false;
	
	private float timeChangeMeteo = 0.0f;

	private TextureAtlas buttonPlayAtlas, buttonExitAtlas, buttonScoreAtlas,
			buttonHowToPlayAtlas, buttonTwitterAtlas, buttonChangeAtlas,
			buttonMultiAtlas, buttonMuteAtlas, buttonMuteOffAtlas;

	private Skin buttonPlaySkin, buttonExitSkin, buttonScoreSkin, buttonHowToPlaySkin,
	buttonTwitterSkin, buttonChangeSkin, buttonMultiSkin, buttonMuteSkin, buttonMuteOffSkin;
	
	private Button buttonPlay, buttonExit, buttonScore, buttonHowToPlay,
	buttonTwitter, buttonChange, buttonMulti, buttonMute, buttonMuteOff;
	
	TextButton.TextButtonStyle styleMute;
	TextButton.TextButtonStyle styleMuteOff;
	
	/**
	 * Same deferral pair as the leaderboard fields, used for the multiplayer invite.
	 */
	private float timeMultiplayer = 0.0f;
	private boolean startMultiPlayer = false;
	
	/**
	 * The meteor actually drawn under the buttons. Changing the selection copies the texture and
	 * particle effect of an entry of meteos into this object rather than replacing it.
	 */
	private MeteoMenuAnimation meteo;
	
	/**
	 * Selectable meteors in a fixed order, filled in show. Entry 0 matches the initial meteo.
	 */
	Array<MeteoMenuAnimation> meteos = new Array<MeteoMenuAnimation>();
	
	/**
	 * Index into meteos of the current choice, handed to SlidingStar when Play is pressed.
	 */
	private int indexMeteo = 0;
	
	/**
	 * How many leading entries of meteos can be chosen. show raises it above 1 from the stored
	 * score.
	 */
	private int unlockedMeteos = 1;
	
	/**
	 * Seconds since the last mute toggle. A press counts only after more than 0.5 s, so a held
	 * button doesn't flip the mute state every frame.
	 */
	private float delayMute = 0.0f;
	
	private ActionResolver actionResolver;
	
	private int score;
	
	/**
	 * Shared random source for a multiplayer match. Non-null means this device pressed Multi and
	 * will enter as player 0; null means it waits for the other side's seed. show resets it to
	 * null.
	 */
	private Random seed;
	
	/**
	 * JSON of a MultiData named "seed" that holds seed. It is built when Multi is pressed and sent
	 * once both players are ready.
	 */
	private String multiDataString;
	
	public MainMenu(ActionResolver actionResolver){
		this.actionResolver = actionResolver;
		actionResolver.showOrNotAdd(true);
	}
	
	@Override
	public void render(float delta) {
		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT| GL20.GL_DEPTH_BUFFER_BIT);
        	
		// The camera rises here, and the lines below shift everything drawn in world space by the
		// same amount.
		stage.getCamera().position.y += speedBackground;
		stage.getCamera().update();
		
		buttonPlay.setY(buttonPlay.getY()+speedBackground);
		buttonExit.setY(buttonExit.getY()+speedBackground);
		buttonScore.setY(buttonScore.getY()+speedBackground);
		buttonHowToPlay.setY(buttonHowToPlay.getY()+speedBackground);
		buttonTwitter.setY(buttonTwitter.getY()+speedBackground);
		buttonChange.setY(buttonChange.getY()+speedBackground);
		buttonMulti.setY(buttonMulti.getY()+speedBackground);
		buttonMute.setY(buttonMute.getY()+speedBackground);
		buttonMuteOff.setY(buttonMuteOff.getY()+speedBackground);
		
		titulo.setY(titulo.getY()+speedBackground);
		meteo.setY(meteo.getY()+speedBackground);
		
		// Background, meteor and title are drawn in this order through the stage's batch, before
		// stage.draw, so the buttons end up on top.
		stage.getBatch().begin();
		
		background.draw(stage.getBatch(), stage.getCamera().position.y, score);
		meteo.draw(stage.getBatch(), delta);
		
		titulo.draw(stage.getBatch());
		
		index -= 2f;
		
		
		stage.getBatch().end();
		
		// Mute and MuteOff sit on the same spot with only one visible, so a press on either
		// toggles the state. The visible button is swapped to match, and menu music is requested
		// again in both branches.
		if((buttonMute.isPressed()||buttonMuteOff.isPressed()) && delayMute > 0.5f){
			delayMute = 0.0f;
			if(!Audio.getInstance().isMute){
				Audio.getInstance().mute(true);
				buttonMute.setVisible(false);
				buttonMuteOff.setVisible(true);
			}
			else{
				buttonMute.setVisible(true);
				buttonMuteOff.setVisible(false);
				Audio.getInstance().mute(false);
			}
			Audio.getInstance().playMusic("menu.mp3");

		}
		
		delayMute += delta;
		
		// Same 0.5 s debounce as mute. indexMeteo wraps at unlockedMeteos, so only the first
		// unlockedMeteos entries of meteos can be chosen; with unlockedMeteos 1 it stays 0.
		if(buttonChange.isPressed() && timeChangeMeteo > 0.5f){
			timeChangeMeteo = 0.0f;
			indexMeteo++;
			if(indexMeteo==unlockedMeteos){
				indexMeteo=0;
			}
			meteo.setTexture(meteos.get(indexMeteo).getTexture());
			meteo.setParticleEffect(meteos.get(indexMeteo).getParticle());
		}
		
		timeChangeMeteo += delta;
		
		// Play carries the selected meteor index into the single-player screen.
		if(buttonPlay.isPressed()){
			((Game) Gdx.app.getApplicationListener()).setScreen(new SlidingStar(actionResolver, indexMeteo));
			// hide has disposed the stage, so the rest of this frame is skipped.
			return;
		}
		
		// This only raises a flag; the leaderboard request runs below once its timer passes 0.5 s.
		if(buttonScore.isPressed()){
			showLeaderBoard = true;
		}
		
		// Pressing makes this device the host, because seed is no longer null. Each frame the
		// button is held builds a fresh Random and JSON, so the last one built before both players
		// are ready is the one that gets sent.
		if(buttonMulti.isPressed()){
			startMultiPlayer = true;
			seed = new Random();

			Json json = new Json();
			
			MultiData data = new MultiData();
			data.setName("seed");
			data.setSeed(seed);
			
			multiDataString = json.toJson(data, MultiData.class);

		}
		
		// The shared texture, audio and particle singletons are released before the app exits.
		if(buttonExit.isPressed()){
			TextureManager.getInstance().dispose();
			Audio.getInstance().dispose();
			ParticleManager.getInstance().dispose();
			Gdx.app.exit();
		}
		
		// Sharing and the video page run only in the frame the press began, not on every held frame.
		if(buttonTwitter.isPressed() && Gdx.input.justTouched()){
			actionResolver.shareTwitter("My Score: "+score+" beat me!"+"http://share.example/game"+" #spaceMine");
		}
		
		if(buttonHowToPlay.isPressed() && Gdx.input.justTouched()){
			actionResolver.howToYoutube();
		}
		
		
		// Buttons are drawn over the batch contents above, then the actors process this frame's
		// input.
		stage.draw();
		stage.act();
		
		// After the half-second wait, the stored score is submitted and the leaderboard opened
		// only when signed in; otherwise login is requested again. Either way the flag and timer
		// reset, so one press gives one attempt.
		if(showLeaderBoard){
			
			if(timeLeaderBoard > 0.5f){
				
				if(!actionResolver.getSignedInGPGS()){
					actionResolver.loginGPGS();
				}
				
				timeLeaderBoard = 0.0f;
				showLeaderBoard = false;
				if(actionResolver.getSignedInGPGS()){
					actionResolver.submitScoreGPGS(score);
					actionResolver.getLeaderboardGPGS();
				}
				else{
					actionResolver.loginGPGS();
				}
			}
			timeLeaderBoard += delta;
		}
		
		// Same pattern as the leaderboard: when signed in an invite is sent, otherwise login is
		// requested, with one attempt per press.
		if(startMultiPlayer){
			if(timeMultiplayer > 0.5f){
				if(!actionResolver.getSignedInGPGS()){
					actionResolver.loginGPGS();
				}
				
				timeMultiplayer = 0.0f;
				startMultiPlayer = false;
				if(actionResolver.getSignedInGPGS()){
					actionResolver.inviteOtherPlayer();
				}
				else{
					actionResolver.loginGPGS();
				}
			}
			timeMultiplayer += delta;
		}
		
		// Host path: this device made the seed, so it sends its JSON and starts as player 0.
		// Example: A presses Multi and B does not; when both are ready, A sends and enters as 0,
		// and B takes the seed from its message list and enters as 1.
		if(actionResolver.readyPlay() && seed!=null){
			actionResolver.sendJSON(multiDataString);
			((Game) Gdx.app.getApplicationListener()).setScreen(new MultiPlayer(actionResolver, unlockedMeteos, seed, 0));
		}
		
		else{
			if(actionResolver.readyPlay() && seed==null){
				// One message a frame until the other player's seed arrives. Each call consumes the
				// head of the message list; messages not named "seed" are dropped.
				if(actionResolver.getMultiData().size()>0)
					processMessage(actionResolver.getMultiData().get(0));
				// The switch happens only once processMessage has taken a seed; otherwise the
				// check waits for the next frame.
				if(seed!=null)
					((Game) Gdx.app.getApplicationListener()).setScreen(new MultiPlayer(actionResolver, unlockedMeteos, seed, 1));
			}	
		}
	}
	
	/**
	 * Parses one JSON message and takes its seed if the name is "seed". It always removes list
	 * entry 0, even for null data, so the caller must pass that same entry 0 or a different
	 * message would be dropped.
	 */
	public void processMessage(String data){
		Json json = new Json();
		if(data!=null){
			MultiData receivedData = json.fromJson(MultiData.class, data);
			
			if(receivedData.getName().equals("seed")){
				seed = receivedData.getSeed();
			}
		}
		actionResolver.removeFromList(0);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		// Clearing seed makes a menu that is shown again wait as the joining side until Multi is
		// pressed.
		seed = null;
		// Starts with the same texture and effect as meteos entry 0, matching indexMeteo 0.
		meteo = new MeteoMenuAnimation(new Sprite(TextureManager.getInstance().load("meteoMenu.png")), ParticleManager.getInstance().make("meteo.p", 0, 0), true);
		meteos.add(new MeteoMenuAnimation(new Sprite(TextureManager.getInstance().load("meteoMenu.png")), ParticleManager.getInstance().make("meteo.p", 0, 0), true));
		meteos.add(new MeteoMenuAnimation(new Sprite(TextureManager.getInstance().load("halleyMenu.png")), ParticleManager.getInstance().make("halley.p", 0, 0), true));
		meteos.add(new MeteoMenuAnimation(new Sprite(TextureManager.getInstance().load("sputnikMenu.png")), ParticleManager.getInstance().make("sputnik.p", 0, 0), true));
		meteos.add(new MeteoMenuAnimation(new Sprite(TextureManager.getInstance().load("ramosMenu.png")), ParticleManager.getInstance().make("ramos.p", 0, 0), true));
		
		
		Audio.getInstance().playMusic("menu.mp3");
		stage = new Stage();
		// The stage receives touches, and the Button.isPressed checks in render depend on this.
		Gdx.input.setInputProcessor(stage);
		// The raw screen size read above is replaced here by the viewport's world size, which all
		// layout below uses.
		width = stage.getViewport().getWorldWidth();
		height = stage.getViewport().getWorldHeight();
		background = new BackgroundManager(width, height,
				stage.getCamera().position.x,
				stage.getCamera().position.y, stage.getHeight());
		
		buttonPlayAtlas = new TextureAtlas("buttons/buttonPlay.txt");
		buttonExitAtlas = new TextureAtlas("buttons/buttonExit.txt");
		buttonScoreAtlas = new TextureAtlas("buttons/buttonScore.txt");
		buttonHowToPlayAtlas = new TextureAtlas("buttons/buttonHowToPlay.txt");
		buttonTwitterAtlas = new TextureAtlas("buttons/buttonTwitter.txt");
		buttonChangeAtlas = new TextureAtlas("buttons/buttonChangeMeteo.txt");
		buttonMultiAtlas = new TextureAtlas("buttons/buttonMultiplayer.txt");
		buttonMuteAtlas = new TextureAtlas("buttons/buttonMute.txt");
		buttonMuteOffAtlas = new TextureAtlas("buttons/buttonMuteOff.txt");
		
		buttonPlaySkin = new Skin();
		buttonExitSkin = new Skin();
		buttonScoreSkin = new Skin();
		buttonHowToPlaySkin = new Skin();
		buttonTwitterSkin = new Skin();
		buttonChangeSkin = new Skin();
		buttonMultiSkin = new Skin();
		buttonMuteSkin = new Skin();
		buttonMuteOffSkin = new Skin();

		buttonPlaySkin.addRegions(buttonPlayAtlas);
		buttonExitSkin.addRegions(buttonExitAtlas);
		buttonScoreSkin.addRegions(buttonScoreAtlas);
		buttonHowToPlaySkin.addRegions(buttonHowToPlayAtlas);
		buttonTwitterSkin.addRegions(buttonTwitterAtlas);
		buttonChangeSkin.addRegions(buttonChangeAtlas);
		buttonMultiSkin.addRegions(buttonMultiAtlas);
		buttonMuteSkin.addRegions(buttonMuteAtlas);
		buttonMuteOffSkin.addRegions(buttonMuteOffAtlas);
		
		TextButton.TextButtonStyle stylePlay = new TextButton.TextButtonStyle();
		TextButton.TextButtonStyle styleExit = new TextButton.TextButtonStyle();
		TextButton.TextButtonStyle styleScore = new TextButton.TextButtonStyle();
		TextButton.TextButtonStyle styleHowToPlay = new TextButton.TextButtonStyle();
		TextButton.TextButtonStyle styleTwitter = new TextButton.TextButtonStyle();
		TextButton.TextButtonStyle styleChange = new TextButton.TextButtonStyle();
		TextButton.TextButtonStyle styleMulti = new TextButton.TextButtonStyle();
		
		styleMute = new TextButton.TextButtonStyle();
		styleMuteOff = new TextButton.TextButtonStyle();
		
		stylePlay.up = buttonPlaySkin.getDrawable("playUp");
		stylePlay.down = buttonPlaySkin.getDrawable("playDown");		

		styleExit.up = buttonExitSkin.getDrawable("exitUp");
		styleExit.down = buttonExitSkin.getDrawable("exitDown");
		
		styleScore.up = buttonScoreSkin.getDrawable("scoreUp");
		styleScore.down = buttonScoreSkin.getDrawable("scoreDown");
		
		styleHowToPlay.up = buttonHowToPlaySkin.getDrawable("howToPlayUp");
		styleHowToPlay.down = buttonHowToPlaySkin.getDrawable("howToPlayDown");	
		
		styleTwitter.up = buttonTwitterSkin.getDrawable("twitterUp");
		styleTwitter.down = buttonTwitterSkin.getDrawable("twitterDown");
		
		styleChange.up = buttonChangeSkin.getDrawable("changeUp");
		styleChange.down = buttonChangeSkin.getDrawable("changeDown");
		
		styleMulti.up = buttonMultiSkin.getDrawable("multiUp");
		styleMulti.down = buttonMultiSkin.getDrawable("multiDown");
		
		styleMute.up = buttonMuteSkin.getDrawable("muteUp");
		styleMute.down = buttonMuteSkin.getDrawable("muteDown");
	
		styleMuteOff.up = buttonMuteOffSkin.getDrawable("muteUp");
		styleMuteOff.down = buttonMuteOffSkin.getDrawable("muteDown");
		
		buttonPlay = new Button(stylePlay);
		buttonExit = new Button(styleExit);
		buttonScore = new Button(styleScore);
		buttonHowToPlay = new Button(styleHowToPlay);
		buttonTwitter = new Button(styleTwitter);
		buttonChange = new Button(styleChange);
		buttonMulti = new Button(styleMulti);
		buttonMute = new Button(styleMute);
		buttonMuteOff = new Button(styleMuteOff);
		
		// Sizes are fractions of the world width. With width 480, Play, Score and Multi are 160 by
		// about 68.6, Exit is about 68.6 square, and the square buttons are 80.
		buttonPlay.setSize(width/3, width/7);
		buttonScore.setSize(width/3, width/7);
		buttonExit.setSize(width/7, width/7);
		buttonHowToPlay.setSize(width/3, width/6);
		buttonTwitter.setSize(width/6, width/6);
		buttonChange.setSize(width/6, width/6);
		buttonMulti.setSize(width/3, width/7);
		buttonMute.setSize(width/6, width/6);
		buttonMuteOff.setSize(width/6, width/6);

		// Play sits its own height plus 10 above center, Score at center, and Multi the same
		// distance below. All three share Play's width for centering.
		buttonPlay.setPosition(width/2-buttonPlay.getWidth()/2, height/2+buttonPlay.getHeight()+10);
		buttonScore.setPosition(width/2-buttonPlay.getWidth()/2, height/2);
		// Exit sits in the top-right corner. HowToPlay and the share button sit one HowToPlay
		// height above the bottom, at the left and right edges.
		buttonExit.setPosition(width-buttonExit.getWidth(), height-buttonExit.getHeight());
		buttonHowToPlay.setPosition(0, buttonHowToPlay.getHeight());
		buttonTwitter.setPosition(width-buttonTwitter.getWidth(), buttonHowToPlay.getHeight());
		buttonChange.setPosition(width-buttonChange.getWidth(), height/3);
		buttonMulti.setPosition(width/2-buttonPlay.getWidth()/2, height/2-buttonPlay.getHeight()-10);
		// Both mute buttons share x 1 and the change button's y, so they overlap at the left edge,
		// a third of the way up.
		buttonMute.setPosition(1,buttonChange.getY());
		buttonMuteOff.setPosition(1,buttonChange.getY());

		// The meteor goes under Multi, a further Multi height plus 5 lower.
		meteo.setPosition(width/2 - meteo.getWidth()/2, buttonMulti.getY() - buttonMulti.getHeight() - 5);

		stage.addActor(buttonPlay);
		stage.addActor(buttonExit);
		stage.addActor(buttonScore);
		stage.addActor(buttonHowToPlay);
		stage.addActor(buttonTwitter);
		stage.addActor(buttonMulti);
		stage.addActor(buttonMute);
		stage.addActor(buttonMuteOff);
		// MuteOff starts hidden, and render swaps visibility on each toggle.
		buttonMuteOff.setVisible(false);
		
		titulo = new Sprite(TextureManager.getInstance().load("titulo.png"));
		
		titulo.setSize(width * 4/5, width/3);	
		// The title hangs right under the Exit button. With width 480 and height 800 it is 384 by
		// 160, and its bottom lands near y 571.
		titulo.setPosition(width/2 - titulo.getWidth()/2, buttonExit.getY() - titulo.getHeight());
		
		Preferences prefs = Gdx.app.getPreferences("data");
		score = prefs.getInteger("score", 0);
		// The checks run in rising order and the last match wins: 600 gives 2, 800 gives 3, and over
		// 1000 gives 4.
		if(score > 500){
			unlockedMeteos = 2;
			// Change is added to the stage only above 500. Without it on the stage it receives no
			// touches, so indexMeteo stays 0.
			stage.addActor(buttonChange);
		}
		if(score > 700){
			unlockedMeteos = 3;
		}
		
		if(score > 1000){
			unlockedMeteos = 4;
		}
		
		if(!actionResolver.getSignedInGPGS()){
			actionResolver.loginGPGS();
		}

	}

	@Override
	public void hide() {
		// Hide disposes everything, so a new MainMenu has to be built for each return, as
		// MultiGameOver does.
		dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		ParticleManager.getInstance().dispose();
		stage.dispose();
		// The skins only hold regions of these atlases, so the atlases own the textures.
		buttonPlayAtlas.dispose();
		buttonExitAtlas.dispose();
		buttonScoreAtlas.dispose();
		buttonHowToPlayAtlas.dispose();
		buttonTwitterAtlas.dispose();
		buttonChangeAtlas.dispose();
		buttonMultiAtlas.dispose();
		buttonMuteAtlas.dispose();
		buttonMuteOffAtlas.dispose();
	}
}
