/*
 * Polls libGDX input once per frame and sorts each press into a tap or an upward slide. startTouch
 * records the world start point, keepTouch tracks the finger, and endTouch measures the offset and
 * speed. An accepted slide sets the attached body's velocity along the slide direction, and each
 * release raises a flag that getTouchVec clears.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;

public class TouchManager {
    private Vector3 touchPos0;
    private Vector3 touchPos;
    private Vector2 touchVec;
    private boolean isTouched;
    private float touchTime;
    private float lastTouch;
    private float touchSpeed;
    private float lastSlide;
    private boolean newTouch = false;
    private OrthographicCamera cam;
    private Body body;
    private float camY;
    private float camY0;

    public TouchManager(OrthographicCamera cam) {
        this.cam = cam;
        body = null;
        touchPos0 = new Vector3();
        touchPos = new Vector3();
        touchVec = new Vector2();
        isTouched = false;
        touchTime = 0;
        lastTouch = 0;
        lastSlide = 0;
    }

    public void update(float deltaT) {
        // lastTouch and lastSlide count seconds since the last tap and the last accepted slide,
        // and grow every frame.
        if (Gdx.input.justTouched()) {
            startTouch();
        } else if (isTouched && Gdx.input.isTouched()) {
            keepTouch(deltaT);
        } else if (isTouched && !Gdx.input.isTouched()) {
            endTouch(deltaT);
            newTouch = true;
        }
        lastTouch += deltaT;
        lastSlide += deltaT;
    }

    private void startTouch() {
        isTouched = true;
        touchTime = 0;
        touchPos0.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        cam.unproject(touchPos0);
        // A press let go before keepTouch runs ends where it began, not where the last one did.
        touchPos.set(touchPos0);
        camY0 = cam.position.y;
    }

    private void keepTouch(float deltaT) {
        touchTime += deltaT;
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        cam.unproject(touchPos);
        camY = cam.position.y;
        // Removes camera drift since the press so only finger movement counts: if the camera rises
        // 3 units while the finger stays still, unproject adds 3 to y and this subtracts it again,
        // leaving a tap.
        touchPos.y -= (camY - camY0);
    }

    private void endTouch(float deltaT) {
        isTouched = false;
        touchTime += deltaT;
        touchVec.set(touchPos.x, touchPos.y);
        touchVec.sub(touchPos0.x, touchPos0.y);
        // Speed is world units per second over the whole press, e.g. 3 units in 0.2 s gives 15.
        touchSpeed = touchVec.len() / touchTime;

        // Offsets under half a world unit count as taps.
        if (touchVec.len() < 0.5) {
            doTouch();
        } else {
            doSlide();
        }
    }

    private void doTouch() {
        // A tap within 0.2 s of the previous tap is logged as a double touch.
        if (lastTouch < 0.2) {
            Gdx.app.log("SlidingStar", "Double touch");
        } else {
            Gdx.app.log("SlidingStar", "Touch");
        }
        lastTouch = 0;
    }

    private void doSlide() {
        touchVec.nor();

        // Downward slides, and slides within 0.25 s of the last accepted one, are rejected and
        // leave touchVec as a unit vector.
        if (touchVec.y < 0) {
            Gdx.app.log("SlidingStar", "Please don't slide down");
        } else if (lastSlide < 0.25) {
            Gdx.app.log("SlidingStar", "Please don't slide too fast");
        } else {
            // cap the touchSpeed
            if (touchSpeed < 6.0f) {
                touchSpeed = 6.0f;
            } else if (touchSpeed > 20.0f) {
                touchSpeed = 20.0f;
            }

            // After clamping to [6, 20], a slow 1-unit drag over 0.5 s (2 units/s) still launches
            // at 6.
            touchVec.scl(touchSpeed);
            if (body != null) {
                body.setLinearVelocity(touchVec);
                Audio.getInstance().playSound("wosh.mp3");
                Gdx.app.log("SlidingStar", "Slide " + body.getLinearVelocity().toString());
            }

            // The cooldown restarts even when no body is attached.
            lastSlide = 0;
        }
    }

    /**
     * touchVec holds the launch velocity after a slide but the raw offset after a tap; reading it
     * clears the new-touch flag.
     */
    public Vector2 getTouchVec() {
        newTouch = false;
        return touchVec;
    }

    public boolean isNewTouch() {
        return newTouch;
    }

    public void setBody(Body body) {
        this.body = body;
    }
}
