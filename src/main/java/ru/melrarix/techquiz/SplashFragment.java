/*
 * Splash screen that slowly fades in the logo each time its view is created.
 */
package ru.melrarix.techquiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ru.melrarix.engine.Game;

public final class SplashFragment extends Fragment {

	Animation fadeAnimation = null;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Вывод лого на сплаш
		RelativeLayout rootView = 
				(RelativeLayout)inflater.inflate(R.layout.splash, null);
		ImageView splash = (ImageView)rootView.findViewById(R.id.splash);
			
		fadeAnimation = AnimationUtils.loadAnimation(Game.appContext, android.R.anim.fade_in);
		// The platform fade_in animation is stretched to 10000 ms, ten seconds; a new Animation is
		// loaded on every view creation and kept in the field.
		fadeAnimation.setDuration(10000);
		splash.startAnimation(fadeAnimation);
		
		return rootView;
	}
	

}
