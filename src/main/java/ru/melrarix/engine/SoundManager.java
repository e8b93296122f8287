/*
 * Loads four short effects into a SoundPool, keyed by name, and plays them on request unless the
 * public enabled flag is off. The constructor loads at once, and Main calls loadSounds again on
 * each resume and release on destroy, so each load builds a new pool and id map.
 */
package ru.melrarix.engine;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

import ru.melrarix.techquiz.R;

public final class SoundManager {
	
	SoundPool soundPool;
	HashMap<String, Integer> soundIds;
	public boolean enabled = true;// вкл.-выкл. все звуки
	
	public SoundManager() {
		loadSounds();
	}
	
	public final void loadSounds() {
		// Before Lollipop the legacy constructor is used, with at most two streams at once on the
		// music stream; later versions build the pool from game sonification attributes.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
			soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);			
		} else {
			final AudioAttributes attrs = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
			soundPool = new SoundPool.Builder()
				.setAudioAttributes(attrs)
				.build();	
		}
		
		soundIds = new HashMap<String, Integer>();
		// The last argument to load is the priority value, passed here as 1 to 4.
		soundIds.put("click", soundPool.load(Game.appContext, R.raw.click, 1));
		soundIds.put("toggle", soundPool.load(Game.appContext, R.raw.toggle, 2));
		soundIds.put("correct", soundPool.load(Game.appContext, R.raw.correct, 3));
		soundIds.put("wrong", soundPool.load(Game.appContext, R.raw.wrong, 4));
	}
	
	public final void playSound(String name) {
		final Integer id = soundIds.get(name);
		if(enabled) 
			soundPool.play(id, 1, 1, 0, 0, 1);
	}	
	
	/**
	 * Each loaded id is unloaded before the pool itself is released.
	 */
	public final void release() {
		for(Integer id : soundIds.values())
			soundPool.unload(id);
		soundPool.release();
	}	
}
