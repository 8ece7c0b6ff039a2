package com.torbelor.spacemine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.math.Vector2;
import com.torbelor.spacemine.desktop.DesktopActionResolver;

import java.net.ServerSocket;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class MultiplayerTest extends GameTestSupport {

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void aRaceStartsFromOneMenuFollowsTheOtherShipAndALossIsTheOthersWin() throws Exception {
		int portA = freePort(), portB = freePort();
		DesktopActionResolver resolverA = new DesktopActionResolver(portA, portB);
		DesktopActionResolver resolverB = new DesktopActionResolver(portB, portA);
		Launcher a = start(resolverA), b = start(resolverB);
		MainMenu menuA = (MainMenu) a.getScreen();
		press(a, menuA.stage, field(menuA, "buttonMulti"), 1);
		for (int i = 0; i < 40 && !(a.getScreen() instanceof MultiPlayer); i++) frames(a, 1);
		MultiPlayer raceA = (MultiPlayer) a.getScreen();
		await(resolverB::readyPlay);
		frames(b, 1);
		MultiPlayer raceB = (MultiPlayer) b.getScreen();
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
		assertEquals(gap.y * 3, enemyB.body().getLinearVelocity().y, 0.01f);

		raceA.deltaWins = 11;
		shipA.doDamage(2);
		frames(a, 1);
		assertFalse(((MultiGameOver) a.getScreen()).code);
		assertFalse(resolverA.readyPlay());
		await(() -> resolverB.getMultiData().size() > 0);
		frames(b, 2);
		assertTrue(((MultiGameOver) b.getScreen()).code);
		assertFalse(resolverB.readyPlay());
		frames(a, 241);
		assertTrue(a.getScreen() instanceof MainMenu);
	}

	@Test
	public void theMenuTakesOnlyASeedAndAlwaysRemovesTheHeadMessage() {
		ActionResolver resolver = mock(ActionResolver.class);
		MainMenu menu = (MainMenu) start(resolver).getScreen();
		menu.processMessage("{name:position,position:{x:1,y:2}}");
		menu.processMessage(null);
		assertNull(field(menu, "seed"));
		verify(resolver, times(2)).removeFromList(0);
	}

	@Test
	public void aHeightMessageIsTheCameraHeightHandedToSpaceGeneration() {
		Launcher game = start(mock(ActionResolver.class));
		MultiPlayer race = new MultiPlayer(mock(ActionResolver.class), 0, new Random(3), 0);
		game.setScreen(race);
		race.processMessage("{name:height,height:50}");
		frames(game, 2);
		assertEquals(50f, field(field(race, "spaceGenerator"), "camPositionY"), 0);
	}
}
