/*
 * Keeps one shared set of loaded sound effects and looping music tracks, keyed by file name, and
 * plays them subject to separate sound and music mute flags. The first getInstance call loads
 * every file in the sounds and musics folders, and play calls for a name not yet cached load it on
 * demand. At most one music track is current: playMusic stops the previous one before starting the
 * new one, and pause, resume, stop and muteMusic act on that track.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;

public class Audio 
{
	/**
	 * Created lazily by getInstance and then reused by every later call.
	 */
	private static Audio instance = null;
	
	private final String AUDIO_PATH = "audio/";
	private final String SOUND_PATH = "audio/sounds/";
	private final String MUSIC_PATH = "audio/musics/";
        public boolean isMute = false;
        private Music currentTrack = null;
        
        /**
         * Independent of isMute: mute sets all three together, while muteSound and muteMusic
         * change only one.
         */
        private boolean muteSound = false;
        private boolean muteMusic = false;
        
	HashMap<String, Sound> sounds;
	HashMap<String, Music> musics;
	
	private Audio()
	{
		sounds = new HashMap<String, Sound>();
		musics = new HashMap<String, Music>();
		
		loadSounds();
		loadMusics();
        }
        
        public void mute(boolean b)
        {
            this.muteSound = b;
            this.muteMusic = b;
            this.isMute = b;
        }
	
	public static Audio getInstance()
	{
		if(instance == null) 
			instance = new Audio();
		return instance;
	}
	
	private void loadSounds()
	{
		FileHandle[] soundsFiles = Gdx.files.internal(SOUND_PATH).list();
		
		for(FileHandle f : soundsFiles)
		{
			Sound sound = Gdx.audio.newSound(f);
			// Keys are bare file names without the folder, so callers pass names such as
			// boing.mp3.
			sounds.put(f.name(), sound);
		}
	}
	
	private void loadMusics()
	{
		FileHandle[] musicsFiles = Gdx.files.internal(MUSIC_PATH).list();
		
		for(FileHandle f : musicsFiles)
		{
			Music music = Gdx.audio.newMusic(f);
			music.setLooping(true);
			musics.put(f.name(), music);
		}
        }
        
	public Sound playSound(String fileName)
	{
		Sound sound;
		

		sound = sounds.get(fileName);
	        if(sound == null)
	        {
		    FileHandle fh = Gdx.files.internal(SOUND_PATH + fileName);
		    sound = Gdx.audio.newSound(fh);
                    sounds.put(fh.name(), sound);
                }
                
                // When muted, the sound is still loaded and returned, so callers get a usable
                // Sound either way.
                if(!muteSound)
                {
                    sound.play();
                }
		
		return sound;
	}


         public Sound playSound(String fileName, float volume)
	{
		Sound sound;
		

		sound = sounds.get(fileName);
	        if(sound == null)
	        {
		    FileHandle fh = Gdx.files.internal(SOUND_PATH + fileName);
		    sound = Gdx.audio.newSound(fh);
                    sounds.put(fh.name(), sound);
                }
                
                if(!muteSound)
                {
                    sound.play(volume);
                }
		
		return sound;
	}
        
        public Music playMusic(String fileName)
	{
		Music music;
		
               
		music = musics.get(fileName);
	        if(music == null)
	        {
		    FileHandle fh = Gdx.files.internal(MUSIC_PATH + fileName);
		    music = Gdx.audio.newMusic(fh);
		    music.setLooping(true);
                    musics.put(fh.name(), music);
                }
                // Stopping first means switching tracks never leaves two musics playing. If the
                // same name is requested again, the track is stopped and restarted from its
                // beginning.
                this.stopMusic();
                currentTrack = music;
                if(!muteMusic)
                {
                 currentTrack.play();
                }

		return music;
	}

        /**
         * If music is playing, stops the current music track, but doesn't
         * resets its position so it can be started again where it was left off
         * when calling <tt>resumeMusic</tt>.
         */
        public void pauseMusic()
        {
            if(currentTrack != null && currentTrack.isPlaying())
                currentTrack.pause();
        }
        
        public void resumeMusic()
        {
            // The isPlaying check makes repeated calls harmless.
            if(currentTrack != null && !currentTrack.isPlaying())
                currentTrack.play();
        }

        /**
         * If music is playing, stops it and resets music track position
         */
	public void stopMusic()
        {
            if(currentTrack != null && currentTrack.isPlaying())
                currentTrack.stop();
        }
        
        /**
         * Makes sure to free sound and music resources
         */
        public void dispose()
        {
            for(Sound s:sounds.values())
            {
                s.dispose();
            }
            
            for(Music m:musics.values())
            {
                m.dispose();
            }
            
            // Clearing the maps makes later play calls load the files again instead of reusing
            // disposed objects, and resumeMusic has no disposed track left to play.
            sounds.clear();
            musics.clear();
            currentTrack = null;
        }
        
        public void muteSound(boolean mute) {
	this.muteSound = mute;
        }

	public void muteMusic(boolean mute) {
	// Muting stops rather than pauses, so unmuting resumes the current track from its start. The
	// flag is updated afterwards because stopMusic and resumeMusic do not read it.
	if (mute) {
	this.stopMusic();
        } else {
        this.resumeMusic();
	}
	this.muteMusic = mute;
	}
        
}
