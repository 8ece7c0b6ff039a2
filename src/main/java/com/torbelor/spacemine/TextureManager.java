/*
 * Lazily created singleton that caches textures by file name. The first getInstance call loads
 * every file in the textures directory, and load returns a cached texture or reads and caches a
 * missing one. It needs the libGDX file system to be ready before first use.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;

public class TextureManager {
    private static TextureManager instance = null;
    private final String TEXTURE_PATH = "textures/";
    HashMap<String, Texture> textures;

    private TextureManager() {
        textures = new HashMap<>();
        loadTextures();
    }

    public static TextureManager getInstance() {
        if (instance == null)
            instance = new TextureManager();
        return instance;
    }

    private void loadTextures() {
        FileHandle dirHandle = Gdx.files.internal(TEXTURE_PATH);
        FileHandle[] files = dirHandle.list();

        for (FileHandle file : files) {
            Texture texture = new Texture(file);
            textures.put(file.name(), texture);
        }
    }

    public Texture load(String fileName)
    {
        Texture texture = textures.get(fileName);

        if (texture == null) {
            FileHandle file = Gdx.files.internal(TEXTURE_PATH + fileName);
            texture = new Texture(file);
            textures.put(file.name(), texture);
        }

        return texture;
    }

    public void dispose()
    {
        for(Texture texture : textures.values()) {
            texture.dispose();
        }
        // The instance stays alive after dispose, so a later load reads the file again.
        textures.clear();
    }


}
