/*
 * Starts the game by taking the shared audio, texture and particle managers and opening the main
 * menu with the given action resolver.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.Game;

public class Launcher extends Game {
	Audio audioMgr;
	TextureManager textureMgr;
	ParticleManager particleMgr;
	private ActionResolver actionResolver;

	public Launcher(ActionResolver actionResolver) {
		this.actionResolver = actionResolver;
	}

	@Override
	public void create() {
		audioMgr = Audio.getInstance();
		textureMgr = TextureManager.getInstance();
		particleMgr = ParticleManager.getInstance();
		setScreen(new MainMenu(actionResolver));
	}
}
