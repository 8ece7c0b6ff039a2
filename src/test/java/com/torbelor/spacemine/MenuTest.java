/*
 * Drives the main menu of a started game with a spied DesktopActionResolver, so its real methods
 * run yet every call can be verified. Each test presses menu buttons through the menu's stage and
 * renders frames. It then checks private menu state read by reflection, the resolver calls and
 * their order, resource release before exit, and GL calls after leaving the menu. The last test
 * checks which ship skins each stored high score unlocks.
 */
package com.torbelor.spacemine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.torbelor.spacemine.desktop.DesktopActionResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.mockito.InOrder;
import org.mockito.invocation.Invocation;

public class MenuTest extends GameTestSupport {
	ActionResolver resolver;

	@Before
	public void resolver() {
		resolver = spy(new DesktopActionResolver(0, 0));
	}

	@Test
	public void startShowsTheMenuWithItsButtonsAndTheStoredHighScore() {
		storeScore(321);
		Launcher game = start(resolver);
		MainMenu menu = (MainMenu) game.getScreen();
		frames(game, 1);
		assertEquals(321, (int) field(menu, "score"));
		for (String name : new String[] {"buttonPlay", "buttonScore", "buttonTwitter", "buttonHowToPlay", "buttonMute", "buttonExit"}) {
			Actor button = field(menu, name);
			Vector2 at = centre(button);
			// hit at a button's centre must return the button itself, so it is laid out on the
			// stage and no other actor covers that point.
			assertSame(name, button, menu.stage.hit(at.x, at.y, true));
		}
	}

	@Test
	public void muteSwapsTheButtonAndPressingAgainUnmutes() {
		Launcher game = start(resolver);
		MainMenu menu = (MainMenu) game.getScreen();
		Button mute = field(menu, "buttonMute");
		Button muteOff = field(menu, "buttonMuteOff");
		frames(game, 31);
		press(game, menu.stage, mute, 1);
		assertTrue(Audio.getInstance().isMute);
		assertFalse(mute.isVisible());
		assertTrue(muteOff.isVisible());
		frames(game, 31);
		press(game, menu.stage, muteOff, 1);
		assertFalse(Audio.getInstance().isMute);
		assertTrue(mute.isVisible());
		assertFalse(muteOff.isVisible());
	}

	@Test
	public void scoreButtonSubmitsTheHighScoreAndShowsTheLeaderboardAfterItsDelay() {
		storeScore(250);
		Launcher game = start(resolver);
		MainMenu menu = (MainMenu) game.getScreen();
		// press renders one frame and 29 more follow, so after 30 frames nothing has asked for the
		// leaderboard; two more frames, 32 in all, just over half a second, must bring it.
		press(game, menu.stage, field(menu, "buttonScore"), 1);
		frames(game, 29);
		verify(resolver, never()).getLeaderboardGPGS();
		frames(game, 2);
		// InOrder checks sign-in, then the stored 250, then the leaderboard, in that sequence,
		// while letting other calls come between them.
		InOrder order = inOrder(resolver);
		order.verify(resolver).loginGPGS();
		order.verify(resolver).submitScoreGPGS(250);
		order.verify(resolver).getLeaderboardGPGS();
	}

	@Test
	public void twitterHowToPlayAndExitReachThePlatform() {
		storeScore(77);
		Launcher game = start(resolver);
		MainMenu menu = (MainMenu) game.getScreen();
		press(game, menu.stage, field(menu, "buttonTwitter"), 1);
		// contains matches a substring, so only "My Score: 77 " is fixed; the trailing space keeps
		// a score such as 770 from matching.
		verify(resolver).shareTwitter(contains("My Score: 77 "));
		press(game, menu.stage, field(menu, "buttonHowToPlay"), 1);
		verify(resolver).howToYoutube();
		boolean[] disposedFirst = {false};
		// exit is stubbed to record whether TextureManager's textures and Audio's musics are
		// already empty at the moment it is called, so resources must be released before the
		// application exits.
		doAnswer(i -> disposedFirst[0] = TextureManager.getInstance().textures.isEmpty()
				&& Audio.getInstance().musics.isEmpty()).when(Gdx.app).exit();
		press(game, menu.stage, field(menu, "buttonExit"), 1);
		verify(Gdx.app).exit();
		assertTrue(disposedFirst[0]);
	}

	@Test
	public void playLeavesTheMenuWithItsAtlasesReleasedAndItsBatchNoLongerUsed() {
		Launcher game = start(resolver);
		MainMenu menu = (MainMenu) game.getScreen();
		// With the GL mock every program has its own integer, so this handle identifies the shader
		// of the menu stage's batch.
		int program = field(((SpriteBatch) menu.stage.getBatch()).getShader(), "program");
		List<Texture> atlases = new ArrayList<>();
		for (String name : new String[] {"buttonPlayAtlas", "buttonExitAtlas", "buttonScoreAtlas", "buttonHowToPlayAtlas",
				"buttonTwitterAtlas", "buttonChangeAtlas", "buttonMultiAtlas", "buttonMuteAtlas", "buttonMuteOffAtlas"}) {
			atlases.add(((TextureAtlas) field(menu, name)).getTextures().first());
		}
		// Forgets GL calls made while starting, so the list built below begins with the press.
		clearInvocations(Gdx.gl);
		press(game, menu.stage, field(menu, "buttonPlay"), 1);
		// A disposed libGDX Texture reports handle 0, so every atlas texture must have been
		// disposed by leaving the menu.
		for (Texture atlas : atlases) assertEquals(0, atlas.getTextureObjectHandle());
		List<String> calls = new ArrayList<>();
		for (Invocation call : mockingDetails(Gdx.gl).getInvocations()) {
			calls.add(call.getMethod().getName() + Arrays.toString(call.getArguments()));
		}
		// After the menu shader is deleted, no later glUseProgram may bind that same handle again.
		int deleted = calls.indexOf("glDeleteProgram[" + program + "]");
		assertTrue(deleted >= 0);
		assertFalse(calls.subList(deleted, calls.size()).contains("glUseProgram[" + program + "]"));
	}

	@Test
	public void highScoresUnlockSkinsInOrderAndPlayTakesTheChosenOne() {
		// Pairs of stored high score and unlocked skin count; at 400 only the first skin exists,
		// so the change button is never put on a stage.
		int[][] scoreAndSkins = {{400, 1}, {600, 2}, {800, 3}, {1200, 4}};
		for (int[] c : scoreAndSkins) {
			storeScore(c[0]);
			Launcher game = start(resolver);
			MainMenu menu = (MainMenu) game.getScreen();
			Button change = field(menu, "buttonChange");
			if (c[1] == 1) {
				assertNull(change.getStage());
				continue;
			}
			MeteoMenuAnimation meteo = field(menu, "meteo");
			List<Texture> expected = new ArrayList<>(), shown = new ArrayList<>();
			for (int i = 1; i <= c[1]; i++) {
				// Each change press moves one skin on and wraps: with 3 skins the presses show
				// meteos 1, 2 and then 0, which is i % c[1] for i = 1, 2, 3.
				expected.add(menu.meteos.get(i % c[1]).getTexture());
				frames(game, 31);
				press(game, menu.stage, change, 1);
				shown.add(meteo.getTexture());
			}
			assertEquals("high score " + c[0], expected, shown);
			// With 4 skins, a fifth press after the full cycle leaves skin 1 chosen, and the run's
			// ship must then use the texture loaded for halley.png.
			if (c[1] == 4) {
				frames(game, 31);
				press(game, menu.stage, change, 1);
				press(game, menu.stage, field(menu, "buttonPlay"), 1);
				ShootingStar star = field(game.getScreen(), "meteo");
				// Compared by identity, so this passes only if load hands back the very Texture
				// the ship already holds.
				assertSame(TextureManager.getInstance().load("halley.png"), star.sprite().getTexture());
			}
		}
	}
}
