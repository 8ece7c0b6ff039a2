/*
 * Sprite for a menu meteor that carries a particle effect and draws the effect centered on itself,
 * behind the sprite.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class MeteoMenuAnimation extends Sprite{
	private boolean available = false;
	private ParticleEffect particleEffect;
	public MeteoMenuAnimation(Sprite sprite, ParticleEffect particleEffect, boolean available){
		super(sprite);
		this.available = available;
		this.particleEffect = particleEffect;
		// The given effect is scaled here; an effect set later through setParticleEffect is not
		// scaled again.
		particleEffect.scaleEffect(100);
	}
	
	@Override
	public void draw(Batch batch, float delta ) {
		particleEffect.setPosition(getX()+getWidth()/2, getHeight()/2+getY());
		particleEffect.update(delta);
		particleEffect.draw(batch);
		super.draw(batch);
	}
	
	public void dispose() {
		particleEffect.dispose();
	}
	
	public  void setParticleEffect(ParticleEffect particleEffect){
		this.particleEffect = particleEffect;
	}
	
	public ParticleEffect getParticle(){
		return particleEffect;
	}
	
	
	public boolean available(){
		return available;
	}
}
