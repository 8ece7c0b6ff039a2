/*
 * Sprite copy that also carries a depth value and a live flag, each with a plain setter and
 * getter; nothing shown here reads them.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class BackgroundLayers extends Sprite
{
    private float deep;
    private boolean live = false;
    
    public BackgroundLayers(Sprite sprite) {
        super(sprite);
    }
    
    public void setDeep(float r)
    {
        deep = r;
    }
    
    public float getDeep()
    {
        return deep;
    }
    
    public void setLive(boolean l)
    {
        live = l;
    }
    
    public boolean getLive()
    {
        return live;
    }
}
