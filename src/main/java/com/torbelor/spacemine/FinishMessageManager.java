/*
 * Builds and runs the end-of-game panel: a background, a game-over banner, the final score and
 * buttons for replay, exit and sharing. The constructor sizes and places everything from the
 * screen width and turns each button atlas into a skin, then a button style. drawButtons puts the
 * buttons on a Stage once. draw is then called every frame to bounce the background through
 * alternating grow and shrink phases, poll the buttons to change screen or share, and paint the
 * sprites. removeActor and dispose undo the stage setup and free the textures and atlases.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;

/** This class create the button and background of the finish menu and change to others screens if is necessary*/
public class FinishMessageManager {
	/**
	 * Set by drawButtons so the buttons go on the stage once, and cleared by removeActor so they
	 * can be added again.
	 */
	private boolean added = false;
	/**
	 * timeAnimation is the length in seconds of the current bounce phase, and timeAnimationElapsed
	 * the delta time summed since that phase began.
	 */
	private float timeAnimation = 0.3f, timeAnimationElapsed = 0;
	/**
	 * Each phase change decrements this. The bounce runs while it is zero or more, so it has
	 * twelve phase changes.
	 */
	private int numberOfBounces = 11;
	/**
	 * Makes the ad request happen only on the first draw call.
	 */
	private boolean showAd = true;
	private float width, height;
	private Sprite gameOver, background;
	private float finalSizeX, finalSizeY; // final size of background for use.
	private Numbers finalScore;

	// Each atlas its for each button
	private TextureAtlas buttonReloadAtlas, buttonExitAtlas, buttonTwitterAtlas;
	private Skin buttonReloadSkin, buttonExitSkin, buttonTwitterSkin;
	private Button buttonReload, buttonExit, buttonTwitter;

	// indexes for scale the background.
	private float indexSize, distance;

	public FinishMessageManager(float width, float height) {
		this.width = width;
		this.height = height;
		gameOver = new Sprite(TextureManager.getInstance().load("gameover.png"));
		background = new Sprite(
				TextureManager.getInstance().load("backFinishMessage.png"));
		// The background starts as a square three quarters of the screen width wide, and its
		// bottom edge sits at half its own height.
		background.setSize((3.0f * width) / 4.0f, (3.0f * width) / 4.0f);
		background.setPosition((width / 2.0f) - (background.getWidth() / 2.0f),
				(background.getHeight() * 2.0f) / 4.0f);
		finalSizeX = background.getWidth();
		finalSizeY = background.getHeight();
		gameOver.setSize((3.0f * width) / 4.0f, width / 3.0f);
		gameOver.setPosition((width / 2.0f) - (gameOver.getWidth() / 2.0f),
				background.getY() + background.getHeight() + (gameOver.getHeight() / 2.0f));
		finalScore = new Numbers(width / 8.0f, width / 8.0f,
				background.getY() + (3.0f * background.getHeight()) / 4.0f);

		// Atlas
		buttonReloadAtlas = new TextureAtlas("buttons/buttonPlay.txt");
		buttonExitAtlas = new TextureAtlas("buttons/buttonExit2.txt");
		buttonTwitterAtlas = new TextureAtlas("buttons/buttonTwitter2.txt");

		// Skins
		buttonReloadSkin = new Skin();
		buttonExitSkin = new Skin();
		buttonTwitterSkin = new Skin();

		// Adding regions
		buttonReloadSkin.addRegions(buttonReloadAtlas);
		buttonExitSkin.addRegions(buttonExitAtlas);
		buttonTwitterSkin.addRegions(buttonTwitterAtlas);

		// Style
		TextButtonStyle stylePlay = new TextButtonStyle();
		TextButtonStyle styleExit = new TextButtonStyle();
		TextButtonStyle styleTwitter = new TextButtonStyle();

		// Set up the styles
		stylePlay.up = buttonReloadSkin.getDrawable("playUp");
		stylePlay.down = buttonReloadSkin.getDrawable("playDown");

		styleExit.up = buttonExitSkin.getDrawable("buttonExit2up");
		styleExit.down = buttonExitSkin.getDrawable("buttonExit2down");

		styleTwitter.up = buttonTwitterSkin.getDrawable("buttonTwitter2up");
		styleTwitter.down = buttonTwitterSkin.getDrawable("buttonTwitter2down");

		// Set the buttons
		buttonReload = new Button(stylePlay);
		buttonExit = new Button(styleExit);
		buttonTwitter = new Button(styleTwitter);

		// SetSize
		buttonReload.setSize(width / 3f,width / 5f);
		buttonExit.setSize(width / 3f,width / 5f);
		buttonTwitter.setSize(width / 3f,width / 5f);

		// Position
		buttonReload.setPosition((width / 2.0f) - (buttonReload.getWidth())
				- (buttonReload.getWidth() / 10.0f), background.getY()
				+ (buttonReload.getHeight() / 2f));

		buttonExit.setPosition((width / 2.0f) + (buttonReload.getWidth() / 10f),
				background.getY() + (buttonReload.getHeight() / 2f));

		buttonTwitter.setPosition((width / 2.0f)
				- (buttonTwitter.getWidth() / 2.0f),
				buttonReload.getY() + (buttonReload.getHeight())
						+ (buttonReload.getWidth() / 10.0f));

		// This index is for the new size of background is used for increase its
		// size to the initial value that has.
		indexSize = height / width;
		// Holds 1.5 × indexSize × timeAnimation. For example, height/width = 1.5 gives indexSize
		// 1.5 and distance 0.675.
		distance = (indexSize * timeAnimation)
				+ ((indexSize * timeAnimation) * 1) / 2;

	}

	/**
	 * Calling this every frame adds each button once, because of the added flag.
	 */
	public void drawButtons(Stage stage) {
		if (!added) {
			stage.addActor(buttonReload);
			stage.addActor(buttonExit);
			stage.addActor(buttonTwitter);
			added = true;
		}
	}

	public void draw(Batch batch, int score, ActionResolver actionResolver, int indexMeteo) {
		if(showAd) {
			actionResolver.showOrNotAdd(true);
			showAd = false;
		}
		// indexSize is added to each side once per frame, not scaled by delta time, so the growth
		// speed depends on the frame rate.
		if (numberOfBounces >= 0) {
			background.setSize(background.getWidth() + indexSize,
					background.getHeight() + indexSize);
			background.setPosition((width / 2.0f) - (background.getWidth() / 2.0f), buttonReload.getY() - background.getHeight()/20);
			if (timeAnimation < timeAnimationElapsed) {
				timeAnimationElapsed = 0;
				// With distance 0.675 and timeAnimation 0.3, the first phase change sets 2.25. The
				// count 11 is odd, so this becomes −2.25 (shrink), distance becomes 0.3375 and the
				// phase becomes 0.15 s. The next change gives +2.25 again. Once timeAnimation
				// stops halving, the step size halves every two phases.
				indexSize = distance / timeAnimation;
				if (numberOfBounces % 2 != 0) {
					indexSize *= -1;
					distance = distance / 2.0f;
					if (timeAnimation > 0.1) {
						timeAnimation /= 2;
					}
				}
				numberOfBounces--;
			}
			// The elapsed time is added after the check, so a phase ends on the first frame where
			// it already exceeds timeAnimation.
			timeAnimationElapsed += Gdx.graphics.getDeltaTime();
		} else {
			// After the last bounce the size stays fixed and only the position is kept centred.
			background.setPosition((width / 2.0f) - (background.getWidth() / 2.0f), buttonReload.getY() - background.getHeight()/20);
		}

		// isPressed is polled on each draw, so these run on every frame the button is held; the share
		// runs only in the frame the press began.
		if (buttonExit.isPressed()) {
			actionResolver.showInterstital();
			((Game) Gdx.app.getApplicationListener())
			.setScreen(new MainMenu(actionResolver));
		}

		if (buttonReload.isPressed()) {
			((Game) Gdx.app.getApplicationListener())
			.setScreen(new SlidingStar(actionResolver, indexMeteo));
		}
		if (buttonTwitter.isPressed() && Gdx.input.justTouched()) {
			actionResolver.shareTwitter("My Score: " + score + " beat me!http://short.example/share #slidingtStar");
		}
		// The background is drawn first so the banner and score show on top of it.
		background.draw(batch);
		gameOver.draw(batch);
		// The score's x is the horizontal centre of the background, which tracks the bouncing
		// size.
		finalScore.draw(batch, score + "", background.getX()
				+ (background.getWidth() / 2.0f), finalScore.getPositionY());
	}

	/**
	 * Clears every actor on the stage, not only these buttons.
	 */
	public void removeActor(Stage stage) {
		stage.clear();
		added = false;
	}

	/**
	 * The sprite textures come from TextureManager but are disposed here directly.
	 */
	public void dispose() {
		background.getTexture().dispose();
		gameOver.getTexture().dispose();
		buttonReloadAtlas.dispose();
		buttonExitAtlas.dispose();
		buttonTwitterAtlas.dispose();
	}
}
