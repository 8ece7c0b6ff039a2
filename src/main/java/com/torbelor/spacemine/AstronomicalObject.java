/*
 * Base class that holds a Box2D world, body and sprite for an object, copies the body's position
 * and angle onto the sprite in update, and draws it; subclasses fill body and sprite in their
 * constructors. Disposal is two-step: setDisposable only raises a flag, and dispose, called
 * separately, destroys the body.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class AstronomicalObject implements Collidable 
{
	protected World world;
	protected Body body;
	protected Sprite sprite;
        protected boolean disposeMe;

	public AstronomicalObject(World world)
	{
		this.world = world;
		body = null;
		sprite = null;
                disposeMe = false;
                
	}
	
	public void update(float deltaT)
	{
		// Both stay null until a subclass sets them, so an object without them is skipped instead
		// of throwing.
		if(body == null || sprite == null)
			return;
		
                sprite.setCenter(body.getPosition().x, body.getPosition().y);
                // Box2D reports angles in radians, while Sprite rotation takes degrees.
                sprite.setRotation((float) Math.toDegrees(body.getAngle()));
	}
        
	public void draw(SpriteBatch batch)
	{
		
		if(sprite == null)
			return;
                
                sprite.draw(batch);
	}
        
        /**
         * Destroys the object's <tt>Body</tt> from the world.
         */
	public void dispose()
	{
                if(body != null)
                    world.destroyBody(body);
	}

	public Body body() 
	{
		return body;
	}

	public Sprite sprite() 
	{
		return sprite;
	}
        
        /**
         * Marks this object for disposal.
         */
        public void setDisposable()
        {
            disposeMe = true;
        }
        /**
         * Checks whether this object needs to be disposed of or not.
         * @return True if object must be destroyed, false otherwise
         */
        public boolean disposable()
        {
            return disposeMe;
        }
        
    /**
     * Empty by default; subclasses override these to react to contacts.
     */
    @Override
    public void startCollision(Collidable obj, Vector2 collisionPoint) {
    }
    @Override
    public void endCollision(Collidable obj, Vector2 collisionPoint) {
    }
        
}
