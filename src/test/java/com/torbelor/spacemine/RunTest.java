/*
 * Plays single-player runs from the menu and unit-tests their parts. It covers swipes that steer
 * the ship, collisions that change its life, score saving at game over and the finish panel. It
 * also covers life limits and the low-life blink, explosions, TouchManager's slide rules and how
 * SpaceGenerator depends on its seed. swipe feeds a press, a hold and a release to the mocked
 * Input one frame at a time. play presses the menu's play button and returns the run it opens.
 */
package com.torbelor.spacemine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.torbelor.spacemine.desktop.DesktopActionResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class RunTest extends GameTestSupport {
	/**
	 * One frame at the 60 frames a second that the mocked Graphics reports.
	 */
	static final float FRAME = 1 / 60f;

	/** A press at the first point, held at the second for the frames, then let go. */
	static void swipe(Runnable frame, int x0, int y0, int x1, int y1, int held) {
		// justTouched is true only on the first frame, while isTouched stays true through the held
		// frames and turns false on the last, so a swipe takes held + 2 frames.
		when(input.justTouched()).thenReturn(true);
		when(input.isTouched()).thenReturn(true);
		when(input.getX()).thenReturn(x0);
		when(input.getY()).thenReturn(y0);
		frame.run();
		when(input.justTouched()).thenReturn(false);
		when(input.getX()).thenReturn(x1);
		when(input.getY()).thenReturn(y1);
		for (int i = 0; i < held; i++) frame.run();
		when(input.isTouched()).thenReturn(false);
		frame.run();
	}

	static SlidingStar play(Launcher game) {
		MainMenu menu = (MainMenu) game.getScreen();
		press(game, menu.stage, field(menu, "buttonPlay"), 1);
		return (SlidingStar) game.getScreen();
	}

	@Test
	public void playStartsARunThatSwipesSteerAndThatScoresAsTheCameraClimbs() {
		Launcher game = start(spy(new DesktopActionResolver(0, 0)));
		SlidingStar run = play(game);
		ShootingStar star = field(run, "meteo");
		// Sixteen idle frames come first; in the slide test a slide right after another is
		// ignored, but one after 16 idle frames goes through.
		frames(game, 16);
		// Screen y grows downward, so going from (240,600) to (340,300) drags right and up, and
		// its sideways part must give an x velocity above 5.
		swipe(() -> frames(game, 1), 240, 600, 340, 300, 3);
		assertTrue(star.body().getLinearVelocity().x > 5);
		assertTrue((int) field(run, "score") > 0);

		World world = field(run, "world");
		Vector2 at = star.body().getPosition();
		float life = star.getLife();
		// An M asteroid half a unit to the right touches the ship and takes 0.1 life on the next
		// frame; a Star placed on the ship then gives 0.1 back.
		new Asteroid(world, Asteroid.AsteroidSize.M, at.x + 0.5f, at.y);
		frames(game, 1);
		assertEquals(life - 0.1f, star.getLife(), 0.01f);
		life = star.getLife();
		new Star(world, star.body().getPosition().x, star.body().getPosition().y);
		frames(game, 1);
		assertEquals(life + 0.1f, star.getLife(), 0.01f);
	}

	@Test
	public void gameOverKeepsOnlyAHigherScoreAndItsPanelReloadsSharesAndExits() {
		ActionResolver resolver = spy(new DesktopActionResolver(0, 0));
		storeScore(1000);
		Launcher game = start(resolver);
		MainMenu menu = (MainMenu) game.getScreen();
		// With 1000 stored, one change press picks skin 1, which the reloaded run must keep.
		frames(game, 31);
		press(game, menu.stage, field(menu, "buttonChange"), 1);
		SlidingStar run = play(game);
		ShootingStar star = field(run, "meteo");
		// Moving the ship to y = -100 ends the run, and after 95 frames its score of 0 has not
		// replaced the stored 1000.
		star.body().setTransform(0, -100, 0);
		frames(game, 95);
		assertEquals(1000, storedScore());

		FinishMessageManager panel = field(run, "finishMessageMgr");
		Stage stage = field(run, "stage");
		press(game, stage, field(panel, "buttonTwitter"), 1);
		// The run ended with score 0, so the shared text contains "My Score: 0 ".
		verify(resolver).shareTwitter(contains("My Score: 0 "));
		press(game, stage, field(panel, "buttonReload"), 1);
		SlidingStar again = (SlidingStar) game.getScreen();
		assertNotSame(run, again);
		assertEquals(1, (int) field(again, "indexMeteo"));

		// Lowering the stored best to 3 lets the next run's score, above 3 after 20 frames,
		// replace it at game over.
		storeScore(3);
		frames(game, 20);
		int score = field(again, "score");
		assertTrue(score > 3);
		((ShootingStar) field(again, "meteo")).body().setTransform(0, -100, 0);
		frames(game, 95);
		assertEquals(score, storedScore());
		press(game, field(again, "stage"), field(field(again, "finishMessageMgr"), "buttonExit"), 1);
		// Leaving through the panel asks the resolver for an interstitial and returns to the main
		// menu.
		verify(resolver).showInterstital();
		assertTrue(game.getScreen() instanceof MainMenu);
	}

	@Test
	public void lifeIsCappedAtTwoDamageEndsOverhealAndNothingGoesBelowZero() {
		ShootingStar star = new ShootingStar(new World(new Vector2(), false), ShootingStar.CharacterSkin.METEO, 0, 0);
		// The do methods return the life after the change: healing 5 stops at the cap of 2; damage
		// 0.1 from there leaves 1, not 1.9; larger damage or fade stop at 0.
		assertEquals(2f, star.doHeal(5), 0);
		assertEquals(1f, star.doDamage(0.1f), 0);
		assertEquals(0f, star.doDamage(3), 0);
		assertEquals(0f, star.doFade(1), 0);
	}

	@Test
	public void lowLifeBlinksRedAndHealingGivesTheTintBack() {
		ShootingStar star = new ShootingStar(new World(new Vector2(), false), ShootingStar.CharacterSkin.METEO, 0, 0);
		Color own = new Color(star.sprite().getColor());
		// After 0.75 damage and 7 frames the sprite is half-transparent red; healing 0.5 and 7
		// more frames restore the colour copied before the damage.
		star.doDamage(0.75f);
		for (int i = 0; i < 7; i++) star.update(FRAME);
		assertEquals(new Color(1, 0, 0, 0.5f), star.sprite().getColor());
		star.doHeal(0.5f);
		for (int i = 0; i < 7; i++) star.update(FRAME);
		assertEquals(own, star.sprite().getColor());
	}

	@Test
	public void anExplosionPushesWhatItTouchesAndWhatItBlastsAwayFromItsCentre() {
		World world = new World(new Vector2(), false);
		BodyDef def = new BodyDef();
		def.position.set(1, 2);
		// The explosion's body sits at (1,2) and every object below at (3,2), two units to its
		// right.
		Explosion explosion = new Explosion(world.createBody(def));
		AstronomicalObject[] touched = {new Asteroid(world, Asteroid.AsteroidSize.M, 3, 2), new Comet(world, 3, 2),
				new Allien(world, 3, 2), new ShootingStar(world, ShootingStar.CharacterSkin.METEO, 3, 2)};
		for (AstronomicalObject astro : touched) {
			// The contact point (2,2) lies right of the explosion's centre, so every kind of
			// object must be pushed along +x with no y part.
			astro.startCollision(explosion, new Vector2(2, 2));
			Vector2 pushed = astro.body().getLinearVelocity();
			assertTrue(astro.getClass().getSimpleName() + pushed, pushed.x > 0 && pushed.y == 0);
		}
		Body blasted = touched[0].body();
		blasted.setLinearVelocity(0, 0);
		// The registered body is blasted away from the centre at (1,2), so after one world step
		// the asteroid at (3,2) moves along +x only.
		explosion.startAttracting(blasted);
		explosion.blast();
		world.step(FRAME, 6, 2);
		assertTrue(blasted.getLinearVelocity().x > 0 && blasted.getLinearVelocity().y == 0);
	}

	@Test
	public void slidesGoOnlyUpNotTooOftenAtASpeedFromSixToTwentyAndAQuickTapIsNoSlide() {
		OrthographicCamera cam = new CameraManager(10).camera();
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		Body body = new World(new Vector2(), false).createBody(def);
		TouchManager touch = new TouchManager(cam);
		touch.setBody(body);
		Runnable frame = () -> touch.update(FRAME);
		// Sixteen idle frames before the first slide, since a slide too close after another is
		// refused.
		for (int i = 0; i < 16; i++) frame.run();
		// A short, slow upward drag held for 60 frames gives the lowest slide speed, 6.
		swipe(frame, 240, 600, 240, 500, 60);
		assertEquals(new Vector2(0, 6), body.getLinearVelocity());
		// A 600-pixel drag over 3 frames, straight after the last slide, is ignored and the speed
		// stays 6.
		swipe(frame, 240, 700, 240, 100, 3);
		assertEquals("too soon after the last slide", new Vector2(0, 6), body.getLinearVelocity());
		for (int i = 0; i < 16; i++) frame.run();
		swipe(frame, 240, 700, 240, 100, 3);
		// The same quick drag after 16 idle frames reaches the highest speed, 20.
		assertEquals(new Vector2(0, 20), body.getLinearVelocity());
		for (int i = 0; i < 16; i++) frame.run();
		// A drag from y 100 to y 700 goes down the screen and is refused, leaving the speed at 20.
		swipe(frame, 240, 100, 300, 700, 3);
		assertEquals("downward", new Vector2(0, 20), body.getLinearVelocity());
		for (int i = 0; i < 16; i++) frame.run();
		body.setLinearVelocity(0, 0);
		// A press and release at one point with no held frame: the velocity, zeroed first, stays
		// zero.
		swipe(frame, 300, 790, 300, 790, 0);
		assertEquals("a tap let go on the next frame", new Vector2(), body.getLinearVelocity());
	}

	@Test
	public void theSameSeedGivesTheSameSpace() {
		// Seed 7 must place the same kinds of objects at the same positions twice, and seed 8 must
		// give a different result.
		List<String> first = generate(new Random(7)), second = generate(new Random(7));
		assertTrue(first.size() > 20);
		assertEquals(first, second);
		assertNotEquals(first, generate(new Random(8)));
	}

	static List<String> generate(Random rand) {
		// Each generator gets a new world, null as its second argument and a camera from
		// CameraManager(10); update then runs 40 times with the frame number i as its third
		// argument.
		SpaceGenerator generator = new SpaceGenerator(new World(new Vector2(), false), null, new CameraManager(10).camera(), rand);
		for (int i = 0; i < 40; i++) generator.update(FRAME, 1f, i);
		List<String> made = new ArrayList<>();
		for (AstronomicalObject astro : GameTestSupport.<List<AstronomicalObject>>field(generator, "astros")) {
			// Each object is recorded as its class name plus its body position, so order, kind and
			// place all count in the comparison.
			made.add(astro.getClass().getSimpleName() + astro.body().getPosition());
		}
		return made;
	}
}
