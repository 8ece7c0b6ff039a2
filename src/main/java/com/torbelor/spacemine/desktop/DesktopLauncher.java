/*
 * Starts the game on libGDX's LWJGL3 desktop backend in a 480x800 window limited to 60 frames a
 * second, building Launcher around a DesktopActionResolver made from two port numbers.
 */
package com.torbelor.spacemine.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.torbelor.spacemine.Launcher;

/**
 * Desktop start. Run it with assets/ as the working directory. The system properties
 * spacemine.port and spacemine.peer name the loopback ports of the multiplayer stand-in.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Space Mine");
		// Portrait, as the menu layout expects.
		config.setWindowedMode(480, 800);
		// The physics step and the menu scroll advance a fixed amount per frame.
		config.setForegroundFPS(60);
		// Integer.getInteger falls back to 5001 and 5002 when the property is unset or cannot be
		// parsed as an integer.
		new Lwjgl3Application(new Launcher(new DesktopActionResolver(
				Integer.getInteger("spacemine.port", 5001),
				Integer.getInteger("spacemine.peer", 5002))), config);
	}
}
