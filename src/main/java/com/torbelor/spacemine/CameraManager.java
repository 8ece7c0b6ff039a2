/*
 * Owns an orthographic camera whose width is fixed in world units and whose height follows the
 * screen's aspect ratio. It only ever moves the camera upward, and returns how far it rose so
 * callers can scroll other content by the same amount.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Keeps the camera following a body upwards.
 */
public class CameraManager {

    private OrthographicCamera cam;
    private Body body;


    public CameraManager(float worldWidth) {

        float deviceWidth = Gdx.graphics.getWidth();
        float deviceHeight = Gdx.graphics.getHeight();
        // With a 20-unit world width on a 1080 by 1920 screen, the view is 35.56 units tall.
        float worldHeight = worldWidth / deviceWidth * deviceHeight;
        this.cam = new OrthographicCamera(worldWidth, worldHeight);
        this.cam.update();
        this.cam.zoom = 1.0f;
        this.body = null;
    }

    /**
     * Jumps straight to the body when it is above the camera centre, and otherwise climbs at 10
     * units a second; x is forced to 0. Without a body it returns 0 and leaves the camera still.
     */
    public float update(float deltaTime) {
        float increase = 0.0f;
        if (this.body != null) {
            float bodyY = this.body.getPosition().y;
            float camY = this.cam.position.y;

            if (bodyY > camY) {
                float distance = bodyY - camY;
                this.cam.position.set(0, camY + distance, 0);

            } else {
                float ySpeed = 10.0f;
                this.cam.position.set(0, camY + ySpeed * deltaTime, 0);
            }

            this.cam.update();

            increase = this.cam.position.y - camY;
        }

        return increase;
    }

    /**
     * Follows only when the body is above the centre; the camera never climbs on its own, and t is
     * not read.
     */
    public float update(float deltaTime, int t) {
        float increase = 0.0f;
        if (this.body != null) {
            float bodyY = this.body.getPosition().y;
            float camY = this.cam.position.y;

            if (bodyY > camY) {
                float distance = bodyY - camY;
                this.cam.position.set(0, camY + distance, 0);
            }

            this.cam.update();

            increase = this.cam.position.y - camY;
        }

        return increase;
    }

    public OrthographicCamera camera() {
        return this.cam;
    }

    public void setBody(Body body) {
        this.body = body;
    }

}
