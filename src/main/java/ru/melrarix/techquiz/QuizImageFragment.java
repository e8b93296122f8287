/*
 * Shows the current member's picture over its background, both from the shared image cache. A
 * completed member's picture is opaque; an unsolved one's is fully transparent, leaving only the
 * background visible. onAttach creates a FadeInTask bound to this fragment, and running that task
 * would raise the picture's alpha from 0 to 255 through setImageOpacity.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.ScaledImageView;

public final class QuizImageFragment extends Fragment
{
    FadeInTask fadeTask;
    Main mainActivity;
    ScaledImageView image;
    int fadeAlpha;
    
    /**
     * value runs from 0, fully transparent, to 255, opaque. Versions before Jelly Bean use
     * setAlpha; later ones use setImageAlpha.
     */
    public static void setImageOpacity(ScaledImageView image, int value)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            image.setAlpha(value);
        else
            image.setImageAlpha(value);
    }
    
    // Создание экрана с изображением
    @SuppressWarnings("deprecation")
    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View rootView = inflater.inflate(R.layout.quizimage, null);
    	image = (ScaledImageView) rootView.findViewById(R.id.image);
    	image.setImageDrawable(Game.imageCache.loadDrawable(Game.gameState.currentMember.item.image));
    	
    	// setBackground exists only from Jelly Bean on, so older versions call
    	// setBackgroundDrawable.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
    	    image.setBackgroundDrawable(Game.imageCache.loadDrawable(Game.gameState.currentMember.item.background));
    	else
    	    image.setBackground(Game.imageCache.loadDrawable(Game.gameState.currentMember.item.background));

        // Для нового задания изображение скрыто
        setImageOpacity(image, Game.gameState.currentMember.completed ? 255 : 0);
    	return rootView;
    }
    
    // Присоединяем данный фрагмент к Mainview
    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mainActivity = (Main) activity;
        fadeTask = new FadeInTask(this);
    }
    
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }
}
