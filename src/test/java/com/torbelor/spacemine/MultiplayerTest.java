/*
 * Checks the two-player race, in two setups. In the first, two games in one JVM talk over real
 * loopback sockets through crossed DesktopActionResolver ports. In the others, a mocked
 * ActionResolver uses a plain list as the inbox, and hand-made JSON messages are fed to the menu
 * and the race. The tests check the start positions and shared random numbers, that the enemy ship
 * follows the other side's position, and how one loss ends both races. They also check which
 * messages the menu takes.
 */
package com.torbelor.spacemine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.torbelor.spacemine.desktop.DesktopActionResolver;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class MultiplayerTest extends GameTestSupport {

	/**
	 * Binding port 0 makes the system choose a free port, whose number is returned after the
	 * socket is closed again.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Polls every 10 ms for at most 500 tries, about five seconds, then asserts once more so a
	 * timeout fails with the condition still false.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void aRaceStartsFromOneMenuFollowsTheOtherShipAndALossIsTheOthersWin() throws Exception {
		// Each game's second port is the other game's first, so each names the other as its peer.
		int portA = freePort(), portB = freePort();
		DesktopActionResolver resolverA = new DesktopActionResolver(portA, portB);
		DesktopActionResolver resolverB = new DesktopActionResolver(portB, portA);
		Launcher a = start(resolverA), b = start(resolverB);
		MainMenu menuA = (MainMenu) a.getScreen();
		press(a, menuA.stage, field(menuA, "buttonMulti"), 1);
		// Renders game A for up to 40 frames until pressing the multiplayer button has switched it
		// to its race.
		for (int i = 0; i < 40 && !(a.getScreen() instanceof MultiPlayer); i++) frames(a, 1);
		MultiPlayer raceA = (MultiPlayer) a.getScreen();
		// B's inbox is filled from another thread, so the test waits for the first message before
		// rendering B, whose menu then starts its race.
		await(() -> resolverB.getMultiData().size() > 0);
		frames(b, 1);
		MultiPlayer raceB = (MultiPlayer) b.getScreen();
		// The inviting game starts at 0 and the invited one at 1, and both Random objects must
		// yield the same next five longs, so both sides build the same space.
		assertEquals(0f, field(raceA, "startPosition"), 0);
		assertEquals(1f, field(raceB, "startPosition"), 0);
		Random randA = field(raceA, "rand"), randB = field(raceB, "rand");
		for (int i = 0; i < 5; i++) assertEquals(randA.nextLong(), randB.nextLong());

		frames(a, 32);
		await(() -> resolverB.getMultiData().size() > 0);
		frames(b, 1);
		ShootingStar shipA = field(raceA, "meteo"), enemyB = field(raceB, "enemy");
		Vector2 received = field(raceB, "enemyPosition");
		assertEquals(shipA.body().getPosition().y, received.y, 1f);
		Vector2 gap = new Vector2(received).sub(enemyB.body().getPosition());
		assertTrue(gap.y > 5);
		// The enemy is driven toward the received position at three times the gap: a gap of 6
		// units ahead gives a y velocity of 18.
		assertEquals(gap.y * 3, enemyB.body().getLinearVelocity().y, 0.01f);

		// doDamage(2) removes all the ship's life, which never exceeds 2, so A's next frame ends
		// its race as a loss.
		raceA.deltaWins = 11;
		shipA.doDamage(2);
		frames(a, 1);
		assertFalse(((MultiGameOver) a.getScreen()).won);
		// After the race ends, readyPlay reads false on each side.
		assertFalse(resolverA.readyPlay());
		await(() -> resolverB.getMultiData().size() > 0);
		frames(b, 2);
		assertTrue(((MultiGameOver) b.getScreen()).won);
		assertFalse(resolverB.readyPlay());
		// 241 frames, just over four seconds at 60 a second, take A's game-over screen back to the
		// main menu.
		frames(a, 241);
		assertTrue(a.getScreen() instanceof MainMenu);
	}

	@Test(timeout = 10000)
	public void theInvitedMenuKeepsRunningUntilTheSeedComesAndRacesWithOneShipEach() {
		ArrayList<String> messages = new ArrayList<>();
		ActionResolver resolver = mock(ActionResolver.class);
		// The inbox is a plain list whose head removeFromList(0) drops, so strings added here
		// reach the menu as if they came from a peer.
		when(resolver.readyPlay()).thenReturn(true);
		when(resolver.getMultiData()).thenReturn(messages);
		doAnswer(i -> messages.remove(0)).when(resolver).removeFromList(0);
		Launcher game = start(resolver);
		// With no message waiting, the menu stays on screen.
		frames(game, 2);
		assertTrue(game.getScreen() instanceof MainMenu);
		MultiData seed = new MultiData();
		seed.setName("seed");
		seed.setSeed(new Random(5));
		// The seed message is a MultiData serialised by libGDX Json, the form the menu parses.
		messages.add(new Json().toJson(seed, MultiData.class));
		frames(game, 1);
		MultiPlayer race = (MultiPlayer) game.getScreen();
		// Joining through a received seed makes this game the one starting at 1.
		assertEquals(1f, field(race, "startPosition"), 0);
		Array<Body> bodies = new Array<>();
		((World) field(race, "world")).getBodies(bodies);
		int ships = 0;
		// Counts fixtures whose user data is a ShootingStar: the own ship and the enemy make two.
		for (Body body : bodies) for (Fixture fixture : body.getFixtureList()) if (fixture.getUserData() instanceof ShootingStar) ships++;
		assertEquals(2, ships);
	}

	@Test
	public void theMenuTakesOnlyASeedAndAlwaysRemovesTheHeadMessage() {
		ActionResolver resolver = mock(ActionResolver.class);
		MainMenu menu = (MainMenu) start(resolver).getScreen();
		// Neither a position message nor a null sets a seed, yet each one removes the head of the
		// list, so a message the menu ignores cannot stay at the front.
		menu.processMessage("{name:position,position:{x:1,y:2}}");
		menu.processMessage(null);
		assertNull(field(menu, "seed"));
		verify(resolver, times(2)).removeFromList(0);
	}

	@Test
	public void aHeightMessageIsTheCameraHeightHandedToSpaceGeneration() {
		Launcher game = start(mock(ActionResolver.class));
		// The race is built directly with its own mocked resolver, bypassing the menu, and frames
		// then render it.
		MultiPlayer race = new MultiPlayer(mock(ActionResolver.class), 0, new Random(3), 0);
		game.setScreen(race);
		race.processMessage("{name:height,height:50}");
		frames(game, 2);
		// After two frames the generator's camPositionY holds the height 50 taken from the
		// message.
		assertEquals(50f, field(field(race, "spaceGenerator"), "camPositionY"), 0);
	}
}
