/*
 * Holds the categories and masks for Box2D filtering, plus the callbacks that receive contacts.
 * Two fixtures collide only when each one's mask includes the other's category, so stars and walls
 * touch only players.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.math.Vector2;

public interface Collidable {

    short CAT_PLAYER = 0x0001;
    short CAT_WALL = 0x0002;
    short CAT_OBSTACLE = 0x0004;
    short CAT_STAR = 0x0008;
    short MASK_PLAYER = CAT_PLAYER | CAT_WALL | CAT_OBSTACLE | CAT_STAR;
    short MASK_STAR = CAT_PLAYER;
    short MASK_WALL = CAT_PLAYER;
    short MASK_OBSTACLE = CAT_PLAYER | CAT_OBSTACLE;

    void startCollision(Collidable other, Vector2 point);

    void endCollision(Collidable other, Vector2 point);

}
