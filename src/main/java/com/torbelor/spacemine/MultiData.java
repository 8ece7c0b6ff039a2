/*
 * Message holder for multiplayer, turned to and from JSON by libGDX Json. MainMenu fills only name
 * and seed, and it checks name to tell what a message carries.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class MultiData {
	
	private Vector2 position;
	private Vector2 vector;
	private String name;
	private Random seed;
	private boolean amIserver = false;
	
	private boolean gameStatus;
	private float height;
	
	/**
	 * myPosition and getEnemyPosition write and read the same field.
	 */
	public void myPosition(Vector2 position){
		this.position = position;
	}
	
	public void setVector(Vector2 vector){
		this.vector = vector;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setSeed(Random seed){
		this.seed = seed;
	}
	
	public void setHeight(float height){
		this.height = height;
	}
	
	public void setServer(boolean server){
		this.amIserver = server;
	}
	
	/**
	 * looseGame and gameWin write and read the same flag.
	 */
	public void looseGame(boolean status){
		this.gameStatus = status;
	}
	
	public Vector2 getVector(){
		return vector;
	}
	
	public String getName(){
		return name;
	}
	
	public Random getSeed(){
		return seed;
	}
	
	public float getHeight(){
		return height;
	}
	
	public boolean getServer(){
		return amIserver;
	}
	
	public boolean gameWin(){
		return gameStatus;
	}
	
	public Vector2 getEnemyPosition(){
		return position;
	}
	

}
