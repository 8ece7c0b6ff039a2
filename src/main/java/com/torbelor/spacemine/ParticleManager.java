/*
 * Lazily created singleton that loads particle effects from internal files. make registers and
 * starts an effect, which update then advances, draws with the batch from setBatch, and disposes
 * once complete. makeFree returns an unregistered effect that its caller must update, draw and
 * dispose.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Iterator;

public class ParticleManager {
    private static ParticleManager instance = null;
    private FileHandle imagesDir;
    private final String PARTICLE_PATH = "particles/";
    private final String IMAGES_DIR = "particles/img/";

    private ArrayList<ParticleEffect> particleEffects;
    private SpriteBatch batch;

    private ParticleManager() {
        particleEffects = new ArrayList<ParticleEffect>();
        batch = null;
        imagesDir = Gdx.files.internal(IMAGES_DIR);
    }

    /**
     * Created on first call, with no locking.
     */
    public static ParticleManager getInstance() {
        if (instance == null) {
            instance = new ParticleManager();
        }

        return instance;
    }

    public void setBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    /**
     * Nothing is advanced or drawn until setBatch has given a batch; calling with 0 redraws
     * effects without advancing them.
     */
    public void update(float deltaT) {
        if (batch != null) {
            ParticleEffect pe;
            Iterator<ParticleEffect> it = particleEffects.iterator();

            while (it.hasNext()) {
                pe = it.next();

                if (pe.isComplete()) {
                    // Removing through the iterator keeps the loop valid while completed effects
                    // are disposed.
                    it.remove();
                    pe.dispose();
                } else {
                    pe.update(deltaT);
                    pe.draw(batch);
                }
            }
        }
    }

    public ParticleEffect makeFree(String fileName) {
        ParticleEffect pe = new ParticleEffect();
        pe.load(Gdx.files.internal(PARTICLE_PATH + fileName), imagesDir);
        return pe;
    }

    public ParticleEffect make(String fileName, Vector2 pos) {
        return make(fileName, pos.x, pos.y);
    }

    public ParticleEffect make(String fileName, float x, float y) {
        ParticleEffect pe = makeFree(fileName);
        pe.setPosition(x, y);
        particleEffects.add(pe);
        pe.start();
        return pe;
    }

    /**
     * Clears the registered effects only; the instance and its batch reference remain.
     */
    public void dispose() {
        for(ParticleEffect pe : particleEffects) {
            pe.dispose();

        }
        particleEffects.clear();
    }
}
