/*
 * Subclasses create a game with start, advance it with frames and press, and read private state
 * with field. The mocked Application returns current as its listener, so current must point at the
 * game being driven. headless runs once per JVM, because Gdx.app stays set afterwards. freshState
 * runs before every test: it gives the test an empty temporary preferences folder, wipes the input
 * stubs and the Application calls recorded so far, and unmutes audio.
 */
package com.torbelor.spacemine;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * The game on libGDX's headless backend: files, audio and preferences from the backend, a GL20
 * whose shaders compile and link (each program its own handle), a 480x800 screen at 60 frames a second, and an Application whose
 * listener is the game being rendered. Frames are driven from the test.
 */
public abstract class GameTestSupport {
	/**
	 * A single mocked Input shared by every test; stubs set on it by press, swipe or a test are
	 * wiped by reset in freshState.
	 */
	static Input input;
	/**
	 * Returned by the mocked getApplicationListener; start and frames set it so code asking
	 * Gdx.app for its listener sees the game being rendered.
	 */
	static com.badlogic.gdx.ApplicationListener current;
	/**
	 * One HeadlessPreferences per name, cached so that repeated getPreferences calls within a test
	 * share the same object and see each other's unflushed values; cleared before each test.
	 */
	static final Map<String, Preferences> prefs = new HashMap<>();
	static File prefsDir;

	@BeforeClass
	public static void headless() throws Exception {
		// The globals outlive a test class, so a later class in the same JVM skips setup and keeps
		// the same GL, Graphics and Application mocks.
		if (Gdx.app != null) return;
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		// Each glCreateProgram returns the next integer from 1, so every shader program gets its
		// own handle that a test can look for among the glDeleteProgram and glUseProgram calls.
		int[] programs = {0};
		when(gl.glCreateProgram()).thenAnswer(i -> ++programs[0]);
		when(gl.glGenTexture()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		// Only GL_LINK_STATUS reads 1; every other program query, such as the info log length,
		// reads 0.
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(800);
		when(graphics.getBackBufferWidth()).thenReturn(480);
		when(graphics.getBackBufferHeight()).thenReturn(800);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		when(graphics.getGL20()).thenReturn(gl);
		Gdx.graphics = graphics;
		Application app = mock(Application.class);
		when(app.getApplicationListener()).thenAnswer(i -> current);
		// Each preferences file sits in the current prefsDir, so storeScore and the game's own
		// writes to "data" land in this test's temporary folder.
		when(app.getPreferences(anyString())).thenAnswer(i -> prefs.computeIfAbsent(i.getArgument(0),
				name -> new HeadlessPreferences(Gdx.files.absolute(new File(prefsDir, name).getPath()))));
		Gdx.app = app;
		input = mock(Input.class);
		Gdx.input = input;
	}

	@Before
	public void freshState() throws Exception {
		// A new folder per test means no score stored by an earlier test is ever read back.
		prefsDir = Files.createTempDirectory("prefs").toFile();
		prefs.clear();
		reset(input);
		// Keeps the Application stubs but forgets earlier calls, so verify(Gdx.app).exit() counts
		// only calls made in this test.
		clearInvocations(Gdx.app);
		Audio.getInstance().mute(false);
	}

	/**
	 * Flushed so the value is written through to the file, under the same "data" name and "score"
	 * key that storedScore reads.
	 */
	static void storeScore(int score) {
		Gdx.app.getPreferences("data").putInteger("score", score).flush();
	}

	static int storedScore() {
		return Gdx.app.getPreferences("data").getInteger("score", 0);
	}

	/**
	 * current is set before create, so anything create asks of Gdx.app already sees this game.
	 */
	static Launcher start(ActionResolver resolver) {
		Launcher game = new Launcher(resolver);
		current = game;
		game.create();
		return game;
	}

	static void frames(Launcher game, int count) {
		current = game;
		for (int i = 0; i < count; i++) game.render();
	}

	/** Presses the actor through its stage in the frame the pointer goes down, renders, and lets go beside it. */
	static void press(Launcher game, Stage stage, Actor button, int count) {
		// The stage gets the touch-down directly, while justTouched reads true for the rendered
		// frames. The release is far outside every actor, and scene2d's ClickListener does not
		// fire clicked on a release outside its actor. A reaction must therefore come from the
		// touch-down or from polling justTouched during those frames.
		Vector2 at = stage.stageToScreenCoordinates(centre(button));
		stage.touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
		when(input.justTouched()).thenReturn(true);
		frames(game, count);
		when(input.justTouched()).thenReturn(false);
		stage.touchUp(-1000, -1000, 0, Input.Buttons.LEFT);
	}

	static Vector2 centre(Actor actor) {
		return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
	}

	/**
	 * Finds only fields declared on the object's own class, not inherited ones; a missing name
	 * fails the test with AssertionError, and a wrong T surfaces as ClassCastException at the
	 * caller.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
