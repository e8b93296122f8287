/*
 * Application subclass that builds the app-wide singletons in onCreate and exposes them as static
 * fields. Other classes reach resources, assets, images, sounds and the game state through Game.
 * Any of these fields read before onCreate runs is null, except currentLevel and maxScale, which
 * have defaults.
 */
package ru.melrarix.engine;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

import ru.melrarix.techquiz.Main;
import ru.melrarix.techquiz.R;

public class Game extends Application { 
	public static Main mainActivity;
	public static Context appContext;
	public static int currentLevel = 0; 
	public static GameState gameState = null;
	public static HashMap itemsByName = null;
	public static AssetManager assets; 
	public static ImageCache imageCache;
	public static SoundManager sounds; 
	/**
	 * Upper bound on the height-to-width ratio used by ScaledImageView. Taller images are narrowed
	 * so their height comes out at about the view width times this value.
	 */
	public static double maxScale = 1.0;
	   
	/**
	 * Maps country index 0 to 8 to a flag drawable; any other index returns null. Needs
	 * appContext from onCreate.
	 */
	public static Drawable getCountryFlag(final int country) { 
		Drawable icon = null;
		switch(country){
			case 0:
				icon = appContext.getResources().getDrawable(R.drawable.usa);
				break;
			case 1:
				icon = appContext.getResources().getDrawable(R.drawable.ussr);
				break;
			case 2:
				icon = appContext.getResources().getDrawable(R.drawable.uk);
				break;
			case 3:
				icon = appContext.getResources().getDrawable(R.drawable.germ);
				break;
			case 4:
				icon = appContext.getResources().getDrawable(R.drawable.japan);
				break;
			case 5:
				icon = appContext.getResources().getDrawable(R.drawable.italy);
				break;
			case 6:
				icon = appContext.getResources().getDrawable(R.drawable.france);
				break;
			case 7:
				icon = appContext.getResources().getDrawable(R.drawable.poland);
				break;
			case 8:
				icon = appContext.getResources().getDrawable(R.drawable.chezh);
				break;
				
		}
		
		return icon;
	}
	
	@Override
	public void onCreate() { 
		super.onCreate();
		appContext = this;
		assets = getAssets();
		sounds = new SoundManager();
	    imageCache = new ImageCache(); 
	    itemsByName = new HashMap(); 
	    // The new GameState starts with categories null; startNewGame fills them.
	    gameState = new GameState();
	}
	
}
