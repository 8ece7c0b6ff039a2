/*
 * Draws a scrolling space backdrop with parallax, plus a score that drifts with the camera. The
 * constructor builds eight layers in fixed slots: three sky tiles at indices 0 to 2 that recycle
 * endlessly, a nebula at 3, and four planet slots at 4 to 7 that start hidden. Each draw call
 * moves every live layer by a fraction of the camera's rise. It then recycles or hides layers that
 * have left the view, and after more than three seconds revives a random hidden slot above the
 * screen. Slot indices matter throughout, since draw and setStart branch on them.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;
import java.util.Random;

public class BackgroundManager {
    private float width, height;
    private float camX, camY;
    private float camHeight;
    private float increaseY;
    private ArrayList<BackgroundLayers> layers;

    private Texture[] texturelayers;
    private Texture[] texturelayersIce;
    private Texture[] texturesActive;
    private float[] speed;

    private float timeLaunch;

    /**
     * Side lengths for the planet slots: a third, a quarter and a fifth of the view width, and
     * twice the view height for slot 7.
     */
    private float[] size;

    private Numbers scoreText;

    public BackgroundManager(float width, float height, float camX, float camY, float camHeight) {
        this.width = width;
        this.height = height;
        this.camX = camX;
        this.camY = camY;
        this.camHeight = camHeight;
        timeLaunch = 0;

        layers = new ArrayList<BackgroundLayers>();
        scoreText = new Numbers(camHeight / 15, camHeight / 15, camY + (camHeight / 2));
        scoreText.setDeep(0.4f);

        texturelayers = new Texture[4];
        texturelayers[0] = TextureManager.getInstance().load("jupiter.png");
        texturelayers[1] = TextureManager.getInstance().load("calisto.png");
        texturelayers[2] = TextureManager.getInstance().load("saturno.png");
        texturelayers[3] = TextureManager.getInstance().load("tierra.png");

        texturelayersIce = new Texture[4];

        size = new float[4];
        size[0] = width * (1f / 3);
        size[1] = width * (1f / 4);
        size[2] = width * (1f / 5);
        size[3] = height * 2;

        Texture backgroundSky = TextureManager.getInstance().load("backgroundMenu.jpg");

        // Background Sky
        layers.add(new BackgroundLayers(new Sprite(backgroundSky)));
        layers.get(0).setDeep(0.1f);
        layers.get(0).setLive(true);
        layers.get(0).setSize(width, height);
        // The first tile's top edge sits at the starting camera Y. Each next tile is placed 5
        // units less than one height above the previous one, so neighbours overlap by 5 and leave
        // no seam.
        layers.get(0).setPosition(-5, camY - layers.get(0).getHeight());

        layers.add(new BackgroundLayers(new Sprite(backgroundSky)));
        layers.get(1).setDeep(0.1f);
        layers.get(1).setLive(true);
        layers.get(1).setSize(width, height);
        layers.get(1).setPosition(layers.get(0).getX(), (layers.get(0).getY() - 5) + layers.get(0).getHeight());

        layers.add(new BackgroundLayers(new Sprite(backgroundSky)));
        layers.get(2).setDeep(0.1f);
        layers.get(2).setLive(true);
        layers.get(2).setSize(width, height);
        layers.get(2).setPosition(layers.get(1).getX(), (layers.get(1).getY() - 5) + layers.get(1).getHeight());

        // Nebula Layer
        layers.add(new BackgroundLayers(new Sprite(TextureManager.getInstance().load("nebulosa.png"))));
        layers.get(3).setDeep(0.2f);
        layers.get(3).setLive(false);
        layers.get(3).setSize(width + (width / 2), height + (height / 2));
        // Slots 3 to 7 get this start position but are not live, so they are neither drawn nor
        // moved until setStart places them above the view.
        layers.get(3).setPosition(layers.get(0).getX(), (layers.get(0).getY() - 5) + layers.get(0).getHeight());

        // Planet Layers
        layers.add(new BackgroundLayers(new Sprite(backgroundSky)));
        layers.get(4).setDeep(0.2f);
        layers.get(4).setLive(false);
        layers.get(4).setSize(size[2], size[2]);
        layers.get(4).setPosition(layers.get(0).getX(), (layers.get(0).getY() - 5) + layers.get(0).getHeight());

        layers.add(new BackgroundLayers(new Sprite(backgroundSky)));
        layers.get(5).setDeep(0.4f);
        layers.get(5).setLive(false);
        layers.get(5).setSize(size[1], size[1]);
        layers.get(5).setPosition(layers.get(0).getX(), (layers.get(0).getY() - 5) + layers.get(0).getHeight());

        layers.add(new BackgroundLayers(new Sprite(backgroundSky)));
        layers.get(6).setDeep(0.6f);
        layers.get(6).setLive(false);
        layers.get(6).setSize(size[0], size[0]);
        layers.get(6).setPosition(layers.get(0).getX(), (layers.get(0).getY() - 5) + layers.get(0).getHeight());

        layers.add(new BackgroundLayers(new Sprite(backgroundSky)));
        layers.get(7).setDeep(0.4f);
        layers.get(7).setLive(false);
        layers.get(7).setSize(size[3], size[3]);
        layers.get(7).setPosition(layers.get(0).getX(), (layers.get(0).getY() - 5) + layers.get(0).getHeight());

        texturesActive = texturelayers;

    }

    /**
     * Each live layer moves by the camera's rise times (1 - deep), so lower deep values follow the
     * camera more closely and scroll slower on screen. With a 10-unit rise, the 0.1 sky moves 9
     * and appears to drift down by 1, while a 0.6 planet moves 4 and drifts down by 6.
     */
    public void draw(Batch batch, float camY, int score) {
        increaseY = camY - this.camY;
        this.camY = camY;

        for (int i = 0; i < layers.size(); i++) {

            if (layers.get(i).getLive()) {
                layers.get(i).setY(layers.get(i).getY() + increaseY * (1 -layers.get(i).getDeep()));
                layers.get(i).draw(batch);

            }

            // A sky tile whose top has dropped below the bottom of the view is moved up to sit on
            // another tile: tile 0 goes above 2, 1 goes above 0, and 2 goes above 1.
            if (i == 0) {
                if (layers.get(i).getY() < camY - (camHeight / 2) - layers.get(i).getHeight()) {
                    layers.get(i).setY(layers.get(2).getY() - 5 + layers.get(i).getHeight());
                }
            } else if (i == 1) {
                if (layers.get(i).getY() < camY - (camHeight / 2) - layers.get(i).getHeight()) {
                    layers.get(i).setY(layers.get(0).getY() - 5 + layers.get(i).getHeight());
                }
            } else if (i == 2) {
                if (layers.get(i).getY() < camY - (camHeight / 2) - layers.get(i).getHeight()) {
                    layers.get(i).setY(layers.get(1).getY() - 5 + layers.get(i).getHeight());
                }
            } else {
                // Other layers are hidden once their top is a full view height below the camera
                // centre, which frees the slot for setStart.
                if (layers.get(i).getY() < camY - (camHeight) - layers.get(i).getHeight()) {
                    layers.get(i).setLive(false);
                }
            }
        }
        // The score uses the same parallax rule with its own deep of 0.4, and wraps from a view
        // height below the camera to a view height above it.
        scoreText.draw(batch, score + "", camX, scoreText.getPositionY() + increaseY * (1 - scoreText.getDeep()));


        if (scoreText.getPositionY() < camY - (camHeight)) {
            scoreText.setPositionY(camY + (camHeight));
        }

        if(timeLaunch > 3){
            Random generator = new Random();
            // With eight layers this picks an index from 3 to 7, so the sky tiles are never
            // launched; layers added with addLayer widen the range. If the chosen slot is still
            // live, setStart does nothing and no launch happens until the next interval.
            int random = generator.nextInt(layers.size() - 3) + 3;
            System.out.println("Random" + random);
            setStart(random);

            timeLaunch = 0;
        }
        timeLaunch = timeLaunch + Gdx.graphics.getDeltaTime();
    }

    public void dispose() {

    }

    public void setStart(int index) {

        if (!layers.get(index).getLive()) {
            if (index != 3) {
                layers.get(index).setTexture(chooseTexturePlanet());
            }
            layers.get(index).setLive(true);
            Random generator = new Random();
            int random = generator.nextInt((int) width);
            // A random integer r from 0 to width minus 1 gives a left edge of 2r minus width minus
            // half the layer width; with width 20 and a 4-wide planet, r = 5 gives -12. The bottom
            // edge sits one layer height above the top of the view.
            layers.get(index).setPosition(random * 2 - this.width - layers.get(index).getWidth() / 2, camY + (camHeight / 2) + layers.get(index).getHeight());
        }
    }

    /**
     * The new layer goes after index 7, so draw treats it as a one-shot layer and may pick it for
     * a launch.
     */
    public void addLayer(Sprite sprite, int deep) {
        BackgroundLayers newLayer = new BackgroundLayers(sprite);
        newLayer.setDeep(deep);
        layers.add(newLayer);
    }

    /**
     * Removes whatever is last; if nothing was added, this is planet slot 7.
     */
    public void removeLastAdded() {
        layers.remove(layers.size() - 1);
    }

    public Texture chooseTexturePlanet() {
        Random generator = new Random();
        int random = generator.nextInt(texturesActive.length);

        return texturesActive[random];
    }

}
